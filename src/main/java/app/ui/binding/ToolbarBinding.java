/*
 * Keeps only the MaterialToolbar; the layout passed to the constructor is not stored.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBinding {
   public final MaterialToolbar toolbar;

   public ToolbarBinding(LinearLayout layout, MaterialToolbar toolbar) {
      this.toolbar = toolbar;
   }
}
