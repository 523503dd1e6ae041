// Stand-in for the recharge platform's server, which can't be had here: it answers the library's
// agent-information and recharge requests on 127.0.0.1 so that both jobs run end to end.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RechargeServer {

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getAgentInfor", exchange -> {
			String request = read(exchange);
			String agent = element(request, "agentid"), mobile = element(request, "mobile");
			reply(exchange, "<response>" + (agent.isEmpty() || mobile.isEmpty()
					? "<rcode>1</rcode><msg>missing " + (agent.isEmpty() ? "agentid" : "mobile") + "</msg>"
					: "<rcode>0</rcode><agentAd>" + agent + "</agentAd><multiAgent>0</multiAgent>") + "</response>");
		});
		server.createContext("/RechargeAccount", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : read(exchange).split("&")) {
				String[] field = pair.split("=", 2);
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
			}
			String sign = md5(form.get("account") + form.get("softid") + form.get("password") + "ysw");
			reply(exchange, sign.equals(form.get("md5"))
					? "{\"rcode\":\"0\",\"account\":\"" + form.get("account") + "\",\"money\":\"" + form.get("money") + "\"}"
					: "{\"rcode\":\"1\",\"msg\":\"bad md5\"}");
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress());
	}

	private static String element(String xml, String tag) {
		String[] parts = xml.split("</?" + tag + ">");
		return parts.length > 1 ? parts[1] : "";
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
