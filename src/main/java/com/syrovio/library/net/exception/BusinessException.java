package com.syrovio.library.net.exception;

/**
 * 业务错误: the server answered, but success was not "true". Carries the server's code and message.
 */
public class BusinessException extends Exception {

    private final String code;

    public BusinessException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
