package com.bralalio.corona.commons.cry;

/**
 * Class {@link ConnStrUtils} provides connection string specific utility methods.
 */
public class ConnStrUtils {

    /**
     * First check if value is not already un-encrypted connection string, i.e.
     * checking if starts with "jdbc:" If not, perform decryption on
     * <code>string</code>
     * 
     * @param connStr String representing, typically, connection string
     * @return the plain connection string, or null if <code>connStr</code> is null
     */
    public static String decryptConnStr(String connStr) {
        String result = null;
        if (connStr != null) {
            // The "jdbc:" prefix test ignores case, so an upper-case prefix is also returned
            // unchanged. Any other non-null value goes to CryUtils for decryption.
            result = !connStr.toLowerCase().startsWith("jdbc:") ? CryUtils.getDecryptedValue(connStr) : connStr;
        }
        return result;
    }
}
