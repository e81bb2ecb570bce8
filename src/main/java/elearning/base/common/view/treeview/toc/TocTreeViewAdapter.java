package elearning.base.common.view.treeview.toc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a TocTreeView: the top entries, and the entries of each expanded folder under it,
 * indented by depth. A folder row shows its open state, an item row its download state.
 */
public class TocTreeViewAdapter extends BaseAdapter {

	private TocTreeView treeView;
	private Branch[] branchs;
	/** The rows shown, in order. */
	private List<Branch> shown = new ArrayList<Branch>();

	public TocTreeViewAdapter(TocTreeView treeView, Branch[] branchs) {
		this.treeView = treeView;
		this.branchs = branchs;
		initShown();
	}

	/** Every item of the tree, in reading order, folders left out. */
	public List<Branch> getItems() {
		List<Branch> items = new ArrayList<Branch>();
		addItems(branchs, items);
		return items;
	}

	private void addItems(Branch[] branchs, List<Branch> items) {
		for (Branch branch : branchs) {
			if (branch.branchs != null) {
				addItems(branch.branchs, items);
			} else {
				items.add(branch);
			}
		}
	}

	/** Opens a closed folder, closes an open one. */
	public void toggle(Branch folder) {
		folder.isExpanded = !folder.isExpanded;
		initShown();
		notifyDataSetChanged();
	}

	private void initShown() {
		shown.clear();
		addShown(branchs);
	}

	private void addShown(Branch[] branchs) {
		for (Branch branch : branchs) {
			shown.add(branch);
			if (branch.branchs != null && branch.isExpanded) {
				addShown(branch.branchs);
			}
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_item, parent, false);
		}
		Branch branch = shown.get(position);
		int indent = parent.getResources().getDimensionPixelSize(R.dimen.toc_item_indent);
		convertView.setPadding(indent * (branch.level + 1), convertView.getPaddingTop(), convertView.getPaddingRight(),
				convertView.getPaddingBottom());
		TextView title = (TextView) convertView.findViewById(R.id.toc_item_title);
		TextView state = (TextView) convertView.findViewById(R.id.toc_item_state);
		if (branch.branchs != null) {
			title.setText(parent.getResources().getString(
					branch.isExpanded ? R.string.toc_folder_open : R.string.toc_folder_closed, branch.title));
			state.setText("");
		} else {
			title.setText(branch.title);
			state.setText(treeView.getStateText(branch));
		}
		return convertView;
	}
}
