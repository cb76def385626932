/*
 * Builds the tool launcher menu, where each entry pairs a title, a drawable icon and an explicit
 * Intent for the activity behind that tool. Titles are read from the given context's resources at
 * call time, so a list built before a language change keeps the old text until it is rebuilt. List
 * order is fixed by the add calls at the end, not by the order in which the entries are built.
 */
package hj.club.cal.util

import android.content.Context
import android.content.Intent

import com.finance.mortgagecal.R

import hj.club.cal.model.ToolModule
import hj.club.cal.tools.AgeActivity
import hj.club.cal.tools.AreaCodeActivity
import hj.club.cal.tools.DateActivity
import hj.club.cal.tools.ExchangeRateActivity
import hj.club.cal.tools.HouseLoanActivity
import hj.club.cal.tools.KinshipActivity
import hj.club.cal.tools.LightingActivity
import hj.club.cal.tools.PersonalTaxActivity
import hj.club.cal.tools.PromptActivity
import hj.club.cal.tools.ProtractorActivity
import hj.club.cal.tools.RulerActivity
import hj.club.cal.tools.TimeZoneActivity
import hj.club.cal.tools.UnitActivity
import hj.club.cal.tools.UpperActivity

object ToolMenuBuilder {
    /**
     * Returns a new list on each call with 20 entries: 19 tools followed by one blank entry.
     */
    fun buildToolList(context: Context): List<ToolModule> {
        val list = mutableListOf<ToolModule>()

        // Each block follows one pattern: a string resource becomes the title, and Intent(context,
        // class) sets an explicit component, so launching does not depend on intent filters.
        val pr = context.resources.getString(R.string.item_prompt)
        val prIntent = Intent(context, PromptActivity::class.java)
        val prMod = ToolModule(pr, R.drawable.item_prompt_icon, prIntent)

        val hl = context.resources.getString(R.string.item_house)
        val hlIntent = Intent(context, HouseLoanActivity::class.java)
        val hlMod = ToolModule(hl, R.drawable.house_loan_icon, hlIntent)

        val pt = context.resources.getString(R.string.item_personal_tax)
        val ptIntent = Intent(context, PersonalTaxActivity::class.java)
        val ptMod = ToolModule(pt, R.drawable.personal_tax_icon, ptIntent)

        val rr = context.resources.getString(R.string.item_rate)
        val rrIntent = Intent(context, ExchangeRateActivity::class.java)
        val rrMod = ToolModule(rr, R.drawable.item_rate_icon, rrIntent)

        val ch = context.resources.getString(R.string.item_qqch)
        val chIntent = Intent(context, KinshipActivity::class.java)
        val chMod = ToolModule(ch, R.drawable.kinsman_icon, chIntent)

        val ar = context.resources.getString(R.string.item_age)
        val arIntent = Intent(context, AgeActivity::class.java)
        val arMod = ToolModule(ar, R.drawable.age_icon, arIntent)

        val lar = context.resources.getString(R.string.item_lighting)
        val larIntent = Intent(context, LightingActivity::class.java)
        val larMod = ToolModule(lar, R.drawable.light_icon, larIntent)

        val chz = context.resources.getString(R.string.item_chizi)
        val chzIntent = Intent(context, RulerActivity::class.java)
        val chzMod = ToolModule(chz, R.drawable.ruler_icon, chzIntent)

        val ljq = context.resources.getString(R.string.item_liangjiaoqi)
        val ljqIntent = Intent(context, ProtractorActivity::class.java)
        val ljqMod = ToolModule(ljq, R.drawable.protractor_icon, ljqIntent)

        val dx = context.resources.getString(R.string.item_dxje)
        val dxIntent = Intent(context, UpperActivity::class.java)
        val dxMod = ToolModule(dx, R.drawable.capitalization_icon, dxIntent)

        val rq = context.resources.getString(R.string.item_rqjs)
        val rqIntent = Intent(context, DateActivity::class.java)
        val rqMod = ToolModule(rq, R.drawable.item_date_icon, rqIntent)

        // The next six entries all open UnitActivity. They differ only in their extras: a "config"
        // value from CurrencyUtils.toTextFileName for a key such as "mj_config", and a "title"
        // that repeats the entry's own title string. The activity therefore cannot tell them apart
        // by class, and changing a key here changes what that entry opens with.
        val mj = context.resources.getString(R.string.item_mjhs)
        val mjIntent = Intent(context, UnitActivity::class.java)
        mjIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "mj_config"))
        // The title extra re-reads the same resource as the entry title, so both always carry the
        // same text.
        mjIntent.putExtra("title", context.resources.getString(R.string.item_mjhs))
        val mjMod = ToolModule(mj, R.drawable.area_icon, mjIntent)

        val tj = context.resources.getString(R.string.item_tjhs)
        val tjIntent = Intent(context, UnitActivity::class.java)
        tjIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "tj_config"))
        tjIntent.putExtra("title", context.resources.getString(R.string.item_tjhs))
        val tjMod = ToolModule(tj, R.drawable.cube_icon, tjIntent)

        val dl = context.resources.getString(R.string.item_dlhs)
        val dlIntent = Intent(context, UnitActivity::class.java)
        dlIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "dl_config"))
        dlIntent.putExtra("title", context.resources.getString(R.string.item_dlhs))
        val dlMod = ToolModule(dl, R.drawable.dl_icon, dlIntent)

        val sd = context.resources.getString(R.string.item_sdhs)
        val sdIntent = Intent(context, UnitActivity::class.java)
        sdIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "sd_config"))
        sdIntent.putExtra("title", context.resources.getString(R.string.item_sdhs))
        val sdMod = ToolModule(sd, R.drawable.speed_icon, sdIntent)

        val cd = context.resources.getString(R.string.item_cdhs)
        val cdIntent = Intent(context, UnitActivity::class.java)
        cdIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "cd_config"))
        cdIntent.putExtra("title", context.resources.getString(R.string.item_cdhs))
        val cdMod = ToolModule(cd, R.drawable.length_icon, cdIntent)

        val zl = context.resources.getString(R.string.item_zlhs)
        val zlIntent = Intent(context, UnitActivity::class.java)
        zlIntent.putExtra("config", CurrencyUtils.toTextFileName(context, "zl_config"))
        zlIntent.putExtra("title", context.resources.getString(R.string.item_zlhs))
        val zlMod = ToolModule(zl, R.drawable.weight_icon, zlIntent)

        // The last two tools open AreaCodeActivity and TimeZoneActivity with no extras.
        val ha = context.resources.getString(R.string.item_qhybcx)
        val haIntent = Intent(context, AreaCodeActivity::class.java)
        val haMod = ToolModule(ha, R.drawable.areacode_icon, haIntent)

        val tt = context.resources.getString(R.string.item_sqcx)
        val ttIntent = Intent(context, TimeZoneActivity::class.java)
        val ttMod = ToolModule(tt, R.drawable.timezone_icon, ttIntent)

        // These calls set the menu order: prompt first, time zone last, and the six UnitActivity
        // entries together in the middle.
        list.add(prMod)
        list.add(hlMod)
        list.add(ptMod)
        list.add(rrMod)
        list.add(chMod)
        list.add(arMod)
        list.add(larMod)
        list.add(chzMod)
        list.add(ljqMod)
        list.add(dxMod)
        list.add(rqMod)
        list.add(mjMod)
        list.add(tjMod)
        list.add(dlMod)
        list.add(sdMod)
        list.add(cdMod)
        list.add(zlMod)
        list.add(haMod)
        list.add(ttMod)
        // The closing entry has an empty title, icon id 0 and an Intent with no component or
        // action. Code that renders or starts entries receives it like any other entry.
        list.add(ToolModule("", 0, Intent()))
        return list
    }
}
