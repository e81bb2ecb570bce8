/*
 * Adapter over a list the caller owns. The list is stored, not copied, so changes show after
 * notifyDataSetChanged. getView reuses a recycled row when one is given, otherwise inflates the
 * layout, then has the subclass's bind fill it.
 */
package elearning.base.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list's adapter over items, each row inflated from one layout and filled by bind. */
public abstract class RowAdapter<T> extends BaseAdapter {

	private final List<T> items;
	private final int layout;

	public RowAdapter(List<T> items, int layout) {
		this.items = items;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing false leaves adding the row to the list view.
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		bind(convertView, items.get(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);
}
