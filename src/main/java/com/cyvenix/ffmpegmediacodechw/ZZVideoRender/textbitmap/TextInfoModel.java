/*
 * Turns one JSON text-style description into the public fields that a text renderer reads: the
 * string and its lines, the layout and alignment modes, the RGBA colors, the stroke, the shadow,
 * the font size and a resolved Typeface. Keys are read in a fixed order inside one try block. A
 * missing key or a malformed number stops parsing at that point, and every field after it keeps
 * its previous value. Font resolution runs after sceneResourceFolderPath is read, because a
 * placeholder font path is expanded with that folder.
 */
package com.cyvenix.ffmpegmediacodechw.ZZVideoRender.textbitmap;

import android.graphics.Typeface;

import com.pelrenor.App;

import org.json.JSONObject;

public class TextInfoModel {

    public int textureId;
    public String userTextString;
    /**
     * Filled from userTextString split at newline characters, for example "ab\ncd" gives
     * ["ab","cd"]; String.split drops trailing empty entries, so "ab\n" gives ["ab"].
     */
    public String[] userTextStringResult;
    public int textDrawingMode;
    public String textureType;
    public int textureSizeMode;
    public int textVerticalDrawAlignmentMode;
    public int textHorizontalDrawAlignmentMode;
    public int textMaxLenght;
    public int textLayoutMode;
    public float[] textFixedResolution = new float[2];
    /**
     * Four components parsed in string order from a comma-separated value; they are stored as
     * given, with no scaling or clamping.
     */
    public float[] textColor = new float[4];
    public int textAlignment;
    public float[] textBgColor = new float[4];
    public int strokeWidth;
    public float[] strokeColor = new float[4];
    public float[] shadowOffset = new float[2];
    public float[] shadowColor = new float[4];
    public double shadowBlurRadius;
    public boolean isShowTextShadow;
    public boolean isShowTextBgColor;
    public String sceneResourceFolderPath;
    public String fontName;
    public int fontSize;

    /**
     * Set only by valueFromJson; after a parse that reaches the font step it is always non-null,
     * because every branch ends in a fixed bold fallback family.
     */
    Typeface font;

    public void valueFromJson(String jsonString) {
        // play config Json to info object
        try {
            JSONObject jArr = new JSONObject(jsonString);

            this.textureId = jArr.getInt("textureId");
            this.userTextString = jArr.getString("userTextString");
            this.userTextStringResult = this.userTextString.split("\\n");
            this.textDrawingMode = jArr.getInt("textDrawingMode");
            this.textureType = jArr.getString("textureType");
            this.textureSizeMode = jArr.getInt("textureSizeMode");
            this.textVerticalDrawAlignmentMode = jArr.getInt("textVerticalDrawAlignmentMode");
            this.textHorizontalDrawAlignmentMode = jArr.getInt("textHorizontalDrawAlignmentMode");
            this.textMaxLenght = jArr.getInt("textMaxLenght");
            this.textLayoutMode = jArr.getInt("textLayoutMode");

            // An empty string skips the block and leaves the preset zeros. Components beyond the
            // expected count are ignored, and too few throw into the outer catch, ending the
            // parse.
            String text = jArr.getString("textFixedResolution");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.textFixedResolution[0] = Float.valueOf(settingTexts[0]);
                this.textFixedResolution[1] = Float.valueOf(settingTexts[1]);
            }

            text = jArr.getString("textColor");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.textColor[0] = Float.valueOf(settingTexts[0]);
                this.textColor[1] = Float.valueOf(settingTexts[1]);
                this.textColor[2] = Float.valueOf(settingTexts[2]);
                this.textColor[3] = Float.valueOf(settingTexts[3]);
            }

            this.textAlignment = jArr.getInt("textAlignment");

            text = jArr.getString("textBgColor");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.textBgColor[0] = Float.valueOf(settingTexts[0]);
                this.textBgColor[1] = Float.valueOf(settingTexts[1]);
                this.textBgColor[2] = Float.valueOf(settingTexts[2]);
                this.textBgColor[3] = Float.valueOf(settingTexts[3]);
            }

            this.strokeWidth = jArr.getInt("strokeWidth");

            text = jArr.getString("strokeColor");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.strokeColor[0] = Float.valueOf(settingTexts[0]);
                this.strokeColor[1] = Float.valueOf(settingTexts[1]);
                this.strokeColor[2] = Float.valueOf(settingTexts[2]);
                this.strokeColor[3] = Float.valueOf(settingTexts[3]);
            }

            text = jArr.getString("shadowOffset");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.shadowOffset[0] = Float.valueOf(settingTexts[0]);
                this.shadowOffset[1] = Float.valueOf(settingTexts[1]);
            }

            text = jArr.getString("shadowColor");
            if (text != null && text.length() > 0) {
                String[] settingTexts = text.split(",");
                this.shadowColor[0] = Float.valueOf(settingTexts[0]);
                this.shadowColor[1] = Float.valueOf(settingTexts[1]);
                this.shadowColor[2] = Float.valueOf(settingTexts[2]);
                this.shadowColor[3] = Float.valueOf(settingTexts[3]);
            }

            this.shadowBlurRadius = jArr.getDouble("shadowBlurRadius");

            this.sceneResourceFolderPath = jArr.getString("sceneResourceFolderPath");
            this.isShowTextShadow = jArr.getBoolean("isShowTextShadow");

            this.isShowTextBgColor = jArr.getBoolean("isShowTextBgColor");

            this.fontName = jArr.getString("fontName");

            // isNull is true for an absent key as well as a JSON null, so this optional key never
            // throws; when it is present it replaces fontName.
            if (!jArr.isNull("fontName_inputpath") && jArr.getString("fontName_inputpath") != null) {
                this.fontName = jArr.getString("fontName_inputpath");
            }

            if (this.fontName != null) {
                // Names under "fonts/" are loaded from the app's assets through the App
                // singleton's context; if that throws, font stays null and the fallback below
                // applies.
                if (this.fontName != null && this.fontName.startsWith("fonts/")) { // assets 里的字体
                    try {
                        this.font = Typeface.createFromAsset(App.Companion.getInstance().getApplicationContext().getAssets(), this.fontName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.fontName.indexOf("$(currentScenePlistROOT)") > -1) { // jsonString里的相对路径
                    // The placeholder and its slash are replaced by the scene folder, then doubled
                    // slashes are collapsed, so "$(currentScenePlistROOT)//a.ttf" with folder
                    // "/s/" becomes "/s/a.ttf"; fontName keeps this expanded path afterwards.
                    this.fontName = this.fontName.replace("$(currentScenePlistROOT)/", this.sceneResourceFolderPath);
                    this.fontName = this.fontName.replace("//", "/");

                    try {
                        this.font = Typeface.createFromFile(this.fontName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 文件路径或字体族名
                    // Any other value is first tried as a font file; if that throws, font stays
                    // null and the value is tried again as a family name in bold.
                    try {
                        this.font = Typeface.createFromFile(this.fontName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (this.font == null) {
                        this.font = Typeface.create(this.fontName, Typeface.BOLD);
                    }
                }
                if (this.font == null) {
                    this.font = Typeface.create("宋体", Typeface.BOLD);
                }
            } else {
                this.font = Typeface.create("宋体", Typeface.BOLD);
            }

            // Read after font loading, so an exception anywhere earlier leaves fontSize at its
            // previous value.
            this.fontSize = jArr.getInt("fontSize");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
