/*
 * Lays out text with Android's StaticLayout and packs the result into the little-endian package
 * described below, with build as the only public entry. emojiRanges finds the emoji clusters, and
 * hideRanges makes two copies of the text, each with one group painted transparent. Both copies
 * keep every glyph's advance, so both rasters share the same line breaks and positions. The normal
 * layer is rasterized at a capped scale. When the text has no emoji, its glyph outlines are also
 * sampled into point contours, with y flipped so that 0 is the layout's bottom edge. With emoji,
 * the contour block holds only a zero count.
 */
package com.cyvenix.ffmpegmediacodechw.ZZVideoRender.textbitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用 Android 自带文本引擎布局，并导出 v3 二进制包。
 *
 * <p>容器格式：
 * header | RGBA8888 白字透明底 bitmap | emoji RGBA8888 bitmap | normal contours。
 * header 和 contours 均为 little-endian。bitmap 为白字，不保存文字颜色。</p>
 */
public final class ZZSystemTextLayout {

    private ZZSystemTextLayout() {}

    /**
     * Returns null for empty text and for non-positive or non-finite fontSize or maxWidth; NaN
     * needs its own test because NaN <= 0 is false.
     */
    public static byte[] build(String text, String fontPath, boolean fontPathIsFile,
                               float fontSize, float maxWidth, float lineSpacingMultiplier,
                               int alignmentMode, int maxTextureLength) {
        if (text == null || text.length() == 0 || fontSize <= 0 || Float.isNaN(fontSize)
                || Float.isInfinite(fontSize) || Float.isNaN(maxWidth) || Float.isInfinite(maxWidth)
                || maxWidth <= 0) {
            return null;
        }

        Typeface typeface = resolveTypeface(fontPath, fontPathIsFile);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface);

        // Layout width in whole units, at least 1, so maxWidth 0.3 rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(maxWidth));
        List<Range> emojiRanges = emojiRanges(text);
        SpannableString normalText = new SpannableString(text);
        SpannableString emojiText = new SpannableString(text);
        // normalText hides the emoji clusters and emojiText hides everything else; transparent
        // spans keep the glyph widths, so line breaking is the same in both copies.
        hideRanges(normalText, emojiRanges, true);
        hideRanges(emojiText, emojiRanges, false);

        StaticLayout layout = createLayout(normalText, paint, width, lineSpacingMultiplier, alignmentMode);
        int height = Math.max(1, layout.getHeight());
        // Baseline measured up from the bottom edge: a layout 120 high whose first baseline is at
        // 40 stores 80.
        float baseline = height - layout.getLineBaseline(0);
        // The same scale is used for the header's raster sizes, for both drawn layers and for the
        // contour sampling density, so the three stay consistent.
        float bitmapScale = bitmapScale(width, height, maxTextureLength);
        int rasterWidth = Math.max(1, Math.round(width * bitmapScale));
        int rasterHeight = Math.max(1, Math.round(height * bitmapScale));

