/*
 * Converts Chinese text to pinyin with pinyin4j, offering three whole-string conversions, a
 * first-letter helper and an ASCII-letter test. Each conversion method builds its own
 * HanyuPinyinOutputFormat on every call, so the methods share no state and can be called in any
 * order. Where a character has several readings, the first reading the library returns is always
 * used. Characters that are not converted are copied through unchanged.
 */
package com.syrovio.library.kit.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {

    /**
     * 判断首字符是不是英文字母
     */
    public static boolean testABC(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        char c = str.charAt(0);
        // Only ASCII letters count. A full-width or accented letter, or a leading space, gives
        // false, and so do null and empty input.
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
            return true;
        }
        return false;
    }

    /**
     * Trims the input first and turns null into an empty result. Every char above 128 is sent to
     * the library except the value 65106, which is copied like ASCII. Non-Chinese chars above 128
     * therefore reach the library, and when it returns null the char itself is kept.
     */
    public static String cn2Spell(String chinese) {
        if (chinese == null) {
            chinese = "";
        }
        chinese = chinese.trim();
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128 && arr[i] != 65106) {
                try {
                    // For example, "中a" gives "zhong" followed by "a". WITHOUT_TONE drops the
                    // tone, and the way ü is written is left at the format's default because no
                    // VCharType is set here.
                    String[] spell = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    pybf.append(spell != null ? spell[0] : String.valueOf(arr[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString();
    }

    /**
     * 获取汉字串拼音首字母，英文字符不变
     *
     * @param chinese 汉字串
     * @return 汉语拼音首字母
     */
    public static String getPinYinHeadChar(String chinese) {
        String pinyinName = "";
        if (chinese == null) {
            chinese = "";
        }
        chinese = chinese.trim();
        // Only the first character of the trimmed string is used, however long the string is. For
        // example, "  北京" gives "B" and "abc" gives "A". The no-format overload is enough here
        // because only the first letter of the reading is kept.
        if (chinese.length() > 0) {
            char first = chinese.charAt(0);
            String[] firstSpell = PinyinHelper.toHanyuPinyinStringArray(first);
            if (firstSpell != null) {
                pinyinName += firstSpell[0].charAt(0);
            } else {
                pinyinName += first;
            }
        }
        // Upper-casing covers both branches, so a first char that is a Latin letter is upper-cased
        // too. Null or empty input returns "".
        return pinyinName.toUpperCase();
    }

    /**
     * 将字符串转换成拼音
     */
    public static String getPinYin(String src) {
        if (src == null) {
            src = "";
        }
        char[] t1 = src.toCharArray();
        String[] t2 = new String[t1.length];

        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat(); //设置拼音以什么形式显示
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE); //设置拼音中的字母为大写或是小写
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE); //决定拼音中的是否带声调（1,2,3,4）
        t3.setVCharType(HanyuPinyinVCharType.WITH_V); //决定拼音中ü的显示方式，显示为v

        String t4 = "";  //t4用来储存转化为拼音的字符串

        try {
            for (char aT1 : t1) {
                if (Character.toString(aT1).matches("[\\u4E00-\\u9FA5]+")) //利用正则表达式进行汉字的过滤
                {
                    t2 = PinyinHelper.toHanyuPinyinStringArray(aT1, t3);//将汉字转化为拼音
                    t4 += t2[0];
                } else {
                    t4 += Character.toString(aT1);
                }
            }//若是非汉字则不进行转化
            return t4;//返回拼音字符串
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return t4;

    }

    /**
     * 将字符串转换成拼音，ü显示为u:
     */
    public static String getPinYin2(String src) {
        if (src == null) {
            src = "";
        }
        char[] t1 = src.toCharArray();
        String[] t2 = new String[t1.length];

        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat(); //设置拼音以什么形式显示
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE); //设置拼音中的字母为大写或是小写
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE); //决定拼音中的是否带声调（1,2,3,4）
        // Works like getPinYin except that ü is written as u:, so "绿" gives "lu:".
        t3.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON); //决定拼音中ü的显示方式，显示为u:

        String t4 = "";  //t4用来储存转化为拼音的字符串

        try {
            for (char aT1 : t1) {
                if (Character.toString(aT1).matches("[\\u4E00-\\u9FA5]+")) //利用正则表达式进行汉字的过滤
                {
                    t2 = PinyinHelper.toHanyuPinyinStringArray(aT1, t3);//将汉字转化为拼音
                    t4 += t2[0];
                } else {
                    t4 += Character.toString(aT1);
                }
            }//若是非汉字则不进行转化
            return t4;//返回拼音字符串
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return t4;

    }


}
