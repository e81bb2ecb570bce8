/*
 * Adapts the shared login screen to particular app packages and school types. For one package, a
 * text watcher and chooseSchool look for known key substrings in the user name and show the
 * matching school name. For the PACKAGE_ZJQS package, initLogin shows a school list first; picking
 * a school stores its index under LastSchool, sets the college URL and login fields from it, and
 * slides the login panel in, while Back slides the list back. GlobalCache keeps the last index and
 * the ChooseSchool flag across launches, and some school types skip activation in gotoActive.
 */
package elearning.base.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.view.sortlistview.SchoolChooseAdapter;
import elearning.base.login.activity.BasicLoginActivity;
import elearning.base.login.model.School;
import elearning.base.util.SchoolUtil;
import elearning.base.util.cache.GlobalCache;

import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BasicLoginActivity {
    /**
     * Maps user-name key substrings to display names; HashMap iteration order is not fixed, so for
     * a name that contains two keys (jxdd is inside jxddc) either one may be matched.
     */
    public HashMap<String, String> QSXT_SCHOOL_NAME = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("demo", "演示专用");
            put("fjcz", "福建船政交通职业学院");
            put("fjjy", "福建教育学院");
            put("jxddc", "江西广播电视大学（成教）");
            put("jxdd", "江西广播电视大学（自考）");
            put("jxkjsf", "江西科技师范大学");
            put("jxsf", "江西师范大学");
            put("nchk", "南昌航空");
            put("sckz", "四川科技职业学院");
            put("xbdx", "西北大学");
            put("xjgy", "新疆工业");
            put("yzzy", "扬州职业大学");
            put("zjhy", "浙江海洋学院");
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // The watcher is added only when the app runs under this package name; other packages keep
        // the base behaviour.
        if ("edu.zalteno.qsxt".equals(getPackageName())) {
            mUserName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String userName = s.toString();
                    // The first key found as a substring wins and returns; with no match the
                    // selected school's own name is shown.
                    for (String key : QSXT_SCHOOL_NAME.keySet()) {
                        if (userName.contains(key)) {
                            updateSchooleName(QSXT_SCHOOL_NAME.get(key));
                            return;
                        }
                    }
                    updateSchooleName(mSchool.getSchoolName());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    @Override
    protected void gotoActive() {
        // These four types skip the activation step and call loginSuccess directly; all others go
        // through the base activation.
        if (App.schoolType == App.SchoolType.ZSDX || App.schoolType == App.SchoolType.JSKF
                    || App.schoolType == App.SchoolType.ZGNY || App.schoolType == App.SchoolType.WHDX) {
            // 这些学校无需激活，直接登录
            mLoginBtn.setText("登录成功");
            loginSuccess();
        } else {
            super.gotoActive();
        }
    }

    private boolean mIsFirstTimeToChooseSchool;

    private static final String PACKAGE_ZJQS = "edu.zalteno.zjjy";

    private boolean isZjqs() {
        return PACKAGE_ZJQS.equals(getPackageName());
    }

    @Override
    public boolean backAction() {
        // Back is offered to the base class first; if it declines and the school list is hidden,
        // this package shows the list and consumes the event, else false lets the caller handle
        // Back.
        if (!super.backAction()) {
            if (isZjqs() && mChooseSchoolContainer.getVisibility() != View.VISIBLE) {
                turnToChooseSchool();
            } else {
                return false;
            }
        }
        return true;
    }

    /** 初始化登陆 */
    @Override
    protected void initLogin() {
        if (isZjqs()) {
            initSchoolSelector();
        } else {
            super.initLogin();
        }
    }

    @Override
    protected boolean isSupportTrial() {
        // Trial is offered if the base class allows it or the app runs as the PACKAGE_ZJQS
        // package.
        return super.isSupportTrial() || isZjqs();
    }

    private void initSchoolSelector() {
        mIsFirstTimeToChooseSchool = isFirstTimeToChooseSchool();
        // The login view is shown at once unless this is the first school choice, in which case
        // the list stays in front.
        showLoginView(!mIsFirstTimeToChooseSchool);
        initAdapter();
        int lastSchoolIndex = getLastSchool();
        // getLastSchool falls back to 0, so with nothing stored the first school in the list is
        // named and chosen.
        if(lastSchoolIndex != -1){
            updateSchooleName(mSchoolList.get(lastSchoolIndex).getSchoolName());
        }
        // Passing true loads that school's URL and login fields before the user taps anything.
        chooseSchool(lastSchoolIndex, true);
        mChooseSchoolListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一项是头部，所以位置-1
                if (position > 0) {
                    clickSchool(position - 1);
                }
            }
        });
    }

    private void clickSchool(int position) {
        // mSchool must be set before turnToLogin, because turnToLogin reads its name.
        mSchool = mSchoolList.get(position);
        setLastSchool(position);
        turnToLogin(position);
        chooseSchool(position, true);
        // Only the first pick clears the ChooseSchool flag, so later launches open on the login
        // view.
        if (mIsFirstTimeToChooseSchool) {
        	changeChooseType();
        }
    }

    private void changeChooseType() {
        mIsFirstTimeToChooseSchool = false;
        GlobalCache.cacheBoolean("ChooseSchool", false);
    }

    @Override
    protected void updateSchooleName(String schoolName) {
        // For PACKAGE_ZJQS the argument is ignored and the name at the stored LastSchool index is
        // shown, so mSchoolList must be loaded before any call.
        super.updateSchooleName(isZjqs() ? mSchoolList.get(getLastSchool()).getSchoolName() : schoolName);
    }

    @Override
    protected boolean isLoginViewShow() {
        // Under PACKAGE_ZJQS this reports false whatever the base class says.
        return super.isLoginViewShow() && !isZjqs();
    }

    private void turnToLogin(int position) {
        // Hides the list and slides it out to the left while the login panel slides in from the
        // right; turnToChooseSchool plays the mirror image.
        mChooseSchoolContainer.setVisibility(View.GONE);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_out_left);
        mChooseSchoolContainer.startAnimation(animation2);
        mLoginContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_in_right);
        mLoginContainer.startAnimation(animation);
        updateSchooleName(mSchool.getSchoolName());
    }

    private int getLastSchool() {
        return GlobalCache.getInt("LastSchool", 0);
    }

    private List<School> mSchoolList;

    private void initAdapter() {
        // Positions in this list are the indexes stored under LastSchool and passed to
        // getZjjyLoginInfo.
        mSchoolList = SchoolUtil.getSchoolList(this, R.array.schools);
        SchoolChooseAdapter schoolAdapter = new SchoolChooseAdapter(this, mSchoolList);
        // The header shifts every list position by one, which the click listener undoes by
        // subtracting one.
        mChooseSchoolListview.addHeaderView(initHeadView());
        mChooseSchoolListview.setAdapter(schoolAdapter);
    }

    private View initHeadView() {
        return LayoutInflater.from(this).inflate(R.layout.select_school_head, null);
    }

    private void turnToChooseSchool() {
        mLoginContainer.setVisibility(View.GONE);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_out_right);
        mLoginContainer.startAnimation(animation2);
        mChooseSchoolContainer.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_in_left);
        mChooseSchoolContainer.startAnimation(animation);
    }

    private boolean isFirstTimeToChooseSchool() {
        // Unlike the other GlobalCache reads here, this one passes no default value.
        return GlobalCache.getBoolean("ChooseSchool");
    }

    @Override
    protected void chooseSchool(int position, boolean isSelectSchool) {
        if (isSelectSchool) {
            mSchool = mSchoolList.get(position);
            // Login info is looked up by list position, the same index then stored as LastSchool.
            School.UserLoginInfo loginInfo = mSchool.getZjjyLoginInfo(position);
            App.setCollegeUrl(loginInfo.getUrl());
            setNameAndPwd(loginInfo);
            setLastSchool(position);
        } else {
            // For an unselected choice the base class picks the school; the QSXT type then runs
            // the same user-name key lookup as the watcher once on the current text.
            super.chooseSchool(position, isSelectSchool);
            if (App.schoolType == App.SchoolType.QSXT) {
                Editable userNameEdit = mUserName.getText();
                // If getText returns null, no school name is updated.
                if (userNameEdit != null) {
                    String userName = userNameEdit.toString();
                    for (String key : QSXT_SCHOOL_NAME.keySet()) {
                        if (userName.contains(key)) {
                            updateSchooleName(QSXT_SCHOOL_NAME.get(key));
                            return;
                        }
                    }
                    updateSchooleName(mSchool.getSchoolName());
                }
            }
        }
    }

    private void setLastSchool(int pos) {
        GlobalCache.cacheInt("LastSchool", pos);
    }

}
