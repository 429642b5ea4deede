/*
 * Last-in-first-out stack backed by an ArrayList. top indexes the newest element and is -1 when
 * the stack is empty.
 */
package com.bralalio.corona.commons.utils;

import java.util.ArrayList;
import java.util.List;

public class Stack<T> {

    private List<T> tStack = new ArrayList<>();
    private int top = -1;

    public void push(T newT) {
        tStack.add(++top, newT);
    }

    /**
     * On an empty stack the list throws an index exception.
     */
    public T pop() {
        return tStack.remove(top--);
    }

    public T peek() {
        return tStack.get(top);
    }

    public boolean isEmpty() {
        return (top == -1);
    }
}
