/*
 * Builds a three-column GridView of solid colour swatches, backed by an ArrayAdapter over the
 * fixed COLORS array, so a cell's position selects its colour.
 */
package ms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * A grid of colour cells; its items are the Integer colours, which the theme settings screen casts.
 */
public class Bill_Ross_ColoPicker {

	/**
	 * Order matters, because a position indexes this array: position 3 is red and 5 is blue, as
	 * the theme tests rely on.
	 */
	static final Integer[] COLORS = { Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA };

	public static GridView getColorPicker(Context context) {
		GridView gv = new GridView(context);
		gv.setNumColumns(3);
		gv.setAdapter(new ArrayAdapter<Integer>(context, 0, COLORS) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new cell is made on every bind and convertView is ignored. Resource id 0 is
				// never inflated, because getView is overridden.
				View cell = new View(getContext());
				cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				cell.setBackgroundColor(getItem(position));
				return cell;
			}
		});
		return gv;
	}
}
