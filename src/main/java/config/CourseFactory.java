/*
 * Runs course actions (create, delete, load, HLS load) one at a time on a background Timer thread,
 * keyed by course id. bindCallback keeps one CourseFactoryBridge per course id in bridgeMap.
 * addTask queues an id into the priority list when ExternalStorage already holds a path for it and
 * into the secondary list otherwise, and a single TimerTask drains both lists, priority first,
 * dispatching on the bridge's action. Results go back through resultCourse, and located paths are
 * saved to ExternalStorage so later loads take the cached route; destory nulls the storage, which
 * stops the worker loop.
 */
package config;

import android.content.Context;
import android.util.Log;

import elearning.base.util.download.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import parser.GeneralParserV2;

public class CourseFactory {

	/**
	 * Lazily created by getInstance and set back to null by destory.
	 */
	private static CourseFactory courseFactory;

	// CourseFactoryBridge 's Map
	private HashMap<String, CourseFactoryBridge> bridgeMap = null;

	private TimerTask timerTask;

	private Timer timer;

	// taskDO 's Runnable is running?
	private boolean isRunning;

	/**
	 * A null value marks the factory as destroyed; hasDestory and the worker loop test it.
	 */
	private static ExternalStorage externalStorage;

	public static CourseFactory getInstance(Context context) {
		if (CourseFactory.courseFactory == null) {
			// The storage singleton is fetched only together with a new factory, so after destory
			// both are rebuilt on the next call.
			CourseFactory.courseFactory = new CourseFactory(context);
			CourseFactory.externalStorage = ExternalStorage.getInstance(context);
		}

		return CourseFactory.courseFactory;
	}

	/**
	 * Cancels the scheduled task and the timer, then nulls both singletons; a task already inside
	 * run is not interrupted but sees hasDestory true after its next dequeue and breaks.
	 */
	public static void destory() {
		if (CourseFactory.courseFactory != null) {
			// 关闭taskDO
			if (courseFactory.timerTask != null) {
				boolean result = courseFactory.timerTask.cancel();
				Log.e("CourseFactory destory", "result:" + result);
			}
			if (courseFactory.timer != null) {
				courseFactory.timer.purge();
				courseFactory.timer.cancel();
			}
			CourseFactory.externalStorage.destory();
		}
		CourseFactory.courseFactory = null;
		CourseFactory.externalStorage = null;
	}

	private CourseFactory(Context context) {
		bridgeMap = new HashMap<String, CourseFactoryBridge>();
	}

	/**
	 * 根据课程绑定回调事件
	 * 
	 * @param course
	 *            课程
	 * @param key
	 *            回调标识
	 * @param callback
	 *            回调
	 * @return CourseFactoryBridge 获取CourseFactoryBridge对象
	 */
	public CourseFactoryBridge bindCallback(Course course, String key, ICourseFactoryActionCallback callback) {
		// A second bind for the same course id reuses the existing bridge and only adds the
		// callback under the given key.
		CourseFactoryBridge courseFactoryBridge = null;
		if (this.bridgeMap.containsKey(course.id)) {
			courseFactoryBridge = this.bridgeMap.get(course.id);
		}
		if (courseFactoryBridge == null) {
			courseFactoryBridge = new CourseFactoryBridge(this, course);

			this.bridgeMap.put(course.id, courseFactoryBridge);
		}
		courseFactoryBridge.addCallBack(key, callback);
		// Web fields are copied onto the bridge's own course on every bind, so a rebind refreshes
		// URLs, status and title without replacing local data.
		courseFactoryBridge.course.setWebApiDataFromCourse(course);
		return courseFactoryBridge;
	}

	public void unBind(Course course) {
		// Ids of this course still queued are then skipped by the worker, which logs and continues
		// when bridgeMap has no entry.
		this.bridgeMap.remove(course.id);
	}

	public void changedMountState(String state, String path) {
		// 清空缓存数据
		this.eLearningMap.clear();
		CourseFactory.externalStorage.notifyMountChanged();
	}

