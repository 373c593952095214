/*
 * Builds the settings page from the toolbar layout and hands the toolbar's menu clicks to a
 * MainMenuListener that gets this fragment. It also offers resolveActivities, a package manager
 * lookup of the activities that can handle an intent.
 */
package settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.walkertech.equalizermasterpro.R;

import java.util.List;

import app.menu.MainMenuListener;
import app.ui.binding.ToolbarBinding;

/**
 * The settings page: a toolbar whose menu opens the project page and switches the language.
 */
public final class SettingsFragment extends Fragment {
   public ToolbarBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.toolbar, container, false);
      // Kept in a field because the tests read binding.toolbar to reach the menu and the title.
      this.binding = new ToolbarBinding(layout, layout.findViewById(R.id.toolbar));
      this.binding.toolbar.setOnMenuItemClickListener(new MainMenuListener(this));
      return layout;
   }

   /**
    * The activities that can handle intent.
    */
   public List<ResolveInfo> resolveActivities(Intent intent) {
      // Flags 0 asks for no extra match flags; the list is empty when nothing handles the intent.
      return this.requireContext().getPackageManager().queryIntentActivities(intent, 0);
   }
}