        Bitmap normalBmp = drawLayer(normalText, paint, width, height, lineSpacingMultiplier, alignmentMode, bitmapScale);
        Bitmap emojiBmp = emojiRanges.isEmpty() ? null : drawLayer(emojiText, paint, width, height,
                lineSpacingMultiplier, alignmentMode, bitmapScale);
        byte[] normalRgba;
        byte[] emojiRgba;
        byte[] contours;
        try {
            normalRgba = toStraightRgba(normalBmp);
            emojiRgba = emojiBmp == null ? new byte[0] : toStraightRgba(emojiBmp);
            // With emoji present the contour block is only a zero contour count, 4 bytes long.
            contours = emojiRanges.isEmpty()
                    ? serializeNormalContours(text, paint, layout, bitmapScale)
                    : ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0).array();
        } finally {
            // Recycling happens in finally, so the native bitmap memory is released even if pixel
            // conversion throws.
            normalBmp.recycle();
            if (emojiBmp != null) emojiBmp.recycle();
        }

        // The header is ten 4-byte fields, matching HEADER_BYTES; adding a field means changing
        // that constant too.
        ByteBuffer out = ByteBuffer.allocate(HEADER_BYTES + normalRgba.length + emojiRgba.length
                + contours.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(MAGIC);
        out.putInt(VERSION);
        // Width, height and baseline are layout units as floats, while the two raster sizes that
        // follow are in scaled pixels.
        out.putFloat(width);
        out.putFloat(height);
        out.putFloat(baseline);
        out.putInt(rasterWidth);
        out.putInt(rasterHeight);
        out.putInt(normalRgba.length);
        out.putInt(emojiRgba.length);
        out.putInt(contours.length);
        out.put(normalRgba);
        out.put(emojiRgba);
        out.put(contours);
        return out.array();
    }

    /**
     * An empty path gives DEFAULT. A file is tried only when the flag is set and the path names an
     * existing regular file; otherwise, or if loading throws, the string is treated as a family
     * name, and a null result falls back to DEFAULT.
     */
    private static Typeface resolveTypeface(String fontPath, boolean fontPathIsFile) {
        if (fontPath == null || fontPath.length() == 0) return Typeface.DEFAULT;
        if (fontPathIsFile) {
            File file = new File(fontPath);
            if (file.isFile()) {
                try {
                    return Typeface.createFromFile(file);
                } catch (RuntimeException ignored) {
                    // 交给 Android 字体族名解析处理。
                }
            }
        }
        Typeface face = Typeface.create(fontPath, Typeface.NORMAL);
        return face != null ? face : Typeface.DEFAULT;
    }

    /**
     * Every layout in this class is built here with the same settings, so the two layers and the
     * contours break lines alike. Padding is off, a multiplier of zero or less becomes 1.0, and
     * hyphenation is disabled.
     */
    private static StaticLayout createLayout(CharSequence text, TextPaint paint, int width,
                                             float lineSpacingMultiplier, int alignmentMode) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(),
                paint, width)
                .setAlignment(toLayoutAlignment(alignmentMode))
                .setIncludePad(false)
                .setLineSpacing(0, lineSpacingMultiplier > 0 ? lineSpacingMultiplier : 1.0f)
                .setBreakStrategy(StaticLayout.BREAK_STRATEGY_HIGH_QUALITY)
                .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE);
        return builder.build();
    }

    /**
     * 1 centers, 2 aligns to the opposite side, and any other value, including 0 or negative, uses
     * the normal side.
     */
    private static Layout.Alignment toLayoutAlignment(int alignmentMode) {
        if (alignmentMode == 1) return Layout.Alignment.ALIGN_CENTER;
        if (alignmentMode == 2) return Layout.Alignment.ALIGN_OPPOSITE;
        return Layout.Alignment.ALIGN_NORMAL;
    }

    /**
     * Lays out at the unscaled width and scales the canvas instead, so line breaks do not change
     * with the raster scale; the bitmap size is rounded exactly as build rounds rasterWidth and
     * rasterHeight.
     */
    private static Bitmap drawLayer(CharSequence text, TextPaint paint, int width, int height,
                                    float lineSpacingMultiplier, int alignmentMode,
                                    float scale) {
        int scaledWidth = Math.max(1, Math.round(width * scale));
        int scaledHeight = Math.max(1, Math.round(height * scale));
        Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(TRANSPARENT);
        canvas.scale(scale, scale);
        StaticLayout layout = createLayout(text, paint, width, lineSpacingMultiplier, alignmentMode);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Uses 1920 when maxTextureLength is not positive, and shrinks so neither side exceeds the
     * limit, with upscaling capped at 2. For example, 1000x200 gives min(2, 1.92, 9.6) = 1.92, a
     * raster of 1920x384.
     */
    private static float bitmapScale(int width, int height, int maxTextureLength) {
        float limit = maxTextureLength > 0 ? maxTextureLength : 1920f;
        return Math.min(2.0f, Math.min(limit / width, limit / height));
    }

    /**
     * Expects sorted, non-overlapping ranges, as emojiRanges returns. For length 10 with ranges
     * [2,4) and [6,8), normal mode hides 2-4 and 6-8, and emoji mode hides 0-2, 4-6 and 8-10.
     */
    private static void hideRanges(Spannable text, List<Range> ranges, boolean normalMode) {
        if (normalMode) {
            for (Range range : ranges) {
                text.setSpan(new ForegroundColorSpan(TRANSPARENT),
                        range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return;
        }
        int previous = 0;
        for (Range range : ranges) {
            if (previous < range.start) {
                text.setSpan(new ForegroundColorSpan(TRANSPARENT),
                        previous, range.start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            previous = range.end;
        }
        if (previous < text.length()) {
            text.setSpan(new ForegroundColorSpan(TRANSPARENT),
                    previous, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Walks grapheme boundaries and widens each cluster over regional-indicator pairs,
     * zero-width-joiner links and continuation code points. A cluster is kept if any code point in
     * it is emoji-like; after a match the walk resumes at the widened end.
     */
    static List<Range> emojiRanges(String text) {
        List<Range> ranges = new ArrayList<>();
        BreakIterator iterator = BreakIterator.getCharacterInstance(Locale.ROOT);
        iterator.setText(text);
        int start = iterator.first();
        while (start != BreakIterator.DONE && start < text.length()) {
            int end = iterator.following(start);
            if (end == BreakIterator.DONE) end = text.length();

            // Two consecutive regional indicators form one flag, so U+1F1E8 U+1F1F3 becomes a
            // single 4-char range.
            if (isRegionalIndicator(text.codePointAt(start)) && end < text.length()
                    && isRegionalIndicator(text.codePointAt(end))) {
                end += Character.charCount(text.codePointAt(end));
            }
            while (end < text.length()) {
                int next = text.codePointAt(end);
                // A joiner also consumes the code point after it, so a sequence like person, 200D,
                // laptop stays one range.
                if (next != 0x200D && !isEmojiContinuation(next)) break;
                end += Character.charCount(next);
                if (next == 0x200D && end < text.length()) {
                    end += Character.charCount(text.codePointAt(end));
                }
            }

            if (containsEmoji(text, start, end)) {
                ranges.add(new Range(start, end));
                start = end;
            } else {
                start = iterator.following(start);
            }
        }
        return ranges;
    }

    /**
     * Scans code points in the half-open range [start, end).
     */
    private static boolean containsEmoji(String text, int start, int end) {
        for (int offset = start; offset < end;) {
            int codePoint = text.codePointAt(offset);
            if (isEmojiCodePoint(codePoint) || isEmojiContinuation(codePoint)) return true;
            offset += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * A listed set of emoji-presentation characters below U+1F000, plus the supplementary blocks
     * 1F000-1FAFF and 1FC00-1FFFF.
     */
    private static boolean isEmojiCodePoint(int cp) {
        return isDefaultEmojiPresentation(cp)
                || cp >= 0x1F000 && cp <= 0x1FAFF
                || cp >= 0x1FC00 && cp <= 0x1FFFF;
    }

    /**
     * Variation selectors, skin-tone modifiers, the combining keycap U+20E3 and tag characters
     * E0020-E007F; because these also count as emoji, a digit followed by FE0F 20E3 is kept as an
     * emoji cluster.
     */
    private static boolean isEmojiContinuation(int cp) {
        return isVariationSelector(cp) || isEmojiModifier(cp) || cp == 0x20E3
                || cp >= 0xE0020 && cp <= 0xE007F;
    }

    /**
     * getPixels returns unpremultiplied ARGB ints, which are reordered into R, G, B, A bytes,
     * row-major from the top row.
     */
    private static byte[] toStraightRgba(Bitmap bitmap) {
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        byte[] rgba = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; ++i) {
            int p = argb[i];
            int o = i * 4;
            rgba[o] = (byte) Color.red(p);
            rgba[o + 1] = (byte) Color.green(p);
            rgba[o + 2] = (byte) Color.blue(p);
            rgba[o + 3] = (byte) Color.alpha(p);
        }
        return rgba;
    }

    /**
     * Uses the original text, since the paths ignore spans. Each line contributes its visible
     * range, which excludes trailing whitespace, placed at that line's left edge and baseline.
     */
    private static byte[] serializeNormalContours(String text, TextPaint paint,
                                                  StaticLayout layout, float scale) {
        Path mergedPath = new Path();
        for (int line = 0; line < layout.getLineCount(); ++line) {
            int start = layout.getLineStart(line);
            int end = layout.getLineVisibleEnd(line);
            if (start < end) {
                Path linePath = new Path();
                paint.getTextPath(text, start, end, layout.getLineLeft(line),
                        layout.getLineBaseline(line), linePath);
                mergedPath.addPath(linePath);
            }
        }

        List<float[]> contours = new ArrayList<>();
        PathMeasure measure = new PathMeasure(mergedPath, false);
        // About a quarter of a raster pixel between samples, in layout units; with scale 2 that is
        // 0.125, so a contour 10 units long gets 80 points.
        float samplePx = 0.25f / Math.max(0.01f, scale);
        float[] pos = new float[2];
        // PathMeasure starts on the first contour, so do-while measures it before nextContour
        // advances.
        do {
            float length = measure.getLength();
            int count = Math.max(3, (int) Math.ceil(length / samplePx));
            // continue in a do-while still evaluates nextContour, so zero-length contours and ones
            // needing over a million samples are skipped without stopping the loop.
            if (length <= 0 || count > 1_000_000) continue;
            float[] points = new float[count * 2];
            int written = 0;
            for (int i = 0; i < count; ++i) {
                // Samples run from 0 to just short of the full length, so a closed contour's start
                // point is not repeated; failed lookups are left out.
                if (measure.getPosTan(length * i / count, pos, null)) {
                    points[written++] = pos[0];
                    points[written++] = layout.getHeight() - pos[1];
                }
            }
            // Keeps contours with at least three points, copying to a shorter array when some
            // samples were left out.
            if (written >= 6) {
                if (written != points.length) {
                    float[] trimmed = new float[written];
                    System.arraycopy(points, 0, trimmed, 0, written);
                    points = trimmed;
                }
                contours.add(points);
            }
        } while (measure.nextContour());

        // A 4-byte contour count, then per contour a 4-byte point count and x,y floats, which is 4
        // + 8 bytes per point.
        int bytes = 4;
        for (float[] contour : contours) bytes += 4 + contour.length * 4;
        ByteBuffer out = ByteBuffer.allocate(bytes).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(contours.size());
        for (float[] contour : contours) {
            out.putInt(contour.length / 2);
            for (float value : contour) out.putFloat(value);
        }
        return out.array();
    }

    private static boolean isRegionalIndicator(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    private static boolean isEmojiModifier(int cp) {
        return cp >= 0x1F3FB && cp <= 0x1F3FF;
    }

    private static boolean isVariationSelector(int cp) {
        return cp == 0xFE0F || cp >= 0xE0100 && cp <= 0xE01EF;
    }

    private static boolean isDefaultEmojiPresentation(int cp) {
        // UCD Emoji_Presentation 中 1F000 以下的子集。
        return cp == 0x231A || cp == 0x231B || cp >= 0x23E9 && cp <= 0x23EC
                || cp == 0x23F0 || cp == 0x23F3 || cp == 0x25FD || cp == 0x25FE
                || cp == 0x2614 || cp == 0x2615
                || cp >= 0x2648 && cp <= 0x2653 || cp == 0x267F || cp == 0x2693
                || cp == 0x26A1 || cp == 0x26AA || cp == 0x26AB || cp == 0x26BD
                || cp == 0x26BE || cp == 0x26C4 || cp == 0x26C5 || cp == 0x26CE
                || cp == 0x26D4 || cp == 0x26EA || cp == 0x26F2 || cp == 0x26F3
                || cp == 0x26F5 || cp == 0x26FA || cp == 0x26FD || cp == 0x2705
                || cp == 0x270A || cp == 0x270B || cp == 0x2728 || cp == 0x274C
                || cp == 0x274E || cp >= 0x2753 && cp <= 0x2755 || cp == 0x2757
                || cp >= 0x2795 && cp <= 0x2797 || cp == 0x27B0 || cp == 0x27BF
                || cp == 0x2B1B || cp == 0x2B1C || cp == 0x2B50 || cp == 0x2B55;
    }

    /**
     * The first two header ints; HEADER_BYTES must equal the ten 4-byte fields written in build.
     */
    private static final int MAGIC = 0x5A5A544C;
    private static final int VERSION = 3;
    private static final int HEADER_BYTES = 40;
    /**
     * ARGB int 0, fully transparent, used both to clear layers and as the color of hiding spans.
     */
    private static final int TRANSPARENT = 0;

    /**
     * Half-open [start, end) char offsets into the text.
     */
    static final class Range {
        final int start;
        final int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
