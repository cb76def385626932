/*
 * Container view for the standard calculator screen. It inflates activity_cal_layout into itself
 * and creates a CalFragment, which setStep(0) places in the R.id.fragment container. The result
 * getter and setter pass straight through to that fragment instance.
 */
package hj.club.cal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.finance.mortgagecal.R;

import club.galvorix.home.CalFragment;
import hj.club.cal.fragment.KxFragment;

public class CalView extends LinearLayout {
    private CalFragment fragment;
    private Activity activity;

    public CalView(Context context) {
        super(context);
        new Handler();
        // The context is cast to Activity, so this view must be created with an Activity context;
        // setStep further needs a FragmentActivity.
        activity = (Activity) context;
        initView();
    }

    public CalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        new Handler();
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        Log.e("huajie", "calview init");
        LayoutInflater.from(activity).inflate(R.layout.activity_cal_layout, this);

        findViewById(R.id.backbtn);

        new KxFragment();
        fragment = new CalFragment();

        final LinearLayout kx_item_layout = findViewById(R.id.kx_item_layout);
        final LinearLayout bz_item_layout = findViewById(R.id.bz_item_layout);
        final TextView bz_item_text = findViewById(R.id.bz_item_text);
        final TextView kx_item_text = findViewById(R.id.kx_item_text);

        findViewById(R.id.ads);
        findViewById(R.id.kx_line);
        findViewById(R.id.bz_line);
        findViewById(R.id.history);


    }

    public void setStep(int step) {
        // Only step 0 does anything; replace swaps out whatever fragment currently fills
        // R.id.fragment.
        if (step == 0) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        }
    }

    public String getBzFragmentResult() {
        return fragment.getResult();
    }

    /**
     * Forwards to the CalFragment created in initView.
     */
    public void setBzFragmentResult(String result) {
        fragment.setResult(result);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("", "onConfigurationChanged = " + newConfig.orientation);
    }
}
