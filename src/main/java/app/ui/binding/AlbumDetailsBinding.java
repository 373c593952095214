/*
 * Holds typed references to the views of the album details screen, found once by bind under a root
 * LinearLayout. bind looks up each child by its resource id in a fixed order through
 * ViewFinder.findChild and stops at the first one that comes back null, so a layout missing any of
 * the thirteen children never yields a partly filled binding. On success it hands every view to
 * the constructor, which only stores them; on failure it throws a NullPointerException whose
 * message names the missing id's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.walkertech.equalizermasterpro.R;

import views.ViewFinder;

public final class AlbumDetailsBinding {
   public final ShapeableImageView albumArt;
   public final LinearLayout albumCoverContainer;
   public final TextView albumYearDuration;
   public final RecyclerView albumsRecycler;
   public final RecyclerView songsRecycler;
   public final MaterialToolbar detailsToolbar;
   public final ImageButton queueAddButton;
   public final TextView selectedAlbum;
   public final LinearLayout selectedAlbumContainer;
   public final TextView selectedAlbumViewArtist;
   public final TextView selectedAlbumViewSize;
   public final TextView selectedAlbumViewTitle;
   public final ImageButton sortButton;
   /**
    * The view passed to bind, cast to LinearLayout.
    */
   public final LinearLayout root;

   /**
    * Parameters after root come in the same order bind looks the views up; no argument is checked
    * here, so only bind makes sure none is null.
    */
   public AlbumDetailsBinding(LinearLayout root, ShapeableImageView albumArt, LinearLayout albumCoverContainer, TextView albumYearDuration, RecyclerView albumsRecycler, MaterialToolbar detailsToolbar, ImageButton queueAddButton, TextView selectedAlbum, LinearLayout selectedAlbumContainer, TextView selectedAlbumViewArtist, TextView selectedAlbumViewSize, TextView selectedAlbumViewTitle, RecyclerView songsRecycler, ImageButton sortButton) {
      this.root = root;
      this.albumArt = albumArt;
      this.albumCoverContainer = albumCoverContainer;
      this.albumYearDuration = albumYearDuration;
      this.albumsRecycler = albumsRecycler;
      this.detailsToolbar = detailsToolbar;
      this.queueAddButton = queueAddButton;
      this.selectedAlbum = selectedAlbum;
      this.selectedAlbumContainer = selectedAlbumContainer;
      this.selectedAlbumViewArtist = selectedAlbumViewArtist;
      this.selectedAlbumViewSize = selectedAlbumViewSize;
      this.selectedAlbumViewTitle = selectedAlbumViewTitle;
      this.songsRecycler = songsRecycler;
      this.sortButton = sortButton;
   }

   /**
    * view becomes root through a cast to LinearLayout, so any other root type throws
    * ClassCastException, and only after all thirteen lookups have succeeded.
    */
   public static AlbumDetailsBinding bind(View view) {
      // id is set to the id about to be looked up before each lookup, so when one fails and
      // control falls out of the nested ifs it names exactly the missing view; e.g. if
      // album_view_art is found but album_view_cover_container is not, the message names
      // album_view_cover_container.
      int id = R.id.album_view_art;
      // A null result counts as missing; the next lookup runs only when this one is found.
      ShapeableImageView albumArt = (ShapeableImageView)ViewFinder.findChild(view, R.id.album_view_art);
      if (albumArt != null) {
         id = R.id.album_view_cover_container;
         LinearLayout albumCoverContainer = (LinearLayout)ViewFinder.findChild(view, R.id.album_view_cover_container);
         if (albumCoverContainer != null) {
            id = R.id.album_year_duration;
            TextView albumYearDuration = (TextView)ViewFinder.findChild(view, R.id.album_year_duration);
            if (albumYearDuration != null) {
               id = R.id.albums_rv;
               RecyclerView albumsRecycler = (RecyclerView)ViewFinder.findChild(view, R.id.albums_rv);
               if (albumsRecycler != null) {
                  id = R.id.details_toolbar;
                  MaterialToolbar detailsToolbar = (MaterialToolbar)ViewFinder.findChild(view, R.id.details_toolbar);
                  if (detailsToolbar != null) {
                     id = R.id.queue_add_button;
                     ImageButton queueAddButton = (ImageButton)ViewFinder.findChild(view, R.id.queue_add_button);
                     if (queueAddButton != null) {
                        id = R.id.selected_album;
                        TextView selectedAlbum = (TextView)ViewFinder.findChild(view, R.id.selected_album);
                        if (selectedAlbum != null) {
                           id = R.id.selected_album_container;
                           LinearLayout selectedAlbumContainer = (LinearLayout)ViewFinder.findChild(view, R.id.selected_album_container);
                           if (selectedAlbumContainer != null) {
                              id = R.id.selected_album_view_artist;
                              TextView selectedAlbumViewArtist = (TextView)ViewFinder.findChild(view, R.id.selected_album_view_artist);
                              if (selectedAlbumViewArtist != null) {
                                 id = R.id.selected_album_view_size;
                                 TextView selectedAlbumViewSize = (TextView)ViewFinder.findChild(view, R.id.selected_album_view_size);
                                 if (selectedAlbumViewSize != null) {
                                    id = R.id.selected_album_view_title;
                                    TextView selectedAlbumViewTitle = (TextView)ViewFinder.findChild(view, R.id.selected_album_view_title);
                                    if (selectedAlbumViewTitle != null) {
                                       id = R.id.songs_rv;
                                       RecyclerView songsRecycler = (RecyclerView)ViewFinder.findChild(view, R.id.songs_rv);
                                       if (songsRecycler != null) {
                                          id = R.id.sort_button;
                                          ImageButton sortButton = (ImageButton)ViewFinder.findChild(view, R.id.sort_button);
                                          if (sortButton != null) {
                                             // Reached only when all thirteen lookups succeeded.
                                             return new AlbumDetailsBinding((LinearLayout)view, albumArt, albumCoverContainer, albumYearDuration, albumsRecycler, detailsToolbar, queueAddButton, selectedAlbum, selectedAlbumContainer, selectedAlbumViewArtist, selectedAlbumViewSize, selectedAlbumViewTitle, songsRecycler, sortButton);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName turns the numeric id into its package:type/entry name for the message.
      String resourceName = view.getResources().getResourceName(id);
      // Throwing instead of returning null means callers get either a binding with no null fields
      // or an exception.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
