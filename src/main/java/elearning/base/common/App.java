/*
 * Holds process-wide static state: the logged-in user and the school type derived from the user's
 * college URL, the selected course data, screen metrics, and lazily created managers. init records
 * display metrics and the version name, then initData runs the optional reflective initializer,
 * keeps the application context, loads the locally stored user through the user manager, and
 * restores a cached id from EventManager when the current one is not available. The user getters
 * are null-safe and return null, or a sentinel int, after logout.
 */
package elearning.base.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import config.Course;
import config.Resource;

import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.course.more.studyrecord.StudyRecordAction;
import elearning.base.course.more.studyrecord.manager.DRecordManager;
import elearning.base.course.more.studyrecord.manager.URecordCollManager;
import elearning.base.course.more.studyrecord.manager.URecordManager;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.login.manager.UserManager;
import elearning.base.login.model.User;
import elearning.data.EventManager;
import elearning.data.QyffIdfManager;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;

public class App {
	/**
	 * Created on the first getUserManager call, unless setUserManager supplied one earlier.
	 */
	private static UserManager userManager = null;
	public static User user;
	public static Resource eLearning; // 用于存放已选课程

	public static Resource currentaAnalysis;// 当前课程学情分析对象
	public static float density;

	public static int screenWidth;
	public static int screenHeight;
	public static String versionName;
	
	/**
	 * Stays -1 until initData restores it; loginout sets it to 0.
	 */
	public static int qyffId=-1;
	
	public static Course currentCourse;

	public static String collegeUrl;
	
	public static BBSCategoryUFS currentBBSCategoryUFS;
	
	public static BBSForumUFS.BBSTopicOverview currentBBSTopicOVUFS;

	private static Context applicationContext = null; // For provide a getting
														// context in anywhere

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static void setApplicationContext(Context context) {
		App.applicationContext = context;
	}
	
	public enum SchoolType {
		XNJD, ZGDZ, DZKD,DZKD_HC, SXSF, HZSF, XMDX, XBGY, XNCJ, WHDX, ZJQS, JLDX, ZSDX,QSXT, JXSF,JSKF,SCDX,DLLG, ZGNY
	}
	/**
	 * Maps collegeUrl values to school types; the map is built once, on first use.
	 */
	private static HashMap<String,SchoolType> mTypeMap=null;
	public static SchoolType schoolType; // 学校类型
	
	

	/**
	 * A collegeUrl missing from the map leaves schoolType null, which getBaseURL cannot handle.
	 */
	private static void initSchoolType() {
		if(mTypeMap==null){
			mTypeMap=new HashMap<String,App.SchoolType>();
			mTypeMap.put("edu.zalteno.dllg", SchoolType.DLLG);
			mTypeMap.put("edu.zalteno.dzkd", SchoolType.DZKD);
			mTypeMap.put("edu.zalteno.dzkd.hc", SchoolType.DZKD_HC);
			mTypeMap.put("edu.zalteno.jldx", SchoolType.JLDX);
			mTypeMap.put("edu.zalteno.jskf", SchoolType.JSKF);
			mTypeMap.put("edu.zalteno.qsxt", SchoolType.QSXT);
			mTypeMap.put("edu.zalteno.scdx", SchoolType.SCDX);
			mTypeMap.put("edu.zalteno.sxsf", SchoolType.SXSF);
			mTypeMap.put("edu.zalteno.whdx", SchoolType.WHDX);
			mTypeMap.put("edu.zalteno.xbgy", SchoolType.XBGY);
			mTypeMap.put("edu.zalteno.xncj", SchoolType.XNCJ);
			mTypeMap.put("edu.zalteno.nec.remote", SchoolType.XNJD);
			mTypeMap.put("edu.zalteno.zgdz", SchoolType.ZGDZ);
			mTypeMap.put("edu.zalteno.zgny", SchoolType.ZGNY);
			mTypeMap.put("edu.zalteno.zsdx", SchoolType.ZSDX);
			
		}
		schoolType=mTypeMap.get(collegeUrl);
	}


