/*
 * NumberPicker that restyles its text field and can recolor its divider. Each addView overload
 * passes the new child to styleEditText, so the picker's EditText gets 18sp text whichever
 * overload adds it.
 */
package hj.club.cal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.finance.mortgagecal.R;

import java.lang.reflect.Field;

public class CustomNumberPicker extends NumberPicker {
    private Context context;

    public CustomNumberPicker(Context context) {
        super(context);
        Log.e("111111", "CustomNumberPicker0");
        this.context = context;
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("111111", "CustomNumberPicker1");
        this.context = context;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    /**
     * Children other than EditText are left unchanged.
     */
    private void styleEditText(View child) {
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            editText.setTextSize(18);
        }
    }

    /**
     * Uses reflection to find NumberPicker's private mSelectionDivider field and replaces it with
     * a ColorDrawable of the title_bar_text_color resource, stopping at the first match. If no
     * such field exists, the loop ends without any change; an access failure is only printed.
     */
    public void applyDividerColor(NumberPicker picker, int color) {
        for (Field field : NumberPicker.class.getDeclaredFields()) {
            if (!field.getName().equals("mSelectionDivider")) {
                continue;
            }
            field.setAccessible(true);

            try {
                field.set(picker, new ColorDrawable(context.getResources().getColor(R.color.title_bar_text_color)));
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            break;
        }
    }


}
