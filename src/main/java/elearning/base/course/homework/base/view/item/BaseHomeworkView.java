/*
 * A homework list item showing title, scores, an availability message and a transient status tip.
 * Every UI update is posted through handler, so the refresh and tip methods may be called from
 * worker threads. bindData keeps already-loaded content and answers when a new homework object is
 * bound, except for the ZSDX school type. showHomeworkAnswer loads answers asynchronously, or
 * content when no answer manager exists, and opens HomeworkActivity on success. Data reaches
 * HomeworkActivity through its static fields.
 */
package elearning.base.course.homework.base.view.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.util.DateUtil;
import elearning.base.util.asyn.AsynCallback;

import java.util.Date;

public abstract class BaseHomeworkView extends RelativeLayout implements View.OnClickListener {

    /**
     * Milliseconds a status tip stays visible before it is cleared.
     */
    public static final int DELAY = 1000;
    public BaseHomework homework;
    public HomeworkDataComponent datacComponent;
    
    public TextView titleTv, tokenScoreTv, totalScoreTv,
            availableTv;
    private TextView tipsTv;
    /**
     * Handler() binds to the looper of the constructing thread, so these views must be built on
     * the UI thread for posted updates to touch views safely.
     */
    public Handler handler = new Handler();

    
 
    public BaseHomeworkView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.homeworkview, this);
        titleTv = (TextView) findViewById(R.id.homeworkview_title);
        tokenScoreTv = (TextView) findViewById(R.id.homeworkview_tokenscore);
        totalScoreTv = (TextView) findViewById(R.id.homeworkview_totalscore);
        tipsTv = (TextView) findViewById(R.id.homeworkview_tips);
        // Tips are limited to half the screen width.
        tipsTv.setMaxWidth(App.screenWidth / 2);
        availableTv =  (TextView) findViewById(R.id.homeworkview_available);
        setOnClickListener(this);
    }

    public void bindData(BaseHomework homework, HomeworkDataComponent dataComponent) {
        // When rebinding, previously loaded content and answer are copied onto the new object so a
        // refreshed list does not drop them.
        if (this.homework != null && App.schoolType!=App.SchoolType.ZSDX) {
            homework.content = this.homework.content;
            homework.answer = this.homework.answer;
        }
        this.homework = homework;
        this.datacComponent = dataComponent;
        refershState();
    }
    
    public void refershState() {
        // Posted so callers on background threads can trigger a refresh.
        handler.post(new Runnable() {
            @Override
            public void run() {
                titleTv.setText(getHomeworkTitle());

                // A total score of 0 is treated as unscored and both score labels are blanked.
                if (homework.totalScore == 0) {
                    totalScoreTv.setText("");
                    tokenScoreTv.setText("");
                } else {
                    totalScoreTv.setText("总分：" + homework.totalScore + "分");
                    tokenScoreTv.setText("得分：" + homework.tokenScore);
                }
                setAvailableTips();
            }
        });
    }

    public void setAvailableTips() {
        // If either time is 0, there is no availability window and availableTv keeps its current
        // text.
        if (homework.startTime == 0 || homework.endTime == 0) {
        } else {
            // Times are compared in epoch milliseconds: a start after now shows "尚未开始", an end
            // before now shows "已过期".
            long currentDateLong = new Date().getTime();
            if (homework.startTime > currentDateLong) { // 尚未开始
                availableTv.setText("尚未开始");
            } else if (homework.endTime < currentDateLong) {// 已超过截止时间
                availableTv.setText("已过期");
            } else {// 在时间内
                availableTv.setText(getAvailableMsg());
            }
        }
    }

    protected String getHomeworkTitle() {
        return homework.title;
    }

    protected String getAvailableMsg() {
        return "截止时间" + DateUtil.getDateTimeFromMillis(homework.endTime);
    }

    public final void updateTips(final String tips, long delay) {
        // Posts run in order, so a tip posted with delay 0 followed by null with DELAY shows the
        // message for one second and then clears it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsTv.setText(tips == null ? "":tips);
            }
        }, delay);
    }

    public final void showHomeworkAnswer() {
        // The callback is created once and reused on later clicks.
        if (answerCallback == null) {
            answerCallback = new AsynCallback(homework.id,handler) {

                @Override
                public void doUI(int what, Object obj, Bundle data) {
                    // what 0 means nothing was loaded and 1 means success; both clear the tip
                    // after DELAY, and success also opens the homework screen.
                    switch (what) {
                        case 0:
                            updateTips("加载失败",0);
                            updateTips(null,DELAY);
                            break;
                        case 1:
                            updateTips("加载成功",0);
                            updateTips(null,DELAY);
                            showHomeworkActivity();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void doThread() {
                    updateTips("正在加载答案...",0);
                    BaseHomeworkAnswerManager manager = datacComponent.getHomeworkAnswerManager(homework.id);
                    // Without an answer manager, content is reloaded local-first and success
                    // depends on that result being non-null.
                    if(manager==null){
                        homework.content = datacComponent.getHomeworkContentManager(homework.id).getDataLocalPriority(null);
                        sendMessage(homework.content==null?0:1);
                    }else{
                        homework.answer = manager.getDataLocalPriority(null);
                        sendMessage(homework.answer==null?0:1);
                    }
                }
            };
        }
        answerCallback.run();
    }
    private AsynCallback answerCallback;
    

    public final void showHomeworkActivity() {
        // Opens only when HomeworkActivity holds no homework; the static fields are set before the
        // activity starts so it can read them, and taps while one is loaded do nothing.
        if( HomeworkActivity.homework==null){
            HomeworkActivity.dataComponent = datacComponent;
            HomeworkActivity.homework = homework;
            Intent intent = new Intent();
            intent.setClass(getContext(), HomeworkActivity.class);
            getContext().startActivity(intent);
        }
    }
}
