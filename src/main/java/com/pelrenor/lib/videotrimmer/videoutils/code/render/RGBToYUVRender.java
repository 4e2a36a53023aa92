package com.pelrenor.lib.videotrimmer.videoutils.code.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an RGBA texture into the bound framebuffer in the encoder's colour format: RGBA as it is
 * (full size), or YUV 4:2:0 (I420 or NV12) packed four bytes to a pixel into width / 4 x
 * height * 3 / 2, so that one glReadPixels gives the planes in order.
 */
public class RGBToYUVRender {

    /** The "RGBA" fourcc: no conversion. */
    private static final int COLOR_FORMAT_RGBA = 1094862674;
    /** MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar (NV12). */
    private static final int COLOR_FORMAT_NV12 = 21;

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "void main() { gl_Position = vec4(aPosition, 0.0, 1.0); }\n";

    // uSize is the picture size; uFormat 0 = RGBA, 1 = I420, 2 = NV12.
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform vec2 uSize;\n"
            + "uniform int uFormat;\n"
            + "vec3 rgb(float x, float y) { return texture2D(uTexture, vec2(x + 0.5, y + 0.5) / uSize).rgb; }\n"
            + "float luma(float x, float y) { return dot(rgb(x, y), vec3(0.299, 0.587, 0.114)); }\n"
            // b is a byte offset in the chroma area that follows the Y plane.
            + "float chroma(float b) {\n"
            + "  float halfW = uSize.x / 2.0;\n"
            + "  float c; bool isV;\n"
            + "  if (uFormat == 2) { c = floor(b / 2.0); isV = b - c * 2.0 > 0.5; }\n"
            + "  else { float q = halfW * uSize.y / 2.0; isV = b >= q; c = isV ? b - q : b; }\n"
            + "  float cy = floor(c / halfW);\n"
            + "  vec3 p = rgb((c - cy * halfW) * 2.0, cy * 2.0);\n"
            + "  return isV ? dot(p, vec3(0.5, -0.419, -0.081)) + 0.5 : dot(p, vec3(-0.169, -0.331, 0.5)) + 0.5;\n"
            + "}\n"
            + "void main() {\n"
            + "  float ox = floor(gl_FragCoord.x);\n"
            + "  float oy = floor(gl_FragCoord.y);\n"
            + "  if (uFormat == 0) { gl_FragColor = texture2D(uTexture, gl_FragCoord.xy / uSize); return; }\n"
            + "  float x = ox * 4.0;\n"
            + "  if (oy < uSize.y) {\n"
            + "    gl_FragColor = vec4(luma(x, oy), luma(x + 1.0, oy), luma(x + 2.0, oy), luma(x + 3.0, oy));\n"
            + "  } else {\n"
            + "    float b = (oy - uSize.y) * uSize.x + x;\n"
            + "    gl_FragColor = vec4(chroma(b), chroma(b + 1.0), chroma(b + 2.0), chroma(b + 3.0));\n"
            + "  }\n"
            + "}\n";

    private final FloatBuffer quad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});

    private int colorformat = COLOR_FORMAT_RGBA;
    private int program;
    private int outWidth;
    private int outHeight;

    public void setColorformat(int colorformat) {
        this.colorformat = colorformat;
    }

    /**
     * Builds the program; called with the GL context current. The output size is the picture size.
     */
    public void surfaceCreated(int width, int height, int outWidth, int outHeight) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    /**
     * Draws textureId into the bound framebuffer; the viewport is put back afterwards.
     */
    public void drawFrame(int textureId, long time) {
        int format;
        if (colorformat == COLOR_FORMAT_RGBA) {
            format = 0;
            GLES20.glViewport(0, 0, outWidth, outHeight);
        } else {
            format = colorformat == COLOR_FORMAT_NV12 ? 2 : 1;
            GLES20.glViewport(0, 0, outWidth / 4, outHeight * 3 / 2);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uSize"), outWidth, outHeight);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uFormat"), format);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        quad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glViewport(0, 0, outWidth, outHeight);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
