/*
 * Calculator key label: a TextView that centers its text and picks its color and size from its tag
 * in initStyle. "equal" gets the second text color and 46sp, "bigText" gets 34sp, and anything
 * else, including no tag, gets the default color and 24sp.
 */
package hj.club.cal.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.util.CurrencyUtils;

//自定义按钮view
public class CalButton extends TextView {
    private Context context;

    public CalButton(Context context) {
        super(context);
        this.context = context;
        initStyle();
    }

    private void initStyle() {
        CurrencyUtils.getScreenWidth(context);
        setGravity(Gravity.CENTER);

        // The tag is read during construction, so only a tag present when the constructor runs
        // affects the styling.
        Object tag = this.getTag();
        if (tag != null && tag.equals("equal")) {
            setTextColor(context.getResources().getColor(R.color.cal_btn_text_color2));
        } else {
            setTextColor(context.getResources().getColor(R.color.cal_btn_text_color));
        }

        if (tag != null && tag.equals("bigText")) {
            setTextSize(34);
        } else if (tag != null && tag.equals("equal")) {
            setTextSize(46);
        } else {
            setTextSize(24);
        }
    }

}
