/*
 * Shows one homework's questions as pages in a ViewFlipper inside a ScrollView, with a SeekBar and
 * a page label that track the current question. Horizontal flings and seek-bar drags both change
 * the question. They go through loadQuestion, which records the index and asks the hosting
 * HomeworkActivity's controller to load content or answers depending on MODE. The seek bar's
 * listener then flips the container to the child whose id equals the question index.
 * totalQuestionNum must be set from HomeworkActivity.homework through resetSeekBar or asynSeekBar
 * before the page label and seek bar range are meaningful.
 */
package elearning.base.course.homework.base.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.util.ToastUtil;

import java.util.HashMap;

public class ViewFlipperAbstract extends RelativeLayout 
    implements GestureDetector.OnGestureListener, View.OnTouchListener {

    public Context context;

    private HomeworkActivity homeworkActivity;

    public ScrollView scrollView;

    public ViewFlipper container;

    public TextView pageNumber;

    public SeekBar seekBar;

    public GestureDetector detector;

    /**
     * False while the user drags the seek bar thumb, so progress changes only update the label; it
     * is set back to true when the drag ends.
     */
    private boolean isShowQuestionRealTime = true;

    //总题目数
    public int totalQuestionNum;

    //当前进度
    public static int currentProcess = 0;

    public HashMap<Integer, BaseQuestionView> questionViewMap = new HashMap<Integer, BaseQuestionView>();

    /**
     * Zero-based question index set only by loadQuestion; onFling reads it to pick the next or
     * previous question. It is matched against child ids, not child positions.
     */
    public int displayedChildIndex = 0;

    /**
     * Read by loadQuestion: 1 loads answers, any other value loads content.
     */
    public int MODE;

    public ViewFlipper getContainer() {
        return container;
    }

    public ViewFlipperAbstract(Context context) {
        super(context);
        this.context = context;
        // The cast means this view can only be built with a HomeworkActivity as its context; any
        // other context throws ClassCastException.
        homeworkActivity = (HomeworkActivity) context;
        detector = new GestureDetector(context, this);

        LayoutInflater.from(context).inflate(R.layout.homework_container_view, this);
        scrollView = (ScrollView) findViewById(R.id.homework_scrollview);
        container = (ViewFlipper) findViewById(R.id.homework_container);
        pageNumber = (TextView) findViewById(R.id.homework_number);
        seekBar = (SeekBar) findViewById(R.id.homework_seekbar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the drag ends, the question is loaded first and the flipper then jumps to
                // the child whose id matches the final progress.
                loadQuestion(seekBar.getProgress());
                container.setDisplayedChild(getPositionInMap(seekBar.getProgress()));
                // The label is one-based: progress 4 with 10 questions reads "5/10页".
                pageNumber.setText((seekBar.getProgress() + 1) + "/" + totalQuestionNum + "页");
                isShowQuestionRealTime = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isShowQuestionRealTime = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from onFling and setSeekBar also arrive here, and
                // this line is what actually flips the container for them.
                if (isShowQuestionRealTime) {
                    container.setDisplayedChild(getPositionInMap(progress));
                }
                pageNumber.setText((progress + 1) + "/" + totalQuestionNum + "页");
            }
        });
    }

    
    public void setMODE(int mode) {
        this.MODE = mode;
    }

    /**
     * Children are identified by an id equal to their question index, found by a linear search; if
     * no child has that id, position 0 is returned and the first child is shown.
     */
    protected int getPositionInMap(int progress) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getId() == progress) {
                return i;
            }
        }
        return 0;
    }

    /*
     * 
     * 
     * OnGestureListener.
     * 
     * 
     */

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // A fling counts only if its horizontal travel exceeds 100 px and is larger than its
        // vertical travel; a swipe leftward (start x greater than end x) moves forward.
        boolean result = false;
        float x = Math.abs(e1.getX() - e2.getX());
        float y = Math.abs(e1.getY() - e2.getY());
        int idx = displayedChildIndex;
        if (e1.getX() - e2.getX() > 100 && x > y) {
            // On the last question nothing changes except a toast; note that scrollTo here scrolls
            // this layout, not scrollView.
            if (idx == totalQuestionNum - 1) {
                container.stopFlipping();
                scrollTo(0, 0);
                ToastUtil.toast(context, "已经是最后一页咯");
            } else {
                container
                        .setInAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_left_in));
                container.setOutAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.homework_left_out));
                // Order matters: loadQuestion updates displayedChildIndex before setProgress fires
                // onProgressChanged, which performs the flip. Example: idx 3 of 10 loads question
                // 4 and shows "5/10页".
                loadQuestion(idx + 1);
                scrollView.scrollTo(0, 0);
                seekBar.setProgress(idx + 1);
                pageNumber.setText((idx + 2) + "/" + totalQuestionNum + "页");
                result = true;
            }
        } else if (e1.getX() - e2.getX() < -100 && x > y) {
            if (idx == 0) {
                container.stopFlipping();
                ToastUtil.toast(context, "这是第一页哦");
            } else {
                container
                        .setInAnimation(AnimationUtils.loadAnimation(context, R.anim.homework_right_in));
                container.setOutAnimation(AnimationUtils.loadAnimation(context,
                        R.anim.homework_right_out));
                // Going back from idx 3 loads question 2; the label uses idx itself, giving
                // "3/10页", since the new one-based number equals the old zero-based index.
                loadQuestion(idx - 1);
                scrollView.scrollTo(0, 0);
                seekBar.setProgress(idx - 1);
                pageNumber.setText((idx) + "/" + totalQuestionNum + "页");
                result = true;
            }
        }
        return result;
    }

    private void loadQuestion(int displayedChildIdx) {
        displayedChildIndex = displayedChildIdx;
        // 模式 1 为查看答案
        if (MODE == 1) {
            homeworkActivity.controller.loadHomeworkAnswer();
        } else {
            homeworkActivity.controller.loadHomeworkContent();
        }
    }

    /*
     * 
     * 
     * OnTouchListener.
     * 
     * 
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every event reaches the detector before normal dispatch, so flings are seen even when
        // they start over child views; the detector's result does not change dispatch.
        detector.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Stops the parent from intercepting the gesture so the detector receives the whole fling.
        getParent().requestDisallowInterceptTouchEvent(true);
        return detector.onTouchEvent(e);
    }


    public void resetSeekBar() {
        BaseHomework homework = HomeworkActivity.homework;
        // With no content or no questions, the count falls back to 1, so the seek bar has max 0
        // and the label reads "1/1页" for the failed-load state.
        if (homework.content != null && homework.content.questions != null) {
            totalQuestionNum = homework.content.questions.length;
            setSeekBar(0);
        } else {
            // 如果内容为空则，先显示。【作业加载失败】
            totalQuestionNum = 1;
            setSeekBar(0);

        }
    }
    
    public void asynSeekBar(int des) {
        BaseHomework homework = HomeworkActivity.homework;
        // Uses the answer's question count once answers are loaded, otherwise the content's.
        totalQuestionNum = homework.answer == null ? homework.content.questions.length:homework.answer.questions.length;
        setSeekBar(des);
    }

    public void setSeekBar(int des) {
        // The seek bar range is zero-based, 0 to totalQuestionNum - 1, and des is a zero-based
        // question index.
        seekBar.setMax(totalQuestionNum - 1);
        seekBar.setProgress(des);
        pageNumber.setText((des + 1) + "/" + totalQuestionNum + "页");
    }
}
