package com.syrovio.library.kit;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具
 */
public class Codec {

    /**
     * MD5 摘要 (passwords are sent as the lower-case hex MD5 of what the user typed).
     */
    public static class MD5 {

        public static String getMD5Str(String str) {
            if (str == null) {
                return null;
            }
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder(digest.length * 2);
                for (byte b : digest) {
                    sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 将信息编码 (plain Base64 of the UTF-8 text, without line breaks; it hides nothing). Null stays null.
     */
    public static String encodeInfo(String info) {
        if (info == null) {
            return null;
        }
        return Base64.encodeToString(info.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
