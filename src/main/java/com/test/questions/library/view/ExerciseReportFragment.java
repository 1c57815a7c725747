/*
 * Shows an exercise report as a vertical list of questions, filtered by comparing the user's
 * answer sheet with each question's correct answer. newInstance packs a position code, the answer
 * sheet and the question list into the fragment arguments. initData reads them into fields, styles
 * the RecyclerView and then calls refreshData. refreshData keeps the questions answered wrongly
 * (position 1), correctly (2) or left empty (3), or every question for any other position, and
 * gives them to a new ListErrorsAdapter. Questions and answer entries are paired by equal question
 * id and askId.
 */
package com.test.questions.library.view;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.library.base.BaseFragment;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.ViewUtils;
import com.syrovio.library.view.state.EmptyView;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.R;
import com.test.questions.library.adapter.ListErrorsAdapter;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 练习报告页
 */
public class ExerciseReportFragment extends BaseFragment {
    /**
     * List view that refreshData fills; it is looked up in initData, so refreshData must not run
     * before initData.
     */
    private RecyclerView mViewMusicTheory;
    /**
     * The user's answers, one entry per answered question, linked to a question through getAskId;
     * the whole list is also passed to the adapter.
     */
    private List<AnswerSheetModel> answerSheet;
    /**
     * Every question of the exercise, each carrying its type, options and correct answer, used
     * both for filtering and as the unfiltered list.
     */
    private List<QuestionAsksModel> questions;

    /**
     * Both lists are cast to Serializable, so the caller must pass Serializable list types such as
     * ArrayList or the cast throws ClassCastException. The position decides which subset
     * refreshData shows.
     */
    public static ExerciseReportFragment newInstance(List<AnswerSheetModel> answerSheet,
                                                     List<QuestionAsksModel> transformationBeans, int position) {
        ExerciseReportFragment itemResultAllFragments = new ExerciseReportFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_position", position);
        bundle.putSerializable("select_answer_card", (Serializable) answerSheet);
        bundle.putSerializable("select_question", (Serializable) transformationBeans);
        itemResultAllFragments.setArguments(bundle);
        return itemResultAllFragments;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The casts are unchecked; the arguments must have been set by newInstance, or
        // getArguments returns null and this line throws.
        answerSheet = (List<AnswerSheetModel>) getArguments().getSerializable("select_answer_card");
        questions = (List<QuestionAsksModel>) getArguments().getSerializable("select_question");

        mViewMusicTheory = (RecyclerView) findViewById(R.id.view_music_theory);
        mViewMusicTheory.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // Full-size params plus a 10dp left padding only; other sides stay at zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mViewMusicTheory.setPadding(ViewUtils.dip2pxInt(context, 10), 0, 0, 0);
        mViewMusicTheory.setLayoutParams(layoutParams);
        // Turning nested scrolling off lets the list scroll together with an enclosing scrolling
        // parent.
        mViewMusicTheory.setNestedScrollingEnabled(false);

        mViewMusicTheory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Runs last because it reads both lists and the RecyclerView set above.
        refreshData();
    }


