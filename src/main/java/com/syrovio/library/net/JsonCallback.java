/*
 * OkGo callback that parses the response body through JsonConvert and turns every failure into a
 * single onFailed call carrying an error-code string and a readable message. The target type comes
 * from a Class, from a Type, or else from the type argument of the anonymous subclass. Once
 * resolved, the type is cached.
 */
package com.syrovio.library.net;

import android.util.Log;

import com.syrovio.library.BaseApplication;
import com.syrovio.library.net.exception.BusinessException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    private Type type;
    private Class<T> clazz;

    public JsonCallback() {
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null) {
                return new JsonConvert<T>(clazz).convertResponse(response);
            }
            // Reads the type argument of a subclass such as new JsonCallback<DataResponse<Foo>>()
            // {}, which yields DataResponse<Foo>. The cast succeeds only if the superclass is
            // parameterized. The result is stored in type, so later responses skip this step.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new JsonConvert<T>(type).convertResponse(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<T> response) {
        super.onCacheSuccess(response);
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        // Holds the HTTP status as text, for example "404". The 404 check comes first, so it wins
        // over any exception type.
        String errorCode = "" + response.code();
        String msg = "";
        if (errorCode.equals("404")) {
            msg = "404 当前链接不存在";
        } else if (response.getException() instanceof SocketTimeoutException || response.getException() instanceof UnknownHostException) {
            msg = "网络繁忙,请检查网络后重试";
            Log.d("JsonCallback", msg);
        } else if (response.getException() instanceof SocketException) {
            msg = "服务器异常";
            Log.d("JsonCallback", msg);
        } else if (response.getException() instanceof NetError) {
            msg = "" + ((NetError) response.getException()).getApiErrorMessage();
            Log.e("JsonCallback", "" + response.getException());
        } else if (response.getException() instanceof BusinessException) {
            // 业务错误时以业务错误码代替HTTP状态码
            errorCode = ((BusinessException) response.getException()).getCode();
            // This business code is passed to the application's handleError, and the method
            // returns before onFailed, so subclasses never receive it.
            if ("loginOut400".equals(errorCode)) {
                BaseApplication.getInstance().handleError(errorCode);
                return;
            }
            msg = ((BusinessException) response.getException()).getMessage();
        } else {
            // Any other failure uses the HTTP reason phrase, and a null message is replaced by the
            // default text below.
            msg = response.message();
        }

        if (msg == null) {
            msg = "请求失败";
        }

        Log.d("@@@", msg);


        onFailed(response, errorCode, msg);
    }

    public abstract void onFailed(com.lzy.okgo.model.Response<T> response, String errCode, String errorMessage);


}
