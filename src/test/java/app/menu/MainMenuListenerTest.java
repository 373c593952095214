/*
 * Drives the settings toolbar menu through a full MainActivity under Robolectric. The project-page
 * item opens a custom tab when a browser resolves and shows a toast when none does. The language
 * item opens a dialog whose rows save a locale and whose reset button removes it; the activity's
 * locale and texts are checked afterwards.
 */
package app.menu;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.walkertech.equalizermasterpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import settings.Preferences;
import settings.SettingsFragment;
import ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuListenerTest {
   private ActivityController<MainActivity> controller;

   @Before
   public void reset() {
      // Both singletons are cleared so each test's activity builds its own Preferences and player
      // state instead of reusing the previous test's.
      app.state.AppHolder.instance = null;
      Preferences.instance = null;
   }

   private MainActivity clickMenu(int id) {
      // setup runs create, start and resume, so the pager and its first page exist. The controller
      // is kept so tests can read the activity again after the language changes.
      controller = Robolectric.buildActivity(MainActivity.class).setup();
      MainActivity activity = controller.get();
      settingsPage(activity).binding.toolbar.getMenu().performIdentifierAction(id, 0);
      // Idling the main looper runs the work the menu action posted, such as showing a dialog or a
      // toast.
      shadowOf(Looper.getMainLooper()).idle();
      return activity;
   }

   private static SettingsFragment settingsPage(MainActivity activity) {
      // Moving to page 1 without animation and then idling attaches the settings fragment under
      // the tag "f1".
      activity.binding.viewPager.setCurrentItem(1, false);
      shadowOf(Looper.getMainLooper()).idle();
      return (SettingsFragment)activity.getSupportFragmentManager().findFragmentByTag("f1");
   }

   private static void resolve(Intent intent) {
      ResolveInfo info = new ResolveInfo();
      info.activityInfo = new ActivityInfo();
      info.activityInfo.packageName = "browser";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
   }

   private static Locale locale(Activity activity) {
      return activity.getResources().getConfiguration().getLocales().get(0);
   }

   @Test
   public void projectPageOpensInCustomTab() {
      Uri uri = Uri.parse("https://example.com/music");
      resolve(new Intent(Intent.ACTION_VIEW, uri));
      Intent started = shadowOf(clickMenu(R.id.github_page)).getNextStartedActivity();
      assertEquals(uri, started.getData());
      // 1 is the custom tabs value for share state on.
      assertEquals(1, started.getIntExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0));
   }

   @Test
   public void projectPageWithoutBrowserShowsToast() {
      MainActivity activity = clickMenu(R.id.github_page);
      assertNull(shadowOf(activity).getNextStartedActivity());
      assertEquals("No browser found", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void pickingLanguageSavesItAndComesBackInIt() {
      clickMenu(R.id.locale_switcher);
      AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
      assertEquals("Language", ((TextView)dialog.findViewById(R.id.alertTitle)).getText().toString());
      ListAdapter rows = dialog.getListView().getAdapter();
      String names = "";
      for (int i = 0; i < rows.getCount(); i++) {
         names += rows.getItem(i) + " ";
      }
      // The rows come in this order, each name in its own language. The neutral reset button stays
      // hidden while no language is saved.
      assertEquals("Deutsch English Français Italiano ", names);
      assertEquals("Cancel", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
      assertEquals(View.GONE, dialog.getButton(BUTTON_NEUTRAL).getVisibility());
      // Row 0 is Deutsch, so "de" must be saved and the activity must show the German settings
      // title.
      shadowOf(dialog.getListView()).performItemClick(0);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("de", Preferences.instance.prefs.getString("locale_pref", null));
      assertEquals("de", locale(controller.get()).getLanguage());
      assertEquals("Einstellungen", settingsPage(controller.get()).binding.toolbar.getTitle().toString());
   }

   @Test
   public void resetButtonRemovesSavedLanguage() {
      // Written with commit, which is synchronous, before the activity exists, so
      // attachBaseContext already reads "it". A separate Preferences works because both use the
      // app's default SharedPreferences.
      new Preferences(RuntimeEnvironment.getApplication()).prefs.edit().putString("locale_pref", "it").commit();
      assertEquals("it", locale(clickMenu(R.id.locale_switcher)).getLanguage());
      Button reset = ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(BUTTON_NEUTRAL);
      // The Italian label shows the dialog was built in the saved locale.
      assertEquals("Predefinito", reset.getText().toString());
      reset.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertNull(Preferences.instance.prefs.getString("locale_pref", null));
      // With the key gone, attachBaseContext leaves the configuration alone and the locale falls
      // back to the default.
      assertEquals(Locale.getDefault(), locale(controller.get()));
   }
}
