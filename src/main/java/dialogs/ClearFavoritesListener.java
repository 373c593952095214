/*
 * Passes clear as true to the activity's onFavoritesUpdated, which then removes the saved
 * favourites; the dialog and which button was pressed are ignored.
 */
package dialogs;

import android.content.DialogInterface;

import ui.MainActivity;

/**
 * Yes of the favourites dialog: clears the saved favourites.
 */
public final class ClearFavoritesListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;

   public ClearFavoritesListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.onFavoritesUpdated(true);
   }
}
