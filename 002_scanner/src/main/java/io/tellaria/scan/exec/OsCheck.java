/*
 * Maps the lowercased os.name property to an OS type by substring, testing Windows, then Mac, then
 * Linux; "Linux" matches "nux", and a missing property becomes "" and gives Other.
 */
package io.tellaria.scan.exec;

import java.util.Locale;

/**
 * The operating system this JVM runs on, from the os.name property.
 */
public class OsCheck {

    public enum OSType {
        Windows, MacOS, Linux, Other
    }

    public static OSType getOperatingSystemType() {
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return OSType.Windows;
        } else if (os.contains("mac") || os.contains("darwin")) {
            return OSType.MacOS;
        } else if (os.contains("nux")) {
            return OSType.Linux;
        }
        return OSType.Other;
    }
}
