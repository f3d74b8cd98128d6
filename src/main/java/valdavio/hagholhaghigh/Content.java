/*
 * Shows one text page started from the main menu. onCreate reads the title and the index posParam
 * from the starting Intent. Every onResume then fills the title and text views at the size saved
 * in Setting, so a size changed there shows on return. The text comes from
 * HagholHaghigh.contenttext at that index, reshaped. The options menu opens Setting, and a
 * subclass swaps the layout and view ids in its constructor, before onCreate reads them.
 */
package valdavio.hagholhaghigh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

/**
 * A content page: the menu item's title and its text from contenttext.
 */
public class Content extends Activity {

    Integer FontSize = 16;
    /**
     * Index into contenttext; 0 when the Intent has no posParam.
     */
    Integer pos = 0;
    String Title;
    // About shows the same on its own layout
    int layout = R.layout.content;
    /**
     * View ids that InitText looks up; they must exist in the layout chosen above, or the lookups
     * give null.
     */
    int titleId = R.id.contenttitle;
    int textId = R.id.contenttext;

    public void onCreate(Bundle savedInstanceState) {
        // The title bar must be dropped before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Title = getIntent().getStringExtra("title");
        pos = getIntent().getIntExtra("posParam", 0);
    }

    /**
     * Initialize title and text at the saved font size
     */
    private void InitText() {
        FontSize = Function.GetFontSize(this); // Get FontSize
        TextViewPlus txtTitle = (TextViewPlus) findViewById(titleId);
        txtTitle.setText(Title);
        txtTitle.setTextSize(FontSize);
        TextViewPlus txtContent = (TextViewPlus) findViewById(textId);
        txtContent.setText(PersianReshape.reshape(HagholHaghigh.contenttext[pos]));
        txtContent.setTextSize(FontSize);
    }

    protected void onResume() {
        super.onResume();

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
            Intent settingIntent = new Intent(this, Setting.class);
            startActivity(settingIntent);
            returnValue = true;
            break;
        default:
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
