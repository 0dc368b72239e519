/*
 * Stand-in for the app's web API server, which cannot be reached here. It serves the API paths
 * that the app requests from the data file api-data.json beside it, and the images in images/,
 * over HTTPS with the key and certificate that the build makes in target/stub-server.p12. The app
 * names fixed hosts: useAsProxy() points the JVM's HTTPS proxy at this server's tunnel and trusts
 * its certificate, so every request reaches it on 127.0.0.1.
 */
package fun.app.store.utillife.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class ApiServer {
	private static final File HOME = new File("stubs/server");
	private static final File KEYSTORE = new File("target/stub-server.p12");
	private static final char[] KEYSTORE_PASSWORD = "stand-in".toCharArray();
	private static final SSLSocketFactory PLATFORM_SOCKETS = HttpsURLConnection.getDefaultSSLSocketFactory();
	private static SSLContext tls;
	/** Products within this distance of the asked position are "near by". */
	private static final double NEARBY_KM = 5;

	private final HttpsServer server;
	private final ServerSocket tunnel;
	private final JsonObject data;
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();

	private ApiServer() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "api-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		server.createContext("/", this::handle);
		server.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptTunnels);
		accept.setDaemon(true);
		accept.start();
	}

	public static ApiServer start() throws IOException {
		return new ApiServer();
	}

	/** The stand-in's key for serving, and its certificate as the one trusted by the app. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				keyStore.load(in, KEYSTORE_PASSWORD);
				KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keys.init(keyStore, KEYSTORE_PASSWORD);
				TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trust.init(keyStore);
				tls = SSLContext.getInstance("TLS");
				tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Sends every HTTPS request of this JVM through the tunnel at the given port of this machine. */
	public static void useAsProxy(int port) throws IOException {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
	}

	public static void clearProxy() {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(PLATFORM_SOCKETS);
	}

	/** The port of the tunnel that takes the HTTPS proxy's CONNECT requests. */
	public int port() {
		return tunnel.getLocalPort();
	}

	public synchronized List<Map<String, String>> orders() {
		return new ArrayList<Map<String, String>>(orders);
	}

	public void stop() {
		try {
			tunnel.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
	}

	private void acceptTunnels() {
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				new Thread(() -> connect(client)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a CONNECT, whichever host it names, and joins the client to the HTTPS server. */
	private void connect(Socket client) {
		try (client; Socket api = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			int last = 0;
			for (int c = in.read(); c != -1 && (last = last << 8 | c) != 0x0d0a0d0a; c = in.read()) {
				// skips the request up to its blank line
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			new Thread(() -> pipe(in, api)).start();
			pipe(api.getInputStream(), client);
		} catch (IOException e) {
			// the client or the server closed the connection
		}
	}

	private static void pipe(InputStream from, Socket to) {
		try {
			from.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed the connection
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		if (path.startsWith("/images/")) {
			File image = new File(HOME, path.substring(1));
			send(exchange, image.isFile() ? 200 : 404, "image/png",
					image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
			return;
		}
		JsonObject answer;
		if (path.endsWith("/diem-uu-dai/category.php")) {
			answer = category(query);
		} else if (path.endsWith("/product/detail.php")) {
			answer = productDetails(query.get("product_id"));
		} else if (path.endsWith("/tin-khuyen-mai/list.php")) {
			answer = news(query);
		} else if (path.endsWith("/slides/slide-header.php")) {
			answer = ok(data.getAsJsonArray("slides"));
		} else if (path.endsWith("/mua-the/insert.php")) {
			answer = order(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject category(Map<String, String> query) {
		if ("list".equals(query.get("type"))) {
			return ok(data.getAsJsonArray("categories"));
		}
		if ("list_tt".equals(query.get("type"))) {
			return ok(data.getAsJsonArray("provinces"));
		}
		String categoryId = query.get("cateid");
		boolean nearby = query.containsKey("latitude") && query.containsKey("longitude");
		double latitude = nearby ? Double.parseDouble(query.get("latitude")) : 0;
		double longitude = nearby ? Double.parseDouble(query.get("longitude")) : 0;
		Map<JsonObject, Double> distances = new IdentityHashMap<JsonObject, Double>();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : data.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			if (categoryId != null && !categoryId.equals(product.get("category_id").getAsString())) {
				continue;
			}
			if (nearby) {
				double distance = distanceKm(product, latitude, longitude);
				if (distance > NEARBY_KM) {
					continue;
				}
				distances.put(product, distance);
			}
			found.add(product);
		}
		if (nearby) {
			found.sort((a, b) -> Double.compare(distances.get(a), distances.get(b)));
		}
		JsonArray products = new JsonArray();
		found.forEach(products::add);
		return ok(products);
	}

	/**
	 * The distance from the position to the product's nearest address that has a position, by the
	 * haversine formula.
	 */
	private static double distanceKm(JsonObject product, double latitude, double longitude) {
		double nearest = Double.MAX_VALUE;
		for (JsonElement element : product.getAsJsonArray("address")) {
			JsonObject address = element.getAsJsonObject();
			if (address.get("vi_do").getAsString().isEmpty() || address.get("kinh_do").getAsString().isEmpty()) {
				continue;
			}
			double lat = Math.toRadians(address.get("vi_do").getAsDouble());
			double dLat = lat - Math.toRadians(latitude);
			double dLng = Math.toRadians(address.get("kinh_do").getAsDouble() - longitude);
			double h = Math.pow(Math.sin(dLat / 2), 2)
					+ Math.cos(lat) * Math.cos(Math.toRadians(latitude)) * Math.pow(Math.sin(dLng / 2), 2);
			nearest = Math.min(nearest, 2 * 6371 * Math.asin(Math.sqrt(h)));
		}
		return nearest;
	}

	private JsonObject productDetails(String productId) {
		for (JsonElement element : data.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			if (product.get("id").getAsString().equals(productId)) {
				JsonObject full = product.deepCopy();
				List<String> addresses = new ArrayList<String>();
				for (JsonElement address : product.getAsJsonArray("address")) {
					addresses.add(address.getAsJsonObject().get("dia_chi").getAsString());
				}
				full.addProperty("address", String.join("; ", addresses));
				JsonObject wrapper = new JsonObject();
				wrapper.add("product", full);
				return ok(wrapper);
			}
		}
		return status(false, 404, "Không tìm thấy sản phẩm");
	}

	private JsonObject news(Map<String, String> query) {
		JsonArray all = data.getAsJsonArray("news");
		int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
		int pageIndex = Integer.parseInt(query.getOrDefault("pageIndex", "1"));
		JsonArray page = new JsonArray();
		for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
			page.add(all.get(i));
		}
		return ok(page);
	}

	private synchronized JsonObject order(Map<String, String> form) {
		for (String field : new String[] { "ho-ten", "dia-chi", "tinh-thanh", "quan-huyen", "email", "dien-thoai",
				"thanh-toan" }) {
			if (form.getOrDefault(field, "").trim().isEmpty()) {
				return status(false, 400, "Thiếu thông tin: " + field);
			}
		}
		boolean knownProvince = false;
		for (JsonElement province : data.getAsJsonArray("provinces")) {
			knownProvince |= province.getAsJsonObject().get("id").getAsString().equals(form.get("tinh-thanh"));
		}
		if (!knownProvince) {
			return status(false, 400, "Tỉnh/Thành phố không hợp lệ");
		}
		orders.add(form);
		return status(true, 200, "Đặt mua thẻ thành công, mã đơn hàng " + orders.size());
	}

	private static JsonObject ok(JsonElement payload) {
		JsonObject answer = status(true, 200, "OK");
		answer.add("data", payload);
		return answer;
	}

	private static JsonObject status(boolean status, int code, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", status);
		answer.addProperty("code", code);
		answer.addProperty("message", message);
		return answer;
	}

	private static Map<String, String> parse(String encoded) {
		Map<String, String> values = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
