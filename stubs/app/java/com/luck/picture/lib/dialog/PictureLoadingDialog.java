// Stand-in for the album picker's (PictureSelector fork) loading dialog, with the fork's message, summary and close setters.
package com.luck.picture.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luck.picture.lib.utils.UIUtils;

/**
 * A spinner with a message and an optional summary; a close button shows only when a close action
 * is set. The back key does not close it.
 */
public class PictureLoadingDialog extends Dialog {

    private final TextView messageView;
    private final TextView summaryView;
    private final ImageView closeView;
    private Runnable closeAction;

    public PictureLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        int pad = UIUtils.dipToPx(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(UIUtils.dipToPx(context, 8));
        box.setBackground(background);

        closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> {
            if (closeAction != null) {
                closeAction.run();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                UIUtils.dipToPx(context, 24), UIUtils.dipToPx(context, 24));
        closeParams.gravity = Gravity.END;
        box.addView(closeView, closeParams);

        box.addView(new ProgressBar(context));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        box.addView(messageView, wrap(context));

        summaryView = new TextView(context);
        summaryView.setTextColor(0xB3FFFFFF);
        summaryView.setTextSize(12);
        summaryView.setGravity(Gravity.CENTER);
        summaryView.setVisibility(View.GONE);
        box.addView(summaryView, wrap(context));

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private static LinearLayout.LayoutParams wrap(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIUtils.dipToPx(context, 8);
        return params;
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** A null action hides the close button. */
    public void setCloseAction(Runnable closeAction) {
        this.closeAction = closeAction;
        closeView.setVisibility(closeAction == null ? View.GONE : View.VISIBLE);
    }
}
