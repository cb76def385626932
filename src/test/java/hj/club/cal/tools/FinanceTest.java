/*
 * Checks the finance calculator screens end to end: mortgage, combined loan, monthly income tax
 * with special deductions, year-end bonus, bank interest, insurance total and uppercase money
 * amounts. Inputs are set directly with setText. Results are read from the latest dialog's decor
 * view or from a follow-up activity started with the intent the first activity recorded. Each
 * screen is checked for its empty-input toast and then against worked figures.
 */
package hj.club.cal.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * A null intent is passed for screens opened without extras; setup runs the activity through
     * create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static View root(Activity a) {
        // Lookups use the decor view so the same helpers work on activity windows and dialog
        // windows.
        return a.getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void mortgageEqualInstalmentAndSchedule() {
        HouseLoanActivity a = start(HouseLoanActivity.class, null);
        View v = root(a);
        type(v, R.id.commercial_amount, "1000000");
        type(v, R.id.commercial_rate, "4.9");
        click(v, R.id.calculate);
        // Without a loan term, only a toast appears and no result dialog opens.
        assertEquals("请输入贷款年限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(v, R.id.years_view, "30");
        click(v, R.id.calculate);
        // 1,000,000 at 4.9% a year over 360 months in equal instalments gives 5307.27 a month. The
        // total interest is 360 unrounded payments minus the principal.
        assertEquals("5307.27", text(dialog(), R.id.month_pay));
        assertEquals("910616.19", text(dialog(), R.id.interest_total));
        click(dialog(), R.id.details);
        // Makes AsyncTask work run inline, so the schedule is filled once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HouseLoanResultDetailsActivity d = start(HouseLoanResultDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        ListView list = d.findViewById(R.id.content_list_view);
        // One row per month for 30 years.
        assertEquals(360, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // First month: 1,000,000 × 4.9% / 12 = 4083.33 interest, and the rest of the 5307.27
        // payment, 1223.93, is principal.
        assertEquals("4083.33", text(row, R.id.months_interest_view));
        assertEquals("1223.93", text(row, R.id.months_principal_view));
        click(root(d), R.id.result_button_2);
        // In equal-principal mode the first month pays 1,000,000 / 360 = 2777.78 principal plus
        // the same 4083.33 interest, 6861.11 in all.
        assertEquals("6861.11", text(list.getAdapter().getView(0, null, list), R.id.months_total_view));
    }

    @Test
    public void combinedLoanEqualPrincipal() {
        View v = root(start(HouseLoanActivity.class, null));
        // Switches to a combined commercial and provident loan repaid in equal principal.
        click(v, R.id.model_combined);
        click(v, R.id.type_equal_principal);
        type(v, R.id.commercial_amount, "600000");
        type(v, R.id.commercial_rate, "4.9");
        type(v, R.id.provident_amount, "400000");
        type(v, R.id.years_view, "20");
        click(v, R.id.calculate);
        // The provident rate is checked only after the other fields are filled.
        assertEquals("请输入公积金贷款利率", ShadowToast.getTextOfLatestToast());
        type(v, R.id.provident_rate, "3.25");
        click(v, R.id.calculate);
        // 1000000/240 + 600000×4.9%/12 + 400000×3.25%/12
        assertEquals("7700.00", text(dialog(), R.id.month_pay));
        // The loan total adds both parts: 600,000 + 400,000.
        assertEquals("1000000.00", text(dialog(), R.id.loan_total));
    }

    @Test
    public void monthlyTaxWithSpecialDeductions() {
        PersonalTaxActivity a = start(PersonalTaxActivity.class, null);
        View v = root(a);
        // An empty income and a lone "." give two different toasts.
        click(v, R.id.calculate);
        assertEquals("请输入您的税前收入", ShadowToast.getTextOfLatestToast());
        type(v, R.id.income_view, ".");
        click(v, R.id.calculate);
        assertEquals("金额输入错误", ShadowToast.getTextOfLatestToast());
        click(v, R.id.earmarked_view);
        // The deductions screen is started with the intent the tax screen recorded, then two items
        // are ticked and 2000 is entered.
        TaxSpecialCheckActivity check = start(TaxSpecialCheckActivity.class, shadowOf(a).getNextStartedActivity());
        click(root(check), R.id.earmarked_1);
        click(root(check), R.id.earmarked_2);
        type(root(check), R.id.value_1, "2000");
        check.onBackPressed();
        // Back press returns code 258 with the deduction total in "earmarked_value". receiveResult
        // hands it to the tax screen as if the child had returned, and the label then counts the
        // ticked items.
        assertEquals(258, shadowOf(check).getResultCode());
        Intent result = shadowOf(check).getResultIntent();
        assertEquals(2000, result.getIntExtra("earmarked_value", -1));
        shadowOf(a).receiveResult(new Intent(a, TaxSpecialCheckActivity.class), 258, result);
        assertEquals("2项", text(v, R.id.earmarked_text));
        type(v, R.id.income_view, "30000");
        type(v, R.id.insurance_text, "3000");
        click(v, R.id.calculate);
        // (30000 − 5000 − 2000 − 3000) × 3% = 600
        assertEquals("600.00", text(dialog(), R.id.personal_tax));
        // Take-home pay: 30000 − 3000 insurance − 600 tax = 26400.
        assertEquals("26400.00", text(dialog(), R.id.practical_money));
        click(dialog(), R.id.details);
        PersonalTaxResultDetailsActivity d = start(PersonalTaxResultDetailsActivity.class, shadowOf(a).getNextStartedActivity());
        ListView list = d.findViewById(R.id.content_list_view);
        // One row per month of the tax year.
        assertEquals(12, list.getAdapter().getCount());
        // month 2: cumulative 40000 → 40000×10% − 2520 − 600 = 880
        assertEquals("880.00", text(list.getAdapter().getView(1, null, list), R.id.personal_tax_view));
    }

    @Test
    public void yearEndBonus() {
        PersonalTaxActivity a = start(PersonalTaxActivity.class, null);
        View v = root(a);
        // Bonus mode uses its own input field and its own empty-input message.
        click(v, R.id.year_money);
        click(v, R.id.calculate);
        assertEquals("请输入您的税前奖金", ShadowToast.getTextOfLatestToast());
        type(v, R.id.year_money_view, "50000");
        click(v, R.id.calculate);
        // The bonus result is shown in its own activity rather than a dialog. 50000 / 12 ≈ 4166.67
        // falls in the 10% band, so the tax is 50000 × 10% − 210 = 4790.
        View d = root(start(TaxYearMoneyResultDetailsActivity.class, shadowOf(a).getNextStartedActivity()));
        assertEquals("4790.00", text(d, R.id.tax));
        assertEquals("45210.00", text(d, R.id.money));
        assertEquals("10.0%", text(d, R.id.rate));
    }

    @Test
    public void bankInterest() {
        View v = root(start(BankActivity.class, null));
        type(v, R.id.layout_1_edit1, "1000");
        type(v, R.id.layout_1_edit2, "3");
        type(v, R.id.layout_1_edit3, "5");
        // Simple interest: 1000 × 3% × 5 = 150.
        click(v, R.id.calculate_button);
        assertEquals("150.00", text(v, R.id.lixi_result));
        click(v, R.id.layout_2);
        type(v, R.id.layout_1_edit2, "2");
        type(v, R.id.layout_1_edit3, "10");
        click(v, R.id.calculate_button);
        // In compound mode the figures give 1000 × 1.10² = 1210, so edit2 acts as years and edit3
        // as a percent rate.
        assertEquals("1210.00", text(v, R.id.benjinlixi_result));
        type(v, R.id.layout_1_edit2, "2.5");
        click(v, R.id.calculate_button);
        // For 2.5 years the two whole years compound and the half year is simple: 1210 × (1 + 10%
        // × 0.5) = 1270.50.
        assertEquals("1270.50", text(v, R.id.benjinlixi_result));
    }

    @Test
    public void insuranceSum() {
        InsuranceActivity a = start(InsuranceActivity.class, null);
        type(root(a), R.id.insurance_1, "800");
        type(root(a), R.id.insurance_2, "200.5");
        a.onBackPressed();
        // Back press returns code 0x100 with the sum 800 + 200.5 as a float extra.
        assertEquals(0x100, shadowOf(a).getResultCode());
        assertEquals(1000.5f, shadowOf(a).getResultIntent().getFloatExtra("insurance", 0f), 0f);
    }

    @Test
    public void upperMoneyAndCopy() {
        UpperActivity a = start(UpperActivity.class, null);
        View v = root(a);
        // 1, 0, 0, 5 types 1005. A whole amount ends in 整, and a decimal adds the jiao digit
        // instead.
        for (int id : new int[]{R.id.number_1, R.id.number_0, R.id.number_0, R.id.number_5}) click(v, id);
        assertEquals("壹仟零伍圆整", text(v, R.id.result));
        click(v, R.id.dot);
        click(v, R.id.number_3);
        assertEquals("壹仟零伍圆叁角", text(v, R.id.result));
        click(v, R.id.copy_button);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the shown result on the clipboard.
        assertEquals("壹仟零伍圆叁角", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
