/*
 * Profile screen that shows the stored user's nickname and avatar and offers logout or account
 * deletion. onCreate runs initView, loadData and initListener in that order, because loadData
 * writes into the views that initView finds. Logout is confirmed through a dialog and then sends
 * the first stored User's token to CommonProxy. On success it posts RefreshAccountEvent and closes
 * the screen; otherwise it shows the message from the callback.
 */
package com.pelrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlevia.videoAlbum.R;
import com.pelrenor.App;
import com.pelrenor.base.BaseActivity;
import com.pelrenor.bean.User;
import com.pelrenor.event.RefreshAccountEvent;
import com.pelrenor.proxy.CommonProxy;
import com.pelrenor.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.util.TextInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    private RoundedImageView userIcon;
    private TextView userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_user_info);
        initView();
        loadData();
        initListener();
    }

    private void initView()
    {
        userIcon = findViewById(R.id.user_icon);
        userName = findViewById(R.id.user_name);
    }

    private void initListener()
    {
        findViewById(R.id.back).setOnClickListener(v -> finish());

        findViewById(R.id.logout_panel).setOnClickListener(v -> {
            TextInfo textInfo = new TextInfo();
            textInfo.setBold(true);
            textInfo.setFontSize(15);
            textInfo.setGravity(Gravity.START);
            textInfo.setFontColor(getResources().getColor(R.color.black));
            // The dialog uses the same title styling as the account-removal dialog, but
            // setButtonOrientation is not called here, so the button layout stays at the library's
            // default.
            MessageDialog.show(getString(R.string.tip), getString(R.string.tip_logout_current_account), getString(R.string.sure), getString(R.string.cancel))
                    .setOkButtonClickListener((baseDialog, v1) -> {
                        logout();
                        return true;
                    })
                    .setCancelButtonClickListener((baseDialog, v1) -> {
                        baseDialog.dismiss();
                        return true;
                    })
                    .setTitleTextInfo(textInfo)
                    .show();
        });

        // Account deletion is not done here: it opens its own screen, which asks for a ticked
        // checkbox and a second confirmation.
        findViewById(R.id.delete_account_panel).setOnClickListener(v -> startActivity(new Intent(UserInfoActivity.this, RemoveAccountActivity.class)));
    }

    private void logout() {
        // As in loadData, only the first row of the User table is read, so with no stored user a
        // confirmed logout does nothing.
        List<User> users = App.instance.getDaoSession().getUserDao().loadAll();
        if (users.size() > 0) {
            String token = users.get(0).getToken();
            // runOnUiThread keeps the toasts, the event post and finish on the main thread,
            // whichever thread CommonProxy calls back on.
            CommonProxy.Companion.getInstance().logout(this, token, (isSuccess, msg) -> runOnUiThread(() -> {
                if (isSuccess) {
                    ToastUtils.Companion.showToast(UserInfoActivity.this, getString(R.string.logout_success));
                    EventBus.getDefault().post(new RefreshAccountEvent());
                    // Unlike account removal, a successful logout only finishes this screen and
                    // does not start MainActivity.
                    finish();
                } else {
                    ToastUtils.Companion.showToast(this, msg);
                }
            }));
        }
    }

    private void loadData() {
        List<User> users = App.instance.getDaoSession().getUserDao().loadAll();
        // With no stored user, the nickname and avatar views keep whatever the layout gives them.
        if (users.size() > 0) {
            User user = users.get(0);
            userName.setText(user.getNickname());
            // R.mipmap.header is shown while the avatar loads, and centerCrop fills the rounded
            // view without stretching the image.
            Glide.with(this).load(user.getAvatar()).centerCrop().placeholder(R.mipmap.header).into(userIcon);
        }
    }
}
