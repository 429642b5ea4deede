/*
 * Contract for one feature comparison, which returns its weighted contribution to a pair's score.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;

public interface IMatcher {
    public float getConfidence() throws CommonsException;
}
