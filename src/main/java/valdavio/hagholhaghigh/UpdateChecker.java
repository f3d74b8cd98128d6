/*
 * Checks for a newer app build each time connectivity changes. The constructor registers a
 * receiver on the given activity, and when a connection exists the receiver starts CheckVersion.
 * CheckVersion reads a number in the background and, back on the UI thread, compares it with the
 * installed versionCode, calling askDownload when it is higher. The owner must call
 * unRegisterReceiver before the activity is destroyed.
 */
package valdavio.hagholhaghigh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Once the network is there, reads the newest versionCode from the update server; when it is
 * newer than the installed one, offers to download the new APK into the Sun folder.
 */
public class UpdateChecker {

    /**
     * Its first line must hold the version number alone, surrounding spaces aside.
     */
    public final String VERSIONURL = "http://news.example/hagholhaghigh/version.txt";
    public final String APKURL = "http://news.example/hagholhaghigh/HagholHaghigh.apk";

    private final Activity activity;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // A broadcast for a lost connection starts nothing; each event with a connection
            // starts a new check.
            if (Function.isInternetAvailable(context))
                new CheckVersion().execute(VERSIONURL);
        }
    };

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        activity.registerReceiver(receiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver() {
        activity.unregisterReceiver(receiver);
    }

    class CheckVersion extends AsyncTask<String, Void, Integer> {
        protected Integer doInBackground(String... urls) {
            try {
                BufferedReader in = new BufferedReader(
                    new InputStreamReader(new URL(urls[0]).openStream()));
                try {
                    // readLine gives null on an empty body, which lands in the catch like a parse
                    // error.
                    return Integer.valueOf(in.readLine().trim());
                } finally {
                    in.close();
                }
            } catch (Exception ex) {
                // 0 is never above an installed versionCode of 0 or more, so a failed read offers
                // nothing.
                return 0;
            }
        }

        protected void onPostExecute(Integer version) {
            try {
                int installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode;
                // For example, 3 read against 2 installed offers the download; 2 against 2 does
                // not.
                if (version > installed)
                    askDownload();
            } catch (Exception ex) {}
        }
    }

    private void askDownload() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(PersianReshape.reshape(activity.getString(R.string.downloadreqtitle)));
        alertDialog.setMessage(PersianReshape.reshape(activity.getString(R.string.downloadreqtext)));
        alertDialog.setPositiveButton(PersianReshape.reshape(activity.getString(R.string.yes)),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APKURL));
                    // makeSunDir creates the folder when it is missing, so the download has
                    // somewhere to land.
                    request.setDestinationUri(Uri.fromFile(
                        new File(Function.makeSunDir(activity), "HagholHaghigh.apk")));
                    ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                        .enqueue(request);
                }
            });
        // With a null listener, No only closes the dialog.
        alertDialog.setNegativeButton(PersianReshape.reshape(activity.getString(R.string.no)), null);
        alertDialog.show();
    }
}
