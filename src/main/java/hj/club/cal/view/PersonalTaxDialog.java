/*
 * Offers a dialog for picking a whole number from 1 to 12 with a number picker. The Builder holds
 * the starting value and the listeners; create inflates the layout, configures the picker and
 * wires the buttons. Confirm reports the picked value, cancel reports 0, and both dismiss the
 * dialog.
 */
package hj.club.cal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.finance.mortgagecal.R;

public class PersonalTaxDialog extends Dialog {

    public PersonalTaxDialog(@NonNull Context context) {
        super(context);
    }
    public interface OnValueSelectedListener{
        void onValueSelected(int index);
    }
    public static class Builder{
        private Context                     context;
        private OnValueSelectedListener     confirmListener;
        private OnValueSelectedListener     cancelListener;
        /**
         * Starting value for the picker, read once in create, so setValue must come first.
         */
        private int                         value;
        public Builder(Context context){
            this.context = context;
        }
        public PersonalTaxDialog create(){
            final View rootView = LayoutInflater.from(context).inflate(R.layout.personal_tax_dialog_layout, null);
            final PersonalTaxDialog dialog = new PersonalTaxDialog(context);
            dialog.addContentView(rootView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            final CustomNumberPicker numberPicker = rootView.findViewById(R.id.number);
            numberPicker.applyDividerColor(numberPicker,R.color.title_bar_text_color);
            // Blocking descendant focus keeps the picker's text field from taking focus, so no
            // keyboard opens and the value changes only by scrolling or tapping.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The range is 1 to 12, so cancel's 0 lies outside it and a listener can tell a
            // cancellation from a choice.
            numberPicker.setMinValue(1);
            numberPicker.setMaxValue(12);
            numberPicker.setValue(value);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                }
            });
            TextView confirm = rootView.findViewById(R.id.confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(confirmListener!=null){
                        // Reads the picker at click time, so it reports what the user last
                        // scrolled to.
                        confirmListener.onValueSelected(numberPicker.getValue());
                    }
                    // Dismisses whether or not a listener is set.
                    dialog.dismiss();
                }
            });
            TextView cancel = rootView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cancelListener!=null){
                        cancelListener.onValueSelected(0);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        /**
         * Returns this so calls can chain before create.
         */
        public Builder setOnConfirmListener(OnValueSelectedListener listener){
            this.confirmListener = listener;
            return this;
        }

        public Builder setValue(int value) {
            this.value = value;
            return this;
        }
    }
}
