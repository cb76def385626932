/*
 * Callbacks marking when a WheelView's scrolling begins and when it ends.
 */
package hj.club.cal.view;

import hj.club.cal.view.wheelview.WheelView;

public interface WheelScrollListener {

    public void onScrollingStarted(WheelView wheel);

    public void onScrollingFinished(WheelView wheel);
}
