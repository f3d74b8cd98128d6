package valdavio.hagholhaghigh;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Helpers that the screens share.
 */
public class Function {

    /**
     * Makes the folder Sun in external storage when it is missing; downloads go there.
     */
    public static File makeSunDir(Context context) {
        File sunDir = new File(Environment.getExternalStorageDirectory(), "Sun");
        if (!sunDir.exists())
            sunDir.mkdirs();
        return sunDir;
    }

    /**
     * The text size chosen in Setting (key fontsize), 16 until one is chosen.
     */
    public static int GetFontSize(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
            .getString("fontsize", "16"));
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a progress dialog with the message until the caller dismisses it.
     */
    public static ProgressDialog pleaseWait(Context context, String message, int style,
        boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setProgressStyle(style);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
