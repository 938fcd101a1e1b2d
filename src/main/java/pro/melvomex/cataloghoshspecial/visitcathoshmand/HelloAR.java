/*
 * Runs an EasyAR image-tracking session on Android and reacts to each recognized image. initialize
 * wires camera frames through a throttler and forks into one image tracker, and joins the results
 * into a buffer. render runs once per frame on the GL thread: it draws the camera image and, the
 * first time an image is tracked, runs the branch tied to its name, which may draw a video on the
 * image, play a sound, add a contact, open a calendar or web dialog, or download a missing movie.
 * video, tracked_target and active_target carry that state between frames; processFinish (the
 * download callback) and recreate_context share it, and all three are synchronized on this
 * instance. Call the constructor, then initialize, before start and render; stop pauses and
 * dispose ends the session.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.easyar.Buffer;
import cn.easyar.CameraDevice;
import cn.easyar.CameraDeviceSelector;
import cn.easyar.CameraParameters;
import cn.easyar.DelayedCallbackScheduler;
import cn.easyar.FeedbackFrameFork;
import cn.easyar.FrameFilterResult;
import cn.easyar.FunctorOfVoidFromTargetAndBool;
import cn.easyar.Image;
import cn.easyar.ImageTarget;
import cn.easyar.ImageTracker;
import cn.easyar.ImageTrackerResult;
import cn.easyar.InputFrame;
import cn.easyar.InputFrameFork;
import cn.easyar.InputFrameThrottler;
import cn.easyar.InputFrameToFeedbackFrameAdapter;
import cn.easyar.InputFrameToOutputFrameAdapter;
import cn.easyar.Matrix44F;
import cn.easyar.OutputFrame;
import cn.easyar.OutputFrameBuffer;
import cn.easyar.OutputFrameFork;
import cn.easyar.OutputFrameJoin;
import cn.easyar.Target;
import cn.easyar.TargetInstance;
import cn.easyar.Vec2F;
import cn.easyar.Vec2I;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import pro.melvomex.cataloghoshspecial.R;
import pro.melvomex.cataloghoshspecial.Util.ClsVars;

/**
 * Implements AsyncResponse so DownloadMovie can pass this instance to DownloadClass as its
 * delegate; processFinish is that callback.
 */
public class HelloAR implements AsyncResponse{
    private CameraDevice camera;
    /**
     * Holds the one ImageTracker that initialize builds; start, stop and dispose walk it, and its
     * size sets the feedback fork's output count.
     */
    private ArrayList<ImageTracker> trackers;
    private BGRenderer bgRenderer;
    /**
     * Filled by recreate_context with 23 renderers. render picks a fixed index per target name,
     * from 0 to 18, so the list must stay at least that long.
     */
    private ArrayList<VideoRenderer> video_renderers;
    /**
     * The renderer the held video draws into. It stays null for targets whose ARVideo opens no
     * file, which keeps render from updating or drawing anything for them.
     */
    private VideoRenderer current_video_renderer;
    /**
     * Runtime ID of the target in view that has a held video, 0 when none. render clears it only
     * when a frame reports no instances at all.
     */
    private int tracked_target = 0;
    /**
     * Runtime ID whose video is held. When it is nonzero and a different ID is tracked, render
     * disposes that video first; the lost handling and processFinish write other nonzero values to
     * force that drop on the next sighting.
     */
    private int active_target = 0;
    /**
     * Non-null from the frame a target's branch runs until it is disposed. A non-null video with
     * tracked_target 0 means the target was lost but its branch will not rerun on return; onFound
     * resumes it instead.
     */
    private ARVideo video = null;
    /**
     * Collects callbacks from target loading and from the videos. render drains it at the start of
     * each frame, so those callbacks run on the render thread.
     */
    private DelayedCallbackScheduler scheduler;
    /**
     * Index of the camera frame last uploaded to bgRenderer; -1 forces the next frame to upload.
     */
    private int previousInputFrameIndex = -1;
    /**
     * Reusable copy of the camera image, reallocated only when the buffer size changes.
     */
    private byte[] imageBytes = null;
    Context context;
    private FeedbackFrameFork feedbackFrameFork;
    private InputFrameToFeedbackFrameAdapter i2FAdapter;
    private InputFrameToOutputFrameAdapter i2OAdapter;
    private OutputFrameFork outputFrameFork;
    private InputFrameFork inputFrameFork;
    private InputFrameThrottler throttler;
    private OutputFrameJoin join;
    private OutputFrameBuffer oFrameBuffer;
    /**
     * Static, so one player is shared by every instance; PlaySound and the audio-target branches
     * release and replace it.
     */
    static MediaPlayer mediaPlayer;
    static String goyesh="sm";
    boolean flag_app=true;
    private ArrayList<String> FileNameStrings=new ArrayList<String>();
    private ArrayList<String> id_split=new ArrayList<String>();
    /**
     * Static gate shared by every instance. It is cleared when a download starts, so per-frame
     * detection does not start another, and set again by processFinish on success.
     */
    static boolean alowdownload=true;
    int filecount;
    int id;
    String target_name;
    private String namezip="zipsem.zip";
    private String name="";
    File file=new File("");
    int tempactivetarget=0;
    Activity activity;
    boolean isurlopen=true;
    String targetname;
    String contentname;
    /**
     * Chosen once in the constructor; video files are opened and saved here.
     */
    private String pathmovies;
    /**
     * Folder the ARSteper target image is loaded from; unused in default mode, where targets come
     * from assets.
     */
    private String pathfile;


