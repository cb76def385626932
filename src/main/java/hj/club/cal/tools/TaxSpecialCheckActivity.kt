/*
 * Lets the user tick any of six earmarked rows, each with a checkbox and a number field, and
 * returns how many are ticked and the sum of their numbers to the calling screen. Tapping a row
 * flips its checkbox through onClick. Leaving through the exit view or the back button runs
 * saveAndFinish, which reads the ticked rows, puts the count and the sum into the result Intent
 * and finishes. All views are bound in onCreate, so onClick and saveAndFinish rely on it having
 * run first. The tips button only opens TaxSpecialActivity and does not change any state here.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.finance.mortgagecal.R

class TaxSpecialCheckActivity : BaseActivity2(), View.OnClickListener {
    private lateinit var checkBox1: CheckBox
    private lateinit var checkBox2: CheckBox
    private lateinit var checkBox3: CheckBox
    private lateinit var checkBox4: CheckBox
    private lateinit var checkBox5: CheckBox
    private lateinit var checkBox6: CheckBox
    private lateinit var valueInput1: EditText
    private lateinit var valueInput2: EditText
    private lateinit var valueInput3: EditText
    private lateinit var valueInput4: EditText
    private lateinit var valueInput5: EditText
    private lateinit var valueInput6: EditText

    /**
     * Both totals start at zero and are only ever added to, inside saveAndFinish.
     */
    private var checkCount = 0
    private var totalValue = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earmarked)

        // Closing through the exit view goes through saveAndFinish, so the caller gets the count
        // and the sum instead of a plain finish.
        findViewById<FrameLayout>(R.id.exit_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveAndFinish()
            }
        })

        findViewById<FrameLayout>(R.id.tips_button).setOnClickListener {
            val intent = Intent(this, TaxSpecialActivity::class.java)
            startActivity(intent)
        }
        // All six row containers share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById<LinearLayout>(R.id.earmarked_1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.earmarked_2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.earmarked_3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.earmarked_4).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.earmarked_5).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.earmarked_6).setOnClickListener(this)


        checkBox1 = findViewById(R.id.check_1)
        checkBox2 = findViewById(R.id.check_2)
        checkBox3 = findViewById(R.id.check_3)
        checkBox4 = findViewById(R.id.check_4)
        checkBox5 = findViewById(R.id.check_5)
        checkBox6 = findViewById(R.id.check_6)

        valueInput1 = findViewById(R.id.value_1)
        valueInput2 = findViewById(R.id.value_2)
        valueInput3 = findViewById(R.id.value_3)
        valueInput4 = findViewById(R.id.value_4)
        valueInput5 = findViewById(R.id.value_5)
        valueInput6 = findViewById(R.id.value_6)
    }

    // Returns the number of checked items and the sum of their values to the caller
    private fun saveAndFinish() {
        Log.e("111111", "checkCount1=" + checkCount)
        // Each ticked row adds one to the count and adds its field parsed as an Int. Text that is
        // empty, decimal ("12.5"), non-numeric or outside the Int range gives null from
        // toIntOrNull and adds 0. For example, with rows 1 and 3 ticked holding "3000" and "", the
        // result is count 2 and value 3000. Fields of unticked rows are ignored.
        if (checkBox1.isChecked) {
            checkCount++
            totalValue += valueInput1.text.toString().toIntOrNull() ?: 0
        }
        if (checkBox2.isChecked) {
            checkCount++
            totalValue += valueInput2.text.toString().toIntOrNull() ?: 0
        }
        if (checkBox3.isChecked) {
            checkCount++
            totalValue += valueInput3.text.toString().toIntOrNull() ?: 0
        }
        if (checkBox4.isChecked) {
            checkCount++
            totalValue += valueInput4.text.toString().toIntOrNull() ?: 0
        }
        if (checkBox5.isChecked) {
            checkCount++
            totalValue += valueInput5.text.toString().toIntOrNull() ?: 0
        }
        if (checkBox6.isChecked) {
            checkCount++
            totalValue += valueInput6.text.toString().toIntOrNull() ?: 0
        }
        Log.e("111111", "checkCount2=" + checkCount)

        val returnIntent = Intent()
        returnIntent.putExtra("earmarked_count", checkCount)
        returnIntent.putExtra("earmarked_value", totalValue)
        // The result code comes from PersonalTaxActivity.getResultCode() rather than RESULT_OK,
        // and the two extras are keyed "earmarked_count" and "earmarked_value".
        setResult(PersonalTaxActivity.getResultCode(), returnIntent)
        finish()
    }

    /**
     * super is not called, because saveAndFinish already calls finish() after setting the result.
     */
    override fun onBackPressed() {
        saveAndFinish()
    }

    override fun onClick(v: View) {
        // A tap on a row inverts its checkbox. Ids that are not listed fall through and do
        // nothing.
        when (v.id) {
            R.id.earmarked_1 -> {
                if (checkBox1.isChecked) {
                    checkBox1.isChecked = false
                } else
                    checkBox1.isChecked = true
            }
            R.id.earmarked_2 -> {
                if (checkBox2.isChecked) {
                    checkBox2.isChecked = false
                } else
                    checkBox2.isChecked = true
            }
            R.id.earmarked_3 -> {
                if (checkBox3.isChecked) {
                    checkBox3.isChecked = false
                } else
                    checkBox3.isChecked = true
            }
            R.id.earmarked_4 -> {
                if (checkBox4.isChecked) {
                    checkBox4.isChecked = false
                } else
                    checkBox4.isChecked = true
            }
            R.id.earmarked_5 -> {
                if (checkBox5.isChecked) {
                    checkBox5.isChecked = false
                } else
                    checkBox5.isChecked = true
            }
            R.id.earmarked_6 -> {
                if (checkBox6.isChecked) {
                    checkBox6.isChecked = false
                } else
                    checkBox6.isChecked = true
            }
        }
    }
}
