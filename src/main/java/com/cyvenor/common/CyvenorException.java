/*
 * Exception whose message gets a [statusCode=N] prefix only when the status code N is positive.
 */
package com.cyvenor.common;

public final class CyvenorException extends Exception{
    private int statusCode = -1;

    public CyvenorException(String text){
        super(text);
    }

    @Override
    public String getMessage(){
        return statusCode>0?"[statusCode="+statusCode+"] "+super.getMessage():super.getMessage();
    }
}
