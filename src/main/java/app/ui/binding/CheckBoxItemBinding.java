/*
 * Groups a row's LinearLayout root with its MaterialCheckBox and title TextView; the constructor
 * only stores the three references and looks nothing up.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class CheckBoxItemBinding {
   public final MaterialCheckBox checkBox;
   public final LinearLayout root;
   public final TextView title;

   public CheckBoxItemBinding(LinearLayout root, MaterialCheckBox checkBox, TextView title) {
      this.root = root;
      this.checkBox = checkBox;
      this.title = title;
   }
}
