/*
 * Displays a FractionNum using the views inflated from lay_fraction_view: whole-part text, minus
 * symbol, numerator, denominator and the fraction container. Callers change fractionNum, then call
 * updateViews or refreshViews to mirror it on screen. updateViews only reads the model.
 * refreshViews also sets the whole part to 0 when nothing is entered, so an empty entry shows "0".
 * Null parts show as empty text, and a zero whole part is hidden once a fraction part exists.
 */
package hj.club.cal.home.fractioncal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.home.fraction.FractionNum
import java.math.BigDecimal

class FractionView : FrameLayout {
    /**
     * Public and replaceable; the views reflect a new value only after one of the refresh methods
     * runs.
     */
    var fractionNum: FractionNum = FractionNum()

    /**
     * The generated two-argument constructor is the one layout inflation uses.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        fractionNum = FractionNum()
        // Attaching to this FrameLayout puts the layout's children under it, so findViewById below
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.lay_fraction_view, this, true)
    }

    fun updateViews() {
        if (fractionNum.hasWhole()) {
            // A whole part of 0 is hidden when a fraction part exists, so 0 1/2 shows as just 1/2;
            // a lone 0 stays visible.
            if (fractionNum.getWholePart() == BigDecimal(0)) {
                if (fractionNum.hasNumerator() || fractionNum.hasDenominator())
                    findViewById<TextView>(ViewIds.num).visibility = View.GONE
                else
                    findViewById<TextView>(ViewIds.num).visibility = View.VISIBLE
            } else
                findViewById<TextView>(ViewIds.num).visibility = View.VISIBLE
        } else findViewById<TextView>(ViewIds.num).visibility = View.GONE

        // The minus symbol shows when the flags differ, i.e. when the value is negative under
        // FractionNum's convention.
        if (fractionNum.isSignUnchanged()) findViewById<TextView>(ViewIds.symbol).visibility = View.GONE
        else findViewById<TextView>(ViewIds.symbol).visibility = View.VISIBLE

        // Explicit empty text keeps a null part from rendering as "null" through the string
        // template.
        if (!fractionNum.hasDenominator()) findViewById<TextView>(ViewIds.parentText).text = ""
        else findViewById<TextView>(ViewIds.parentText).text = "${fractionNum.getDenominator()}"

        if (!fractionNum.hasNumerator()) findViewById<TextView>(ViewIds.son).text = ""
        else findViewById<TextView>(ViewIds.son).text = "${fractionNum.getNumerator()}"

        if (!fractionNum.hasWhole()) findViewById<TextView>(ViewIds.num).text = ""
        else findViewById<TextView>(ViewIds.num).text = "${fractionNum.getWholePart()}"

        // The fraction container shows once either the numerator or the denominator has been
        // entered.
        if (fractionNum.hasNumerator() || fractionNum.hasDenominator()) {
            findViewById<LinearLayout>(ViewIds.fraction).visibility = View.VISIBLE
        } else
            findViewById<LinearLayout>(ViewIds.fraction).visibility = View.GONE
    }

    fun refreshViews() {
        /*当前整数为空*/
        if (!fractionNum.hasWhole()) {
            if (fractionNum.hasNumerator() || fractionNum.hasDenominator()) {
                findViewById<TextView>(ViewIds.num).visibility = View.GONE
            } else {
                findViewById<TextView>(ViewIds.num).visibility = View.VISIBLE
                fractionNum.setWholePart(BigDecimal(0))
            }
        } else if (fractionNum.getWholePart() == BigDecimal(0)) {


            if (fractionNum.hasNumerator() || fractionNum.hasDenominator())
                findViewById<TextView>(ViewIds.num).visibility = View.GONE
            else
                findViewById<TextView>(ViewIds.num).visibility = View.VISIBLE
        } else
            findViewById<TextView>(ViewIds.num).visibility = View.VISIBLE

        findViewById<TextView>(ViewIds.num).text = "${fractionNum.getWholePart()}"

       /**分数不为空**/
        if (fractionNum.hasDenominator() || fractionNum.hasNumerator())
            findViewById<LinearLayout>(ViewIds.fraction).visibility = View.VISIBLE
        else findViewById<LinearLayout>(ViewIds.fraction).visibility = View.GONE

        /**正负未变**/
        if (fractionNum.isSignUnchanged()) findViewById<TextView>(ViewIds.symbol).visibility = View.GONE
        else findViewById<TextView>(ViewIds.symbol).visibility = View.VISIBLE

        /**分母为空**/
        if (!fractionNum.hasDenominator()) findViewById<TextView>(ViewIds.parentText).text = ""
        else findViewById<TextView>(ViewIds.parentText).text = "${fractionNum.getDenominator()}"

        /**整数为空**/
        if (!fractionNum.hasWhole()) findViewById<TextView>(ViewIds.num).text = ""
        else findViewById<TextView>(ViewIds.num).text = "${fractionNum.getWholePart()}"

        // Numerator text follows the same null-to-empty rule as the other parts.
        if (!fractionNum.hasNumerator()) findViewById<TextView>(ViewIds.son).text = ""
        else findViewById<TextView>(ViewIds.son).text = "${fractionNum.getNumerator()}"


    }

}
