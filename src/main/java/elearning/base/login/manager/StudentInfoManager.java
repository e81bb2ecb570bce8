/*
 * Logs a student in against the student-info endpoint and turns the reply into a User whose
 * attributes are stored under lowercased keys. getResponseString posts the college URL, login id
 * and password as a JSON body. It returns the raw reply, or null when the response is not OK.
 * parseJson reads the "Data" object of such a reply into an anonymous User, copying each field
 * under its own key.
 */
package elearning.base.login.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.common.connection.http.url.UFSUrlHelper;
import elearning.base.login.model.User;
import elearning.base.util.parse.ParserJSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoManager extends UserManager {
    public StudentInfoManager(Context mContext) {
        super(mContext);
    }

    /**
     * id and pwd are sent exactly as given, with no trimming and no check for empty values.
     */
    @Override
    public String getResponseString(String id, String pwd) {

        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were put before it.
        try {
            // App.collegeUrl is read at call time, so it must already be set when login runs.
            jsonObject.put("CollegeUrl", App.collegeUrl);
            jsonObject.put("LoginId", id);
            jsonObject.put("Password", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getStudentInfoUrl(), new UFSParams(UFSParams.ParamType.JSON, jsonObject.toString()));
        // Any response that is not OK becomes null, whatever its body.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    public User parseJson(String jsonResponse) {


        // User is abstract, so an empty anonymous subclass gives a concrete object to fill.
        User studentInfo = new User() {

        };
        JSONObject dataObject;
        try {
            // Every field is read from the nested "Data" object. A reply without it throws, and
            // the method then returns null.
            dataObject = new JSONObject(jsonResponse).getJSONObject("Data");
            // These first six use the User.KEY_ constants, so getName, getId, getStudyNumber,
            // getUFSSesstionKey and getCollegeSesstionKey read them back. getId returns the value
            // taken from "Id".
            studentInfo.setInfo(User.KEY_NAME, ParserJSONUtil.getString("Name", dataObject));
            studentInfo.setInfo(User.KEY_STUDENT_ID, ParserJSONUtil.getString("Id", dataObject));
            studentInfo.setInfo(User.KEY_STUDY_NUMBER, ParserJSONUtil.getString("StudyNumber", dataObject));
            studentInfo.setInfo(User.KEY_UFS_SESSION_KEY, ParserJSONUtil.getString("SessionKey", dataObject));
            studentInfo.setInfo(User.KEY_COLLEGE_SESSION_KEY, ParserJSONUtil.getString("CollegeSessionKey", dataObject));
            studentInfo.setInfo(User.KEY_COLLEGE_URL, ParserJSONUtil.getString("CollegeUrl", dataObject));
            // From here on the raw JSON names serve as keys. setInfo lowercases them, so
            // "RegistrationNum" is stored as "registrationnum" and can be read back with any
            // casing.
            studentInfo.setInfo("RegistrationNum", ParserJSONUtil.getString("RegistrationNum", dataObject));
            studentInfo.setInfo("Race", ParserJSONUtil.getString("Race", dataObject));
            studentInfo.setInfo("Gender", ParserJSONUtil.getString("Gender", dataObject));
            studentInfo.setInfo("Marriage", ParserJSONUtil.getString("Marriage", dataObject));
            // Birthday, SignDate and AdmissionTime pass through convertStringToTime before they
            // are stored, so their stored values are its output rather than the raw strings.
            studentInfo.setInfo("Birthday", convertStringToTime(ParserJSONUtil.getString("Birthday", dataObject)));
            studentInfo.setInfo("SignDate", convertStringToTime(ParserJSONUtil.getString("SignDate", dataObject)));
            studentInfo.setInfo("Batch", ParserJSONUtil.getString("Batch", dataObject));
            studentInfo.setInfo("AdmissionTime", convertStringToTime(ParserJSONUtil.getString("AdmissionTime", dataObject)));
            studentInfo.setInfo("AdmissionMode", ParserJSONUtil.getString("AdmissionMode", dataObject));
            studentInfo.setInfo("Center", ParserJSONUtil.getString("Center", dataObject));
            studentInfo.setInfo("RegistrationCenter", ParserJSONUtil.getString("RegistrationCenter", dataObject));
            studentInfo.setInfo("RegistrationPoint", ParserJSONUtil.getString("RegistrationPoint", dataObject));
            // Names and ids come in pairs, such as Grade with GradeId, Major with MajorId and
            // ClassName with ClassId, each under its own key.
            studentInfo.setInfo("Grade", ParserJSONUtil.getString("Grade", dataObject));//年级
            studentInfo.setInfo("GradeId", ParserJSONUtil.getString("GradeId", dataObject));//年级id
            studentInfo.setInfo("EducationType", ParserJSONUtil.getString("EducationType", dataObject));//学历层次
            studentInfo.setInfo("Major", ParserJSONUtil.getString("Major", dataObject));//专业名称
            studentInfo.setInfo("MajorId", ParserJSONUtil.getString("MajorId", dataObject));//专业代码
            studentInfo.setInfo("ClassName", ParserJSONUtil.getString("ClassName", dataObject));//班别
            studentInfo.setInfo("ClassId", ParserJSONUtil.getString("ClassId", dataObject));//班别Id
            studentInfo.setInfo("ExamPoint", ParserJSONUtil.getString("ExamPoint", dataObject));//考点
            studentInfo.setInfo("ExamAddress", ParserJSONUtil.getString("ExamAddress", dataObject));//准确考试地点
            studentInfo.setInfo("StudyDuration", ParserJSONUtil.getString("StudyDuration", dataObject));//计划学制
            studentInfo.setInfo("PoliticalStatus", ParserJSONUtil.getString("PoliticalStatus", dataObject));//政治面貌
            studentInfo.setInfo("EducationBackground", ParserJSONUtil.getString("EducationBackground", dataObject));//最高学历
            studentInfo.setInfo("IDCardType", ParserJSONUtil.getString("IDCardType", dataObject));//证件类型IDCardType
            studentInfo.setInfo("IDCardNumber", ParserJSONUtil.getString("IDCardNumber", dataObject));//证件号码
            studentInfo.setInfo("StudyType", ParserJSONUtil.getString("StudyType", dataObject));//学习形式
            studentInfo.setInfo("Address", ParserJSONUtil.getString("Address", dataObject));//居住地址
            studentInfo.setInfo("PostAddress", ParserJSONUtil.getString("PostAddress", dataObject));//通知邮寄地址
            studentInfo.setInfo("Zip", ParserJSONUtil.getString("Zip", dataObject));//邮政编码
            studentInfo.setInfo("Fax", ParserJSONUtil.getString("Fax", dataObject));
            // GraduateTime is kept as the raw string, unlike the three converted dates above.
            studentInfo.setInfo("GraduateTermDeadline", ParserJSONUtil.getString("GraduateTermDeadline", dataObject));//应修成修业年限
            studentInfo.setInfo("GraduateTermStudy", ParserJSONUtil.getString("GraduateTermStudy", dataObject));//实际总学制
            studentInfo.setInfo("GraduateTime", ParserJSONUtil.getString("GraduateTime", dataObject));//毕业时间
            studentInfo.setInfo("GraduateLevel", ParserJSONUtil.getString("GraduateLevel", dataObject));//学历层次
            studentInfo.setInfo("GraduateSpecial", ParserJSONUtil.getString("GraduateSpecial", dataObject));//学科门类
            studentInfo.setInfo("DiplomaNum", ParserJSONUtil.getString("DiplomaNum", dataObject));//毕业证书号
            studentInfo.setInfo("DiplomaType", ParserJSONUtil.getString("DiplomaType", dataObject));//学位类型
            studentInfo.setInfo("Occupation", ParserJSONUtil.getString("Occupation", dataObject));//职业
            studentInfo.setInfo("Company", ParserJSONUtil.getString("Company", dataObject));//单位
            studentInfo.setInfo("WorkTime", ParserJSONUtil.getString("WorkTime", dataObject));//工作年限
            studentInfo.setInfo("WorkPhone", ParserJSONUtil.getString("WorkPhone", dataObject));//单位电话
            studentInfo.setInfo("WorkStatus", ParserJSONUtil.getString("WorkStatus", dataObject));//业余工作情况
            studentInfo.setInfo("Mobile", ParserJSONUtil.getString("Mobile", dataObject));
            studentInfo.setInfo("Phone", ParserJSONUtil.getString("Phone", dataObject));
            studentInfo.setInfo("littleSmart", ParserJSONUtil.getString("littleSmart", dataObject));
            studentInfo.setInfo("Email", ParserJSONUtil.getString("Email", dataObject));
            // These three hold getBoolean's result. If that is not a String, the String cast in
            // getStringInfo fails, so read them through getInfo.
            studentInfo.setInfo("PhotoIsDzzc", ParserJSONUtil.getBoolean("PhotoIsDzzc", dataObject));//电子照片
            studentInfo.setInfo("PhotoIsValidate", ParserJSONUtil.getBoolean("PhotoIsValidate", dataObject));
            studentInfo.setInfo("PhotoIsUrl", ParserJSONUtil.getBoolean("PhotoIsUrl", dataObject));
            // "Photo" equals User.KEY_PHOTO, so code using that constant finds the value stored
            // here.
            studentInfo.setInfo("Photo", ParserJSONUtil.getString("Photo", dataObject));
            studentInfo.setInfo("SignSpecialIdFirst", ParserJSONUtil.getString("SignSpecialIdFirst", dataObject));//第一学历专业代码
            studentInfo.setInfo("CollegeName", ParserJSONUtil.getString("CollegeName", dataObject));//	院校名称

        } catch (Exception e) {
            e.printStackTrace();
            studentInfo = null;
        }
        return studentInfo;
    }

}
