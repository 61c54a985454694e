/*
 * A pair of two objects that always passes 0 as the third argument to its base constructor.
 */
package RenraFen;

public class DataPair extends BasePair {

  public DataPair(Object first, Object second) {
    super(first, second, 0);
  }
}
