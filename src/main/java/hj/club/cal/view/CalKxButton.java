/*
 * Calculator key for the scientific layout: a RelativeLayout that centers an icon or a label with
 * CENTER_IN_PARENT and sizes its text in dp. Besides text, icon and color, its attributes supply a
 * text size at index 4, used when no tag overrides it, with 25dp as the fallback. setState greys
 * the label and disables clicks, and the two function methods toggle the view's selected state.
 */
package hj.club.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.generated.Styleable;
import hj.club.cal.util.ScreenUtils;

public class CalKxButton extends RelativeLayout {
    private Context context;

    private int iconRes;
    private int textColorRes;
    private String text;
    /**
     * Text size in dp; 0 means the attribute was absent.
     */
    private float textSize;


    private ImageView iconView;
    private TextView textView;
    private boolean state;

    public CalKxButton(Context context)
    {
        super(context);
        initViews();
    }

    public CalKxButton(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attr, Styleable.attrIds);
        this.text = array.getString(3);
        this.iconRes = array.getResourceId(2, 0);
        this.textColorRes = array.getResourceId(1, 0);
        // getDimension returns pixels, so the value goes through ScreenUtils.pxToDp before being
        // applied with COMPLEX_UNIT_DIP; with no attribute it is 0 and the 25dp default applies.
        this.textSize = ScreenUtils.INSTANCE.pxToDp(context, array.getDimension(4, 0));
        array.getResourceId(0, 0);
        initViews();
    }

    private void initViews() {
        //初始化图标
        if (iconRes != 0) {
            iconView  = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            lp.addRule(CENTER_IN_PARENT, TRUE);

            iconView.setImageResource(iconRes);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(iconView, lp);
        }

        // The label is always built from text, but it is added to the view only when iconView is
        // null; otherwise it just holds the text for getText.
        if (!TextUtils.isEmpty(text)) {
            textView = new TextView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Any nonzero value enables the rule, so 13 centers like TRUE does above.
            lp.addRule(CENTER_IN_PARENT, 13);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            // This first size is provisional; the tag block below sets the final one.
            if (textSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            }

            Object tag = this.getTag();
            if (tag != null && tag.equals("equal")) {
                textView.setTextColor(context.getResources().getColor(R.color.cal_btn_text_color2));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.cal_btn_text_color));
            }


            // An explicit text color attribute wins over the tag color.
            if (textColorRes != 0) {
                textView.setTextColor(context.getResources().getColor(textColorRes));
            }

            if (iconView == null) {
                addView(textView, lp);
            }

            // Final size: bigText gives 34dp, equal 35dp and smallText 18dp, and otherwise the
            // attribute size or 25dp applies. For example, no tag and a 20dp attribute give 20dp.
            if (tag != null && tag.equals("bigText")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            } else if (tag != null && tag.equals("equal")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            } else if (tag != null && tag.equals("smallText")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                if (textSize != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                }
            }
        }
    }

    public String getText() {
        if (textView != null) {
            return textView.getText().toString();
        } else {
            return "";
        }
    }

    public void setEnable(boolean enable) {
        super.setEnabled(enable);
    }

    public void setImageResource(int res) {
        if (iconView != null) {
            iconView.setImageResource(res);
        }
    }

    /**
     * textView must exist, so call this only on keys with a text attribute. true restores the
     * attribute or default color, false applies the unclickable color, and enabled and clickable
     * follow state.
     */
    public void setState(boolean state) {
        this.state = state;
        if (state) {
            if (textColorRes != 0) {
                textView.setTextColor(context.getResources().getColor(textColorRes));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.cal_btn_text_color));
            }
            setEnabled(true);
            setClickable(true);
        } else {
            textView.setTextColor(CalKxButton.this.getResources().getColor(R.color.cal_btn_text_unclickccolor));
            setEnabled(false);
            setClickable(false);
        }
    }
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Marks the key as showing its 2nd function; getText keeps the first name.
     */
    public void showSecondFunction() {
        setSelected(true);
    }

    /**
     * Clears the selected state set by showSecondFunction.
     */
    public void showFirstFunction() {
        setSelected(false);
    }
}
