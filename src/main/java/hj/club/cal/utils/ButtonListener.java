/*
 * Turns taps on a kinship calculator keypad into the chain of relatives being described, the term
 * that chain names, and the reverse term the last relative would call the user. Each relation key
 * extends the chain: combineRelation advances every '/'-separated term in
 * RelativeCalculater.currentRelation through RelativeCalculater.relationMap, and the step's word,
 * reverse relation, gender flag and result are pushed onto four parallel lists. Backspace pops
 * those lists together, so they must stay aligned, with flagStack one entry longer because of its
 * leading -1. The reverse lookup walks reverseList backwards through resolveRelation. Results go
 * into RelativeCalculater's static views, and its keypad is locked on a too-far or same-sex result
 * or at seven steps.
 */
package hj.club.cal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.finance.mortgagecal.R;

import hj.club.cal.view.CalKxButton;
import hj.club.cal.view.RelativeCalculater;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Description:
 * 计算器按钮监听类
 */
public class ButtonListener implements View.OnClickListener {
    /**
     * Shared splitter used by getPartName and combineRelation to pull the parenthesized groups out
     * of a relationMap entry.
     */
    TextExtractor extractor = new TextExtractor();
    /**
     * 已输入的称呼序列
     */
    ArrayList<String> nameStack = new ArrayList<>();
    /**
     * 互查状态 : 0:显示正向称呼;1:显示反向称呼;
     */
    private int toggle = 0;

    /**
     * Maps each one-character key label to the word shown in the input line; onClick refills it on
     * every tap, and because the same ten keys are put each time it never holds more than ten
     * entries.
     */
    Hashtable<String,String> nameMap = new Hashtable<>();

    /**
     * 每一步输入对应的反向关系
     */
    ArrayList<String> reverseList  =new ArrayList<>();
    /**
     * 保存计算结果的堆栈容器
     */
    ArrayList<String> resultStack = new ArrayList<>();
    /**
     * 每一步输入的性别标记(-1表示无)
     */
    ArrayList<Integer> flagStack = new ArrayList<>();
    /**
     * 上下文
     */
    private Context                         context;

    /**
     * 构造函数
     * @param context     上下文对象
     */
    public ButtonListener(Context context) {
        this.context = context;
        // flagStack starts with a -1 placeholder, so flagStack.get(i) holds the gender of step
        // i-1; resolveRelation relies on this offset, and every reset in onClick puts the
        // placeholder back.
        flagStack.add(-1);
    }

