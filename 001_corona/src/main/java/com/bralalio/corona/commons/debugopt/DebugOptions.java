package com.bralalio.corona.commons.debugopt;

import org.apache.commons.lang3.StringUtils;

/**
 * Class {@link DebugOptions} defines debug options.
 * <br/> Debug options are set by providing boolean parameters to JVM (java -jar -Dname=[true|false] ...).
 */
public class DebugOptions {

    /** Debug type resolution system property (report type resolution operations) */
    public static final String TYPE_RES_REPORT = "debug.typeres";
    /** Debug data access system property */
    public static final String DATA_ACCESS = "debug.dataaccess";
    
    public static boolean isSet(String opt){
        String val = System.getProperty(opt);
        // Only the exact lower-case value "true" enables an option. "TRUE", "yes", an empty value
        // and an unset property all read as false.
        return StringUtils.equals(val, "true");
    }
}
