package ui;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.iven.musicplayergo.models.Sorting;

import defaults.SortingDefaults;
import settings.Preferences;

/**
 * No of the sorting dialog: saves the sorting for this list alone, under the current songs
 * visualization, as findSorting reads it.
 */
public final class SortingCancelAction implements DialogInterface.OnClickListener {
   public final String name;
   public final String launchedBy;
   public final int sorting;

   public SortingCancelAction(FragmentActivity activity, String name, String launchedBy, int sorting) {
      this.name = name;
      this.launchedBy = launchedBy;
      this.sorting = sorting;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Preferences preferences = Preferences.requireInstance();
      SortingDefaults.save(new Sorting(this.name, this.launchedBy, preferences.getSongsVisualization(), this.sorting));
   }
}