    /**
     *  判断是否为同性提示文本
     */
    private boolean isSameSex(String string){
        String sameSex = context.getString(
            R.string.same_sex);
        if(string.equals(sameSex)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     *  判断是否为关系太远提示文本
     */
    private boolean isTooFar(String string){
        String tooFar = context.getString(
            R.string.tips_too_fra);
        if(string.equals(tooFar)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * 返回关系的反向关系
     */
    String getReverseRelation(String input,int index){
        // Gives the relations that lead back from a step; a parent or child step has two possible
        // reverse relations, joined by '/', and resolveRelation later picks between them with the
        // gender flags.
        if(input.equals("父")){
            return "儿/女";
        }
        else if(input.equals("母")){
            return "儿/女";
        }
        else if(input.equals("兄")){
            return "弟/妹";
        }
        else if(input.equals("弟")){
            return "兄/姐";
        }
        else if(input.equals("姐")){
            return "弟/妹";
        }
        else if(input.equals("妹")){
            return "兄/姐";
        }
        else if(input.equals("夫")){
            return "妻";
        }
        else if(input.equals("妻")){
            return "夫";
        }
        else if(input.equals("儿")){
            return "父/母";
        }
        else if(input.equals("女")){
            return "父/母";
        }

        // Labels outside the ten relation keys give an empty string.
        return "";
    }

    /**
     * 分图谱的查找器
     */
    String getPartName(String input,String partName){
        String partRelation = RelativeCalculater.relationMap.get(input);
        if(partRelation != null) {
            // The entry must yield at least ten parenthesized groups, read in key order 父, 母, 兄,
            // 弟, 姐, 妹, 夫, 妻, 儿, 女; each group's first two characters are dropped and the rest is
            // the term reached by that key.
            String[] brackets
                = extractor.splitBetweenDelimiters(partRelation, "(", ")");
            if (partName.equals("父")) {
                return brackets[0].substring(2);
            } else if (partName.equals("母")) {
                return brackets[1].substring(2);
            } else if (partName.equals("兄")) {
                return brackets[2].substring(2);
            } else if (partName.equals("弟")) {
                return brackets[3].substring(2);
            } else if (partName.equals("姐")) {
                return brackets[4].substring(2);
            } else if (partName.equals("妹")) {
                return brackets[5].substring(2);
            } else if (partName.equals("夫")) {
                return brackets[6].substring(2);
            } else if (partName.equals("妻")) {
                return brackets[7].substring(2);
            } else if (partName.equals("儿")) {
                return brackets[8].substring(2);
            } else if (partName.equals("女")) {
                return brackets[9].substring(2);
            }
        }
        else{
            return context.getString(
                    R.string.tips_too_fra);

        }
        // A partName outside the ten keys also gives the too-far text.
        return context.getString(
                R.string.tips_too_fra);
    }

    /**
     * 递归处理
     */
    String resolveRelation(String input,int index){
        // Walks the chain backwards: index is the step being undone and input is the term reached
        // so far, and each call follows reverseList[index] before recursing on index-1. For
        // example, after 父 then 母, resolveRelation("我", 1) looks up 我 under 儿 and 女 (the reverse
        // of 母), keeps the 儿 branch because flagStack[1] = 0 (父 is male), then at index 0 joins
        // the 儿 and 女 lookups of that term.
        String relation = reverseList.get(index);
        int flag = flagStack.get(index);
        // Once a branch has reached the too-far or same-sex text, that text is passed up unchanged
        // instead of being looked up again.
        if(isTooFar(input)){
            return input;
        }
        if(isSameSex(input)){
            return input;
        }
        String result="";
        // At step 0 no flag is read: every option of the reverse relation is looked up and the
        // terms are joined with '/', so 儿/女 yields two terms.
        if(index == 0) {
            String[] slashList = null;
            if (relation.contains("/")) {
                slashList = relation.split("/");
            } else {
                slashList
                        = new String[1];
                slashList[0] = relation;
            }
            for (int i = 0; i < slashList.length; i++) {
                result += (getPartName(input,slashList[i]) + "/");
            }
            result = result.substring(0, result.length() - 1);
            return result;
        }
        else{
            // A two-option relation is split into major (first) and minor (second); the previous
            // step's flag decides which continues: 0 keeps major, 1 keeps minor, and -1 keeps
            // both.
            if (relation.contains("/")) {
                int slashIndex = relation.indexOf("/");
                String major = getPartName(input,relation.substring(0,slashIndex));
                String minor = getPartName(input,relation.substring(slashIndex+1));
                // Only when both sides are too far is the branch reported too far; a single
                // too-far side is carried into the recursion, where the guard at the top returns
                // it as is.
                if (major.equals(context.getString(
                        R.string.tips_too_fra)) && minor.equals(context.getString(
                        R.string.tips_too_fra)) ) {
                    return minor;
                }
                if(flag == 0){

                    // One lookup may itself give several '/'-separated terms; each is resolved on
                    // its own and the results are joined.
                    String[]
                            slashList
                            = major.contains("/") ? major.split("/") :
                              new String[]{major};
                    for(int i=0;i<slashList.length;i++){
                        result += (resolveRelation(slashList[i],index-1)+"/");
                    }
                }
                else if(flag == 1){

                    String[]
                            slashList
                            = minor.contains("/") ? minor.split("/") :
                              new String[]{minor};
                    for(int i=0;i<slashList.length;i++){
                        result += (resolveRelation(slashList[i],index-1)+"/");
                    }
                }
                else{
                    String[]
                            slashList
                            = major.contains("/") ? major.split("/") :
                              new String[]{major};
                    for(int i=0;i<slashList.length;i++){
                        result += (resolveRelation(slashList[i],index-1)+"/");
                    }

                    slashList
                            = minor.contains("/") ? minor.split("/") :
                              new String[]{minor};
                    for(int i=0;i<slashList.length;i++){
                        result += (resolveRelation(slashList[i],index-1)+"/");
                    }
                }
                result = result.substring(0,result.length()-1);
            } else {
                // Single-option relations such as 夫 or 妻 need no flag and follow one branch.
                String part = getPartName(input,relation);
                if(part.equals(context.getString(
                        R.string.tips_too_fra))){
                    return part;
                }
                return resolveRelation(getPartName(input,relation),index-1);
            }
        }
        return result;
    }

    /**
     * 横向多图谱整合
     */
    String combineRelation(String input) {
        String[] arrayStrs;
        // Each '/'-separated term in currentRelation is advanced by the tapped key and the
        // distinct results are joined with '/'; for example, two terms whose 父 groups name the
        // same person produce that term once.
        if (RelativeCalculater.currentRelation.contains("/")) {
            arrayStrs = RelativeCalculater.currentRelation.split("/");
        } else {
            arrayStrs = new String[1];
            arrayStrs[0] = RelativeCalculater.currentRelation;
        }
        String result = "";
        for (int i = 0; i < arrayStrs.length; i++) {
            String partRelation
                    = RelativeCalculater.relationMap.get(arrayStrs[i]);
            // One term missing from relationMap makes the whole answer too-far, discarding
            // anything gathered so far.
            if(partRelation == null) {
                return context.getString(
                        R.string.tips_too_fra);
            }
            String[] brackets
                    = extractor.splitBetweenDelimiters(
                    partRelation, "(", ")");
            if (input.equals("父")) {
                // The duplicate check is a substring test on the joined text, so a term already
                // contained in an earlier one is skipped as well.
                if (!result.contains(brackets[0].substring(2))) {
                    result += brackets[0].substring(2);
                }
            } else if (input.equals("母")) {
                if (!result.contains(brackets[1].substring(2))) {
                    result += brackets[1].substring(2);
                }
            } else if (input.equals("兄")) {
                if (!result.contains(brackets[2].substring(2))) {
                    result += brackets[2].substring(2);
                }
            } else if (input.equals("弟")) {
                if (!result.contains(brackets[3].substring(2))) {
                    result += brackets[3].substring(2);
                }
            } else if (input.equals("姐")) {
                if (!result.contains(brackets[4].substring(2))) {
                    result += brackets[4].substring(2);
                }
            } else if (input.equals("妹")) {
                if (!result.contains(brackets[5].substring(2))) {
                    result += brackets[5].substring(2);
                }
            } else if (input.equals("夫")) {
                if (!result.contains(brackets[6].substring(2))) {
                    result += brackets[6].substring(2);
                }
            } else if (input.equals("妻")) {
                if (!result.contains(brackets[7].substring(2))) {
                    result += brackets[7].substring(2);
                }
            } else if (input.equals("儿")) {
                if (!result.contains(brackets[8].substring(2))) {
                    result += brackets[8].substring(2);
                }
            } else if (input.equals("女")) {
                if (!result.contains(brackets[9].substring(2))) {
                    result += brackets[9].substring(2);
                }
            }
            else{
                // A label outside the ten keys gives the too-far text, but only when nothing has
                // been gathered yet.
                if (TextUtils.isEmpty(result)){
                    result+= context.getString(
                        R.string.tips_too_fra);
                }
            }

            // The separator is added even when nothing was appended, which can leave runs of '/';
            // the loop below strips only those at the end.
            result += "/";
        }

        while(result.charAt(result.length()-1) == '/'){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * 返回值：0代表男性（含未知输入），1代表女性
     * @param input     关系
     */
    int getGenderIndex(String input) {

        // onClick stores this value in flagStack, and resolveRelation reads it to keep the major
        // (0) or minor (1) option of the next step's reverse relation.
        if (input.equals("父")) {
            return 0;
        } else if (input.equals("母")) {
            return 1;
        } else if (input.equals("兄")) {
            return 0;
        } else if (input.equals("弟")) {
            return 0;
        } else if (input.equals("姐")) {
            return 1;
        } else if (input.equals("妹")) {
            return 1;
        } else if (input.equals("夫")) {
            return 0;
        } else if (input.equals("妻")) {
            return 1;
        } else if (input.equals("儿")) {
            return 0;
        } else if (input.equals("女")) {
            return 1;
        }
        else{
            return 0;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {


        // Key labels and the words shown for them, matched by position.
        String[]
                nameStrings
                = {
                "父",
                "母",
                "兄",
                "弟",
                "姐",
                "妹",
                "夫",
                "妻",
                "儿",
                "女"};
        String[]
                transStrings
                = {
                "爸爸",
                "妈妈",
                "哥哥",
                "弟弟",
                "姐姐",
                "妹妹",
                "丈夫",
                "妻子",
                "儿子",
                "女儿"};
        // Refilled on every tap; the puts overwrite the same ten keys.
        for (int i =0;i < 10;i++){
            nameMap.put(nameStrings[i],transStrings[i]);
        }
        // The cast requires the clicked view to be a CalKxButton; its label selects the action
        // below.
        String name = ((CalKxButton) view).getText().toString();
        // C returns to the start state: all four lists are cleared and flagStack gets its -1
        // placeholder back, so the next key is step 0 again.
        if (name.equals("C")) {
            RelativeCalculater.unlockButtons();
            RelativeCalculater.currentRelation = "我";
            RelativeCalculater.resultShown = true;
            nameStack.clear();
            reverseList.clear();
            resultStack.clear();
            flagStack.clear();
            flagStack.add(-1);
            RelativeCalculater.inputText.setText("我");
            RelativeCalculater.resultText.setText("我");
            RelativeCalculater.resultText.setVisibility(View.GONE);

        } else if (name.equals("=")){
            // '=' only copies the current term into the result view; the lists are left as they
            // are.
            RelativeCalculater.resultShown = true;
            RelativeCalculater.resultText.setText(RelativeCalculater.currentRelation);

        }
        else if (name.equals("←")){
            RelativeCalculater.unlockButtons();
            // Backing up leaves the reverse view, so the next 互查 tap starts from the reverse term
            // again.
            toggle = 0;
            String inputStr = RelativeCalculater.inputText.getText().toString();
            // An empty input line or a bare 我 means there is nothing to undo, so everything is
            // reset.
            if (TextUtils.isEmpty(inputStr) || inputStr.equals("我")) {
                nameStack.clear();
                reverseList.clear();
                resultStack.clear();
                flagStack.clear();
                flagStack.add(-1);
                RelativeCalculater.currentRelation = "我";
                RelativeCalculater.resultShown = true;
                RelativeCalculater.inputText.setText("我");
                RelativeCalculater.resultText.setText("我");
                RelativeCalculater.resultText.setVisibility(View.GONE);
            }

            // With no stored results only nameStack can hold entries, and it is cleared.
            if(resultStack.isEmpty()){
                if(nameStack.isEmpty()){
                    RelativeCalculater.currentRelation = "我";
                }
                else{
                    nameStack.clear();
                    RelativeCalculater.currentRelation = "我";
                }
                RelativeCalculater.inputText.setText("我");
                RelativeCalculater.resultText.setText("我");
                RelativeCalculater.resultText.setVisibility(View.GONE);
            }
            else if(resultStack.size() == 1){
                // Undoing the only step returns to the start state.
                resultStack.clear();
                nameStack.clear();
                reverseList.clear();
                flagStack.clear();
                flagStack.add(-1);
                RelativeCalculater.currentRelation = "我";
                RelativeCalculater.inputText.setText("我");
                RelativeCalculater.resultText.setText("我");
                RelativeCalculater.resultText.setVisibility(View.GONE);
            }
            else{
                // With two or more steps each list loses its last entry and the previous result
                // becomes current; after 父, 母 the lists drop 母 and currentRelation is the result
                // stored after 父.
                resultStack.remove(resultStack.size()-1);
                flagStack.remove(flagStack.size()-1);
                RelativeCalculater.currentRelation
                        = resultStack.get(resultStack.size() - 1);

                nameStack.remove(nameStack.size() - 1);
                reverseList.remove(reverseList.size()-1);
                RelativeCalculater.inputText.setText(RelativeCalculater.inputText.getText() + "的" + nameMap.get(name));
                // The input line is rebuilt from nameStack: 我 followed by 的 and each remaining
                // word.
                RelativeCalculater.inputText.setText("我");

                for(int i =0; i < nameStack.size();i++){
                    RelativeCalculater.inputText.setText(RelativeCalculater.inputText.getText() + "的" + nameStack.get(i));
                }

                RelativeCalculater.resultText.setText(
                        resultStack.get(resultStack.size() - 1));
                RelativeCalculater.resultText.setVisibility(View.VISIBLE);

            }

            // Relocks the keypad when the restored result is itself the too-far or same-sex text,
            // because such steps are stored in resultStack like any other.
            if (RelativeCalculater.resultText.getText().toString().equals(context.getString
                    (R.string.tips_too_fra)) || RelativeCalculater.resultText.getText().toString().equals(context.getString
                    (R.string.same_sex))){
                RelativeCalculater.lockButtons();
            }
        } else if (name.equals("互查")) {
            // 互查 does nothing before the first relation key.
            if(RelativeCalculater.inputText.getText().toString().equals("我")){
                return;
            }
            String inputStr = RelativeCalculater.resultText.getText().toString();
            // Each tap flips between the forward view (0) and the reverse view (1).
            if(toggle == 0){
                toggle = 1;
            }
            else{
                toggle =0;
            }
                if(toggle == 1) {
                String reverseStr = "";
                // Starting at 我 with the last step and walking back to step 0 gives what the last
                // relative in the chain calls the user; parts already present, by substring test,
                // are skipped.
                String[]
                        reverseParts = resolveRelation("我",reverseList.size()-1).split(
                        "/");



                for (int i = 0; i < reverseParts.length; i++) {
                    if (!reverseStr.contains(reverseParts[i])) {
                        reverseStr += (reverseParts[i] + "/");
                    }

                    if(isTooFar(reverseParts[i]) && TextUtils.isEmpty(reverseStr)){
                        reverseStr += (reverseParts[i] + "/");
                        break;
                    }
                }

                reverseStr = reverseStr.substring(0,reverseStr.length()-1);

                // The input line shows the callme prompt while the reverse term is displayed.
                RelativeCalculater.inputText.setText(context.getString(
                        R.string.callme));
                RelativeCalculater.resultText.setText(reverseStr);
                RelativeCalculater.resultText.setVisibility(View.VISIBLE);
            }
            else{
                // The second tap restores the forward view from currentRelation and nameStack.
                RelativeCalculater.resultText.setText(RelativeCalculater.currentRelation);
                RelativeCalculater.inputText.setText("我");

                for(int i =0; i < nameStack.size();i++){
                    RelativeCalculater.inputText.append("的" + nameStack.get(i));
                }
            }
        } else {
            // A relation key resets toggle so a later 互查 starts with the reverse view.
            toggle = 0;
            RelativeCalculater.inputText.setText(RelativeCalculater.inputText.getText() + "的" + nameMap.get(name));

            String inputStr = combineRelation(name);

            // When the whole answer is the too-far or same-sex text, the step is still pushed onto
            // all four lists, with flag -1, so ← can remove it, and the keypad is locked.
            if(isTooFar(inputStr)){

                nameStack.add(nameMap.get(name));
                flagStack.add(-1);
                reverseList.add(getReverseRelation(name,-1));
                RelativeCalculater.currentRelation = context.getString(
                        R.string.tips_too_fra);
                resultStack.add(
                        RelativeCalculater.currentRelation);
                RelativeCalculater.resultText.setText(context.getString(
                        R.string.tips_too_fra));
                RelativeCalculater.lockButtons();
                return;
            }
            if(isSameSex(inputStr)){
                nameStack.add(nameMap.get(name));
                flagStack.add(-1);
                reverseList.add(getReverseRelation(name,-1));
                RelativeCalculater.currentRelation = context.getString(
                        R.string.same_sex);
                resultStack.add(
                        RelativeCalculater.currentRelation);
                RelativeCalculater.resultText.setText(context.getString(
                        R.string.same_sex));
                RelativeCalculater.lockButtons();
                return;
            }

            // combineRelation runs again to get the terms to split; each is kept once, by a
            // substring test on the joined text.
            String[]
                    arrayStrs = combineRelation(name).split(
                    "/");
            String result = "";
            for (int i = 0; i < arrayStrs.length; i++) {
                if (!result.contains(arrayStrs[i])) {
                    result += (arrayStrs[i] + "/");
                }
                if(isTooFar(arrayStrs[i]) && TextUtils.isEmpty(result)){
                    result += (arrayStrs[i] + "/");
                    break;
                }
            }
            // Drops the trailing '/'.
            RelativeCalculater.currentRelation = result.substring(0, result.length() - 1);
            // When several terms remain and one is the too-far text, that text is removed, so
            // X/(too-far)/Y becomes X/Y.
            if(RelativeCalculater.currentRelation.contains("/") && RelativeCalculater.currentRelation.contains(context.getString(R.string.tips_too_fra))){
                RelativeCalculater.currentRelation = RelativeCalculater.currentRelation.replaceAll(context.getString(R.string.tips_too_fra) + "/","");
                RelativeCalculater.currentRelation = RelativeCalculater.currentRelation.replaceAll(context.getString(R.string.tips_too_fra) ,"");
            }

            // Pushes the step onto all four lists together; flagStack gets 0 or 1 here, which
            // resolveRelation reads when undoing the next step.
            nameStack.add(nameMap.get(name));
            flagStack.add(getGenderIndex(name));
            reverseList.add(getReverseRelation(name,getGenderIndex(name)));
            resultStack.add(
                    RelativeCalculater.currentRelation);
            RelativeCalculater.resultText.setText(RelativeCalculater.currentRelation);


            RelativeCalculater.resultText.setVisibility(View.VISIBLE);
            RelativeCalculater.resultShown = true;

            // The chain is capped at seven steps by locking the keypad.
            if(nameStack.size() >= 7){
                RelativeCalculater.lockButtons();
            }
        }
    }
}
