/*
 * Static forwarders that expose ArrayOps' contentEquals and text conversions for primitive arrays.
 * Each method passes its arguments unchanged to the ArrayOps method of the same name and returns
 * that method's result. The annotations mark null arrays as accepted and the text results as
 * non-null. The private constructor stops other classes from creating instances.
 */
package arrays;

import kotlin.SinceKotlin;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class ArrayCompareKt extends ArrayOps {
   private ArrayCompareKt() {}

   /**
    * Each overload compares two arrays of the same primitive type; there is no mixed-type
    * comparison.
    */
   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static boolean contentEquals(@Nullable long[] array, @Nullable long[] other) {
      return ArrayOps.contentEquals(array, other);
   }

   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static boolean contentEquals(@Nullable short[] array, @Nullable short[] other) {
      return ArrayOps.contentEquals(array, other);
   }

   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static boolean contentEquals(@Nullable byte[] array, @Nullable byte[] other) {
      return ArrayOps.contentEquals(array, other);
   }

   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static boolean contentEquals(@Nullable int[] array, @Nullable int[] other) {
      return ArrayOps.contentEquals(array, other);
   }

   @NotNull
   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static String toText(@Nullable byte[] array) {
      return ArrayOps.toText(array);
   }

   @NotNull
   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static String toText(@Nullable short[] array) {
      return ArrayOps.toText(array);
   }

   /**
    * toTextWide covers int and long arrays, while toText covers byte and short arrays, following
    * the ArrayOps names they forward to.
    */
   @NotNull
   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static String toTextWide(@Nullable int[] array) {
      return ArrayOps.toTextWide(array);
   }

   @NotNull
   @SinceKotlin(version = "1.4")
   @JvmStatic
   public static String toTextWide(@Nullable long[] array) {
      return ArrayOps.toTextWide(array);
   }
}
