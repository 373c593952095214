/*
 * Scrolls a list to a position chosen by kind, which also sets the types of target and owner. Kind
 * 0 uses a LinearLayoutManager and a MainFragment. Any other kind uses a PlayerState and a
 * ListBinding.
 */
package ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.list.ListBinding
import app.utils.MusicUtils
import player.PlayerState

class ScrollToPositionTask(val target: Any, val kind: Int, val owner: Any) :
    Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val layoutManager = target as LinearLayoutManager
                val fragment = owner as MainFragment
                val position = fragment.preferences().prefs.getInt(
                    "color_primary_pref", 3
                )
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
            else -> {
                val playerState = target as PlayerState
                val binding = owner as ListBinding
                // Only scrolls while a queue is started, bringing the current song's queue index
                // to the top.
                if (playerState.isQueueStarted) {
                    val index = MusicUtils.indexOfSong(playerState.queueSongs, playerState.currentSong)
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                }
            }
        }
    }
}
