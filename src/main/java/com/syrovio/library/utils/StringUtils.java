package com.syrovio.library.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * 姓名: 2 to 20 Chinese characters or letters.
     */
    private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z·]{2,20}$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 去掉HTML标签和实体, e.g. "&lt;p&gt;a&amp;nbsp;b&lt;/p&gt;" gives "a b".
     */
    public static String delHTMLTag(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }
        String text = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
        return text.trim();
    }

    /**
     * The digits of the text, e.g. "班级号: 12 34" gives "1234".
     */
    public static String getNum(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }

    public static boolean isJSONArrayJson(String str) {
        if (isBlank(str) || !str.trim().startsWith("[")) {
            return false;
        }
        try {
            new JSONArray(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    public static boolean isUrl(String url) {
        return !isBlank(url) && URL.matcher(url.trim()).matches();
    }

    /**
     * 中国大陆手机号: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isRegisterUserName(String name) {
        return name != null && USER_NAME.matcher(name).matches();
    }

    public static String joinStr(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        return TextUtils.join(separator, list);
    }

    /**
     * Splits and drops empty parts, e.g. "a,,b" gives [a, b].
     */
    public static List<String> splitToList(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        for (String s : str.split(Pattern.quote(separator))) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }
}
