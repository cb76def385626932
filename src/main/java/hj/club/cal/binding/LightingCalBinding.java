/*
 * Turns the inflated lighting-calculator layout into a typed binding for its inputs and controls.
 * inflate creates the layout detached, adds it to the parent on request, and passes the root to
 * bind. bind finds ten child views in a fixed order, throws NullPointerException naming the first
 * one absent, and otherwise constructs the binding. The root FrameLayout and nine of those child
 * views become final fields, fixed for the binding's lifetime.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class LightingCalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Every public field is assigned exactly once in the constructor and is non-null once bind
     * returns, because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final EditText betweenView;

    @NonNull
    public final TextView calculate;

    @NonNull
    public final EditText latitudeView;

    @NonNull
    public final ImageView locationButton;

    @NonNull
    public final EditText longitudeView;

    @NonNull
    public final EditText ourHeightView;

    @NonNull
    public final EditText ourStoreyView;

    @NonNull
    public final EditText sunHeightView;

    @NonNull
    public final EditText sunStoreyView;

    /**
     * Private and reached only from bind. Argument order must match the call in bind, where
     * several EditText parameters sit side by side and a swap would still compile; scrollView is
     * received but no field holds it.
     */
    private LightingCalBinding(@NonNull FrameLayout rootView, @NonNull EditText betweenView,
            @NonNull TextView calculate, @NonNull EditText latitudeView,
            @NonNull ImageView locationButton, @NonNull EditText longitudeView,
            @NonNull EditText ourHeightView, @NonNull EditText ourStoreyView,
            @NonNull ScrollView scrollView, @NonNull EditText sunHeightView,
            @NonNull EditText sunStoreyView) {
        this.rootView = rootView;
        this.betweenView = betweenView;
        this.calculate = calculate;
        this.latitudeView = latitudeView;
        this.locationButton = locationButton;
        this.longitudeView = longitudeView;
        this.ourHeightView = ourHeightView;
        this.ourStoreyView = ourStoreyView;
        this.sunHeightView = sunHeightView;
        this.sunStoreyView = sunStoreyView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the exact view passed to bind, already cast to FrameLayout.
        return rootView;
    }

    @NonNull
    public static LightingCalBinding bind(@NonNull View rootView) {
        // Look up each required view in order; the first one missing is reported by its resource name.
        int id;
        // After a break, control skips the remaining lookups and the return and lands on the error
        // path, with id naming the view whose lookup failed.
        missingId: {
            id = R.id.between_view;
            EditText betweenView = rootView.findViewById(R.id.between_view);
            if (betweenView == null) {
                break missingId;
            }

            id = R.id.calculate;
            TextView calculate = rootView.findViewById(R.id.calculate);
            if (calculate == null) {
                break missingId;
            }

            id = R.id.latitude_view;
            EditText latitudeView = rootView.findViewById(R.id.latitude_view);
            if (latitudeView == null) {
                break missingId;
            }

            id = R.id.location_button;
            ImageView locationButton = rootView.findViewById(R.id.location_button);
            if (locationButton == null) {
                break missingId;
            }

            id = R.id.longitude_view;
            EditText longitudeView = rootView.findViewById(R.id.longitude_view);
            if (longitudeView == null) {
                break missingId;
            }

            id = R.id.our_height_view;
            EditText ourHeightView = rootView.findViewById(R.id.our_height_view);
            if (ourHeightView == null) {
                break missingId;
            }

            id = R.id.our_storey_view;
            EditText ourStoreyView = rootView.findViewById(R.id.our_storey_view);
            if (ourStoreyView == null) {
                break missingId;
            }

            // Example: if scroll_view is absent, id is R.id.scroll_view when the break happens, so
            // the sun_height_view and sun_storey_view lookups never run and the message names
            // scroll_view.
            id = R.id.scroll_view;
            ScrollView scrollView = rootView.findViewById(R.id.scroll_view);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sun_height_view;
            EditText sunHeightView = rootView.findViewById(R.id.sun_height_view);
            if (sunHeightView == null) {
                break missingId;
            }

            id = R.id.sun_storey_view;
            EditText sunStoreyView = rootView.findViewById(R.id.sun_storey_view);
            if (sunStoreyView == null) {
                break missingId;
            }

            // Casting to FrameLayout requires the layout's top element to be one; otherwise
            // ClassCastException is thrown here instead of the missing-view error.
            return new LightingCalBinding((FrameLayout) rootView, betweenView, calculate,
                    latitudeView, locationButton, longitudeView, ourHeightView, ourStoreyView,
                    scrollView, sunHeightView, sunStoreyView);
        }
        // getResourceName maps the numeric ID to its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LightingCalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout parameters from it
        // while leaving attachment to the step below. attachToParent true with a null parent makes
        // addView throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_lighting_cal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