    /**
     * 刷新页面数据
     */
    public void refreshData() {
        // A new adapter is built on every call and replaces the one currently attached at the end
        // of the method.
        ListErrorsAdapter profitAdapter = new ListErrorsAdapter();
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage(getString(R.string.empty_data_tips));
        profitAdapter.setEmptyView(emptyView);
        List<QuestionAsksModel> cursor = new ArrayList<>();
        // Wrong answers. A question with several matching answer entries is checked once per
        // entry, so it can be added more than once.
        if (getArguments().getInt("select_position") == 1) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus()) ||
                        questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId()) &&
                                !ListUtils.isEmpty(answerSheet.get(j).getAnswer().getIndexs())) {
                            // The comparison is element by element and order-sensitive: answered
                            // [1, 2] against correct [1, 2] matches, while [2, 1] counts as wrong.
                            // Entries with no chosen index are skipped here and counted as
                            // unanswered under position 3.
                            boolean resultCompare = Arrays.equals(answerSheet.get(j).getAnswer().getIndexs().toArray(new Integer[0]),
                                    questions.get(i).getRightAnswer().getIndexs().toArray(new Integer[0]));
                            if (!resultCompare) {
                                cursor.add(questions.get(i));
                            }
                        }
                    }

                } else if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId())
                                && !ListUtils.isEmpty(answerSheet.get(j).getAnswer().getBlanks())) {
                            // Blanks are matched to the question's options by getNum, and the texts
                            // of every pair with equal numbers must match. If no number matches,
                            // the result stays false.
                            List<AnswerSheetModel.AnswerBean.OptsBean> resultDate = answerSheet.get(j).getAnswer().getBlanks();
                            boolean resultCompare = false;
                            boolean blankWrong = false;
                            List<QuestionAsksModel.OptsBean> correctAnswer = questions.get(i).getOpts();
                            for (int k = 0; k < correctAnswer.size(); k++) {
                                for (int l = 0; l < resultDate.size(); l++) {
                                    if (resultDate.get(l).getNum() == correctAnswer.get(k).getNum()) {
                                        resultCompare = resultDate.get(l).getText().equals(correctAnswer.get(k).getText());
                                        blankWrong = blankWrong || !resultCompare;
                                    }
                                }
                            }
                            // resultCompare keeps only the last matched pair, so blankWrong is
                            // what catches an earlier mismatch. Example: options 1 "A" and 2 "B",
                            // blanks 1 "A" and 2 "C": the second pair sets blankWrong, so the
                            // question is listed as wrong. Texts must be exactly equal, including
                            // case.
                            if (!resultCompare || blankWrong) {
                                cursor.add(questions.get(i));
                            }

                        }
                    }

                } else if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    // These written and composed types have no index or blank answer to compare;
                    // the sheet's getRight flag decides, and any value other than 1 counts as
                    // wrong.
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId()) &&
                                answerSheet.get(j).getRight() != 1) {
                            cursor.add(questions.get(i));
                        }
                    }
                }
            }

        }else if (getArguments().getInt("select_position") == 2){
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.radio.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.multi.getStatus()) ||
                        questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.judge.getStatus())) {
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId()) &&
                                !ListUtils.isEmpty(answerSheet.get(j).getAnswer().getIndexs())) {
                            boolean resultCompare = Arrays.equals(answerSheet.get(j).getAnswer().getIndexs().toArray(new Integer[0]),
                                    questions.get(i).getRightAnswer().getIndexs().toArray(new Integer[0]));
                            if (resultCompare) {
                                cursor.add(questions.get(i));
                            }
                        }
                    }

                } else if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId())
                                && !ListUtils.isEmpty(answerSheet.get(j).getAnswer().getBlanks())) {
                            List<AnswerSheetModel.AnswerBean.OptsBean> resultDate = answerSheet.get(j).getAnswer().getBlanks();
                            boolean resultCompare = false;
                            boolean blankWrong = false;
                            List<QuestionAsksModel.OptsBean> correctAnswer = questions.get(i).getOpts();
                            for (int k = 0; k < correctAnswer.size(); k++) {
                                for (int l = 0; l < resultDate.size(); l++) {
                                    if (resultDate.get(l).getNum() == correctAnswer.get(k).getNum()) {
                                        resultCompare = resultDate.get(l).getText().equals(correctAnswer.get(k).getText());
                                        blankWrong = blankWrong || !resultCompare;
                                    }
                                }
                            }
                            // A blank question counts as correct only if at least one blank number
                            // matched an option and no matched pair differed; blanks whose numbers
                            // match no option are ignored.
                            if (resultCompare && !blankWrong) {
                                cursor.add(questions.get(i));
                            }

                        }
                    }

                } else if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                        || questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    for (int j = 0; j < answerSheet.size(); j++) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId()) &&
                                answerSheet.get(j).getRight() == 1) {
                            cursor.add(questions.get(i));
                        }
                    }

                }
            }
        }else if (getArguments().getInt("select_position") == 3){
            for (int j = 0; j < answerSheet.size(); j++) {
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId())
                                && ListUtils.isEmpty(answerSheet.get(j).getAnswer().getBlanks())) {
                            cursor.add(questions.get(i));
                        }
                    } else if (!questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                            && !questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                            && !questions.get(i).getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                        if (questions.get(i).getId().equals(answerSheet.get(j).getAskId()) &&
                                ListUtils.isEmpty(answerSheet.get(j).getAnswer().getIndexs())) {
                            cursor.add(questions.get(i));
                        }
                    }
                }
            }
        }
        // The adapter always gets the full answer sheet, whatever subset of questions is shown.
        profitAdapter.setAnswer(answerSheet);
        if (getArguments().getInt("select_position") == 2
                || getArguments().getInt("select_position") == 1
                || getArguments().getInt("select_position") == 3) {
            // For positions 1 to 3 the filtered list is shown even when empty, in which case the
            // adapter holds the empty view set above; any other position shows every question
            // unfiltered.
            profitAdapter.setNewData(cursor);
        } else {
            profitAdapter.setNewData(questions);
        }

        mViewMusicTheory.setAdapter(profitAdapter);
    }

    @Override
    public int getViewLayout() {
        return R.layout.recycler_view_show;
    }
}