    /**
     * An empty target selects default mode: asset target images and the IntelligentCatalog/movies
     * folder. Any other value selects ARSteper mode, where one target image is read from pathfile
     * and its video is read from pathmovies under contentname.
     */
    public HelloAR(Activity act,String target,String content) {
    if(target.equals("")){
        pathfile=Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/";
        pathmovies=Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/movies/";
    }else{
        pathfile=Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/ARSteper/Targets/";
        pathmovies=Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/ARSteper/Contents/";
    }

    scheduler = new DelayedCallbackScheduler();
        trackers = new ArrayList<ImageTracker>();
        targetname=target;
        contentname=content;

        activity=act;
        context=activity ;

        // Gives the static field a player before any audio target is seen.
        mediaPlayer=new MediaPlayer();

        // Both folders are made under IntelligentCatalog in either mode, so the zip download and
        // the default movies folder have a place to land.
        CreateDirectory("zipfiles");
        CreateDirectory("movies");
        // The content pack is fetched until Decompress has unpacked it and cleared allowdw.
        if (MainActivity.shpstatus && alowdownload && isInternetOn()) {
            DownloadZip();
        }
    }

    /**
     * mkdirs creates any missing parent folders. Its boolean result is ignored, and the catch only
     * covers exceptions such as a denied storage permission.
     */
    private void CreateDirectory(String path) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/"+path+"/");
        if (!file.exists()) {
            try {

                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one image target and queues it on the tracker; the name given here is what render
     * compares target.name() against. A null target is logged and skipped, leaving the tracker
     * without it. The load callback only logs, and it runs when render drains the scheduler.
     */
    private void loadFromImage(ImageTracker tracker, String path, String name) {

        ImageTarget target;
        // Storage mode and path form go together: bare file names use mode 1 (assets), and full
        // paths under pathfile use mode 2 (absolute).
        if(targetname.equals("")){
         target = ImageTarget.createFromImageFile(path,1, name, "","",1);
        }else{
            target = ImageTarget.createFromImageFile(path,2, name, "","",1);
        }

        if (target == null) {
            Log.e("HelloAR", "target create failed or key is not correct");
            return;
        }
        tracker.loadTarget(target, scheduler, new FunctorOfVoidFromTargetAndBool() {
            @Override
            public void invoke(Target target, boolean status) {
                Log.i("HelloAR", String.format("load target (%b): %s (%d)", status, target.name(), target.runtimeID()));
            }
        });
    }



    /**
     * Rebuilds the GL-side objects: it drops any held video, disposes the background and video
     * renderers, then makes new ones. Resetting previousInputFrameIndex makes the next frame
     * upload its image to the new bgRenderer even if the camera index has not moved. Synchronized
     * with render, so a frame never sees the lists half rebuilt.
     */
    public synchronized void recreate_context(){
        if(active_target!=0) {
            video.onLost();
            video.dispose();
            video = null;
            tracked_target = 0;
            active_target = 0;
        }

        if(bgRenderer!=null){
            bgRenderer.dispose();
            bgRenderer=null;
        }

        if(video_renderers!=null){
            for(VideoRenderer v: video_renderers){
                v.dispose();
            }
            video_renderers=null;
        }

        current_video_renderer=null;
        previousInputFrameIndex=-1;

        bgRenderer=new BGRenderer();
        video_renderers=new ArrayList<VideoRenderer>();


        // 23 renderers; the target branches in render use indices 0 to 18.
        for(int i=0;i<23;i++){

                VideoRenderer videoRenderer = new VideoRenderer();
                video_renderers.add(videoRenderer);

        }

    }

    /**
     * Must run after the constructor and before start and render, which use the camera, trackers
     * and oFrameBuffer it creates. recreate_context is called first, so renderers exist before any
     * frame is drawn.
     */
    public void initialize() {

        recreate_context();

        camera = CameraDeviceSelector.createCameraDevice(0);

        throttler = InputFrameThrottler.create();
        // Two outputs: one goes straight to the output adapter, and the other becomes a feedback
        // frame for the tracker.
        inputFrameFork = InputFrameFork.create(2);
        // Two inputs: slot 0 for the camera frame and slot 1 for the single tracker's result,
        // matching the i + 1 slots wired below. Adding trackers would need a larger join.
        join = OutputFrameJoin.create(2);
        oFrameBuffer = OutputFrameBuffer.create();
        i2OAdapter = InputFrameToOutputFrameAdapter.create();
        i2FAdapter = InputFrameToFeedbackFrameAdapter.create();
        // Two outputs: one to the buffer that render reads, and one back to the feedback adapter.
        outputFrameFork = OutputFrameFork.create(2);


        boolean status = true;
        // back camera
        status &= camera.openWithPreferredType(1);
        camera.setSize(new Vec2I(1280, 960));
        // continuous auto focus
        camera.setFocusMode(2);
        // If the camera failed to open, no tracker is loaded and the graph is left unconnected.
        if (!status) {
            return;
        }


        ImageTracker mTracker = ImageTracker.create();
        // Default mode loads the asset images, and the names passed here are the ones render's
        // branches match. ARSteper mode loads one image from pathfile, named after the target
        // itself.
        if(targetname.equals("")){
            loadFromImage(mTracker,"sorena.jpg", "sorena");
            loadFromImage(mTracker,"posht.jpg", "posht");
            loadFromImage(mTracker,"roo.jpg", "roo");
            loadFromImage(mTracker,"mohtava.jpg", "mohtava");
            loadFromImage(mTracker,"modiran.jpg", "modiran");
            loadFromImage(mTracker,"abri.jpg", "abri");
            loadFromImage(mTracker,"hosh.jpg", "hosh");
            loadFromImage(mTracker,"poster.jpg", "poster");
            loadFromImage(mTracker,"notopia_map.jpg", "notopia_map");
            loadFromImage(mTracker,"ranginkamanback.jpg", "ranginkamanback");
            loadFromImage(mTracker,"ranginkamanfront.jpg", "ranginkamanfront");
            loadFromImage(mTracker,"gallery.jpg", "gallery");
            loadFromImage(mTracker,"idback.jpg", "idback");
            loadFromImage(mTracker,"hiva.jpg", "hiva");
            loadFromImage(mTracker,"hivalogo.jpg", "hivalogo");
            loadFromImage(mTracker,"m1.jpg", "m1");
            loadFromImage(mTracker,"m2.jpg", "m2");
            loadFromImage(mTracker,"m3.jpg", "m3");
            loadFromImage(mTracker,"mor1.jpg", "mor1");
            loadFromImage(mTracker,"mor2.jpg", "mor2");
            loadFromImage(mTracker,"mor3.jpg", "mor3");
            loadFromImage(mTracker,"spf10.jpg", "spf10");

        }else{
            loadFromImage(mTracker,pathfile+targetname+".jpg", targetname);
        }
        trackers.add(mTracker);


        // One output per tracker, so it has to be created after the trackers list is filled.
        feedbackFrameFork = FeedbackFrameFork.create(trackers.size());

        // Each stage that holds frames reports a buffer requirement. Their sum plus 2 sets the
        // camera's buffer capacity.
        int bufferRequirement = 0;
        camera.inputFrameSource().connect(throttler.input());
        throttler.output().connect(inputFrameFork.input());
        inputFrameFork.output(0).connect(i2OAdapter.input());
        i2OAdapter.output().connect(join.input(0));
        inputFrameFork.output(1).connect(i2FAdapter.input());
        i2FAdapter.output().connect(feedbackFrameFork.input());
        for (int i = 0; i < trackers.size(); i++) {
            feedbackFrameFork.output(i).connect(trackers.get(i).feedbackFrameSink());
            trackers.get(i).outputFrameSource().connect(join.input(i + 1));
            bufferRequirement += trackers.get(i).bufferRequirement();
        }
        join.output().connect(outputFrameFork.input());
        outputFrameFork.output(0).connect(oFrameBuffer.input());
        // Feeding the joined output back lets the feedback adapter pair each new camera frame with
        // the previous results for the tracker.
        outputFrameFork.output(1).connect(i2FAdapter.sideInput());
        // The buffer's signal drives the throttler, so camera frames are paced by how fast render
        // takes them.
        oFrameBuffer.signalOutput().connect(throttler.signalInput());
        bufferRequirement += throttler.bufferRequirement() + i2FAdapter.bufferRequirement() + oFrameBuffer.bufferRequirement();
        camera.setBufferCapacity(bufferRequirement + 2);
    }

    /**
     * Releases the held video, trackers, renderers, camera and scheduler, and clears both target
     * IDs. Afterwards scheduler is null and trackers is empty, so render must not run again on
     * this instance.
     */
    public void dispose() {
        if (video != null) {
            video.dispose();
            video = null;
        }
        tracked_target = 0;
        active_target = 0;
        for (ImageTracker tracker : trackers) {
            tracker.dispose();
        }
        trackers.clear();

        if(video_renderers!=null){
            for(VideoRenderer v: video_renderers){
                v.dispose();
            }
            video_renderers=null;
        }
        current_video_renderer=null;

        if(bgRenderer!=null){
            bgRenderer=null;
        }

        if (camera != null) {
            camera.dispose();
            camera = null;
        }
        if (scheduler != null) {
            scheduler.dispose();
            scheduler = null;
        }
    }

    /**
     * Starts the camera and every tracker and ANDs their results. A missing camera forces false,
     * but the trackers are still started.
     */
    public boolean start() {
        boolean status = true;
        if (camera != null) {
            status &= camera.start();
        } else {
            status = false;
        }
        for (ImageTracker tracker : trackers) {
            status &= tracker.start();
        }
        return status;
    }

    /**
     * Stops in the same order as start; the objects stay alive for a later start.
     */
    public void stop() {
        if (camera != null) {
            camera.stop();
        }
        for (ImageTracker tracker : trackers) {
            tracker.stop();
        }
    }

    /**
     * Issues GLES20 calls, so it must run on a thread holding the GL context. It clears the
     * screen, draws the newest camera frame as background, then walks the tracker results: a
     * target found for the first time runs its name's branch and has its runtime ID recorded, its
     * video is drawn over the target pose, and a result with no instances marks it lost.
     */
    public synchronized void render(int width, int height, int rotation) {
        // Runs every queued callback (target loads, video events) before drawing, so their effects
        // apply this frame.
        while(scheduler.runOne()){}
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |GLES20.GL_DEPTH_BUFFER_BIT);
        OutputFrame output_frame = oFrameBuffer.peek();
        // With no frame yet, only the cleared screen is shown.
        if(output_frame==null){
            return;
        }
        InputFrame input_frame = output_frame.inputFrame();
        if(null==input_frame){
            output_frame.dispose();
            return;
        }
        CameraParameters camera_parameters =input_frame.cameraParameters();
        if(null==camera_parameters){
            output_frame.dispose();
            input_frame.dispose();
            return;
        }
        // The float casts keep the aspect fractional: a 1080 by 1920 viewport gives 0.5625, where
        // integer division would give 0.
        Matrix44F projection_matrix= camera_parameters
                .imageProjection((float)width/(float)height, rotation, true, false);
        Image image = input_frame.image();
        try {
            // render can run faster than the camera delivers frames; comparing indices skips
            // copying and re-uploading an image already sent to bgRenderer.
            if (input_frame.index() != previousInputFrameIndex) {
                Buffer image_buffer = image.buffer();
                try {
                    // Reallocated only on the first frame or when the image size changes;
                    // otherwise the same array is reused each frame.
                    if (imageBytes == null || imageBytes.length != image_buffer.size()) {
                        imageBytes = new byte[image_buffer.size()];
                    }
                    image_buffer.copyToByteArray(imageBytes);
                    bgRenderer.upload(image.format(), image.width(), image.height(), ByteBuffer.wrap(imageBytes));
                } finally {
                    // The native buffer is released even if the upload throws.
                    image_buffer.dispose();
                }
                previousInputFrameIndex = input_frame.index();
            }
            bgRenderer.render(projection_matrix);
            // Near 0.01 and far 1000 bound the depth range for drawing videos over targets; poses
            // outside it are clipped by GL.
            Matrix44F projection_matrix_ogl = camera_parameters
                    .projection( 0.01f, 1000.f, (float)width/(float)height, rotation, true, false);
            ArrayList<FrameFilterResult> results = output_frame.results();
            for (FrameFilterResult result : results) {
                if (result instanceof ImageTrackerResult) {
                    ArrayList<TargetInstance> targetInstances = ((ImageTrackerResult) result).targetInstances();
                    for (TargetInstance targetInstance : targetInstances) {

                        // target is being tracked
                        if (targetInstance.status() == 3) {
                            Target target = targetInstance.target();
                            // This runtime ID is the value tracked_target and active_target hold.
                            int target_index = target.runtimeID();

                            // Another target coming into view, or active_target having been set to
                            // another nonzero value, drops the held video so this target's branch
                            // can run.
                            if (active_target != 0 && active_target != target_index) {
                                video.onLost();
                                video.dispose();
                                video = null;
                                current_video_renderer = null;
                                tracked_target = 0;
                                active_target = 0;
                            }
                            // A branch runs only while tracked_target is 0; once the target is
                            // recorded, later frames skip straight to drawing.
                            if (tracked_target == 0) {

                                // A video still held after a loss is not replaced here; onFound
                                // below resumes it.
                                if (video == null && video_renderers.size() > 0) {
                                    // target_name keeps the last found name after loss, so the
                                    // lost handling at the end of the loop can use it.
                                    target_name=target.name();

                                    // Branches without a video file create a bare ARVideo.
                                    // current_video_renderer stays null, so nothing is drawn, but
                                    // the non-null video lets the found block record the target,
                                    // so the action fires once per sighting instead of every
                                    // frame.
                                    if (target_name.equals("posht")  && video_renderers.get(0).texId() != 0) {
                                        // addContact runs here on the render thread; only the
                                        // toast is posted to the UI thread.
                                        addContact("مؤسسه نمونه", "","02100000000","Semnan","info@contact.example");
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "مخاطب به نام (مؤسسه نمونه) ذخیره شد", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        video = new ARVideo();

                                    }
                                    else if (target_name.equals("poster")  && video_renderers.get(1).texId() != 0) {
                                        // The dialog is posted to the UI thread because dialogs
                                        // cannot be built on the render thread.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CalendarDialog();
                                            }
                                        });
                                        video = new ARVideo();

                                    }
                                    else if (target_name.equals("notopia_map")  && video_renderers.get(2).texId() != 0) {
                                        video = new ARVideo();
                                    }
                                    else if (target_name.equals("mohtava") || target_name.equals("modiran") || target_name.equals("abri")
                                            || (target_name.equals("hosh") && video_renderers.get(3).texId() != 0)) {

                                        // Because of the parentheses, only hosh is gated on
                                        // renderer 3's texture; mohtava, modiran and abri match by
                                        // name alone. A playing sound is stopped and released
                                        // first, and PlaySound also releases a player that was not
                                        // playing.
                                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();
                                            mediaPlayer.release();
                                            mediaPlayer = null;
                                        }

                                        if (target_name.equals("mohtava")) {
                                            PlaySound(R.raw.mohtava);

                                        }

                                        if (target_name.equals("modiran")) {
                                            PlaySound(R.raw.modiran);

                                        }

                                        if (target_name.equals("abri")) {
                                            PlaySound(R.raw.abri);

                                        }

                                        if (target_name.equals("hosh")) {
                                            PlaySound(R.raw.hosh);
                                        }
                                        // Bare ARVideo: the sound plays through mediaPlayer, not
                                        // through a renderer.
                                        video = new ARVideo();
                                    }
                                    else if (target_name.equals("sorena") && video_renderers.get(4).texId() != 0) {
                                        // The file is looked for under IntelligentCatalog/movies,
                                        // which equals pathmovies only in default mode.
                                        boolean fileexist = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/movies/sorena.mp4").exists();

                                        if (fileexist) {

                                            // PlayVideo opens the file into renderer 4 and makes
                                            // it current, so it is drawn from this frame on.
                                            PlayVideo("sorena.mp4", 4);
                                        } else {
                                            // Started from the UI thread because DownloadMovie
                                            // builds a ProgressDialog. alowdownload keeps a later
                                            // sighting from starting the same download again.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(alowdownload) {
                                                        try {
                                                            if (isInternetOn()) {
                                                                DownloadMovie("sorena.mp4", "sorena.mp4");
                                                            } else {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(context, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
                                            });
                                            // A bare ARVideo marks the target as handled while the
                                            // download runs. On success processFinish sets
                                            // active_target, so the next sighting drops it and
                                            // finds the file.
                                            video = new ARVideo();
                                        }

                                    } else if (target_name.equals("roo")  && video_renderers.get(5).texId() != 0) {
                                        // This branch checks and plays the same sorena.mp4 file,
                                        // into renderer 5.
                                        boolean fileexist = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/movies/sorena.mp4").exists();

                                        if (fileexist) {

                                            PlayVideo("sorena.mp4", 5);
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(alowdownload) {
                                                        try {
                                                            if (isInternetOn()) {
                                                                DownloadMovie("sorena.mp4", "sorena.mp4");
                                                            } else {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(context, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
                                            });
                                            video = new ARVideo();
                                        }

                                    }
                                    else if (target_name.equals("gallery")  && video_renderers.get(6).texId() != 0) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Gallery();
                                            }
                                        });
                                        video = new ARVideo();

                                    }
                                    else if (target_name.equals("ranginkamanback")  && video_renderers.get(7).texId() != 0) {

                                        addContact("آتلیه نمونه", "", "09120000000","Semnan", "");
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "مخاطب با نام(آتلیه نمونه)ذخیره شد", Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                        video = new ARVideo();
                                    }
                                    else if (target_name.equals("ranginkamanfront")  && video_renderers.get(8).texId() != 0) {
                                        // Same flow as the sorena branch, with ranginkaman.mp4 and
                                        // renderer 8.
                                        boolean fileexist = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/movies/ranginkaman.mp4").exists();

                                        if (fileexist) {

                                            PlayVideo("ranginkaman.mp4", 8);
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(alowdownload) {
                                                        try {
                                                            if (isInternetOn()) {
                                                                DownloadMovie("ranginkaman.mp4", "ranginkaman.mp4");
                                                            } else {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(context, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
                                            });

                                            video = new ARVideo();
                                        }
                                    }
                                    else if (target_name.equals("hiva")  && video_renderers.get(9).texId() != 0) {

                                        video = new ARVideo();
                                        // Asset videos are opened from the app package, so no
                                        // download is involved.
                                        video.openVideoFileAsset("hivavideo.m4v", video_renderers.get(9).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(9);
                                    }
                                    else if (target_name.equals("hivalogo")  && video_renderers.get(10).texId() != 0) {

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                goToSite();
                                            }
                                        });
                                        video = new ARVideo();
                                    } else if (target_name.equals(targetname)  && video_renderers.get(11).texId() != 0 ) {

                                        // ARSteper content is looked for under ARSteper/Contents.
                                        // When it is missing, video stays null and this branch is
                                        // checked again on every tracked frame until the file
                                        // appears.
                                        boolean fileexist = new File(Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/ARSteper/Contents/"+contentname+".mp4").exists();
                                        if(fileexist){

                                            PlayVideo(contentname+".mp4", 11);
                                        }

                                    } else if (target_name.equals("m1")  && video_renderers.get(12).texId() != 0) {

                                        // m1 through spf10 each play the same bundled video.mp4
                                        // into their own renderer.
                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(12).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(12);

                                    } else if (target_name.equals("m2")  && video_renderers.get(13).texId() != 0 ) {

                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(13).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(13);
                                    } else if (target_name.equals("m3")  && video_renderers.get(14).texId() != 0) {

                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(14).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(14);

                                    } else if (target_name.equals("mor1")  && video_renderers.get(15).texId() != 0) {

                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(15).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(15);

                                    } else if (target_name.equals("mor2")  && video_renderers.get(16).texId() != 0) {

                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(16).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(16);

                                    } else if (target_name.equals("mor3")  && video_renderers.get(17).texId() != 0) {

                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(17).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(17);

                                    }
                                    else if (target_name.equals("spf10")  && video_renderers.get(18).texId() != 0) {
                                        video = new ARVideo();
                                        video.openVideoFileAsset("video.mp4", video_renderers.get(18).texId(), scheduler);
                                        current_video_renderer = video_renderers.get(18);
                                    }
                                }

                                // Recording the ID here is what stops the branch from rerunning
                                // while the target stays in view.
                                if (video != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("stop1", "stooopppppp1111");
                                        }
                                    });
                                    video.onFound();
                                    tracked_target = target_index;
                                    active_target = target_index;
                                }
                            }

