/*
 * Loads the preference screen from XML, then gives the fontsize and updatechecker entries reshaped
 * Persian titles; both keys must exist in that XML, since findPreference returns null otherwise.
 */
package valdavio.hagholhaghigh;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the font size of every screen and the update checker.
 */
public class Setting extends PreferenceActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("fontsize").setTitle(
            PersianReshape.reshape(getString(R.string.optionmenusettingfontsize)));
        findPreference("updatechecker").setTitle(
            PersianReshape.reshape(getString(R.string.optionmenusettingupdatechecker)));
    }
}
