/*
 * Builds the fixed catalogue of fifteen quick modules, indexed 0 through 14, each pairing a
 * drawable with a title string. These indexes are what the rest of the home screen relies on.
 * OtherModuleFragment stores the chosen index in preferences and maps it to a destination in
 * navigateToModule, and ModuleChooserSheet matches taps by it. Reordering or renumbering entries
 * therefore changes which screen a saved choice opens.
 */
package club.galvorix.home

import android.content.Context
import com.finance.mortgagecal.R
import hj.club.cal.model.QuickModule

object ModuleProvider {

    /**
     * Returns a new mutable list on every call, with every module unchecked; callers set isCheck
     * themselves. Titles are resolved against the given context at call time. They follow that
     * context's resources and stay as read if the configuration later changes.
     */
    fun buildModules(context: Context): MutableList<QuickModule> {
        // The entry at position 0 is the fallback OtherModuleFragment opens when no saved index
        // matches, so whatever sits first becomes the default screen.
        return mutableListOf(
            QuickModule(
                0,
                R.drawable.item_prompt_icon,
                context.resources.getString(R.string.item_prompt),
                isCheck = false
            ),
            QuickModule(
                1,
                R.drawable.light_icon,
                context.resources.getString(R.string.item_lighting),
                isCheck = false
            ),
            QuickModule(
                2,
                R.drawable.item_rate_icon,
                context.resources.getString(R.string.item_rate),
                isCheck = false
            ),
            QuickModule(
                3,
                R.drawable.house_loan_icon,
                context.resources.getString(R.string.item_house),
                isCheck = false
            ),
            QuickModule(
                4,
                R.drawable.personal_tax_icon,
                context.resources.getString(R.string.item_personal_tax),
                isCheck = false
            ),
            QuickModule(
                5,
                R.drawable.age_icon,
                context.resources.getString(R.string.item_age),
                isCheck = false
            ),
            QuickModule(
                6,
                R.drawable.kinsman_icon,
                context.resources.getString(R.string.item_qqch),
                isCheck = false
            ),
            QuickModule(
                7,
                R.drawable.capitalization_icon,
                context.resources.getString(R.string.item_dxje),
                isCheck = false
            ),
            QuickModule(
                8,
                R.drawable.item_date_icon,
                context.resources.getString(R.string.item_rqjs),
                isCheck = false
            ),
            QuickModule(
                9,
                R.drawable.area_icon,
                context.resources.getString(R.string.item_mjhs),
                isCheck = false
            ),
            QuickModule(
                10,
                R.drawable.cube_icon,
                context.resources.getString(R.string.item_tjhs),
                isCheck = false
            ),
            QuickModule(
                11,
                R.drawable.dl_icon,
                context.resources.getString(R.string.item_dlhs),
                isCheck = false
            ),
            QuickModule(
                12,
                R.drawable.speed_icon,
                context.resources.getString(R.string.item_sdhs),
                isCheck = false
            ),
            QuickModule(
                13,
                R.drawable.length_icon,
                context.resources.getString(R.string.item_cdhs),
                isCheck = false
            ),
            QuickModule(
                14,
                R.drawable.weight_icon,
                context.resources.getString(R.string.item_zlhs),
                isCheck = false
            )
        )
    }
}
