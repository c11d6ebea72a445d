/*
 * Holds two ints set once in the constructor and read back through the getters; no method in the
 * class changes them.
 */
package cn.branonex.violationqueryverycool.ui.license.vm;

public final class IntPair {
   private int first;
   private int second;

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   public final int getFirst() {
      return this.first;
   }

   public final int getSecond() {
      return this.second;
   }
}
