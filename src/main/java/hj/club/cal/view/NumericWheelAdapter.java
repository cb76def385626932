/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, one per index, with
 * index 0 mapping to minValue. Each label is plain decimal text, or passed through String.format
 * when a format was given. getMaximumLength reports the character width of the widest unformatted
 * label.
 */
package hj.club.cal.view;

public class NumericWheelAdapter implements hj.club.cal.view.wheelview.WheelAdapter
{
    private int minValue;

    private int maxValue;

    private String format;

    /**
     * 从minValue到maxValue的数字列表
     *
     * @param minValue 最小数字
     * @param maxValue 最大数字
     */
    public NumericWheelAdapter(int minValue, int maxValue)
    {
        this(minValue, maxValue, null);
    }

    /**
     * 指定格式,从minValue到maxValue的数字列表
     *
     * @param minValue 最小数字
     * @param maxValue 最大数字
     * @param format   格式
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount()
    {
        // The range is inclusive, so 1..12 gives 12 items; when maxValue is below minValue the
        // count is zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index)
    {
        if (index >= 0 && index < getItemsCount())
        {
            int value = minValue + index;
            // With format "%02d" over 1..12, index 4 gives value 5 and label "05"; indices outside
            // the count return null below.
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getMaximumLength()
    {
        // Digits of the larger magnitude plus one for a minus sign when negatives occur, e.g.
        // -5..12 gives 2 + 1 = 3. The format string is not taken into account.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        if (minValue < 0)
        {
            maxLen++;
        }
        return maxLen;
    }

}