	/**
	 * 驱动 CourseFactory 队列任务
	 */
	protected synchronized void addTask(String courseId) {
		// The server is started first because delete, load and loadCache call
		// ResourceFactory.server directly.
		if (ResourceFactory.server == null) {
			ResourceFactory.runMsfServer();
		}

		if (this.hasDestory()) {
			return;
		}
		// A stored path means the course was located before, so it is served ahead of ids that
		// need a full storage search.
		if (!CourseFactory.externalStorage.getPath(courseId).equals("")) {

			this.priorityActionList.add(courseId);
		} else {
			this.secondaryActionList.add(courseId);
		}

		if (this.timer == null) {
			this.timer = new Timer();
		}

		// Only one TimerTask drains both lists. Further calls just enqueue, and isRunning is
		// cleared by hasTask, under this lock, once both lists are empty.
		if (this.isRunning) {
			return;
		}

		this.isRunning = true;

		// The task starts after 200 ms and loops until hasTask finds both lists empty; hasTask
		// also resets isRunning, so a later addTask schedules a fresh task on the same timer.
		this.timerTask = new TimerTask() {
			@Override
			public void run() {
				while (CourseFactory.this.hasTask()) {
					String courseId = "";
					// Dequeue under the factory lock because addTask appends from other threads;
					// the action itself runs outside the lock, so addTask is not blocked while
					// files are read.
					synchronized (CourseFactory.this) {
						if (CourseFactory.this.priorityActionList.size() != 0) {
							courseId = CourseFactory.this.priorityActionList.remove(0);
						} else {
							courseId = CourseFactory.this.secondaryActionList.remove(0);
						}
					}
					CourseFactoryBridge courseFactoryBridge = CourseFactory.this.bridgeMap.get(courseId);
					if (courseFactoryBridge == null) {
						Log.e("courseId", courseId + "");
						continue;
					}
					if (CourseFactory.this.hasDestory()) {
						Log.e("CourseFactory hasDestory:courseId=", courseId + "");
						break;
					} else try {
						// The action is read from the bridge when the id is dequeued, so it is the
						// bridge's current action rather than the one set when the id was queued.
						switch (courseFactoryBridge.action) {
						case CREATE:
							CourseFactory.this.create(courseFactoryBridge);
							break;
						case DELETE:
							CourseFactory.this.delete(courseFactoryBridge);
							break;
						case LOAD:
							// loadCache clears a stale stored path before asking the bridge for
							// LOAD again, so that repeated request takes the full search in load.
							if (CourseFactory.externalStorage.getPath(courseId).equals("")) {
								CourseFactory.this.load(courseFactoryBridge);
							} else {
								CourseFactory.this.loadCache(courseFactoryBridge);
							}
							break;
						case LOAD_HLS:
							CourseFactory.this.loadHlsCourseXml(courseFactoryBridge);
							break;
						}
					} catch (RuntimeException e) {
						// A failed action must not end the timer thread, which runs all later ones.
						e.printStackTrace();
					}
				}
				CourseFactory.this.isRunning = false;
			}
		};
		this.timer.schedule(this.timerTask, 200);
	}

	/**
	 * Removes the course from the server's in-memory map, deletes the course file and its cache
	 * directory, clears the stored path so a later LOAD searches again, and hands the bridge null,
	 * reporting progress 0 before and 100 after.
	 */
	private void delete(CourseFactoryBridge courseFactoryBridge) {
		// 通知显示进度：开始
		courseFactoryBridge.onCourseDeletingProgressChanged(0);
		// 在内存中移除文件系统
		ResourceFactory.server.removeCourseFromMap(courseFactoryBridge.course.absolutePath);
		// 在本地删除文件
		FileUtil.deleteFile(new File(courseFactoryBridge.course.absolutePath));
		FileUtil.deleteFile(new File(courseFactoryBridge.course.getCachePath()));
		// 在缓存中移除文件路径
		CourseFactory.externalStorage.savePath(courseFactoryBridge.courseId, "");
		// 重置course数据为空
		courseFactoryBridge.resultCourse(null);
		// 通知显示进度：完成
		courseFactoryBridge.onCourseDeletingProgressChanged(100);
	}

