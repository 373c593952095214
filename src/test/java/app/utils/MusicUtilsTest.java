/*
 * Tests the MusicUtils helpers that depend on preferences, dialogs and the album map, using a
 * fixed song whose strings Ar, Al, Song, a.b.mp3 and Dir/ recur in the checks. Dialog tests launch
 * MainActivity, open a dialog through MusicUtils and press a button through click, which idles the
 * main looper so the button's posted work finishes before the assertions.
 */
package app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.iven.musicplayergo.models.Music;
import com.walkertech.equalizermasterpro.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import albums.Album;
import app.state.AppHolder;
import player.PlayerState;
import settings.Preferences;
import ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsTest {
   /**
    * Duration 185000 ms formats as 03:05; the last argument, 0 here, is the elapsed part that is
    * shown when nonzero.
    */
   private final Music song = new Music("Ar", "Al", "Song", "a.b.mp3", "Dir/", "0", 1L, 2L, 185000, 0);

   /**
    * Clears both singletons so state does not carry over between tests; songText builds
    * Preferences itself, while the others get it by launching MainActivity.
    */
   @Before
   public void reset() {
      AppHolder.instance = null;
      Preferences.instance = null;
   }

   private MainActivity launch() {
      return Robolectric.buildActivity(MainActivity.class).setup().get();
   }

   private AlertDialog click(int button) {
      AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
      dialog.getButton(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      return dialog;
   }

   private void visual(String value) {
      Preferences.instance.prefs.edit().putString("song_visual_pref", value).commit();
   }

   @Test
   public void songText() {
      Preferences.instance = new Preferences(RuntimeEnvironment.getApplication());
      assertEquals("Song", MusicUtils.getSongTitle(song));
      visual("1");
      // With song_visual_pref set to 1, the title becomes the file name without its extension.
      assertEquals("a.b", MusicUtils.getSongTitle(song));
      assertEquals(".hidden", MusicUtils.removeExtension(".hidden"));
      assertEquals("03:05", MusicUtils.getDurationSpanned(RuntimeEnvironment.getApplication(), song).toString());
      Music resumed = new Music(null, null, null, null, null, null, 1L, 2L, 185000, 100000);
      assertEquals("01:40 / 03:05", MusicUtils.getDurationSpanned(RuntimeEnvironment.getApplication(), resumed).toString());
      // Under an hour the true flags give minutes and seconds with letters; 3665000 ms gives
      // 01:01:05, and the false flags drop the seconds.
      assertEquals("02m:05s", MusicUtils.toFormattedDuration(125000, true, true));
      assertEquals("01:01:05", MusicUtils.toFormattedDuration(3665000, true, true));
      assertEquals("01h:01m", MusicUtils.toFormattedDuration(3665000, false, false));
      assertEquals("13 Sep 2020", MusicUtils.toFormattedDate(1600000000));
   }

   @Test
   public void sortingDialogSavesAndResets() {
      MainActivity activity = launch();
      MusicUtils.showSaveSortingDialog(activity, "Al", "1", 3);
      click(DialogInterface.BUTTON_POSITIVE);
      // The positive button stored 3 for key 1, and key 2 has no stored value.
      assertEquals(3, MusicUtils.getSongsSorting(song, "1"));
      assertEquals(0, MusicUtils.getSongsSorting(song, "2"));
      String[][] saved = {{"Al", "1"}, {"Dir/", "2"}, {"Al", "0"}};
      for (int i = 0; i < 3; i++) {
         MusicUtils.showSaveSortingDialog(activity, saved[i][0], saved[i][1], 5 + i);
         // The negative button also stores the value, here for the name and key in saved[i].
         click(DialogInterface.BUTTON_NEGATIVE);
         assertEquals(5 + i, MusicUtils.getSongsSorting(song, saved[i][1]));
      }
      assertEquals(5, MusicUtils.findSorting("Al", "1").sorting);
      visual("1");
      // Once song_visual_pref is 1, the entry for Al is no longer found, so key 1 falls back to
      // the 3 from the positive button and key 0 gives 0.
      assertNull(MusicUtils.findSorting("Al", "1"));
      assertEquals(3, MusicUtils.getSongsSorting(song, "1"));
      assertEquals(0, MusicUtils.getSongsSorting(song, "0"));
      MusicUtils.showSaveSortingDialog(activity, "Al", "1", 9);
      AlertDialog dialog = click(DialogInterface.BUTTON_NEUTRAL);
      assertEquals(activity.getString(R.string.sorting_pref_reset_neutral), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
      assertNull(Preferences.instance.getSortings());
      assertEquals(0, MusicUtils.getSongsSorting(song, "1"));
   }

   @Test
   public void albumsAndSongs() {
      List<Music> first = Arrays.asList(new Music("Ar", "A1", null, null, null, null, 7L, 2L, 0, 0));
      List<Music> second = Arrays.asList(new Music("Ar", "Al", null, null, null, null, 1L, 3L, 0, 0), song);
      Album a1 = new Album("A1", first);
      Map<String, List<Album>> map = Map.of("Ar", Arrays.asList(a1, new Album("Al", second)));
      // findAlbum returns the album with its index; an unknown album falls back to the artist's
      // first album at index 0, and an unknown artist throws.
      assertEquals(1, MusicUtils.findAlbum("Ar", "Al", map).getSecond());
      assertSame(a1, MusicUtils.findAlbum("Ar", "X", map).getFirst());
      assertEquals(0, MusicUtils.findAlbum("Ar", "X", map).getSecond());
      assertThrows(NullPointerException.class, () -> MusicUtils.findAlbum("No", "Al", map));
      assertSame(second, MusicUtils.getAlbumSongs("Ar", "Al", map));
      assertNull(MusicUtils.getAlbumSongs("No", "Al", map));
      PlayerState.Companion.getInstance().currentSong = song;
      assertEquals(1, MusicUtils.getCurrentAlbumPosition("Ar", map));
      assertEquals(-1, MusicUtils.getCurrentAlbumPosition("No", map));
      // The entry at index 0 shares artist, album and first id with song but is not matched.
      assertEquals(1, MusicUtils.indexOfSong(second, song));
      assertEquals(-1, MusicUtils.indexOfSong(first, song));
      // A set holding Dir/, Al or Ar filters the song; Song and a.b.mp3 do not.
      assertTrue(MusicUtils.isFiltered(song, Set.of("Dir/")));
      assertTrue(MusicUtils.isFiltered(song, Set.of("Al")));
      assertTrue(MusicUtils.isFiltered(song, Set.of("Ar")));
      assertFalse(MusicUtils.isFiltered(song, Set.of("Song", "a.b.mp3")));
   }

   @Test
   public void clearFavoritesAtOnceOrAfterYes() {
      MainActivity activity = launch();
      Preferences prefs = Preferences.instance;
      prefs.setFavorites(Arrays.asList(song));
      prefs.prefs.edit().putBoolean("ask_for_removal_pref", false).commit();
      // With ask_for_removal_pref false the favorites are removed at once; with true they stay
      // until the dialog's positive button is pressed.
      MusicUtils.clearFavorites(activity);
      assertFalse(prefs.prefs.contains("favorite_songs_pref"));
      prefs.setFavorites(Arrays.asList(song));
      prefs.prefs.edit().putBoolean("ask_for_removal_pref", true).commit();
      MusicUtils.clearFavorites(activity);
      assertTrue(prefs.prefs.contains("favorite_songs_pref"));
      AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);
      assertEquals(activity.getString(R.string.favorites), ((TextView)dialog.findViewById(R.id.alertTitle)).getText().toString());
      assertFalse(prefs.prefs.contains("favorite_songs_pref"));
   }
}
