/*
 * Static helpers for a music player, plus general-purpose utilities for Bundles, integer ranges,
 * system properties, coroutine completion and recursive file deletion. The player helpers work on
 * the shared PlayerState instance and on Preferences.instance. Every method that reads preferences
 * throws IllegalStateException until that instance exists. The queue methods change PlayerState
 * flags in a fixed order before starting playback. Album covers are loaded through one ImageLoader
 * that is created lazily and kept in a static field, with INSTANCE as its lock. Several formatting
 * and lookup methods catch exceptions and return a fallback such as an empty string, null or -1
 * instead of throwing.
 */
package app.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.util.Size;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.request.ImageRequest;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.iven.musicplayergo.models.Music;
import com.iven.musicplayergo.models.Sorting;
import com.walkertech.equalizermasterpro.R;

import albums.Album;

import covers.CoverTarget;

import defaults.SortingDefaults;

import dialogs.ClearFavoritesListener;
import dialogs.ClearQueueListener;
import dialogs.ResetSortingListener;
import dialogs.SaveSortingListener;
import ui.SortingCancelAction;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.SystemPropsKt;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

import okio.FileSystem;
import okio.Path;
import okio.SegmentedByteString;

import player.PlayerState;

import settings.Preferences;

import ui.MainActivity;

public class MusicUtils {
    /**
     * Cache for getImageLoader; stays null until the first cover request, then holds one loader
     * for the life of the process.
     */
    public static ImageLoader imageLoader;
    /**
     * Attribute ids grouped per styleable; a styled-attribute lookup returns values at the same
     * positions as the ids listed here, so reordering entries changes which index yields which
     * attribute.
     */
    public static final int[] recyclerViewAttrs = {android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd};
    public static final int[] animatedSelectorAttrs = {android.R.attr.dither, android.R.attr.visible,
            android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration,
            android.R.attr.exitFadeDuration};
    public static final int[] layerItemAttrs = {android.R.attr.id, android.R.attr.drawable};
    public static final int[] transitionAttrs = {android.R.attr.drawable, android.R.attr.toId,
            android.R.attr.fromId, android.R.attr.reversible};
    /**
     * Shared instance, also used as the lock object when getImageLoader creates the loader.
     */
    public static final MusicUtils INSTANCE = new MusicUtils();
    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");
    /**
     * Marker value that getSegment rejects instead of casting to a Segment.
     */
    public static final Symbol CLOSED = new Symbol("CLOSED");
    public static boolean[] flags = new boolean[3];
    public static final int[] fragmentAttrs = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] fragmentContainerViewAttrs = {android.R.attr.name, android.R.attr.tag};
    public static final int[] coordinatorLayoutAttrs = {R.attr.keylines, R.attr.statusBarBackground};
    public static final int[] coordinatorLayoutParamsAttrs = {android.R.attr.layout_gravity, R.attr.layout_anchor,
            R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge, R.attr.layout_keyline};

    public MusicUtils() {}

    // True when the song's artist, album or folder is contained in the set
    public static final boolean isFiltered(Music music, Set set) {
        return CollectionsKt.contains(set, music != null ? music.artist : null) || CollectionsKt.contains(set, music != null ? music.album : null)
                || CollectionsKt.contains(set, music != null ? music.relativePath : null);
    }

    // Binary search over the segment directory for the segment holding the given position
    public static final int segment(SegmentedByteString byteString, int pos) {
        int[] directory = byteString.getDirectory$okio();
        int target = pos + 1;
        int low = 0;
        int length = byteString.getSegments$okio().length;
        int high = length - 1;
        while (true) {
            int mid;
            if (low <= high) {
                // The + binds before >>>, so this is (low + high) >>> 1. The unsigned shift keeps
                // the midpoint correct even if the sum overflows.
                mid = low + high >>> 1;
                int midValue = directory[mid];
                if (midValue < target) {
                    low = mid + 1;
                    continue;
                }
                if (midValue > target) {
                    high = mid - 1;
                    continue;
                }
            } else {
                // Encodes the insertion point as a negative number, so the return line can tell a
                // miss from a hit and decode it with ~.
                mid = -low - 1;
            }
            return mid < 0 ? ~mid : mid;
        }
    }

    /**
     * Prepares PlayerState before queue playback takes over, so the song that was playing can be
     * resumed later.
     */
    public static final void prepareQueue(PlayerState playerState) {
        if (!playerState.canRestoreQueue) {
            // The flag only ever goes from false to true here. It is set when nothing has been
            // saved yet, the queue has not started and the queue has songs.
            playerState.canRestoreQueue = playerState.songBeforeQueue == null && !playerState.isQueueStarted
                    && !playerState.queueSongs.isEmpty();
        }
        // Runs only once per queue session. After songBeforeQueue is set, later calls leave both
        // the saved song and the queue flag alone.
        if (playerState.songBeforeQueue == null) {
            Music currentSong = playerState.currentSong;
            // Takes a copy of the current song and passes the current player position into it, so
            // the copy carries where playback stood when the queue began.
            playerState.songBeforeQueue = currentSong != null
                    ? Music.copy(currentSong, null, null, null, playerState.getPlayerPosition(), 6143)
                    : null;
            playerState.setQueueEnabled(true, false);
        }
    }

    public static final void clearFavorites(FragmentActivity activity) {
        // The cast throws ClassCastException for any other activity type.
        MainActivity mainActivity = (MainActivity) activity;
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            throw new IllegalStateException("Preferences not initialized!");
        }
        // If confirmation is enabled, the clearing is left to ClearFavoritesListener on the
        // positive button and nothing changes until the user taps it. Otherwise the update happens
        // at once.
        if (preferences.isAskForRemovalEnabled()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(R.string.favorites);
            builder.setMessage(R.string.favorites_clear);
            builder.setPositiveButton(R.string.yes, new ClearFavoritesListener(mainActivity));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
            return;
        }
        mainActivity.onFavoritesUpdated(true);
    }

    public static final void clearQueue(Context context) {
        PlayerState playerState = PlayerState.Companion.getInstance();
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            throw new IllegalStateException("Preferences not initialized!");
        }
        // Same confirm-or-act split as clearFavorites. In the dialog case the cleanup below does
        // not run here.
        if (preferences.isAskForRemovalEnabled()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle(R.string.queue);
            builder.setMessage(R.string.queue_songs_clear);
            builder.setPositiveButton(R.string.yes, new ClearQueueListener(preferences, playerState));
            builder.setNegativeButton(R.string.no, null);
            builder.show();
            return;
        }
        // Clears both saved copies of the queue in preferences, then the in-memory list, so a
        // restart does not bring the old queue back.
        preferences.putObjectForType("is_queue_pref", null, Music.class);
        preferences.setQueueSongs(null);
        playerState.queueSongs.clear();
        // Turns the queue off but passes on the current started flag rather than resetting it.
        playerState.setQueueEnabled(false, playerState.isQueueStarted);
    }

    public static final void showSaveSortingDialog(FragmentActivity activity, String name, String launchedBy,
            int sorting) {
        // Three-way choice: save the sorting, cancel through SortingCancelAction with the original
        // name and sorting, or reset through the neutral button.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.sorting_pref);
        builder.setMessage(R.string.sorting_pref_save);
        builder.setPositiveButton(R.string.yes, new SaveSortingListener(activity, launchedBy, sorting));
        builder.setNegativeButton(R.string.no, new SortingCancelAction(activity, name, launchedBy, sorting));
        builder.setNeutralButton(R.string.sorting_pref_reset_neutral, new ResetSortingListener());
        builder.show();
    }

    /**
     * A null song is ignored. Otherwise the song becomes current and playback starts through
     * initMediaPlayer after the state flags are updated.
     */
    public static final void startSongFromQueue(PlayerState playerState, Music song) {
        if (song != null) {
            // The song is matched on both id and albumId. The stored queue entry is then replaced
            // by this exact instance, so the queue and currentSong refer to the same object.
            int index = indexOfSong(playerState.queueSongs, song);
            if (index != -1) {
                playerState.queueSongs.set(index, song);
            }
            // Starting from the queue clears the restore flag and the came-from-preferences flag,
            // and marks the player as playing with the queue started.
            if (playerState.canRestoreQueue) {
                playerState.canRestoreQueue = false;
            }
            if (playerState.isSongFromPrefs) {
                playerState.isSongFromPrefs = false;
            }
            if (!playerState.isPlay) {
                playerState.isPlay = true;
            }
            if (!playerState.isQueueStarted) {
                playerState.isQueueStarted = true;
            }
            playerState.currentSong = song;
            playerState.initMediaPlayer(song, false);
        }
    }

    /**
     * Runs the coroutine block directly on the calling thread. If the block suspends, the
     * suspension marker is returned to the caller. A thrown exception is wrapped as a failed
     * completion and goes through the same completion path as a normal result.
     */
    public static final Object startUndispatchedOrReturn(ScopeCoroutine coroutine, ScopeCoroutine receiver, Function2 block) {
        try {
            Object result;
            try {
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                result = new CompletedExceptionally(e, false);
            }
            Object returned = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (result != returned) {
                // makeCompletingOnce returns COMPLETING_WAITING_CHILDREN while child jobs are
                // still running. In that case the suspension marker is returned and the result is
                // delivered later.
                Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
                if (state != JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    if (state instanceof CompletedExceptionally) {
                        // A failed completion rethrows its cause; a successful one is unboxed to
                        // the plain value.
                        throw ((CompletedExceptionally) state).cause;
                    }
                    returned = JobSupportKt.unboxState(state);
                }
            }
            return returned;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps the range's first and last bounds and its direction but uses a new step size. The
     * library recomputes the last element that is actually reached. For 10 downTo 1, withStep 3
     * gives step -3 and the elements 10, 7, 4, 1.
     */
    public static final IntProgression withStep(IntProgression range, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int first = range.getFirst();
        int last = range.getLast();
        // The new step takes the sign of the range's direction. For a range whose step is not
        // positive, withStep(range, 2) yields step -2.
        int newStep = range.getStep() <= 0 ? -step : step;
        return IntProgression.Companion.fromClosedRange(first, last, newStep);
    }

    /**
     * Returns defaultValue when the property is unset or cannot be read. The default itself is not
     * checked against the range. A set value must parse as a long and lie within
     * minValue..maxValue, or an IllegalStateException is thrown. For example, "42" with range
     * 1..100 returns 42, and "abc" throws.
     */
    public static final long systemProp(String propertyName, long defaultValue, long minValue, long maxValue) {
        // Reading the field makes sure its holder class is initialized
        SystemPropsKt.getAVAILABLE_PROCESSORS();
        String value = null;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException e) {}
        long result = defaultValue;
        if (value != null) {
            Long parsed = StringsKt.toLongOrNull(value);
            if (parsed == null) {
                throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '"
                        + value + "'");
            }
            result = parsed;
            if (!(minValue <= result && result <= maxValue)) {
                throw new IllegalStateException("System property '" + propertyName + "' should be in range "
                        + minValue + ".." + maxValue + ", but is '" + result + "'");
            }
        }
        return result;
    }

    // File name without extension or title, depending on the songs visualization preference
    public static final String getSongTitle(Music music) {
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            throw new IllegalStateException("Preferences not initialized!");
        }
        // Visualization "1" selects the file name. For example, "track01.mp3" is shown as
        // "track01". Any other value uses the tag title. A null song gives null in both modes.
        boolean showFileName = Objects.equals(preferences.getSongsVisualization(), "1");
        String title = null;
        if (showFileName) {
            if (music != null) {
                String displayName = music.displayName;
                if (displayName != null) {
                    title = removeExtension(displayName);
                }
            }
            return title;
        }
        return music != null ? music.title : title;
    }

    /**
     * Returns the half-open range from..to-1, so until(0, 3) is 0..2. When to is
     * Integer.MIN_VALUE, subtracting 1 would wrap to Integer.MAX_VALUE, so the empty range is
     * returned instead.
     */
    public static final IntRange until(int from, int to) {
        if (to <= Integer.MIN_VALUE) {
            return IntRange.Companion.getEMPTY();
        }
        return new IntRange(from, to - 1);
    }

    /**
     * Loads album art through the shared loader and hands the result to onResult through
     * CoverTarget. The request is asynchronous, so onResult runs later.
     */
    public static final void loadCover(long albumId, Context context, Function2 onResult) {
        ImageLoader loader = getImageLoader(context);
        ImageRequest.Builder request = new ImageRequest.Builder(context);
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            throw new IllegalStateException("Preferences not initialized!");
        }
        Uri uri;
        // When the covers preference is on, the album id is appended as the last path segment of
        // the album-art content URI. When it is off, the request is built with null data.
        if (preferences.prefs.getBoolean("covers_pref", false)) {
            Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
            uri = ContentUris.withAppendedId(albumArtUri, albumId);
        } else {
            uri = null;
        }
        request.data(uri);
        request.target(new CoverTarget(onResult, onResult));
        loader.enqueue(request.build());
    }

    public static final void log(Task task, TaskQueue queue, String message) {
        Logger logger = TaskRunner.Companion.getLogger();
        // Left-aligns the message in 22 columns, so task names line up in the fine-level log
        // output.
        String formatted = String.format("%-22s", message);
        logger.fine(queue.getName$okhttp() + " " + formatted + ": " + task.getName());
    }

    /**
     * Builds a Bundle sized to the number of pairs, with each value stored by its runtime type.
     * The first key of each pair is cast to String. Unsupported types throw
     * IllegalArgumentException naming the key.
     */
    public static final Bundle bundleOf(Pair... pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            // A null value of any intended type is stored as a null String.
            if (value == null) {
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else {
                // For object arrays the element type decides, checked in this order: Parcelable,
                // String, CharSequence. Any other Serializable element type falls through to
                // putSerializable below. Any remaining type throws.
                if (value instanceof Object[]) {
                    Class componentType = value.getClass().getComponentType();
                    Objects.requireNonNull(componentType);
                    if (Parcelable.class.isAssignableFrom(componentType)) {
                        bundle.putParcelableArray(key, (Parcelable[]) value);
                        continue;
                    }
                    if (String.class.isAssignableFrom(componentType)) {
                        bundle.putStringArray(key, (String[]) value);
                        continue;
                    }
                    if (CharSequence.class.isAssignableFrom(componentType)) {
                        bundle.putCharSequenceArray(key, (CharSequence[]) value);
                        continue;
                    }
                    if (!Serializable.class.isAssignableFrom(componentType)) {
                        String canonicalName = componentType.getCanonicalName();
                        throw new IllegalArgumentException("Illegal value array type " + canonicalName + " for key \""
                                + key + "\"");
                    }
                } else if (!(value instanceof Serializable)) {
                    if (value instanceof IBinder) {
                        bundle.putBinder(key, (IBinder) value);
                        continue;
                    }
                    if (value instanceof Size) {
                        bundle.putSize(key, (Size) value);
                        continue;
                    }
                    if (!(value instanceof SizeF)) {
                        String canonicalName = value.getClass().getCanonicalName();
                        throw new IllegalArgumentException("Illegal value type " + canonicalName + " for key \"" + key
                                + "\"");
                    }
                    bundle.putSizeF(key, (SizeF) value);
                    continue;
                }
                bundle.putSerializable(key, (Serializable) value);
            }
        }
        return bundle;
    }

    /**
     * Rejects zero and negative levels, so the smallest allowed parallelism is 1.
     */
    public static final void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /**
     * Accepts radix 2 through 36 inclusive. Anything else throws, and the message shows the valid
     * range.
     */
    public static final void checkRadix(int radix) {
        if (!(2 <= radix && radix <= 36)) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntRange(2, 36));
        }
    }

    public static final Spanned getDurationSpanned(Context context, Music music) {
        Spanned spanned = null;
        if (music != null) {
            long startFrom = music.startFrom;
            // A song with a positive resume point shows both the resume time and the full length
            // through the favorite_subtitle resource. The resource text is parsed as HTML, so
            // markup in it is rendered.
            if (startFrom > 0L) {
                String text = context.getString(R.string.favorite_subtitle, toFormattedDuration(startFrom, false, false),
                        toFormattedDuration(music.duration, false, false));
                Spanned fromHtml;
                // On N and above HtmlCompat is used in legacy mode; older versions fall back to
                // the flag-less Html.fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fromHtml = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY);
                } else {
                    fromHtml = Html.fromHtml(text, null, null);
                }
                return fromHtml;
            }
        }
        // Without a resume point only the duration is shown. A null song returns null.
        if (music != null) {
            String text = toFormattedDuration(music.duration, false, false);
            spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(text, null, null);
        }
        return spanned;
    }

    // Deletes everything below the directory, rethrowing the first failure after trying all children
    public static final void deleteContents(FileSystem fileSystem, Path directory) {
        try {
            List<Path> children;
            try {
                // The callee declares no checked exceptions, so the catch needs this to compile
                if (false) {
                    throw (FileNotFoundException) null;
                }
                children = fileSystem.list(directory);
            } catch (FileNotFoundException e) {
                // A directory that does not exist counts as already empty, so the method returns
                // without an error.
                return;
            }
            IOException firstException = null;
            for (Path child : children) {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    if (fileSystem.metadata(child).isDirectory()) {
                        // Each subdirectory is emptied depth-first before the child itself is
                        // deleted, because a directory must be empty before delete can remove it.
                        deleteContents(fileSystem, child);
                    }
                    fileSystem.delete(child);
                } catch (IOException e) {
                    // Only the first failure is kept and later ones are dropped. The loop goes on
                    // so that as much as possible is removed before that failure is rethrown.
                    if (firstException == null) {
                        firstException = e;
                    }
                }
            }
            if (firstException != null) {
                throw firstException;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the position of the first element whose id and albumId both equal the song's, or -1
     * if there is none. A null song matches an element whose id and albumId are both null.
     */
    public static final int indexOfSong(List list, Music song) {
        int index = 0;
        for (Music item : (List<Music>) list) {
            boolean matches;
            if (Objects.equals(item.id, song != null ? song.id : null)) {
                matches = Objects.equals(item.albumId, song != null ? song.albumId : null);
            } else {
                matches = false;
            }
            if (matches) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Returns the saved sort value for the list a song belongs to, or the default sort for
     * launchedBy. Mode "0" matches saved sortings on the song's album and the song's own
     * launchedBy. Mode "2" looks up the song's folder path under "2". Every other mode looks up
     * the album under "1". The song must not be null.
     */
    public static final int getSongsSorting(Music music, String launchedBy) {
        Sorting sorting = null;
        if (Objects.equals(launchedBy, "0")) {
            Preferences preferences = Preferences.instance;
            if (preferences == null) {
                throw new IllegalStateException("Preferences not initialized!");
            }
            Iterable sortings = preferences.getSortings();
            if (sortings != null) {
                Object found = null;
                for (Object item : sortings) {
                    Sorting candidate = (Sorting) item;
                    boolean matches;
                    if (Objects.equals(candidate.name, music.album)
                            && Objects.equals(candidate.launchedBy, music.launchedBy)) {
                        // A saved sorting counts only if it was made under the current songs
                        // visualization, so switching between title and file-name display hides
                        // sortings saved in the other mode.
                        String visualization = candidate.songVisualization;
                        Preferences current = Preferences.instance;
                        if (current == null) {
                            throw new IllegalStateException("Preferences not initialized!");
                        }
                        matches = Objects.equals(visualization, current.getSongsVisualization());
                    } else {
                        matches = false;
                    }
                    if (matches) {
                        found = item;
                        break;
                    }
                }
                sorting = (Sorting) found;
            }
        } else {
            String sortingLaunchedBy = "2";
            String name;
            if (Objects.equals(launchedBy, "2")) {
                name = music.relativePath;
                // A song without a folder path or album leaves sorting null, so the default below
                // is used.
                if (name != null) {
                    sorting = findSorting(name, sortingLaunchedBy);
                }
            } else {
                name = music.album;
                if (name != null) {
                    sortingLaunchedBy = "1";
                    sorting = findSorting(name, sortingLaunchedBy);
                }
            }
        }
        int result;
        if (sorting != null) {
            result = sorting.sorting;
        } else {
            // The default is looked up for the original launchedBy. If there is none, the global
            // default value is returned.
            Sorting defaultSorting = SortingDefaults.getDefaultSorting(launchedBy);
            result = defaultSorting != null ? defaultSorting.sorting : SortingDefaults.getDefaultSortingValue();
        }
        return result;
    }

    /**
     * Returns the first saved sorting whose name, launchedBy and visualization mode all match the
     * current state. Returns null if none match or nothing is stored.
     */
    public static final Sorting findSorting(String name, String launchedBy) {
        Preferences preferences = Preferences.instance;
        if (preferences == null) {
            throw new IllegalStateException("Preferences not initialized!");
        }
        Iterable sortings = preferences.getSortings();
        Sorting sorting = null;
        if (sortings != null) {
            Object found = null;
            for (Object item : sortings) {
                Sorting candidate = (Sorting) item;
                boolean matches;
                if (Objects.equals(candidate.name, name) && Objects.equals(candidate.launchedBy, launchedBy)) {
                    String visualization = candidate.songVisualization;
                    Preferences current = Preferences.instance;
                    if (current == null) {
                        throw new IllegalStateException("Preferences not initialized!");
                    }
                    matches = Objects.equals(visualization, current.getSongsVisualization());
                } else {
                    matches = false;
                }
                if (matches) {
                    found = item;
                    break;
                }
            }
            sorting = (Sorting) found;
        }
        return sorting;
    }

    // Returns the matching album and its position, falling back to the first album at position 0
    public static final Pair findAlbum(String artist, String albumTitle, Map map) {
        Album fallback = null;
        List list;
        // A missing map or a missing artist gives a null list.
        if (map != null) {
            list = (List) map.get(artist);
        } else {
            list = null;
        }
        Pair result;
        try {
            Integer index;
            if (list != null) {
                Iterator iterator = list.iterator();
                int position = 0;
                while (true) {
                    if (iterator.hasNext()) {
                        if (!Objects.equals(((Album) iterator.next()).title, albumTitle)) {
                            position++;
                            continue;
                        }
                    } else {
                        // A title that is not found gives position -1. list.get(-1) then throws,
                        // and the catch returns the first album at position 0.
                        position = -1;
                    }
                    index = position;
                    break;
                }
            } else {
                index = null;
            }
            // With a null list, unboxing the null index throws and control goes to the catch. The
            // fallback then stays null, and requireNonNull throws out of this method.
            int albumIndex = index;
            Object album = list.get(albumIndex);
            result = new Pair<>(album, albumIndex);
        } catch (Exception e) {
            e.printStackTrace();
            if (list != null) {
                fallback = (Album) CollectionsKt.first(list);
            }
            Objects.requireNonNull(fallback);
            result = new Pair<>(fallback, 0);
        }
        return result;
    }

    /**
     * Returns the song list of the album picked by findAlbum, including its first-album fallback.
     * Any exception gives null.
     */
    public static final List getAlbumSongs(String artist, String albumTitle, Map map) {
        List<Music> songs;
        try {
            songs = ((Album) findAlbum(artist, albumTitle, map).getFirst()).music;
        } catch (Exception e) {
            e.printStackTrace();
            songs = null;
        }
        return songs;
    }

    /**
     * Finds the current song's album within the artist's albums and returns its position. A title
     * that is not found gives 0 through findAlbum's fallback. Any exception gives -1.
     */
    public static final int getCurrentAlbumPosition(String artist, Map map) {
        int position;
        try {
            Music currentSong = PlayerState.Companion.getInstance().currentSong;
            position = ((Number) findAlbum(artist, currentSong != null ? currentSong.album : null, map).getSecond()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            position = -1;
        }
        return position;
    }

    /**
     * Returns the last value actually reached when stepping from start toward end. A positive step
     * needs start < end and a negative step needs start > end; otherwise end is returned
     * unchanged. Java's % keeps the sign of the dividend, so each remainder is shifted by the step
     * to become non-negative before use.
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 0, end 10, step 3. The end remainder is 1 and the start remainder is
            // 0, so the difference is 1 and the method returns 9, reached as 0, 3, 6, 9.
            if (start < end) {
                int endMod = end % step;
                int endPositive = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int difference = (endPositive - (startMod < 0 ? startMod + step : startMod)) % step;
                end -= difference < 0 ? difference + step : difference;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Example: start 10, end 1, step -4. The remainders mod 4 are 2 and 1, so the
            // difference is 1 and the method returns 2, reached as 10, 6, 2.
            if (start > end) {
                int negatedStep = -step;
                int startMod = start % negatedStep;
                int startPositive = startMod < 0 ? startMod + negatedStep : startMod;
                int endMod = end % negatedStep;
                int difference = (startPositive - (endMod < 0 ? endMod + negatedStep : endMod)) % negatedStep;
                end += difference < 0 ? difference + negatedStep : difference;
            }
        }
        return end;
    }

    /**
     * A handler found in the context takes the exception. If there is no handler, the exception
     * goes to the global uncaught handler.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable e) {
            // If the handler throws a different exception, that one is wrapped with the original
            // attached as suppressed, and the wrapper goes to the global handler so both stack
            // traces are kept.
            if (exception != e) {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception",
                        e);
                addSuppressed(wrapped, exception);
                exception = wrapped;
            }
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
            return;
        }
        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
    }

    /**
     * Creates the loader at most once, using double-checked locking on INSTANCE. If the
     * application object implements ImageLoaderFactory it builds the loader. Otherwise a default
     * loader is built. Whichever context first reaches this point decides the loader for every
     * later caller.
     */
    public static final ImageLoader getImageLoader(Context context) {
        ImageLoader loader = imageLoader;
        if (loader == null) {
            synchronized (INSTANCE) {
                loader = imageLoader;
                if (loader == null) {
                    ImageLoaderFactory factory = null;
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext instanceof ImageLoaderFactory) {
                        factory = (ImageLoaderFactory) applicationContext;
                    }
                    ImageLoader newLoader;
                    if (factory != null) {
                        newLoader = factory.newImageLoader();
                    } else {
                        newLoader = new ImageLoader.Builder(context).build();
                    }
                    imageLoader = newLoader;
                    loader = newLoader;
                }
            }
        }
        return loader;
    }

    public MusicUtils(CoroutineScope scope) {}

    /**
     * True only when every bit of source is set in the event's source. For a source made of two
     * class bits, both must be present.
     */
    public static boolean isFromSource(MotionEvent event, int source) {
        return (event.getSource() & source) == source;
    }

    public static final boolean isWhitespace(char ch) {
        // isSpaceChar adds Unicode space separators that isWhitespace leaves out, such as the
        // non-breaking space.
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    public static final List singletonListOf(Object element) {
        return Collections.singletonList(element);
    }

    public static final List listOf(Object... elements) {
        // With no elements the shared empty list is returned. Otherwise the result is a fixed-size
        // view backed by the array, so later writes to the array show through.
        return elements.length > 0 ? ArraysKt.asList(elements) : CollectionsKt.emptyList();
    }

    /**
     * Swaps in the shared empty list for size 0 and a singleton for size 1. Larger lists are
     * returned as they are.
     */
    public static final List optimizeReadOnlyList(List list) {
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = singletonListOf(list.get(0));
            }
        } else {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    // A no-op animator spanning the longest child keeps the set's total duration right
    public static void playTogether(AnimatorSet set, ArrayList list) {
        int size = list.size();
        long totalDuration = 0L;
        for (int index = 0; index < size; index++) {
            Animator animator = (Animator) list.get(index);
            long startDelay = animator.getStartDelay();
            // The length of each child is its start delay plus its duration. Children of 300 ms
            // with 100 ms delay and 350 ms with no delay give 400 ms.
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(totalDuration);
        // The caller's list is changed: the placeholder is inserted at index 0 before the set is
        // built.
        list.add(0, placeholder);
        set.playTogether(list);
    }

    /**
     * Mask bit 4 sets the lower bound to 1 and mask bit 8 sets the upper bound to
     * Integer.MAX_VALUE; otherwise the given bounds apply. For example, mask 12 allows 1 to
     * Integer.MAX_VALUE. The long result is cast back to int.
     */
    public static int systemPropWithDefaults(String propertyName, int defaultValue, int minValue, int maxValue,
            int mask) {
        return (int) systemProp(propertyName, defaultValue, (mask & 4) != 0 ? 1 : minValue,
                (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Rethrows the exception held by a failed result. Any other value, including a plain success
     * value, passes through with no effect.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Converts a drawable to a bitmap at the drawable's intrinsic width and height.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                throw new IllegalArgumentException("bitmap is null");
            }
            // A bitmap drawable whose bitmap already has the intrinsic size returns that same
            // bitmap, with no copy. Otherwise a scaled bitmap is created.
            if (width == bitmapDrawable.getBitmap().getWidth()
                    && height == bitmapDrawable.getBitmap().getHeight()) {
                bitmap = bitmapDrawable.getBitmap();
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, true);
            }
        } else {
            // The bounds are saved because drawing at the intrinsic size needs new bounds.
            // Restoring them afterwards leaves the drawable laid out as before wherever else it is
            // shown.
            Rect bounds = drawable.getBounds();
            int left = bounds.left;
            int top = bounds.top;
            int right = bounds.right;
            int bottom = bounds.bottom;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            drawable.setBounds(left, top, right, bottom);
        }
        return bitmap;
    }

    public static final String removeExtension(String fileName) {
        try {
            // Strips only the last dot and the text after it, and only if at least one character
            // comes before the dot. So "song.mp3" becomes "song", "a.b.c" becomes "a.b", and
            // ".nomedia" and "song." stay unchanged.
            Pattern pattern = Pattern.compile("(?<=.)\\.[^.]+$");
            fileName = pattern.matcher(fileName).replaceAll("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    public static final String toFormattedDate(int seconds) {
        String date;
        try {
            // The input is seconds since the epoch. Casting to long before multiplying by 1000
            // keeps large values from overflowing an int. A failure returns an empty string.
            date = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date((long) seconds * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            date = "";
        }
        return date;
    }

    /**
     * The input is in milliseconds. For 125000 the result is "02:05", or "02m:05s" with units.
     * From one hour up, withUnits is ignored: 3725000 gives "01:02:05" with seconds, or "01h:02m"
     * without. A failure returns an empty string.
     */
    public static final String toFormattedDuration(long duration, boolean withUnits, boolean withSeconds) {
        String formatted;
        try {
            String format = withUnits ? "%02dm:%02ds" : "%02d:%02d";
            TimeUnit unit = TimeUnit.MILLISECONDS;
            long hours = unit.toHours(duration);
            long minutes = unit.toMinutes(duration);
            long seconds = unit.toSeconds(duration);
            if (minutes < 60L) {
                // Seconds are the total seconds minus the whole minutes already counted, so the
                // field stays in 0..59.
                formatted = String.format(Locale.getDefault(), format, minutes,
                        seconds - TimeUnit.MINUTES.toSeconds(minutes));
            } else {
                if (withSeconds) {
                    formatted = String.format("%02d:%02d:%02d", hours,
                            minutes - TimeUnit.HOURS.toMinutes(hours),
                            seconds - TimeUnit.MINUTES.toSeconds(minutes));
                } else {
                    formatted = String.format("%02dh:%02dm", hours,
                            minutes - TimeUnit.HOURS.toMinutes(hours));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            formatted = "";
        }
        return formatted;
    }

    /**
     * Skips self-suppression, which Throwable.addSuppressed rejects with an
     * IllegalArgumentException.
     */
    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        if (throwable != exception) {
            throwable.addSuppressed(exception);
        }
    }

    public static final Result.Failure createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }

    public static final boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperFirst = Character.toUpperCase(first);
        char upperSecond = Character.toUpperCase(second);
        // Some characters only match after their upper-case forms are lowered again, so both
        // checks are made.
        return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond);
    }

    // Formats nanoseconds rounded to the nearest s, ms or µs, padded to six characters
    public static final String formatDuration(long nanos) {
        String text;
        // Negative values subtract the half unit instead, because Java division truncates toward
        // zero and adding would round the wrong way.
        if (nanos <= -999500000L) {
            text = (nanos - 500000000) / 1000000000 + " s ";
        } else if (nanos <= -999500L) {
            text = (nanos - 500000) / 1000000 + " ms";
        } else if (nanos <= 0L) {
            text = (nanos - 500) / 1000 + " \u00b5s";
        } else if (nanos < 999500L) {
            text = (nanos + 500) / 1000 + " \u00b5s";
        } else if (nanos < 999500000L) {
            text = (nanos + 500000) / 1000000 + " ms";
        } else {
            text = (nanos + 500000000) / 1000000000 + " s ";
        }
        return String.format("%6s", text);
    }

    public static final int lastIndex(List list) {
        // Returns -1 for an empty list.
        return list.size() - 1;
    }

    public static final Segment getSegment(Object value) {
        // The CLOSED marker means no segment is stored and is rejected with an exception. Any
        // other value is cast to Segment.
        if (value == CLOSED) {
            throw new IllegalStateException("Does not contain segment");
        }
        return (Segment) value;
    }

    public void onVisibilityChanged(boolean visible) {}

    public void onFocusChanged(boolean focused) {}

    public void onResponse(Call call, Response response) {}

    public void c(View view) {}

    public void d() {}

    public boolean isEnabled() {
        return false;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
