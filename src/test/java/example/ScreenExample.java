/*
 * Fills the PlayerState queue before the activity starts so the first page has rows, then shows
 * each of the two pages in turn and prints its view tree as indented text.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.iven.musicplayergo.models.Music;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import player.PlayerState;
import ui.MainActivity;

/**
 * The README's start: launches MainActivity under Robolectric, with two songs in the queue, and
 * prints each page: its toolbar with the menu items and the texts of its list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenExample {
   @Test
   public void printScreen() {
      // Durations are 185000 ms and 3725000 ms, the second one over an hour.
      PlayerState.Companion.getInstance().queueSongs.add(new Music("Artist", "Album", "First song", "first.mp3", "Music/", "0", 1L, 1L, 185000L, 0L));
      PlayerState.Companion.getInstance().queueSongs.add(new Music("Artist", "Album", "Second song", "second.mp3", "Music/", "0", 2L, 1L, 3725000L, 0L));
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      for (int page = 0; page < 2; page++) {
         // Switching without smooth scrolling and then idling the main looper lets the page's
         // fragment be created and laid out before it is looked up.
         activity.binding.viewPager.setCurrentItem(page, false);
         shadowOf(Looper.getMainLooper()).idle();
         // The pager's fragments are tagged f plus their position.
         Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
         System.out.println("Page " + page + ": " + fragment.getClass().getSimpleName());
         print(fragment.requireView(), "  ");
      }
   }

   /**
    * Toolbar is checked before ViewGroup, so a toolbar prints its title and menu items but not its
    * child views; views that are neither TextView nor ViewGroup print nothing.
    */
   private static void print(View view, String indent) {
      if (view instanceof Toolbar) {
         Menu menu = ((Toolbar)view).getMenu();
         System.out.println(indent + "Toolbar \"" + ((Toolbar)view).getTitle() + "\"");
         for (int i = 0; i < menu.size(); i++) {
            System.out.println(indent + "  menu item \"" + menu.getItem(i).getTitle() + "\"");
         }
      } else if (view instanceof TextView) {
         System.out.println(indent + "\"" + ((TextView)view).getText() + "\"");
      } else if (view instanceof ViewGroup) {
         System.out.println(indent + view.getClass().getSimpleName());
         // Each level of nesting adds two spaces of indent.
         for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
            print(((ViewGroup)view).getChildAt(i), indent + "  ");
         }
      }
   }
}
