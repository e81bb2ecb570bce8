/*
 * Runs sign-in and code activation as worker tasks, saves the activation flag in the user cache
 * and reports each outcome as a numbered message through BaseLogic. Only one instance is kept, so
 * activation info fetched during login is reused by a later activateCode call. activateCode
 * fetches that info itself when login has not filled it.
 */
package elearning.base.login.logic;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.framework.logic.BaseLogic;
import elearning.base.login.active.ActivateInfo;
import elearning.base.login.active.ActivateInfoManager;
import elearning.base.util.cache.GlobalCache;
import elearning.base.util.cache.UserReqCache;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;
import elearning.data.EventManager;

public class LoginControler extends BaseLogic implements ILoginControler {
    private static LoginControler mLoginControler = null;
    private Context mContext;
    private ActivateInfo activateInfo = null;
    private ActivateInfoManager activateInfoManager = null;


    private LoginControler(Context context) {
        mContext = context;
        activateInfoManager = new ActivateInfoManager(mContext);

    }

    /**
     * Only the first caller's context is kept; once the instance exists, later contexts are
     * ignored.
     */
    public synchronized static LoginControler getInstance(Context context) {
        if (mLoginControler == null) {
            mLoginControler = new LoginControler(context);
        }
        return mLoginControler;
    }

    public void login(final String id, final String pwd) {

        ThreadProvider.getInstance().scheduleTask("login", new WorkerTask() {

            @Override
            public void run() {
                // Success is judged by reading App.user after setUser, not by the value returned
                // from the network.
                App.setUser(mContext, App.getUserManager(mContext).getFromNetwork(id, pwd));

                if (App.user == null) {
                    sendEmptyMessage(0);
                } else {
                    App.qyffId = EventManager.getInstance().getQyffId();
                    // QSXT schools skip the activation check and are marked activated at once.
                    // Other schools send 1 or 3, depending on the check.
                    if (App.schoolType == App.SchoolType.QSXT) {
                        saveIsActivated(true);
                        LoginControler.this.sendEmptyMessage(1);
                    } else {
                        activateInfo = activateInfoManager.getActivateInfo();
                        String[] result = activateInfoManager.checkActivateInfo(activateInfo);
                        // Only the exact spellings "true" and "True" count here, whereas
                        // activateCode accepts any casing.
                        if (result != null && result[0] != null && ("true".equals(result[0]) || "True".equals(result[0]))) {
                            saveIsActivated(true);
                            LoginControler.this.sendEmptyMessage(1);
                        } else {
                            saveIsActivated(false);
                            LoginControler.this.sendEmptyMessage(3);
                        }
                    }
                }

            }
        });
    }

    public void activateCode(final String code) {
        ThreadProvider.getInstance().scheduleTask("activate", new WorkerTask() {

            @Override
            public void run() {
                // Reuses the info cached by an earlier login. The new code is written into that
                // same object, so a later check carries it too.
                if (activateInfo == null) {
                    activateInfo = activateInfoManager.getActivateInfo();
                }
                activateInfo.ActivateCode = code;
                String[] result = activateInfoManager.checkActivateInfo(activateInfo);

                // A null result sends 4. A true result sends 5, and false sends 2 with result[1]
                // as the payload, so the array must then hold at least two entries.
                if (result == null) {
                    sendEmptyMessage(4);
                } else {
                    if (result[0] != null && result[0].equalsIgnoreCase("true")) {
                        saveIsActivated(true);
                        App.qyffId = EventManager.getInstance().getQyffId();
                        sendEmptyMessage(5);
                    } else {
                        saveIsActivated(false);
                        sendMessage(2, result[1]);
                    }
                }
            }
        });
    }

    private void saveIsActivated(boolean isActived) {
        UserReqCache.putBoolean("ELearning", "isActivated", isActived);
    }

    public void setChooseSchoolState() {
        GlobalCache.cacheBoolean("ChooseSchool", false);
    }

}
