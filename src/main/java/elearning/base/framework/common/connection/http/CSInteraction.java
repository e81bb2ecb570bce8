package elearning.base.framework.common.connection.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the school's service (client-server interaction). Calls block, so run them on a worker.
 */
public class CSInteraction {

	private static final int TIMEOUT = 15000;

	private static CSInteraction instance;

	private CSInteraction() {
	}

	public static synchronized CSInteraction getInstance() {
		if (instance == null) {
			instance = new CSInteraction();
		}
		return instance;
	}

	/**
	 * Posts the params to url. OK only for HTTP 200 with a body that ResponseError does not judge
	 * as an error; the body is kept in either case of a 200.
	 */
	public ResponseInfo post(String url, UFSParams params) {
		HttpURLConnection conn = null;
		try {
			byte[] body = params.body.getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", params.type.contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new ResponseInfo(ResponseInfo.State.SERVER_ERROR, null);
			}
			String response = read(conn.getInputStream());
			if (ResponseError.hasError(response)) {
				return new ResponseInfo(ResponseInfo.State.RESPONSE_ERROR, response);
			}
			return new ResponseInfo(ResponseInfo.State.OK, response);
		} catch (IOException e) {
			e.printStackTrace();
			return new ResponseInfo(ResponseInfo.State.NETWORK_ERROR, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
