package elearning.base.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import elearning.base.login.model.School;

/**
 * Builds the school list shown by the school picker.
 */
public class SchoolUtil {

	/**
	 * arrayRes is a string array of school names; list positions follow the array order, which is
	 * the numbering School uses for login info.
	 */
	public static List<School> getSchoolList(Context context, int arrayRes) {
		List<School> schools = new ArrayList<School>();
		for (String name : context.getResources().getStringArray(arrayRes)) {
			School school = new School(context);
			school.setSchoolName(name);
			schools.add(school);
		}
		return schools;
	}
}
