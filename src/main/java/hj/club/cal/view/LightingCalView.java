/*
 * Collects a location, two buildings' storey counts and storey heights, and the spacing between
 * them. On the calculate tap it works out winter-solstice noon sun geometry and passes the results
 * as string extras to LightingCalResultActivity. Construction inflates the layout into this view,
 * prefills coordinates from the most accurate last-known fix when location permission is already
 * granted, and wires the buttons and focus handlers. The constructor's context is cast to Activity
 * to start the location picker, request permissions and hide the keyboard, so it must be an
 * Activity.
 */
package hj.club.cal.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.finance.mortgagecal.R;

import hj.club.cal.tools.LightingCalResultActivity;
import hj.club.cal.tools.LocationActivity;
import hj.club.cal.util.SharedPrefs;

import java.util.List;
import java.util.Locale;

public class LightingCalView extends LinearLayout implements View.OnFocusChangeListener ,View.OnTouchListener{

    /**
     * Used for toasts, intents, system services and the Activity casts; it is set once in the
     * constructor and never replaced.
     */
    private Context                 context;
    private EditText                longitudeView;
    private EditText                latitudeView;
    private EditText                betweenView;
    private EditText                ourStoreyView;
    private EditText                ourHeightView;
    private EditText                sunStoreyView;
    private EditText                sunHeightView;
    private LinearLayout            locationButton;
    private ImageView               autoLocationButton;

