/*
 * Shows the details of a personal tax result that the launching Intent passes in. Three single
 * string extras fill header text views unchanged, and five string list extras go together to a
 * PersonalTaxResultDetailsAdapter that backs the list view. No tax values are computed here; they
 * arrive already formatted as strings. The back button only finishes the activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import hj.club.cal.adapter.PersonalTaxResultDetailsAdapter

class PersonalTaxResultDetailsActivity: BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.finance.mortgagecal.R.layout.activity_personal_tax_result_details)
        findViewById<FrameLayout>(com.finance.mortgagecal.R.id.backbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        // getStringExtra returns null for a key the caller did not put, so a missing extra reaches
        // the text view as null rather than throwing.
        var preMoney = intent.getStringExtra("preMoney")
        var insurance = intent.getStringExtra("insurance")
        var special = intent.getStringExtra("special")

        findViewById<TextView>(com.finance.mortgagecal.R.id.pre_money_view).setText(preMoney)
        findViewById<TextView>(com.finance.mortgagecal.R.id.insurance_view).setText(insurance)
        findViewById<TextView>(com.finance.mortgagecal.R.id.special_view).setText(special)

        // These five lists are read by key and passed to setData in the order money, shouldTaxs,
        // personalTax, rates, quickDeductions, so any change to the keys or to that order must
        // match the caller and the adapter's parameters.
        var money = intent.getStringArrayListExtra("money")
        var shouldTaxs = intent.getStringArrayListExtra("shouldTaxs")
        var personalTax=intent.getStringArrayListExtra("personalTax")

        var rates = intent.getStringArrayListExtra("rates")
        var quickDeductions = intent.getStringArrayListExtra("quickDeductions")

        var contentListView = findViewById<ListView>(com.finance.mortgagecal.R.id.content_list_view)
        // Passing null removes the ListView's default line between rows.
        contentListView.setDivider(null)
        var adapter = PersonalTaxResultDetailsAdapter(this)
        adapter.setData(money, shouldTaxs, personalTax, rates, quickDeductions)
        contentListView.setAdapter(adapter)

    }
}
