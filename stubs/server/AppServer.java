// Stand-in for the app server: answers iumobile/apis/index.php for action=startshow and
// action=endshow on this machine, printing each request. Run: java stubs/server/AppServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppServer {

    private static int lastShowId = 0;
    private static int runningShowId = 0;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/iumobile/apis/index.php", exchange -> {
            System.out.println(exchange.getRequestURI());
            Map<String, String> params = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            String reply = answer(params.getOrDefault("action", ""), params);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("app server stand-in on http://localhost:" + port + "/");
    }

    private static synchronized String answer(String action, Map<String, String> params) {
        if (action.equals("startshow")) {
            runningShowId = ++lastShowId;
            String pwd = "1".equals(params.get("setpwd")) ? String.format("%06d", new SecureRandom().nextInt(1000000)) : "";
            return String.format("{\"showid\":%d,\"pwd\":\"%s\",\"msg\":\"开播成功\"}", runningShowId, pwd);
        }
        if (action.equals("endshow")) {
            if (runningShowId == 0) {
                return "{\"msg\":\"没有正在进行的直播\"}";
            }
            String reply = String.format("{\"showid\":%d,\"msg\":\"直播已结束\"}", runningShowId);
            runningShowId = 0;
            return reply;
        }
        return "{\"msg\":\"unknown action\"}";
    }
}
