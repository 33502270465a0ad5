/*
 * Downloads a file from a URL into the rahtak/apk folder of external storage, under the name
 * passed to the constructor, while showing a non-cancellable progress dialog and holding a partial
 * wake lock. AsyncTask's untyped hooks forward to typed methods. onPreExecute builds the dialog
 * and acquires the lock, doInBackground runs downloadFile on a worker thread, onProgressUpdate
 * calls updateProgress, and onPostExecute calls onDownloadFinished. downloadFile reports success
 * as null and failure as a message. onDownloadFinished then either stores the file's SHA-256 and
 * opens the file for installation, or deletes it.
 */
package ir.obvevio.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.CircleProgress;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class ApkDownloader extends AsyncTask{

    /**
     * Static, so every instance shares it; holds the response's Content-Length, which is -1 when
     * the server sends none.
     */
    public static int fileSize;
    public MainActivity activity;
    public TextView downloadText;
    public long downloadedBytes = 0;
    public String filePath;
    public File apkFile;
    public TextView rateText;
    public TextView remainingTimeText;
    /**
     * Seconds left at the current rate, and speed in KB per second; the worker thread writes both
     * in downloadFile and updateProgress reads them on the UI thread.
     */
    public double remainingSeconds;
    public double speed;
    public long startTime;
    public double nanosPerSecond = 1000000000.0;
    public double kilobyteSize = 1024.0;
    public static  Dialog progressDialog;
    private String apkName;
    /**
     * These are fields rather than locals so that the finally block in downloadFile can close
     * whatever was opened before a failure.
     */
    InputStream inputStream = null;
    OutputStream outputStream = null;
    HttpURLConnection connection = null;


    public ApkDownloader(MainActivity _activity, String apkName) {
        activity = _activity;
        this.apkName = apkName;
    }

    /**
     * SHA-256 of the file's bytes in hex, or "" when it can't be read. startApkDownload compares
     * it with the one stored after the download.
     */
    public static String hashOf(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte data[] = new byte[8192];
            int count;
            while ((count = in.read(data)) > 0)
                digest.update(data, 0, count);
            // BigInteger(1, ...) reads the digest as a positive number; toString(16) drops leading
            // zeros, so a digest starting with byte 0x0a yields fewer than 64 characters.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            return "";
        }
    }

    public String formatSize(int size) {
        float fsize = (float) size;
        // Converts bytes to mebibytes, formatted in the default locale: 1,572,864 bytes gives
        // 1.50MB.
        return String.format("%.2fMB", (fsize / 1024.0f) / 1024.0f);
    } // returns file size in megabytes

    /**
     * Takes the URL as strings[0]; returns null on success or cancellation and an error message
     * otherwise.
     */
    public String downloadFile(String... strings) {
        try {
            URL url = new URL(strings[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
            fileSize = connection.getContentLength();
            ucabApplication.getInstance().getPreferences().setUpdateSize(String.valueOf(fileSize));
            inputStream = connection.getInputStream();
            startTime = System.nanoTime();

            String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk";
            File file = new File(sdDir);


            // mkdirs does no harm when the folder already exists; FileOutputStream below then
            // truncates any earlier file with the same name.
            file.mkdirs();
            filePath = sdDir + "/" + this.apkName;
            outputStream = new FileOutputStream(filePath);
            apkFile = new File(filePath);
            byte data[] = new byte[1024];
            int count;
            // stops at the end of the stream, or at once when the reported size is 0 to 1 KB; an
            // unknown size (-1, a chunked reply) is read to the end
            while ((count = inputStream.read(data)) > 0 && (fileSize > 1024 || fileSize == -1)) {
                // Checked once per chunk, and the partial file is deleted. A cancelled AsyncTask
                // gets onCancelled instead of onPostExecute, so onDownloadFinished does not run
                // for this null.
                if (isCancelled()) {
                    inputStream.close();
                    apkFile.delete();
                    return null;
                }
                downloadedBytes += count;
                // Bytes times 1e9 over KB times elapsed nanoseconds gives KB/s: 2,097,152 bytes
                // after 2 s is 2097152e9 / (1024 × 2e9) = 1024.
                speed = (downloadedBytes * nanosPerSecond) / (kilobyteSize * (System.nanoTime() - startTime));
                // Example: for a 10 MB total with 2 MB done at 1024 KB/s, 8192 KB / 1024 leaves 8
                // seconds.
                remainingSeconds = ((fileSize - downloadedBytes) / kilobyteSize) / speed;
                // The percentage is computed in long, so downloadedBytes * 100 can't overflow: 512
                // of 2048 bytes gives 25. It is skipped when the size is -1.
                if (fileSize > 0)
                    publishProgress(new Integer[]{(int) (downloadedBytes * 100 / fileSize)});
                outputStream.write(data, 0, count);

            }
        } catch (Exception e) {
            return e.toString();
        } finally {
            // Runs on every exit, including the HTTP-error and cancel returns, and closes the
            // streams before disconnecting.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    public void onDownloadFinished(String result) {
        // Pairs with the acquire in onPreExecute; this method runs on the UI thread after
        // doInBackground.
        wakeLock.release();
        progressDialog.dismiss();
        if (result != null) {
            ucabApplication.getInstance().showMessage("خطایی رخ داده است لطفا مجددا تلاش نمایید ", activity);
            // The path is rebuilt from apkName because apkFile is still null when the failure
            // happened before it was set.
            apkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk/" + this.apkName);
            if (apkFile.exists())
                apkFile.delete();
        } else {
            Toast.makeText(activity, "دانلود با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();
            // Records the downloaded file's hash in preferences, then hands the file to the
            // package installer through ACTION_VIEW with the APK MIME type.
            ucabApplication.getInstance().getPreferences().setUpdateHash(hashOf(apkFile));
            Uri uri = Uri.parse("file://" + filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);

        }
    }

    public void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        rateText.setText("" + (int) speed + " " + "kb/s");
        if ((int) (remainingSeconds / 3600) >= 1) {
            // Example: 3725 seconds gives 1hour 2min 5sec, because 3725 % 3600 = 125, which is 2
            // min 5 sec; 125 seconds alone gives 2 min 5 sec.
            remainingTimeText.setText("" + (int) (remainingSeconds / 3600) + "hour " + (int) (((remainingSeconds % 3600) / 60)) + "min " + (int) (((remainingSeconds % 3600) % 60)) + "sec");
        } else if ((int) (remainingSeconds / 60) >= 1) {
            remainingTimeText.setText("" + (int) (remainingSeconds / 60) + " " + "min " + (int) (remainingSeconds % 60) + " " + "sec");
        } else {
            remainingTimeText.setText("" + (int) (remainingSeconds % 60) + " " + "sec");
        }
        progressView.setProgress(progress[0]);
        // Shows the total size, not the bytes received so far.
        downloadText.setText(formatSize(fileSize));
    }
    public PowerManager.WakeLock wakeLock;

    @Override
    public Object doInBackground(Object[] stringArr) {
        // The array given to execute must be a String[] at runtime, or this cast throws
        // ClassCastException.
        return downloadFile((java.lang.String[]) stringArr);
    }

    @Override
    public void onPostExecute(Object object) {
        onDownloadFinished((java.lang.String) object);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running if the screen turns off mid-download.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the back key can't close it while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.download);
        downloadText = (TextView) progressDialog.findViewById(R.id.txtDownload);
        rateText = (TextView) progressDialog.findViewById(R.id.textView_rate);
        remainingTimeText = (TextView) progressDialog.findViewById(R.id.remaining_time);
        progressView = (CircleProgress) progressDialog.findViewById(R.id.circle_progress);
        progressView.setTextSize(40.0f);
        progressDialog.show();
    }

    private CircleProgress progressView;

    @Override
    public void onProgressUpdate(Object[] objectArr) {
        // publishProgress in downloadFile passes an Integer[], so this cast matches.
        updateProgress((java.lang.Integer[]) objectArr);
    }
}
