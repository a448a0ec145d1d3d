package com.pelvofen.httpclient.exception;

/**
 * Thrown by a callback's parse when the payload does not give what it expects.
 */
public class AppPaserException extends Exception {
}
