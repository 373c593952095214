/*
 * Holds a MaterialCardView reference so callers can reach the card directly.
 */
package app.ui.binding;

import com.google.android.material.card.MaterialCardView;

public final class CardBinding {
   public final MaterialCardView cardView;

   public CardBinding(MaterialCardView cardView) {
      this.cardView = cardView;
   }
}
