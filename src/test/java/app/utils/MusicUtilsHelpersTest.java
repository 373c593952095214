/*
 * Runs the static MusicUtils helpers under Robolectric, so that Bundle, Bitmap, AnimatorSet and
 * MotionEvent work on the JVM, and checks each helper against worked inputs and exact expected
 * strings. The private helpers at the end keep the cases short: fails asserts one exception type
 * across several calls, prop passes a value through a system property, and start runs a block in a
 * fresh scope coroutine.
 */
package app.utils;

import static app.utils.MusicUtils.*;
import static kotlinx.coroutines.CoroutineExceptionHandlerKt.CoroutineExceptionHandler;
import static org.junit.Assert.*;

import android.animation.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.util.*;
import android.view.*;
import java.io.*;
import java.util.*;
import java.util.logging.*;
import kotlin.Pair;
import kotlin.coroutines.*;
import kotlin.coroutines.jvm.internal.CompletedContinuation;
import kotlin.ranges.*;
import kotlinx.coroutines.internal.ScopeCoroutine;
import okhttp3.internal.concurrent.*;
import okio.*;
import okio.Path;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MusicUtilsHelpersTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void bundlesAndViews() {
      // One value for each type the bundle must hold, keyed by its index as a string so that the
      // loops can read each one back.
      Object[] v = {null, true, (byte) 1, 'c', 1.5, 2f, 3, 4L, (short) 5, new Bundle(), "s", new Rect(),
            new boolean[1], new byte[1], new char[1], new double[1], new float[1], new int[1], new long[1],
            new short[1], new Rect[1], new String[1], new CharSequence[1], new Integer[1], new Binder(),
            new Size(1, 2), new SizeF(1, 2)};
      Pair[] p = new Pair[v.length];
      for (int i = 0; i < v.length; i++) p[i] = new Pair("" + i, v[i]);
      Bundle b = bundleOf(p);
      assertEquals(v.length, b.size());
      for (int i = 0; i < v.length; i++) assertEquals(v[i], b.get("" + i));
      fails(IllegalArgumentException.class, () -> bundleOf(new Pair("a", new Object[0])),
            () -> bundleOf(new Pair("a", new Object())));
      Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
      assertSame(bm, toBitmap(new BitmapDrawable(null, bm)));
      bm.setDensity(80);
      // With no Resources the drawable targets density 160, so a bitmap marked 80 is scaled by 2
      // and its 4 px height becomes 8.
      assertEquals(8, toBitmap(new BitmapDrawable(null, bm)).getHeight());
      Rect at = new Rect();
      GradientDrawable d = new GradientDrawable() {
         public void draw(Canvas c) {
            at.set(getBounds());
         }
      };
      d.setSize(5, 6);
      d.setBounds(1, 2, 3, 4);
      toBitmap(d);
      // Drawing used the intrinsic 5 by 6 size at the origin, and the bounds set earlier were
      // restored afterwards.
      assertEquals("Rect(0, 0 - 5, 6) Rect(1, 2 - 3, 4)", at + " " + d.getBounds());
      ValueAnimator a = new ValueAnimator();
      a.setStartDelay(100);
      ArrayList list = new ArrayList(List.of(a.setDuration(300), new ValueAnimator().setDuration(350)));
      AnimatorSet set = new AnimatorSet();
      playTogether(set, list);
      assertEquals(list, set.getChildAnimations());
      // The first child now reports 400, which is its 300 ms duration plus its 100 ms start delay.
      assertEquals(400, ((Animator) list.get(0)).getDuration());
      MotionEvent e = MotionEvent.obtain(0, 0, 0, 0, 0, 0);
      e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
      // SOURCE_TOUCHSCREEN carries bit 2 but not bit 1, so mask 2 matches and mask 3 does not:
      // every bit of the mask must be set.
      assertTrue(isFromSource(e, 2) && !isFromSource(e, 3));
   }

   @Test
   public void ranges() {
      // A zero last argument enforces the range 5..10, while the nonzero arguments 4 and 8 let 1
      // and Integer.MAX_VALUE through unchanged.
      assertEquals(List.of(7, 10, 1, Integer.MAX_VALUE), List.of(systemPropWithDefaults("mu.no", 7, 5, 10, 0),
            prop("10", 0), prop("1", 4), prop("2147483647", 8)));
      fails(IllegalStateException.class, () -> prop("11", 0), () -> prop("x", 0));
      checkParallelism(1);
      checkRadix(2);
      checkRadix(36);
      assertEquals("0..4 1..0 0..9 step 3 10 downTo 1 step 3", until(0, 5) + " " + until(0, Integer.MIN_VALUE)
            + " " + withStep(new IntRange(0, 10), 3) + " " + withStep(RangesKt.downTo(10, 0), 3));
      // From -7 by 3 the elements run up to 8, the last one not past 10; from 3 by -4 they end at
      // -9; a start already past the end gives back the end.
      assertEquals(List.of(8, -9, 0), List.of(getProgressionLastElement(-7, 10, 3),
            getProgressionLastElement(3, -10, -4), getProgressionLastElement(5, 0, 3)));
      fails(IllegalArgumentException.class, () -> checkParallelism(0), () -> checkRadix(1), () -> checkRadix(37),
            () -> withStep(new IntRange(0, 1), 0), () -> getProgressionLastElement(0, 1, 0));
   }

   @Test
   public void listsAndText() {
      List one = new ArrayList(List.of("a"));
      List two = List.of("a", "b");
      assertSame(listOf(), optimizeReadOnlyList(new ArrayList()));
      assertEquals(two, listOf("a", "b"));
      assertEquals(one, optimizeReadOnlyList(one));
      assertSame(two, optimizeReadOnlyList(two));
      assertEquals(1, lastIndex(two));
      fails(UnsupportedOperationException.class, () -> optimizeReadOnlyList(one).add("b"));
      fails(ArithmeticException.class, MusicUtils::throwIndexOverflow);
      assertTrue(charEquals('a', 'a', false) && charEquals('a', 'A', true) && charEquals('\u03f4', '\u03b8', true)
            && isWhitespace('\t') && isWhitespace('\u00a0'));
      assertFalse(charEquals('a', 'A', false) || charEquals('a', 'b', true) || isWhitespace('a'));
      String d = "";
      for (long n : new long[]{-999500000, -999500, -1500, 999499, 999500, 999500000}) d += formatDuration(n);
      // Each piece is six characters wide: 999499 ns stays 999 µs, 999500 ns becomes 1 ms, and
      // -1500 ns rounds away from zero to -2 µs.
      assertEquals(" -1 s  -1 ms -2 \u00b5s999 \u00b5s  1 ms  1 s ", d);
   }

   @Test
   public void coroutines() {
      RuntimeException e = new RuntimeException(), r = new RuntimeException();
      throwOnFailure(1);
      fails(IOException.class, () -> throwOnFailure(createFailure(new IOException())));
      addSuppressed(r, r);
      addSuppressed(r, e);
      assertArrayEquals(new Throwable[]{e}, r.getSuppressed());
      fails(IllegalStateException.class, () -> getSegment(CLOSED));
      List<Throwable> got = new ArrayList<>();
      Thread.currentThread().setUncaughtExceptionHandler((t, x) -> got.add(x));
      handleCoroutineException(CoroutineExceptionHandler((c, x) -> kotlin.Unit.INSTANCE), e);
      handleCoroutineException(CoroutineExceptionHandler((c, x) -> { throw e; }), e);
      handleCoroutineException(EmptyCoroutineContext.INSTANCE, r);
      handleCoroutineException(CoroutineExceptionHandler((c, x) -> { throw r; }), e);
      Thread.currentThread().setUncaughtExceptionHandler(null);
      // The handler that returns normally passes nothing on. A handler rethrowing e delivers e,
      // and a context without a handler delivers r. A handler throwing r while handling e delivers
      // a wrapper caused by r with e suppressed.
      assertEquals(List.of(e, r, r, e),
            List.of(got.get(0), got.get(1), got.get(2).getCause(), got.get(2).getSuppressed()[0]));
      Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A plain result completes the coroutine, the suspension marker comes back with the
      // coroutine still active, and an exception from the block reaches the caller.
      assertEquals(List.of(1, false), start((s, c) -> 1));
      assertEquals(List.of(suspended, true), start((s, c) -> suspended));
      fails(ArithmeticException.class, () -> start((s, c) -> 1 / 0));
   }

   @Test
   public void filesAndLog() throws IOException {
      // The assertion expects 8192-byte segments, so byte 40999 lies in segment 5.
      SegmentedByteString s = (SegmentedByteString) new Buffer().write(new byte[41000]).snapshot();
      for (int i = 0; i < 41000; i++) assertEquals(i / 8192, segment(s, i));
      tmp.newFile("a");
      tmp.newFolder("b", "c");
      FileSystem fs = new ForwardingFileSystem(FileSystem.SYSTEM) {
         public void delete(Path p, boolean mustExist) throws IOException {
            if (p.name().equals("a")) throw new EOFException();
            super.delete(p, mustExist);
         }
      };
      fails(EOFException.class, () -> deleteContents(fs, Path.get(tmp.getRoot())));
      // Only a is left, so b and its child c were removed even though the failure on a reached the
      // caller.
      assertEquals(List.of("a"), List.of(tmp.getRoot().list()));
      Logger logger = TaskRunner.Companion.getLogger();
      List out = new ArrayList();
      // add returns true, so the filter records each message and then drops the record.
      logger.setFilter(r -> !out.add(r.getMessage()));
      logger.setLevel(Level.FINE);
      log(new Task("t", true) {
         public long runOnce() {
            return -1;
         }
      }, new TaskQueue(TaskRunner.INSTANCE, "Q"), "run");
      logger.setFilter(null);
      logger.setLevel(null);
      // run is padded to 22 characters (3 plus 19 spaces) between the queue name and the task
      // name.
      assertEquals(List.of("Q run" + " ".repeat(19) + ": t"), out);
   }

   private static void fails(Class type, ThrowingRunnable... calls) {
      for (ThrowingRunnable call : calls) assertThrows(type, call);
   }

   private static int prop(String value, int mask) {
      System.setProperty("mu.p", value);
      return systemPropWithDefaults("mu.p", 7, 5, 10, mask);
   }

   /**
    * Uses the scope coroutine as both receiver and completion, and returns the block's result
    * together with whether the coroutine is still active.
    */
   private static List start(kotlin.jvm.functions.Function2 block) {
      ScopeCoroutine s = new ScopeCoroutine(EmptyCoroutineContext.INSTANCE, CompletedContinuation.INSTANCE);
      return List.of(startUndispatchedOrReturn(s, s, block), s.isActive());
   }
}
