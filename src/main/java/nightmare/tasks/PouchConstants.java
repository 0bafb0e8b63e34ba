/*
 * Holds eleven int values that are filled once at class initialization and then copied into named
 * static final fields. The static block calls initConstants first, because every field reads the
 * array it builds.
 */
package nightmare.tasks;

public class PouchConstants {
   private static int[] constants;
   public static final int ZERO;
   private static final int ONE;
   public static final int TWO;
   public static final int THREE;
   public static final int FOUR;
   public static final int ZERO_ALIAS;
   public static final int FIVE;
   public static final int SIX;
   public static final int SEVEN;
   public static final int TWO_ALIAS;
   public static final int EIGHT;
   public static final int TEN;
   public static final int ELEVEN;
   public static final int NINE;

   static {
      initConstants();
      // The names do not give the values: ZERO is 1, ZERO_ALIAS reads the same slot, and TEN and
      // NINE both read slot 9, so both equal 2147483642.
      ZERO = constants[0];
      ONE = constants[1];
      TWO = constants[2];
      THREE = constants[3];
      FOUR = constants[4];
      ZERO_ALIAS = constants[0];
      FIVE = constants[5];
      SIX = constants[6];
      SEVEN = constants[7];
      TWO_ALIAS = constants[2];
      EIGHT = constants[8];
      TEN = constants[9];
      ELEVEN = constants[10];
      NINE = constants[9];
   }

   private static void initConstants() {
      constants = new int[11];
      constants[0] = 1;
      constants[1] = 2147483646;
      constants[2] = 2147483626;
      constants[3] = 500;
      constants[4] = 250;
      constants[5] = 2147483546;
      constants[6] = 2147483641;
      constants[7] = 2147483636;
      // This is Integer.MAX_VALUE, and the other large entries sit just below it; for example,
      // slot 1 is MAX_VALUE minus 1.
      constants[8] = 2147483647;
      constants[9] = 2147483642;
      constants[10] = 2147483640;
   }
}
