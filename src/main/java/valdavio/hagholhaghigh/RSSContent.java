/*
 * Shows one RSS item inside the shared content layout, with the media player area hidden. It reads
 * a Bundle sent by RSSReader and parses the item's pubDate. The date goes through DATEz.Convert
 * and is written, after a reshaped label, as year/month/day. The date line, the description, a
 * related-link label and a link are joined into RTL HTML paragraphs. That HTML is rendered with
 * Html.fromHtml. InitText applies the font size and title, and runs again in onResume so a changed
 * size takes effect.
 */
package valdavio.hagholhaghigh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RSSContent extends Activity {

    String Title;
    Date d;
    /**
     * Replaced in onCreate, or set to "bad bundle?" when the Bundle is missing.
     */
    private String RSSStory = "1";
    Integer FontSize = 16;
    Integer pos = 0;
    String dateLine = null;

    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content);

        // This key matches the one RSSReader uses when it starts this activity.
        Bundle b = getIntent().getBundleExtra("valdavio.hagholhaghigh.RSSContent");
        if (b == null) {
            RSSStory = "bad bundle?";
        } else {
            dateLine = b.getString("pubdate");
            // Expects the RFC 822 style used by RSS pubDate. Locale.ENGLISH lets day and month
            // names parse whatever the device language. If parsing fails, the catch leaves
            // dateLine as the raw pubdate string.
            SimpleDateFormat informat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            try {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                d = informat.parse(dateLine);
                cal.setTime(d);
                cal.add(Calendar.MINUTE, 210);

                // The year, month and day are formatted from d in the device's default time zone
                // and parsed back to ints before conversion.
                SimpleDateFormat NumYear = new SimpleDateFormat("yyyy");
                SimpleDateFormat NumMonth = new SimpleDateFormat("MM");
                SimpleDateFormat NumDay = new SimpleDateFormat("dd");
                DATEz.Convert(Integer.parseInt(NumYear.format(d)), Integer.parseInt(NumMonth.format(d)),
                    Integer.parseInt(NumDay.format(d)));
                // DATEz.Convert leaves its result in the static DATEz.Date. Indexes 0, 1 and 2 are
                // read back as the three parts.
                int[] shamsi = DATEz.Date;
                String insertedLabel = PersianReshape.reshape(getResources().getString(R.string.RssInsertedDate));
				// The three parts are joined with slashes, so {1, 2, 3} becomes "1/2/3".
				String MobileShamsiDate = new StringBuilder(String.valueOf(shamsi[0])).append("/").
					append(shamsi[1]).append("/").append(shamsi[2]).toString();
				// The label and the date are joined first and then reshaped as one string.
				dateLine = new StringBuilder(insertedLabel).append(MobileShamsiDate).toString();
                dateLine = PersianReshape.reshape(dateLine);
                
			} catch (ParseException e) { e.printStackTrace(); }
            // SetTitle
            Title = b.getString("title");
            // Description, Url
            String link = htmlText(b.getString("link"));
            // The date line and the link are HTML-escaped, but the description goes in unescaped
            // so its markup renders. A null date or link appears as the text "null" through string
            // concatenation.
            RSSStory = "<p dir='RTL'>" + htmlText(dateLine) + "</p>" //Date
                + "<p dir='RTL'>" + b.getString("description") + "</p>"
                + "<p dir='RTL'>" + PersianReshape.reshape(getResources().getString(R.string.RssRelatedLink)) + "</p>"
                + "<p dir='RTL'><a href=\"" + link + "\">" + link + "</a></p>";
        }
        InitText();
    }

    /**
     * Passes null through instead of encoding it, and escapes characters such as <, > and & in
     * every other case.
     */
    private static String htmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Initialize Main text
     */
    private void InitText() {
        // Rereads the font size before the text and title are set, so both use the current value.
        FontSize = Function.GetFontSize(this); // Get FontSize
        removeMediaPlayer();// Remove Media Player
        setRSSContentText();// set text
        setTitleText(); // set Title
    }

    private void setTitleText() {
        TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.contenttitle);
        txtTitle.setText(Title);
        txtTitle.setTextSize(FontSize);
    }

    private void setRSSContentText() {
        TextView txtContent = (TextView) findViewById(R.id.contenttext);
        txtContent.setText(Html.fromHtml(RSSStory));
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        // The last movement method set is the one kept. LinkMovementMethod lets the anchor be
        // tapped and still scrolls the text.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setTextSize(FontSize);
    }

    private void removeMediaPlayer() {
        // The content layout also holds a media player, which an RSS item does not use.
        RelativeLayout lyMediaPlayer = (RelativeLayout) findViewById(R.id.mediaplayer);
        lyMediaPlayer.setVisibility(View.GONE);
    }

    protected void onResume() {
        super.onResume();

        // Runs InitText again so a font size changed in Setting applies when the user returns.
        InitText();

    }

    /**
     * Option Menu
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menu);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.optionmenu_setting);

        if (item != null) {
            item.setTitle(PersianReshape.reshape(this.getResources()
                .getString(R.string.optionmenusetting)));
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
        case R.id.optionmenu_setting:
            Intent settingIntent = new Intent(RSSContent.this, Setting.class);
            startActivity(settingIntent);
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

}
