/*
 * Stores a user's attributes in one map keyed by lowercased names, with typed getters on top.
 * setInfo and getInfo both lowercase the key, so "Photo", "PHOTO" and "photo" reach the same
 * entry. getStringInfo and getIntInfo cast the stored object, and the named getters are thin
 * wrappers over the KEY_ constants.
 */
package elearning.base.login.model;

import java.util.HashMap;

/**
 * 登录用户的基类<br/>
 *
 */
public abstract class User implements IUser {

    /**
     * Returned by getIntInfo for absent keys. It is not final, so assigning it elsewhere changes
     * that sentinel for every user.
     */
    public static int NULL_INT_VALUE = -100;

    public static final String KEY_STUDENT_ID = "STUDENT_ID";
    public static final String KEY_LOGIN_ID = "LOGIN_ID";
    public static final String KEY_PWD = "LOGIN_PWD";
    public static final String KEY_UFS_SESSION_KEY = "UFS_SESSION_KEY";
    public static final String KEY_COLLEGE_SESSION_KEY = "COLLEGE_SESSION_KEY";
    public static final String KEY_COLLEGE_URL = "COLLEGE_URL";
    public static final String KEY_STUDY_NUMBER = "StudyNumber";
    public static final String KEY_NAME = "NAME";
    /**
     * After lowercasing this is "studentid", distinct from KEY_STUDENT_ID's "student_id", so the
     * two are separate entries.
     */
    public static final String KEY_STUDENT_ID_SINGLE = "studentId";
    public static final String KEY_SCHOOL_ID = "schoolId";
    public static final String KEY_SCHOOL_TYPE = "schoolType";
    public static final String KEY_PHOTO = "Photo";

    public static final String KEY_SCHOOL_NAME = "schoolname";

    public static final String FORCE_LOGIN = "forceLogin";


    private HashMap<String, Object> infomMap = new HashMap<String, Object>();

    public String getId() {
        return getStringInfo(KEY_STUDENT_ID);
    }

    public String getSchoolId() {
        return getStringInfo(KEY_SCHOOL_ID);
    }

    public int getSchoolType() {
        return getIntInfo(KEY_SCHOOL_TYPE);
    }

    public String getStudentId() {
        return getStringInfo(KEY_STUDENT_ID_SINGLE);
    }

    @Override
    public String getStudyNumber() {
        return getStringInfo(KEY_STUDY_NUMBER);
    }

    public String getLoginId() {
        return getStringInfo(KEY_LOGIN_ID);
    }

    @Override
    public String getCollegeSesstionKey() {
        return getStringInfo(KEY_COLLEGE_SESSION_KEY);
    }

    @Override
    public String getUFSSesstionKey() {
        return getStringInfo(KEY_UFS_SESSION_KEY);
    }

    public String getName() {
        return getStringInfo(KEY_NAME);
    }

    public String getPassword() {
        return getStringInfo(KEY_PWD);
    }

    public Object getInfo(String key) {
        return infomMap.get(key.toLowerCase());
    }

    public String getStringInfo(String key) {
        Object result = getInfo(key);
        if (result == null) {
            result = null;
        }
        // Throws ClassCastException if the stored value is not a String.
        return (String) result;
    }

    public int getIntInfo(String key) {
        Object result = getInfo(key);
        if (result == null) {
            result = NULL_INT_VALUE;
        }
        // An absent key gives -100; a stored value that is not an Integer throws
        // ClassCastException.
        return (Integer) result;
    }

    /**
     * A null key throws on toLowerCase. A null value is stored but reads back the same as an
     * absent key.
     */
    public void setInfo(String key, Object obj) {
        infomMap.put(key.toLowerCase(), obj);
    }

    public boolean hasContent(String key) {
        // keys are stored lower-cased by setInfo
        return key != null && infomMap.get(key.toLowerCase()) != null;
    }

}
