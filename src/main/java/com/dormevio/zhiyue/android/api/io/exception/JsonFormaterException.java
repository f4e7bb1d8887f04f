/*
 * Wraps a JSON write failure; JsonWriter throws it around Jackson's JsonProcessingException.
 */
package com.dormevio.zhiyue.android.api.io.exception;

public class JsonFormaterException extends Exception {
	public JsonFormaterException(Throwable cause) {
		super(cause);
	}
}