                            ImageTarget imageTarget = target instanceof ImageTarget ? (ImageTarget) target : null;
                            if (imageTarget != null) {
                                // Target size in scene units is scale wide and scale divided by
                                // aspect ratio high; for example, scale 1 and aspect 1.5 give 1 by
                                // about 0.667.
                                Vec2F size = new Vec2F(imageTarget.scale(), imageTarget.scale() / imageTarget.aspectRatio());
                                // Only targets that opened a video are drawn. update advances the
                                // video, and the renderer draws only once a frame texture is
                                // available.
                                if (current_video_renderer != null) {
                                    video.update();
                                    if(video.isRenderTextureAvailable()){

                                        current_video_renderer.render(projection_matrix_ogl, targetInstance.pose(), size);

                                    }
                                }
                            }
                            // The target and instance objects handed out for this frame are
                            // disposed each iteration so their native handles are released.
                            target.dispose();
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("stop2", "stooopppppp2222");
                            }
                        });
                        targetInstance.dispose();
                    }
                    // Loss is seen only when a tracker result has no instances at all.
                    // tracked_target is set only where video is non-null and is cleared wherever
                    // video is nulled, so video is never null here.
                    if (targetInstances.size() == 0 && tracked_target != 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("stop3", "stooopppppp33333");
                            }
                        });
                        video.onLost();
                        tracked_target = 0;
                        // These targets get a nonzero active_target other than their runtime ID,
                        // so the next sighting drops the held video and reruns the branch (the
                        // contact, dialog or sound again). Other targets keep their ID and resume
                        // their video through onFound.
                        if(target_name.equals("posht")) {

                            active_target=45;

                        }
                        // Sound targets also stop their sound when they leave view.
                        if (target_name.equals("mohtava") || target_name.equals("modiran") || target_name.equals("abri") || target_name.equals("hosh")) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;

                            }
                            active_target=36;
                        }
                        if (target_name.equals("poster")) {
                            active_target=27;

                        }
                        if (target_name.equals("notopia_map")) {

                            active_target=19;


                        }
                        if (target_name.equals("gallery")) {

                            active_target=24;


                        }
                        if (target_name.equals("ranginkamanfront")) {

                            active_target=44;



                        }
                        if (target_name.equals("ranginkamanback")) {
                            active_target=64;

                        }
                        if (target_name.equals("hiva")){
                            active_target=54;

                        }
                        if (target_name.equals("hivalogo")){
                                active_target=53;
                        }

                    }
                }
                // Each result is disposed once its instances are handled.
                if (result != null)
                    result.dispose();
            }
        }finally{
            // The finally releases the frame objects even if drawing or a branch throws.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("stop5", "stoooppppppeeennnnddd");


                }
            });
            input_frame.dispose();
            output_frame.dispose();
            if (camera_parameters != null) {
                camera_parameters.dispose();
            }
            image.dispose();
        }
    }


    /**
     * Returns 0 through maximum - 1; maximum must be positive, because Random.nextInt throws
     * otherwise. A new Random is made on each call.
     */
    private int RandNumber(int maximum) {
        return new Random().nextInt(maximum);
    }

    /**
     * Runs on the UI thread, where render posts it, because it builds a ProgressDialog. The name
     * is appended to a fixed base URL, and the file is saved as fileName in pathmovies. Clearing
     * alowdownload before starting keeps later sightings from queuing a second download.
     */
    private void DownloadMovie(final String url ,final String fileName){

        final String _url="http://media.example/cataloghoshmand/"+url;
        ProgressDialog progressDialog=new ProgressDialog(context);
        DownloadClass db= new DownloadClass();
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("در حال بارگیری اطلاعات تصویر...");
        db.setContext(activity, progressDialog, _url,pathmovies,fileName,"film");
        alowdownload=false;
        // Registers this instance as the AsyncResponse delegate, the interface processFinish
        // implements.
        db.delegate=HelloAR.this;
        db.execute(_url);
    }

    /**
     * Downloads the content pack into zipfiles. DownloadClass then unpacks it with Decompress into
     * IntelligentCatalog, so that its folders land where this class reads.
     */
    private void DownloadZip(){
        // No delegate is set here, unlike DownloadMovie, so this instance's processFinish is not
        // registered for the zip download.
        String root=Environment.getExternalStorageDirectory().getPath() + "/IntelligentCatalog/";
        ProgressDialog progressDialog=new ProgressDialog(context);
        DownloadClass db= new DownloadClass();
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("در حال بارگیری اطلاعات تصویر...");
        db.setContext(activity, progressDialog, ClsVars.get_url(5), root+"zipfiles/", namezip, root, "zip");
        alowdownload=false;
        db.execute(ClsVars.get_url(5));
    }

    /**
     * Releases any previous player before creating a new one, so sounds never overlap.
     * MediaPlayer.create returns an already prepared player, so start can follow directly.
     */
    private void PlaySound(int rawid){
        flag_app=false;
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        mediaPlayer = MediaPlayer.create(activity,rawid);
        mediaPlayer.start();
    }
    /**
     * Receives the download's success flag and is synchronized with render because it writes
     * active_target. A failed download leaves the static alowdownload false, so no further movie
     * download starts in this process.
     */
    @Override
    public synchronized void processFinish(boolean output) {
        if(output){
            alowdownload=true;
            // A nonzero active_target that differs from the next target's runtime ID makes render
            // drop the placeholder video. The downloaded movie is then looked up again on the next
            // detection. Without a held video there is nothing to drop.
            if (video != null) {
                active_target=17;
            }
        }
    }

    /**
     * Opens pathmovies plus name into renderer id and makes that renderer current; id must be
     * below the list size of 23. The video's events are queued on scheduler.
     */
    private void PlayVideo(final String name,final int id){
        video = new ARVideo();
        video.openVideoFile(pathmovies+name, video_renderers.get(id).texId(), scheduler);
        current_video_renderer=video_renderers.get(id);
    }

    /**
     * Shows the gallery layout as a cancelable dialog whose JavaScript-enabled WebView loads a
     * fixed page. It must run on the UI thread, which render ensures through runOnUiThread.
     */
    private void Gallery(){


        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gallery);
        try {
            // If the transparent background cannot be set, the error is only printed and the
            // dialog still shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){e.printStackTrace();}
        dialog.setCancelable(true);
        WebView webView = dialog.findViewById(R.id.help_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://gallery.example/mahsolat/index.html");
        dialog.show();
    }

    /**
     * Same dialog and layout as Gallery, loading a different page.
     */
    private void goToSite(){


        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.gallery);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){e.printStackTrace();}
        dialog.setCancelable(true);
        WebView webView = dialog.findViewById(R.id.help_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://links.example/profile");


        dialog.show();

    }

    /**
     * The yes button hands a prefilled event to the calendar app through ACTION_INSERT, and the
     * user confirms it there, so this code writes nothing itself. Only the close button dismisses
     * the dialog.
     */
    private void CalendarDialog()
    {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.calendar);
        try {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){e.printStackTrace();}
        dialog.setCancelable(true);
        TextView textViewyes=dialog.findViewById(R.id.yes_btn);
        TextView textViewno=dialog.findViewById(R.id.close_can);
        textViewyes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Add the calendar event details
                Calendar startTime = Calendar.getInstance();
                // Seconds and milliseconds keep the current time's values because set does not
                // clear them.
                startTime.set(2020, Calendar.JULY, 7, 7, 30);
                Calendar endTime = Calendar.getInstance();
                endTime.set(2020, Calendar.JULY, 10, 8, 30);

                // Begin and end are passed as epoch milliseconds from getTimeInMillis;
                // AVAILABILITY_BUSY marks the span as busy.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, "INOTEX")
                        .putExtra(CalendarContract.Events.DESCRIPTION, "Exhibition")
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, "Tehran")
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

                // Launching the calendar app to create an event
                activity.startActivity(intent);
            }
        });


        textViewno.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Inserts one device contact in a single batch. Op 0 creates the raw contact with a null
     * account type and name. Each later op adds a data row whose RAW_CONTACT_ID is back-referenced
     * to op 0's result, so every row attaches to it: name, mobile phone, home phone and work
     * email. Empty strings still produce rows.
     */
    private void addContact(String fullName, String familyName, String mobileNumber, String homeNumber, String email) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                            fullName)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                            familyName).build());

          ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                           ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                           0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                           ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                           mobileNumber)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                           ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());




        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, homeNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build());

        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());


        try
        {
            // applyBatch applies the list in order, which the back-references to index 0 depend
            // on; a failure is only printed.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }


    }


    /**
     * A network that is still connecting counts as online.
     */
    public boolean isInternetOn() {

        ConnectivityManager connec = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without a mobile radio (or without Wi-Fi) has no network info of that type.
        NetworkInfo mobileInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        NetworkInfo wifiInfo = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
        // Connected or connecting on either radio counts as online. A null state, as on a device
        // without that radio, never matches.
        if ( mobile == NetworkInfo.State.CONNECTED ||
                mobile == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTING ||
                wifi == NetworkInfo.State.CONNECTED ) {

            return true;

        } else if (
                mobile == NetworkInfo.State.DISCONNECTED ||
                        wifi == NetworkInfo.State.DISCONNECTED ) {

            return false;
        }
        // The DISCONNECTED branch and this return both give false, so every other combination
        // counts as offline.
        return false;
    }

}
