/*
 * get returns 1.0 minus the result of Commons Text's JaroWinklerDistance for two strings.
 * getNormalizedDistance wraps get, giving fixed answers for empty or null input and a float
 * otherwise.
 */
package com.bralalio.corona.commons.utils;

import com.bralalio.corona.commons.exceptions.CommonsException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.similarity.JaroWinklerDistance;

public class LevenshteinDistance {

    /**
     * Distance between two strings, derived from Commons Text's JaroWinklerDistance.
     *
     * @param str1
     * @param str2
     * @return 1.0 minus the JaroWinklerDistance result for the two strings
     */

    public static double get(String str1, String str2) throws CommonsException {
        if (null == str1 || null == str2) {
            throw new CommonsException("Cannot calculate LevenshteinDistance as input cannot be null str1: " + str1 + " str2: " + str2);
        }
        JaroWinklerDistance jaroWinklerDistance = new JaroWinklerDistance();
        return 1.0 - jaroWinklerDistance.apply(str1, str2);
    }

    public static float getNormalizedDistance(final String str1, final String str2) throws CommonsException {
        float normalizedDistance = 0.0f;

        // StringUtils.isEmpty treats null as empty, so two null or empty strings give 1.0 and
        // exactly one gives 0.0. get, with its null check, is reached only when both strings have
        // text.
        if (StringUtils.isEmpty(str1) && StringUtils.isEmpty(str2)) {
            normalizedDistance = 1.0f;
        } else if (StringUtils.isEmpty(str1) && StringUtils.isNotEmpty(str2) || StringUtils.isEmpty(str2) && StringUtils.isNotEmpty(str1)) {
            normalizedDistance = 0.0f;
        } else {
            normalizedDistance = (float) get(str1, str2);
        }

        return normalizedDistance;
    }
}
