/*
 * Kinds of comment marker: single-line, plus block start and end.
 */
package com.bralalio.corona.commons.loc;

public enum CommentType {
    SINGLE_LINE, START_BLOCK, END_BLOCK
}
