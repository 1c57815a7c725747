package com.syrovio.library.net.data;

import java.io.Serializable;

/**
 * 接口返回的通用信封: {"success":"true","code":"...","message":"...","data":...,"totalRow":n}.
 * JsonConvert reads the fields directly and stamps url with the request URL.
 */
public class DataResponse<T> implements Serializable {

    /**
     * "true" on success; anything else is a business error carrying code and message.
     */
    public String success;
    public String code;
    public String message;
    public T data;
    /**
     * Total number of rows of a paged list.
     */
    public int totalRow;
    public String url;
}
