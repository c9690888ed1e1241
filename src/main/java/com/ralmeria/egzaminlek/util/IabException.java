/*
 * Checked exception that carries an IabResult. The int/message constructors first wrap their
 * values in a new IabResult, and every route ends in the (IabResult, Exception) constructor, which
 * takes the result's message as the exception message.
 */
package com.ralmeria.egzaminlek.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult associated with this exception. */
    public IabResult getResult() { return mResult; }

}
