/*
 * Supplies a fixed catalog of 32 currencies, each pairing a Chinese display name with its
 * three-letter ISO 4217 code.
 */
package hj.club.cal.util;

import hj.club.cal.model.CurrencyItem;

import java.util.ArrayList;
import java.util.List;

public class CurrencyData {
    /**
     * Builds a new ArrayList on every call, so a caller may sort or edit its copy without
     * affecting later calls. Entries keep the order listed below, with no sorting by name or code.
     * An index into the list is only meaningful for this order, so adding or reordering entries
     * shifts every later index.
     */
    public static List<CurrencyItem> getCurrencies()  {
        List<CurrencyItem> currencies = new ArrayList<>();
        currencies.add(new CurrencyItem("加拿大元", "CAD"));
        currencies.add(new CurrencyItem("港币", "HKD"));
        currencies.add(new CurrencyItem("冰岛克朗", "ISK"));
        currencies.add(new CurrencyItem("菲律宾比索", "PHP"));
        currencies.add(new CurrencyItem("丹麦克朗", "DKK"));
        currencies.add(new CurrencyItem("匈牙利福林", "HUF"));
        currencies.add(new CurrencyItem("捷克克朗", "CZK"));
        currencies.add(new CurrencyItem("澳大利亚元", "AUD"));
        currencies.add(new CurrencyItem("罗马尼亚列伊", "RON"));
        currencies.add(new CurrencyItem("瑞典克朗", "SEK"));
        currencies.add(new CurrencyItem("印尼卢比", "IDR"));
        currencies.add(new CurrencyItem("巴西雷亚尔", "BRL"));
        currencies.add(new CurrencyItem("俄罗斯卢布", "RUB"));
        currencies.add(new CurrencyItem("克罗地亚库纳", "HRK"));
        currencies.add(new CurrencyItem("日元", "JPY"));
        currencies.add(new CurrencyItem("泰国铢", "THB"));
        currencies.add(new CurrencyItem("瑞士法郎", "CHF"));
        currencies.add(new CurrencyItem("新加坡元", "SGD"));
        currencies.add(new CurrencyItem("波兰兹罗提", "PLN"));
        currencies.add(new CurrencyItem("保加利亚列弗", "BGN"));
        currencies.add(new CurrencyItem("新土耳其里拉", "TRY"));
        currencies.add(new CurrencyItem("人民币", "CNY"));
        currencies.add(new CurrencyItem("挪威克朗", "NOK"));
        currencies.add(new CurrencyItem("新西兰元", "NZD"));
        currencies.add(new CurrencyItem("南非兰特", "ZAR"));
        currencies.add(new CurrencyItem("美元", "USD"));
        currencies.add(new CurrencyItem("墨西哥元", "MXN"));
        currencies.add(new CurrencyItem("以色列新锡克尔", "ILS"));
        currencies.add(new CurrencyItem("英镑", "GBP"));
        currencies.add(new CurrencyItem("韩元", "KRW"));
        currencies.add(new CurrencyItem("马来西亚林吉特", "MYR"));
        currencies.add(new CurrencyItem("欧元", "EUR"));
        // Each of the 32 codes appears once, so the list can be looked up by code without
        // duplicates.
        return currencies;
    }
}
