/*
 * Holds one mutable value, the base of the numbered tuple chain.
 */
package fr.syvavia.utils.tuple;

import java.util.Arrays;
import java.util.List;

public class Tuple1<T1> extends Tuple {
  private T1 val1;

  public Tuple1(T1 val_1) {
    this.val1 = val_1;
  }

  public void setValue1(T1 val) {
    this.val1 = val;
  }

  public T1 getValue1() {
    return this.val1;
  }

  @Override
  public List<Object> getAllValues() {
    // Returns a fixed-size list, so subclasses copy it before appending.
    return Arrays.asList(this.val1);
  }
}
