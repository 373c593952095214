package covers;

import android.graphics.drawable.Drawable;

import coil.target.Target;

import kotlin.jvm.functions.Function2;

/**
 * Hands a loaded cover to onSuccess with true, and a failed load's error drawable to onError with
 * false.
 */
public final class CoverTarget implements Target {
   public final Function2 onSuccess;
   public final Function2 onError;

   public CoverTarget(Function2 onSuccess, Function2 onError) {
      this.onSuccess = onSuccess;
      this.onError = onError;
   }

   @Override
   public void onSuccess(Drawable result) {
      this.onSuccess.invoke(result, true);
   }

   @Override
   public void onError(Drawable error) {
      this.onError.invoke(error, false);
   }
}
