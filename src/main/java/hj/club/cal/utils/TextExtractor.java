/*
 * Extracts delimited text: splitBetweenDelimiters returns the contents of every bracketed group in
 * order, and substringBetween returns the text between one pair of markers.
 */
package hj.club.cal.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextExtractor {
    /**
     * Only ( ) and < > are handled; any other pair returns null. Groups do not nest: a match runs
     * from an opening bracket to the first closing one, so a(b(c)d) gives b(c, and an opening
     * bracket with no close is ignored. For example x(ab)y(cd) gives [ab, cd], and text without
     * groups gives an empty array.
     */
    public String[] splitBetweenDelimiters(String srcVal, String beginDelim, String endDelim) {
        List<String> list = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        if ("(".equals(beginDelim) && ")".equals(endDelim)) {
            String betweenBraces = "(\\([^\\)]*\\))";
            Matcher matcher = Pattern.compile(betweenBraces).matcher(srcVal);
            while (matcher.find()) {
                // Strips the two delimiters from each match.
                list.add(matcher.group().substring(1, matcher.group().length() - 1));
            }
            String[] groupList = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                groupList[i] = list.get(i);
            }
            return groupList;
        }
        else if("<".equals(beginDelim) && ">".equals(endDelim)){
            String betweenBraces = "(\\<[^\\>]*\\>)";

            Matcher matcher = Pattern.compile(betweenBraces).matcher(srcVal);
            while (matcher.find()) {
                list2.add(matcher.group().substring(1, matcher.group().length() - 1));
            }
            String[] groupList2 = new String[list2.size()];
            for (int i = 0; i < list2.size(); i++) {
                groupList2[i] = list2.get(i);
            }
            return groupList2;
        }
        else{
            return null;
        }
    }

    public String substringBetween(String original,String open,String close){
        // Returns the text between the end of the first open and the first close after it. indexOf
        // returns -1 when open or close is absent, so those indices must be valid for substring.
        original = original.substring(original.indexOf(open) + open.length(),original.indexOf(close, original.indexOf(open) + open.length()));
        return original;
    }
}
