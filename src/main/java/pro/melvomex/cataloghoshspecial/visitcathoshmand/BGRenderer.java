/*
 * Draws textured quads with one GLES 2 program. upload copies a camera frame into this object's
 * texture, and render draws that texture over the whole clip space through a given projection. The
 * static helpers createProgram, createTexture, square and draw are reused by VideoRenderer for its
 * own quad. Every method, including the field initializers, issues GL calls, so an instance must
 * be created, used and disposed on a thread with a current GL context.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import cn.easyar.Matrix44F;

/**
 * Draws the camera image full screen. upload puts each new camera frame into a texture and render
 * draws it with the camera's image projection. VideoRenderer draws its quad with the same program.
 */
public class BGRenderer {
    private static final String VERTEX_SHADER = "uniform mat4 trans;\n"
            + "attribute vec4 coord;\n"
            + "attribute vec2 texcoord;\n"
            + "varying vec2 vtexcoord;\n"
            + "void main() { gl_Position = trans * coord; vtexcoord = texcoord; }";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D texture;\n"
            + "varying vec2 vtexcoord;\n"
            + "void main() { gl_FragColor = texture2D(texture, vtexcoord); }";
    // Image rows run top down, so the top of the quad takes texture row 0.
    private static final FloatBuffer TEXCOORDS = floats(new float[]{0, 1, 1, 1, 0, 0, 1, 0});
    private static final FloatBuffer SCREEN = square(1);

    private int program = createProgram();
    private int texture = createTexture();

    /**
     * Pixel formats as EasyAR numbers them: 1 is gray, 6 RGB888 and 8 RGBA8888.
     */
    public void upload(int format, int width, int height, ByteBuffer buffer) {
        // Any format other than 1 or 6 is treated as four-byte RGBA, so 8 gives GL_RGBA and so
        // would any unlisted value. The same constant serves as internal and source format, which
        // GLES 2 requires.
        int glFormat = format == 1 ? GLES20.GL_LUMINANCE : format == 6 ? GLES20.GL_RGB : GLES20.GL_RGBA;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Rows are read without padding. An RGB frame 641 pixels wide has 1923-byte rows, which
        // the default alignment of 4 would read as 1924.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // Storage is reallocated on every call, so frames may change size between uploads.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, width, height, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    public void render(Matrix44F imageProjection) {
        // SCREEN spans -1 to 1, the full clip space before the projection is applied.
        draw(program, texture, imageProjection.data, SCREEN);
    }

    public void dispose() {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        GLES20.glDeleteProgram(program);
    }

    static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, createShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, createShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int createShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * The corners of a square from -half to half in x and y.
     */
    static FloatBuffer square(float half) {
        // The corner order bottom-left, bottom-right, top-left, top-right makes a two-triangle
        // strip. square(1) covers clip space and square(0.5f) is a unit square.
        return floats(new float[]{-half, -half, half, -half, -half, half, half, half});
    }

    /**
     * Draws the texture on the square, moved by the matrix.
     */
    static void draw(int program, int texture, float[] matrix, FloatBuffer square) {
        GLES20.glUseProgram(program);
        // Attribute and uniform locations are looked up by shader name on every call rather than
        // cached.
        int coord = GLES20.glGetAttribLocation(program, "coord");
        int texcoord = GLES20.glGetAttribLocation(program, "texcoord");
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, square);
        GLES20.glEnableVertexAttribArray(texcoord);
        GLES20.glVertexAttribPointer(texcoord, 2, GLES20.GL_FLOAT, false, 0, TEXCOORDS);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "trans"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The sampler reads unit 0, the unit activated just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays afterwards leaves no pointer to these client buffers enabled for
        // later draws.
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glDisableVertexAttribArray(texcoord);
    }

    private static FloatBuffer floats(float[] values) {
        // glVertexAttribPointer reads from direct, native-ordered memory. Each float takes 4
        // bytes, and position 0 makes GL start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
