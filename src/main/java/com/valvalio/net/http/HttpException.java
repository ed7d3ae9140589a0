/*
 * Checked exception that carries an optional HTTP status code alongside its message and cause.
 */
package com.valvalio.net.http;

/**
 * HTTP 请求异常，带状态码
 */
public class HttpException extends Exception {

	/**
	 * Stays -1 unless a constructor that takes a status code was used.
	 */
	private int statusCode = -1;

	public HttpException(Exception cause) {
		super(cause);
	}

	public HttpException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public HttpException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public HttpException(String msg) {
		super(msg);
	}

	public int getStatusCode() {
		return statusCode;
	}

}
