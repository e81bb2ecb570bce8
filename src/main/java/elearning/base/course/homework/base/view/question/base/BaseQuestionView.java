/*
 * Builds the vertical layout for one homework question: a header with number, score and name, then
 * the subject, then options and an answer section that subclasses fill in. init calls these in
 * that order. Plain HTML text goes into a placeholder TextView and is handed to the shared
 * HtmlRelolver as a task, whose Handler writes the resolved text back into that view. Subjects
 * containing images are loaded straight into a WebView. Subclasses use the helpers to add radio
 * choices that store studentAnswer in the question and persist it through the cache manager, and
 * to format labels and answer texts.
 */
package elearning.base.course.homework.base.view.question.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.view.webview.WebViewSetting;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.manager.TextSizeMng;
import elearning.base.course.homework.base.manager.image.HtmlRelolver;
import elearning.base.course.homework.base.manager.image.HtmlRelolverEntity;
import elearning.base.course.homework.base.manager.image.HtmlReloverAction;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.component.HtmlTextView;
import elearning.base.util.LetterNumeralUtil;

import java.io.UnsupportedEncodingException;

public abstract class BaseQuestionView extends LinearLayout {

    public enum LabelStyle {
        PONIT, BRACHET;
        // PONIT:标签+.
        // BRACHET：标签+()
    }

    /**
     * Shared with subclasses; addChoice writes studentAnswer into it and save passes it to the
     * cache manager.
     */
    public BaseQuestion question;

    public HomeworkActivity context;
    public HomeworkDataComponent dataComponent;
    public BaseHomeworkCacheManager cacheManager;

    public boolean showAnswer;

    public BaseQuestionView(HomeworkActivity context, BaseQuestion question,
            BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context);

        this.context = context;
        this.question = question;
        // Read from HomeworkActivity's static field once, at construction, so this view keeps
        // whatever component was set at that moment.
        this.dataComponent = HomeworkActivity.dataComponent;
        this.cacheManager = cacheManager;
        this.showAnswer = showAnswer;

