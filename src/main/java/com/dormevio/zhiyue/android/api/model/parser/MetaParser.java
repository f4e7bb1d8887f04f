/*
 * Turns a JSON array of app packages into a list, through the given JsonParser and the shared
 * field-based mapper.
 */
package com.dormevio.zhiyue.android.api.model.parser;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.service.AppPackage;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.util.Arrays;
import java.util.List;

public class MetaParser {
	final JsonParser jsonParser;

	public MetaParser(JsonParser jsonParser) {
		this.jsonParser = jsonParser;
	}

	public List<AppPackage> toAppPackageList(String content) throws DataParserException {
		// Arrays.asList gives a fixed-size list backed by the parsed array, so add and remove
		// throw UnsupportedOperationException.
		return Arrays.asList(jsonParser.getValue(JsonObjectMapper.getObjectMapper(), content, AppPackage[].class));
	}
}
