/*
 * Settings screen whose rows open the bundled privacy policy and user terms pages in
 * WebViewActivity, open AboutActivity, or clear cached media. onCreate sets the layout, loadData
 * sets the title, and initListener binds each row by its view id. Clearing the cache empties three
 * directories taken from AppConfig, reports an analytics event through MobclickAgent and shows a
 * toast with an icon.
 */
package com.pelrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.evlevia.videoAlbum.R;
import com.pelrenor.base.BaseActivity;
import com.pelrenor.proxy.AppConfig;
import com.pelrenor.util.FileUtil;
import com.pelrenor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_setting);
        loadData();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(v -> finish());

        findViewById(R.id.private_layout).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoridprivacyPolicy.html");
            intent.putExtra("TITLE", getString(R.string.private_info));
            startActivity(intent);
        });

        findViewById(R.id.about_layout).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.usage_layout).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("WEB_URL", "file:///android_asset/moviestudioAndoriduserterms.html");
            intent.putExtra("TITLE", getString(R.string.usage_info));
            startActivity(intent);
        });

        findViewById(R.id.clear_cache_layout).setOnClickListener(v -> {

            // The three cache roots are handled the same way: a directory that does not exist is
            // skipped instead of being passed to FileUtil.deleteChildFile.
            File cacheRoot = new File(AppConfig._CACHEROOT);
            if (cacheRoot.exists()) {
                FileUtil.deleteChildFile(cacheRoot);
            }

            File outSource = new File(AppConfig.outMediaResourceRoot);
            if (outSource.exists()) {
                FileUtil.deleteChildFile(outSource);
            }

            File localCache = new File(AppConfig.MEDIA_LOCAL_CACHE_ROOT);
            if (localCache.exists()) {
                FileUtil.deleteChildFile(localCache);
            }

            // The event and the toast are sent even when none of the directories existed. The
            // event carries the page name, the action type and the same localized message shown in
            // the toast.
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("page", "SettingActivity");
            eventParams.put("type", "clearCache");
            eventParams.put("message", getString(R.string.cache_has_clear));
            MobclickAgent.onEventObject(this, "event_page_message_state", eventParams);
            ToastUtils.Companion.showToastWithIcon(SettingActivity.this, getString(R.string.cache_has_clear));
        });
    }

    private void loadData() {
        TextView mTitle = findViewById(R.id.title);
        mTitle.setText(R.string.setting);
    }

}
