package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;

/**
 * Draws the texture that a video player renders into as a quad of the page's size over the page.
 */
public class VideoRenderer {
    private static final FloatBuffer QUAD = BGRenderer.square(0.5f);
    private int program = BGRenderer.createProgram();
    private int texture = BGRenderer.createTexture();

    public int texId() {
        return texture;
    }

    public void render(Matrix44F projection, Matrix44F pose, Vec2F size) {
        float[] matrix = new float[16];
        Matrix.multiplyMM(matrix, 0, projection.data, 0, pose.data, 0);
        Matrix.scaleM(matrix, 0, size.data[0], size.data[1], 1);
        BGRenderer.draw(program, texture, matrix, QUAD);
    }

    public void dispose() {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        GLES20.glDeleteProgram(program);
    }
}
