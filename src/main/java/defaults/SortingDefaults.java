package defaults;

import com.iven.musicplayergo.models.Sorting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import settings.Preferences;

/**
 * The sortings that apply where a list has none of its own: the one saved as the default for who
 * launched the list (kept in the saved sortings with no name), else the built-in one.
 */
public final class SortingDefaults {
   public static final int DEFAULT_SORTING = 0;

   private SortingDefaults() {}

   public static Sorting getDefaultSorting(String launchedBy) {
      List<Sorting> sortings = Preferences.requireInstance().getSortings();
      if (sortings != null) {
         for (Sorting sorting : sortings) {
            if (sorting.name == null && Objects.equals(sorting.launchedBy, launchedBy)) {
               return sorting;
            }
         }
      }

      return null;
   }

   public static int getDefaultSortingValue() {
      return DEFAULT_SORTING;
   }

   /**
    * Saves sorting in place of the one saved before for the same name, launchedBy and songs
    * visualization.
    */
   public static void save(Sorting sorting) {
      Preferences preferences = Preferences.requireInstance();
      List<Sorting> sortings = new ArrayList<>();
      List<Sorting> saved = preferences.getSortings();
      if (saved != null) {
         for (Sorting item : saved) {
            if (!Objects.equals(item.name, sorting.name) || !Objects.equals(item.launchedBy, sorting.launchedBy) || !Objects.equals(item.songVisualization, sorting.songVisualization)) {
               sortings.add(item);
            }
         }
      }

      sortings.add(sorting);
      preferences.setSortings(sortings);
   }
}
