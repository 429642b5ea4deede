/*
 * Turns a string into its lowercase hex MD5 digest; null stays null.
 */
package com.bralalio.corona.commons.sig;

import org.apache.commons.codec.digest.DigestUtils;

public class UidGen {

    public static String getUidForString(String s) {
        return s == null ? null : DigestUtils.md5Hex(s);
    }
}
