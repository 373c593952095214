/*
 * Holds the views of a list row, with two constructors that fill the same five fields from
 * different widget sets. inflate builds the row from the generic_item layout, looks up
 * album_cover, selector, subtitle and title in that order, and uses the first constructor; a
 * missing child ends in a NullPointerException naming its id. The second constructor takes a
 * LinearLayout root with an ImageButton, a nested container and a SeekBar, and root and subtitle
 * are typed View so they can hold either set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.walkertech.equalizermasterpro.R;

import views.ViewFinder;

public final class GenericItemBinding {
   public final LinearLayout container;
   public final View root;
   public final ImageView selector;
   public final View subtitle;
   public final TextView title;

   /**
    * Here root holds the ShapeableImageView and container the row's LinearLayout; inflate passes
    * the inflated view as container and the album cover as root.
    */
   public GenericItemBinding(LinearLayout container, ShapeableImageView root, ImageView selector, TextView title, TextView subtitle) {
      this.container = container;
      this.root = root;
      this.selector = selector;
      this.title = title;
      this.subtitle = subtitle;
   }

   public GenericItemBinding(LinearLayout root, ImageButton selector, LinearLayout container, SeekBar subtitle, TextView title) {
      this.root = root;
      this.selector = selector;
      this.container = container;
      this.subtitle = subtitle;
      this.title = title;
   }

   public static GenericItemBinding inflate(LayoutInflater inflater, RecyclerView parent) {
      // attachToRoot is false, so the row is returned unattached and parent only supplies layout
      // params.
      View view = inflater.inflate(R.layout.generic_item, parent, false);
      // id always names the lookup in progress, so the exception below reports the first child
      // that was not found.
      int id = R.id.album_cover;
      ShapeableImageView albumCover = (ShapeableImageView)ViewFinder.findChild(view, R.id.album_cover);
      if (albumCover != null) {
         id = R.id.selector;
         ImageView selector = (ImageView)ViewFinder.findChild(view, R.id.selector);
         if (selector != null) {
            id = R.id.subtitle;
            TextView subtitle = (TextView)ViewFinder.findChild(view, R.id.subtitle);
            if (subtitle != null) {
               id = R.id.title;
               TextView title = (TextView)ViewFinder.findChild(view, R.id.title);
               if (title != null) {
                  return new GenericItemBinding((LinearLayout)view, albumCover, selector, title, subtitle);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
