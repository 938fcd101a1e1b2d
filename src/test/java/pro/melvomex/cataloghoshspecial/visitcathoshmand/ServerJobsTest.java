/*
 * Tests MainActivity's network jobs against CatalogServer on port 80. It covers the version check
 * and its update dialog, the APK and PDF downloads opened through the app's FileProvider, and the
 * order form whose entries land in the ideas file. Each test gets a fresh versions file and server
 * in setUp, and tearDown stops whatever the server field holds. Tests that replace or stop the
 * server update that field. waitFor idles the main looper so background jobs can report back.
 */
package pro.melvomex.cataloghoshspecial.visitcathoshmand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.external;
import static pro.melvomex.cataloghoshspecial.visitcathoshmand.Host.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import catalogserver.CatalogServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.melvomex.cataloghoshspecial.R;

/**
 * The jobs that talk to the catalog server and the file hosts, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static final File SERVED = new File("stubs/catalogserver/files");
    private static final File IDEAS = new File("target/ideas.tsv");
    private HttpServer server;
    private File versions;

    @Before
    public void startServer() throws Exception {
        // The phone's storage root never changes, but here each test has its own, so FileProvider's
        // cache of its roots is cleared.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        versions = File.createTempFile("versions", ".tsv");
        // Host.startServer also passes the served files directory and the ideas file.
        server = Host.startServer(versions);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private MainActivity launchWithVersion(String verCode, String state) throws Exception {
        // Writes one tab-separated row: two fields of 1, the version code, the update address and
        // the update state. launchWithVersion("2", "1") writes 1, 1, 2, the address and 1.
        Files.write(versions.toPath(), ("1\t1\t" + verCode + "\thttp://catalog-host.example/app\t" + state + "\n").getBytes(StandardCharsets.UTF_8));
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Returns once the activity's version request has filled ver_code.
        waitFor(() -> !activity.ver_code.isEmpty());
        return activity;
    }

    private static AlertDialog clickUpdate(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the main looper before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndLaterClosesIt() throws Exception {
        launchWithVersion("1", "1");
        // With version code 1 the test expects no update dialog. With 2 it expects a dialog whose
        // negative button closes it without a browser intent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launchWithVersion("2", "1");
        assertFalse(clickUpdate(DialogInterface.BUTTON_NEGATIVE).isShowing());
        assertNull(Host.started(Intent.ACTION_VIEW));
    }

    @Test
    public void updateStateOneOpensTheBrowser() throws Exception {
        launchWithVersion("2", "1");
        // State 1 shows the new2 icon, and the positive button opens the row's address in a
        // browser.
        assertEquals(R.drawable.new2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getIconId());
        assertFalse(clickUpdate(DialogInterface.BUTTON_POSITIVE).isShowing());
        Intent browser = Host.started(Intent.ACTION_VIEW);
        assertEquals(Uri.parse("http://catalog-host.example/app"), browser.getData());
    }

    @Test
    public void updateStateTwoDownloadsAndInstallsTheApk() throws Exception {
        launchWithVersion("2", "2");
        clickUpdate(DialogInterface.BUTTON_POSITIVE);
        final Intent[] install = new Intent[1];
        // The APK download runs in the background, so the install intent is awaited; the array
        // carries it out of the lambda.
        waitFor(() -> (install[0] = Host.started(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("pro.melvomex.cataloghoshspecial.provider", install[0].getData().getAuthority());
        // The saved APK must match the served one byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "cataloghoshmand/update/icatalog.apk").toPath()),
                Files.readAllBytes(external("IntelligentCatalog/update/icatalog.apk").toPath()));
    }

    @Test
    public void pdfCardDownloadsTheCatalogThenOpensIt() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Granting with an empty permissions array still delivers the result for code 1230.
        activity.onRequestPermissionsResult(1230, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.ripplesendmsg).performClick();
        // Waits for the toast that ends the catalog download.
        waitFor(() -> "دریافت کاتالوگ به اتمام رسید".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_pdf, MainActivityTest.catalogIcon(activity));
        assertEquals("کاتالوگ", MainActivityTest.catalogText(activity));
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "catalog/catalog.pdf").toPath()),
                Files.readAllBytes(external("IntelligentCatalog/pdf/catalog.pdf").toPath()));

        // With the PDF present, a second click opens it through the FileProvider instead of
        // downloading.
        activity.findViewById(R.id.ripplesendmsg).performClick();
        assertEquals("pro.melvomex.cataloghoshspecial.provider", Host.started(Intent.ACTION_VIEW).getData().getAuthority());
    }

    private static Dialog openOrderForm(MainActivity activity) {
        activity.findViewById(R.id.rippleorder).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void fill(Dialog form, String name, String mail, String mobile, String city) {
        ((EditText) form.findViewById(R.id.name_family_edtext)).setText(name);
        ((EditText) form.findViewById(R.id.mail_edtext)).setText(mail);
        ((EditText) form.findViewById(R.id.mobile_edtext)).setText(mobile);
        ((EditText) form.findViewById(R.id.city_edittext)).setText(city);
    }

    private static CharSequence error(Dialog form, int layout) {
        return ((TextInputLayout) form.findViewById(layout)).getError();
    }

    private static void sendAndWait(final Dialog form) throws Exception {
        form.findViewById(R.id.ic_ok_send).performClick();
        waitFor(() -> form.findViewById(R.id.avi).getVisibility() == View.GONE);
    }

    @Test
    public void orderFormMarksEmptyFieldsThenSendsAndClears() throws Exception {
        // Deleting the ideas file first leaves only this test's order in it.
        IDEAS.delete();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog form = openOrderForm(activity);
        // Sending a blank form marks name, mail and mobile, but not city, and starts no request.
        form.findViewById(R.id.ic_ok_send).performClick();
        assertNotNull(error(form, R.id.name_family_input));
        assertNotNull(error(form, R.id.mail_input));
        assertNotNull(error(form, R.id.mobile_input));
        assertEquals(View.GONE, form.findViewById(R.id.avi).getVisibility());

        fill(form, "علی رضایی", "ali@mail.example", "09121111111", "سمنان");
        sendAndWait(form);
        assertNull(error(form, R.id.name_family_input));
        assertEquals("ارسال با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // Each order is one line: the four fields, tab-separated, then a fixed last column.
        assertEquals(Arrays.asList("علی رضایی\tali@mail.example\t09121111111\tسمنان\tکاتالوگ هوشمند"),
                Files.readAllLines(IDEAS.toPath(), StandardCharsets.UTF_8));

        // A successful send clears the fields, so sending again flags the empty mobile.
        form.findViewById(R.id.ic_ok_send).performClick();
        assertEquals("", ((EditText) form.findViewById(R.id.mobile_edtext)).getText().toString());
        assertNotNull(error(form, R.id.mobile_input));
    }

    @Test
    public void orderFormThatTheServerCannotStoreAsksToRetry() throws Exception {
        server.stop(0);
        // The ideas path given here is the target directory, which the server is expected to fail
        // to store into.
        server = CatalogServer.start(80, versions, SERVED, new File("target"));
        Dialog form = openOrderForm(Robolectric.setupActivity(MainActivity.class));
        // An empty city is accepted.
        fill(form, "علی", "ali@mail.example", "09121111111", "");
        sendAndWait(form);
        assertEquals("ارسال با مشکل مواجه شد,دوباره تلاش کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownGivesServerErrorToasts() throws Exception {
        server.stop(0);
        // Null keeps stopServer from stopping it twice.
        server = null;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The launch's own version request fails and shows the server-error toast.
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("خطادربرقراری ارتباط با سرور", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        Dialog form = openOrderForm(activity);
        fill(form, "علی", "ali@mail.example", "09121111111", "");
        sendAndWait(form);
        // The order form shows the same toast when the server is down.
        assertEquals("خطادربرقراری ارتباط با سرور", ShadowToast.getTextOfLatestToast());
    }
}
