/*
 * Shows each School's name in the platform's one-line list row.
 */
package elearning.base.common.view.sortlistview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import elearning.base.common.view.RowAdapter;
import elearning.base.login.model.School;

import java.util.List;

/**
 * Lists the schools by name for the school chooser.
 */
public class SchoolChooseAdapter extends RowAdapter<School> {

	public SchoolChooseAdapter(Context context, List<School> schools) {
		// The root of simple_list_item_1 is a TextView, which bind casts the row to.
		super(schools, android.R.layout.simple_list_item_1);
	}

	@Override
	protected void bind(View row, School school) {
		((TextView) row).setText(school.getSchoolName());
	}
}
