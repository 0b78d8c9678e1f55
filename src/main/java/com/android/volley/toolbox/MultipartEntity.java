/*
 * Builds a multipart/form-data body in memory: addBinaryPart appends delimited parts to a buffer,
 * and writeTo or getBody emits them plus the closing delimiter. The boundary named by
 * getContentType must go with that body.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart/form-data body built in memory.
 */
public class MultipartEntity {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final String boundary = "----AdvertisementBoundary" + System.currentTimeMillis();
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	/**
	 * Adds data as the file "name.png" (image/png) of the form field name.
	 */
	public void addBinaryPart(String name, byte[] data) {
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ name + ".png\"\r\nContent-Type: image/png\r\nContent-Transfer-Encoding: binary\r\n\r\n";
		byte[] bytes = head.getBytes(UTF8);
		parts.write(bytes, 0, bytes.length);
		parts.write(data, 0, data.length);
		// The CRLF ends this part's data before the next delimiter.
		parts.write('\r');
		parts.write('\n');
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		parts.writeTo(out);
		// The buffer is left unchanged, so repeated calls give the same body.
		out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
	}

	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			writeTo(out);
		} catch (IOException e) {
			// Writing to a ByteArrayOutputStream does not fail with IOException, so this only
			// wraps the declared exception.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
