/*
 * Empty marker interface that declares no methods.
 */
package com.bralalio.corona.commons.opt;

public interface Parameters {

}
