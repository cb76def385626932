/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each position's view is added to the
 * container when instantiated and removed when destroyed, and the view itself serves as the page
 * key.
 */
package hj.club.cal.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MainPageAdapter extends PagerAdapter {
    private List<View> pages;

    public MainPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child =pages.get(position);
        container.addView(child);
        return  child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
