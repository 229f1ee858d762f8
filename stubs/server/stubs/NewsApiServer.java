/*
 * Stand-in for the app's news API server, which can't be had here: a small JDK HttpServer on
 * 127.0.0.1 that serves the wire format of shared/JOBS.md under /newsapp/api/ from one JSON data
 * file (stubs/news.json). It filters subcategories by categoryId and news by subCategoryId, and
 * answers 404 to any other path.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class NewsApiServer {
    private static final String BASE_PATH = "/newsapp/api/";

    private final JsonObject mData;
    private final HttpServer mServer;
    private volatile CountDownLatch mHold;

    /** Starts serving dataFile on a free loopback port. */
    public NewsApiServer(File dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            mData = new JsonParser().parse(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
    }

    /** The base URL for newsapp.api.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE_PATH;
    }

    /** Holds every answer until release(), as a slow network would. */
    public void hold() {
        mHold = new CountDownLatch(1);
    }

    public void release() {
        mHold.countDown();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        CountDownLatch hold = mHold;
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = new JsonObject();
        if (path.equals(BASE_PATH + "categories")) {
            body.add("categories", mData.get("categories"));
        } else if (path.equals(BASE_PATH + "subcategories")) {
            body.add("subCategories", filter("subCategories", "categoryId", query.get("categoryid")));
        } else if (path.equals(BASE_PATH + "news")) {
            body.add("news", filter("news", "subCategoryId", query.get("subcategoryid")));
        } else if (path.equals(BASE_PATH + "videos")) {
            body.add("videos", mData.get("videos"));
        } else if (path.equals(BASE_PATH + "banners")) {
            body.add("banners", mData.get("banners"));
        } else {
            body = null;
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The items of the data file's list whose field equals value; all of them when value is null. */
    private JsonArray filter(String list, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement item : mData.getAsJsonArray(list)) {
            JsonElement itemValue = item.getAsJsonObject().get(field);
            if (value == null || (itemValue != null && value.equals(itemValue.getAsString()))) {
                result.add(item);
            }
        }
        return result;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
