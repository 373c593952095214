/*
 * Builds and keeps the drawables that paint a MaterialCardView: a shape drawable for the card
 * body, and a lazily built layer stack of a ripple masked to the card shape, a background shape
 * and a checked icon. setShapeAppearance pushes one ShapeAppearanceModel to every shape drawable
 * that exists so outlines stay in step. Insets and padding come from the card's max elevation and
 * from how far corners cut into the bounds: getShapeCornerInset measures one corner,
 * getCornerInset takes the largest, and wrapWithInset, updateLayerInsets and updateContentPadding
 * apply it.
 */
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import app.ui.card.InsetCardDrawable;

import com.walkertech.equalizermasterpro.R;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CardViewHelper {
   /**
    * Empty ColorDrawable on API 28 (P) and below, null above; setCheckedIcon stores it when given
    * null.
    */
   public static final ColorDrawable COMPAT_BACKGROUND;
   /**
    * 1 - COS_45 ≈ 0.293 is how far, per axis and as a fraction of the radius, a rounded arc sits
    * from its square corner along the 45° diagonal.
    */
   public static final double COS_45 = Math.cos(Math.toRadians(45.0));
   public final Rect cardBounds;
   public final MaterialCardView cardView;
   public Drawable checkedIcon;
   public ColorStateList checkedIconTint;
   public int contentPaddingLeft;
   public int contentPaddingRight;
   public int contentPaddingTop;
   public boolean dirty;
   public Drawable foregroundDrawable;
   public MaterialShapeDrawable foregroundShapeDrawable;
   /**
    * Placement of the checked layer; updateLayerInsets tests only its END and BOTTOM bits.
    */
   public int gravity;
   public LayerDrawable layerDrawable;
   public final MaterialShapeDrawable backgroundShapeDrawable;
   public ColorStateList rippleColor;
   public RippleDrawable rippleDrawable;
   public ShapeAppearanceModel shapeAppearanceModel;
   public final MaterialShapeDrawable shapeDrawable;
   /**
    * When true, updateBackground leaves the card's background alone and replaces only the
    * foreground.
    */
   public boolean skipBackground = false;
   public ColorStateList strokeColor;

   static {
      ColorDrawable colorDrawable;
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
         colorDrawable = new ColorDrawable();
      } else {
         colorDrawable = null;
      }

      COMPAT_BACKGROUND = colorDrawable;
   }

   public CardViewHelper(MaterialCardView cardView, AttributeSet attrs) {
      this.cardBounds = new Rect();

      this.cardView = cardView;
      Context context = cardView.getContext();
      // The body drawable takes shape and colors from attrs, with materialCardViewStyle and
      // Widget.MaterialComponents.CardView as fallbacks.
      this.shapeDrawable = new MaterialShapeDrawable(context, attrs, R.attr.materialCardViewStyle, R.style.Widget_MaterialComponents_CardView);
      this.shapeDrawable.initializeElevationOverlay(cardView.getContext());
      this.shapeDrawable.setShadowColor(Color.DKGRAY);
      ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(this.shapeDrawable.getShapeAppearanceModel());
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CardView, R.attr.materialCardViewStyle, R.style.CardView);
      // The card's corner radius is read as one size for all four corners; without it the style's
      // own corners are kept.
      if (a.hasValue(R.styleable.CardView_cardCornerRadius)) {
         builder.setAllCornerSizes(a.getDimension(R.styleable.CardView_cardCornerRadius, 0.0f));
      }

      // Created before setShapeAppearance so it receives the same model; foregroundShapeDrawable
      // is still null then and is skipped.
      this.backgroundShapeDrawable = new MaterialShapeDrawable();
      this.setShapeAppearance(builder.build());
      a.recycle();
   }


   /**
    * Largest inset among the four corners, each from its treatment and resolved size; e.g. rounded
    * corners of 16 and 8 give max(4.69, 2.34) = 4.69.
    */
   public final float getCornerInset() {
      return Math.max(Math.max(getShapeCornerInset(this.shapeAppearanceModel.getTopLeftCorner(), this.shapeDrawable.getTopLeftCornerResolvedSize()), getShapeCornerInset(this.shapeAppearanceModel.getTopRightCorner(), this.shapeDrawable.getTopRightCornerResolvedSize())), Math.max(getShapeCornerInset(this.shapeAppearanceModel.getBottomRightCorner(), this.shapeDrawable.getBottomRightCornerResolvedSize()), getShapeCornerInset(this.shapeAppearanceModel.getBottomLeftCorner(), this.shapeDrawable.getBottomLeftCornerResolvedSize())));
   }

   /**
    * Builds the stack on first call and returns the same instance afterwards, so ripple color and
    * checked icon are fixed at that call unless setCheckedIcon swaps layer 2.
    */
   public final LayerDrawable getCardLayerDrawable() {
      if (this.rippleDrawable == null) {
         this.foregroundShapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
         // The foreground shape is the ripple's mask, keeping the ripple inside the card's
         // outline.
         this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.foregroundShapeDrawable);
      }

      if (this.layerDrawable == null) {
         // Layers are ripple, background shape, checked icon; index 2 gets the id that
         // setCheckedIcon swaps by.
         this.layerDrawable = new LayerDrawable(new Drawable[]{this.rippleDrawable, this.backgroundShapeDrawable, this.checkedIcon});
         this.layerDrawable.setId(2, R.id.mtrl_card_checked_layer_id);
      }

      return this.layerDrawable;
   }

   /**
    * Insets only under compat padding: horizontal ceil(max elevation + corner inset), vertical
    * ceil(1.5 × max elevation + corner inset), the corner inset counting only if
    * shouldAddCompatPadding holds; e.g. elevation 4, no corner inset gives 4 and 6.
    */
   public final InsetCardDrawable wrapWithInset(Drawable drawable) {
      int horizontalInset = 0;
      int verticalInset = 0;
      if (this.cardView.getUseCompatPadding()) {
         verticalInset = (int)Math.ceil(this.cardView.getMaxCardElevation() * 1.5F + (this.shouldAddCompatPadding() ? this.getCornerInset() : 0.0F));
         horizontalInset = (int)Math.ceil(this.cardView.getMaxCardElevation() + (this.shouldAddCompatPadding() ? this.getCornerInset() : 0.0F));
      }

      return new InsetCardDrawable(drawable, horizontalInset, verticalInset, horizontalInset, verticalInset);
   }

   /**
    * Positions layer 2 in a width × height card, taking twice the wrapWithInset insets as padding;
    * e.g. max elevation 4 gives 8 horizontally and 12 vertically.
    */
   public final void updateLayerInsets(int width, int height) {
      if (this.layerDrawable != null) {
         int verticalPadding;
         int horizontalPadding;
         if (this.cardView.getUseCompatPadding()) {
            verticalPadding = (int)Math.ceil((this.cardView.getMaxCardElevation() * 1.5F + (this.shouldAddCompatPadding() ? this.getCornerInset() : 0.0F)) * 2.0F);
            horizontalPadding = (int)Math.ceil((this.cardView.getMaxCardElevation() + (this.shouldAddCompatPadding() ? this.getCornerInset() : 0.0F)) * 2.0F);
         } else {
            verticalPadding = 0;
            horizontalPadding = 0;
         }

         boolean alignEnd = (this.gravity & Gravity.END) == Gravity.END;
         boolean alignBottom = (this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
         // With END, width 200, content paddings 16 and 16 and no padding, left = 200 − 16 − 16 −
         // 0 = 168 and right = 16, pushing the layer to the right; without END the two swap.
         int left = alignEnd ? width - this.contentPaddingLeft - this.contentPaddingRight - horizontalPadding : this.contentPaddingLeft;
         int bottom = alignBottom ? this.contentPaddingLeft : height - this.contentPaddingLeft - this.contentPaddingRight - verticalPadding;
         int right = alignEnd ? this.contentPaddingLeft : width - this.contentPaddingLeft - this.contentPaddingRight - horizontalPadding;
         int top = alignBottom ? height - this.contentPaddingLeft - this.contentPaddingRight - verticalPadding : this.contentPaddingLeft;

         // Right-to-left layout mirrors the horizontal insets
         if (ViewCompat.getLayoutDirection(this.cardView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            int swap = left;
            left = right;
            right = swap;
         }

         this.layerDrawable.setLayerInset(2, left, top, right, bottom);
      }

   }

   /**
    * The icon is wrapped and mutated so tinting it leaves other users of the drawable unchanged,
    * then shown opaque when checked and transparent otherwise.
    */
   public final void setCheckedIcon(Drawable drawable) {
      if (drawable != null) {
         this.checkedIcon = DrawableCompat.wrap(drawable).mutate();
         DrawableCompat.setTintList(this.checkedIcon, this.checkedIconTint);
         boolean checked = this.cardView.isChecked();
         drawable = this.checkedIcon;
         if (drawable != null) {
            drawable.setAlpha(checked ? 255 : 0);
         }
      } else {
         this.checkedIcon = COMPAT_BACKGROUND;
      }

      // Swapped in by id; if the stack isn't built yet, getCardLayerDrawable picks up checkedIcon
      // later.
      LayerDrawable layers = this.layerDrawable;
      if (layers != null) {
         layers.setDrawableByLayerId(R.id.mtrl_card_checked_layer_id, this.checkedIcon);
      }

   }

   public final void setShapeAppearance(ShapeAppearanceModel model) {
      this.shapeAppearanceModel = model;
      this.shapeDrawable.setShapeAppearanceModel(model);
      // The shadow is drawn from a bitmap only while the new model is no round rect.
      this.shapeDrawable.setShadowBitmapDrawingEnable(!this.shapeDrawable.isRoundRect());
      MaterialShapeDrawable drawable = this.backgroundShapeDrawable;
      if (drawable != null) {
         drawable.setShapeAppearanceModel(model);
      }

      drawable = this.foregroundShapeDrawable;
      if (drawable != null) {
         drawable.setShapeAppearanceModel(model);
      }

   }

   /**
    * True only when corner overlap is prevented, compat padding is on and the shape is a round
    * rect.
    */
   public final boolean shouldAddCompatPadding() {
      return this.cardView.getPreventCornerOverlap() && this.shapeDrawable.isRoundRect() && this.cardView.getUseCompatPadding();
   }

   /**
    * Padding = corner inset − radius reduction, truncated to int and added to each side of
    * cardBounds.
    */
   public final void updateContentPadding() {
      boolean overlapWithoutRoundRect = this.cardView.getPreventCornerOverlap() && !this.shapeDrawable.isRoundRect();

      float radiusReduction = 0.0F;
      float cornerInset;
      if (overlapWithoutRoundRect || this.shouldAddCompatPadding()) {
         cornerInset = this.getCornerInset();
      } else {
         cornerInset = 0.0F;
      }

      MaterialCardView card = this.cardView;
      if (card.getPreventCornerOverlap() && card.getUseCompatPadding()) {
         // E.g. corner inset 8 and radius 16 give 8 − 4.69 = 3.31, truncated to 3 per side.
         radiusReduction = (float)((1.0 - COS_45) * card.getCardViewRadius());
      }

      int padding = (int)(cornerInset - radiusReduction);
      Rect bounds = this.cardBounds;
      card.setAncestorContentPadding(bounds.left + padding, bounds.top + padding, bounds.right + padding, bounds.bottom + padding);
   }

   /**
    * Both go through wrapWithInset, so background and foreground get the same compat insets.
    */
   public final void updateBackground() {
      if (!this.skipBackground) {
         this.cardView.setBackgroundInternal(this.wrapWithInset(this.shapeDrawable));
      }

      this.cardView.setForeground(this.wrapWithInset(this.foregroundDrawable));
   }

   /**
    * Rounded corners give (1 − COS_45) × size (16 → 4.69), cut corners half (16 → 8), any other
    * treatment 0.
    */
   public static float getShapeCornerInset(CornerTreatment corner, float size) {
      if (corner instanceof RoundedCornerTreatment) {
         size = (float)((1.0 - COS_45) * size);
      } else if (corner instanceof CutCornerTreatment) {
         size /= 2.0F;
      } else {
         size = 0.0F;
      }

      return size;
   }
}
