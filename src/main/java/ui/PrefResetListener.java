package ui;

import android.content.DialogInterface;

import settings.Preferences;
import settings.SettingsFragment;

/**
 * A dialog's reset button: removes the saved preference of its kind (1: locale_pref) and brings
 * the activity back without it.
 */
public final class PrefResetListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final SettingsFragment fragment;

   public PrefResetListener(int kind, SettingsFragment fragment) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Preferences preferences = Preferences.requireInstance();
      if (this.kind == 1) {
         preferences.prefs.edit().remove("locale_pref").apply();
      }

      this.fragment.requireActivity().recreate();
   }
}
