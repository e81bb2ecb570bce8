package elearning.base.course.homework.base.manager;

import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the rows of self-loading homework lists one after the other on a background thread.
 */
public class HomeworkDataManager {

	private static HomeworkDataManager instance;

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private HomeworkDataManager() {
	}

	public static synchronized HomeworkDataManager getInstance() {
		if (instance == null) {
			instance = new HomeworkDataManager();
		}
		return instance;
	}

	public void addTask(final AutoloadHomeworkView view) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				view.autoload();
			}
		});
	}
}
