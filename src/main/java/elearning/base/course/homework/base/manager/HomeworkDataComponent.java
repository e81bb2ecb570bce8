package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.HomeworkTypeFactory;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.manager.image.HtmlReloverAction;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;

import java.lang.reflect.InvocationTargetException;

/**
 * The homework parts of the current school for one course: it makes the managers, controller,
 * list row and HTML action that HomeworkTypeFactory names, each through its constructor. A part
 * the school lacks comes back null.
 */
public class HomeworkDataComponent {

	private Context context;
	private String courseId;
	private HomeworkTypeFactory.HomeworkType homeworkType;
	private HtmlReloverAction htmlReloverAction;

	/** type tells apart the kinds of homework of schools that have several (see HomeworkTypeFactory). */
	public HomeworkDataComponent(Context context, String courseId, String type) {
		this.context = context.getApplicationContext();
		this.courseId = courseId;
		if (App.schoolType != null) {
			homeworkType = HomeworkTypeFactory.getHomeworkType(App.schoolType, type);
		}
	}

	public BaseHomeworkManager getHomeworkManager() {
		return homeworkType == null ? null : create(homeworkType.homeworkManagerClass,
				new Class<?>[] { Context.class, String.class }, context, courseId);
	}

	public BaseHomeworkContentManager getHomeworkContentManager(String homeworkId) {
		return homeworkType == null ? null : create(homeworkType.homeworkCotentManagerClass,
				new Class<?>[] { Context.class, String.class, String.class }, context, courseId, homeworkId);
	}

	public BaseHomeworkAnswerManager getHomeworkAnswerManager(String homeworkId) {
		return homeworkType == null ? null : create(homeworkType.homeworkAnswerManagerClass,
				new Class<?>[] { Context.class, String.class, String.class }, context, courseId, homeworkId);
	}

	public BaseHomeworkCacheManager getCacheManager(String homeworkId) {
		return homeworkType == null ? null : create(homeworkType.cacheManagerClass,
				new Class<?>[] { Context.class, String.class, String.class }, context, courseId, homeworkId);
	}

	public BaseHomeworkActivityController getController(HomeworkActivity activity) {
		return homeworkType == null ? null : create(homeworkType.controllerClass,
				new Class<?>[] { HomeworkActivity.class }, activity);
	}

	/** A new list row; context is the screen that shows it. */
	public BaseHomeworkView getHomeworkView(Context context) {
		return homeworkType == null ? null : create(homeworkType.homeworkViewClass,
				new Class<?>[] { Context.class }, context);
	}

	/** One action serves all questions of the course. */
	public HtmlReloverAction getHtmlReloverAction() {
		if (htmlReloverAction == null && homeworkType != null) {
			htmlReloverAction = create(homeworkType.htmlReloverActionClass, new Class<?>[0]);
		}
		return htmlReloverAction;
	}

	private static <T> T create(Class<? extends T> type, Class<?>[] parameterTypes, Object... arguments) {
		if (type == null) {
			return null;
		}
		try {
			return type.getConstructor(parameterTypes).newInstance(arguments);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(type.getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}
}
