package elearning.base.framework.common.connection.http;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Body of a POST to the school's service, either JSON or a url-encoded form.
 */
public class UFSParams {

	public enum ParamType {
		JSON("application/json; charset=UTF-8"),
		FORM_S("application/x-www-form-urlencoded; charset=UTF-8");

		final String contentType;

		ParamType(String contentType) {
			this.contentType = contentType;
		}
	}

	final ParamType type;

	final String body;

	/**
	 * The body is sent as it is.
	 */
	public UFSParams(ParamType type, String body) {
		this.type = type;
		this.body = body;
	}

	/**
	 * JSON: one string member per pair (a null value leaves the member out); FORM_S: name=value&...
	 */
	public UFSParams(ParamType type, List<BasicNameValuePair> params) {
		this.type = type;
		if (type == ParamType.JSON) {
			JSONObject json = new JSONObject();
			try {
				for (BasicNameValuePair pair : params) {
					json.put(pair.getName(), pair.getValue());
				}
			} catch (JSONException e) {
				throw new IllegalArgumentException(e);
			}
			this.body = json.toString();
		} else {
			this.body = URLEncodedUtils.format(params, "UTF-8");
		}
	}
}
