/*
 * Shows a grid of twelve tappable cells and opens a calculator or tool screen for the cell that
 * was tapped. onCreateView inflates the grid, and bindClicks registers this fragment as the click
 * listener of every cell. onClick maps the tapped view's id to an Intent and starts it from the
 * host activity. Three cells open the same UnitActivity and differ only in the "config" extra,
 * read through ScreenUtil.readConfig under a key such as "mj_config", and in the "title" extra
 * taken from a string resource. The age cell opens one of two screens, chosen by a value kept in
 * SettingsStore.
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

import hj.club.cal.activity.AgeActivity;
import hj.club.cal.activity.AgeResultActivity;
import hj.club.cal.activity.DateActivity;
import hj.club.cal.activity.ExchangeRateActivity;
import hj.club.cal.activity.HouseLoanActivity;
import hj.club.cal.activity.PersonalTaxActivity;
import hj.club.cal.activity.tools_activitivies.GuanXiActivity;
import hj.club.cal.activity.tools_activitivies.ProtractorActivity;
import hj.club.cal.activity.tools_activitivies.RulerActivity;
import hj.club.cal.activity.tools_activitivies.UnitActivity;
import hj.club.cal.activity.tools_activitivies.UpperActivity;
import hj.club.cal.c.SettingsStore;
import hj.club.cal.c.ScreenUtil;

public class FirstPagerFragment extends Fragment implements View.OnClickListener {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the layout params of the root be
        // resolved.
        View view = inflater.inflate(R.layout.bo, container, false);
        bindClicks(view);
        return view;
    }

    /**
     * Each cell is found by id and cast to LinearLayout, so every id must exist in the inflated
     * layout as a LinearLayout; a missing id gives null and setOnClickListener then throws.
     */
    private void bindClicks(View view) {
        LinearLayout item11 = (LinearLayout) view.findViewById(R.id.item_1_1);
        LinearLayout item12 = (LinearLayout) view.findViewById(R.id.item_1_2);
        LinearLayout item13 = (LinearLayout) view.findViewById(R.id.item_1_3);
        LinearLayout item21 = (LinearLayout) view.findViewById(R.id.item_2_1);
        LinearLayout item22 = (LinearLayout) view.findViewById(R.id.item_2_2);
        LinearLayout item23 = (LinearLayout) view.findViewById(R.id.item_2_3);
        LinearLayout item31 = (LinearLayout) view.findViewById(R.id.item_3_1);
        LinearLayout item32 = (LinearLayout) view.findViewById(R.id.item_3_2);
        LinearLayout item33 = (LinearLayout) view.findViewById(R.id.item_3_3);
        LinearLayout item41 = (LinearLayout) view.findViewById(R.id.item_4_1);
        LinearLayout item42 = (LinearLayout) view.findViewById(R.id.item_4_2);
        LinearLayout item43 = (LinearLayout) view.findViewById(R.id.item_4_3);
        // All twelve cells share this one listener, and onClick tells them apart by view id, so a
        // new cell needs both a line here and a case in onClick.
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
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // in is only filled by a matching case; only the twelve registered ids reach this method,
        // so each call gets one of them.
        Intent in = null;
        switch (view.getId()) {
            case R.id.item_1_1:
                in = new Intent(getActivity(), HouseLoanActivity.class);
                break;
            case R.id.item_1_2:
                in = new Intent(getActivity(), PersonalTaxActivity.class);
                break;
            case R.id.item_1_3:
                in = new Intent(getActivity(), ExchangeRateActivity.class);
                break;
            case R.id.item_2_1:
                in = new Intent(getActivity(), GuanXiActivity.class);
                break;
            case R.id.item_2_2:
                // A stored "first_age" of 0 sends the user to the input screen; any other value
                // opens the result screen straight away.
                if (SettingsStore.getInt("first_age") == 0) {
                    in = new Intent(getActivity(), AgeActivity.class);
                } else {
                    in = new Intent(getActivity(), AgeResultActivity.class);
                }
                break;
            case R.id.item_2_3:
                in = new Intent(getActivity(), RulerActivity.class);
                break;
            case R.id.item_3_1:
                in = new Intent(getActivity(), ProtractorActivity.class);
                break;
            case R.id.item_3_2:
                in = new Intent(getActivity(), UpperActivity.class);
                break;
            case R.id.item_3_3:
                in = new Intent(getActivity(), DateActivity.class);
                break;
            case R.id.item_4_1:
                in = new Intent(getActivity(), UnitActivity.class);
                // UnitActivity is driven entirely by these two extras, the config text read under
                // the given key and the screen title, so one activity serves the area, volume and
                // the third converter.
                in.putExtra("config", ScreenUtil.readConfig(getActivity(), "mj_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_mjhs));
                break;
            case R.id.item_4_2:
                in = new Intent(getActivity(), UnitActivity.class);
                in.putExtra("config", ScreenUtil.readConfig(getActivity(),"tj_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_tjhs));
                break;
            case R.id.item_4_3:
                in = new Intent(getActivity(), UnitActivity.class);
                in.putExtra("config", ScreenUtil.readConfig(getActivity(),"dl_config"));
                in.putExtra("title", getActivity().getResources().getString(R.string.item_dlhs));
                break;
        }
        // Starts from the host activity; getActivity() is null while the fragment is detached, so
        // this relies on clicks only arriving while it is attached.
        getActivity().startActivity(in);
    }
}
