/*
 * Installs two process-wide hooks when constructed: a page factory that delegates to
 * PageConstructor, and a response-error judge that picks a parser by school type. Both hooks take
 * effect only once an Initializer has been created. Each parser records the server's message
 * through ResponseError.setErrorInfo when it reports an error.
 */
package elearning;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;

import elearning.base.common.App;
import elearning.base.framework.common.connection.http.ResponseError;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.parse.ParserJSONUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class Initializer {
	public Initializer(Context context) {

		CustomActivity.setOnPageInitListener(new CustomActivity.OnPageInitListener() {

			@Override
			public Page getPage(int pageId, CustomActivity context) {
				return new PageConstructor().getPage(pageId, context);
			}

		});

		ResponseError.setErrorJudgement(new ResponseError.ErrorJudgement() {

			@Override
			public boolean hasError(String response, App.SchoolType type) {
				// Any school type other than XNJD or SXSF never counts as an error.
				if (App.SchoolType.XNJD == type) {
					return isErrorForXnjd(response);
				} else if (App.SchoolType.SXSF == type) {
					return isErrorForSxsf(response);
				}
				return false;
			}
		});
	}

	/**
	 * A response is an error when its ErrorCode is anything but "0". For example,
	 * {"ErrorCode":"5","ErrorMessage":"x"} returns true and stores "x". A missing ErrorCode
	 * returns false, and text that does not parse as a JSON object returns true.
	 */
	private boolean isErrorForSxsf(String response) {

		try {
			JSONObject json = new JSONObject(response);
			if (json.has("ErrorCode")) {
				if (!ParserJSONUtil.getString("ErrorCode", json).equals("0")) {
					ResponseError.setErrorInfo(ParserJSONUtil.getString("ErrorMessage", json));
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * A null response counts as an error. Otherwise the top-level keys are scanned until "status".
	 * For example, {"status":"error","info":"bad"} returns true and stores "bad". An "info" that
	 * comes before "status" is skipped, leaving the message empty.
	 */
	private boolean isErrorForXnjd(String response) {
		if (response != null) {

			JsonReader reader = null;
			try {
				InputStream inputStream = new ByteArrayInputStream(response.getBytes());
				reader = new JsonReader(new InputStreamReader(inputStream));
			} catch (Exception e) {
				return false;
			}
			try {
				String status = "";
				reader.beginObject();
				while (reader.hasNext()) {
					String name = reader.nextName();

					if ("status".equals(name)) {
						status = reader.nextString();
						break;
					} else {
						reader.skipValue();
					}
				}
				if (status.contains("error") || status.contains("Error")) {
					String info = "";
					// read the remaining entries so the object can be closed
					while (reader.hasNext()) {
						String name = reader.nextName();
						if ("info".equals(name)) {
							info = reader.nextString();
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
					Log.e("hasError", info);
					ResponseError.setErrorInfo(info);
					return true;
				} else {
					// A successful status clears any message left by an earlier response.
					ResponseError.clearErrorInfo();
					return false;
				}
			} catch (Exception e) {
				// A malformed body ends up returning false below and leaves the stored error info
				// untouched.
				e.printStackTrace();
			} finally {
				// This runs on every path, including the returns inside the try, so the reader is
				// always closed once created.
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		} else {
			return true;
		}
		return false;
	}
}
