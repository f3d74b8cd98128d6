/*
 * Lets ArrayAdapter inflate each row and set its title in menutext, then sets the size given at
 * construction on every row, recycled ones included, so a new size needs a new adapter.
 */
package valdavio.hagholhaghigh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The main menu's rows (layout row) at the given font size.
 */
public class MainListAdapter extends ArrayAdapter<String> {

    private final int fontSize;

    public MainListAdapter(Context context, String[] titles, int fontSize) {
        super(context, R.layout.row, R.id.menutext, titles);
        this.fontSize = fontSize;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextViewPlus) row.findViewById(R.id.menutext)).setTextSize(fontSize);
        return row;
    }
}
