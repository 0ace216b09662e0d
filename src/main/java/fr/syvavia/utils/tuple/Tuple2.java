/*
 * Adds a second mutable value to Tuple1; the first value stays reachable through the inherited
 * accessors.
 */
package fr.syvavia.utils.tuple;

import java.util.ArrayList;
import java.util.List;

public class Tuple2<T1, T2> extends Tuple1<T1> {
  private T2 val2;

  public Tuple2(T1 val_1, T2 val_2) {
    super(val_1);
    this.val2 = val_2;
  }

  public void setValue2(T2 val) {
    this.val2 = val;
  }

  public T2 getValue2() {
    return this.val2;
  }

  @Override
  public List<Object> getAllValues() {
    // The copy is needed because the parent's list cannot grow, so add would fail on it.
    List<Object> values = new ArrayList<>(super.getAllValues());
    values.add(this.val2);
    return values;
  }
}
