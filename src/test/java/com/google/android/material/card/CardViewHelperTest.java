/*
 * Checks CardViewHelper against a MaterialCardView built on the app theme: how the shape and
 * compat padding set the card's padding and background insets, and how the checked-icon layer
 * follows the checked state and gravity.
 */
package com.google.android.material.card;

import static org.junit.Assert.*;

import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.graphics.drawable.*;
import android.view.*;

import com.google.android.material.shape.*;
import com.walkertech.equalizermasterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardViewHelperTest {
   private final MaterialCardView card = new MaterialCardView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
   private final CardViewHelper helper = new CardViewHelper(card, null);

   @Test
   public void insetsAndPadding() {
      helper.setShapeAppearance(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.CUT, 16).build());
      helper.updateContentPadding();
      // Cut corners of 16 give a padding of 8, half the corner size.
      assertEquals(8, card.getPaddingLeft());
      helper.updateBackground();
      assertEquals(Insets.NONE, card.getBackground().getOpticalInsets());
      card.setUseCompatPadding(true);
      card.setMaxCardElevation(4);
      helper.updateBackground();
      // With compat padding, the max elevation of 4 pads the sides by 4 and the top and bottom by
      // 6, which is 4 times 1.5.
      assertEquals(Insets.of(4, 6, 4, 6), card.getBackground().getOpticalInsets());
      assertEquals(Insets.of(4, 6, 4, 6), card.getForeground().getOpticalInsets());
   }

   @Test
   public void checkedIconLayer() {
      helper.rippleColor = card.getRippleColor();
      LayerDrawable layers = helper.getCardLayerDrawable();
      Drawable icon = new ColorDrawable(0xff000000);
      helper.setCheckedIcon(icon);
      assertSame(icon, layers.findDrawableByLayerId(R.id.mtrl_card_checked_layer_id));
      // The icon stays transparent until the card is checkable and checked and the icon is set
      // again.
      assertEquals(0, icon.getAlpha());
      card.setCheckable(true);
      card.setChecked(true);
      helper.setCheckedIcon(icon);
      assertEquals(255, icon.getAlpha());
      helper.contentPaddingLeft = 2;
      helper.gravity = Gravity.END | Gravity.BOTTOM;
      helper.updateLayerInsets(100, 50);
      // Gravity END and BOTTOM in a 100 by 50 card put layer 2 at left 98 and top 48.
      assertEquals(98, layers.getLayerInsetLeft(2));
      assertEquals(48, layers.getLayerInsetTop(2));
      // RTL direction takes effect only when the application declares RTL support; END then lands
      // on the left, so the right inset becomes 98.
      card.getContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
      card.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
      helper.updateLayerInsets(100, 50);
      assertEquals(98, layers.getLayerInsetRight(2));
   }
}
