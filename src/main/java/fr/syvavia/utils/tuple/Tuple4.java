/*
 * Holds four mutable values, each stored by the class that introduces it and passed up through the
 * constructors.
 */
package fr.syvavia.utils.tuple;

import java.util.ArrayList;
import java.util.List;

public class Tuple4<T1, T2, T3, T4> extends Tuple3<T1, T2, T3> {
  private T4 val4;

  public Tuple4(T1 val_1, T2 val_2, T3 val_3, T4 val_4) {
    super(val_1, val_2, val_3);
    this.val4 = val_4;
  }

  public void setValue4(T4 val) {
    this.val4 = val;
  }

  public T4 getValue4() {
    return this.val4;
  }

  @Override
  public List<Object> getAllValues() {
    // The list is rebuilt through all levels on each call, so changing it leaves the tuple
    // unchanged.
    List<Object> values = new ArrayList<>(super.getAllValues());
    values.add(this.val4);
    return values;
  }
}
