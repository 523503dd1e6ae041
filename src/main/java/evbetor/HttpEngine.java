/*
 * Sends one HTTP request with a UTF-8 body to a fixed URL and returns the response body as text.
 */
package evbetor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpEngine {

	private String method;
	private String url;
	private String body;

	public HttpEngine(String method, String url, String body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}

	public String requestPost() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The method must be set before getOutputStream, which opens the connection.
			connection.setRequestMethod(method);
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// getInputStream throws on error statuses (400 and up), which ends in the null below.
			try (InputStream in = connection.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// Null stands for every failure (bad URL, refused connection, error status), so
			// callers must check for it.
			return null;
		}
	}
}
