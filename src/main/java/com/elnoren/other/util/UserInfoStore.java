/*
 * Keeps login data as JSON text in files on external storage and resolves the current user's
 * directory and name from it. saveJson writes a per-user file that the per-user getters
 * (getUserId, getRegCode, getBindingInfo and the others) read back, pulling one JSON key and in
 * some cases passing it with the device's uniqueId to Security. recordCurUserInfo writes the root
 * current-user file, which getCurUserRootDir and getCurUserName read on every call unless
 * extra-user mode is on. Results are cached in static fields, which recordCurUserInfo and
 * logoutCurUser clear.
 */
package com.elnoren.other.util;

import android.os.Environment;

import com.elnoren.util.Security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps login data as JSON files under zenlevex/Users on external storage. Each user's data goes
 * in <name>/<name>_c, and the current user's data goes in USER_CERT_NAME at the root. Resolved
 * directory and name are cached in static fields.
 */
public class UserInfoStore {

    /**
     * Name of the current-user file directly under the Users root; used by recordCurUserInfo,
     * getCurUserInfo, logoutCurUser and deleteCurUserInfo.
     */
    public static final String USER_CERT_NAME = "user_c";
    /**
     * Last directory resolved by getCurUserRootDir; static, so it is shared by every caller in the
     * process.
     */
    private static String curUserDir;
    private static String curUserName;
    /**
     * When true, getCurUserRootDir and getCurUserName use extraUserName and do not read the
     * current-user file.
     */
    private static boolean useExtraUser;
    private static String extraUserName;

