/*
 * Plain holder of the values sent to the activation service: each public string field is filled by
 * ActivateInfoManager.getActivateInfo and copied under the same key into the request JSON.
 */
package elearning.base.login.active;

/**
 * activate info
 *
 */
public class ActivateInfo {
    public String ActivateCode;
    public String CollegeId;
    public String VersionName;
    public String StudentName;
    public String StudentId;
    public String StudyCenter;
    public String StudentContact;
    public String Grade;
    public String Major;
    public String DeviceSid;
    public String DeviceMAC;
    public String DeviceModel;
    public String DeviceResolution;
    public String DeviceDensity;
    public String DeviceCpu;
    public String SDKVersion;
    public String IPAddress;
}
