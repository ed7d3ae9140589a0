/*
 * An HttpException subtype whose five constructors forward a message, a cause, an HTTP status
 * code, or combinations of these unchanged to the superclass.
 */
package com.valvalio.net.http;

public class HttpRequestException extends HttpException {
	
	public HttpRequestException(Exception cause) {
        super(cause);
	}
	
	public HttpRequestException(String msg, Exception cause, int statusCode){
		super(msg, cause, statusCode);
	}

    public HttpRequestException(String msg, Exception cause) {
        super(msg, cause);
    }

    public HttpRequestException(String msg, int statusCode) {
        super(msg, statusCode);
    }

    public HttpRequestException(String msg) {
        super(msg);
    }

}
