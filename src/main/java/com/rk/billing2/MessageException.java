/*
 * Checked exception with an optional text message and no cause.
 */
package com.rk.billing2;

public class MessageException extends Exception {

    public MessageException() {
    }

    public MessageException(String message) {
        super(message);
    }


}
