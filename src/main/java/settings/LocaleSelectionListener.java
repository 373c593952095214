package settings;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Map;

/**
 * A row of the language dialog: row N saves the code of entry N of locales under locale_pref and
 * brings the activity back in that locale.
 */
public final class LocaleSelectionListener implements DialogInterface.OnClickListener {
   public final Map<String, String> locales;
   public final SettingsFragment fragment;

   public LocaleSelectionListener(Map<String, String> locales, SettingsFragment fragment) {
      this.locales = locales;
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Preferences preferences = Preferences.requireInstance();
      String code = new ArrayList<>(this.locales.keySet()).get(which);
      preferences.prefs.edit().putString("locale_pref", code).apply();
      this.fragment.requireActivity().recreate();
   }
}
