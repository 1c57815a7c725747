/*
 * Reads a response envelope that has no data part, and can turn it into a DataResponse.
 */
package com.syrovio.library.net.data;

import java.io.Serializable;

/**
 * The envelope without data, read for DataResponse&lt;Void&gt;.
 */
public class SimpleResponse implements Serializable {

    public String success;
    public String code;
    public String message;

    /**
     * Builds a raw DataResponse with success, code and message copied over; data and url stay null
     * and totalRow stays 0.
     */
    public DataResponse toDataResponse() {
        DataResponse dataResponse = new DataResponse();
        dataResponse.success = success;
        dataResponse.code = code;
        dataResponse.message = message;
        return dataResponse;
    }
}
