/*
 * Shows the player's queue songs in a RecyclerView. Each row is a MusicItemBinding kept in the row
 * view's tag and filled from PlayerState.queueSongs by position. A tap starts that song from the
 * queue through MusicUtils. The adapter reads the shared list directly, so rows show whatever
 * PlayerState holds when they are bound. Two ScrollToPositionTask runs are posted to the list once
 * the adapter is set.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iven.musicplayergo.models.Music;
import com.walkertech.equalizermasterpro.R;

import app.ui.binding.MusicItemBinding;
import app.ui.list.ListBinding;
import app.utils.MusicUtils;
import player.PlayerState;
import settings.Preferences;

/**
 * The queue page: the player's queue songs; a tap plays one.
 */
public final class MainFragment extends Fragment {
   public ListBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.list, container, false);
      this.binding = new ListBinding(layout, layout.findViewById(R.id.recycler_view), layout.findViewById(R.id.toolbar));
      PlayerState playerState = PlayerState.Companion.getInstance();
      RecyclerView recyclerView = this.binding.recyclerView;
      recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
         @NonNull
         @Override
         public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MusicItemBinding item = MusicItemBinding.inflate(LayoutInflater.from(parent.getContext()), (RecyclerView)parent);
            // The tag is how onBindViewHolder gets the binding back, because the holder is a plain
            // anonymous ViewHolder with no fields.
            item.root.setTag(item);
            return new RecyclerView.ViewHolder(item.root) {};
         }

         @Override
         public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MusicItemBinding item = (MusicItemBinding)holder.itemView.getTag();
            Music song = playerState.queueSongs.get(position);
            item.title.setText(MusicUtils.getSongTitle(song));
            item.duration.setText(MusicUtils.getDurationSpanned(holder.itemView.getContext(), song));
            // The song is looked up again at click time from the holder's current adapter
            // position. A row that has moved therefore plays the song now at its place, not the
            // one it was bound with.
            item.root.setOnClickListener(v -> MusicUtils.startSongFromQueue(playerState, playerState.queueSongs.get(holder.getAdapterPosition())));
         }

         @Override
         public int getItemCount() {
            return playerState.queueSongs.size();
         }
      });
      // Posted, so each runs on the main thread after the current layout work, in the order
      // posted.
      recyclerView.post(new ScrollToPositionTask(recyclerView.getLayoutManager(), 0, this));
      recyclerView.post(new ScrollToPositionTask(playerState, 1, this.binding));
      return layout;
   }

   public Preferences preferences() {
      return Preferences.instance;
   }
}
