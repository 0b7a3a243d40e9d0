/*
 * Stand-in for the maker's own servers, which can't be had here: the pay server (api.example, which
 * signs a payment order for Alipay) and the coupon server (coupon-service.example, which says whether
 * a user may have the new-signer red packet). It answers over HTTP on this machine: the JVM's
 * http.proxyHost/http.proxyPort settings (set for the tests in pom.xml) send the app's requests for
 * those hosts here, so the URLs in the code stay as they are. The tests and the README's start
 * command call start().
 *
 * - POST http://api.example/pay/payreturn: a plain stand-in for a billing server: it hands back the
 *   posted order fields as the order string that PayTask.pay takes (key="value" pairs joined by &),
 *   with no real signature.
 * - GET http://coupon-service.example/health/<userId>: "true" when the LeanCloud store holds a
 *   signed family-doctor contract (a Health row) of that user, else "false".
 */
package servers;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;

public class MakerServers {
    private static HttpServer server;

    /** Starts the servers on 127.0.0.1 at the port that http.proxyPort names; once per JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18089"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String host = uri.getHost() != null ? uri.getHost()
                        : exchange.getRequestHeaders().getFirst("Host");
                String path = uri.getPath();
                String answer = null;
                if ("api.example".equals(host) && path.startsWith("/pay/payreturn")) {
                    answer = orderString(read(exchange.getRequestBody()));
                } else if ("coupon-service.example".equals(host) && path.startsWith("/health/")) {
                    answer = String.valueOf(hasContract(path.substring("/health/".length())));
                }
                byte[] body = (answer == null ? "not found" : answer).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The form fields as the order string: key=value pairs (values as posted) joined by &. */
    private static String orderString(String form) throws IOException {
        StringBuilder order = new StringBuilder();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            if (order.length() > 0) {
                order.append('&');
            }
            order.append(URLDecoder.decode(pair.substring(0, eq), "UTF-8")).append('=')
                    .append(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return order.toString();
    }

    private static boolean hasContract(String userId) {
        AVQuery<AVObject> query = new AVQuery<AVObject>("Health");
        query.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
        try {
            return query.find().size() > 0;
        } catch (AVException e) {
            return false;
        }
    }
}
