/*
 * Carries the details of a failed billing step: a message, the operation that failed, the
 * ErrorInfo result and, optionally, the product involved. It is not a Throwable. BillingHelper
 * hands it to Listener.onError instead of throwing it. isFailure checks the result's code against
 * a fixed list.
 */
package com.rk.billing;

import com.rk.billing2.ErrorInfo;

public class BillingException {

    /**
     * Names the billing step that failed. BillingHelper passes SETUP, QUERY or PURCHASE.
     */
    public enum Operation {
        SETUP,
        QUERY,
        PURCHASE,
        CONSUMPTION
    }

    String message;
    Operation operation;
    ErrorInfo response;
    /**
     * Null when the three-argument constructor is used, or when a purchase result has no matching
     * product.
     */
    Product product;

    public BillingException(String message, Operation operation, ErrorInfo response) {
        this(message, operation, response, null);
    }

    public BillingException(String message, Operation operation, ErrorInfo response, Product product) {
        super();
        this.message = message;
        this.operation = operation;
        this.response = response;
        this.product = product;
    }

    public String getMessage() {
        return message;
    }

    public Operation getOperation() {
        return operation;
    }

    public ErrorInfo getResponse() {
        return response;
    }

    /**
     * Returns true only when a response is present and its code is one of the listed values. A
     * null response gives false, and so does any code missing from the list, such as -1005.
     */
    public boolean isFailure() {
        boolean isFailure = false;
        if (response != null) {
            // error codes reported by the billing helper
            switch (response.getCode()) {
                case -1010:
                case -1009:
                case -1008:
                case -1007:
                case -1006:
                case -1004:
                case -1003:
                case -1002:
                case -1001:
                case -1000:
                    isFailure = true;
                    break;
            }
        }
        return isFailure;
    }
}
