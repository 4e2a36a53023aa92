package com.cyvenix.ffmpegmediacodechw.ZZVideoRender.textbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an image file or a text style into a bitmap and uploads it into a GL texture the native
 * renderer gave. Runs on the render thread, whose EGL context owns the texture. Both methods
 * answer the renderer with {"width":w,"height":h} of the uploaded bitmap, or "" when nothing was
 * uploaded.
 */
public class BitmapTextUtil {

    private BitmapTextUtil() {
    }

    // 图片文件解码后上传到纹理
    public static String fileToBitmapToTexture(String file, int textureId) {
        if (file == null || file.isEmpty() || textureId < 0) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null) {
            return "";
        }
        return bindTexture(bitmap, textureId);
    }

    /**
     * The JSON is a text style as TextInfoModel reads it. Colours are four 0-1 floats in RGBA
     * order. Alignment 0, 1, 2 is left, centre, right; vertical 0, 1, 2 is top, centre, bottom.
     * Without a fixed resolution the bitmap is sized to the text.
     */
    public static String textToBitmapAndBindTexture(String json) {
        TextInfoModel info = new TextInfoModel();
        info.valueFromJson(json);
        if (info.userTextStringResult == null) {
            return "";
        }
        Bitmap bitmap = textToBitmap(info);
        return bindTexture(bitmap, info.textureId);
    }

    private static Bitmap textToBitmap(TextInfoModel info) {
        String[] lines = info.userTextStringResult;
        if (info.textMaxLenght > 0) {
            lines = limitLength(lines, info.textMaxLenght);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(info.font);
        paint.setTextSize(info.fontSize > 0 ? info.fontSize : 32);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float textWidth = 0;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        float textHeight = lineHeight * lines.length;
        float margin = info.strokeWidth + (info.isShowTextShadow ? (float) info.shadowBlurRadius : 0);

        int width = Math.round(info.textFixedResolution[0]);
        int height = Math.round(info.textFixedResolution[1]);
        if (width <= 0 || height <= 0) {
            width = (int) Math.ceil(textWidth + margin * 2);
            height = (int) Math.ceil(textHeight + margin * 2);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (info.isShowTextBgColor) {
            canvas.drawColor(toColor(info.textBgColor));
        }

        float top;
        if (info.textVerticalDrawAlignmentMode == 1) {
            top = (bitmap.getHeight() - textHeight) / 2;
        } else if (info.textVerticalDrawAlignmentMode == 2) {
            top = bitmap.getHeight() - margin - textHeight;
        } else {
            top = margin;
        }
        if (info.isShowTextShadow) {
            paint.setShadowLayer((float) Math.max(info.shadowBlurRadius, 0.1), info.shadowOffset[0], info.shadowOffset[1], toColor(info.shadowColor));
        }
        for (int i = 0; i < lines.length; i++) {
            float lineWidth = paint.measureText(lines[i]);
            float x;
            if (info.textAlignment == 1) {
                x = (bitmap.getWidth() - lineWidth) / 2;
            } else if (info.textAlignment == 2) {
                x = bitmap.getWidth() - margin - lineWidth;
            } else {
                x = margin;
            }
            float baseline = top + lineHeight * i - metrics.ascent;
            // 描边先画, 字体颜色盖在上面
            if (info.strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(info.strokeWidth);
                paint.setColor(toColor(info.strokeColor));
                canvas.drawText(lines[i], x, baseline, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(toColor(info.textColor));
            canvas.drawText(lines[i], x, baseline, paint);
        }
        return bitmap;
    }

    // 总字数超过 max 时截断, 超出部分的行丢弃
    private static String[] limitLength(String[] lines, int max) {
        List<String> kept = new ArrayList<>();
        int left = max;
        for (String line : lines) {
            if (left <= 0) {
                break;
            }
            int count = line.codePointCount(0, line.length());
            if (count > left) {
                line = line.substring(0, line.offsetByCodePoints(0, left));
                count = left;
            }
            kept.add(line);
            left -= count;
        }
        return kept.toArray(new String[0]);
    }

    private static int toColor(float[] rgba) {
        return Color.argb(channel(rgba[3]), channel(rgba[0]), channel(rgba[1]), channel(rgba[2]));
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }

    private static String bindTexture(Bitmap bitmap, int textureId) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        JSONObject result = new JSONObject();
        try {
            result.put("width", bitmap.getWidth());
            result.put("height", bitmap.getHeight());
        } catch (JSONException ignored) {
        }
        bitmap.recycle();
        return result.toString();
    }
}
