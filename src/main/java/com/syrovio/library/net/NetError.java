/*
 * IOException whose int type, one of the eight constants below, decides the user-facing text that
 * getApiErrorMessage returns. JsonCallback shows that text when a NetError reaches its onError.
 */
package com.syrovio.library.net;

import java.io.IOException;

public class NetError extends IOException {

    public static final int ParseError = 0;
    public static final int NetworkError = 1;
    public static final int AuthError = 2;
    public static final int NoDataError = 3;

    public static final int BusinessError = 4;

    public static final int FormatError = 5;

    public static final int ParameterError = 6;
    public static final int OtherError = 7;

    /**
     * url is set only through setUrl; neither constructor fills it.
     */
    private String url;
    private int type;

    public NetError(Throwable e, int type) {
        super(e);
        this.type = type;
    }

    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }


    /**
     * NoDataError and BusinessError return the message given at construction, which for the
     * Throwable constructor is the cause's toString. AuthError, NetworkError, ParseError and
     * FormatError map to fixed texts. ParameterError, OtherError and any unknown type fall through
     * to the generic system-error text.
     */
    public String getApiErrorMessage() {
        switch (type) {
            case NoDataError:
            case BusinessError:
                return super.getMessage();
            case AuthError:
                return "用户token失效,请重新登陆";
            case NetworkError:
                return "网络繁忙,请检查网络后重试";
            case ParseError:
            case FormatError:
                return "数据异常,请稍候重试";
            case ParameterError:
            case OtherError:

            default:
                return "系统错误,请稍候重试";
        }

    }


    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NetError{" +
                "type=" + type +
                "} " + super.toString();
    }
}