	/**
	 * A null user only replaces the user field, and collegeUrl and schoolType keep their old
	 * values. A null or empty COLLEGE_URL falls back to getDefault().
	 */
	public static void setUser(Context context, User user) {
		App.user = user;
		if (user != null) {
			collegeUrl = App.user.getStringInfo("COLLEGE_URL");

			if (collegeUrl == null || collegeUrl.equals("")) {
				collegeUrl = getDefault();
			}

			initSchoolType();
		}
	}
	

	/**
	 * 获取当前课程学年ID
	 */
	public static String getCurrentSemesterId() {
		// Searches each semester in eLearning for a child whose id equals currentCourse.id and
		// returns that semester's id, or null if none matches; both eLearning and currentCourse
		// must be non-null.
		String semesterId = null;
		for (int i = 0; i < App.eLearning.resources.length; i++) {
			Resource semester = App.eLearning.resources[i];
			for (Resource course : semester.resources) {
				if (course.id.equals(currentCourse.id)) {
					semesterId = semester.id;
					return semesterId;
				}
			}
		}
		return semesterId;
	}

	public static void clearUser() {
		user = null;
		collegeUrl = null;
		schoolType = null;
	}

	private static String getDefault() {
		return "edu.zalteno.nec.remote";
	}

	/**
	 * Initializer runs first; if userManager is still null afterwards, a StudentInfoManager
	 * becomes the default. Later calls return the same instance.
	 */
	public static UserManager getUserManager(Context context) {
		if (userManager == null) {
		    Initializer(context);
		    
		    if(userManager == null){
		        userManager = new StudentInfoManager(context);
		    }
		}
		return userManager;
	}

	public static void setUserManager(UserManager userManager) {
		App.userManager = userManager;
	}
	

	private static StudyRecordAction studyRecordAction;

	public static void setStudyRecordAction(StudyRecordAction studyRecordAction) {
		App.studyRecordAction = studyRecordAction;
	}

	/**
	 * The default implementation is made once, when none has been set, and delegates to the
	 * upload, download and collection record managers; its count methods return the size of the
	 * fetched lists.
	 */
	public static StudyRecordAction getStudyRecordAction() {
		if (studyRecordAction == null) {
			studyRecordAction = new StudyRecordAction() {

				@Override
				public boolean uploadRecords(Context context, String courseId) {
					return URecordManager.uploadURecords(context, courseId);
				}

				@Override
				public void saveRecord(Context context) {
					URecordManager.saveURecord(context);
				}

				@Override
				public boolean downloadRecords(Context context, String courseId) {
					return DRecordManager.downloadDRecords(context, courseId);
				}

				@Override
				public void createRecord(String courseType, String nid,
						String title) {
					URecordManager.createURecord(courseType, nid, title);
				}

				@Override
				public List<DRecord> getDRecords(Context context,
						String courseId) {
					return DRecordManager.getDRecords(context,
							courseId);
				}

				@Override
				public List<URecordColl> getURecordColls(Context context,
						String courseId) {
					return URecordCollManager.getURecordColls(
							context, courseId);
				}

				@Override
				public int getStudyTime(Context context, String keyword,
						String courseId) {
					return DRecordManager.getStudyTimes(context, keyword,
							courseId);
				}

				@Override
				public int getURecordCount(Context context, String nid) {
					List<URecord> list = URecordManager.getURecords(context, nid);
					return list.size();
				}

				@Override
				public int getDRecordCount(Context context, String courseId) {
					List<DRecord> list = DRecordManager.getDRecords(context, courseId);
					return list.size();
				}
			};
		}
		return studyRecordAction;
	}
	

	/**
	 * Screen size and density come from the activity's default display; if the package info cannot
	 * be found, versionName keeps its previous value.
	 */
	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		try {
			versionName = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		initData(activity);
	}
	
