/*
 * Lists downloaded RSS items and opens one in RSSContent when tapped. The item list arrives as the
 * "data" extra. The list title is chosen by the "posParam" value inside the nested Bundle, used as
 * an index into HagholHaghigh.contenttitle. The adapter is rebuilt in onResume so font size
 * changes apply.
 */
package valdavio.hagholhaghigh;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;

public class RSSReader extends ListActivity {

    private RSSListAdapter adapter;
    /**
     * Replaced by the list from the launching intent. Its order matches the adapter's rows, so a
     * row position indexes it directly.
     */
    public ArrayList<RssItem> _PostList = new ArrayList<RssItem>();
    Intent i;
    ListView list;
    public final String RSSFEEDOFCHOICE = "http://news.example/rssfa-ir.xml";
    public final String tag = "RSSReader";
    Integer pos = 0;
    Integer FontSize = 16;

    public void onCreate(Bundle icicle) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        setContentView(R.layout.rsslist);
        UpdateDisplay();
    }

    private void getClickedItem() {
        i = getIntent();
        Bundle b = i.getBundleExtra("valdavio.hagholhaghigh.RSSReader");
        // getBundleExtra returns null when the Bundle is absent, and the getInt call would then
        // throw.
        pos = b.getInt("posParam");
    }

    private void UpdateDisplay() {
        getClickedItem();
        // An unchecked cast of the serializable extra that HagholHaghigh put under "data".
        _PostList = (ArrayList<RssItem>) i.getSerializableExtra("data");
        InitText();
    }

    private void InitText() {
        FontSize = Function.GetFontSize(this); // Get FontSize
        // Builds a new adapter over the same list, so rows pick up the current font size.
        adapter = new RSSListAdapter(RSSReader.this, _PostList, FontSize);
        setListAdapter(adapter);
        setTitleText(); // set Title
    }

    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent itemintent = new Intent(this, RSSContent.class);
        pos = itemintent.getIntExtra("posParam", 0);
        Bundle b = new Bundle();
        // The title comes from the tapped row's text view, as the adapter rendered it, rather than
        // from the RssItem.
        b.putString("title", ((TextViewPlus) v.findViewById(R.id.rssmenutext)).getText()
            .toString());
        // The other three fields come from the list entry at the same position. RSSContent reads
        // the pubdate for its date line.
        b.putString("description", _PostList.get(position).getDescription());
        b.putString("link", _PostList.get(position).getUrl());
        b.putString("pubdate", _PostList.get(position).getPubDate());
        itemintent.putExtra("valdavio.hagholhaghigh.RSSContent", b);
        startActivity(itemintent);
    }

    private void setTitleText() {
        // Reads the main menu's static title array. It holds the clicked entry only if
        // HagholHaghigh.onCreate has run in this process.
        String contentTitle = HagholHaghigh.contenttitle[pos];
        TextViewPlus txtTitle = (TextViewPlus) findViewById(R.id.rsslisttitle);
        txtTitle.setText(contentTitle);
        txtTitle.setTextSize(FontSize);
    }

    protected void onResume() {
        super.onResume();
        // The position is reread and the adapter rebuilt on each resume. On first launch the
        // adapter is therefore built twice, once from onCreate and once here.
        getClickedItem();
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
            Intent settingIntent = new Intent(RSSReader.this, Setting.class);
            startActivity(settingIntent);
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
