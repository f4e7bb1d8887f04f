/*
 * Serializes any object with the shared mapper, so only its fields are written, whatever getters
 * it has.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.fasterxml.jackson.core.JsonProcessingException;

public class JsonWriter {
	public static String writeValue(Object value) throws JsonFormaterException {
		try {
			// Failures surface as JsonFormaterException, the checked counterpart of
			// DataParserException.
			return JsonObjectMapper.getObjectMapper().writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new JsonFormaterException(e);
		}
	}
}
