/*
 * Calculator key built as a FrameLayout holding either a centered icon or a centered label. The
 * AttributeSet constructor reads the text, icon and text color from the Styleable attributes, and
 * initViews builds the children from them. The tag then picks the label's color and size. setState
 * switches between the normal color and the unclickable color while toggling enabled and clickable
 * together.
 */
package hj.club.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.generated.Styleable;

public class CalFloatButton extends FrameLayout {
    private Context context;

    private int iconRes;
    private int textColorRes;
    private String text;

    private ImageView iconView;
    private TextView textView;
    private boolean state;

    public CalFloatButton(Context context)
    {
        super(context);
        initViews();
    }

    public CalFloatButton(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        // Indices 3, 2 and 1 give the text, icon and text color; index 0 is read and its value
        // discarded. Missing resources come back as 0, which initViews treats as absent.
        TypedArray array = context.obtainStyledAttributes(attr, Styleable.attrIds);
        this.text = array.getString(3);
        this.iconRes = array.getResourceId(2, 0);
        this.textColorRes = array.getResourceId(1, 0);
        array.getResourceId(0, 0);
        initViews();
    }

    private void initViews() {
        //初始化图标
        if (iconRes != 0) {
            iconView  = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            iconView.setImageResource(iconRes);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(iconView, lp);
        }

        // The label is created whenever text is set, even alongside an icon, but it is added to
        // the layout only when there is no icon; getText and setText still work on a label that
        // was not added.
        if (!TextUtils.isEmpty(text)) {
            textView = new TextView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            textView.setText(text);
            textView.setTextSize(24);

            Object tag = this.getTag();
            if (tag != null && tag.equals("equal")) {
                textView.setTextColor(context.getResources().getColor(R.color.cal_btn_text_color2));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.cal_btn_text_color));
            }


            // An explicit text color attribute overrides the tag-based color.
            if (textColorRes != 0) {
                textView.setTextColor(context.getResources().getColor(textColorRes));
            }

            if (iconView == null) {
                addView(textView, lp);
            }

            // The tag decides the final size, replacing the 24sp set above: bigText gives 34,
            // equal gives 46, and anything else gives 24.
            if (tag != null && tag.equals("bigText")) {
                textView.setTextSize(34);
            } else if (tag != null && tag.equals("equal")) {
                textView.setTextSize(46);
            } else {
                textView.setTextSize(24);
            }
        }
    }

    /**
     * Returns an empty string when no label was built.
     */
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
     * Call this only on keys with a text attribute, because textView is used without a null check.
     * Enabling restores the attribute color or the default color, not the tag-based equal color.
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
            textView.setTextColor(CalFloatButton.this.getResources().getColor(R.color.cal_btn_text_unclickccolor));
            setEnabled(false);
            setClickable(false);
        }
    }
    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
