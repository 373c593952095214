/*
 * Checks cover loading and the process-wide holder. loadCover reports a bitmap and a success flag
 * once covers_pref is on, and the image loader is cached. AppHolder hands the same instance to two
 * threads.
 */
package app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import app.state.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.PlayerState;
import settings.Preferences;

@RunWith(RobolectricTestRunner.class)
public class CoversAndAppStateTest {
   private final Application app = RuntimeEnvironment.getApplication();

   @Test
   public void coverOrErrorReachesCallback() throws Exception {
      MusicUtils.imageLoader = null;
      Preferences.instance = new Preferences(app);
      // Album 7's art URI is served from a platform star drawable, so a real bitmap can be
      // decoded.
      shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://media/external/audio/albumart/7"), app.getResources().openRawResource(android.R.drawable.star_on));
      // Without covers_pref the callback gets a drawable that is not a bitmap, together with
      // false.
      assertEquals("false false", load());
      Preferences.instance.prefs.edit().putBoolean("covers_pref", true).commit();
      assertEquals("true true", load());
      assertSame(MusicUtils.imageLoader, MusicUtils.getImageLoader(app));
   }

   @Test
   public void concurrentCallersShareOneHolder() throws Exception {
      AppHolder.instance = null;
      AppHolder[] seen = new AppHolder[1];
      // This thread races the main thread into getInstance while the holder is still null.
      Thread other = new Thread(() -> seen[0] = AppHolder.getInstance());
      other.start();
      AppHolder holder = AppHolder.getInstance();
      other.join();
      assertSame(holder, seen[0]);
      assertSame(holder.state.playerState, PlayerState.Companion.getInstance());
   }

   private String load() throws Exception {
      String[] result = new String[1];
      MusicUtils.loadCover(7, app, (d, ok) -> result[0] = (d instanceof BitmapDrawable) + " " + ok);
      // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so the
      // callback posted there can run. The result stays null if it never does.
      for (int i = 0; i < 500 && result[0] == null; i++) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(10);
      }
      return result[0];
   }
}
