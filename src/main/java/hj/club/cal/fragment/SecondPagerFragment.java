/*
 * Shows a grid of five tappable cells and opens a converter or lookup screen for the one tapped,
 * in the same way as the first pager page. onCreateView inflates the layout and bindClicks makes
 * this fragment the listener of each cell. onClick picks an activity by view id; the three
 * converter cells all open UnitActivity, each with its own "config" text read through
 * ScreenUtil.readConfig and its own "title" string, while the other two open their own screens
 * with no extras.
 */
package hj.club.cal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.finance.mortgagecal.R;

import hj.club.cal.activity.tools_activitivies.AreaCodeActivity;
import hj.club.cal.activity.tools_activitivies.TimeZoneActivity;
import hj.club.cal.activity.tools_activitivies.UnitActivity;
import hj.club.cal.c.ScreenUtil;

public class SecondPagerFragment extends Fragment implements View.OnClickListener {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params; the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.bw, container, false);
        bindClicks(view);
        return view;
    }

    private void bindClicks(View view) {
        LinearLayout item11 = (LinearLayout) view.findViewById(R.id.item_1_1);
        LinearLayout item12 = (LinearLayout) view.findViewById(R.id.item_1_2);
        LinearLayout item13 = (LinearLayout) view.findViewById(R.id.item_1_3);
        LinearLayout item21 = (LinearLayout) view.findViewById(R.id.item_2_1);
        LinearLayout item22 = (LinearLayout) view.findViewById(R.id.item_2_2);
        // Every cell found above must be a LinearLayout present in the layout, or the cast fails
        // or setOnClickListener throws on null.
        item11.setOnClickListener(this);
        item12.setOnClickListener(this);
        item13.setOnClickListener(this);
        item21.setOnClickListener(this);
        item22.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        Intent in = null;
        switch (view.getId()) {
            // The config key decides which unit set UnitActivity loads, so a new converter needs
            // only a new key and title here, not a new activity.
            case R.id.item_1_1:
                in = new Intent(getActivity(), UnitActivity.class);
                in.putExtra("config", ScreenUtil.readConfig(getActivity(), "sd_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_sdhs));
                break;
            case R.id.item_1_2:
                in = new Intent(getActivity(), UnitActivity.class);
                in.putExtra("config", ScreenUtil.readConfig(getActivity(),"cd_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_cdhs));
                break;
            case R.id.item_1_3:
                in = new Intent(getActivity(), UnitActivity.class);
                in.putExtra("config", ScreenUtil.readConfig(getActivity(),"zl_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_zlhs));
                break;
            case R.id.item_2_1:
                in = new Intent(getActivity(), AreaCodeActivity.class);
                break;
            case R.id.item_2_2:
                in = new Intent(getActivity(), TimeZoneActivity.class);
                break;
        }
        // Started from the host activity, which is present whenever a click on this attached view
        // arrives.
        getActivity().startActivity(in);
    }
}
