/*
 * Builds the lighting result screen from the extras sent by LightingCalFragment. isSunshine picks
 * the icon, the colour and the verdict text, and isVerySunshine picks the advice. A missing
 * boolean extra reads as false. In the normal case two advice strings are filled by String.format
 * from string resources. A tips string is rendered as HTML, and two buttons close the screen.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.text.Html
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.finance.mortgagecal.R

class LightingCalResultActivity:BaseActivity2(){

    /**
     * These view fields are nullable and are only assigned inside onCreate, after setContentView.
     */
    private var resultIcon: ImageView? = null
    private var resultText: TextView? = null
    private var ideaText1: TextView? = null
    private var ideaText2: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lighting_cal_result)
        val between = intent.getStringExtra("between")
        val newBetween = intent.getStringExtra("between_new")
        val ourStorey = intent.getStringExtra("ourStorey")
        val newOurStorey = intent.getStringExtra("ourStorey_new")
        val sunStorey = intent.getStringExtra("sunStorey")
        val isVerySunshine = intent.getBooleanExtra("isVerySunshine",false)
        val isSunshine = intent.getBooleanExtra("isSunshine",false)

        resultIcon = findViewById(R.id.result_icon)
        resultText = findViewById(R.id.result_text)
        ideaText1 = findViewById(R.id.idea_text_1)
        ideaText2 = findViewById(R.id.idea_text_2)
        if (isSunshine){
            resultIcon!!.setBackgroundResource(R.drawable.lighting_happy_img)
            resultText!!.setTextColor(resources.getColor(R.color.result_one_color))
            resultText!!.text = resources.getString(R.string.lighting_cal_happy_text)
        }else{
            resultIcon!!.setBackgroundResource(R.drawable.lighting_sad_img)
            resultText!!.setTextColor(resources.getColor(R.color.red))
            resultText!!.text = resources.getString(R.string.lighting_cal_sad_text)
        }

        if(isVerySunshine){
            // In this branch ideaText2 is left with whatever its layout defines.
            ideaText1!!.text = resources.getString(R.string.lighting_cal_idea_3)
        }else{
            var text1 = resources.getString(R.string.lighting_cal_idea_1)
            // The arguments go in this order: our storeys, the other building's storeys, then the
            // new spacing.
            text1 = String.format(text1,ourStorey,sunStorey,newBetween)
            ideaText1!!.text = text1
            var text2 = resources.getString(R.string.lighting_cal_idea_2)
            // The arguments go in this order: the other building's storeys, the original spacing,
            // then the storey count that fits that spacing.
            text2 = String.format(text2,sunStorey,between,newOurStorey)
            ideaText2!!.text = text2
        }

        // Html.fromHtml turns markup in the tips resource into styled text.
        findViewById<TextView>(R.id.tips).text = Html.fromHtml(resources.getString(R.string.lighting_cal_tips))
        findViewById<FrameLayout>(R.id.exit_view).setOnClickListener{finish()}
        findViewById<TextView>(R.id.back_view).setOnClickListener{finish()}

    }
}
