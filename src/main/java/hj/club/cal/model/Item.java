/*
 * Mutable holder of five public string fields, with no behavior.
 */
package hj.club.cal.model;

public class Item {

    public String code;
    public String text;
    public String detail;
    public String label;
    public String extra;

}
