package com.pelvofen.updata.manager.exception;

/**
 * The update information could not be fetched (network failure or no JSON answer).
 */
public class UpdataHttpException extends Exception {

    public UpdataHttpException(Throwable cause) {
        super(cause);
    }
}
