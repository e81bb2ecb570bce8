/*
 * Builds and sends the device activation request. getActivateInfo gathers student details from
 * App.user and device details from system services, Build, App and NetworkReceiver into an
 * ActivateInfo, leaving ActivateCode null. checkActivateInfo turns that object into JSON with
 * generateJSONObject, posts it through the shared CSInteraction instance and hands the reply body
 * to parse. The result is a two-slot array holding the reply's Data and ErrorMessage, or null when
 * the request or the parsing fails.
 */
package elearning.base.login.active;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import elearning.base.common.App;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.RequestUrl;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.util.parse.ParserJSONUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * String[] is the result type of parse; the context used by getVersionName and the device getters
 * is inherited from AbstractManager.
 */
public class ActivateInfoManager extends AbstractManager<String[]> {

    public ActivateInfoManager(Context context) {
        super(context);
    }

    /**
     * Returns null unless the response state is OK and the body parses; otherwise index 0 holds
     * Data and index 1 holds ErrorMessage.
     */
    public String[] checkActivateInfo(ActivateInfo info) {
        String[] string;
        JSONObject json = new JSONObject();
        // If building the JSON throws, the empty object created above is still posted, so the
        // request body becomes {}.
        try {
        	json = generateJSONObject(info);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        ResponseInfo responseInfo = CSInteraction.getInstance().post(RequestUrl.getDeviceActivateUrl(),
                            new UFSParams(UFSParams.ParamType.JSON, json.toString()));
        string = null;
        if (responseInfo.responseState == ResponseInfo.State.OK) {
            string = parse(responseInfo.responseString);
        }
        return string;
    }

    @Override
    protected String[] parse(String json) {
        // Fixed two slots, Data first and ErrorMessage second, each read by key from the top-level
        // object.
        String data[] = new String[2];
        try {
            JSONObject resultObject = new JSONObject(json);
            data[0] = ParserJSONUtil.getString("Data", resultObject);
            data[1] = ParserJSONUtil.getString("ErrorMessage", resultObject);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not valid JSON yields null, the same result checkActivateInfo gives
            // for a failed request.
            data = null;
        }

        return data;
    }
    
    /**
     * Copies each ActivateInfo field under a key of the same name and adds a constant Format of
     * "1". With org.json, put with a null value removes the key, so a field left null, such as
     * ActivateCode from getActivateInfo, is absent from the body rather than sent as null.
     */
    private JSONObject generateJSONObject(ActivateInfo ai) throws Exception {
        JSONObject json = new JSONObject();
        
        json.put("ActivateCode", ai.ActivateCode);
        json.put("CollegeId", ai.CollegeId);
        json.put("VersionName", ai.VersionName);
        json.put("StudentName", ai.StudentName);
        json.put("StudentId", ai.StudentId);
        json.put("StudyCenter", ai.StudyCenter);
        json.put("StudentContact", ai.StudentContact);
        json.put("Grade", ai.Grade);
        json.put("Major", ai.Major);
        json.put("DeviceCpu", ai.DeviceCpu);
        json.put("DeviceDensity", ai.DeviceDensity);
        json.put("DeviceMAC", ai.DeviceMAC);
        json.put("DeviceModel", ai.DeviceModel);
        json.put("DeviceResolution", ai.DeviceResolution);
        json.put("DeviceSid", ai.DeviceSid);
        json.put("SDKVersion", ai.SDKVersion);
        json.put("IPAddress", ai.IPAddress);
        json.put("Format", "1");
        
        return json;
    }
    
    
    
    
    /**
     * Reads App.user with no null check, so a user must already be set before this runs.
     */
    public ActivateInfo getActivateInfo() {
        ActivateInfo info = new ActivateInfo();
        
        info.ActivateCode = null;
        info.CollegeId = App.collegeUrl;
        info.VersionName = getVersionName();
        // These two school types identify the student by getId; every other type uses the login
        // id.
        if (App.schoolType == App.SchoolType.ZGDZ || App.schoolType == App.SchoolType.HZSF) {
            info.StudentId = App.user.getId();
        } else {
            info.StudentId = App.user.getLoginId();
        }
        info.StudentName = App.user.getName();
        info.StudyCenter = App.user.getStringInfo("Center");
        // A null or empty Center falls back to Site, which is used as it is.
        if (info.StudyCenter == null || info.StudyCenter.equals("")) {
            info.StudyCenter = App.user.getStringInfo("Site");
        }
        info.StudentContact = App.user.getStringInfo("Phone");
        // Example: Major "Accounting" and EducationType "Online" give "Accounting(Online)".
        info.Major = App.user.getStringInfo("Major") + "(" + App.user.getStringInfo("EducationType") + ")";
        info.Grade = App.user.getStringInfo("Grade");
        info.DeviceSid = getDeviceSid();
        info.DeviceMAC = getDeviceMAC();
        info.DeviceModel = getDeviceModel();
        info.DeviceResolution = getDeviceResolution();
        info.DeviceDensity = getDeviceDensity();
        info.DeviceCpu = getDeviceCpu();
        info.SDKVersion = getSDKVersion();
        info.IPAddress = NetworkReceiver.IP;

        return info;
    }
    
    /**
     * Falls back to the empty string if the package lookup fails.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * A null device id, or any exception such as a missing telephony service or permission, leaves
     * the empty string.
     */
    private String getDeviceSid() {
        String sid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sid = tm.getDeviceId() == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
        }
        return sid;
    }
    
    /**
     * Same pattern as getDeviceSid: a null Wi-Fi address or any exception gives the empty string.
     */
    private String getDeviceMAC() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }
    
    private String getDeviceModel() {
        String model = Build.MODEL;
        return model;
    }
    
    private String getDeviceResolution() {
        // Example: a width of 720 and a height of 1280 give "720*1280".
        return App.screenWidth + "*" + App.screenHeight;
    }

    private String getDeviceDensity() {
        return App.density + "";
    }

    /**
     * Reads only the first line of /proc/cpuinfo and returns the text after its first colon and
     * the whitespace that follows; a missing file or a read error leaves the empty string.
     */
    private String getDeviceCpu() {
        String blank = "";
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            if (fr != null) {
                localBufferedReader = new BufferedReader(fr);
                if (localBufferedReader != null) {
                    // The limit of 2 keeps any later colons inside the value. Example:
                    // "Processor\t: ARMv7 rev 1" splits into "Processor\t" and "ARMv7 rev 1".
                    String[] arrayOfString = localBufferedReader.readLine()
                            .split(":\\s+", 2);
                    for (int i = 0; i < arrayOfString.length; i++) {
                    }
                    blank = arrayOfString[1];
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file however the try block ends.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return blank;
    }

    private String getSDKVersion() {
        // Build.VERSION.SDK gives the API level as a string.
        return Build.VERSION.SDK;
    }
        
}
