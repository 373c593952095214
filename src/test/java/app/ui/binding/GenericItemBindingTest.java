/*
 * Checks that the bindings hold the views of their layouts. GenericItemBinding and
 * MusicItemBinding, inflated into a RecyclerView, expose their views by id.
 * AlbumDetailsBinding.bind finds the thirteen album_details views, listed by resource entry name.
 * Once a required view is removed, bind throws a NullPointerException naming its id.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.walkertech.equalizermasterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericItemBindingTest {
   @Test
   public void bindingsHoldTheirLayoutsViews() {
      RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
      // A RecyclerView without a layout manager cannot make layout params for children inflated
      // against it, so the inflates below would fail.
      parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
      GenericItemBinding binding = GenericItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
      assertEquals(R.id.title, binding.title.getId());
      assertEquals(R.id.subtitle, binding.subtitle.getId());
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      MusicItemBinding item = MusicItemBinding.inflate(inflater, parent);
      assertEquals(R.id.title, item.title.getId());
      assertEquals(R.id.duration, item.duration.getId());
      // AppTheme is set on the context before album_details is inflated, so theme attributes used
      // by that layout can resolve.
      parent.getContext().setTheme(R.style.AppTheme);
      ViewGroup view = (ViewGroup)inflater.inflate(R.layout.album_details, null);
      AlbumDetailsBinding b = AlbumDetailsBinding.bind(view);
      String ids = "";
      for (View v : new View[] {b.albumArt, b.albumCoverContainer, b.albumYearDuration, b.albumsRecycler, b.detailsToolbar, b.queueAddButton, b.selectedAlbum, b.selectedAlbumContainer, b.selectedAlbumViewArtist, b.selectedAlbumViewSize, b.selectedAlbumViewTitle, b.songsRecycler, b.sortButton}) {
         // Entry names instead of raw ids make the expected string readable and keep it in the
         // same order as the array.
         ids += v.getResources().getResourceEntryName(v.getId()) + " ";
      }
      assertEquals("album_view_art album_view_cover_container album_year_duration albums_rv details_toolbar queue_add_button selected_album selected_album_container selected_album_view_artist selected_album_view_size selected_album_view_title songs_rv sort_button ", ids);
      // Removing albums_rv from the root makes the next bind miss a required view.
      view.removeView(b.albumsRecycler);
      assertEquals("Missing required view with ID: com.walkertech.equalizermasterpro:id/albums_rv", assertThrows(NullPointerException.class, () -> AlbumDetailsBinding.bind(view)).getMessage());
   }
}
