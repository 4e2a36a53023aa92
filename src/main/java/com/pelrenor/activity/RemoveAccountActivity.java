/*
 * Screen that deletes the signed-in account, but only after the user ticks a confirmation checkbox
 * and then confirms a dialog. onCreate inflates the layout, initView looks up the views, and
 * initListener attaches handlers to them. The delete button's handler checks the checkbox and
 * either shows the dialog or a toast. Confirming calls removeAccount, which sends the first stored
 * User's token to CommonProxy. On success it posts a RefreshAccountEvent and returns to
 * MainActivity; on failure it shows the message from the callback.
 */
package com.pelrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.evlevia.videoAlbum.R;
import com.pelrenor.App;
import com.pelrenor.base.BaseActivity;
import com.pelrenor.bean.User;
import com.pelrenor.event.RefreshAccountEvent;
import com.pelrenor.proxy.CommonProxy;
import com.pelrenor.util.ToastUtils;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.util.TextInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemoveAccountActivity extends BaseActivity {

    private TextView title;
    private ImageView back;
    private AppCompatCheckBox checkPrivateBtn;
    private LinearLayout removeAccountBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_remove_account);

        // initView must run before initListener because the listeners are attached to the fields
        // it fills; in the other order those fields would still be null.
        initView();
        initListener();
    }

    private void initView()
    {

        checkPrivateBtn = findViewById(R.id.check_private_btn);
        removeAccountBtn = findViewById(R.id.remove_account_btn);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText(R.string.remove_account_title);
    }

    private void initListener()
    {
        back.setOnClickListener(view ->
                finish());

        removeAccountBtn.setOnClickListener(view ->
        {
            // The checkbox gates the whole request: when it is unticked, the user only gets a
            // toast, and no dialog or network call happens.
            if (checkPrivateBtn.isChecked()) {

                TextInfo textInfo = new TextInfo();
                textInfo.setBold(true);
                textInfo.setFontSize(15);
                textInfo.setGravity(Gravity.START);
                textInfo.setFontColor(getResources().getColor(R.color.black));
                MessageDialog.show(getString(R.string.tip), getString(R.string.tip_remove_current_account), getString(R.string.sure), getString(R.string.cancel))
                        .setOkButtonClickListener((baseDialog, v) -> {
                            removeAccount();
                            return true;
                        })
                        .setCancelButtonClickListener((baseDialog, v) -> {
                            baseDialog.dismiss();
                            return true;
                        })
                        .setButtonOrientation(LinearLayout.HORIZONTAL)
                        .setTitleTextInfo(textInfo)
                        .show();
            } else {
                ToastUtils.Companion.showToast(RemoveAccountActivity.this, getString(R.string.tip_remove_msg_check));
            }
        });
    }

    private void removeAccount() {
        // Only the first stored User is used. If the table is empty, the method silently does
        // nothing.
        List<User> users = App.instance.getDaoSession().getUserDao().loadAll();
        if (users.size() > 0) {
            String token = users.get(0).getToken();
            // The result is wrapped in runOnUiThread so that the toasts, the event post and the
            // navigation run on the main thread, whichever thread CommonProxy calls back on.
            CommonProxy.Companion.getInstance().removeAccount(this, token, (isSuccess, msg) ->
                    runOnUiThread(() -> {
                        if (isSuccess) {
                            ToastUtils.Companion.showToast(this, getString(R.string.remove_success));
                            // Subscribers to RefreshAccountEvent learn that the account changed;
                            // the event is posted before this screen navigates away.
                            EventBus.getDefault().post(new RefreshAccountEvent());
                            Intent intent = new Intent(RemoveAccountActivity.this, MainActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP clears the activities stacked above a
                            // MainActivity already in the task, such as UserInfoActivity, so Back
                            // cannot return to screens of the deleted account.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.Companion.showToast(this, msg);
                        }
                    }));
        }
    }
}
