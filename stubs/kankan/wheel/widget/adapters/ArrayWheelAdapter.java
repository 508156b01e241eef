// Stands in for the kankan wheel library's ArrayWheelAdapter: the texts of an array's items.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	/** For WheelView. */
	public int getItemsCount() {
		return items.length;
	}

	/** For WheelView. */
	public CharSequence getItemText(int index) {
		// Throws out of range; kankan's returns null.
		return String.valueOf(items[index]);
	}
}
