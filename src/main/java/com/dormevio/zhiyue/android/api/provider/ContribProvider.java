/*
 * Passes a contribution request to ZhiyueModel, sending the enum constant's name as the type
 * value.
 */
package com.dormevio.zhiyue.android.api.provider;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Loads the community's contributions: all of them, or one user's.
 */
public class ContribProvider {
	public enum ContribType {
		ALL, USER
	}

	final ZhiyueModel zhiyueModel;

	public ContribProvider(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public JsonNode load(ContribType type, String userId) throws IOException {
		// type.name() gives "ALL" or "USER"; a null userId leaves the user parameter out of the
		// request.
		return zhiyueModel.getContribs(type.name(), userId);
	}
}
