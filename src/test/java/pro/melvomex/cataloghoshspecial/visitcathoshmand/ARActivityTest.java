/*
 * Drives ARActivity frame by frame under Robolectric. start builds the activity and makes its
 * surface calls. show and loseThePage change the picture the camera sees through a system
 * property. The render helpers call onDrawFrame until HelloAR's private fields, shadowed dialogs,
 * toasts or contact batches reach a state. Server tests start the catalog server on port 80 and
 * stop it in finally.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.external;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.field;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.waitFor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import catalogserver.CatalogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import pro.melvomex.cataloghoshspecial.R;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {
    private ActivityController<ARActivity> controller;
    private ARActivity activity;

    @Before
    public void setUp() {
        // Statics outlive a single test, so both flags are put back to these values first.
        MainActivity.shpstatus = false;
        HelloAR.alowdownload = true;
    }

    @After
    public void tearDown() {
        System.clearProperty("easyar.camera.picture");
        // Pause, stop and destroy run HelloAR's stop and dispose on the controller that start
        // assigned last.
        controller.pause().stop().destroy();
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(ARActivity.class, intent).setup();
        activity = controller.get();
        // No GL thread calls the renderer here, so the test makes the calls itself in the order it
        // would: created, then changed to 640 by 480.
        activity.onSurfaceCreated(null, null);
        activity.onSurfaceChanged(null, 640, 480);
    }

    private void start(String targetname, String contentname) {
        start(new Intent(RuntimeEnvironment.getApplication(), ARActivity.class)
                .putExtra("targetname", targetname).putExtra("contentname", contentname));
    }

    private static void copyAsset(String asset, File to) throws Exception {
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open(asset), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Puts the catalog page with that asset picture in front of the camera.
     */
    private void show(String page) throws Exception {
        File picture = File.createTempFile("page", ".jpg");
        copyAsset(page + ".jpg", picture);
        System.setProperty("easyar.camera.picture", picture.getPath());
    }

    /**
     * Turns the camera to a plain picture that is no page, and draws until the page is lost.
     */
    private void loseThePage() throws Exception {
        File picture = File.createTempFile("blank", ".png");
        // A new 8 by 8 RGB image is all black, with no page in it to find.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        System.setProperty("easyar.camera.picture", picture.getPath());
        renderUntil(() -> (int) field(activity.helloAR, "tracked_target") == 0);
    }

    /**
     * Draws frames, as the GL thread would, until the condition holds.
     */
    private void renderUntil(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            activity.onDrawFrame(null);
            return condition.call();
        });
    }

    /**
     * Draws frames until the condition holds, with the main looper held, so that finished
     * background work doesn't report back meanwhile.
     */
    private void renderHeldUntil(Callable<Boolean> condition) throws Exception {
        // Unlike waitFor, this loop never idles the main looper. It still fails the test after ten
        // seconds, checking every 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            activity.onDrawFrame(null);
        }
    }

    private void render(int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            activity.onDrawFrame(null);
            Thread.sleep(20);
        }
    }

    /**
     * Whether a video plays and is drawn by the renderer of that slot.
     */
    private Callable<Boolean> playsOn(final int slot) {
        return () -> {
            ARVideo video = field(activity.helloAR, "video");
            List<VideoRenderer> renderers = field(activity.helloAR, "video_renderers");
            // The renderer check is by identity, so the video must be bound to exactly that slot's
            // renderer instance.
            return video != null && video.isRenderTextureAvailable() && renderers.get(slot) == field(activity.helloAR, "current_video_renderer");
        };
    }

    private static int progressDialogs() {
        int count = 0;
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            // Shown dialogs accumulate over a test, so this counts every ProgressDialog ever
            // shown, not only open ones.
            count += dialog instanceof ProgressDialog ? 1 : 0;
        }
        return count;
    }

    private List<?> contactBatch() {
        // The shadow resolver keeps the operations of the last batch applied to the contacts
        // authority.
        return shadowOf(activity.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
    }

    @Test
    public void contactPageAddsItsContactOncePerFinding() throws Exception {
        start("", "");
        show("posht");
        renderUntil(() -> !contactBatch().isEmpty());
        List<?> first = contactBatch();
        // The contact is written as one batch of five operations.
        assertEquals(5, first.size());
        assertTrue(ShadowToast.showedToast("مخاطب به نام (مؤسسه نمونه) ذخیره شد"));
        render(10);
        // The same list object means no further batch was applied while the page stayed in view.
        assertSame(first, contactBatch());
        loseThePage();
        show("posht");
        // Losing the page and then finding it again must apply a new batch.
        renderUntil(() -> contactBatch() != first);
    }

    @Test
    public void soundPagePlaysItsSoundUntilLost() throws Exception {
        // Every media source reports a 1000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start("", "");
        show("mohtava");
        renderUntil(() -> HelloAR.mediaPlayer != null && HelloAR.mediaPlayer.isPlaying());
        loseThePage();
        // Losing the page leaves the static player field null.
        assertNull(HelloAR.mediaPlayer);
    }

    @Test
    public void assetVideoPagePlaysOnItsRenderer() throws Exception {
        start("", "");
        show("m1");
        // The m1 page is expected to play on renderer slot 12.
        renderUntil(playsOn(12));
    }

    @Test
    public void pageWithoutActionAfterAVideoDrawsNothing() throws Exception {
        start("", "");
        show("m1");
        renderUntil(playsOn(12));
        show("idback");
        renderUntil(() -> field(activity.helloAR, "video") == null);
        render(5);
        // A few frames later no renderer is current, so no stale video is drawn for a page without
        // an action.
        assertNull(field(activity.helloAR, "current_video_renderer"));
    }

    @Test
    public void posterOpensCalendarDialog() throws Exception {
        start("", "");
        show("poster");
        renderUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The yes button is expected to start a calendar insert intent, and close_can to dismiss
        // the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_can).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryPageOpensItsWebDialog() throws Exception {
        start("", "");
        show("gallery");
        renderUntil(() -> ShadowDialog.getLatestDialog() != null);
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.help_webview);
        assertEquals("https://gallery.example/mahsolat/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void missingMovieIsDownloadedOnceThenPlayed() throws Exception {
        // An empty versions file is served; the movie comes from the served files.
        HttpServer server = Host.startServer(File.createTempFile("versions", ".tsv"));
        try {
            start("", "");
            show("sorena");
            renderUntil(playsOn(4));
            assertTrue(external("IntelligentCatalog/movies/sorena.mp4").isFile());
            // Exactly one progress dialog was ever shown, so the movie was fetched once, and
            // alowdownload is true again after it finished.
            assertEquals(1, progressDialogs());
            assertTrue(HelloAR.alowdownload);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void movieDownloadedAfterItsPlaceholderWasDroppedPlaysWhenFound() throws Exception {
        HttpServer server = Host.startServer(File.createTempFile("versions", ".tsv"));
        try {
            start("", "");
            show("sorena");
            // The held loop keeps the download from reporting back while the page is swapped for
            // idback, which drops the video.
            renderHeldUntil(() -> progressDialogs() == 1);
            show("idback");
            renderHeldUntil(() -> field(activity.helloAR, "video") == null);
            // Running the looper now lets the download finish, and alowdownload turning true marks
            // its end.
            waitFor(() -> HelloAR.alowdownload);
            show("sorena");
            // Finding the page again must play the downloaded movie on slot 4.
            renderUntil(playsOn(4));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void wifiOnlyDeviceDownloadsAMissingMovie() throws Exception {
        // With Wi-Fi connected and no mobile network info, the download still starts and shows its
        // dialog.
        Host.wifiOnly();
        start("", "");
        show("roo");
        renderUntil(() -> progressDialogs() == 1);
        // No server runs here: the download fails, and its dialog closes before the next test.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void movieDownloadWaitsForTheRunningOneAndTheNetwork() throws Exception {
        start("", "");
        // With the flag false, as during a running download, showing roo starts no download within
        // ten frames.
        HelloAR.alowdownload = false;
        show("roo");
        render(10);
        assertEquals(0, progressDialogs());
        HelloAR.alowdownload = true;
        // With the flag true again but no connected network, the next page only raises the
        // no-internet toast.
        Host.offline();
        show("ranginkamanfront");
        renderUntil(() -> "اینترنت متصل نیست".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, progressDialogs());
    }

    @Test
    public void stepperTargetPlaysItsContent() throws Exception {
        File target = external("IntelligentCatalog/ARSteper/Targets/step.jpg");
        File content = external("IntelligentCatalog/ARSteper/Contents/film.mp4");
        // The stepper reads its target picture and content from external storage paths named by
        // the two extras.
        target.getParentFile().mkdirs();
        content.getParentFile().mkdirs();
        copyAsset("hiva.jpg", target);
        copyAsset("video.mp4", content);
        start("step", "film");
        System.setProperty("easyar.camera.picture", target.getPath());
        renderUntil(playsOn(11));
    }

    @Test
    public void brokenContentPackStaysDue() throws Exception {
        File files = Files.createTempDirectory("files").toFile();
        File pack = new File(files, "Namagoo/DwFiles/zipsem.zip");
        pack.getParentFile().mkdirs();
        byte[] served = Files.readAllBytes(new File("stubs/catalogserver/files/Namagoo/DwFiles/zipsem.zip").toPath());
        // The served pack is cut to half its bytes, so it is not a whole zip.
        Files.write(pack.toPath(), Arrays.copyOf(served, served.length / 2));
        HttpServer server = CatalogServer.start(80, File.createTempFile("versions", ".tsv"), files, new File("target/ideas.tsv"));
        try {
            // With shpstatus true, the test expects the AR screen to fetch the pack at start.
            MainActivity.shpstatus = true;
            start("", "");
            waitFor(() -> HelloAR.alowdownload);
            assertFalse(ShadowToast.showedToast("فرآیندبا موفقیت به اتمام رسید."));
            assertTrue(MainActivity.shpstatus);
            // getBoolean defaults to true, so this holds whether allowdw was never written or was
            // written true. Either way the pack is still due.
            assertTrue(activity.getSharedPreferences("myshp", Context.MODE_PRIVATE).getBoolean("allowdw", true));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void contentPackIsFetchedAndUnpackedOnce() throws Exception {
        HttpServer server = Host.startServer(new File("stubs/catalogserver/versions.tsv"));
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> !main.ver_code.isEmpty());
            main.findViewById(R.id.button_start).performClick();
            // The AR screen is started with the exact intent the start button produced.
            start(shadowOf(main).getNextStartedActivity());
            // Success means the downloaded zip was deleted and its stepper target unpacked.
            waitFor(() -> !external("IntelligentCatalog/zipfiles/zipsem.zip").exists()
                    && external("IntelligentCatalog/ARSteper/Targets/sample.jpg").isFile());
            assertTrue(external("IntelligentCatalog/ARSteper/Contents/sample.mp4").isFile());
            // After unpacking, allowdw is stored as false.
            assertFalse(main.getSharedPreferences("myshp", Context.MODE_PRIVATE).getBoolean("allowdw", true));
            assertTrue(HelloAR.alowdownload);
            controller.pause().stop().destroy();
            int dialogs = progressDialogs();

            MainActivity second = Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> !second.ver_code.isEmpty());
            start("", "");
            assertTrue(HelloAR.alowdownload);
            // A second launch after the pack is installed shows no new progress dialog, so nothing
            // is fetched again.
            assertEquals(dialogs, progressDialogs());
        } finally {
            server.stop(0);
        }
    }
}
