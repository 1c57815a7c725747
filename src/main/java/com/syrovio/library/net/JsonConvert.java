/*
 * OkGo converter that turns an OkHttp response into the requested type. Plain strings and org.json
 * objects are read whole, and anything else is streamed through Gson. When the target is a
 * DataResponse, the parsed envelope is stamped with the request URL and rejected with a
 * BusinessException unless its success field reads "true", so callers receive only envelopes that
 * passed this check. The target type is resolved as in JsonCallback and cached in a field.
 */
package com.syrovio.library.net;

import com.syrovio.library.kit.GsonConvert;
import com.syrovio.library.net.data.DataResponse;
import com.syrovio.library.net.data.SimpleResponse;
import com.syrovio.library.net.exception.BusinessException;
import com.syrovio.library.net.exception.ParserException;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConvert<T> implements Converter<T> {

    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if (type == null) {
            if (clazz != null)
                return parseClass(response, clazz);
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        // Dispatches on the resolved type. Generic types such as DataResponse<Foo> go to
        // parseParameterizedType, plain classes go to parseClass, and any other Type form goes
        // straight to Gson in parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    /**
     * A missing body yields null. Every parsing exception is printed and rethrown wrapped in
     * ParserException, and the JsonReader is closed quietly in finally.
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        T data = null;
        JsonReader jsonReader = null;
        try {
            // String, JSONObject and JSONArray read the whole body with body.string(). Other
            // classes are streamed through Gson, and the response is closed afterwards.
            if (rawType == String.class) {
                //noinspection unchecked
                data = (T) body.string();
            } else if (rawType == JSONObject.class) {
                String json = body.string();
                //noinspection unchecked
                data = (T) new JSONObject(json);
            } else if (rawType == JSONArray.class) {
                //noinspection unchecked
                data = (T) new JSONArray(body.string());
            } else {
                Object o;
                jsonReader = new JsonReader(body.charStream());
                o = GsonConvert.fromJson(jsonReader, rawType);
                data = (T) o;
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParserException(e);
        } finally {
            try {
                if (jsonReader != null) {
                    jsonReader.close();
                }
            } catch (Exception e) {

            }

        }

        return data;
    }

    /**
     * Parses any other Type with Gson. The response is closed even when parsing throws, and
     * exceptions propagate unwrapped.
     */
    private T parseType(Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        T data = null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        try {
            Object dataResponse = GsonConvert.fromJson(jsonReader, type);
            data = (T) dataResponse;
        } finally {
            response.close();
        }
        return data;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        ResponseBody responseBody = response.body();
        if (responseBody == null) return null;
        Type rawType = type.getRawType();
        // Only the first type argument is examined, and it decides which of the two DataResponse
        // branches runs.
        Type typeArgument = type.getActualTypeArguments()[0];

        // Captured before the body is read so that handleDataResponse can stamp the envelope with
        // its URL.
        String url = response.request().url().toString();

        JsonReader jsonReader = null;
        if (rawType == DataResponse.class) {
            // DataResponse<Void> is parsed as SimpleResponse and converted with toDataResponse. A
            // null parse result raises ParserException.
            if (typeArgument == Void.class) {

                jsonReader = new JsonReader(responseBody.charStream());
                SimpleResponse dataResponse;
                try {
                    dataResponse = (SimpleResponse) GsonConvert.fromJson(jsonReader, SimpleResponse.class);
                } finally {
                    response.close();
                }
                if (dataResponse == null)
                    throw new ParserException();
                else {
                    return (T) handleDataResponse(dataResponse.toDataResponse(), url);
                }
            } else {
                jsonReader = new JsonReader(responseBody.charStream());
                DataResponse dataResponse;
                try {
                    // Any other DataResponse<X> is parsed with the full generic type so that its
                    // data gets type X. A null result is rejected inside handleDataResponse.
                    dataResponse = (DataResponse) GsonConvert.fromJson(jsonReader, type);
                } finally {
                    response.close();
                }
                return (T) handleDataResponse(dataResponse, url);
            }

        } else {
            T data = null;
            jsonReader = new JsonReader(responseBody.charStream());
            try {
                data = (T) GsonConvert.fromJson(jsonReader, type);
            } finally {
                response.close();
            }
            return data;
        }

    }

    /**
     * Throws a BusinessException carrying the envelope's message and code when success is not
     * exactly the string "true", including when it is null. Otherwise it returns the same envelope
     * with url set.
     */
    private T handleDataResponse(DataResponse dataResponse, String url) throws Exception {
        if (dataResponse == null) {
            throw new ParserException("Data Error!");
        }
        dataResponse.url = url;
        String errorCode = dataResponse.code;
        String msg = dataResponse.message;
        //success不为true表示业务错误
        if (!("true".equals(dataResponse.success))) {
            throw new BusinessException(msg, errorCode);
        }

        return (T) dataResponse;

    }
}
