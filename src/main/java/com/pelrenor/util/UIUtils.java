/*
 * Static UI helpers: dp/px conversion, status-bar toggling, a loading dialog with an animated GIF,
 * showing and hiding the soft keyboard, and a bottom popup for editing one text item. The popup
 * enforces a line limit and a length limit and offers three bundled fonts or the default. The
 * chosen font lives as a string tag on the selector TextView: "1" to "3", or null or "0" for the
 * default. showEditTextListView reads that tag to mark the current row and rewrites it on tap. The
 * confirm handler maps the tag back to an asset path, saves it with the template-style toggle, and
 * passes it to the TextCallBack.
 */
package com.pelrenor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlevia.videoAlbum.R;
import com.pelrenor.App;
import com.pelrenor.adapter.TextFontSelectAdapter;
import com.pelrenor.bean.TextFontBean;
import com.pelrenor.callback.TextCallBack;
import com.pelrenor.view.MyDialog;
import com.luck.picture.lib.interfaces.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class UIUtils {


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10 dp at
     * density 2.75 is 27.5 + 0.5, which gives 28 px.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * Uses the same nearest-value rounding as dipToPx.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The reverse conversion: 28 px at density 2.75 is 10.18 + 0.5, which truncates to 10 dp.
     */
    public static int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * 检查Activity是否有效
     */
    private static boolean isActivityValid(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }

        return false;
    }

    /**
     * isHide is unboxed, so it must not be null; a non-Activity context is silently ignored.
     */
    public static void toggleSystemUiVisibility(Boolean isHide, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (isHide) {
            EdgeToEdgeExtKt.hideStatusBarImmersive(activity);
        } else {
            EdgeToEdgeExtKt.showStatusBar(activity);
        }
    }

    /**
     * The dialog is returned unshown for the caller to show and dismiss. If the GIF fails to open,
     * the IOException is printed and the dialog is still returned, only without the animation.
     */
    public static Dialog initDialog(Context context) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        Dialog loading_data_dialog = new MyDialog(context, R.style.dialog);// 创建自定义样式dialog
        // Not cancelable, so back presses and outside taps do not close it; only code can dismiss
        // it.
        loading_data_dialog.setCancelable(false);
        loading_data_dialog.setContentView(loadingView);
        GifImageView gifImageView = loadingView.findViewById(R.id.loading);
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(context.getResources().openRawResource(R.drawable.loading_data));
            gifDrawable.setLoopCount(100);
            gifImageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loading_data_dialog;
    }


    /**
     * The popup is anchored to the bottom and resizes with the keyboard. back is called only on
     * confirm with non-blank text; it gets the trimmed text and a font asset path, or null for the
     * default font.
     */
    public static void showEditPopwindow(Context context, final String text, int maxline, int maxlength, String font, TextCallBack back) {

        // 检查Activity是否有效
        if (!isActivityValid(context)) {
            return;
        }

        PopupWindow window = new PopupWindow(context);

        window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new BitmapDrawable());

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View layout = LayoutInflater.from(context).inflate(R.layout.layout_key_pop, null);

        AppCompatEditText edit_text_content = layout.findViewById(R.id.edit_text_content);
        TextView saveTextStyle = layout.findViewById(R.id.save_text_style);
        //字体样式
        RecyclerView listview = layout.findViewById(R.id.listview_font);
        listview.setVisibility(View.GONE);
        TextView textviewSelect = layout.findViewById(R.id.text_type_select);

        // The filter is installed before setText, so the initial text passes through it as well;
        // maxlength counts characters, not lines.
        edit_text_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});

        TextView cancle = layout.findViewById(R.id.cancle);

        TextView confirm = layout.findViewById(R.id.confirm);
        TextView limit_text_max = layout.findViewById(R.id.limit_text_max);
        limit_text_max.setText(text.length() + "/" + maxlength);
        // The hint embeds maxlength through a format argument of the string resource.
        edit_text_content.setHint(context.getString(R.string.hint_text_max_number_msg, Integer.toString(maxlength)));
        edit_text_content.setText(text);
        edit_text_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The line limit is enforced after the edit. When the text wraps past maxline
                // lines, the last character of the whole text is dropped, not necessarily the one
                // just typed. setText then re-enters this watcher, and this repeats until the text
                // fits. The counter updates only on a pass that is within the limit.
                if (edit_text_content.getLineCount() > maxline) {
                    String text = edit_text_content.getText().toString();
                    text = text.substring(0, text.length() - 1);
                    edit_text_content.setText(text);
                    edit_text_content.setSelection(edit_text_content.getText().length());
                } else {
                    limit_text_max.setText(s.length() + "/" + maxlength);
                }
            }
        });

        //是否应用模板样式
        saveTextStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is the only record of this toggle; confirm reads it as
                // isApply.
                saveTextStyle.setSelected(!saveTextStyle.isSelected());
            }
        });

        // A known font path sets the selector's label, typeface and tag so that confirm and the
        // font grid start from the same choice. A path not among the three leaves all three as
        // they are.
        if (font != null && !font.isEmpty()) {
            switch (font) {
                case "fonts/8ce6.ttf": {
                    // Loads the font from the application's assets, not from the passed context.
                    Typeface typeface = Typeface.createFromAsset(App.Companion.getInstance().getApplicationContext().getAssets(), font);
                    textviewSelect.setTypeface(typeface);
                    edit_text_content.setTypeface(typeface);
                    textviewSelect.setText("粗体");
                    textviewSelect.setTag("1");
                }
                break;
                case "fonts/1a3b.ttf": {
                    Typeface typeface = Typeface.createFromAsset(App.Companion.getInstance().getApplicationContext().getAssets(), font);
                    textviewSelect.setTypeface(typeface);
                    edit_text_content.setTypeface(typeface);
                    textviewSelect.setText("楷体");
                    textviewSelect.setTag("2");
                }
                break;
                case "fonts/8cfce.ttf": {
                    Typeface typeface = Typeface.createFromAsset(App.Companion.getInstance().getApplicationContext().getAssets(), font);
                    textviewSelect.setTypeface(typeface);
                    edit_text_content.setTypeface(typeface);
                    textviewSelect.setText("可爱体");
                    textviewSelect.setTag("3");
                }
                break;
            }
        } else {
            textviewSelect.setTypeface(Typeface.DEFAULT);
            textviewSelect.setText("默认字体");
            edit_text_content.setTypeface(Typeface.DEFAULT);
            // A null tag marks the default font; confirm treats it by returning a null font
            // without writing settings.
            textviewSelect.setTag(null);
        }

        textviewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listview.getVisibility() == View.VISIBLE) {
                    listview.setVisibility(View.GONE);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    // Each opening builds a fresh adapter, so the grid always reflects the current
                    // tag.
                    showEditTextListView(listview, textviewSelect, edit_text_content);
                }
            }
        });


        cancle.setOnClickListener(v -> window.dismiss());

        AppCompatEditText editText = edit_text_content;

        confirm.setOnClickListener(v -> {
            // Blank or whitespace-only text just closes the popup without a callback, so callers
            // never receive an empty string.
            if (editText.getText() == null || editText.getText().toString().trim().isEmpty()) {
                window.dismiss();
            } else {
                // A null or empty tag returns a null font and leaves the settings untouched. Tag
                // "0", set by picking the default in the grid, reaches the default branch instead,
                // which saves isApply together with a null font file.
                if (textviewSelect.getTag() == null || textviewSelect.getTag().toString().isEmpty()) {
                    back.callback(editText.getText().toString().trim(),null);
                } else {
                    boolean isApply = saveTextStyle.isSelected();
                    // Each case saves the settings before calling back, so the listener can
                    // already read the new preferences.
                    switch (textviewSelect.getTag().toString()) {
                        case "1":
                            saveSettings(context,isApply, "fonts/8ce6.ttf");
                            back.callback(editText.getText().toString().trim(), "fonts/8ce6.ttf");
                            break;
                        case "2":
                            saveSettings(context,isApply, "fonts/1a3b.ttf");
                            back.callback(editText.getText().toString().trim(), "fonts/1a3b.ttf");
                            break;
                        case "3":
                            saveSettings(context,isApply, "fonts/8cfce.ttf");
                            back.callback(editText.getText().toString().trim(), "fonts/8cfce.ttf");
                            break;
                        default:
                            saveSettings(context,isApply,null);
                            back.callback(editText.getText().toString().trim(), null);
                            break;
                    }
                }
                window.dismiss();
            }
        });

        // Moves the cursor to the end of the text as it stands after filtering.
        editText.setSelection(editText.length());

        window.setContentView(layout);

        // Focusable, so the EditText can take keyboard input and the popup takes touches first.
        window.setFocusable(true);

        window.setOnDismissListener(() -> {
            editText.clearFocus();
        });
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Exceptions from showing the popup are printed and not rethrown; the delayed keyboard
        // request below is still posted.
        try {
            window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // The 100 ms delay lets the popup attach before focus and the IME are requested. Activity
        // validity is checked again because the Activity may finish in that interval. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (!isActivityValid(context)) {
                    return;
                }

                try {
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, 100);


    }


    /**
     * Both keys are overwritten together in the "settings" file, so a null fontFile stores null
     * for the font.
     */
    private static  void saveSettings(Context context,boolean isApply, String fontFile) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isApply", isApply);
        editor.putString("fontFile", fontFile);
        editor.apply(); // 异步写入磁盘
    }

    /**
     * Builds four fixed rows whose ids 0 to 3 match the tag values used by showEditPopwindow; a
     * row starts selected when the tag string equals its id.
     */
    public static void showEditTextListView(RecyclerView listview, TextView textview, EditText editText) {

        List<TextFontBean.ListBean> data = new ArrayList<>();
        TextFontBean.ListBean listBean0 = new TextFontBean.ListBean();
        listBean0.setName("默认字体");
        listBean0.setId(0);
        listBean0.setFile(null);
        if (textview.getTag() != null && "0".equals(textview.getTag().toString())) {
            listBean0.setSelect(true);
        } else {
            listBean0.setSelect(false);
        }
        data.add(listBean0);
        TextFontBean.ListBean listBean1 = new TextFontBean.ListBean();
        listBean1.setName("粗体");
        listBean1.setId(1);
        listBean1.setFile("fonts/8ce6.ttf");
        if (textview.getTag() != null && "1".equals(textview.getTag().toString())) {
            listBean1.setSelect(true);
        } else {
            listBean1.setSelect(false);
        }
        data.add(listBean1);
        TextFontBean.ListBean listBean2 = new TextFontBean.ListBean();
        listBean2.setName("楷体");
        listBean2.setId(2);
        listBean2.setFile("fonts/1a3b.ttf");
        if (textview.getTag() != null && "2".equals(textview.getTag().toString())) {
            listBean2.setSelect(true);
        } else {
            listBean2.setSelect(false);
        }
        data.add(listBean2);
        TextFontBean.ListBean bean = new TextFontBean.ListBean();
        bean.setName("可爱体");
        bean.setId(3);
        bean.setFile("fonts/8cfce.ttf");
        if (textview.getTag() != null && "3".equals(textview.getTag().toString())) {
            bean.setSelect(true);
        } else {
            bean.setSelect(false);
        }
        data.add(bean);

        // A two-column vertical grid.
        listview.setLayoutManager(new GridLayoutManager(App.Companion.getInstance().getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));

        TextFontSelectAdapter adapter = new TextFontSelectAdapter( App.Companion.getInstance().getApplicationContext());
        adapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes this local list, which was handed to the adapter in
                // the same order. A tap hides the grid, applies the row's typeface to both views,
                // and rewrites the label and the tag.
                TextFontBean.ListBean bean = data.get(position);
                listview.setVisibility(View.GONE);
                // Id 0 has no file, so it uses Typeface.DEFAULT instead of loading an asset.
                if (bean.getId() == 0) {
                    textview.setTypeface(Typeface.DEFAULT);
                    editText.setTypeface(Typeface.DEFAULT);
                } else {
                    Typeface typeface = Typeface.createFromAsset( App.Companion.getInstance().getApplicationContext().getAssets(), bean.getFile());
                    textview.setTypeface(typeface);
                    editText.setTypeface(typeface);
                }
                textview.setText(bean.getName());
                // Stores the id as a string, for example "2", which the confirm switch in
                // showEditPopwindow maps back to an asset path.
                textview.setTag(bean.getId() + "");
            }
        });
        listview.setAdapter(adapter);
        adapter.setData(data);

    }

    /**
     * Shows the keyboard 100 ms later on the calling thread's Looper; the view is expected to have
     * focus by then.
     */
    public static void showSoftInputMethod(Context context, TextView view) {

        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }, 100);
    }

    /**
     * Uses the view's window token; flags 0 means no hide conditions apply.
     */
    public static void hideSoftInputMethod(Context context, TextView view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
