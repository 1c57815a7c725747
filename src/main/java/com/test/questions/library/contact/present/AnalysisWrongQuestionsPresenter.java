/*
 * Loads submitted papers and single-question analysis for the review screen and reports each
 * outcome through the View contract. examQueryById picks an endpoint by scene type, shows a
 * loading state on start, flattens the questions of every part into one list, then hides loading
 * and passes the paper and list to the view. unitAskStc fetches one question's analysis and hands
 * it back together with the model the caller passed in. Every request is tagged with this
 * presenter, the tag OkGo uses to group requests for cancellation.
 */
package com.test.questions.library.contact.present;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.utils.ListUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.test.questions.library.contact.NetConstants;
import com.test.questions.library.contact.present.contacts.AnalysisWrongQuestionsContact;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.model.QuestionAsksModel;
import com.test.questions.library.model.SingQuestionAnalysisModel;

import java.util.ArrayList;
import java.util.List;

public class AnalysisWrongQuestionsPresenter extends BasePresenter<AnalysisWrongQuestionsContact.View> implements AnalysisWrongQuestionsContact.Presenter {

    public AnalysisWrongQuestionsPresenter(AnalysisWrongQuestionsContact.View mView) {
        super(mView);
    }

    @Override
    public void examQueryById(String type, String id, String suiteAskId) {
        // Only the exact string "homework" selects the homework lookup keyed by homeworkId and
        // suiteId; any other type goes to the common lookup.
        if (type.equals("homework")){
            OkGo.<DataResponse<ExamQuestionNewListModel>>post(NetConstants.EXAM_HOMEWORK_QUERY_URL)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)      //不然缓存
                    .params("homeworkId", id)
                    .params("suiteId",suiteAskId)
                    .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {
                        @Override
                        public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                            super.onStart(request);
                            mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                            super.onSuccess(response);
                            List<QuestionAsksModel> listWorkAnswer = new ArrayList<>();
                            // Collects asks from every part in part order, skipping parts whose
                            // asks ListUtils.isEmpty rejects, e.g. parts with 3, 0 and 2 asks give
                            // a list of 5.
                            for (int i=0;i<response.body().data.getSuiteAsk().getParts().size();i++){
                                if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())){
                                    for (int m=0;m<response.body().data.getSuiteAsk().getParts().get(i).getAsks().size();m++){
                                        listWorkAnswer.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(m));
                                    }
                                }
                            }
                            // Loading is hidden before the result is delivered, and onFailed hides
                            // it too, so the loading state is cleared on both outcomes.
                            mView.oHindingView();
                            mView.onexamQueryByIdSuccessView(response.body().data, listWorkAnswer);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String code, String message) {
                            mView.oHindingView();
                            mView.errorView(code,message);
                        }
                    });
        }else{
            // Sends the type as senceType and the id as senceItemId, plus the logged-in user's id
            // as stuId; suiteAskId is not sent on this path.
            OkGo.<DataResponse<ExamQuestionNewListModel>>post(NetConstants.EXAM_QUERY_URL)
                    .tag(this)
                    .cacheMode(CacheMode.NO_CACHE)      //不然缓存
                    .params("senceType", type)
                    .params("senceItemId", id)
                    .params("stuId", LoginUserInfo.getInstance().getUserId())
                    .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {
                        @Override
                        public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                            super.onStart(request);
                            mView.onLoadingView();
                        }

                        @Override
                        public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                            super.onSuccess(response);
                            List<QuestionAsksModel> listWorkAnswer = new ArrayList<>();
                            // Same flattening as the homework branch; keep both in step when the
                            // model's parts or asks change.
                            for (int i=0;i<response.body().data.getSuiteAsk().getParts().size();i++){
                                if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())){
                                    for (int m=0;m<response.body().data.getSuiteAsk().getParts().get(i).getAsks().size();m++){
                                        listWorkAnswer.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(m));
                                    }
                                }
                            }
                            mView.oHindingView();
                            mView.onexamQueryByIdSuccessView(response.body().data, listWorkAnswer);
                        }

                        @Override
                        public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String code, String message) {
                            mView.oHindingView();
                            mView.errorView(code,message);
                        }
                    });
        }
    }
    @Override
    public void unitAskStc(String questionId, QuestionAsksModel model) {
        OkGo.<DataResponse<SingQuestionAnalysisModel>>post(NetConstants.UNIT_ASK_STC_URL)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)      //不然缓存
                .params("id", questionId)
                .execute(new JsonCallback<DataResponse<SingQuestionAnalysisModel>>() {
                    // Unlike examQueryById, no loading view is shown for this request, so none is
                    // hidden later.
                    @Override
                    public void onStart(Request<DataResponse<SingQuestionAnalysisModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<SingQuestionAnalysisModel>> response) {
                        super.onSuccess(response);
                        // The caller's model is passed back unchanged so the view can attach the
                        // analysis to the question that asked for it.
                        mView.onSingleQuestionAnalysisSuccessView(response.body().data, model);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<SingQuestionAnalysisModel>> response, String code, String message) {
                        // Failures report the server code and message through the same errorView
                        // used by the paper lookup.
                        mView.errorView(code,message);
                    }
                });
    }
}
