/*
 * Drives the error-question review screen: it sends its network calls and passes the results to an
 * ErrorExaminationContact.View. Each public method posts one request through OkGo. The callbacks
 * share one pattern: show the loading view on start, hide it on success or failure, then report
 * either the parsed body or the error code and message. Answer submission is the one multi-step
 * path. singleSubmitExam picks a route from the ask's data type and type, uploadVoideImg may first
 * upload a local file and swap its path for the returned URL, and singleSubmitAnswer builds the
 * JSON answer and posts it. learningMinute is the exception: it never touches the view.
 */
package com.sollenia.art.exam.contact.personPresent;

import android.text.TextUtils;

import com.syrovio.library.net.BasePresenter;
import com.syrovio.library.net.JsonCallback;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.service.IObsUploadListener;
import com.syrovio.library.service.OBSManager;
import com.syrovio.library.utils.EncodingUtils;
import com.syrovio.library.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sollenia.art.exam.contact.personPresent.contacts.ErrorExaminationContact;
import com.sollenia.art.exam.model.ErroerQuestionSuiteAskModel;
import com.test.questions.library.QuestionConstants;
import com.test.questions.library.model.AnswerSheetModel;
import com.test.questions.library.model.ArtListInfoModel;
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
 * Declares no fields of its own; every callback reaches the screen through mView, inherited from
 * BasePresenter.
 */
public class ErrorExaminationPresenter extends BasePresenter<ErrorExaminationContact.View> implements ErrorExaminationContact.Presenter {

    public ErrorExaminationPresenter(ErrorExaminationContact.View view) {
        super(view);
    }

