/*
 * Title bar inflated from a layout with a back button, an ads button and a title text. A click on
 * the back button finishes the hosting Activity, and callers set the title text and back image
 * through setTitle and setBackBtn.
 */
package hj.club.cal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.finance.mortgagecal.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView backImage;
    private TextView titleText;
    private View backButton;
    private View adsButton;
    private Handler handler = new Handler();


    /**
     * Only the attribute constructor inflates the layout; with this one, context and every child
     * view stay null.
     */
    public TitleBarView(Context context) {
        super(context);

    }

    public TitleBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.tiltebar_layout, this);
        backButton = findViewById(R.id.backbtn);
        backImage = findViewById(R.id.backImg);
        adsButton= findViewById(R.id.ads);
        titleText = findViewById(R.id.clientName);
        titleText.setTextColor(context.getResources().getColor(com.qq.e.union.ks.R.color.black));
        backButton.setOnClickListener(this);
        adsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is acted on; finishing requires the context to be an Activity.
        if (v == backButton) {
            ((Activity) context).finish();
        }
    }

    public void setBackBtn(int res) {
        // Sets the background of the backImg view, not its text.
        backImage.setBackgroundResource(res);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

}
