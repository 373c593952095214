/*
 * Launches MainActivity once and checks its state after start-up: the progress bar is hidden, page
 * 0 holds MainFragment, and page 1 holds SettingsFragment with the two toolbar menu items.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.walkertech.equalizermasterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
   @Test
   public void launchesWithBothPagesAndTheSettingsMenu() {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
      assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof MainFragment);
      // Without smooth scrolling, the switch completes once the main looper is idled.
      activity.binding.viewPager.setCurrentItem(1, false);
      shadowOf(Looper.getMainLooper()).idle();
      SettingsFragment settings = (SettingsFragment)activity.getSupportFragmentManager().findFragmentByTag("f1");
      assertNotNull(settings.binding.toolbar.getMenu().findItem(R.id.github_page));
      assertNotNull(settings.binding.toolbar.getMenu().findItem(R.id.locale_switcher));
   }
}
