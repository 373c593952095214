/*
 * Queues 60 songs with the current one at 30, launches MainActivity and reads where MainFragment's
 * list lands after each scroll. The shared manager field lets first run a task, idle the main
 * looper so the scroll is laid out, and report the first visible position.
 */
package ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iven.musicplayergo.models.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import player.PlayerState;

@RunWith(RobolectricTestRunner.class)
public class ScrollToPositionTaskTest {
   private LinearLayoutManager manager;

   @Test
   public void scrollsToTheSavedIndexThenToTheStartedSong() {
      app.state.AppHolder.instance = null;
      settings.Preferences.instance = null;
      PlayerState ps = PlayerState.Companion.getInstance();
      for (long id = 0; id < 60; id++) {
         ps.queueSongs.add(new Music(null, null, "", null, null, null, id, 1L, 0L, 0L));
      }
      ps.currentSong = ps.queueSongs.get(30);
      MainFragment fragment = (MainFragment)Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager().findFragmentByTag("f0");
      manager = (LinearLayoutManager)fragment.binding.recyclerView.getLayoutManager();
      // With no task run, the list starts at 3 after launch.
      assertEquals(3, first(() -> {}));
      fragment.preferences().prefs.edit().putInt("color_primary_pref", 7).apply();
      // The task built from the layout manager scrolls to 7, the int just stored under
      // color_primary_pref.
      assertEquals(7, first(new ScrollToPositionTask(manager, 0, fragment)));
      ps.isQueueStarted = true;
      // Once the queue has started, the task built from the player state scrolls to the current
      // song at 30.
      assertEquals(30, first(new ScrollToPositionTask(ps, 1, fragment.binding)));
   }

   private int first(Runnable task) {
      task.run();
      ShadowLooper.idleMainLooper();
      return manager.findFirstVisibleItemPosition();
   }
}
