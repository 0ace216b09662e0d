/*
 * Extends Tuple2 with a third mutable value; each level appends its own value after its parent's.
 */
package fr.syvavia.utils.tuple;

import java.util.ArrayList;
import java.util.List;

public class Tuple3<T1, T2, T3> extends Tuple2<T1, T2> {
  private T3 val3;

  public Tuple3(T1 val_1, T2 val_2, T3 val_3) {
    super(val_1, val_2);
    this.val3 = val_3;
  }

  public void setValue3(T3 val) {
    this.val3 = val;
  }

  public T3 getValue3() {
    return this.val3;
  }

  @Override
  public List<Object> getAllValues() {
    // Values come out in order val1, val2, val3, so (1, "a", true) gives [1, a, true].
    List<Object> values = new ArrayList<>(super.getAllValues());
    values.add(this.val3);
    return values;
  }
}
