/*
 * Supplies the fixed income and expense category lists: six income entries at positions 0 to 5 and
 * sixteen expense entries at positions 0 to 15. Each list is built on its first request and then
 * cached. The shared instance comes from getInstance, which creates the provider on its first
 * call. Later calls to either getter return the same mutable list object, typed as read-only List.
 * Callers that cast it back and change it change what everyone else sees.
 */
package hj.club.cal.utils

import com.finance.mortgagecal.R

class AccountingTypeProvider {
    /**
     * Null until getIncomeTypes first runs; from then on it holds the cached income entries.
     */
    private var incomeTypes: MutableList<AccountingType>? = null
    private var expenseTypes: MutableList<AccountingType>? = null

    fun getIncomeTypes(): List<AccountingType> {
        // The list is built when it is missing or empty. Once filled, later calls skip straight to
        // the return.
        if (incomeTypes == null || incomeTypes!!.isEmpty()) {
            // An existing empty list is reused rather than replaced, so a reference handed out
            // earlier sees the refilled entries.
            incomeTypes = incomeTypes ?: ArrayList()
            // Positions follow insertion order, so each entry's position equals its index in the
            // list; for example, the entry at index 3 has position 3.
            incomeTypes?.add(
                AccountingType(
                    0,
                    "工资",
                    R.drawable.type_salary,
                    R.drawable.type_salary_light
                )
            )
            incomeTypes?.add(
                AccountingType(
                    1,
                    "奖金",
                    R.drawable.type_bonus,
                    R.drawable.type_bonus_light
                )
            )
            incomeTypes?.add(
                AccountingType(
                    2,
                    "理财",
                    R.drawable.type_investment,
                    R.drawable.type_investment_light
                )
            )
            incomeTypes?.add(
                AccountingType(
                    3,
                    "兼职",
                    R.drawable.type_parttime_job,
                    R.drawable.type_parttime_job_light
                )
            )
            incomeTypes?.add(
                AccountingType(
                    4,
                    "礼金",
                    R.drawable.type_cashgift,
                    R.drawable.type_cashgift_light
                )
            )

            // The last income entry uses the type_other drawables, which the last expense entry at
            // position 15 also uses.
            incomeTypes?.add(
                AccountingType(
                    5,
                    "其他",
                    R.drawable.type_other,
                    R.drawable.type_other_light
                )
            )
        }
        // Non-null here because the branch above created the list whenever it was null.
        return incomeTypes!!
    }

    fun getExpenseTypes(): List<AccountingType> {

        // Same lazy fill rule as the income list: build when null or empty, otherwise return the
        // cached list.
        if (expenseTypes == null || expenseTypes!!.isEmpty()) {
            expenseTypes = expenseTypes ?: ArrayList()
            // Positions again run from 0 upward in insertion order and end at 15. Expense and
            // income entries share the numbers 0 to 5, so position alone does not tell the two
            // lists apart.
            expenseTypes?.add(
                AccountingType(
                    0,
                    "餐饮",
                    R.drawable.type_food,
                    R.drawable.type_food_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    1,
                    "水果",
                    R.drawable.type_fruit,
                    R.drawable.type_fruit_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    2,
                    "服饰",
                    R.drawable.type_clothing,
                    R.drawable.type_clothing_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    3,
                    "购物",
                    R.drawable.type_cosmetics,
                    R.drawable.type_cosmetics_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    4,
                    "物资",
                    R.drawable.type_lefestyle,
                    R.drawable.type_lefestyle_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    5,
                    "住房",
                    R.drawable.type_rent,
                    R.drawable.type_rent_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    6,
                    "出行",
                    R.drawable.type_transportation,
                    R.drawable.type_transportation_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    7,
                    "孩子",
                    R.drawable.type_child,
                    R.drawable.type_child_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    8,
                    "网络",
                    R.drawable.type_netcost,
                    R.drawable.type_netcost_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    9,
                    "烟酒",
                    R.drawable.type_liquor,
                    R.drawable.type_liquor_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    10,
                    "运动",
                    R.drawable.type_sport,
                    R.drawable.type_sport_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    11,
                    "娱乐",
                    R.drawable.type_game,
                    R.drawable.type_game_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    12,
                    "学习",
                    R.drawable.type_study,
                    R.drawable.type_study_light
                )
            )

            expenseTypes?.add(
                AccountingType(
                    13,
                    "医药",
                    R.drawable.type_medicine,
                    R.drawable.type_medicine_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    14,
                    "投资",
                    R.drawable.type_finance,
                    R.drawable.type_finance_light
                )
            )
            expenseTypes?.add(
                AccountingType(
                    15,
                    "其他",
                    R.drawable.type_other,
                    R.drawable.type_other_light
                )
            )
        }
        // Returns the cached list itself, the same object on every call.
        return expenseTypes!!
    }

    companion object {
        /**
         * Created on the first getInstance call and kept for the life of the process.
         */
        private var instance: AccountingTypeProvider? = null

        fun getInstance(): AccountingTypeProvider {
            // The outer check skips the lock once the provider exists. The inner check, made under
            // the lock, stops two callers that both saw null from each creating a provider.
            if (instance == null) {
                synchronized(AccountingTypeProvider::class.java) {
                    if (instance == null) {
                        instance = AccountingTypeProvider()
                    }
                }
            }
            return instance!!
        }

    }
}
