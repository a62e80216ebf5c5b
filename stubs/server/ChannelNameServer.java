// Stand-in for the app's server, which can't be had here. It serves only
// GET /series_channel_name?app_id=N, answered from rows of a tab-separated data file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * App 服务器的替身：按 app_id 返回 series channel name 数据
 */
public class ChannelNameServer {

    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer server;

    /**
     * 读取数据文件（每行 page_id、target_app_id、name_text，以 Tab 分隔），在本机端口上启动（0 为任意端口）
     */
    public ChannelNameServer(Path dataFile, int port) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.split("\t", 3));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/series_channel_name", this::handle);
        server.start();
    }

    /**
     * 实际监听的端口
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * 停止服务
     */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        byte[] body;
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || query == null || !query.startsWith("app_id=")) {
                throw new IllegalArgumentException("expected GET with app_id");
            }
            long appId = Long.parseLong(query.substring("app_id=".length()));
            JSONArray answer = new JSONArray();
            for (String[] row : rows) {
                if (Long.parseLong(row[1]) == appId) {
                    answer.put(new JSONObject()
                            .put("page_id", Long.parseLong(row[0]))
                            .put("target_app_id", appId)
                            .put("name_text", row[2]));
                }
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
