/*
 * Builds a fixed integer-to-integer lookup from a static data array: eight keys, each mapped to
 * one of four small values.
 */
package nightmare.tasks;

import java.util.HashMap;

class RuneIdMap extends HashMap<Integer, Integer> {
   private static int[] data;

   RuneIdMap() {
      this.put(data[0], data[1]);
      this.put(data[2], data[3]);
      this.put(data[4], data[5]);
      this.put(data[6], data[7]);
      // The later keys reuse earlier values, so 9435 maps to 2 like 9434, and 9441 and 9444 both
      // map to 0 like 9440.
      this.put(data[8], data[1]);
      this.put(data[9], data[3]);
      this.put(data[10], data[5]);
      this.put(data[11], data[5]);
   }

   private static void initData() {
      data = new int[12];
      data[0] = 9434;
      data[1] = 2;
      data[2] = 9437;
      data[3] = 3;
      data[4] = 9440;
      data[5] = 0;
      data[6] = 9443;
      data[7] = 1;
      data[8] = 9435;
      data[9] = 9438;
      data[10] = 9441;
      data[11] = 9444;
   }

   static {
      // This runs at class initialization, before any constructor reads data.
      initData();
   }
}
