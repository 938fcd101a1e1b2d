package catalogserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the catalog server and the file hosts (catalog-host.example, files.example,
 * media.example), which can't be reached here; stubs/hosts points those names at this machine.
 * - cataloghoshmand/get_ver.php: the rows of the posted category Cate in the versions file
 *   (tab-separated: Cate, id, ver_code, url_dw, state_dw), as a JSON array.
 * - cataloghoshmand/SendIdea.php: appends the posted Name_Family, Mail, Mobile, Phone and Message
 *   to the ideas file as a tab-separated line and answers "ok", or "not-ok" when it can't.
 * - any other path: the file at that path under the files folder, whatever the host.
 * Start: java -cp target/classes catalogserver.CatalogServer [port versions files ideas]
 */
public class CatalogServer {
    private static final String[] IDEA_FIELDS = {"Name_Family", "Mail", "Mobile", "Phone", "Message"};

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80,
                new File(args.length > 1 ? args[1] : "stubs/catalogserver/versions.tsv"),
                new File(args.length > 2 ? args[2] : "stubs/catalogserver/files"),
                new File(args.length > 3 ? args[3] : "target/ideas.tsv"));
    }

    public static HttpServer start(int port, final File versions, final File files, final File ideas) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/get_ver.php")) {
                    answer(exchange, 200, versions(versions, form(exchange).get("Cate")).getBytes(StandardCharsets.UTF_8));
                } else if (path.endsWith("/SendIdea.php")) {
                    answer(exchange, 200, (store(ideas, form(exchange)) ? "ok" : "not-ok").getBytes(StandardCharsets.UTF_8));
                } else {
                    File file = new File(files, path);
                    answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
                }
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String versions(File versions, String cate) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String line : Files.readAllLines(versions.toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (row.length == 5 && row[0].equals(cate)) {
                json.append(json.length() > 1 ? "," : "").append(String.format(
                        "{\"id\":\"%s\",\"ver_code\":\"%s\",\"url_dw\":\"%s\",\"state_dw\":\"%s\"}", row[1], row[2], row[3], row[4]));
            }
        }
        return json.append("]").toString();
    }

    private static boolean store(File ideas, Map<String, String> form) {
        StringBuilder line = new StringBuilder();
        for (String field : IDEA_FIELDS) {
            if (!form.containsKey(field)) {
                return false;
            }
            line.append(line.length() > 0 ? "\t" : "").append(form.get(field));
        }
        try (Writer out = new FileWriter(ideas, StandardCharsets.UTF_8, true)) {
            out.write(line.append("\n").toString());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The fields of a multipart/form-data body.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return fields;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head >= 0 && name.find() && name.start() < head) {
                String value = part.substring(head + 4);
                fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }
}