    /**
     * Returns -1 if either argument is null, otherwise 0; the status from writeFile is not passed
     * on, so 0 only means the arguments were non-null.
     */
    public static int saveJson(String userName, String strJson) {
        int result;
        if (userName == null || strJson == null) {
            return -1;
        }

        // getUserDir creates Users and Users/<userName> when missing, so the file's parent exists
        // before writing.
        String userDir = getUserDir(userName);

        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            userCert.delete();
        }
        writeFile(userCert, strJson);
        result = 0;
        return result;
    }


    /**
     * Switches the current-user getters between extra-user mode and reading the current-user file;
     * no file is touched here.
     */
    public static void setExtraRead(boolean use) {
        useExtraUser = use;
    }

    public static void setExtraUserName(String userName) {
        extraUserName = userName;
    }
    
    /**
     * Returns -1 on a null argument, otherwise 0; the writeFile status is not checked.
     */
    public static int recordCurUserInfo(final String username, final String strJson) {
        int result;
        if (username == null || strJson == null) {
            return -1;
        }
        
        // Clearing the cache means that in extra-user mode with no extra name set, the getters
        // return null rather than a previous user's values.
        curUserDir = null;
        curUserName = null;

        String usersRootDir = getUsersRootDir();		
        File curCertInfo = new File(usersRootDir + "/" + USER_CERT_NAME);
        if (curCertInfo.exists()){
        	curCertInfo.delete();
        }
        writeFile(curCertInfo, strJson);
        result = 0;
        
        return result;
    }
    
    /**
     * Returns the whole current-user file as text, or null when it does not exist or reading it
     * throws.
     */
    public static String getCurUserInfo() {
    	
    	String strJson = null;
    	
    	String usersRootDir = getUsersRootDir();
    	File curCertInfo = new File(usersRootDir + "/" + USER_CERT_NAME);
    	if (curCertInfo.exists()) {
    		try {
				strJson = readFile(curCertInfo.getAbsolutePath());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
    	}
    	
    	return strJson;
    }
 
    
    /**
     * Returns the absolute path of Users/public, creating it first if needed.
     */
    public static String getPublicDir (){
    	String usersRootDir = getUsersRootDir();
        File fPublicUserDir = new File(usersRootDir + "/" + "public");
        if (!fPublicUserDir.exists()) {
        	fPublicUserDir.mkdirs();
        }
    	return fPublicUserDir.getAbsolutePath();
    }

    /**
     * In extra-user mode a non-empty extraUserName gives Users/<extraUserName>. Otherwise, a
     * current-user file with {"username":"amy"} gives Users/amy, and a missing file, invalid JSON
     * or an empty username gives Users/public. Each chosen directory is created if missing.
     */
    public static String getCurUserRootDir() {

        String usersRootDir = getUsersRootDir();
        
        File fBookDir;

        if (useExtraUser) {
            // without an extra user name the previously resolved directory is kept
            if (extraUserName != null && extraUserName.length() > 0) {
                fBookDir = new File(usersRootDir + "/" + extraUserName);
                if (!fBookDir.exists()) {
                	fBookDir.mkdirs();
                }
                
                curUserDir = fBookDir.getAbsolutePath();
            }
            
        } else {
        	String json = getCurUserInfo();
        	
        	// The public directory is created and set as the fallback first, even when a user
        	// directory replaces it below.
        	File fPublicUserDir = new File(usersRootDir + "/" + "public");
        	if (!fPublicUserDir.exists()) {
            	fPublicUserDir.mkdirs();
            }
            curUserDir = fPublicUserDir.getAbsolutePath();
            		
            if (json != null && json.length() > 0) {
            	String jsUserName = getJsonValue(json, "username");
            	if (jsUserName!=null && jsUserName.length() > 0) {
            		fBookDir = new File(usersRootDir + "/" + jsUserName);
                    if (!fBookDir.exists()) {
                    	fBookDir.mkdirs();
                    }
                    
                    curUserDir = fBookDir.getAbsolutePath();
            	}
            }
            
        }
        
        return curUserDir;
    }

    /**
     * Outside extra-user mode, returns "unRegister" unless the current-user file holds a non-empty
     * username. In extra-user mode, returns extraUserName, or the cached name (null after
     * recordCurUserInfo or logoutCurUser) when no extra name is set.
     */
    public static String getCurUserName() {

        if (useExtraUser) {
            // without an extra user name the previously resolved name is kept
            if (extraUserName != null && extraUserName.length() > 0) {
                curUserName = extraUserName;
            }
        } else {
        	curUserName = "unRegister";
        	String json = getCurUserInfo();
        	if (json != null && json.length() > 0) {
            	String jsUserName = getJsonValue(json, "username");
            	if (jsUserName!=null && jsUserName.length() > 0) {
            		curUserName = jsUserName;
            	}
            }
        }
        
        return curUserName;
    }
    
    /**
     * Deletes the current-user file and clears the cached directory and name; always returns 0.
     */
    public static int logoutCurUser() {
       
    	String usersRootDir = getUsersRootDir();
    	File curCertInfo = new File(usersRootDir + "/" + USER_CERT_NAME);
    	if (curCertInfo.exists()) {
    		curCertInfo.delete();
    	}
    	
    	curUserDir = null;
    	curUserName = null;
    	return 0;
    }
    
    
    /**
     * Reads regcode from the per-user file, passes it with uniqueId as an int to
     * Security.BindingInfo, parses the result with ParameterParser and returns its "uid"
     * parameter. Returns null when the file is missing or cannot be read.
     */
    public static String getUserId(String userName, String uniqueId) {
        String userId = null;
        // getUserDir also creates the user's directory, even though this method only reads.
        String userDir = getUserDir(userName);
        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            String strJson;
            try {
                strJson = readFile(userCert.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (strJson != null) {
                String regcode = getJsonValue(strJson, "regcode");
                Security se = new Security();
                // parseInt is outside the try, so a null or non-decimal uniqueId throws
                // NumberFormatException to the caller.
                int nDid = Integer.parseInt(uniqueId);
                String bindingInfo = se.BindingInfo(regcode, nDid);
                ParameterParser sp = new ParameterParser();
                sp.parser(bindingInfo);
                userId = sp.getParameter("uid");
            }
        }
        return userId;
    }

    /**
     * Returns the username stored in the per-user file: "" if the key is absent, and null if the
     * file is missing, unreadable or not valid JSON.
     */
    public static String getUserNameAll(String userName, String uniqueId) {
        String name = null;
        String userDir = getUserDir(userName);
        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            String strJson;
            try {
                strJson = readFile(userCert.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (strJson != null) {
                name = getJsonValue(strJson, "username");
            }
        }
        return name;
    }
    
    /**
     * The username passed to Security.UlibInfo comes from the file's JSON, not from the userName
     * argument.
     */
    public static String getUserLibInfo(String userName, String uniqueId) {

        String reginfo = null;
        String userDir = getUserDir(userName);
        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            String strJson;
            try {
                strJson = readFile(userCert.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (strJson != null) {
                String libInfo = getJsonValue(strJson, "libinfo");
                String curUserName = getJsonValue(strJson, "username");
                Security se = new Security();
                reginfo = se.UlibInfo(libInfo, curUserName, uniqueId);
                
            }
        }
        
        return reginfo;
    }
    
    /**
     * Returns the stored regcode as held in the file, with no Security processing.
     */
    public static String getRegCode(String userName, String uniqueId) {
        String regcode = null;
        String userDir = getUserDir(userName);
        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            String strJson;
            try {
                strJson = readFile(userCert.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (strJson != null) {
                regcode = getJsonValue(strJson, "regcode");
            }
        }
        return regcode;
    }

    /**
     * Does the same as getUserId without extracting "uid", so the caller receives the full
     * BindingInfo string.
     */
    public static String getBindingInfo(String userName, String uniqueId) {
        String bindingInfo = null;
        String userDir = getUserDir(userName);
        File userCert = new File(userDir + "/" + userName + "_c");
        if (userCert.exists()) {
            String strJson;
            try {
                strJson = readFile(userCert.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (strJson != null) {
                String regcode = getJsonValue(strJson, "regcode");
                Security se = new Security();
                int nDid = Integer.parseInt(uniqueId);
                bindingInfo = se.BindingInfo(regcode, nDid);
            }
        }
        return bindingInfo;
    }

    /**
     * The Users tree is made with mkdirs, but the user level with a single mkdir, so a userName
     * containing "/" makes only its last segment, and only if its parent exists.
     */
    private static String getUserDir(String userName) {
        String sdPath = Environment.getExternalStorageDirectory() + "/";
        String readerDir = sdPath + "zenlevex/Users/";
        File reader = new File(readerDir);
        if (!reader.exists()) {
            reader.mkdirs();
        }

        File userDir = new File(readerDir + userName + "/");
        if (!userDir.exists()) {
            userDir.mkdir();
        }

        return userDir.getAbsolutePath();
    }

    /**
     * The returned absolute path has no trailing slash, which is why callers append "/" before
     * file names.
     */
    public static String getUsersRootDir() {
        String sdPath = Environment.getExternalStorageDirectory() + "/";
        String readerDir = sdPath + "zenlevex/Users/";
        File reader = new File(readerDir);
        if (!reader.exists()) {
            reader.mkdirs();
        }
        
        return reader.getAbsolutePath();
    }
    /**
     * Returns 0 on success, -1 for a null file and -2 if opening or writing throws; text is
     * encoded with the platform default charset.
     */
    private static int writeFile(File file, String fileContent) {
        if (file == null) {
            return -1;
        }
        try {
            FileOutputStream outStream = new FileOutputStream(file);
            outStream.write(fileContent.getBytes());
            outStream.close();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
    }
    
    /**
     * Decodes with the platform default charset; any I/O exception, such as a missing file, goes
     * to the caller.
     */
    public static String readFile(String filename) throws Exception {
        FileInputStream inStream = new FileInputStream(filename);
        byte[] data = readStream(inStream);
        return new String(data);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, closing both streams before
     * returning the bytes.
     */
    private static byte[] readStream(FileInputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Returns null when the text is not valid JSON; optString gives "" for a missing key and the
     * string form for non-string values.
     */
    private static String getJsonValue(String strJson, String strKey){
    	JSONObject loginObject;
		try {
			loginObject = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return loginObject.optString(strKey);
    }
    
    /**
     * Removes the current-user file but, unlike logoutCurUser, leaves the cached directory and
     * name in place.
     */
    public static void deleteCurUserInfo() {
    	
    	String usersRootDir = getUsersRootDir();
    	File curCertInfo = new File(usersRootDir + "/" + USER_CERT_NAME);
    	if (curCertInfo.exists()) {
    		curCertInfo.delete();
    	}
    }
}
