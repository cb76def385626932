package calc.app.main.res;

import com.finance.mortgagecal.R;

/**
 * View ids used by name in code, each an alias of the R.id it stands for.
 */
public final class ViewIds {
    /**
     * Each value is read from R.id, so removing an id from the layouts breaks the build here.
     */
    public static final int fraction_cal_button = R.id.fraction_cal_button;
    public static final int history_button = R.id.history_button;
    public static final int normal_cal_button = R.id.normal_cal_button;
    public static final int real_cal_button = R.id.real_cal_button;
    public static final int setting_button = R.id.setting_button;
}
