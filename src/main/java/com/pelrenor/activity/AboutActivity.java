/*
 * Screen showing the installed version name, read from the package manager, with a back button
 * that closes it.
 */
package com.pelrenor.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evlevia.videoAlbum.R;
import com.pelrenor.base.BaseActivity;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView versionText = findViewById(R.id.version_text);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // version_info takes the version name as its format argument.
            versionText.setText(getString(R.string.version_info, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If looking up its own package fails, the text is left blank instead of crashing the
            // screen.
            versionText.setText("");
        }
    }
}