	/**
	 * Runs the initializer, stores the application context, then loads the locally saved user
	 * through getUserManager and lets setUser derive collegeUrl and schoolType.
	 */
	public static void initData(Context context){

        Initializer(context);

        setApplicationContext(context.getApplicationContext());
        
        setUser(context, getUserManager(context).getFromLocal());
        
        // The cached id from EventManager is used only when QyffIdfManager judges the current
        // qyffId not available.
        if(! QyffIdfManager.isAvailable(qyffId)){
        	qyffId = EventManager.getInstance(context).getQyffIdFromCache();
        }
	}

	/**
	 * Example: density 1.5 turns 10 into 15, and 3 into 4, since 4.5 is truncated.
	 */
	public static int getPxSize(int temp) {
		return (int) (temp * density);
	}

	public static int getPxSize(double temp) {
		return (int) (density * temp);
	}

	/**
	 * Inverse of getPxSize: with density 1.5, 16 becomes 10, since 10.67 is truncated. density
	 * stays 0 until init sets it.
	 */
	public static int getSize(int dimenSize) {
		return (int) (dimenSize / density);
	}



	/**
	 * Clears the user, collegeUrl and schoolType, asks the user manager to clear its data, resets
	 * the cached id to 0 and drops the selected course resource.
	 */
	public static void loginout(Context context) {
		clearUser();
		getUserManager(context).clear();
		App.qyffId=0;
		eLearning = null;
	}

	public static void clearCourseDate() {
		currentCourse = null;
		currentaAnalysis = null;
	}

	/**
	 * Creates elearning.Initializer by reflection, if present.
	 * Returns true when that failed.
	 */
	public static boolean Initializer(Context mContext) {
        boolean exception = false;
        try {
            Class<?> initializerClass = Class.forName("elearning.Initializer");
            // The constructor taking a Context is made accessible so that a non-public one can be
            // used; any failure, including a missing class, is printed and reported as true.
            Constructor<?> c = initializerClass.getDeclaredConstructor(new Class[] { Context.class });
            c.setAccessible(true);
            c.newInstance(new Object[] { mContext });
            
        } catch (Exception e) {
            e.printStackTrace();
            exception = true;
        }
        
        return exception;
    }

	public static void setCollegeUrl(String collegeUrl) {
		App.collegeUrl = collegeUrl;
	}

	public static void setSchoolType(SchoolType schoolType) {
		App.schoolType = schoolType;
	}
	
	public static boolean isLogout(){
		return user == null;
	}
	
	/**
	 * schoolType must be set before this is called, because a switch on a null enum throws
	 * NullPointerException. Only three school types have a base URL; all others get null.
	 */
	public static String getBaseURL() {
		String baseURL = null;
		switch (schoolType) {
		case XNJD:
			baseURL = "http://portal-one.example";
			break;
		case XBGY:
			baseURL = "http://203.0.113.10/";
			break;
		case JSKF:
			baseURL = "http://portal-two.example/";
			break;
		default:
			break;
		}
		return baseURL;
	}
	
	public static String getUserId(){
		return user == null ? null : user.getId();
	}
	
	public static String getSchoolId(){
		return user == null ? null : user.getSchoolId();
	}
	
	public static String getStudentId(){
		return user == null ? null : user.getStudentId();
	}
	
	public static String getLoginId(){
		return user == null ? null : user.getLoginId();
	}
	
	public static String getSessionKey() {
		return user == null ? null : user.getUFSSesstionKey();
	}
	
	/**
	 * Reads the int school type stored on the user, which is separate from the schoolType enum
	 * field; with no user it returns User.NULL_INT_VALUE.
	 */
	public static int getSchoolType() {
		return user == null ? User.NULL_INT_VALUE : user.getSchoolType();
	}
	
	/**
	 * True only when the user's int school type equals 1.
	 */
	public static boolean isDegree() {
		return 1 == getSchoolType();
	}

	public static String getCurCourseId() {
		return currentCourse == null ? null : currentCourse.id;
	}

}
