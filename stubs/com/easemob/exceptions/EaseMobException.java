/* Stand-in for the Easemob chat SDK (not served by any registry here): a small chat service held in this process. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
