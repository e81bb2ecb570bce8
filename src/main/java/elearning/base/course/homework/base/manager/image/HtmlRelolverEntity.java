package elearning.base.course.homework.base.manager.image;

import android.os.Handler;

/**
 * One HTML fragment to turn into text: the result goes to callback as Message.obj (a
 * CharSequence); its images are fetched through action and drawn textHeight pixels high.
 */
public class HtmlRelolverEntity {

	String html;
	Handler callback;
	HtmlReloverAction action;
	int textHeight;

	public HtmlRelolverEntity(String html, Handler callback, HtmlReloverAction action, int textHeight) {
		this.html = html;
		this.callback = callback;
		this.action = action;
		this.textHeight = textHeight;
	}
}
