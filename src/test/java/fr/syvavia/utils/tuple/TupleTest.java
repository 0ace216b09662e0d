/*
 * Checks that a four-value tuple returns its values in constructor order.
 */
package fr.syvavia.utils.tuple;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TupleTest {
  @Test
  void valuesComeInPositionOrder() {
    // A null third value must keep its place in the list.
    assertEquals(Arrays.asList(1, "two", null, 4.0), new Tuple4<>(1, "two", null, 4.0).getAllValues());
  }
}
