/*
 * Saves the sorting chosen when the dialog was built, with no name and no songs visualization,
 * which is the form getDefaultSorting looks for. SortingDefaults.save replaces an earlier default
 * saved for the same launchedBy.
 */
package dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.iven.musicplayergo.models.Sorting;

import defaults.SortingDefaults;

/**
 * Yes of the sorting dialog: saves the sorting as the default for launchedBy.
 */
public final class SaveSortingListener implements DialogInterface.OnClickListener {
   public final String launchedBy;
   public final int sorting;

   public SaveSortingListener(FragmentActivity activity, String launchedBy, int sorting) {
      this.launchedBy = launchedBy;
      this.sorting = sorting;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The null name keeps this entry apart from the sortings saved for single lists.
      SortingDefaults.save(new Sorting(null, this.launchedBy, null, this.sorting));
   }
}