    /**
     * Requests one page of error questions, sending pageNo and pageSize as form parameters.
     */
    @Override
    public void examQueryById(int pageNo, int pageSize) {
        // Every request in this class is tagged with this presenter and set to NO_CACHE, so each
        // call goes to the network and OkGo can group requests by this presenter as their tag.
        OkGo.<DataResponse<List<ErroerQuestionSuiteAskModel>>>post("http://api.exam-service.example/bag/stu/flawSweeper/pagedFlawSweeperAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("pageNo",pageNo)
                .params("pageSize",pageSize)
                .execute(new JsonCallback<DataResponse<List<ErroerQuestionSuiteAskModel>>>() {
                    // Shows the loading view before the request goes out; both outcomes below hide
                    // it again.
                    @Override
                    public void onStart(Request<DataResponse<List<ErroerQuestionSuiteAskModel>>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<List<ErroerQuestionSuiteAskModel>>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // Passes the page list and totalRow straight from the body; no check is
                        // made here that either is present.
                        mView.onexamQueryByIdSuccessView(response.body().data,response.body().totalRow);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<List<ErroerQuestionSuiteAskModel>>> response, String errorCode, String errorMessage) {
                        // Hides the loading view before reporting the error, so a failed request
                        // never leaves it showing.
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts the question id and free-text remarks as form parameters; success only notifies the
     * view, and the list in the response is never read.
     */
    @Override
    public void saveQuestionError(String questionId, String remarks) {
        OkGo.<DataResponse<List<ArtListInfoModel>>>post("http://api.exam-service.example/bag/stu/practice/saveQuestionError")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("questionId",questionId)
                .params("remarks",remarks)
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
                    public void onFailed(Response<DataResponse<List<ArtListInfoModel>>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Asks whether askId is already collected; the Boolean in the response data is handed to
     * onIsCollectAskSuccess as is.
     */
    @Override
    public void booleanCollect(String askId) {
        OkGo.<DataResponse<Boolean>>post("http://api.exam-service.example/bag/stu/collect/booleanCollect")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("askId",askId)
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
                        mView.onIsCollectAskSuccess(response.body().data);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Unlike the form-parameter calls, adding to the collection sends a JSON body with the model's
     * id as askId, its tag id and the submitId.
     */
    @Override
    public void addCollectAsk(long submitId, QuestionAsksModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("askId",model.getId());
            jsonObject.put("tagId",model.getTagId());
            jsonObject.put("submitId",submitId);
        } catch (JSONException e) {
            // If a put throws, the exception is only printed and the request below is still sent
            // with the keys added so far.
            e.printStackTrace();
        }
        // The body is the object's string form, sent as UTF-8 JSON through upRequestBody instead
        // of params.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(jsonObject));
        OkGo.<DataResponse<String>>post("http://api.exam-service.example/bag/stu/collect/addCollectAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody)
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
                        // Reports true, meaning the ask is now collected; removeCollect reports
                        // false through the same callback, so the view can track one collected
                        // state from either call.
                        mView.onCollectAskSuccess(true);
                    }

                    @Override
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Removes askId from the collection; the Boolean in the response is ignored, and success is
     * always reported to onCollectAskSuccess as false.
     */
    @Override
    public void removeCollect(String askId) {
        OkGo.<DataResponse<Boolean>>post("http://api.exam-service.example/bag/stu/collect/removeCollectAsk")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("askId",askId)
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
                    public void onFailed(Response<DataResponse<Boolean>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Routes one answer by the ask's data type and type. When getDataType() is "100" and the type
     * is listen_sing, the answer is treated as a possible local file path and goes through
     * uploadVoideImg. listen_write, melody_write and composition go straight to
     * singleSubmitAnswer, and any other type under that data type sends nothing. Every other data
     * type, including an empty or null one, is submitted directly.
     */
    @Override
    public void singleSubmitExam(long submitId, ErroerQuestionSuiteAskModel model, String answer,List<Integer> nums, boolean isSubmit, boolean isAnswerRight, double score) {
        if (!TextUtils.isEmpty(model.getAsk().getDataType()) && model.getAsk().getDataType().equals("100")){
            if(model.getAsk().getType().equals("listen_sing")){
                uploadVoideImg(answer,submitId,model,nums,isSubmit,isAnswerRight,score);
            }else if(model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                    ||model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                    ||model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())){
                singleSubmitAnswer(answer,submitId,model,nums,isSubmit,isAnswerRight,score);
            }
        }else {
            singleSubmitAnswer(answer,submitId,model,nums,isSubmit,isAnswerRight,score);
        }
    }

    /**
     * Builds the JSON answer for one ask and posts it as a single answer cell. The answer string
     * first becomes a list. An answer containing a comma is split by StringUtils.splitToList, any
     * other non-empty answer becomes a one-element list, and an empty or null answer gives an
     * empty list. For example, "B" gives ["B"].
     */
    private void singleSubmitAnswer(String answer, long submitId, ErroerQuestionSuiteAskModel model, List<Integer> nums, boolean isSubmit, boolean isAnswerRight, double score) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(answer)){
            if (answer.contains(",")){
                list = StringUtils.splitToList(answer, ",");
            } else {
                list.add(answer);
            }
        }
        // The same pieces as an array, so they can be wrapped in a JSONArray below.
        String[] checked  = list.toArray(new String[0]);

        JSONObject jsonObject = new JSONObject();
        try {
            // submitId and askId are always sent; the shape of the answer object depends on the
            // branch below.
            jsonObject.put("submitId",submitId);
            jsonObject.put("askId",model.getAsk().getId());
            JSONObject jsonObject1 = new JSONObject();
            // Under data type "100" the answer is {type:"sub", sub:{...}}. The inner object gets
            // an md array only for listen_sing. For the three written types it stays empty, and
            // correctness goes instead into a top-level right field.
            if (!TextUtils.isEmpty(model.getAsk().getDataType()) && model.getAsk().getDataType().equals("100")){
                jsonObject1.put("type","sub");
                JSONObject jsonObject2 = new JSONObject();

                if(model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_sing.getStatus())){
                    // When reached from uploadVoideImg's success, checked holds the encoded upload
                    // URL, or its pieces if the URL contained a comma.
                    jsonObject2.put("md",new JSONArray(checked));
                }else if(model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.listen_write.getStatus())
                        ||model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.melody_write.getStatus())
                        ||model.getAsk().getType().equals(QuestionConstants.QuestionTypeStatus.composition.getStatus())){
                    // isAnswerRight is decided by the caller; here it is only mapped to 1 or 0 on
                    // the outer object, not inside answer.
                    if (isAnswerRight){
                        jsonObject.put("right",1);
                    }else {
                        jsonObject.put("right",0);
                    }
                }
                jsonObject1.put("sub",jsonObject2);
                jsonObject.put("answer",jsonObject1);
            }else{
                // Blank-filling asks send their own type and a blanks array. Each piece of the
                // answer is paired with the number at the same index in nums, so nums must have at
                // least as many entries as there are pieces or get(i) throws.
                if (model.getAsk().getType().equals("blank")) {
                    jsonObject1.put("type",model.getAsk().getType());
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        // A null piece is skipped, so neither its num nor an entry is sent for it.
                        if (list.get(i) != null) {
                            // A piece spelled "null" stands for an unfilled blank: it is sent with
                            // empty text but keeps its num. If the pieces are "do", "null" and
                            // "mi" and nums is [1,2,3], blanks becomes
                            // [{num:1,text:"do"},{num:2,text:""},{num:3,text:"mi"}].
                            if (!list.get(i).equals("null")) {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("num", nums.get(i));
                                jsonObject2.put("text", list.get(i));
                                // Putting at index length() appends, which keeps blanks in answer
                                // order.
                                jsonArray.put(jsonArray.length(), jsonObject2);
                            } else {
                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("num", nums.get(i));
                                jsonObject2.put("text","");
                                jsonArray.put(jsonArray.length(), jsonObject2);
                            }
                        }
                    }
                    jsonObject1.put("blanks",jsonArray);
                    jsonObject.put("answer",jsonObject1);
                }else{
                    // All other asks send the type of the ask's right answer, with the pieces as
                    // indexs. For example, answer "B" gives indexs ["B"] next to that type.
                    jsonObject1.put("type",model.getAsk().getRightAnswer().getType());
                    jsonObject1.put("indexs", new JSONArray(checked));
                    jsonObject.put("answer",jsonObject1);
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the cell is still posted with the fields built so
            // far.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),String.valueOf(jsonObject));
        OkGo.<DataResponse<AnswerSheetModel>>post("http://api.exam-service.example/bag/stu/practice/common/submitAnswerCell")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .upRequestBody(requestBody)
                .execute(new JsonCallback<DataResponse<AnswerSheetModel>>() {
                    @Override
                    public void onStart(Request<DataResponse<AnswerSheetModel>, ? extends Request> request) {
                        super.onStart(request);
                        mView.onLoadingView();
                    }

                    @Override
                    public void onSuccess(Response<DataResponse<AnswerSheetModel>> response) {
                        super.onSuccess(response);
                        mView.oHindingView();
                        // isSubmit is never sent to the server; it is handed back to the view
                        // unchanged, together with the returned AnswerSheetModel.
                        mView.onSingleSubmitSuccessView(response.body().data,isSubmit);

                    }

                    @Override
                    public void onFailed(Response<DataResponse<AnswerSheetModel>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Treats the answer as a local file path. If the file exists, it is uploaded with
     * OBSManager.uploadPoint under its own file name. The answer is submitted only after a
     * non-empty result URL comes back, with that URL passed through EncodingUtils.toURLSpace in
     * place of the path. An empty answer, or a path with no file behind it, is submitted
     * unchanged. No loading view is shown during the upload.
     */
    private void uploadVoideImg(String answer, long submitId, ErroerQuestionSuiteAskModel model, List<Integer> nums, boolean isSubmit, boolean isAnswerRight, double score) {
        if (!TextUtils.isEmpty(answer)) {
            File file = new File(answer);
            if (file.exists()){
                OBSManager.uploadPoint(answer, file.getName(), new IObsUploadListener() {
                    // Upload start and progress are not reported to the view.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int pro) {

                    }

                    @Override
                    public void onSuccess(String resultUrl) {
                        // An empty URL ends the flow quietly: nothing is submitted and the view is
                        // not told.
                        if (!TextUtils.isEmpty(resultUrl)) {
                            singleSubmitAnswer(EncodingUtils.toURLSpace(resultUrl), submitId, model, nums, isSubmit, isAnswerRight, score);
                        }
                    }
                    @Override
                    public void onFailed(String message) {
                        // The listener supplies only a message, so the failure reaches the view
                        // with an empty error code; no answer is submitted.
                        mView.errorView("", message);
                    }
                });
            }else {
                singleSubmitAnswer(answer,submitId,model,nums,isSubmit,isAnswerRight,score);
            }
        } else {
            singleSubmitAnswer(answer,submitId,model,nums,isSubmit,isAnswerRight,score);
        }
    }

    /**
     * Posts only the submitId to submit the error-question exam; the response body is not read,
     * and success only calls onSubmitSuccess.
     */
    @Override
    public void submitPaper(long submitId) {
        OkGo.<DataResponse<Object>>post("http://api.exam-service.example/bag/stu/flawSweeper/submitFlawSweeperExam")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("submitId",submitId)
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
                    public void onFailed(Response<DataResponse<Object>> response, String errorCode, String errorMessage) {
                        mView.oHindingView();
                        mView.errorView(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Reports study minutes in the background. No loading view is shown, and both success and
     * failure are ignored, so the view never hears about this call.
     */
    @Override
    public void learningMinute(long minute) {
        OkGo.<DataResponse<String>>post("http://api.exam-service.example/bag/stu/report/putLearningMinute")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .params("minute",minute)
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
                    public void onFailed(Response<DataResponse<String>> response, String errorCode, String errorMessage) {

                    }
                });
    }

}
