/*
 * Holds the one ObjectMapper that all JSON reading and writing in the app shares.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonObjectMapper {
	/** 模型按字段读写，多出的字段忽略 */
	private static final ObjectMapper objectMapper = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Returns the same instance on every call; a configured ObjectMapper can be shared across
	 * threads.
	 */
	public static ObjectMapper getObjectMapper() {
		return objectMapper;
	}
}
