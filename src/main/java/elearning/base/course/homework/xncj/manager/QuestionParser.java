/*
 * Turns the JSON question groups of a quiz paper into one flat array of question objects.
 * parseQuestionGroups walks the groups in order, parseGroup maps each group's Type text to a type
 * constant, and parseQuestions builds the questions. For reading and cloze questions it recurses
 * once to build their sub-questions. The ids built here are the cache keys HomeworkCacheManager
 * uses, and the type constants are what it switches on.
 */
package elearning.base.course.homework.xncj.manager;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionParser {
    /**
     * The five type codes are stored in BaseQuestion.type and imported statically by
     * HomeworkCacheManager, so changing a value changes how cached answers and scores are handled.
     */
    public static final int QUESTION_TYPE_SINGLE = 1;
    public static final int QUESTION_TYPE_MULTI = 2;
    public static final int QUESTION_TYPE_YORN = 3;
    public static final int QUESTION_TYPE_CLOZE_FILLING = 4;
    public static final int QUESTION_TYPE_COMPREH = 5;

    public BaseQuestion[] parseQuestionGroups(JSONArray questionGroupArray) throws Exception {
        List<BaseQuestion> questions = new ArrayList<BaseQuestion>();
        for (int i = 0; i < questionGroupArray.length(); i++) {
            JSONObject group = questionGroupArray.getJSONObject(i);
            // Passing the count so far lets numbering run on across groups: a first group of 3
            // questions gets orders 1 to 3, then the next group starts at 3 and gives 4, 5 and so
            // on; a skipped group uses up no numbers.
            BaseQuestion[] result = parseGroup(group, questions.size());
            for (BaseQuestion sQuestion : result) {
                questions.add(sQuestion);
            }
        }
        return questions.toArray(new BaseQuestion[questions.size()]);
    }

    public BaseQuestion[] parseGroup(JSONObject group, int startOrder) throws Exception {
        String perfixId = group.getString("Sequence");
        String typeString = group.getString("Type");
        int questionType = 0;
        // The Type text is matched exactly against five fixed labels; any other label, even one
        // differing only in spacing, falls to the last branch.
        if ("阅读理解".equals(typeString)) {
            questionType = QUESTION_TYPE_COMPREH;
        } else if ("单选题".equals(typeString)) {
            questionType = QUESTION_TYPE_SINGLE;
        } else if ("多选题".equals(typeString)) {
            questionType = QUESTION_TYPE_MULTI;
        } else if ("判断题".equals(typeString)) {
            questionType = QUESTION_TYPE_YORN;
        } else if ("完形填空".equals(typeString)) {
            questionType = QUESTION_TYPE_CLOZE_FILLING;
        } else {
            // A kind this client cannot show gives no questions.
            return new BaseQuestion[0];
        }
        // Groups of a known type must carry a Questions array, or getJSONArray throws and the
        // whole parse fails.
        JSONArray questionArray = group.getJSONArray("Questions");
        return parseQuestions(startOrder, questionArray, questionType, perfixId);
    }

    public BaseQuestion[] parseQuestions(int startOrder, JSONArray questionArray, int questionType, String perfixId)
            throws Exception {
        BaseQuestion[] questions = new BaseQuestion[questionArray.length()];
        for (int i = 0; i < questions.length; i++) {
            JSONObject jsonQuestion = questionArray.getJSONObject(i);
            BaseQuestion question = null;
            // Both callers in this class pass one of the five codes, so each case sets question.
            switch (questionType) {
                case QUESTION_TYPE_SINGLE:
                    question = new BaseSingleQuestion();
                    question.name = "单选题";
                    ((BaseSingleQuestion) question).options = parseQuestionOptions(jsonQuestion
                            .getJSONArray("Options"));
                    break;
                case QUESTION_TYPE_MULTI:
                    question = new BaseMultiQuestion();
                    question.name = "多选题";
                    ((BaseMultiQuestion) question).options = parseQuestionOptions(jsonQuestion
                            .getJSONArray("Options"));
                    break;
                // True-or-false questions get no options; only single and multiple choice read an
                // Options array.
                case QUESTION_TYPE_YORN:
                    question = new BaseYornQuestion();
                    question.name = "判断题";
                    break;
                case QUESTION_TYPE_CLOZE_FILLING:
                    question = new BaseComprehendQuestion();
                    question.name = "完形填空";
                    break;
                case QUESTION_TYPE_COMPREH:
                    question = new BaseComprehendQuestion();
                    question.name = "阅读理解";
                    break;
            }
            // The id joins the group's prefix and the question's own Sequence, so group 2,
            // question 5 gives 2_5; sub-questions then take that as their prefix, giving 2_5_1.
            question.id = new StringBuilder(perfixId).append("_")
                    .append(ParserJSONUtil.getString("Sequence", jsonQuestion)).toString();
            question.score = ParserJSONUtil.getInt("Score", jsonQuestion);
            // order is one-based across the whole paper; sub-questions restart at 1 because the
            // recursive call passes 0.
            question.order = startOrder + i + 1;
            question.type = questionType;
            question.correctAnswer = ParserJSONUtil.getString("Answer", jsonQuestion);
            question.subject = ParserJSONUtil.getString("Topic", jsonQuestion);
            // Sub-questions are always parsed as single-choice, whatever the parent type, so each
            // needs its own Options array.
            if (question.type == QUESTION_TYPE_COMPREH || question.type == QUESTION_TYPE_CLOZE_FILLING) {
                ((BaseComprehendQuestion) question).questions = parseQuestions(0,
                        jsonQuestion.getJSONArray("SubQuestions"), QUESTION_TYPE_SINGLE, question.id);
            }
            questions[i] = question;
        }
        return questions;
    }

    private BaseQuestionOption[] parseQuestionOptions(JSONArray optionArray) throws Exception {
        BaseQuestionOption[] options;
        // A null array yields null options rather than an empty array.
        if (optionArray == null) {
            options = null;
        } else {
            options = new BaseQuestionOption[optionArray.length()];
            for (int i = 0; i < options.length; i++) {
                JSONObject jsonOption = optionArray.getJSONObject(i);
                BaseQuestionOption option = new BaseQuestionOption();
                option.label = ParserJSONUtil.getString("Label", jsonOption);
                option.text = ParserJSONUtil.getString("Content", jsonOption);
                options[i] = option;
            }
        }
        return options;
    }
}
