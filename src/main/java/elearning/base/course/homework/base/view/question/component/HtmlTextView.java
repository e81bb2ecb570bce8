package elearning.base.course.homework.base.view.question.component;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view for question HTML turned into text; lines are spaced to fit inline images.
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context) {
		super(context);
		setLineSpacing(0, 1.2f);
	}
}