        setOrientation(LinearLayout.VERTICAL);
        setPadding(10, 10, 10, 10);
    }

    /**
     * The constructor does not call this, so the view stays empty until a caller runs it. Each
     * part is appended to this layout in call order, so the header is on top and the answer
     * section, added only when showAnswer is set, comes last.
     */
    public void init() {
        showQuestionNumber();
        showSubject();
        showOption();

        if (showAnswer)
            showAnswer();
    }

    public void showQuestionNumber() {
        String order;
        if (question.order == 0) {
            order = null;
        } else {
            order = question.order + ".";
        }

        String score;
        if (question.score == 0) {
            score = null;
        } else {
            score = question.score + "分 ";
        }

        String name;
        if ("".equals(question.name)) {
            name = null;
        } else {
            name = question.name;
        }

        // Empty parts collapse through addSpace: order 0, score 0 and name "" give " [] ", while
        // order 3 and score 5 put " 3. " before the bracket and " 5分  " inside it.
        String showNumberTxt = addSpace(order) + " [" + addSpace(score) + addSpace(name) + "] ";

        showTextView(showNumberTxt, null, TextViewStyle.NORMAL);
    }

    public void showSubject() {
        // subject must not be null, because contains runs before the emptiness check; an empty
        // subject without an image adds no view at all.
        if (question.subject.contains("<img")) {
            HtmlReloverAction action = dataComponent.getHtmlReloverAction();
            showSubject(action, question.subject);
        } else {
            if (!TextUtils.isEmpty(question.subject))
                showHtml(question.subject, showTextView(null, null, TextViewStyle.NORMAL));
        }
    }

    /**
     * The page's relative resources resolve against the action's host, which is passed as the base
     * URL; the text zoom follows TextSizeMng so WebView text matches the TextView sizes.
     */
    private void showSubject(HtmlReloverAction action, String subject) {
        String html = action.getHtml(subject);
        WebView webView = new WebView(getContext());

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setTextZoom(TextSizeMng.getZoom());

        WebViewSetting.set(webView);
        webView.loadDataWithBaseURL(action.getHost(),
                html, "text/html", "UTF-8", webView.getOriginalUrl());
        addView(webView);
    }

    public void showOption() {
        // 子类实现
    }

    public void showAnswer() {
        // 子类实现
    }

    /**
     * null gives "", anything else gets one space on each side.
     */
    private String addSpace(String s) {
        return (s == null) ? "" : " " + s + " ";
    }

    /**
     * The task carries the raw HTML, a Handler that writes the result into textView, and a single
     * line height for the resolver. A long press opens the same HTML in a dialog WebView instead.
     */
    public void showHtml(final String html, final TextView textView) {
        HtmlRelolver.getInstance(getContext()).addTask(
                new HtmlRelolverEntity(html, getCallBackHandler(textView),
                        dataComponent.getHtmlReloverAction(),
                        getTextViewHeight(textView)));
        textView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                showContentInWebView(html);
                return true;
            }
        });
    }

    protected void showContentInWebView(String html) {
        String html_new = dataComponent.getHtmlReloverAction().getHtml(html);
        // Resolves the HTML through the same action as the subject and shows it in a dialog that
        // closes when the user touches outside it.
        final WebView contentView = new WebView(context);

        WebViewSetting.set(contentView);

        contentView.loadDataWithBaseURL(dataComponent.getHtmlReloverAction().getHost(), html_new,
                "text/html", "utf-8", null);

        final Dialog contentDlg = new Dialog(context, R.style.selectorDialog);
        contentDlg.setContentView(contentView);
        contentDlg.show();
        contentDlg.setCanceledOnTouchOutside(true);

        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams params = contentDlg.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth(); // 宽度设置为屏幕
        params.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
        params.alpha = 0.8f; // 设置本身透明度，0是完全透明，1为不透明
        contentDlg.getWindow().setAttributes(params); // 设置生效
    }

    /**
     * Returns one line's height: the ceiling of descent minus ascent for a Paint set to the size
     * App.getSize returns for the view's text size plus one.
     */
    private int getTextViewHeight(TextView textView) {
        int textHeight = App.getSize((int) textView.getTextSize() + 1);
        Paint paint = new Paint();
        paint.setTextSize(textHeight);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private Handler getCallBackHandler(final TextView textView) {
        // The no-argument Handler is tied to the looper of the thread calling showHtml. If msg.obj
        // is not a CharSequence, the cast throws, the exception is caught and printed, and the
        // text stays unchanged.
        return new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                try {
                    CharSequence str = (CharSequence) msg.obj;
                    textView.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * With a null cacheManager nothing is persisted, and answers live only on the question object.
     */
    public void save() {
        if (cacheManager != null)
            cacheManager.save(question);
    }

    /**
     * Adds a radio button to the group, checked when the value is the student's answer; choosing it
     * keeps the value as the answer. With the answer shown it is fixed.
     */
    protected RadioButton addChoice(RadioGroup group, final String value) {
        RadioButton button = new RadioButton(getContext());
        setTextViewStyle(button, TextViewStyle.NORMAL);
        // Choices can be changed only while the answer is hidden.
        button.setEnabled(!showAnswer);
        // Checked once in the group, so that the group unchecks it when another is chosen.
        group.addView(button);
        button.setChecked(value.equals(question.studentAnswer));
        // The listener is attached after setChecked, so restoring the stored answer does not
        // trigger save. Uncheck events are ignored because the newly checked button records the
        // answer itself.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    question.studentAnswer = value;
                    save();
                }
            }
        });
        return button;
    }

    public TextView showTextView(String content, LinearLayout linearLayout,
            TextViewStyle style) {
        // null content shows as empty text, and a null layout means the view is added to this
        // question view.
        content = content == null ? "" : content;

        HtmlTextView txt = new HtmlTextView(getContext());
        txt = (HtmlTextView) setTextViewStyle(txt, style);
        txt.setText(content);

        linearLayout = linearLayout == null ? this : linearLayout;
        linearLayout.addView(txt, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        // Returned so callers can fill the view later, as showSubject does through showHtml.
        return txt;
    }

    public TextView setTextViewStyle(TextView textView, TextViewStyle style) {
        if (textView == null) {
            return null;
        } else {
            style = style == null ? TextViewStyle.NORMAL : style;

            textView.setTextSize(getFontSize());
            textView.setTextColor(style.color);
            // Puts the loading placeholder in the view; showTextView overwrites it at once, but
            // addChoice leaves it as the button's text.
            textView.setText(R.string.tip_loading_html);
            return textView;
        }
    }

    private static int getFontSize() {
        return TextSizeMng.getSize();
    }

    public String getLabel(int i) {
        return LetterNumeralUtil.numeralToLetter(i, false);
    }

    /**
     * labelStyle must not be null, since a switch on a null enum throws. PONIT turns label L into
     * "L. " and BRACHET turns it into "(L)".
     */
    public String getLabel(int i, LabelStyle labelStyle) {
        String label = getLabel(i);
        try {
            label = new String(label.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        switch (labelStyle) {
        case PONIT:
            label += ". ";
            break;
        case BRACHET:
            label = "(" + label + ")";
            break;
        default:
            break;
        }
        return label;
    }

    public String getLowercaseLabel(int i) {
        // Same conversion as getLabel but with the flag set to true, always followed by ". ".
        return LetterNumeralUtil.numeralToLetter(i, true) + ". ";
    }

    public String getSelectedAnswerTxt(String selectedAnswer) {
        // Returns "" once the homework is completed at any school other than JLDX, so no selection
        // line is shown then.
        if (needSelectedAnswer()) {
            return "";
        } else {
            if (selectedAnswer == null || selectedAnswer.equals("")) {
                selectedAnswer = "未选择";
            }
            // The prefix is added only if it is not already there, so "B" becomes "你选择的答案：B" and
            // passing that result in again returns it unchanged.
            if (!selectedAnswer.contains("你选择的答案")) {
                selectedAnswer = "你选择的答案：" + selectedAnswer;
            }
            return selectedAnswer;
        }

    }

    // 作业已完成且学校不是JLDX时为true
    protected Boolean needSelectedAnswer() {
        Boolean needSelectedAnswer = false;

        if (HomeworkActivity.homework.hasCompleted()) {
            if (App.schoolType == App.SchoolType.JLDX) {
                needSelectedAnswer = false;
            } else {
                needSelectedAnswer = true;
            }
        } else {
            needSelectedAnswer = false;
        }
        return needSelectedAnswer;
    }

    public String getAnswerTxt(String answer) {
        // A null or empty answer yields "", so callers get no "正确答案：" line for questions without
        // an answer.
        if (answer == null || answer.equals("")) {
            answer = "";
        } else {
            answer = "正确答案：" + answer;
        }

        return answer;
    }

    public String getAnswerTipsTxt(String answerTips) {
        // Same rule as getAnswerTxt: null or empty tips give "", anything else gets the "解题思路："
        // prefix.
        if (answerTips == null || answerTips.equals("")) {
            answerTips = "";
        } else {
            answerTips = "解题思路：" + answerTips;
        }

        return answerTips;
    }

    /**
     * Each style carries the text colour that setTextViewStyle applies; NORMAL is black and LABEL
     * is red.
     */
    public enum TextViewStyle {
        NORMAL(Color.BLACK), LABEL(Color.RED);

        public int color;

        private TextViewStyle(int color) {
            this.color = color;
        }
    }

    /**
     * Empty default that subclasses can override to handle activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // == 空实现 ==
    }
}
