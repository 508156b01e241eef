// Stands in for the kankan wheel library's OnWheelChangedListener: told the old and new current item.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
