package elearning.base.common.view.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elearning.base.login.model.School;

import java.util.List;

/**
 * Lists the schools by name for the school chooser.
 */
public class SchoolChooseAdapter extends BaseAdapter {

	private final Context context;
	private final List<School> schools;

	public SchoolChooseAdapter(Context context, List<School> schools) {
		this.context = context;
		this.schools = schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public Object getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(schools.get(position).getSchoolName());
		return convertView;
	}
}
