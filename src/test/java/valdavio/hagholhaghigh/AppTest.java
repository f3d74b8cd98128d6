/*
 * Drives the app through Robolectric. Most tests begin at the launcher activity with start, fill a
 * list with list, and follow a row with tap. tap checks the started activity's class and builds it
 * from the same Intent. Work done off the main thread, such as fetching the feed or the version
 * number, is awaited with waitFor, which keeps idling the main looper so posted results run. The
 * last test checks DATEz against known Shamsi dates.
 */
package valdavio.hagholhaghigh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The app under Robolectric, from its launcher activity. The news and update tests need the
 * news.example stand-in (stubs/serve.sh) serving.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    final Context context = RuntimeEnvironment.getApplication();

    String[] array(int id) {
        return context.getResources().getStringArray(id);
    }

    /**
     * The form the screens show: a string resource passed through PersianReshape.
     */
    String reshaped(int id) {
        return PersianReshape.reshape(context.getString(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getTextSize is in pixels while the app sets sizes in sp, so the asserts comparing it with 16
     * or 20 assume a scale of 1.
     */
    static float size(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getTextSize();
    }

    /** Runs the main looper until work on other threads has shown its result, 50 ms a try. */
    static void waitFor(int tries, Callable<Boolean> done) throws Exception {
        // done is checked before each wait, so at most tries * 50 ms pass, 10 s for 200 tries;
        // timing out does not fail here, the caller's asserts do.
        for (int i = 0; i < tries && !done.call(); i++) {
            Thread.sleep(50);
            // Runs what other threads posted to the main looper, such as AsyncTask results.
            idle();
        }
    }

    static HagholHaghigh start() {
        // setup runs create, start and resume, so onResume has filled the views.
        return Robolectric.buildActivity(HagholHaghigh.class).setup().get();
    }

    static ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Lays out the rows so getChildAt returns them; without it the list has no children.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps a row and opens the activity that the tap starts. */
    static <T extends Activity> ActivityController<T> tap(Activity activity, ListView list,
        int position, Class<T> next) {
        shadowOf(list).performItemClick(position);
        // Takes the Intent off the shadow's queue, so a second call returns the next one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Built from the same Intent, the next activity gets the extras the tap put in.
        return Robolectric.buildActivity(next, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainMenuListsReshapedTitles() {
        ListView list = list(start(), R.id.mainlist);
        String[] titles = array(R.array.menutext);
        // Rows 3, 12 and 13 are used below as a content page, the news and About.
        assertEquals(14, list.getCount());
        // the ids that R.java holds reach the resources of those names
        assertEquals("\u0628\u0644\u0647", context.getString(R.string.yes));
        for (int i = 0; i < titles.length; i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.menutext);
            assertEquals(PersianReshape.reshape(titles[i]), row.getText().toString());
            // 16 is the size used while no preference is saved.
            assertEquals(16f, row.getTextSize(), 0);
            System.out.println(row.getText());
        }
    }

    @Test
    public void contentPageShowsTitleAndText() {
        HagholHaghigh main = start();
        // Row 3 must show menutext[3] as its title and contenttext[3] as its text, so the row
        // index is the posParam.
        Content content = tap(main, list(main, R.id.mainlist), 3, Content.class).get();
        assertEquals(PersianReshape.reshape(array(R.array.menutext)[3]), text(content, R.id.contenttitle));
        assertEquals(PersianReshape.reshape(array(R.array.contenttext)[3]), text(content, R.id.contenttext));
        assertEquals(16f, size(content, R.id.contenttext), 0);
    }

    @Test
    public void aboutShowsTitleAndText() {
        HagholHaghigh main = start();
        // The last row opens About, which reads the same arrays through its own view ids.
        About about = tap(main, list(main, R.id.mainlist), 13, About.class).get();
        assertEquals(PersianReshape.reshape(array(R.array.menutext)[13]), text(about, R.id.abttitle));
        assertEquals(PersianReshape.reshape(array(R.array.contenttext)[13]), text(about, R.id.abttext));
        assertEquals(16f, size(about, R.id.abttitle), 0);
    }

    static final String SECOND = "\u062F\u06CC\u062F\u0627\u0631 \u0628\u0627 \u0646\u0648\u06CC\u0633\u0646\u062F\u06AF\u0627\u0646";

    /** Taps the news item of the main menu and opens the news list that the download brings. */
    static RSSReader openNews() throws Exception {
        HagholHaghigh main = start();
        // Row 12 downloads the feed: a progress dialog shows until RSSReader is started.
        shadowOf(list(main, R.id.mainlist)).performItemClick(12);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local, so the Intent is kept in a one-element array.
        waitFor(200, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertFalse(wait.isShowing());
        return Robolectric.buildActivity(RSSReader.class, started[0]).setup().get();
    }

    @Test
    public void newsListShowsFeedTitles() throws Exception {
        RSSReader reader = openNews();
        // The list's heading is the raw contenttitle entry, not reshaped.
        assertEquals(HagholHaghigh.contenttitle[12], text(reader, R.id.rsslisttitle));
        ListView list = list(reader, android.R.id.list);
        assertEquals(3, list.getCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.rssmenutext)).getText().toString();
        // Reshaping in logical order keeps digit and Latin runs as they are, so the first title's
        // ' 2 ' and ' Android ' stay readable.
        assertTrue(first, first.contains(" 2 ") && first.contains(" Android "));
        assertEquals(PersianReshape.reshape(SECOND),
            ((TextView) list.getChildAt(1).findViewById(R.id.rssmenutext)).getText().toString());
    }

    @Test
    public void newsItemShowsDateDescriptionAndLink() throws Exception {
        RSSReader reader = openNews();
        RSSContent item = tap(reader, list(reader, android.R.id.list), 1, RSSContent.class).get();
        assertEquals(PersianReshape.reshape(SECOND), text(item, R.id.contenttitle));
        String story = text(item, R.id.contenttext);
        // The feed's date is shown converted to Shamsi, matching the first case of shamsiDates.
        assertTrue(story, story.contains(reshaped(R.string.RssInsertedDate) + "1391/9/27"));
        assertTrue(story, story.contains(reader._PostList.get(1).getDescription()));
        assertTrue(story, story.contains(reshaped(R.string.RssRelatedLink)));
        assertTrue(story, story.contains("http://news.example/news/2"));
        assertEquals(View.GONE, item.findViewById(R.id.mediaplayer).getVisibility());
        // the feed's English date is read on a Persian device too
        Locale locale = Locale.getDefault();
        // The page is rebuilt from the same Intent under a Persian default locale; finally
        // restores the old locale so later tests run as before.
        Locale.setDefault(new Locale("fa"));
        try {
            story = text(Robolectric.buildActivity(RSSContent.class, item.getIntent()).setup().get(),
                R.id.contenttext);
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(story, story.contains(reshaped(R.string.RssInsertedDate) + "1391/9/27"));
    }

    @Test
    public void noNetworkWarns() {
        HagholHaghigh main = start();
        // With no active network, isInternetAvailable sees null and returns false, so row 12 warns
        // instead of downloading.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
        ListView list = list(main, R.id.mainlist);
        shadowOf(list).performItemClick(12);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(reshaped(R.string.error), shadowOf(warning).getTitle().toString());
        assertEquals(reshaped(R.string.wannanetwork), shadowOf(warning).getMessage().toString());
        assertEquals(R.drawable.ic_dialog_warning, shadowOf(warning).getIconId());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the system wireless settings.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(list).performItemClick(12);
        warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(warning.isShowing());
        // The negative button only closes the warning: no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingChangesFontSizeAndUpdateChecker() {
        // The controller is kept to drive pause and resume after the size changes.
        ActivityController<HagholHaghigh> controller = Robolectric.buildActivity(HagholHaghigh.class).setup();
        HagholHaghigh main = controller.get();
        ActivityController<Content> content = tap(main, list(main, R.id.mainlist), 3, Content.class);
        // Built without an Intent, the news page still offers the settings menu.
        RSSContent news = Robolectric.buildActivity(RSSContent.class).setup().get();
        for (Activity screen : new Activity[] {main, content.get(), news}) {
            shadowOf(screen).clickMenuItem(R.id.optionmenu_setting);
            assertEquals(Setting.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }

        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ListPreference fontSize = (ListPreference) setting.findPreference("fontsize");
        assertEquals(reshaped(R.string.optionmenusettingfontsize), fontSize.getTitle().toString());
        // The value is written as a string, which Function.GetFontSize parses.
        fontSize.setValue("20");
        // Pausing and resuming makes each screen read the saved size again; both are expected to
        // show 20.
        controller.pause().resume();
        content.pause().resume();
        TextView row = (TextView) list(main, R.id.mainlist).getChildAt(0).findViewById(R.id.menutext);
        assertEquals(20f, row.getTextSize(), 0);
        assertEquals(20f, size(content.get(), R.id.contenttext), 0);

        ((CheckBoxPreference) setting.findPreference("updatechecker")).setChecked(false);
        // Stopping is expected to unregister the old checker, and with the checker switched off
        // the new start registers none, leaving the list empty.
        controller.pause().stop();
        start();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void updateCheckOffersNewerApk() throws Exception {
        ActivityController<HagholHaghigh> controller = Robolectric.buildActivity(HagholHaghigh.class).setup();
        File sun = new File(android.os.Environment.getExternalStorageDirectory(), "Sun");
        // The launcher is expected to create the Sun folder on start.
        assertTrue(sun.isDirectory());
        // A connectivity broadcast with the network up starts the version check, whose dialog
        // appears once the number read is above the installed one.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(200, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(reshaped(R.string.downloadreqtitle), shadowOf(ask).getTitle().toString());
        assertEquals(reshaped(R.string.downloadreqtext), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes enqueues exactly one request, for the APK into the Sun folder.
        idle();

        ShadowDownloadManager downloads =
            shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("http://news.example/hagholhaghigh/HagholHaghigh.apk", shadowOf(request).getUri().toString());
        assertEquals(new File(sun, "HagholHaghigh.apk").getPath(), shadowOf(request).getDestination().getPath());

        controller.pause().stop();
        // Stopping the main screen must leave no receivers registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void noUpdateOfferWhenInstalledIsNewest() throws Exception {
        // Raising the installed versionCode to 2 before start makes the number read no higher, so
        // no dialog should follow.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
            .versionCode = 2;
        start();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Nothing signals completion here, so the full 40 tries, about 2 s, are waited out.
        waitFor(40, () -> false);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shamsiDates() {
        // Each case is a Gregorian year, month and day followed by the Shamsi date expected.
        int[][] cases = {
            {2012, 12, 17, 1391, 9, 27},
            {2012, 9, 21, 1391, 6, 31}, // the last 31-day month ends
            {2012, 9, 22, 1391, 7, 1},
            {2024, 3, 19, 1402, 12, 29}, // a common year ends
            {2024, 3, 20, 1403, 1, 1},
            {2025, 3, 20, 1403, 12, 30}, // a leap year ends
            {2024, 2, 29, 1402, 12, 10}, // a Gregorian leap day
        };
        for (int[] c : cases) {
            DATEz.Convert(c[0], c[1], c[2]);
            assertArrayEquals(c[0] + "-" + c[1] + "-" + c[2], new int[] {c[3], c[4], c[5]}, DATEz.Date);
        }
    }
}
