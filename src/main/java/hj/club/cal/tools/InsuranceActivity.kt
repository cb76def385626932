/*
 * Collects six amounts from text fields, adds them up and hands the sum back to the calling
 * activity as a Float extra named insurance. Both the exit view and the back key go through
 * commitData, so either way out sets the result before the screen finishes.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import com.finance.mortgagecal.R

class InsuranceActivity : BaseActivity2() {
    private  lateinit var insuranceInput1: EditText
    private  lateinit var insuranceInput2: EditText
    private  lateinit var insuranceInput3: EditText
    private  lateinit var insuranceInput4: EditText
    private  lateinit var insuranceInput5: EditText
    private  lateinit var insuranceInput6: EditText
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance)
        val exit = findViewById<FrameLayout>(R.id.exit_view)
        insuranceInput1 = findViewById<EditText>(R.id.insurance_1)
        insuranceInput2= findViewById<EditText>(R.id.insurance_2)
        insuranceInput3= findViewById<EditText>(R.id.insurance_3)
        insuranceInput4= findViewById<EditText>(R.id.insurance_4)
        insuranceInput5= findViewById<EditText>(R.id.insurance_5)
        insuranceInput6= findViewById<EditText>(R.id.insurance_6)
        exit.setOnClickListener {
            commitData()
        }
    }

    /**
     * An empty or non-numeric field counts as 0.
     */
    private fun commitData(){
        val input1 = insuranceInput1.text.toString().toFloatOrNull() ?: 0f
        val input2 = insuranceInput2.text.toString().toFloatOrNull() ?: 0f
        val input3 = insuranceInput3.text.toString().toFloatOrNull() ?: 0f
        val input4 = insuranceInput4.text.toString().toFloatOrNull() ?: 0f
        val input5 = insuranceInput5.text.toString().toFloatOrNull() ?: 0f
        val input6 = insuranceInput6.text.toString().toFloatOrNull() ?: 0f
        val intent = Intent()
        intent.putExtra("insurance", input1+input2+input3+input4+input5+input6)
        // The result code is 0x100 (256) rather than a standard RESULT_ constant, so the caller
        // has to compare against that value.
        this.setResult(0x100, intent)
        finish()
    }
    /**
     * super.onBackPressed is not called; the finish inside commitData closes the screen instead.
     */
    override fun onBackPressed() {
        commitData()
    }
}
