package app.cal.ui.main;

import com.finance.mortgagecal.R;

/**
 * View ids used by name in code, each an alias of the R.id it stands for.
 */
public final class ViewIds {
    /**
     * Each constant equals its R.id value, so it works anywhere that R.id would, including
     * findViewById.
     */
    public static final int age_button = R.id.age_button;
    public static final int exchange_rate_button = R.id.exchange_rate_button;
    public static final int house_loan_button = R.id.house_loan_button;
    public static final int lighting_button = R.id.lighting_button;
    public static final int other_module_title_view = R.id.other_module_title_view;
    public static final int person_tax_button = R.id.person_tax_button;
}
