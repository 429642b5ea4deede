package com.bralalio.corona.commons.utils;

import org.apache.commons.lang3.RandomStringUtils;

public class CommonUtils {

    /**
     * A random alphanumeric string, safe in a file name, e.g. for session ids and temp files.
     */
    public static String getRandString() {
        return RandomStringUtils.randomAlphanumeric(12);
    }
}
