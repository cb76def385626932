/*
 * Reads name and code pairs from a text asset, whose file name CurrencyUtils.toTextFileName
 * derives from "shiqu", and lists them with AreaCodeAdapter. loadEntries fills two parallel lists
 * in onCreate before they are handed to the adapter, and the back button closes the screen.
 */
package hj.club.cal.activity.tools_activitivies;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.finance.mortgagecal.R;

import hj.club.cal.adapter.AreaCodeAdapter;
import hj.club.cal.tools.BaseActivity2;
import hj.club.cal.util.CurrencyUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TimeZoneActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * These lists are parallel: names.get(i) and codes.get(i) come from the same asset line.
     */
    private List<String> names = new ArrayList<>();
    private List<String> codes = new ArrayList<>();
    private ListView codeList;
    private AreaCodeAdapter codeAdapter;

    /**
     * Each asset line is "name,code". A line without a comma throws ArrayIndexOutOfBounds, which
     * is not caught here. Only IOException is caught, and then the list stays partly or wholly
     * empty. The reader is closed at the end.
     */
    private void loadEntries() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(this.getAssets().open(CurrencyUtils.toTextFileName(this, "shiqu"))))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = line.split(",");
                names.add(parts[0]);
                codes.add(parts[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        FrameLayout backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before setData so the adapter receives filled lists. A failed read passes it
        // empty or partial lists.
        loadEntries();
        codeList = findViewById(R.id.all_code_view);
        TextView noResult = findViewById(R.id.result_tips);
        codeAdapter = new AreaCodeAdapter(TimeZoneActivity.this);
        codeAdapter.setData(names, codes);
        codeList.setAdapter(codeAdapter);
    }
}
