/*
 * Builds the home grid of twelve tool cells and opens the matching screen when one is tapped.
 * initViews inflates the layout into this LinearLayout and registers the view itself as the click
 * listener of each cell. onClick maps the tapped cell's id to an Intent and starts it. Four cells
 * open the same UnitActivity and differ only in the config name and the title passed as extras.
 */
package hj.club.cal.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.finance.mortgagecal.R;

import hj.club.cal.util.CurrencyUtils;
import hj.club.cal.tools.AreaCodeActivity;
import hj.club.cal.tools.KinshipActivity;
import hj.club.cal.tools.LightingActivity;
import hj.club.cal.tools.LocationActivity;
import hj.club.cal.tools.ProtractorActivity;
import hj.club.cal.tools.RulerActivity;
import hj.club.cal.tools.TimeZoneActivity;
import hj.club.cal.tools.UnitActivity;
import hj.club.cal.tools.UpperActivity;

public class FirstPageView extends LinearLayout implements View.OnClickListener {

    /**
     * Used to inflate the layout, build intents, read string resources and start activities.
     */
    private Context context;

    public FirstPageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this as root, so the cells become children here and the findViewById calls
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.first_page_view_layout, this);

        LinearLayout item11 = findViewById(R.id.item_1_1);
        LinearLayout item12 = findViewById(R.id.item_1_2);
        LinearLayout item13 = findViewById(R.id.item_1_3);
        LinearLayout item21 = findViewById(R.id.item_2_1);
        LinearLayout item22 = findViewById(R.id.item_2_2);
        LinearLayout item23 = findViewById(R.id.item_2_3);

        LinearLayout item31 = findViewById(R.id.item_3_1);
        LinearLayout item32 = findViewById(R.id.item_3_2);
        LinearLayout item33 = findViewById(R.id.item_3_3);
        LinearLayout item41 = findViewById(R.id.item_4_1);
        LinearLayout item42 = findViewById(R.id.item_4_2);
        LinearLayout item43 = findViewById(R.id.item_4_3);

        // All cells share one listener; onClick tells them apart by view id.
        item11.setOnClickListener(this);
        item12.setOnClickListener(this);
        item13.setOnClickListener(this);
        item21.setOnClickListener(this);
        item22.setOnClickListener(this);
        item23.setOnClickListener(this);

        item31.setOnClickListener(this);
        item32.setOnClickListener(this);
        item33.setOnClickListener(this);
        item41.setOnClickListener(this);
        item42.setOnClickListener(this);
        item43.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each id registered in initViews has a case, so intent is set for every cell wired up
        // there.
        switch (v.getId()) {
            case R.id.item_1_1:
                intent = new Intent(context, LightingActivity.class);
                break;
            case R.id.item_1_2:
                intent = new Intent(context, KinshipActivity.class);
                break;
            case R.id.item_1_3:
                intent = new Intent(context, UpperActivity.class);
                break;
            case R.id.item_2_1:
                intent = new Intent(context, RulerActivity.class);
                break;
            case R.id.item_2_2:
                intent = new Intent(context, ProtractorActivity.class);
                break;
            case R.id.item_2_3:
                intent = new Intent(context, UnitActivity.class);
                // config carries the name from CurrencyUtils.toTextFileName and title the heading
                // from string resources; the three cases below set the same two extras with other
                // names.
                intent.putExtra("config", CurrencyUtils.toTextFileName(context, "cd_config"));
                intent.putExtra("title", context.getResources().getString(R.string.item_cdhs));
                break;
            case R.id.item_3_1:
                intent = new Intent(context, UnitActivity.class);
                intent.putExtra("config", CurrencyUtils.toTextFileName(context, "mj_config"));
                intent.putExtra("title", context.getResources().getString(R.string.item_mjhs));
                break;
            case R.id.item_3_2:
                intent = new Intent(context, UnitActivity.class);
                intent.putExtra("config", CurrencyUtils.toTextFileName(context, "tj_config"));
                intent.putExtra("title", context.getResources().getString(R.string.item_tjhs));
                break;
            case R.id.item_3_3:
                intent = new Intent(context, UnitActivity.class);
                intent.putExtra("config", CurrencyUtils.toTextFileName(context, "zl_config"));
                intent.putExtra("title", context.getResources().getString(R.string.item_zlhs));
                break;
            case R.id.item_4_1:
                intent = new Intent(context, LocationActivity.class);
                break;
            case R.id.item_4_2:
                intent = new Intent(context, TimeZoneActivity.class);
                break;
            case R.id.item_4_3:
                intent = new Intent(context, AreaCodeActivity.class);
                break;
        }
        // An id with no case would leave intent null here; only the twelve cells above are given
        // this listener.
        context.startActivity(intent);
    }
}
