/*
 * Tests MainActivity's screen with no catalog server running. It covers the catalog card's icon
 * and label with and without a PDF, the camera permission result, and the start button's intent to
 * ARActivity. It also covers the about and contact dialogs and what the cards do offline or on a
 * Wi-Fi-only device. The two static helpers read the catalog card and are reused by
 * ServerJobsTest.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.external;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.melvomex.cataloghoshspecial.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static int catalogIcon(MainActivity activity) {
        // The shadow of the image's drawable tells which resource it was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgdown)).getDrawable()).getCreatedFromResId();
    }

    static String catalogText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.textdown)).getText().toString();
    }

    @Test
    public void launchWithoutPdfOffersItsDownloadAndStartsTheArScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.ic_file_download, catalogIcon(activity));
        assertEquals("دریافت کاتالوگ", catalogText(activity));
        // The activity is expected to have asked for permissions with request code 1230, which the
        // result below echoes.
        assertEquals(1230, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1230, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The pdf directory exists after the permission result, whether granted or, in the next
        // test, refused.
        assertTrue(external("IntelligentCatalog/pdf").isDirectory());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.button_start).performClick();
        // The AR intent is explicit, so it carries no action and Host.started(null) matches it.
        Intent ar = Host.started(null);
        assertEquals(ARActivity.class.getName(), ar.getComponent().getClassName());
        // Both extras are present but empty, not missing.
        assertEquals("", ar.getStringExtra("targetname"));
        assertEquals("", ar.getStringExtra("contentname"));
    }

    @Test
    public void refusedPermissionsCloseTheScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onRequestPermissionsResult(1230, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(external("IntelligentCatalog/pdf").isDirectory());
        // A denied camera permission finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithPdfOffersThePdf() throws Exception {
        external("IntelligentCatalog/pdf").mkdirs();
        // An empty catalog.pdf is enough for the card to offer the PDF.
        external("IntelligentCatalog/pdf/catalog.pdf").createNewFile();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.ic_pdf, catalogIcon(activity));
        assertEquals("کاتالوگ", catalogText(activity));
    }

    @Test
    public void aboutAndContactCardsShowTheirTextUntilClosed() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each row pairs a card's view id with the string resource its dialog must show, in the
        // same order as titles.
        int[][] cards = {{R.id.ripinfo, R.string.info}, {R.id.ripplerecmsg, R.string.tellus}};
        String[] titles = {"درباره ما", "تماس با ما"};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i][0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(cards[i][1]), ((TextView) dialog.findViewById(R.id.text1)).getText().toString());
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.idea_titel)).getText().toString());
            dialog.findViewById(R.id.close_btn).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void wifiOnlyDeviceStartsTheCatalogDownload() throws Exception {
        // Wi-Fi alone counts as connected, so the PDF card starts a download with a progress
        // dialog.
        Host.wifiOnly();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ripplesendmsg).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // No server runs here: the download fails, and its dialog closes before the next test.
        Host.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void withoutNetworkCardsOnlyToast() {
        // Both network types are set disconnected before launch.
        Host.offline();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ripplesendmsg).performClick();
        assertEquals("اینترنت متصل نیست", ShadowToast.getTextOfLatestToast());
        // Offline, the PDF card only toasts and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.rippleorder).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.mobile_edtext)).setText("09120000000");
        // Clearing toasts ensures the next toast comes from the send.
        ShadowToast.reset();
        form.findViewById(R.id.ic_ok_send).performClick();
        assertEquals("اینترنت متصل نیست", ShadowToast.getTextOfLatestToast());
        // The loading view avi stays hidden, so no request was started.
        assertEquals(View.GONE, form.findViewById(R.id.avi).getVisibility());
        form.findViewById(R.id.ic_cancel_send).performClick();
        assertFalse(form.isShowing());
    }
}
