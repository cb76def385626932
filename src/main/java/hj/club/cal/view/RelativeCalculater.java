/*
 * Kinship calculator panel: it inflates a keypad of relation buttons over an input/result text
 * pair. Relation keys, back and clear go to one shared ButtonListener, while copying is handled
 * here. The views, buttons and relation table live in static fields, so every instance shares one
 * set, and the panel constructed last is the one whose views they reference. Each construction
 * loads the asset data.txt into relationMap, keyed by the text between square brackets and valued
 * by the text between braces.
 */
package hj.club.cal.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.finance.mortgagecal.R;

import hj.club.cal.utils.ButtonListener;
import hj.club.cal.utils.TextExtractor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class RelativeCalculater extends LinearLayout {


    /**
     * Shared across instances; each constructor resets the input text and currentRelation to
     * selfLabel, and resultShown starts false.
     */
    public static TextView inputText;
    public static TextView resultText;
    public static boolean resultShown = false;

    /**
     * lockButtons and unlockButtons act on whichever panel was built last, and throw a
     * NullPointerException if none has been built yet.
     */
    private static CalKxButton fatherButton;
    private static CalKxButton motherButton;
    private static CalKxButton backButton;
    private static CalKxButton clearButton;
    private static CalKxButton brotherButton;
    private static CalKxButton youngerBrotherButton;
    private static CalKxButton husbandButton;
    private static CalKxButton sisterButton;
    private static CalKxButton youngerSisterButton;
    private static CalKxButton wifeButton;
    private static CalKxButton diffButton;
    private static CalKxButton sonButton;
    private static CalKxButton daughterButton;
    private static CalKxButton copyButton;
    TextExtractor parser = new TextExtractor();

    private Context context;

    /**
     * Shared by all instances and only ever added to here, so a repeated key keeps the last value
     * read.
     */
    public static Hashtable<String, String> relationMap = new Hashtable<String, String>();
    /**
     * The label the input starts with and that currentRelation is reset to.
     */
    public static String selfLabel = "\u6211";
    public static String currentRelation = selfLabel;

    public RelativeCalculater(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // One listener instance serves every key except copy, which gets its own handler below.
        ButtonListener listener = new ButtonListener(context);
        LayoutInflater.from(context).inflate(R.layout.guanxi_cal, this);
        inputText = findViewById(R.id.input);
        resultText = findViewById(R.id.result);

        fatherButton = findViewById(R.id.fu);
        motherButton = findViewById(R.id.mu);
        backButton = findViewById(R.id.back);
        clearButton = findViewById(R.id.clear);
        brotherButton = findViewById(R.id.xiong);
        youngerBrotherButton = findViewById(R.id.di);
        husbandButton = findViewById(R.id.zhangfu);
        sisterButton = findViewById(R.id.jie);
        youngerSisterButton = findViewById(R.id.mei);
        wifeButton = findViewById(R.id.qi);
        diffButton = findViewById(R.id.hucha);
        sonButton = findViewById(R.id.er);
        daughterButton = findViewById(R.id.nv);
        copyButton = findViewById(R.id.copy);

        motherButton.setOnClickListener(listener);
        fatherButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        clearButton.setOnClickListener(listener);
        brotherButton.setOnClickListener(listener);
        youngerBrotherButton.setOnClickListener(listener);
        husbandButton.setOnClickListener(listener);
        sisterButton.setOnClickListener(listener);
        youngerSisterButton.setOnClickListener(listener);
        wifeButton.setOnClickListener(listener);
        diffButton.setOnClickListener(listener);
        sonButton.setOnClickListener(listener);
        daughterButton.setOnClickListener(listener);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the input line and the result line joined by a newline, then shows a
                // short confirmation toast.
                ClipData clipData = ClipData.newPlainText("text", inputText.getText().toString() + "\n" + resultText.getText().toString());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(context, context.getString(R.string.al_copy), Toast.LENGTH_SHORT).show();
            }
        });
        // Long-pressing the input area does the same copy, but only while copyButton reports
        // itself clickable.
        findViewById(R.id.input_layout).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                if (copyButton.isClickable())
                {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", inputText.getText().toString() + "\n" + resultText.getText().toString());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(context, context.getString(R.string.al_copy), Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        // Resetting here gives each new panel a clean start, even though the fields are static and
        // may hold an earlier panel's state.
        inputText.setText(selfLabel);
        currentRelation = selfLabel;
        resultText.setVisibility(GONE);

        // Runs after the views are wired; any read failure is swallowed, leaving whatever pairs
        // were read before it.
        loadRelationTable();
    }

    /**
     * Disables the ten relation keys plus diff and copy; back and clear are left alone, so the
     * user can still edit.
     */
    public static void lockButtons() {
        fatherButton.setState(false);
        motherButton.setState(false);
        husbandButton.setState(false);
        wifeButton.setState(false);
        brotherButton.setState(false);
        youngerBrotherButton.setState(false);
        sisterButton.setState(false);
        youngerSisterButton.setState(false);
        sonButton.setState(false);
        daughterButton.setState(false);
        diffButton.setState(false);
        copyButton.setState(false);
    }

    /**
     * Re-enables the same twelve buttons that lockButtons disables.
     */
    public static void unlockButtons() {
        fatherButton.setState(true);
        motherButton.setState(true);
        husbandButton.setState(true);
        wifeButton.setState(true);
        brotherButton.setState(true);
        youngerBrotherButton.setState(true);
        sisterButton.setState(true);
        youngerSisterButton.setState(true);
        sonButton.setState(true);
        daughterButton.setState(true);
        diffButton.setState(true);
        copyButton.setState(true);
    }

    // Reads lines of the form [key]{value} until a short or missing line
    private void loadRelationTable() {
        // If opening data.txt throws, in stays null, the first readLine below throws into the
        // empty catch, and nothing is added.
        AssetManager assetManager = context.getAssets();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(assetManager.open("data.txt")));
        } catch (Exception e) {
        }
        try {
            String line = in.readLine();
            // At end of file readLine returns null and length() throws into the catch; a line such
            // as "abc" (three characters) also ends the loop, and any later lines are not read.
            while (line.length() > 3) {
                System.out.println(line.length());
                // A line "[k]{v}" stores key k with value v.
                relationMap.put(parser.substringBetween(line, "[", "]"), parser.substringBetween(line, "{", "}"));
                line = in.readLine();
            }
        } catch (Exception e) {
        }
    }
}
