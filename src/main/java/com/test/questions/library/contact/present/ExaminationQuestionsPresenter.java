/*
 * Turns exam and homework screen actions into form or JSON POST requests through OkGo and reports
 * each outcome back to the view held in mView. Every request is tagged with this presenter and
 * bypasses the cache. Most calls show the loading view in onStart and hide it before forwarding a
 * success or an error. Loading a record flattens the asks of every part into one list for the
 * view. Submitting one answer starts in singleSubmitExam, may first upload a recorded file through
 * uploadVoideImg, and, when a request is made, ends in singleSubmitAnswer, which shapes the JSON
 * by question type.
 */
package com.test.questions.library.contact.present;

import android.text.TextUtils;

import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.ListUtils;
import com.syrovio.library.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.contact.present.contacts.ExaminationQuestionsContact;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.ArtListInfoModel;
import com.test.questions.library.model.ExamQuestionNewListModel;
import com.test.questions.library.model.ExamQuestionSuiteAskModel;
import com.test.questions.library.model.QuestionAsksModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView comes from BasePresenter through the constructor, and each callback below reports through
 * it, so one view instance receives the results of all requests this presenter starts.
 */
public class ExaminationQuestionsPresenter extends BasePresenter<ExaminationQuestionsContact.View> implements ExaminationQuestionsContact.Presenter {

    public ExaminationQuestionsPresenter(ExaminationQuestionsContact.View view) {
        super(view);
    }

