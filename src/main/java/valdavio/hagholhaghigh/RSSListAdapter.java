/*
 * Lets ArrayAdapter inflate each news row, then overwrites the text it set with the item's
 * reshaped title and applies the fixed size.
 */
package valdavio.hagholhaghigh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The news rows (layout rssrow): each item's title, reshaped, at the given font size.
 */
public class RSSListAdapter extends ArrayAdapter<RssItem> {

    private final int fontSize;

    public RSSListAdapter(Context context, ArrayList<RssItem> items, int fontSize) {
        super(context, R.layout.rssrow, R.id.rssmenutext, items);
        this.fontSize = fontSize;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextViewPlus text = (TextViewPlus) row.findViewById(R.id.rssmenutext);
        // ArrayAdapter fills the row from toString, which RssItem does not override, so the title
        // must be set here.
        text.setText(PersianReshape.reshape(getItem(position).getTitle()));
        text.setTextSize(fontSize);
        return row;
    }
}
