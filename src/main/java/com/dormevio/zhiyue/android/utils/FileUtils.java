/*
 * Reads and writes whole files and streams as UTF-8 strings.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/** 覆盖写入，目录不存在时先建好 */
	public static void writeStringToFile(String content, File file) throws IOException {
		// getParentFile is null for a bare file name, so the file must be given with a parent
		// directory.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		}
	}

	public static String readFileToString(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return readStream(in);
		}
	}

	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies in chunks of up to 4096 bytes until read returns no bytes; the stream is not
		// closed here, so the caller closes it.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		// Decodes only after all bytes are in, so a multi-byte character split across two chunks
		// still decodes whole.
		return out.toString("UTF-8");
	}
}