    /**
     * Loads a submitted practice record for a scene type and scene item, adding the logged-in
     * user's id from LoginUserInfo as stuId. On success the asks of all parts are copied into one
     * flat list in part order, and parts whose ask list is empty are skipped. For example, parts
     * holding 2, 0 and 3 asks give a list of 5, with the second part contributing nothing. The
     * view gets both the full model and the flat list.
     */
    @Override
    public void examQueryById(String senceType, String senceItemId) {
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("https://api.questionbank.example/bag/stu/practice/common/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("senceType", senceType)
                .params("senceItemId", senceItemId)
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
                        mView.oHindingView();
                        List<QuestionAsksModel> examQuestionAsksList = new ArrayList<>();
                        // A successful response must carry data with a suite and a parts list,
                        // since these are read here without null checks.
                        for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                            if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())) {
                                for (int j = 0; j < response.body().data.getSuiteAsk().getParts().get(i).getAsks().size(); j++) {
                                    examQuestionAsksList.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                                }
                            }

                        }
                        // The flat list is built before this call, so the view receives the record
                        // and its asks together in one callback.
                        mView.onexamQueryByIdSuccessView(response.body().data, examQuestionAsksList);

                    }


                    // Hiding the loading view before reporting the error keeps the indicator from
                    // staying on screen after a failed request.
                    @Override
                    public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Same flattening as examQueryById, but for a homework record identified by homework id and
     * suite id, with no student id sent. It reports through the same onexamQueryByIdSuccessView
     * callback, so the view handles practice and homework records in one place.
     */
    @Override
    public void homeworkQueryById(String homeworkId, String suiteId) {
        OkGo.<DataResponse<ExamQuestionNewListModel>>post("https://api.questionbank.example/bag/stu/practice/homework/submitRecordDetail")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", homeworkId)
                .params("suiteId", suiteId)
                .execute(new JsonCallback<DataResponse<ExamQuestionNewListModel>>() {


                    @Override
                    public void onStart(Request<DataResponse<ExamQuestionNewListModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<ExamQuestionNewListModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        List<QuestionAsksModel> examQuestionAsksList = new ArrayList<>();
                        for (int i = 0; i < response.body().data.getSuiteAsk().getParts().size(); i++) {
                            if (!ListUtils.isEmpty(response.body().data.getSuiteAsk().getParts().get(i).getAsks())) {
                                for (int j = 0; j < response.body().data.getSuiteAsk().getParts().get(i).getAsks().size(); j++) {
                                    examQuestionAsksList.add(response.body().data.getSuiteAsk().getParts().get(i).getAsks().get(j));
                                }
                            }

                        }
                        mView.onexamQueryByIdSuccessView(response.body().data, examQuestionAsksList);

                    }


                    @Override
                    public void onFailed(Response<DataResponse<ExamQuestionNewListModel>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Sends a question id with the user's remarks as form params. The response body is typed as a
     * list, but on success only the completion signal reaches the view.
     */
    @Override
    public void saveQuestionError(String id, String remarks) {
        OkGo.<DataResponse<List<ArtListInfoModel>>>post("https://api.questionbank.example/bag/stu/practice/saveQuestionError")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("questionId", id)
                .params("remarks", remarks)
                .execute(new JsonCallback<DataResponse<List<ArtListInfoModel>>>() {
                    @Override
                    public void onStart(Request<DataResponse<List<ArtListInfoModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ArtListInfoModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onsaveQuestionErrorSuccessView();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ArtListInfoModel>>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Asks whether the given ask is already collected and forwards the Boolean from the response.
     * This call never shows the loading view, so neither callback hides it.
     */
    @Override
    public void booleanCollect(String id) {
        OkGo.<DataResponse<Boolean>>post("https://api.questionbank.example/bag/stu/collect/booleanCollect")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("askId", id)
                .execute(new JsonCallback<DataResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.onIsCollectAskSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String msg) {
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Adds an ask to the collection. Unlike the form-param calls, the ask id, its tag id and the
     * submit id go as a raw JSON body. Success reports true to onCollectAskSuccess, while
     * removeCollect reports false, so the view can set its collected state from either call.
     */
    @Override
    public void addCollectAsk(long submitId, QuestionAsksModel questionsAnalysisModel) {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request still goes out with the
        // keys added before the failure.
        try {
            jsonObject.put("askId", questionsAnalysisModel.getId());
            jsonObject.put("tagId", questionsAnalysisModel.getTagId());
            jsonObject.put("submitId", submitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf on the JSONObject yields its JSON text, which becomes the UTF-8 request
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonObject));


        OkGo.<DataResponse<String>>post("https://api.questionbank.example/bag/stu/collect/addCollectAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCollectAskSuccess(true);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Removes an ask from the collection by ask id and reports false to onCollectAskSuccess, the
     * counterpart of addCollectAsk.
     */
    @Override
    public void removeCollect(String askId) {
        OkGo.<DataResponse<Boolean>>post("https://api.questionbank.example/bag/stu/collect/removeCollectAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("askId", askId)
                .execute(new JsonCallback<DataResponse<Boolean>>() {
                    @Override
                    public void onStart(Request<DataResponse<Boolean>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Boolean>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onCollectAskSuccess(false);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Chooses how one answer is submitted. The time argument is passed along to the helpers with
     * the other values.
     */
    @Override
    public void singleSubmitExam(List<AnswerSheetModel> answerSheet, long submitId, QuestionAsksModel examQuestionAsksModel, String id, List<Integer> num, boolean isSubmit, boolean isAnswerRight, double time) {
        // A data type of "100" marks an answer that carries a file or image, as the inline note
        // says. For a "100" question whose type is none of the four checked below, neither branch
        // runs, so no request is made and the view gets no callback.
        if (!TextUtils.isEmpty(examQuestionAsksModel.getDataType()) && examQuestionAsksModel.getDataType().equals("100")) {//需要上图片或者文件
            // For the singing type, id is treated as a local file path that may need uploading
            // before the answer can be sent.
            if (examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {//唱谱
                uploadVoideImg(id, answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
            } else if (examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                    || examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                    || examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {//听写创作
                singleSubmitAnswer(id, answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
            }
        } else {
            singleSubmitAnswer(id, answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
        }
    }


    /**
     * Builds the JSON for one answer cell and posts it. The id string holds the answer,
     * comma-separated when there are several. The body always has submitId and askId, gets an "id"
     * when the answer sheet already holds an entry for this ask, and gets an "answer" object
     * shaped by question type. The server's answer sheet entry for the cell is returned to the
     * view.
     */
    private void singleSubmitAnswer(String id, List<AnswerSheetModel> answerSheet, long submitId, QuestionAsksModel examQuestionAsksModel, List<Integer> num, boolean isSubmit, boolean isAnswerRight, double time) {
        List<String> answerList = new ArrayList<>();
        // An empty id leaves the list empty, a value with commas is split by
        // StringUtils.splitToList, and anything else becomes a one-item list. For example, "0,2"
        // gives ["0","2"].
        if (!TextUtils.isEmpty(id)) {
            if (id.contains(",")) {
                answerList = StringUtils.splitToList(id, ",");
            } else {
                answerList.add(id);
            }
        }
        // The array form is what the JSONArray constructor takes below, so the answers go out as a
        // JSON array of strings.
        String answerId[] = answerList.toArray(new String[0]);
        JSONObject jsonObject = new JSONObject();
        try {
            // Finds the existing sheet entry for this ask so the server can tell which cell is
            // being answered. If several entries match, each put overwrites the last and the final
            // match wins. With no match the body carries no "id" key.
            if (!ListUtils.isEmpty(answerSheet)) {
                for (int i = 0; i < answerSheet.size(); i++) {
                    if (!TextUtils.isEmpty(answerSheet.get(i).getAskId()) && answerSheet.get(i).getAskId().equals(examQuestionAsksModel.getId())) {
                        jsonObject.put("id", answerSheet.get(i).getId());
                    }
                }
            }

            jsonObject.put("submitId", submitId);
            jsonObject.put("askId", examQuestionAsksModel.getId());
            JSONObject answerObject = new JSONObject();
            // File-based answers are sent as type "sub" with a "sub" object, which stays empty for
            // the write and composition types.
            if (!TextUtils.isEmpty(examQuestionAsksModel.getDataType()) && examQuestionAsksModel.getDataType().equals("100")) {
                answerObject.put("type", "sub");
                JSONObject subObject = new JSONObject();
                // The loop writes the same "mds" key on every pass, so the last entry decides the
                // value. A path of "null" gives ["null"] and so an empty mds array. An empty path
                // leaves the list empty, the loop never runs, and sub has no mds key.
                if (examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())) {
                    for (int i = 0; i < answerList.size(); i++) {
                        if (answerList.get(i) == null || answerList.get(i).equals("null")) {
                            subObject.put("mds", new JSONArray());
                        } else {
                            subObject.put("mds", new JSONArray(answerId));
                        }
                    }
                } else if (examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                        || examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                        || examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())) {
                    // For the write and composition types, the client-side correctness flag goes
                    // on the top-level object as 1 or 0, not inside the answer.
                    if (isAnswerRight) {
                        jsonObject.put("right", 1);
                    } else {
                        jsonObject.put("right", 0);
                    }
                }
                answerObject.put("sub", subObject);
                jsonObject.put("answer", answerObject);
            } else if (examQuestionAsksModel.getType().equals(QuestionConstants.QuestionTypeStatus.blank.getStatus())) {
                answerObject.put("type", examQuestionAsksModel.getType());
                JSONArray blanksArray = new JSONArray();
                for (int i = 0; i < answerList.size(); i++) {
                    if (answerList.get(i) != null) {
                        if (!answerList.get(i).equals("null")) {
                            JSONObject answerObject1 = new JSONObject();
                            answerObject1.put("num", num.get(i));
                            answerObject1.put("text", answerList.get(i));
                            // Putting at the current length appends, so blanks keep the order of
                            // answerList.
                            blanksArray.put(blanksArray.length(), answerObject1);
                        } else {
                            JSONObject answerObject1 = new JSONObject();
                            answerObject1.put("num", num.get(i));
                            answerObject1.put("text", "");
                            blanksArray.put(blanksArray.length(), answerObject1);
                        }
                    }
                }
                answerObject.put("blanks", blanksArray);
                jsonObject.put("answer", answerObject);
            } else {
                answerObject.put("type", examQuestionAsksModel.getRightAnswer().getType());
                answerObject.put("indexs", new JSONArray(answerId));
                jsonObject.put("answer", answerObject);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(jsonObject));


        OkGo.<DataResponse<AnswerSheetModel>>post("https://api.questionbank.example/bag/stu/practice/common/submitAnswerCell")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(body)
                .execute(new JsonCallback<DataResponse<AnswerSheetModel>>() {
                    // This request does not show the loading view at start.
                    @Override
                    public void onStart(Request<DataResponse<AnswerSheetModel>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AnswerSheetModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // isSubmit is handed back unchanged with the server's entry, so the
                        // caller's flag survives the asynchronous round trip.
                        mView.onSingleSubmitSuccessView(response.body().data, isSubmit);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<AnswerSheetModel>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }


    /**
     * Uploads the recorded answer when filePoint names an existing local file, then submits the
     * uploaded file's URL in place of the path. Any other value, including empty, "null" or a path
     * with no file, is submitted unchanged, and singleSubmitAnswer then turns it into an empty or
     * filled mds array.
     */
    private void uploadVoideImg(String filePoint, List<AnswerSheetModel> answerSheet, long submitId, QuestionAsksModel examQuestionAsksModel, List<Integer> num, boolean isSubmit, boolean isAnswerRight, double time) {
        if (!TextUtils.isEmpty(filePoint) && !"null".equals(filePoint)) {
            File file = new File(filePoint);
            if (file.exists()) {
                // The file's own name is given as the upload name, so two files with the same name
                // in different folders are uploaded under that same name.
                OBSManager.uploadPoint(filePoint, new File(filePoint).getName(), new IObsUploadListener() {
                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onProgress(int progress) {


                    }

                    @Override
                    public void onSuccess(String fileUrl) {
                        // An empty URL from the uploader ends the flow here: nothing is submitted
                        // and the view gets no callback. A non-empty URL is passed through
                        // EncodingUtils.toURLSpace before it becomes the answer text.
                        if (!TextUtils.isEmpty(fileUrl)) {
                            singleSubmitAnswer(EncodingUtils.toURLSpace(fileUrl), answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
                        }
                    }

                    // A failed upload submits nothing and reports the error to the view.
                    @Override
                    public void onFailed(String error) {
                        // The uploader gives only a message, so the error code passed to the view
                        // is empty.
                        mView.errorView("", error);
                    }
                });
            } else {
                singleSubmitAnswer(filePoint, answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
            }
        } else {
            singleSubmitAnswer(filePoint, answerSheet, submitId, examQuestionAsksModel, num, isSubmit, isAnswerRight, time);
        }

    }


    /**
     * Closes a practice record by submit id once its answers are in. Success goes to
     * onSubmitSuccess, the same callback submitHomework uses.
     */
    @Override
    public void submitPaper(long id) {
        OkGo.<DataResponse<Object>>post("https://api.questionbank.example/bag/stu/practice/common/submitPaper")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("submitId", id)
                .execute(new JsonCallback<DataResponse<Object>>() {
                    @Override
                    public void onStart(Request<DataResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Object>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onSubmitSuccess();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Object>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }

    /**
     * Reports study minutes without any view interaction. Both success and failure are ignored, so
     * the screen never waits on this call or shows its errors.
     */
    @Override
    public void learningMinute(long minute) {
        OkGo.<DataResponse<String>>post("https://api.questionbank.example/bag/stu/report/putLearningMinute")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("minute", minute)
                .execute(new JsonCallback<DataResponse<String>>() {
                    @Override
                    public void onStart(Request<DataResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String msg) {
                    }
                });
    }

    /**
     * Hands in a homework record with its submit id and reports success through the same
     * onSubmitSuccess callback as submitPaper.
     */
    @Override
    public void submitHomework(String homeworkId, long submitId) {
        OkGo.<DataResponse<Object>>post("https://api.questionbank.example/bag/stu/practice/homework/submitHomework")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("homeworkId", homeworkId)
                .params("submitId", submitId)
                .execute(new JsonCallback<DataResponse<Object>>() {
                    @Override
                    public void onStart(Request<DataResponse<Object>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<Object>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        mView.onSubmitSuccess();
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Object>> response, String errorCode, String msg) {
                        mView.oHindingView();
                        mView.errorView(errorCode, msg);
                    }
                });
    }
}
