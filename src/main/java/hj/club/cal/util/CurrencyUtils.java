/*
 * Reads the device's external storage root, screen width and installed version name, and writes a
 * decimal amount in the formal Chinese capital numerals used for money. toChineseMoney parses the
 * amount and cuts it to whole fen. It then walks the digits from the lowest up, putting a numeral
 * and a unit in front of the text for each digit. Flags shared across the loop handle zero runs
 * and the group units.
 */
package hj.club.cal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.finance.mortgagecal.R;

import java.math.BigDecimal;

public class CurrencyUtils {

    static {
        // Files path is built when the class loads; the value is not kept
        String filesRoot = getStorageRoot() + "/EasySender/Files/";
    }

    /**
     * Only appends the extension and never reads the context, e.g. "report" gives "report.txt".
     */
    public static String toTextFileName(Context context, String fileName) {
        return  fileName + ".txt";

    }

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Ratio of the screen width to a 720-pixel reference width, e.g. 1080 px gives 1.5.
     */
    public static float getScale(Context context) {
        return getScreenWidth(context) / (float) 720;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns null when the package manager cannot find this app's own package name.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Capital numerals indexed by digit value.
     */
    private final static String[] DIGIT_NAMES = new String[]{"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /**
     * Unit for each digit position, counted from the fen at index 0. Index 2 is the yuan, and
     * positions 6, 10 and 14 start new four-digit groups whose unit is written once per group.
     */
    private final static String[] UNIT_NAMES = new String[]{"分", "角", "圆", "拾", "佰", "仟", "萬", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "兆", "拾", "佰", "仟"};

    /**
     * Returns an empty string when moneyStr is null or not a number. Zero gives 零圆 followed by the
     * zheng_s resource, and negative amounts start with 负.
     */
    public static String toChineseMoney(Context context, String moneyStr) {
        StringBuffer sb = new StringBuffer();
        double money;
        try {
            money = Double.valueOf((new BigDecimal(moneyStr)).toPlainString());
        } catch (Exception e) {
            return sb.toString();
        }
        // Truncates, not rounds, to two decimal places, e.g. 12.349 becomes 12.34. The decimal
        // text is shifted, so 1.15 gives 115 fen, not 114.99999999999999.
        money = BigDecimal.valueOf(money).movePointRight(2).longValue();
        money = money / 100;

        // Any exception inside this block is swallowed, and the text built so far is returned.
        try {
            BigDecimal bigDecimal = BigDecimal.valueOf(money);
            int signum = bigDecimal.signum();
            if (signum == 0) {
                return "零圆" + context.getString(R.string.zheng_s);
            } else {
                // Absolute amount in whole fen, e.g. 1005.20 gives 100520, and scale then holds
                // the jiao and fen digits, 20 here.
                long number = bigDecimal.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).abs().longValue();
                long scale = number % 100;
                int unit = 0;
                boolean getZero = false;
                // With no jiao or fen the walk starts at the yuan unit. Setting getZero to true
                // stops the trailing zeros from writing 零.
                if (scale <= 0) {
                    unit = 2;
                    number = number / 100;
                    getZero = true;
                }
                // The fen digit is zero but the jiao digit is not, so the fen is skipped and the
                // walk starts at the jiao unit, e.g. 100520 becomes 10052 at unit 1.
                if (scale > 0 && scale % 10 <= 0) {
                    number = number / 10;
                    unit = 1;
                    getZero = true;
                }
                // zeroSize counts the zero digits just passed in a row, so a group unit that was
                // skipped over a run of zeros can still be written.
                int zeroSize = 0;
                while (true) {
                    if (number <= 0) {
                        break;
                    } else {
                        int digit = (int) (number % 10); // 每次取余
                        if (digit > 0) {
                            // A zero at unit 6 or 10 writes 萬 or 亿 only if a higher digit in its
                            // group is nonzero. When the group's lower three digits are all zero,
                            // the nonzero digit at unit 9 or 13 writes the group unit first, e.g.
                            // 10,000,000 yuan gives 壹仟萬圆.
                            if ((unit == 9) && zeroSize >= 3) {
                                sb.insert(0, UNIT_NAMES[6]);
                            }
                            if ((unit == 13) && zeroSize >= 3) {
                                sb.insert(0, UNIT_NAMES[10]);
                            }
                            sb.insert(0, UNIT_NAMES[unit]); // 在字符串的首位添加单位,拼接单位
                            sb.insert(0, DIGIT_NAMES[digit]); // 在字符串的首位添加数字,拼接数字
                            getZero = false;
                            zeroSize = 0;
                        } else {
                            ++zeroSize;
                            // Only the first zero of a run writes 零, so 1005 yuan reads 壹仟零伍圆.
                            if (!(getZero)) {
                                sb.insert(0, DIGIT_NAMES[digit]);
                            }
                            // A zero in the yuan place still writes 圆, e.g. 10 yuan gives 壹拾圆.
                            if (unit == 2) {
                                if (number > 0)
                                    sb.insert(0, UNIT_NAMES[unit]); // 添加单位圆
                            } else if (((unit - 2) % 4 == 0) && (number % 1000 > 0)) {
                                sb.insert(0, UNIT_NAMES[unit]);
                            }
                            getZero = true;
                        }
                        number = number / 10; // 每次取余后，除10
                        ++unit; // 单位往前移一步
                    }
                }
                if (signum == -1) {
                    sb.insert(0, "负");
                }
                // The zheng_s suffix goes only on amounts with no jiao or fen.
                if (!TextUtils.isEmpty(sb.toString()) && scale <= 0) {
                    sb.append(context.getString(R.string.zheng_s));
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }
}
