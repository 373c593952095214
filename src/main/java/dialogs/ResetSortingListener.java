package dialogs;

import android.content.DialogInterface;

import settings.Preferences;

/**
 * Neutral button of the sorting dialog: drops every saved sorting.
 */
public final class ResetSortingListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      Preferences.requireInstance().setSortings(null);
   }
}
