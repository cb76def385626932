/*
 * Lets the user pick a date with three side-by-side wheels for year, month and day, all backed by
 * one Calendar that starts at the current date. Turning a wheel updates the calendar, reports the
 * new date to the OnDateChangeListener, re-aligns the wheels and rebuilds the day wheel for the
 * month's length. Each measure pass pushes the calendar's year, month and day back onto the
 * wheels. The listener is called without a null check, so setOnChangeListener must be called
 * before any wheel can change.
 */
package hj.club.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.finance.mortgagecal.R;

import hj.club.cal.view.wheelview.WheelView;

import java.util.Calendar;

public class MyDatePicker extends LinearLayout{
    private WheelView                   yearWheel;
    private WheelView                   monthWheel;
    private WheelView                   dayWheel;
    /**
     * The only date state; the wheels display it and the getters read from it.
     */
    private Calendar                    calendar = Calendar.getInstance();
    private OnDateChangeListener        onChangeListener;
    private OnWheelChangedListener      yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The wheel index is an offset from 1900, so index 124 means year 2024. add keeps
            // the day within the new month, so 29 February becomes 28 February, not 1 March.
            calendar.add(Calendar.YEAR, newValue + 1900 - calendar.get(Calendar.YEAR));
            // The listener hears the new date before the day wheel is rebuilt for the month's
            // length.
            onChangeListener.onDateChanged(getYear(), getMonth(), getDay(), getDayOfWeek());
            // Re-aligns the wheels because add may have clamped the day.
            setMonth(getMonth());
            setDay(getDay());
            // Day count of the new month, e.g. 29 for February 2024 and 28 for February 2023.
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
        }
    };
    private OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Calendar.MONTH is zero-based, so the wheel index maps straight to it (index 0 is
            // January). add keeps the day within the new month, so 31 March to April gives 30 April.
            calendar.add(Calendar.MONTH, newValue + 1 - 1 - calendar.get(Calendar.MONTH));
            onChangeListener.onDateChanged(getYear(), getMonth(), getDay(), getDayOfWeek());
            setMonth(getMonth());
            setDay(getDay());
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
        }
    };
    private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Day index 0 is day 1; set replaces the day outright instead of adding to it.
            calendar.set(Calendar.DATE, newValue + 1);
            onChangeListener.onDateChanged(getYear(), getMonth(), getDay(), getDayOfWeek());
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayWheel.setAdapter(new NumericWheelAdapter(1,maxDays, "%02d"));
        }
    };
    public MyDatePicker(Context context) {
        super(context);
        initViews(context);
    }
    public MyDatePicker(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        initViews(context);
    }
    private void initViews(Context context){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        yearWheel = new WheelView(context);
        LinearLayout.LayoutParams yearWheelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        yearWheelParams.weight = 1;
        // Zero width with weight 1 on each wheel splits the row's width equally among the three.
        yearWheelParams.width = 0;
        yearWheel.setLayoutParams(yearWheelParams);

        monthWheel = new WheelView(context);
        LinearLayout.LayoutParams monthWheelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        monthWheelParams.weight = 1;
        monthWheelParams.width = 0;
        monthWheel.setLayoutParams(monthWheelParams);

        dayWheel = new WheelView(context);
        dayWheel.setBackgroundColor(context.getResources().getColor(R.color.red));
        LinearLayout.LayoutParams dayWheelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        dayWheelParams.weight = 1;
        dayWheelParams.width = 0;
        dayWheel.setLayoutParams(dayWheelParams);

        // Index 0 is 1900, matching the offset in setYear and yearListener, so 2024 sits at index
        // 124.
        NumericWheelAdapter yearAdapter  = new NumericWheelAdapter(1900, 2055);
        yearWheel.setAdapter(yearAdapter);
        String dayFormat = "%02d";
        // Months show as two digits, e.g. "03", and index 0 is January.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12, dayFormat);
        monthWheel.setAdapter(monthAdapter);
        // Cyclic, so December rolls to January without changing the year: the month delta is
        // computed from the index, and 11 to 0 gives −11.
        monthWheel.setCyclic(true);
        // Sized for the month current at construction, e.g. 30 items in April.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, maxDays, dayFormat);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCyclic(true);
        yearWheel.addChangeListener(yearListener);
        monthWheel.addChangeListener(monthListener);
        // The listeners are attached only after every adapter is set.
        dayWheel.addChangeListener(dayListener);
        addView(yearWheel);
        addView(monthWheel);
        addView(dayWheel);
    }
    public int getDay() {
        return calendar.get(Calendar.DATE);
    }
    /**
     * Returns a Calendar constant, 1 for Sunday through 7 for Saturday.
     */
    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
    public int getMonth() {
        // Calendar months are zero-based, so this returns 1 for January.
        return calendar.get(Calendar.MONTH) + 1;
    }
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass, so each layout puts the wheels back at the calendar's date.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setYear(getYear());
        setMonth(getMonth());
        setDay(getDay());
    }

    /**
     * Takes a 1-based day and only moves the wheel; the calendar changes only through the change
     * listeners.
     */
    public void setDay(int day) {
        dayWheel.setCurrentItem(day - 1);
    }
    public void setMonth(int month) {
        monthWheel.setCurrentItem(month - 1);
    }
    public void setOnChangeListener(OnDateChangeListener changeListener){
        onChangeListener = changeListener;
    }
    public void setYear(int year) {
        // E.g. 2024 moves to index 124; years outside 1900 to 2055 fall outside the adapter.
        yearWheel.setCurrentItem(year - 1900);
    }

    public interface OnDateChangeListener {
        /**
         * month is 1-based, and dayOfWeek uses Calendar's 1-to-7 numbering.
         */
        void onDateChanged(int year, int month, int day, int dayOfWeek);
    }

}
