/*
 * Hosts a PersonalTaxView and feeds it earmarked deduction data returned by another activity. A
 * result is used only when its request code is 259 and its result code is 258. The result code is
 * private but exposed through getResultCode, so the returning activity can set the matching value.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.finance.mortgagecal.R
import hj.club.cal.view.PersonalTaxView

class PersonalTaxActivity:BaseActivity2(){

    private var taxView: PersonalTaxView? = null

    companion object{
        private const val resultCode = 258
        const val requestCode = 259

        fun getResultCode() = resultCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PersonalTaxActivity.requestCode && resultCode == PersonalTaxActivity.getResultCode()){

            // The !! relies on a matching result always carrying an Intent. Missing extras read as
            // 0.
            val count = data!!.getIntExtra("earmarked_count",0)
            val money = data.getIntExtra("earmarked_value",0)

            // The value is passed first and the count second.
            taxView!!.setEarmarkedCount(money,count)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_tax)

        findViewById<FrameLayout>(R.id.back_button).setOnClickListener{finish()}

        taxView = findViewById(R.id.personal_tax_view)


    }
}
