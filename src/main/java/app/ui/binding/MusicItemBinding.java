/*
 * Inflates the music_item row and binds its duration, subtitle and title text views under a
 * LinearLayout root, throwing a NullPointerException that names the first missing id instead of
 * returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.walkertech.equalizermasterpro.R;

import views.ViewFinder;

public final class MusicItemBinding {
   public final TextView duration;
   public final LinearLayout root;
   public final TextView subtitle;
   public final TextView title;

   public MusicItemBinding(LinearLayout root, TextView duration, TextView subtitle, TextView title) {
      this.root = root;
      this.duration = duration;
      this.subtitle = subtitle;
      this.title = title;
   }

   public static MusicItemBinding inflate(LayoutInflater inflater, RecyclerView parent) {
      // false leaves the row unattached; parent only supplies layout params.
      View view = inflater.inflate(R.layout.music_item, parent, false);
      // id tracks the lookup in progress, so if duration is found but subtitle isn't, the message
      // names subtitle.
      int id = R.id.duration;
      TextView duration = (TextView)ViewFinder.findChild(view, R.id.duration);
      if (duration != null) {
         id = R.id.subtitle;
         TextView subtitle = (TextView)ViewFinder.findChild(view, R.id.subtitle);
         if (subtitle != null) {
            id = R.id.title;
            TextView title = (TextView)ViewFinder.findChild(view, R.id.title);
            if (title != null) {
               // The inflated view itself is the root and must be a LinearLayout for this cast.
               return new MusicItemBinding((LinearLayout)view, duration, subtitle, title);
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
