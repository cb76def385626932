/*
 * Turns the inflated fraction-calculator layout into a typed binding object. inflate inflates the
 * layout without attaching it, adds it to the parent when asked, and passes the new root to bind.
 * bind looks up fourteen child views by ID in a fixed order, throws NullPointerException naming
 * the first one that is absent, and otherwise constructs the binding. The binding keeps the root
 * FrameLayout privately and exposes resultDecimal as its only public child field.
 */
package hj.club.cal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.finance.mortgagecal.R;

public final class FractionCalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Assigned once in the constructor from bind's lookup, so it is non-null for any binding that
     * bind returns.
     */
    @NonNull
    public final TextView resultDecimal;

    /**
     * Private, so instances come only from bind or inflate. It receives every view bind found but
     * stores just the root and resultDecimal, so exposing another view means adding a field and an
     * assignment here.
     */
    private FractionCalBinding(@NonNull FrameLayout rootView, @NonNull ImageView add,
            @NonNull LinearLayout buttonLayout, @NonNull ImageView divide, @NonNull ImageView equal,
            @NonNull TextView fractionTipsView, @NonNull LinearLayout inputGroup,
            @NonNull LinearLayout layFunction, @NonNull LinearLayout layNum,
            @NonNull LinearLayout laySon, @NonNull ImageView mul,
            @NonNull TextView resultDecimal, @NonNull HorizontalScrollView scrollView,
            @NonNull HorizontalScrollView scrollView1, @NonNull ImageView sub) {
        this.rootView = rootView;
        this.resultDecimal = resultDecimal;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the exact view handed to bind, already cast to FrameLayout.
        return rootView;
    }

    @NonNull
    public static FractionCalBinding bind(@NonNull View rootView) {
        // Look up each required view in order; the first one missing is reported by its resource name.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the remaining lookups and the
        // return. Because id is set just before each lookup, it then names the view that was
        // missing.
        missingId: {
            // Through the import, R is com.finance.mortgagecal.R, so this short form and the fully
            // qualified form used below reach the same IDs.
            id = R.id.add;
            ImageView add = rootView.findViewById(R.id.add);
            if (add == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.button_layout;
            LinearLayout buttonLayout = rootView.findViewById(com.finance.mortgagecal.R.id.button_layout);
            if (buttonLayout == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.divide;
            ImageView divide = rootView.findViewById(com.finance.mortgagecal.R.id.divide);
            if (divide == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.equal;
            ImageView equal = rootView.findViewById(com.finance.mortgagecal.R.id.equal);
            if (equal == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.fraction_tips_view;
            TextView fractionTipsView = rootView.findViewById(com.finance.mortgagecal.R.id.fraction_tips_view);
            if (fractionTipsView == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.input_group;
            LinearLayout inputGroup = rootView.findViewById(com.finance.mortgagecal.R.id.input_group);
            if (inputGroup == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.layFunction;
            LinearLayout layFunction = rootView.findViewById(com.finance.mortgagecal.R.id.layFunction);
            if (layFunction == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.layNum;
            LinearLayout layNum = rootView.findViewById(com.finance.mortgagecal.R.id.layNum);
            if (layNum == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.laySon;
            LinearLayout laySon = rootView.findViewById(com.finance.mortgagecal.R.id.laySon);
            if (laySon == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.mul;
            ImageView mul = rootView.findViewById(com.finance.mortgagecal.R.id.mul);
            if (mul == null) {
                break missingId;
            }

            // Example: if this lookup returns null, id stays R.id.resultDecimal and the
            // scrollView, scrollView1 and sub lookups never run. The message then names
            // resultDecimal even if those later views are missing too.
            id = com.finance.mortgagecal.R.id.resultDecimal;
            TextView resultDecimal = rootView.findViewById(com.finance.mortgagecal.R.id.resultDecimal);
            if (resultDecimal == null) {
                break missingId;
            }

            id = R.id.scrollView;
            HorizontalScrollView scrollView = rootView.findViewById(R.id.scrollView);
            if (scrollView == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.scrollView1;
            HorizontalScrollView scrollView1 = rootView.findViewById(com.finance.mortgagecal.R.id.scrollView1);
            if (scrollView1 == null) {
                break missingId;
            }

            id = com.finance.mortgagecal.R.id.sub;
            ImageView sub = rootView.findViewById(com.finance.mortgagecal.R.id.sub);
            if (sub == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout; otherwise
            // ClassCastException is thrown here instead of the missing-view error.
            return new FractionCalBinding((FrameLayout) rootView, add, buttonLayout, divide, equal,
                    fractionTipsView, inputGroup, layFunction, layNum, laySon, mul, resultDecimal,
                    scrollView, scrollView1, sub);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the exception
        // message is readable rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FractionCalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a non-null parent only supplies layout parameters and
        // attachment is left to the explicit addView below.
        View root = inflater.inflate(com.finance.mortgagecal.R.layout.fragment_fraction_cal_layout, parent, false);
        // With attachToParent true the parent must not be null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
