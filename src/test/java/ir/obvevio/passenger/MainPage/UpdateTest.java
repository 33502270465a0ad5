/*
 * Checks what MainActivity's start-up update check shows and does for each release answer set on
 * server.Updates. Each test sets a release, builds a fresh activity with start(), finds the update
 * dialog with updateDialog(), and clicks its buttons. It then checks whether the activity
 * finishes, which intent it started, the AppPreferences counter, package name and size, and the
 * APK written under external storage. Preferences last across the activities built within one
 * test, so the counter and the stored download carry from one start to the next.
 */
package ir.obvevio.passenger.MainPage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.CircleProgress;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.ApkDownloader;
import ir.obvevio.passenger.utils.UninstallDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Updates;

/** The update check at start, its dialogs and buttons, the self-update download, the old-package prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Data expected on the browser intent when a normal update is accepted; it must equal the
     * download address the release gives out.
     */
    private static final String URL = "http://127.0.0.1:18080/files/app.apk";

    private AppPreferences prefs;

    /**
     * Runs before every test, so each activity starts signed in. prefs reads the same application
     * preferences the activity writes.
     */
    @Before
    public void signIn() {
        TestSupport.signIn();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Clears the release held by Updates so it does not reach the next test.
     */
    @After
    public void reset() {
        Updates.reset();
    }

    @Test
    public void normalUpdateNagsOnItsCounterAndLaterCloses() {
        Updates.release(2, "normal_update", "", "");
        MainActivity first = start();
        Dialog dialog = updateDialog();
        assertEquals("بروزرسانی یوکب", text(dialog, R.id.qtd_title));
        assertEquals(1, prefs.getUpdateCount());
        // On a normal update, cancel only closes the dialog and the activity keeps running.
        dialog.findViewById(R.id.qtd_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.isFinishing());

        // Counter trace: the first start took it from 0 to 1 with the dialog; from 3 a start gives
        // 4 and no dialog; from 7 a start gives 8 and the dialog shows again.
        prefs.setUpdateCount(3);
        start();
        assertNull(updateDialog());
        assertEquals(4, prefs.getUpdateCount());

        prefs.setUpdateCount(7);
        MainActivity eighth = start();
        // OK resets the counter to 0, opens URL with ACTION_VIEW and finishes the activity.
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        assertEquals(0, prefs.getUpdateCount());
        Intent browser = shadowOf(eighth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());
        assertTrue(eighth.isFinishing());
    }

    /**
     * A forced update labels the cancel button as an exit, and clicking it finishes the activity.
     */
    @Test
    public void forceUpdateAndNotActiveLeaveTheApp() {
        Updates.release(2, "force_update", "", "");
        MainActivity forced = start();
        Dialog dialog = updateDialog();
        assertEquals("خروج", text(dialog, R.id.qtd_cancel));
        dialog.findViewById(R.id.qtd_cancel).performClick();
        assertTrue(forced.isFinishing());

        // For not_active the message comes from the release, cancel is hidden, and OK finishes
        // without starting any other screen.
        Updates.release(2, "not_active", "این نسخه غیرفعال شده است", "");
        MainActivity inactive = start();
        dialog = updateDialog();
        assertEquals("این نسخه غیرفعال شده است", text(dialog, R.id.qtd_message_txt));
        assertEquals(View.GONE, dialog.findViewById(R.id.qtd_cancel).getVisibility());
        dialog.findViewById(R.id.qtd_ok).performClick();
        assertTrue(inactive.isFinishing());
        assertNull(shadowOf(inactive).getNextStartedActivity());
    }

    /**
     * The crash collector is set before the first start so errors thrown in request callbacks are
     * recorded; the first start runs with no release set at all.
     */
    @Test
    public void noUpdateAndUnknownOrMissingAnswerShowNothing() {
        List<Throwable> crashes = TestSupport.crashes();
        start();
        assertNull(updateDialog());

        Updates.release(2, "maintenance", "", "");
        MainActivity activity = start();
        assertNull(updateDialog());
        assertFalse(activity.isFinishing());

        // A release whose state is null must neither show a dialog nor throw.
        Updates.release(2, null, "", "");
        start();
        assertNull(updateDialog());
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void deprecatedDownloadsTheNewAppAndOpensTheInstaller() {
        // For deprecated, OK stores the new package name and starts the APK download.
        Updates.release(2, "deprecated", "", "ir.obvevio.passenger.next");
        MainActivity activity = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        assertEquals("ir.obvevio.passenger.next", prefs.getUpdatePackageName());

        // peek rather than get, so the installer intent is still there for the checks below.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Dialog progress = ApkDownloader.progressDialog;
        assertFalse(progress.isShowing());
        // 300 KiB is 307200 bytes, and 307200 / 1048576 ≈ 0.293, which is shown as 0.29MB.
        assertEquals("0.29MB", text(progress, R.id.txtDownload));
        assertTrue(text(progress, R.id.textView_rate).endsWith("kb/s"));
        assertTrue(text(progress, R.id.remaining_time).endsWith("sec"));
        assertEquals(100, ((CircleProgress) progress.findViewById(R.id.circle_progress)).getProgress());
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk().getPath(), installer.getData().getPath());
        assertEquals(300 * 1024, apk().length());
        // The byte count of the finished download is stored as a string and used by later starts.
        assertEquals(String.valueOf(300 * 1024), prefs.getUpdateSize());
    }

    @Test
    public void earlierDownloadOpensAtOnceUnlessItsSizeOrBytesChanged() throws Exception {
        Updates.release(2, "deprecated", "", "ir.obvevio.passenger.next");
        MainActivity first = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        TestSupport.waitFor(() -> shadowOf(first).getNextStartedActivity() != null);
        byte[] downloaded = Files.readAllBytes(apk().toPath());

        // File and stored size still match, so the installer opens at once, without waiting.
        MainActivity activity = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        assertEquals(apk().getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());

        // the same size, other bytes: another app wrote the shared folder
        Files.write(apk().toPath(), new byte[downloaded.length]);
        MainActivity replaced = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        // Same size but different bytes: nothing opens at once, and the file is downloaded again
        // with the first download's bytes.
        assertNull(shadowOf(replaced).getNextStartedActivity());
        TestSupport.waitFor(() -> shadowOf(replaced).getNextStartedActivity() != null);
        assertArrayEquals(downloaded, Files.readAllBytes(apk().toPath()));

        // With the stored size and the file both at 99 bytes, the file is still replaced by a
        // fresh 300 KiB download.
        prefs.setUpdateSize("99");
        Files.write(apk().toPath(), new byte[99]);
        MainActivity again = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(300 * 1024, apk().length());
    }

    @Test
    public void downloadOfUnknownSizeIsReadToTheEnd() throws Exception {
        // A fixed seed keeps the body the same on every run; port 0 lets the system pick a free
        // port.
        byte[] body = new byte[300 * 1024];
        new Random(1).nextBytes(body);
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 0); // no length: chunked
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        chunked.start();
        try {
            // Points the release's download at this server instead of the default address.
            Updates.url("http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk");
            Updates.release(2, "deprecated", "", "ir.obvevio.passenger.next");
            MainActivity activity = start();
            updateDialog().findViewById(R.id.qtd_ok).performClick();

            TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertArrayEquals(body, Files.readAllBytes(apk().toPath()));
        } finally {
            // The server is stopped even when an assertion fails, so its port is released.
            chunked.stop(0);
        }
    }

    @Test
    public void failedDownloadShowsItsMessageAndLeavesNoFile() {
        Updates.release(2, "deprecated", "", "ir.obvevio.passenger.next");
        // With serveFile(null) the download fails.
        Updates.serveFile(null);
        MainActivity activity = start();
        updateDialog().findViewById(R.id.qtd_ok).performClick();

        // The progress dialog hides when the download ends, whether it succeeded or failed.
        TestSupport.waitFor(() -> !ApkDownloader.progressDialog.isShowing());
        assertEquals("خطایی رخ داده است لطفا مجددا تلاش نمایید ", ShadowToast.getTextOfLatestToast());
        assertFalse(apk().exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedNewPackageAsksToRemoveThisApp() {
        // The new package is installed in Robolectric's package manager and named in preferences,
        // so the next start launches UninstallDialog.
        PackageInfo next = new PackageInfo();
        next.packageName = "ir.obvevio.passenger.next";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(next);
        prefs.setUpdatePackageName("ir.obvevio.passenger.next");

        Intent prompt = shadowOf(start()).getNextStartedActivity();
        assertEquals(UninstallDialog.class.getName(), prompt.getComponent().getClassName());
        UninstallDialog dialog = Robolectric.buildActivity(UninstallDialog.class, prompt).setup().get();
        dialog.findViewById(R.id.uninstall_dialog_ok).performClick();
        Intent delete = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The delete request targets this app's own package, not the new one.
        assertEquals("package:ir.obvevio.passenger", delete.getDataString());
    }

    /** MainActivity started as after sign-in, once the update check has been answered. */
    private static MainActivity start() {
        // Shown dialogs are cleared first so updateDialog() only finds dialogs from this activity.
        ShadowDialog.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.socketStarted);
        return activity;
    }

    /** The showing update dialog (not the location one on the same layout), or null. */
    private static Dialog updateDialog() {
        // The shown list also keeps dismissed dialogs, hence the isShowing check. The title check
        // skips other dialogs that use the same layout but have a different title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.qtd_title) != null
                    && text(dialog, R.id.qtd_title).matches("بروزرسانی یوکب|خارج از دسترس")) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The path the download writes to and the installer intent points at.
     */
    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "rahtak/apk/app.apk");
    }
}
