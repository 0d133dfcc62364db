/*
 * Stand-in for the portal service that the app reads its categories, playlists and videos from,
 * which can't be had here. A small HTTP server on the JDK's com.sun.net.httpserver that answers
 * the service's three paths from the data file portal.json beside it, and serves the thumbnail
 * files that the data names. It routes by path, whatever the host: runs point the JVM's
 * http.proxyHost and http.proxyPort at it (useAsProxy).
 */
package example.portal;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {
    private static final String SERVICE = "/rest/service/v1/";
    private static final Pattern BY_ID = Pattern.compile(SERVICE + "(category|playlist)/(\\d+)");

    private final ObjectMapper mMapper = new ObjectMapper();
    private final File mDirectory;
    private final JsonNode mCategories;
    private final List<String> mRequests = new ArrayList<String>();
    private HttpServer mServer;

    /**
     * Reads portal.json from the given folder, which also holds the served thumbnails.
     */
    public PortalServer(File directory) throws IOException {
        mDirectory = directory;
        mCategories = mMapper.readTree(new File(directory, "portal.json"));
    }

    /**
     * Starts on a free port of the loopback address and returns that port.
     */
    public int start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /**
     * Sends this JVM's plain http requests, whatever their host, to this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The paths requested so far, in order.
     */
    public synchronized List<String> requests() {
        return new ArrayList<String>(mRequests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            mRequests.add(path);
        }
        Matcher byId = BY_ID.matcher(path);
        JsonNode answer = null;
        if (path.equals(SERVICE + "categories")) {
            answer = children(mCategories, "playlists");
        } else if (byId.matches()) {
            long id = Long.parseLong(byId.group(2));
            boolean byCategory = byId.group(1).equals("category");
            for (JsonNode category : mCategories) {
                if (byCategory && category.path("id").asLong() == id) {
                    answer = children(category.path("playlists"), "videos");
                }
                for (JsonNode playlist : category.path("playlists")) {
                    if (!byCategory && playlist.path("id").asLong() == id) {
                        answer = playlist.path("videos");
                    }
                }
            }
        } else {
            File file = new File(mDirectory, path);
            if (!path.contains("..") && file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        if (answer == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json", mMapper.writeValueAsBytes(answer));
        }
    }

    /**
     * The given items without their nested list, as the service answers one level at a time.
     */
    private ArrayNode children(JsonNode items, String nested) {
        ArrayNode result = mMapper.createArrayNode();
        for (JsonNode item : items) {
            result.add(((ObjectNode) item.deepCopy()).without(nested));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
