/*
 * Runs the app's main menu: a full-screen list of titles from the menutext array, each reshaped
 * with PersianReshape, drawn by MainListAdapter at the user's font size. A tap on position 12
 * downloads an RSS feed on a background thread, parses it with SAX into PostList and hands that
 * list to RSSReader. Position 13 opens About, and every other position opens Content. The last two
 * pass the tapped title and position as extras. The titles sit in a static array that RSSReader
 * reads by index, so onCreate must have run before that read.
 */
package valdavio.hagholhaghigh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HagholHaghigh extends Activity {

    /**
     * Static so RSSReader can read a title by index. It stays null until onCreate fills it from
     * resources.
     */
    public static String[] contenttext;
    public static String[] contenttitle;
    private MainListAdapter mainlistadapter;
    /**
     * Filled by RSSHandler on the download thread and cleared before each parse. It is then sent
     * whole to RSSReader as the "data" extra.
     */
    public ArrayList<RssItem> PostList = new ArrayList<RssItem>();
    private ListView lvmain;
    /**
     * The default of 16 is replaced by Function.GetFontSize each time InitText runs.
     */
    Integer FontSize = 16;
    /**
     * Set on every tap and read later in onPostExecute to choose the title sent to RSSReader. The
     * download only starts from position 12, so it holds 12 then unless another tap lands first.
     */
    Integer ClickedItemPosition = 0;
    private ProgressDialog progressDialog;
    private UpdateChecker updateChecker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        Function.makeSunDir(this);
        UpdateChecking(this);
        
        contenttitle = this.getResources().getStringArray(R.array.menutext);
        contenttext = this.getResources().getStringArray(R.array.contenttext);
        // Only the titles are reshaped, in place. contenttext is kept as loaded.
        for (int i = 0; i < contenttitle.length; i++) {
            contenttitle[i] = PersianReshape.reshape(contenttitle[i]);
        }
        
        // InitText assigns lvmain, so it must run before the click listener is attached to it.
        InitText();
        lvmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {

                ClickedItemPosition = position; // get CLicked Item Position

                // These hard-coded positions are the 13th and 14th entries of the menutext array.
                // Reordering that array changes which rows open the feed and About.
                if ((position == 12) || (position == 13)) { // RSS Reader Or
                                                            // About
                    
                    if(position == 12) { //RSS Reader
                        // Connectivity is checked first. Without it the user gets a dialog that
                        // can open the wireless settings instead of starting a download that would
                        // fail.
                        if (Function.isInternetAvailable(HagholHaghigh.this)) {
							try
							{
								// The progress dialog opens before the task starts. onPostExecute
								// dismisses it on both the error and the success path.
								progressDialog = Function.pleaseWait(HagholHaghigh.this,PersianReshape.reshape(HagholHaghigh.this.getResources().getString(R.string.pleasewait)),0,false);
								// execute runs doInBackground off the UI thread and then
								// onPostExecute back on it.
								new DownloadRSSFeed().execute("http://news.example/rssfa-ir.xml");
							}
							catch(Exception ex){}
                        }
                        else //internet not available
                        {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(HagholHaghigh.this);
                            alertDialog.setTitle(PersianReshape.reshape(HagholHaghigh.this.getResources().getString(R.string.error)));
                            alertDialog.setMessage(PersianReshape.reshape(HagholHaghigh.this.getResources().getString(R.string.wannanetwork)));
                            alertDialog.setIcon(R.drawable.ic_dialog_warning);
                            alertDialog.setPositiveButton(PersianReshape.reshape(HagholHaghigh.this.getResources().getString(R.string.yes)),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                                try {
                                                    // Opens the system wireless settings. Any exception
                                                    // thrown while starting it is swallowed.
                                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                                    startActivity(intent);
                                                } catch (Exception x) {}
                                    }
                            });
                            alertDialog.setNegativeButton(PersianReshape.reshape(HagholHaghigh.this.getResources().getString(R.string.no)),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int which) {
                                        dialog.cancel();
                                    }
                            });
                            alertDialog.show();
                        }
                    }
                    else if (position == 13) { // About
                        try {
                            Intent i = new Intent(HagholHaghigh.this, About.class);
                            // About and Content both receive the same two extras: the reshaped
                            // title and the tapped position.
                            i.putExtra("title", contenttitle[position]);
                            i.putExtra("posParam", position);
                            startActivity(i);
                        } catch (Exception ex) {}
                    }
                } else { //other menus
                    try {
                        Intent i = new Intent(HagholHaghigh.this, Content.class);
                        i.putExtra("title", contenttitle[position]);
                        i.putExtra("posParam", position);
                        startActivity(i);
                    } catch (Exception ex) {}

                }
            }
        });

    }

    /**
     * Load Content text
     */
    private void InitText() {
        // The adapter is rebuilt on each call, so a font size changed in Setting shows up when
        // onResume calls this again. On a first launch it runs twice, once from onCreate and once
        // from onResume.
        FontSize = Function.GetFontSize(this); // Get FontSize
        mainlistadapter = new MainListAdapter(HagholHaghigh.this, contenttitle, FontSize);
        lvmain = (ListView) findViewById(R.id.mainlist);
        lvmain.setAdapter(mainlistadapter);

    }

    protected void onResume() {
        super.onResume();

        InitText();

    }

    protected void onStop() {
        super.onStop();

        try {
            // updateChecker stays null when the updatechecker preference is off; the catch covers
            // that case as well as any failure to unregister.
            updateChecker.unRegisterReceiver();
        } catch (Exception ex) {}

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
            // The title is reshaped every time the menu is about to show. The inflated menu XML
            // holds the unshaped text.
            item.setTitle(PersianReshape.reshape(this.getResources().getString(R.string.optionmenusetting)));
        }
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
        // Only the settings item is handled here; other items go to the framework default.
        case R.id.optionmenu_setting:
            Intent settingIntent = new Intent(HagholHaghigh.this, Setting.class);
            startActivity(settingIntent);
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Update Checker System
     */
    public void UpdateChecking(Context context){
        // Auto-update checking defaults to on when the preference was never saved. The null guard
        // creates at most one checker per activity instance.
        boolean boolAutoUpdate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("updatechecker", true);
        if (boolAutoUpdate)
            if (updateChecker == null)
                updateChecker = new UpdateChecker(HagholHaghigh.this);
    }

    /**
     * RSS Reader Click Reader Handler
     */
    class DownloadRSSFeed extends AsyncTask<String, Void, String> {
        /**
         * Returns "" when parsing succeeds and null when parseContent reports failure.
         * onPostExecute treats null as the error signal.
         */
        protected String doInBackground(String... urls) {
            HagholHaghigh.SAXHelper sh = null;
            try {
                sh = new HagholHaghigh.SAXHelper(urls[0]);
            } catch (MalformedURLException e) {}
            // drop items of an earlier download so they are not shown twice
            PostList.clear();
            // parseContent returns null on any exception, such as no network, an HTTP error or
            // malformed XML, and that null becomes the task's null result.
            return sh.parseContent("") == null ? null : "";
        }

        /**
         * Runs on the UI thread, so it can show a Toast and start an activity.
         */
        protected void onPostExecute(String feed) {
            // On failure the dialog is closed, a reshaped error toast appears and no activity is
            // started.
            if (feed == null) {
                progressDialog.dismiss();
                Toast.makeText(HagholHaghigh.this, PersianReshape.reshape(getResources().getString(R.string.error)), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // start a new activity to show these rows
                Intent i = new Intent(HagholHaghigh.this, RSSReader.class);
                Bundle b = new Bundle();
                // The list goes in as a serializable extra. The title and position go in a nested
                // Bundle whose key, "valdavio.hagholhaghigh.RSSReader", is the one RSSReader reads
                // back.
                i.putExtra("data", PostList);
                b.putString("title", contenttitle[ClickedItemPosition]);
                b.putInt("posParam", ClickedItemPosition);
                i.putExtra("valdavio.hagholhaghigh.RSSReader", b);
                startActivity(i);
            } catch (Exception ex) {
            	ex.printStackTrace();
			}
            
            // Launch errors are caught and printed above, so the dialog is dismissed even when
            // startActivity throws.
            progressDialog.dismiss();
        }
    }

    /**
     * Builds RssItem objects from SAX events. Text is gathered into chars between tags, and each
     * closing tag it knows copies that text into currentPost. A closing item tag appends
     * currentPost to PostList and starts a new one. Title or link elements that appear before the
     * first item are written into currentPost too. They carry into the first item unless that item
     * sets its own.
     */
    public class RSSHandler extends DefaultHandler {

        private RssItem currentPost = new RssItem();
        StringBuffer chars = new StringBuffer();

        public void startElement(String uri, String localName, String qName,
            Attributes atts) {
            // Resetting at each start tag means chars holds only the text since the most recent
            // opening tag. For <title>Hi</title> endElement sees "Hi".
            chars = new StringBuffer();
        }

        public void endElement(String uri, String localName, String qName)
            throws SAXException {
            // Matching uses the local name, ignoring case, so a prefixed element such as
            // media:thumbnail matches "thumbnail".
            if (localName.equalsIgnoreCase("title"))
                currentPost.setTitle(chars.toString());
            else if (localName.equalsIgnoreCase("description"))
                currentPost.setDescription(chars.toString());
            else if (localName.equalsIgnoreCase("pubDate"))
                currentPost.setPubDate(chars.toString());
            else if (localName.equalsIgnoreCase("thumbnail"))
                currentPost.setThumbnail(chars.toString());
            else if (localName.equalsIgnoreCase("item")) {

            } else if (localName.equalsIgnoreCase("link")) {
                currentPost.setUrl(chars.toString());
            }

            // This check comes after the field assignments, so a finished item is stored with
            // every field set inside it.
            if (localName.equalsIgnoreCase("item")) {
                PostList.add(currentPost);
                currentPost = new RssItem();
            }
        }

        public void characters(char[] ch, int start, int length) {
            // SAX may split one element's text across several calls, so the pieces are appended
            // rather than replaced.
            chars.append(new String(ch, start, length));
        }
    }

    class SAXHelper {

        public HashMap<String, String> userList = new HashMap<String, String>();
        private URL url;

        public SAXHelper(String url) throws MalformedURLException {
            // Throws MalformedURLException when the string is not a valid URL.
            this.url = new URL(url);
        }

        /**
         * Parsing fills PostList through the handler as a side effect. The returned handler is
         * non-null only when the download and the parse both complete without an exception.
         */
        public RSSHandler parseContent(String parseContent) {

            RSSHandler handler = new RSSHandler();
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // RSSHandler reads local names, which only a namespace-aware parser reports
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // do not resolve external entities of the downloaded feed
                try {
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                }
                xr.setContentHandler(handler);
                InputStream in = url.openStream();
                try {
                    xr.parse(new InputSource(in));
                } finally {
                    // The stream is closed in finally, even when parse throws partway through.
                    in.close();
                }
            } catch (Exception e) {
                // no feed, or a broken one: the caller tells the user
                return null;
            }
            return handler;
        }
    }

}
