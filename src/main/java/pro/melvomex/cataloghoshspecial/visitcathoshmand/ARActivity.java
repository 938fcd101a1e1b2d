/*
 * Hosts the AR view. onCreate builds HelloAR from the two intent extras and a GLES 2 GLSurfaceView
 * that this activity renders. The lifecycle methods start, stop and dispose HelloAR around the
 * view's own resume and pause. The GL thread's callbacks recreate HelloAR's context, record the
 * surface size and render one frame per draw.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The AR screen: HelloAR for the target and content names in the extras, drawn on a GLES 2
 * surface whose thread calls this renderer.
 */
public class ARActivity extends Activity implements GLSurfaceView.Renderer {
    HelloAR helloAR;
    private GLSurfaceView glView;
    private int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helloAR = new HelloAR(this, getIntent().getStringExtra("targetname"), getIntent().getStringExtra("contentname"));
        glView = new GLSurfaceView(this);
        // The client version has to be set before setRenderer, because setRenderer starts the GL
        // thread.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this);
        setContentView(glView);
        helloAR.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
        helloAR.start();
    }

    @Override
    protected void onPause() {
        helloAR.stop();
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        helloAR.dispose();
        super.onDestroy();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        helloAR.recreate_context();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // getRotation returns a quarter-turn count from 0 to 3, so ROTATION_270 (3) becomes 270
        // degrees.
        helloAR.render(width, height, getWindowManager().getDefaultDisplay().getRotation() * 90);
    }
}
