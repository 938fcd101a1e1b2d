/*
 * Wraps an EasyAR VideoPlayer that renders into a given texture and plays only while its target is
 * tracked. Each open method sets the texture and a video type, then opens the path with a callback
 * that passes status codes to setVideoStatus. onFound and onLost record tracking. Playback starts
 * once both a status 0 has arrived and found is true, in whichever order they come. prepared is
 * static, so all instances share it and each new instance resets it.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import android.util.Log;

import cn.easyar.DelayedCallbackScheduler;
import cn.easyar.FunctorOfVoidFromVideoStatus;
import cn.easyar.TextureId;
import cn.easyar.VideoPlayer;

public class ARVideo
{
    private static boolean      prepared;
    private boolean             found;
    private VideoPlayer         player;
    private String path;

    public ARVideo()
    {
        this.player = new VideoPlayer();
        prepared = false;
        found = false;
    }


    public void dispose()
    {
        this.player.close();
    }

    public void openVideoFile(String path, int texid, DelayedCallbackScheduler s)
    {
        // path is kept only for the status log line.
        this.path=path;
        this.player.setRenderTexture(TextureId.fromInt(texid));
        this.player.setVideoType(0);
        // The second argument is 2 here and in openStreamingVideo, but 1 in the asset and
        // transparent variants.
        this.player.open(path, 2, s, new FunctorOfVoidFromVideoStatus()
        {
            public void invoke(int status)
            {
                setVideoStatus(status);
            }

        });

    }

    public void openVideoFileAsset(String path, int texid, DelayedCallbackScheduler s)
    {
        this.path=path;
        this.player.setRenderTexture(TextureId.fromInt(texid));
        this.player.setVideoType(0);
        this.player.open(path, 1, s, new FunctorOfVoidFromVideoStatus()
        {

            public void invoke(int status)
            {
                setVideoStatus(status);
            }

        });

    }

    public void openTransparentVideoFile(String path, int texid, DelayedCallbackScheduler s)
    {
        this.path=path;
        this.player.setRenderTexture(TextureId.fromInt(texid));
        // Only this variant sets video type 1; the others set 0.
        this.player.setVideoType(1);
        this.player.open(path, 1, s, new FunctorOfVoidFromVideoStatus()
        {

            public void invoke(int status)
            {
                setVideoStatus(status);
            }

        });

    }

    public void openStreamingVideo(String path, int texid, DelayedCallbackScheduler s)
    {
        this.path=path;
        this.player.setRenderTexture(TextureId.fromInt(texid));
        this.player.setVideoType(0);
        this.player.open(path, 2, s, new FunctorOfVoidFromVideoStatus()
        {
            public void invoke(int status)
            {
                setVideoStatus(status);
            }

        });

    }

    /**
     * Change video status.
     */
    public void setVideoStatus(int status)
    {
        Log.i("HelloAR", "video: "+this.path +" ("+status+")");
        // Status 0 marks the video prepared. Status 1 plays if tracked but leaves prepared
        // unchanged. Any other code is only logged.
        if (status == 0)
        {
            prepared = true;
            if (found)
            {
                player.play();
            }
        }
        else if (status == 1)
        {
            if (found)
            {
                player.play();
            }
        }
    }

    public void onFound()
    {
        found = true;
        if (prepared)
        {
            player.play();
        }
    }

    public void onLost()
    {
        found = false;
        // Pausing happens only after a status 0 has been seen.
        if (prepared)
            player.pause();
    }

    /**
     * Check if render texture available.
     */
    public boolean isRenderTextureAvailable()
    {
        return this.player.isRenderTextureAvailable();
    }

    /**
     * Update video texture to latest frame.
     */
    public void update()
    {
        this.player.updateFrame();
    }

}
