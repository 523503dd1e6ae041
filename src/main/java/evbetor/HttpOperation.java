package evbetor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

public class HttpOperation {

	public static String postRequest(String httpUrl, Map map) {
		StringJoiner form = new StringJoiner("&");
		for (Object key : map.keySet()) {
			form.add(URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(String.valueOf(map.get(key)), StandardCharsets.UTF_8));
		}
		return new HttpEngine("POST", httpUrl, form.toString()).requestPost();
	}
}
