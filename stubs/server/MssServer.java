/*
 * Server replacement: the app's real server can't be had, so this small working replacement answers the
 * methods the app calls, doing the real work on state kept in memory (Store) and fixed data in data.json.
 * It listens on 127.0.0.1 only and is started in-process by the tests and by the start command.
 * POST /mss/api takes the body that Utils.getJson builds ({"method":...,key:value,...}) and answers
 * {"result":{"code":...,"msg":...,...}}; POST /mss/upload stores a multipart "file" and answers
 * {code, filename, path} at top level; GET /mss/files/NAME serves a stored file back.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MssServer {
	/** Port of Utils.SERVER. */
	public static final int PORT = 8088;
	/** The classes whose public static methods, named as the app's server methods, answer them. */
	private static final Class<?>[] HANDLERS = { Common.class, Account.class, Profile.class, Address.class,
			Send.class, Buy.class, Ban.class, Orders.class, Edit.class };
	private static HttpServer server;
	/** Methods answered with HTTP 503, as when the network is down, with the count of requests refused: only tests fill it. */
	public static final Map<String, Integer> down = new ConcurrentHashMap<>();

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/mss/api", MssServer::api);
		server.createContext("/mss/upload", MssServer::upload);
		server.createContext("/mss/files/", MssServer::file);
		server.start();
	}

	private static void api(HttpExchange ex) throws IOException {
		String reply;
		try {
			JSONObject result;
			try {
				JSONObject body = new JSONObject(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
				if (down.computeIfPresent(body.optString("method"), (name, count) -> count + 1) != null) {
					answer(ex, 503, "text/plain", new byte[0]);
					return;
				}
				result = call(body);
			} catch (Exception e) {
				result = Req.fail(500, "请求有误: " + e);
			}
			reply = new JSONObject().put("result", result).toString();
		} catch (JSONException e) {
			reply = "{}";
		}
		answer(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	/** Dispatches one request body on its "method" to the handler method of that name. */
	public static JSONObject call(JSONObject body) throws Exception {
		String name = body.optString("method");
		for (Class<?> handler : HANDLERS) {
			Method method;
			try {
				method = handler.getMethod(name, Req.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				synchronized (Store.class) {
					return (JSONObject) method.invoke(null, new Req(body));
				}
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Req.Refused) {
					Req.Refused refused = (Req.Refused) e.getCause();
					return Req.fail(refused.code, refused.getMessage());
				}
				throw (Exception) e.getCause();
			}
		}
		return Req.fail(404, "没有此方法: " + name);
	}

	private static void upload(HttpExchange ex) throws IOException {
		byte[] body = read(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int boundaryAt = type == null ? -1 : type.indexOf("boundary=");
		byte[] file = boundaryAt < 0 ? null : Store.multipartFile(body, type.substring(boundaryAt + 9), "file");
		String reply;
		if (file == null) {
			reply = "{\"code\":400,\"msg\":\"没有上传文件\"}";
		} else {
			reply = "{\"code\":200,\"msg\":\"上传成功\",\"filename\":\"" + Store.saveFile(file)
					+ "\",\"path\":\"mss/files/\"}";
		}
		answer(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex) throws IOException {
		byte[] file = Store.files.get(ex.getRequestURI().getPath().substring("/mss/files/".length()));
		if (file == null) {
			answer(ex, 404, "text/plain", new byte[0]);
		} else {
			answer(ex, 200, "image/jpeg", file);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
