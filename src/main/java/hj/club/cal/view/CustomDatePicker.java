/*
 * Date-and-time picker made of five DatePickerView wheels backed by string lists. setSelectedTime
 * parses the text, stores each field into calendar, and rebuilds the month, day, hour and minute
 * lists so they stay inside the start and end bounds. Each list depends on fields stored before
 * it, so the year, month, day, hour, minute order matters. modeFlags chooses whether hour and
 * minute are handled, and updateScrollable locks any wheel that offers a single choice.
 */
package hj.club.cal.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CustomDatePicker extends LinearLayout {
    private DatePickerView yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    private Calendar calendar = Calendar.getInstance();    //记录当前设定的时间

    private int startYear, endYear;
    private int startMonth, endMonth;
    private int startDay, endDay;
    private int startHour, endHour;
    private int startMinute, endMinute;

    private ArrayList<String> years,months,days,hours,minutes;

    private String sperTime;

    /**
     * Bit set of Field flags; the default 1 + 2 = 3 enables both hour and minute.
     */
    private int modeFlags = Field.HOUR.flag + Field.MINUTE.flag;
    /**
     * setSelectedTime and setIsLoop return early while this is false.
     */
    private boolean ready = false;


    public String getSperTime() {
        return sperTime;
    }

    public Date getTime() {
        return calendar.getTime();
    }

    /**
     * Formats only hour and minute in 24-hour form, so 9:05 in the evening reads "21:05".
     */
    public String getTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(calendar.getTime());
    }

    /**
     * Each flag is a distinct bit, so membership is tested with (modeFlags & flag) == flag.
     */
    public enum Field {
        HOUR(1), MINUTE(2);
        public int flag;

        Field(int flag) {
            this.flag = flag;
        }
    }


    /**
     * A wheel scrolls only when it has more than one entry; the hour and minute wheels also need
     * their mode flag.
     */
    private void updateScrollable() {
        yearPicker.setCanScroll(years.size() > 1);
        monthPicker.setCanScroll(months.size() > 1);
        dayPicker.setCanScroll(days.size() > 1);
        hourPicker.setCanScroll(hours.size() > 1 && (this.modeFlags & Field.HOUR.flag) == Field.HOUR.flag);
        minutePicker.setCanScroll(minutes.size() > 1 && (this.modeFlags & Field.MINUTE.flag) == Field.MINUTE.flag);
    }

    private void centerView(final View v) {
    }

    //设置当前时间
    //@params dateStr - 如 2019-10-21或2019-10-21 10:10
    public void setSelectedTime(String dateStr) {
        if (!ready) {
            return;
        }

        // Expects "year-month-day", optionally followed by a space and "hour:minute". Fewer than
        // three date parts or a non-numeric field throws from array indexing or Integer.parseInt.
        String[] infos = dateStr.split(" "); // 分割year-MM-dd 分割2019-10-21与10:10
        String[] dates = infos[0].split("-");

        yearPicker.setSelected(dates[0]);
        calendar.set(Calendar.YEAR, Integer.parseInt(dates[0]));

        months.clear();
        //设置月
        int year = calendar.get(Calendar.YEAR);
        // Months are trimmed to the bounds: in startYear the list runs from startMonth to 12, and
        // in endYear from 1 to endMonth. For example, startMonth 10 gives "10", "11", "12".
        if (year == startYear) {
            for (int i = startMonth; i <= 12; i++) {
                months.add(twoDigits(i));
            }
        } else if (year == endYear) {
            for (int i = 1; i <= endMonth; i++) {
                months.add(twoDigits(i));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                months.add(twoDigits(i));
            }
        }


        monthPicker.setData(months);

        monthPicker.setSelected(dates[1]);
        // Calendar months are zero-based, hence the minus one.
        calendar.set(Calendar.MONTH, Integer.parseInt(dates[1]) - 1);

        centerView(monthPicker);

        days.clear();
        //设置日
        int month = calendar.get(Calendar.MONTH) + 1;
        // getActualMaximum uses the year and month just stored, so a 30-day month ends the list at
        // "30" unless a bound day cuts it shorter.
        if (year == startYear && month == startMonth) {
            for (int i = startDay; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(twoDigits(i));
            }
        } else if (year == endYear && month == endMonth) {
            for (int i = 1; i <= endDay; i++) {
                days.add(twoDigits(i));
            }
        } else {
            for (int i = 1; i <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                days.add(twoDigits(i));
            }
        }

        dayPicker.setData(days);
        dayPicker.setSelected(dates[2]);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dates[2]));

        centerView(dayPicker);

        // Hour and minute are processed only when the string has a time part; otherwise the
        // calendar keeps its previous time.
        if (infos.length == 2) {

            String[] times = infos[1].split(":");
            if ((modeFlags & Field.HOUR.flag) == Field.HOUR.flag) {
                hours.clear();
                //设置小时
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (year == startYear && month == startMonth && day == startDay) {
                    for (int i = startHour; i <= 23; i++) {
                        hours.add(twoDigits(i));
                    }
                } else if (year == endYear && month == endMonth && day == endDay) {
                    for (int i = 0; i <= endHour; i++) {
                        hours.add(twoDigits(i));
                    }
                } else {
                    for (int i = 0; i <= 23; i++) {
                        hours.add(twoDigits(i));
                    }
                }

                hourPicker.setData(hours);
                hourPicker.setSelected(times[0]);
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));

                centerView(hourPicker);
            }

            if ((modeFlags & Field.MINUTE.flag) == Field.MINUTE.flag) {
                minutes.clear();
                //设置分钟
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Minutes are bounded only when year, month, day and hour all match a bound. For
                // example, on the end day at endHour the list runs from "00" to endMinute.
                if (year == startYear && month == startMonth && day == startDay && hour == startHour) {
                    for (int i = startMinute; i <= 59; i++) {
                        minutes.add(twoDigits(i));
                    }
                } else if (year == endYear && month == endMonth && day == endDay && hour == endHour) {
                    for (int i=0; i <= endMinute; i++) {
                        minutes.add(twoDigits(i));
                    }
                } else {
                    for (int i = 0; i <= 59; i++) {
                        minutes.add(twoDigits(i));
                    }
                }
                minutePicker.setData(minutes);
                minutePicker.setSelected(times[1]);

                calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));

                centerView(minutePicker);
            }
        }

        // This runs last so the scroll check sees the rebuilt lists.
        this.updateScrollable();
    }

    /**
     * Zero-pads to two digits: 7 becomes "07", and 12 stays "12".
     */
    private String twoDigits(int n) {
        return n < 10 ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    public void setMode(int mode) {
        //1 - hour   2 - minute
    }

    public void setIsLoop(boolean loop) {
        if (!ready) {
            return;
        }
        yearPicker.setIsLoop(loop);
        monthPicker.setIsLoop(loop);
        dayPicker.setIsLoop(loop);
        hourPicker.setIsLoop(loop);
        minutePicker.setIsLoop(loop);

    }

    public CustomDatePicker(Context context) {
        super(context);

    }

}
