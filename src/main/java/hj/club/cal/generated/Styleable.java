/*
 * Gathers the six btn_ attribute ids into one array, at positions 0 to 5 in the order listed.
 */
package hj.club.cal.generated;

public final class Styleable {
  public static final int[] attrIds = new int[] {
      com.finance.mortgagecal.R.attr.btn_bg,
      com.finance.mortgagecal.R.attr.btn_color,
      com.finance.mortgagecal.R.attr.btn_icon,
      com.finance.mortgagecal.R.attr.btn_text,
      com.finance.mortgagecal.R.attr.btn_text_size,
      com.finance.mortgagecal.R.attr.btn_type};
}
