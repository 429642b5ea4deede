package com.bralalio.corona.commons.str;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Utilities for string manipulation
 * 
 *
 */
public class StrUtil {

    /**
     * returns the string enclosed in single quotes
     * 
     * @param s
     *            string to be quoted
     * @return quoted string
     */
    public static String quote(String s) {
        return "'" + s + "'";
    }

    /**
     * returns the string enclosed in single quotes
     * 
     * @param c
     *            character to be quoted
     * @return quoted string
     */
    public static String quote(char c) {
        return "'" + c + "'";
    }

    /**
     * returns the string enclosed in double quotes
     * 
     * @param s
     *            string to be quoted
     * @return quoted string
     */
    public static String doubleQuote(String s) {
        return "\"" + s + "\"";
    }

    /**
     * returns the string enclosed in double quotes
     * 
     * @param c
     *            character to be quoted
     * @return quoted string
     */
    public static String doubleQuote(char c) {
        return "\"" + c + "\"";
    }

    /**
     * returns the string wrapped in the wrap string provided
     * 
     * @param s
     *            string to be wrapped
     * @return wrapped string
     */
    public static String wrap(String s, String wrp) {
        return wrp + s + wrp;
    }

    /**
     * returns the string wrapped in the wrap string provided and enclosed in single quotes
     * 
     * @param s
     *            string to be wrapped
     * @return wrapped string
     */
    public static String wrap_quote(String s, String wrp) {
        return quote(wrap(s, wrp));
    }

    /**
     * returns the string wrapped in the wrap % string and enclosed in single quotes
     * 
     * @param s
     *            string to be wrapped
     * @return wrapped string
     */
    public static String wrap_pc_quote(String s) {
        return wrap_quote(s, "%");
    }

    /**
     * returns the first character of the string
     * 
     * @param str
     *            string to be parsed
     * @return first character of the string
     */
    public static char stringToFirstChar(String str) {
        if (str != null && str.length() > 0) {
            return str.charAt(0);
        }
        return 0;
    }

    /**
     * <p>
     * Check if a string has a regular expression pattern.
     * </p>
     * 
     * <p>
     * Null will return no.
     * </p>
     * 
     * <pre>
     * StrUtil.hasPattern(null, *) -&gt; false
     * StrUtil.hasPattern(&quot;&quot;, *) -&gt; false
     * StrUtil.hasPattern(&quot;abc&quot;, &quot;a*b&quot;) -&gt; true
     * </pre>
     * 
     * <p>
     * The <code>isNotEmpty()</code> is used to determine validity.
     * </p>
     * 
     * @see StringUtils#isNotEmpty(String)
     * 
     * @param strToCheck
     *            string to check
     * @param pattern
     *            regex pattern
     * @return boolean <code>true</code> if string has the pattern provided
     */
    public static boolean hasPattern(String strToCheck, Pattern pattern) {
        boolean ret = false;
        if (StringUtils.isNotEmpty(strToCheck)) {
            Matcher matcher = pattern.matcher(strToCheck);
            ret = matcher.find();
        }
        return ret;
    }

    public static String removeUnicodeNullChars(String str) {
        return str == null ? str : str.replaceAll("\u0000", "");
    }
}
