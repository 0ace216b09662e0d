package fr.syvavia.utils.tuple;

import java.util.List;

/**
 * Class that represents a tuple of value
 *
 */
public abstract class Tuple {
  /**
   * Implementations return the values in position order, first value at index zero.
   */
  public abstract List<Object> getAllValues();
}
