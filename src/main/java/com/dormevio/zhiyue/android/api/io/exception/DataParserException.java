/*
 * Wraps a JSON read failure; JsonParser throws it with Jackson's IOException as the cause.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class DataParserException extends Exception {
	public DataParserException(Throwable cause) {
		super(cause);
	}
}
