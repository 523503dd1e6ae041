/*
 * URL-encodes a map into a form body (key=value joined by &) and POSTs it through HttpEngine,
 * returning the response text or null.
 */
package evbetor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public class HttpOperation {

	public static String postRequest(String httpUrl, Map<String, String> map) {
		StringJoiner form = new StringJoiner("&");
		for (String key : map.keySet()) {
			form.add(URLEncoder.encode(key, StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(String.valueOf(map.get(key)), StandardCharsets.UTF_8));
		}
		return new HttpEngine("POST", httpUrl, form.toString()).requestPost();
	}
}
