/*
 * Routes two kinds of callbacks through one host object. Content committed by an input method is
 * wrapped into a ContentInfoCompat and offered to the host view's receive-content handling.
 * Toolbar clicks on the settings screen are handled in two ways. The locale item opens a dialog of
 * supported locales sorted by display name, with a reset button when a locale preference is
 * already stored. The repository item opens the app's repository URL with a view intent carrying
 * Custom Tabs extras, falling back to a plain browser intent and then to a toast.
 */
package app.menu

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputContentInfo
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.BundleCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.walkertech.equalizermasterpro.R
import settings.Preferences
import settings.LocaleSelectionListener
import settings.SettingsFragment
import ui.PrefResetListener

/**
 * host is cast per callback, so it must be a View when onCommitContent() runs and a SettingsFragment when a menu
 * item is clicked; otherwise a ClassCastException is thrown.
 */
class MainMenuListener(val host: Any) :
    InputConnectionCompat.OnCommitContentListener,
    Toolbar.OnMenuItemClickListener {

    /**
     * Turns the content the IME describes into a single-item ClipData with the same description
     * and link URI, so that the view handles keyboard content like any other received content.
     */
    override fun onCommitContent(
        inputContentInfoCompat: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        val view = host as View
        var extras = opts
        // On API 25 and above, when the read-grant flag is set, permission for the content URI is
        // requested before any receiver reads it. If the request throws, the content is refused by
        // returning false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
            (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        ) {
            try {
                inputContentInfoCompat.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            val info = inputContentInfoCompat.unwrap() as InputContentInfo
            // Copies opts rather than writing into the caller's bundle; a null opts becomes a
            // fresh Bundle.
            extras = if (extras == null) Bundle() else Bundle(extras)
            // Stores the framework InputContentInfo under the compat key, so a receiver can get it
            // back from the extras.
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val clip = ClipData(
            inputContentInfoCompat.description,
            ClipData.Item(inputContentInfoCompat.contentUri)
        )
        val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)

        builder.setLinkUri(inputContentInfoCompat.linkUri)
        builder.setExtras(extras)
        // Reports success only when performReceiveContent returns null.
        return ViewCompat.performReceiveContent(view, builder.build()) == null
    }

    /**
     * Casts host to SettingsFragment, so this handler only works when a settings fragment owns the
     * toolbar.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = host as SettingsFragment
        val itemId = item.itemId
        if (itemId != R.id.github_page) {
            if (itemId == R.id.locale_switcher) {
                val resources = fragment.resources
                val locales = resources.getStringArray(R.array.supported_locales)
                val localeNames = resources.getStringArray(R.array.supported_locales_names)
                // Pairs locale codes with names by index, stopping at the shorter array, then
                // sorts by name. With codes fr, de and names Français, Deutsch, the items come out
                // as Deutsch, Français. Because associateBy builds a LinkedHashMap, that order is
                // kept.
                val localeMap = locales.zip(localeNames).toMap().entries
                    .sortedWith(compareBy { it.value })
                    .associateBy({ it.key }, { it.value })
                val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.locale_pref_title)
                @Suppress("UNCHECKED_CAST")
                val sequences = localeMap.values.toTypedArray() as Array<CharSequence>
                // The listener receives the same map whose value order the dialog items follow.
                builder.setItems(sequences, LocaleSelectionListener(localeMap, fragment))
                builder.setNegativeButton(R.string.cancel, null)
                // Throws instead of showing the dialog if Preferences has not been set up.
                val preferences = Preferences.instance
                    ?: throw IllegalStateException("Preferences not initialized!")
                // Offer a reset only when a locale has been chosen before
                if (preferences.prefs.getString("locale_pref", null) != null) {
                    builder.setNeutralButton(R.string.sorting_pref_default, PrefResetListener(1, fragment))
                }
                builder.show()
            }
        } else {
            // Builds a view intent with Custom Tabs extras: share item, title visibility, instant
            // apps and share state.
            val intent = Intent("android.intent.action.VIEW")
            intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true)
            intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
            // A new intent has no session extra, so a null binder is always placed under the
            // session key.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                val sessionBundle = Bundle()
                BundleCompat.putBinder(sessionBundle, "android.support.customtabs.extra.SESSION", null)
                intent.putExtras(sessionBundle)
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            intent.putExtras(Bundle())
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 1)
            val uri = Uri.parse(fragment.getString(R.string.app_git))
            // The URL is attached before resolution, so a browser that opens it is found.
            intent.setData(uri)
            // Starts the intent only when at least one activity resolves it.
            if (fragment.resolveActivities(intent).isNotEmpty()) {
                ContextCompat.startActivity(fragment.requireContext(), intent, null)
            } else {
                // Fall back to a plain browser intent started in a new task
                val browserIntent = Intent("android.intent.action.VIEW", uri)
                // The new-task flag lets the plain intent start from the fragment's context.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val context = fragment.requireContext()
                if (fragment.resolveActivities(browserIntent).isNotEmpty()) {
                    context.startActivity(browserIntent)
                } else {
                    // Shown when no activity can handle even the plain browser intent.
                    Toast.makeText(
                        context,
                        R.string.error_no_browser,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Any other item id returns false, which leaves the click for other handlers.
        return itemId == R.id.github_page || itemId == R.id.locale_switcher
    }

}
