/*
 * Aliases of R.id values so code can name them through these constants; lightingCalView stands for
 * R.id.cal_view, and every other name matches its id.
 */
package c.a.a.a;

import com.finance.mortgagecal.R;

/**
 * View ids used by name in code, each an alias of the R.id it stands for.
 */
public final class ViewIds {
    public static final int end_time_view = R.id.end_time_view;
    /**
     * The name differs from the id: code that reads lightingCalView gets the view with id
     * cal_view.
     */
    public static final int lightingCalView = R.id.cal_view;
    public static final int result_day_view = R.id.result_day_view;
    public static final int result_hour_view = R.id.result_hour_view;
    public static final int result_minutes_view = R.id.result_minutes_view;
    public static final int result_month_view = R.id.result_month_view;
    public static final int result_second_view = R.id.result_second_view;
    public static final int result_text_view = R.id.result_text_view;
    public static final int result_week_view = R.id.result_week_view;
    public static final int result_year_view = R.id.result_year_view;
    public static final int start_time_view = R.id.start_time_view;
}
