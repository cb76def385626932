package hj.club.cal.generated;

/**
 * Attribute ids, stored in their declared order.
 */
public final class Styleable {
  /**
   * Code that indexes into this array depends on that order.
   */
  public static final int[] attrIds = new int[] {
      2130968686,
      2130968687,
      2130968688,
      2130968689,
      2130968690,
      2130968691};
}