	/**
	 * Parses the source file named by the bridge's object into a Course, writes it as Course.xml
	 * in the course's cache directory, builds the packaged course from that XML through
	 * ResourceFactory.createMsf, then saves the bridge course's absolutePath as the stored path.
	 * An exception before resultCourse is printed and leaves the bridge without a result.
	 */
	private void create(CourseFactoryBridge courseFactoryBridge) {
		try {
			String sourcePath = (String) courseFactoryBridge.object;

			FileInputStream fis = new FileInputStream(sourcePath);
			GeneralParserV2 generalParserV2 = new GeneralParserV2();
			Course course = generalParserV2.buildCourse(fis);
			fis.close();
			// The parsed id is replaced by the bridge's id so the stored path and later lookups
			// match this course.
			course.id = courseFactoryBridge.courseId;

			String targetPath = courseFactoryBridge.course.getCachePath() + "/Course.xml";
			CourseManager.createCourseXml(course, targetPath);

			course = ResourceFactory.createMsf(courseFactoryBridge.course, targetPath);
			courseFactoryBridge.resultCourse(course);
			CourseFactory.externalStorage.savePath(courseFactoryBridge.courseId, courseFactoryBridge.course.absolutePath);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like create, but reads the source as a Resource wrapped in a Course, writes Course.xml into
	 * the cache directory and returns that Course directly, without calling createMsf.
	 */
	private void loadHlsCourseXml(CourseFactoryBridge courseFactoryBridge) {
		try {
			String sourcePath = (String) courseFactoryBridge.object;

			FileInputStream fis = new FileInputStream(sourcePath);
			Resource resource = ResourceFactory.loadResource(fis);
			Course course = new Course(resource);
			fis.close();
			course.id = courseFactoryBridge.courseId;

			String targetPath = courseFactoryBridge.course.getCachePath() + "/Course.xml";
			CourseManager.createCourseXml(course, targetPath);
			courseFactoryBridge.resultCourse(course);
			CourseFactory.externalStorage.savePath(courseFactoryBridge.courseId, courseFactoryBridge.course.absolutePath);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A stored path is trusted only if the file still exists and the server's in-memory course for
	 * it has the same id; otherwise the path is dropped from the server's map, cleared in storage,
	 * and LOAD is requested again.
	 */
	private void loadCache(CourseFactoryBridge courseFactoryBridge) {
		String path = CourseFactory.externalStorage.getPath(courseFactoryBridge.courseId);
		if (path.equals("") || !new File(path).exists()) {
			ResourceFactory.server.removeCourseFromMap(path);
		} else {
			// 在内存中查找course是否存在
			Course course = ResourceFactory.server.getCourseFromMap(path);

			if (course != null && courseFactoryBridge.courseId.equals(course.id)) {
				CourseFactory.externalStorage.savePath(course.id, path);
				courseFactoryBridge.resultCourse(course);
				return;
			}
		}

		// 在缓存中移除文件路径
		CourseFactory.externalStorage.savePath(courseFactoryBridge.courseId, "");
		// 重新查找课程
		courseFactoryBridge.doAction(CourseFactoryAction.LOAD);
	}

	/**
	 * Searches in three passes and returns at the first hit: package files already in the server's
	 * map (the path is then saved), then catalogues under KEY_RES_ELEARNING, then catalogues under
	 * KEY_XNJD_ELEARNING; with no match the bridge gets null.
	 */
	private void load(CourseFactoryBridge courseFactoryBridge) {
		HashMap<String, List<String>> map = CourseFactory.externalStorage.getPathsMap();
		if (map.containsKey(ExternalStorage.KEY_MSF)) {
			for (String key : map.get(ExternalStorage.KEY_MSF)) {
				Log.i("CourseFactory load", "findPath:" + key);
				if (this.hasDestory()) {
					Log.e("CourseFactory hasDestory:load courseId=", key + "");
					break;
				}
				// 在内存中查找course是否存在
				Course course = ResourceFactory.server.getCourseFromMap(key);
				if (course != null && course.id.equals(courseFactoryBridge.courseId)) {
					Log.e(key, course.id);
					CourseFactory.externalStorage.savePath(course.id, key);
					courseFactoryBridge.resultCourse(course);
					return;
				}
			}
		}
		if (map.containsKey(ExternalStorage.KEY_RES_ELEARNING)) {
			List<String> eLearningPaths = map.get(ExternalStorage.KEY_RES_ELEARNING);
			for (String key : eLearningPaths) {
				Resource eLearning = null;
				if (this.eLearningMap.containsKey(key)) {
					eLearning = this.eLearningMap.get(key);
				} else {
					// Parsed catalogues are cached by file path, a null result included, so each
					// file is parsed at most once until changedMountState clears the map.
					eLearning = ResourceFactory.loadResource(key);
					this.eLearningMap.put(key, eLearning);
				}
				if (eLearning == null) {
					continue;
				}
				// Catalogues are two levels deep: top-level entries hold the course resources,
				// which are matched by id.
				for (Resource resource : eLearning.resources) {
					for (Resource courseResource : resource.resources) {
						if (courseResource != null && courseResource.id.equals(courseFactoryBridge.courseId)) {
							Course course = new Course(courseResource);
							// The path is the catalogue's folder plus the id, e.g.
							// /sdcard/X/ELearning.xml with id 12 gives /sdcard/X/12; this branch
							// does not call savePath.
							course.absolutePath = new File(key).getParentFile().getPath() + "/" + course.id;
							courseFactoryBridge.resultCourse(course);
							return;
						}
					}
				}
			}
		}

		if (map.containsKey(ExternalStorage.KEY_XNJD_ELEARNING)) {
			List<String> eLearningPaths = map.get(ExternalStorage.KEY_XNJD_ELEARNING);
			for (String key : eLearningPaths) {
				Resource eLearning = null;
				if (this.eLearningMap.containsKey(key)) {
					eLearning = this.eLearningMap.get(key);
				} else {
					eLearning = ResourceFactory.loadResource(key);
					this.eLearningMap.put(key, eLearning);
				}
				if (eLearning == null) {
					continue;
				}
				for (Resource resource : eLearning.resources) {
					for (Resource courseResource : resource.resources) {
						if (courseResource != null && courseResource.id.equals(courseFactoryBridge.courseId)) {
							Course course = new Course(courseResource);
							course.absolutePath = new File(key).getParentFile().getPath() + "/" + course.id;
							courseFactoryBridge.resultCourse(course);
							return;
						}
					}
				}
			}
		}

		courseFactoryBridge.resultCourse(null);
	}

	/**
	 * isRunning is written under the same lock addTask uses, so an addTask after a false result
	 * sees isRunning false and schedules a new task.
	 */
	private synchronized boolean hasTask() {
		this.isRunning = this.priorityActionList.size() != 0 || this.secondaryActionList.size() != 0;
		return this.isRunning;
	}

	private boolean hasDestory() {
		return CourseFactory.externalStorage == null;
	}

	/**
	 * Parsed catalogue files by path; filled by load and emptied by changedMountState.
	 */
	private HashMap<String, Resource> eLearningMap = new HashMap<String, Resource>();

	public enum CourseFactoryAction {
		CREATE, DELETE, LOAD, LOAD_HLS,
	}

	/**
	 * Course ids waiting to run, guarded by the factory lock in addTask, hasTask and the dequeue
	 * step; an id queued twice runs twice.
	 */
	private List<String> priorityActionList = new ArrayList<String>();
	private List<String> secondaryActionList = new ArrayList<String>();

}
