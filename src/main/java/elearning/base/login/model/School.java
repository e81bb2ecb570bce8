/*
 * Holds the display data of one school list entry and turns a spinner position into default login
 * details for that school. getLoginInfo and getZjjyLoginInfo each read a different position table:
 * SchoolAll with 14 entries or SchoolZjjy with 6. Each fills a fresh UserLoginInfo with a user
 * name and password loaded from string resources, plus a domain string. Every matched position
 * also sets App's global school type, so picking an entry changes app-wide state, not just the
 * returned object.
 */
package elearning.base.login.model;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;

public class School {
    private String sortLetters;// 显示数据拼音的首字母
    private String allLetter;// 显示数据拼音的所有字母

    private String schoolName;
    /**
     * schoolLogo and imgResId are plain ints set by callers; nothing in this class reads them.
     */
    private int schoolLogo;
    private int imgResId;
    /**
     * Used only to load the login string resources in setLoginInfo.
     */
    private Context context;
    /**
     * Replaced by a new object at the start of each lookup, so a UserLoginInfo returned earlier is
     * never changed by a later call.
     */
    private UserLoginInfo userLoginInfo;

    /**
     * The context must be non-null before either lookup runs, since setLoginInfo reads resources
     * through it.
     */
    public School(Context context) {
        this.context = context;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAllLetter() {
        return allLetter;
    }

    public void setAllLetter(String allLetter) {
        this.allLetter = allLetter;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(int schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    /**
     * Position 4 here gives QSXT, while the same position in getZjjyLoginInfo gives XNJD. The
     * caller must pass the index from the matching list.
     */
    public UserLoginInfo getLoginInfo(int position) {
        userLoginInfo = new UserLoginInfo();
        switch (position) {
            case SchoolAll.SPINNER_DLLG:
                setLoginInfo(R.string.login_id_dllg, R.string.login_pwd_dllg,
                        "edu.zalteno.dllg", App.SchoolType.DLLG);
                break;
            case SchoolAll.SPINNER_DZKD:
                setLoginInfo(R.string.login_id_dzkd, R.string.login_pwd_dzkd,
                        "edu.zalteno.dzkd", App.SchoolType.DZKD);
                break;
            case SchoolAll.SPINNER_JSKF:
                setLoginInfo(R.string.login_id_jskf, R.string.login_pwd_jskf,
                        "edu.zalteno.jskf", App.SchoolType.JSKF);
                break;
            case SchoolAll.SPINNER_JLDX:
                setLoginInfo(R.string.login_id_jldx, R.string.login_pwd_jldx,
                        "edu.zalteno.jldx", App.SchoolType.JLDX);
                break;
            case SchoolAll.SPINNER_QSXT:
                setLoginInfo(R.string.login_id_qsxt, R.string.login_pwd_qsxt,
                        "edu.zalteno.qsxt", App.SchoolType.QSXT);
                break;
            case SchoolAll.SPINNER_SXSF:
                setLoginInfo(R.string.login_id_sxsf, R.string.login_pwd_sxsf,
                        "edu.zalteno.sxsf", App.SchoolType.SXSF);
                break;
            case SchoolAll.SPINNER_SCDX:
                setLoginInfo(R.string.login_id_scdx, R.string.login_pwd_scdx,
                        "edu.zalteno.scdx", App.SchoolType.SCDX);
                break;
            case SchoolAll.SPINNER_WHDX:
                setLoginInfo(R.string.login_id_whdx, R.string.login_pwd_whdx,
                        "edu.zalteno.whdx", App.SchoolType.WHDX);
                break;
            case SchoolAll.SPINNER_XBGY:
                setLoginInfo(R.string.login_id_xbgy, R.string.login_pwd_xbgy,
                        "edu.zalteno.xbgy", App.SchoolType.XBGY);
                break;
            case SchoolAll.SPINNER_XNCJ:
                setLoginInfo(R.string.login_id_xncj, R.string.login_pwd_xncj,
                        "edu.zalteno.xncj", App.SchoolType.XNCJ);
                break;
            // XNJD uses the unsuffixed login_id and login_pwd resources, unlike every other
            // school.
            case SchoolAll.SPINNER_XNJD:
                setLoginInfo(R.string.login_id, R.string.login_pwd,
                        "edu.zalteno.nec.remote", App.SchoolType.XNJD);
                break;
            case SchoolAll.SPINNER_ZGDZ:
                setLoginInfo(R.string.login_id_zgdz, R.string.login_pwd_zgdz,
                        "edu.zalteno.zgdz", App.SchoolType.ZGDZ);
                break;
            case SchoolAll.SPINNER_ZGNY:
                setLoginInfo(R.string.login_id_zgny, R.string.login_pwd_zgny,
                        "edu.zalteno.zgny", App.SchoolType.ZGNY);
                break;
            case SchoolAll.SPINNER_ZSDX:
                setLoginInfo(R.string.login_id_zsdx, R.string.login_pwd_zsdx,
                        "edu.zalteno.zsdx", App.SchoolType.ZSDX);
                break;
            // An unknown position leaves every field of the returned object null and App's school
            // type unchanged.
            default:
                break;
        }
        return userLoginInfo;
    }

    /**
     * Writes into the current userLoginInfo, so it must run only after a lookup has created that
     * object. The App.setSchoolType call makes the chosen school global.
     */
    private void setLoginInfo(int userNameResId, int pwdResId, String domainStr, App.SchoolType schoolType) {
        userLoginInfo.userName = context.getResources().getString(userNameResId);
        userLoginInfo.passWord = context.getResources().getString(pwdResId);
        userLoginInfo.schoolUrl = domainStr;
        App.setSchoolType(schoolType);
    }

    /**
     * Covers only six schools. Positions outside 0 to 5 match no case and return an object whose
     * fields are all null.
     */
    public UserLoginInfo getZjjyLoginInfo(int position) {
        userLoginInfo = new UserLoginInfo();
        switch (position) {
            case SchoolZjjy.SPINNER_DZKD:
                setLoginInfo(R.string.login_id_dzkd, R.string.login_pwd_dzkd,
                        "edu.zalteno.dzkd", App.SchoolType.DZKD);
                break;
            case SchoolZjjy.SPINNER_SXSF:
                setLoginInfo(R.string.login_id_sxsf, R.string.login_pwd_sxsf,
                        "edu.zalteno.sxsf", App.SchoolType.SXSF);
                break;
            case SchoolZjjy.SPINNER_WHDX:
                setLoginInfo(R.string.login_id_whdx, R.string.login_pwd_whdx,
                        "edu.zalteno.whdx", App.SchoolType.WHDX);
                break;
            case SchoolZjjy.SPINNER_XBGY:
                setLoginInfo(R.string.login_id_xbgy, R.string.login_pwd_xbgy,
                        "edu.zalteno.xbgy", App.SchoolType.XBGY);
                break;
            case SchoolZjjy.SPINNER_XNJD:
                setLoginInfo(R.string.login_id, R.string.login_pwd,
                        "edu.zalteno.nec.remote", App.SchoolType.XNJD);
                break;
            case SchoolZjjy.SPINNER_ZGDZ:
                setLoginInfo(R.string.login_id_zgdz, R.string.login_pwd_zgdz,
                        "edu.zalteno.zgdz", App.SchoolType.ZGDZ);
                break;
        }
        return userLoginInfo;
    }

    /**
     * Indices used by getLoginInfo. The same school has a different index here than in SchoolZjjy;
     * for example, WHDX is 7 here and 2 there.
     */
    interface SchoolAll {
        final static int SPINNER_DLLG = 0;
        final static int SPINNER_DZKD = 1;
        final static int SPINNER_JSKF = 2;
        final static int SPINNER_JLDX = 3;
        final static int SPINNER_QSXT = 4;
        final static int SPINNER_SXSF = 5;
        final static int SPINNER_SCDX = 6;
        final static int SPINNER_WHDX = 7;
        final static int SPINNER_XBGY = 8;
        final static int SPINNER_XNCJ = 9;
        final static int SPINNER_XNJD = 10;
        final static int SPINNER_ZGDZ = 11;
        final static int SPINNER_ZGNY = 12;
        final static int SPINNER_ZSDX = 13;
    }

    /**
     * The shorter table for getZjjyLoginInfo: six of the SchoolAll schools, with their own indices
     * 0 to 5.
     */
    interface SchoolZjjy {
        final static int SPINNER_DZKD = 0;
        final static int SPINNER_SXSF = 1;
        final static int SPINNER_WHDX = 2;
        final static int SPINNER_XBGY = 3;
        final static int SPINNER_XNJD = 4;
        final static int SPINNER_ZGDZ = 5;
    }

    /**
     * Fields are package-private, so only code in this package, such as setLoginInfo, fills them;
     * other code reads them through the getters.
     */
    public static class UserLoginInfo {
        String passWord;
        String userName;
        String schoolUrl;

        public String getUserName() {
            return userName;
        }

        public String getPassWord() {
            return passWord;
        }

        /**
         * Returns the domain string passed to setLoginInfo, for example "edu.zalteno.dzkd" for
         * DZKD.
         */
        public String getUrl() {
            return schoolUrl;
        }
    }
}
