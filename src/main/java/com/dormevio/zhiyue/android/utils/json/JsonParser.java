/*
 * Reads JSON into a class through a given mapper, wrapping Jackson's IOException in
 * DataParserException.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonParser {
	public static <T> T getValue(ObjectMapper mapper, String json, Class<T> cls) throws DataParserException {
		try {
			// Malformed JSON, or JSON that doesn't fit cls, throws a subclass of IOException,
			// which is caught below.
			return mapper.readValue(json, cls);
		} catch (IOException e) {
			throw new DataParserException(e);
		}
	}
}