    public LightingCalView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    /**
     * Reads six numeric fields, derives the solar tangent, both building heights, their difference
     * and the spacing-based slope, then chooses the sunshine flags. The longitude field is not
     * read here. Every value is a plain double, so zero or extreme input yields Infinity or NaN
     * rather than an exception.
     */
    private void calculate() {
        // Any empty field, or text that is not a number such as "-" or ".", stops the calculation
        // with a toast.
        if(TextUtils.isEmpty(latitudeView.getText())||
                TextUtils.isEmpty(betweenView.getText())||
                TextUtils.isEmpty(ourHeightView.getText())||
                TextUtils.isEmpty(ourStoreyView.getText())||
                TextUtils.isEmpty(sunHeightView.getText())||
                TextUtils.isEmpty(sunStoreyView.getText())  ){
            Toast.makeText(context,"请验证数据的完整性",Toast.LENGTH_SHORT).show();
            return;
        }
        double latitude, between, ourHeight, ourStorey, sunHeight, sunStorey;
        try {
            // Double.valueOf also accepts forms such as "1e2" and ignores surrounding whitespace,
            // so those pass the check above.
            latitude = Double.valueOf(latitudeView.getText().toString());
            between = Double.valueOf(betweenView.getText().toString());
            ourHeight = Double.valueOf(ourHeightView.getText().toString());
            ourStorey = Double.valueOf(ourStoreyView.getText().toString());
            sunHeight = Double.valueOf(sunHeightView.getText().toString());
            sunStorey = Double.valueOf(sunStoreyView.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(context,"请验证数据的完整性",Toast.LENGTH_SHORT).show();
            return;
        }
        // noon sun altitude on the winter solstice
        double sun = 66.5 - latitude;
        // Example: latitude 30 gives 36.5 degrees, so tan is about 0.74. At latitude 66.5 tan is
        // 0, which makes minBetween below infinite; past 66.5 tan turns negative.
        sun = Math.toRadians(sun);
        double tan = Math.tan(sun);
        // Building height is storey height times storey count, e.g. 3 m × 20 storeys = 60 m.
        double targetHeight = sunHeight*sunStorey;
        double ourBuildingHeight = ourStorey*ourHeight;
        // Negative when our building is the taller one; the flag chain below handles that case
        // first.
        double heightDiff = targetHeight-ourBuildingHeight;
        // The slope from our rooftop to the other building's top. When between is 0 it
        // becomes infinite or NaN.
        double slope = heightDiff/between;
        // Spacing at which the noon ray just clears the other building's top and reaches our
        // rooftop. Example: heights 60 and 30 at latitude 30 give 30 / 0.74 ≈ 40.54.
        double minBetween = heightDiff/tan;
        // Height at our building where a ray grazing the target's top lands after crossing the
        // spacing. Example: 60 − 0.74 × 30 = 37.8 m, which over 3 m storeys is 12.6 and is rounded
        // up to 13 below.
        double litHeight = targetHeight - tan*between;
        double litStorey = litHeight/ourHeight;
        String between_new = "";
        String ourStorey_new = "";
        // Formats with the default locale, unlike the Locale.US prefill, so some locales produce a
        // comma separator; an infinite minBetween prints as "Infinity".
        between_new = String.format("%.2f",minBetween);
        // By Java's double-to-int rules, a NaN storey count casts to 0 and an infinite one to
        // Integer.MAX_VALUE; a negative lit height gives 0 or a negative count.
        ourStorey_new = String.valueOf((int)Math.ceil(litStorey));
        Intent intent = new Intent(context, LightingCalResultActivity.class);
        // The spacing goes out unrounded, e.g. 30 becomes "30.0".
        intent.putExtra("between",String.valueOf(between));
        intent.putExtra("between_new",between_new);
        // Fractional storey counts round up, so 12.2 is sent as "13".
        intent.putExtra("ourStorey",String.valueOf((int)Math.ceil(ourStorey)));
        intent.putExtra("ourStorey_new",ourStorey_new);
        intent.putExtra("sunStorey",String.valueOf((int)Math.ceil(sunStorey)));
        // There are three outcomes. A taller own building sets both flags; otherwise sunshine
        // holds when the sun's tangent is at least the rooftop slope. Example with tan 0.74 and a
        // 30 m height gap: spacing 30 gives slope 1.0 and false, spacing 50 gives 0.6 and true. A
        // NaN slope from zero spacing and zero gap compares false. isVerySunshine is put only in
        // the first branch.
        if(ourBuildingHeight>targetHeight){
            intent.putExtra("isVerySunshine",true);
            intent.putExtra("isSunshine",true);
        }
        else if(tan >= slope){
            intent.putExtra("isSunshine",true);
        }
        else{
            intent.putExtra("isSunshine",false);
        }
        context.startActivity(intent);
    }

    /**
     * Walks the enabled providers and keeps the fix with the smallest accuracy radius, skipping
     * providers with no cached fix. Returns null when neither location permission is granted, when
     * no provider has a fix, or when no provider is enabled. It reads only cached fixes and never
     * requests a new one.
     */
    private Location getLastKnownLocation() {
        LocationManager mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // With neither fine nor coarse permission granted, the search ends with null before
            // any provider is queried.
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in metres, so the smaller value is the tighter fix.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so later
        // lookups search inside it.
        View lightingCalView = LayoutInflater.from(context).inflate(R.layout.lighting_cal_view,this);
        ScrollView scrollView = lightingCalView.findViewById(R.id.scroll_view);
        longitudeView = lightingCalView.findViewById(R.id.longitude_view);
        latitudeView = lightingCalView.findViewById(R.id.latitude_view);
        longitudeView.setOnFocusChangeListener(this);
        latitudeView.setOnFocusChangeListener(this);
        // The prefill happens once, at construction, and only when permission was already granted;
        // Locale.US keeps a dot separator, e.g. 30.658 becomes "30.66".
        Location location = getLastKnownLocation();
        if(location!=null){
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            longitudeView.setText(String.format(Locale.US,"%.2f",longitude));
            latitudeView.setText(String.format(Locale.US,"%.2f",latitude));
        }
        locationButton = lightingCalView.findViewById(R.id.location_button);
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 returns the picker's result to the hosting Activity's
                // onActivityResult, not to this view.
                Intent intent=new Intent(context,LocationActivity.class);
                ((Activity) context).startActivityForResult(intent,1001);
            }
        });
        autoLocationButton = lightingCalView.findViewById(R.id.auto_location_button);
        autoLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag decides what happens without permission: false asks for both
                // location permissions with request code 2, true only shows a toast. With
                // permission, both branches fill the fields from the last-known fix in the same
                // way.
                boolean isRejectPermission = SharedPrefs.getBoolean("isRejectPermission");
                if(!isRejectPermission){
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION},
                                2);
                    }
                    else{
                        Location location = getLastKnownLocation();
                        if(location!=null){
                            // Unlike the initial fill, these values are not rounded.
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            latitudeView.setText(String.valueOf(latitude));
                            longitudeView.setText(String.valueOf(longitude));
                            Toast.makeText(context,"已获取到所在位置经纬度",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(context,"未获取到位置信息，请手动添加",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context,"请打开位置权限才能使用该功能",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Location location = getLastKnownLocation();
                        if(location!=null){
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            latitudeView.setText(String.valueOf(latitude));
                            longitudeView.setText(String.valueOf(longitude));
                            Toast.makeText(context,"已获取到所在位置经纬度",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(context,"未获取到位置信息，请手动添加",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Hidden right after wiring; the click listener stays attached, so showing the button
        // again restores its behavior.
        autoLocationButton.setVisibility(GONE);
        ourStoreyView = lightingCalView.findViewById(R.id.our_storey_view);
        ourHeightView = lightingCalView.findViewById(R.id.our_height_view);
        sunStoreyView = lightingCalView.findViewById(R.id.sun_storey_view);
        sunHeightView = lightingCalView.findViewById(R.id.sun_height_view);
        betweenView = lightingCalView.findViewById(R.id.between_view);
        // All input fields share this view's focus handler, so focusing one puts the caret after
        // its existing text.
        betweenView.setOnFocusChangeListener(this);
        ourStoreyView.setOnFocusChangeListener(this);
        ourHeightView.setOnFocusChangeListener(this);
        sunStoreyView.setOnFocusChangeListener(this);
        sunHeightView.setOnFocusChangeListener(this);
        TextView calculateView = lightingCalView.findViewById(R.id.calculate);
        calculateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }
    /**
     * Uses the decor view's window token, so the context must be an Activity with a window.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            EditText view =(EditText)v;
            // Places the caret at the end, e.g. at position 2 after "30", so typing appends.
            view.setSelection(view.getText().length());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        // Returning false leaves the event unconsumed, so the touched view still handles it after
        // the keyboard is hidden.
        return false;
    }
}
