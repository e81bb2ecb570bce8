/*
 * Represents one course as a Resource plus two separate groups of fields: local-storage state
 * (file path, file system, version, downloaded flag) and web-side fields (URLs, study status,
 * downloadable). setLocalDataFromResource copies local data from a Resource and marks the course
 * downloaded, and removeLocalData undoes that. setWebApiDataFromCourse copies the web fields from
 * another Course, so each side is refreshed without touching the other.
 */
package config;

public class Course extends Resource {

	public String absolutePath;
	public FileSystem fileSystem;
	public double version;

	public String baseUrl = null;
	public String configUrl = null;
	public String coverUrl = null;
	public int studyStatus = -1;
	public boolean downloadable = false;
	private boolean hasDownloaded = false;
	
	public Course() {

	}

	public Course(Resource resource) {
		super();
		setLocalDataFromResource(resource);
	}

	public String getCachePath() {
		// Depends on the current title, so a title later replaced by setWebApiDataFromCourse moves
		// the cache path; e.g. title "Math" and id "7" give BASE_PATH_ON_SDCARD + "/MSF/Math_7".
		return ResourceFactory.BASE_PATH_ON_SDCARD + "/MSF/" + this.title + "_" + this.id;
	}

	public boolean hasDownloaded() {
		return hasDownloaded;
	}
	
	public static boolean hasCourseware(Resource[] resources) {
		if (resources != null) {
			return true;
		} else { 
			return false;
		}
	}
	
	public void setLocalDataFromResource(Resource resource) {
		this.id = resource.id;
		this.sequence = resource.sequence;
		this.resourceType = resource.resourceType;
		// A title already set, for example from web data, is kept; the resource's title is used
		// only when none exists.
		if (title == null) {
			this.title = resource.title;
		}
		this.content = resource.content;
		this.contentBackup = resource.contentBackup;
		this.referencePath = resource.referencePath;
		this.resources = resource.resources;
		this.hasDownloaded = true;
		
		if (resource.propertyBag != null) {
			for (String key : resource.propertyBag.keySet()) {
				this.putParam(key, resource.getParam(key));
			}
		}	
		
	}

	public void setWebApiDataFromCourse(Course course) {
		baseUrl = course.baseUrl;
		downloadable = course.downloadable;
		coverUrl = course.coverUrl;
		configUrl = course.configUrl;
		studyStatus = course.studyStatus;
		title = course.title;
		courseType = course.courseType;
	}
	
	public void removeLocalData() {
		this.propertyBag = null;
		this.fileSystem = null;
		this.resources = null;
		this.absolutePath = null;
		this.hasDownloaded = false;
	}

}
