/*
 * Drives the queue logic of MusicUtils through the shared PlayerState singleton, with
 * Robolectric's media player shadow playing fake songs and the main looper advanced to move the
 * playback position. Helpers register a song, start it, or queue it and summarize the queue as one
 * string of size, flags and stored preference keys, which the tests compare as a whole.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.state.AppHolder;
import app.utils.MusicUtils;

import com.iven.musicplayergo.models.Music;
import com.walkertech.equalizermasterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import settings.Preferences;
import ui.MainActivity;
import ui.MainFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerStateTest {
   private PlayerState ps;

   @Before
   public void setUp() {
      AppHolder.instance = null;
      ps = PlayerState.Companion.getInstance();
      Preferences.instance = new Preferences(ps.context = RuntimeEnvironment.getApplication());
   }

   private Music song(long id) {
      // Registers a 60000 ms media entry for the song's content URI so the shadow player has media
      // to prepare.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ps.context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)), new ShadowMediaPlayer.MediaInfo(60000, 0));
      return new Music(null, null, "S" + id, null, null, null, id, 1L, 0L, 0L);
   }

   private Music play(long id, long ms) {
      ps.isPlay = true;
      ps.initMediaPlayer(ps.currentSong = song(id), false);
      // Advancing the main looper by ms moves the playback position by the same amount, as the
      // 1500 and 2000 checks below show.
      ShadowLooper.idleMainLooper(ms);
      return ps.currentSong;
   }

   private String queue(Music song) {
      if (song != null) {
         ps.queueSongs.add(song);
         // Writing both keys lets the summary show whether clearing the queue removed them.
         Preferences.instance.prefs.edit().putString("is_queue_pref", "").putString("queue_songs_pref", "").apply();
      }
      return ps.queueSongs.size() + " " + ps.isQueue + ps.isQueueStarted + Preferences.instance.prefs.getAll().keySet();
   }

   @Test
   public void prepareQueueSavesTheSongPlayingOnce() {
      Music a = play(1, 1000);
      MusicUtils.prepareQueue(ps);
      Music saved = ps.songBeforeQueue;
      // The saved song keeps the 1000 ms it reached, and the queue is entered with restore not
      // offered.
      assertEquals("S1 1000truefalse", saved.title + " " + saved.startFrom + ps.isQueue + ps.canRestoreQueue);
      ps.queueSongs.add(a);
      MusicUtils.prepareQueue(ps);
      // A second call leaves the first saved song in place.
      assertTrue(saved == ps.songBeforeQueue && !ps.canRestoreQueue);
      PlayerState fresh = new PlayerState();
      fresh.queueSongs.add(a);
      fresh.isQueueStarted = true;
      MusicUtils.prepareQueue(fresh);
      // On a fresh state, restore is offered only while the queue has not started.
      assertTrue(fresh.isQueue && !fresh.canRestoreQueue);
      fresh.isQueueStarted = false;
      MusicUtils.prepareQueue(fresh);
      assertTrue(fresh.canRestoreQueue);
   }

   @Test
   public void rowTapPlaysTheQueueSong() {
      ps.queueSongs.add(song(1));
      ps.queueSongs.add(song(2));
      ps.canRestoreQueue = ps.isSongFromPrefs = true;
      MusicUtils.startSongFromQueue(ps, null);
      // A null song leaves every flag as it was.
      assertTrue(ps.canRestoreQueue && !ps.isQueueStarted);
      ((MainFragment)Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager().findFragmentByTag("f0")).binding.recyclerView.getChildAt(1).performClick();
      assertSame(ps.queueSongs.get(1), ps.currentSong);
      assertTrue(ps.isPlay && ps.isQueueStarted && !ps.canRestoreQueue && !ps.isSongFromPrefs);
      ShadowLooper.idleMainLooper(1500);
      assertEquals(1500, ps.getPlayerPosition());
      MusicUtils.startSongFromQueue(ps, song(1));
      // A new Music with id 1 plays the queued object at index 0, not the instance that was passed
      // in.
      assertSame(ps.currentSong, ps.queueSongs.get(0));
   }

   @Test
   public void clearQueueAsksAndGoesBackToTheSongBefore() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      Music b = song(2);
      queue(b);
      ps.isQueue = true;
      for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
         // On the second pass this shows that the negative button left the queue and keys
         // untouched.
         assertEquals("1 truefalse[is_queue_pref, queue_songs_pref]", queue(null));
         MusicUtils.clearQueue(activity);
         AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
         assertEquals("Queue", ((TextView)dialog.findViewById(R.id.alertTitle)).getText().toString());
         dialog.getButton(button).performClick();
         ShadowLooper.idleMainLooper();
      }
      // Positive empties the queue, clears both flags and removes both keys.
      assertEquals("0 falsefalse[]", queue(null));
      Preferences.instance.prefs.edit().putBoolean("ask_for_removal_pref", false).apply();
      play(1, 2000);
      queue(b);
      MusicUtils.prepareQueue(ps);
      MusicUtils.startSongFromQueue(ps, b);
      MusicUtils.clearQueue(activity);
      ShadowLooper.idleMainLooper();
      assertEquals("0 falsefalse[ask_for_removal_pref]", queue(null));
      // Without the prompt the queue clears at once, and the song playing before the queue resumes
      // at its 2000 ms position.
      assertEquals("S1 2000", ps.currentSong.title + " " + ps.getPlayerPosition());
   }
}
