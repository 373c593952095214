/*
 * Starts the app. attachBaseContext creates the shared Preferences and applies any saved language
 * before resources are read. onCreate then gives the PlayerState the application context and fills
 * a ViewPager2 with the queue page at position 0 and the settings page at 1. Pages and dialogs
 * read Preferences.instance, so this activity must be created before them.
 */
package ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.walkertech.equalizermasterpro.R;

import java.util.Locale;

import app.ui.binding.ViewPagerBinding;
import player.PlayerState;
import settings.Preferences;
import settings.SettingsFragment;

/**
 * The app's start: two pages, the queue and the settings, in a ViewPager2.
 */
public final class MainActivity extends AppCompatActivity {
   public ViewPagerBinding binding;

   /**
    * Sets up the Preferences and applies the saved locale_pref to the activity's configuration.
    */
   @Override
   protected void attachBaseContext(Context base) {
      // Created in this early hook so the saved language can be read before the base context is
      // attached.
      Preferences.instance = new Preferences(base.getApplicationContext());
      String locale = Preferences.instance.prefs.getString("locale_pref", null);
      if (locale != null) {
         Configuration configuration = new Configuration(base.getResources().getConfiguration());
         // A tag such as "de" becomes the locale of a new configuration context; with no saved tag
         // the base context is used unchanged.
         configuration.setLocale(Locale.forLanguageTag(locale));
         base = base.createConfigurationContext(configuration);
      }

      super.attachBaseContext(base);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The player needs a context to open MediaStore URIs, and the application context keeps it
      // from holding this activity.
      PlayerState.Companion.getInstance().context = this.getApplicationContext();
      super.onCreate(savedInstanceState);
      FrameLayout root = (FrameLayout)this.getLayoutInflater().inflate(R.layout.view_pager, null);
      this.binding = new ViewPagerBinding(root, root.findViewById(R.id.progress_bar), root.findViewById(R.id.container), root.findViewById(R.id.view_pager));
      this.setContentView(root);
      this.binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
         @NonNull
         @Override
         public Fragment createFragment(int position) {
            // ViewPager2 tags these fragments "f" plus their item id, so the tests find the
            // settings page as "f1".
            return position == 0 ? new MainFragment() : new SettingsFragment();
         }

         @Override
         public int getItemCount() {
            return 2;
         }
      });
      this.binding.progressBar.setVisibility(View.GONE);
   }

   /**
    * With clear, the saved favourites are removed.
    */
   public void onFavoritesUpdated(boolean clear) {
      if (clear) {
         Preferences.instance.setFavorites(null);
      }
   }
}
