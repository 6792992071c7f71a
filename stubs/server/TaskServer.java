// Stand-in for the app's server, which can't be had here. It answers the task API (POST /task)
// from a data file with a line per user: task parameter, token, counts, day targets and limits.
// Run: java stubs/server/TaskServer.java <port> stubs/server/users.csv
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class TaskServer {
    public static void main(String[] args) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(args[1]));
        String[] columns = lines.get(0).split(",");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/task", exchange -> {
            String taskParam = null;
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair[0].equals("task_param") && pair.length == 2) taskParam = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            StringBuilder answer = new StringBuilder("{\"status\":\"False\"}");
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split(",");
                if (values[0].equals(taskParam) && values[1].equals(token)) {
                    answer = new StringBuilder("{\"status\":\"True\"");
                    for (int i = 2; i < columns.length; i++) {
                        answer.append(",\"").append(columns[i]).append("\":\"").append(values[i]).append('"');
                    }
                    answer.append('}');
                }
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("TaskServer listening on http://localhost:" + server.getAddress().getPort());
    }
}
