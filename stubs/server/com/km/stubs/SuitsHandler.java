package com.km.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the suits server (test only). Mounted on StubServer under a path such as
 * "/suits/": GET <path>suits.json answers {"base": <path's own URL>, "images": [{"icon", "image"}]}
 * built from the PNGs in stubs/suits, and GET <path><name>.png serves that file.
 */
public class SuitsHandler implements HttpHandler {
    private final File folder;

    public SuitsHandler(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String base = exchange.getHttpContext().getPath();
        String name = exchange.getRequestURI().getPath().substring(base.length());
        byte[] body;
        String type;
        if (name.equals("suits.json")) {
            StringBuilder images = new StringBuilder();
            File[] files = folder.listFiles((dir, file) -> file.endsWith(".png"));
            Arrays.sort(files);
            for (File file : files) {
                images.append(images.length() == 0 ? "" : ",")
                        .append("{\"icon\":\"").append(file.getName()).append("\",\"image\":\"").append(file.getName()).append("\"}");
            }
            String url = "https://" + exchange.getRequestHeaders().getFirst("Host") + base;
            body = ("{\"base\":\"" + url + "\",\"images\":[" + images + "]}").getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File file = new File(folder, name);
            if (name.contains("/") || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
