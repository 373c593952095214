package app.ui.binding;

import android.view.View;

/**
 * Wraps a single root View for callers that need only it.
 */
public final class ViewBinding {
   public final View root;

   public ViewBinding(View root) {
      this.root = root;
   }
}
