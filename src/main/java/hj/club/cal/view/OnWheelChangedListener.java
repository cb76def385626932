/*
 * Callback reporting a WheelView together with its old and new value after a change.
 */
package hj.club.cal.view;

import hj.club.cal.view.wheelview.WheelView;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
