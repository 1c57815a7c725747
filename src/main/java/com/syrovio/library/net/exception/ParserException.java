package com.syrovio.library.net.exception;

/**
 * 数据解析错误: the response body could not be read into the expected type.
 */
public class ParserException extends Exception {

    public ParserException() {
        super("Parse Error!");
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}
