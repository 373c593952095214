/*
 * Checks that MainMenuListener.onCommitContent passes content committed from a keyboard to a
 * view's OnReceiveContentListener. With flags 0 the clip holds the content URI and the link URI is
 * carried. With flags 1 the raw InputContentInfo travels in the extras. When taking the URI
 * permission throws SecurityException, the call returns false.
 */
package app.menu;

import static org.junit.Assert.*;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.*;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.android.internal.inputmethod.IInputContentUriToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommitContentTest {
   @Test
   public void contentReachesView() {
      View view = new View(RuntimeEnvironment.getApplication());
      String[] types = {"image/*"};
      ContentInfoCompat[] got = new ContentInfoCompat[1];
      // The listener records the payload and, since it is never null, returns null to report
      // everything consumed.
      ViewCompat.setOnReceiveContentListener(view, types, (v, c) -> (got[0] = c) == null ? c : null);
      InputContentInfo raw = new InputContentInfo(Uri.parse("content://k/1"), new ClipDescription("", types), Uri.parse("https://k/1"));
      InputContentInfoCompat info = InputContentInfoCompat.wrap(raw);
      MainMenuListener listener = new MainMenuListener(view);
      assertTrue(listener.onCommitContent(info, 0, null));
      assertEquals(raw.getContentUri(), got[0].getClip().getItemAt(0).getUri());
      assertEquals(raw.getLinkUri(), got[0].getLinkUri());
      // 1 is the library's flag for granting read permission on the content URI.
      assertTrue(listener.onCommitContent(info, 1, null));
      assertSame(raw, got[0].getExtras().get("androidx.core.view.extra.INPUT_CONTENT_INFO"));
      raw.setUriToken(new IInputContentUriToken.Default() {
         @Override
         public void take() {
            throw new SecurityException();
         }
      });
      assertFalse(listener.onCommitContent(info, 1, null));
   }
}
