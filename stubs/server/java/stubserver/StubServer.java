/*
 * StubServer: a stand-in of the app's ad-aggregator web service (AnnonceAgregator), for tests and
 * local runs. JDK only (com.sun.net.httpserver). It serves every endpoint the app calls under
 * /AnnonceAgregator/api/values/ and the image files under /AnnonceAgregator/Uploads/, with every
 * reply computed from the data files beside it (stubs/server/data: models.tsv, cars.tsv, Uploads/;
 * system property "stubserver.data" overrides the folder) and from the request. Alerts created with
 * SetRequest live in memory only.
 *
 * Run from the project root:  java stubs/server/java/stubserver/StubServer.java [port]   (default 8080)
 * In tests:  StubServer s = StubServer.start(0); ... s.baseUrl() ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final String PREFIX = "/AnnonceAgregator/";
    static final int PAGE_SIZE = 20;

    /** A model row of models.tsv; Value, MinPrice and MaxPrice are computed from the cars. */
    static class Model {
        int id, version;
        String name, marque, date, smallPic, bigPic;
        boolean premium, concessionnaire;
    }

    /** A car row of cars.tsv, kept as column name -> text. */
    static class Car {
        int id, modelId, year;
        Double price;
        Map<String, String> cols;
    }

    /** A stored alert (SetRequest / EditRequest). */
    static class Req {
        String carModel = "", deviceId = "";
        double minPrice, maxPrice;
        boolean acceptNullPrice;
        int minYear, maxYear;
    }

    /** Car keys written in every car object, in order. */
    static final String[] CAR_STRING_KEYS_BEFORE_PRICE = {"Title", "Description", "OriginalPrice", "LocalDate",
            "FeedDate", "ImageUrl", "Image2Url", "Image3Url", "ThumbnailUrl", "UserName", "Tel", "Tel2",
            "Tel3", "Address"};
    static final String[] CAR_STRING_KEYS_AFTER_KILOMETRAGE = {"Energie", "Couleur", "Moteur", "Transmission",
            "Specification", "Puissance", "Papier", "FeedLink"};

    private final Path dataDir;
    private final List<Model> models = new ArrayList<>();
    private final List<Car> cars = new ArrayList<>();
    private final Map<Integer, Req> requests = new ConcurrentHashMap<>();
    private final AtomicInteger nextRequestId = new AtomicInteger(1);
    private HttpServer server;
    private ExecutorService executor;
    private boolean verbose;

    private StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        load();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = create(port, true);
        System.out.println("StubServer: " + s.models.size() + " models, " + s.cars.size()
                + " cars from " + s.dataDir.toAbsolutePath().normalize());
        System.out.println(s.baseUrl());
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port) with its data loaded fresh. */
    public static StubServer start(int port) {
        return create(port, false);
    }

    private static StubServer create(int port, boolean verbose) {
        try {
            StubServer s = new StubServer(Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
            s.verbose = verbose;
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.server.createContext("/", s::handle);
            s.executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.server.setExecutor(s.executor);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/AnnonceAgregator/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** True while an alert with this server id exists (created and not deleted). */
    public boolean hasRequest(int idServer) {
        return requests.containsKey(idServer);
    }

    /** Number of alerts currently stored. */
    public int requestCount() {
        return requests.size();
    }

    // ---------------------------------------------------------------- data

    private static List<Map<String, String>> readTsv(Path file) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty())
                continue;
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++)
                row.put(header[i], i < values.length ? values[i] : "");
            rows.add(row);
        }
        return rows;
    }

    private void load() throws IOException {
        for (Map<String, String> r : readTsv(dataDir.resolve("models.tsv"))) {
            Model m = new Model();
            m.id = Integer.parseInt(r.get("ID"));
            m.name = r.get("Name");
            m.marque = r.get("MarqueName");
            m.premium = Boolean.parseBoolean(r.get("IsPremium"));
            m.concessionnaire = Boolean.parseBoolean(r.get("IsConcessionnaire"));
            m.version = Integer.parseInt(r.get("Version"));
            m.date = r.get("Date");
            m.smallPic = r.get("SmallPic");
            m.bigPic = r.get("BigPic");
            models.add(m);
        }
        for (Map<String, String> r : readTsv(dataDir.resolve("cars.tsv"))) {
            Car c = new Car();
            c.id = Integer.parseInt(r.get("ID"));
            c.modelId = Integer.parseInt(r.get("ModelID"));
            c.year = Integer.parseInt(r.get("Year"));
            String priceText = r.get("Price");
            c.price = priceText.isEmpty() || priceText.equals("null") ? null : Double.valueOf(priceText);
            c.cols = r;
            cars.add(c);
        }
    }

    private Model model(int id) {
        for (Model m : models)
            if (m.id == id)
                return m;
        return null;
    }

    private List<Car> carsOf(Model m) {
        List<Car> list = new ArrayList<>();
        for (Car c : cars)
            if (c.modelId == m.id)
                list.add(c);
        return list;
    }

    /** Models named exactly (ignoring case) as the text, else those whose name or "make name" contains it. */
    private List<Model> modelsMatching(String text) {
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        List<Model> found = new ArrayList<>();
        for (Model m : models)
            if (m.name.toLowerCase(Locale.ROOT).equals(wanted))
                found.add(m);
        if (found.isEmpty())
            for (Model m : models)
                if (m.name.toLowerCase(Locale.ROOT).contains(wanted)
                        || (m.marque + " " + m.name).toLowerCase(Locale.ROOT).contains(wanted))
                    found.add(m);
        return found;
    }

    /**
     * Cars of the models matching the text, in file order, with prices in [minPrice, maxPrice]
     * (0 = no bound; a car with no price passes only when acceptNullPrice) and years in
     * [minYear, maxYear] (0 = no bound).
     */
    private List<Car> search(String modelText, double minPrice, double maxPrice, boolean acceptNullPrice,
                             int minYear, int maxYear) {
        List<Model> matchingModels = modelsMatching(modelText);
        List<Car> list = new ArrayList<>();
        for (Car c : cars) {
            boolean modelOk = false;
            for (Model m : matchingModels)
                modelOk |= m.id == c.modelId;
            if (!modelOk)
                continue;
            if (c.price == null ? !acceptNullPrice
                    : (minPrice != 0 && c.price < minPrice) || (maxPrice != 0 && c.price > maxPrice))
                continue;
            if ((minYear != 0 && c.year < minYear) || (maxYear != 0 && c.year > maxYear))
                continue;
            list.add(c);
        }
        return list;
    }

    private List<Car> searchFor(Req r) {
        return search(r.carModel, r.minPrice, r.maxPrice, r.acceptNullPrice, r.minYear, r.maxYear);
    }

    private static List<Car> page(List<Car> list, int page) {
        int from = page * PAGE_SIZE;
        if (page < 0 || from >= list.size())
            return new ArrayList<>();
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    // ---------------------------------------------------------------- JSON output

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (ch < 0x20)
                        b.append(String.format("\\u%04x", (int) ch));
                    else
                        b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    static String num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    private String[] priceRange(Model m) {
        Double min = null, max = null;
        for (Car c : carsOf(m))
            if (c.price != null) {
                min = min == null || c.price < min ? c.price : min;
                max = max == null || c.price > max ? c.price : max;
            }
        return new String[]{min == null ? "0" : num(min), max == null ? "0" : num(max)};
    }

    private String rankJson(Model m) {
        String[] range = priceRange(m);
        return "{\"ID\":" + m.id + ",\"Name\":" + quote(m.name) + ",\"MarqueName\":" + quote(m.marque)
                + ",\"IsPremium\":" + m.premium + ",\"IsConcessionnaire\":" + m.concessionnaire
                + ",\"Version\":" + m.version + ",\"Date\":" + quote(m.date) + ",\"Value\":" + carsOf(m).size()
                + ",\"MinPrice\":" + quote(range[0]) + ",\"MaxPrice\":" + quote(range[1])
                + ",\"SmallPic\":" + quote(m.smallPic) + ",\"BigPic\":" + quote(m.bigPic) + "}";
    }

    private String infoJson(Model m) {
        String[] range = priceRange(m);
        return "{\"ID\":" + m.id + ",\"Name\":" + quote(m.name) + ",\"MarqueName\":" + quote(m.marque)
                + ",\"CarsCount\":" + carsOf(m).size() + ",\"MinPrice\":" + quote(range[0])
                + ",\"MaxPrice\":" + quote(range[1]) + ",\"Version\":" + m.version
                + ",\"SmallImage\":" + quote(m.smallPic) + ",\"BigImage\":" + quote(m.bigPic) + "}";
    }

    /** A text value of the data; "{base}" stands for this server's base URL (absolute image links). */
    private String text(Car c, String key) {
        String v = c.cols.get(key);
        return v == null ? "" : v.replace("{base}", baseUrl());
    }

    private String carJson(Car c) {
        StringBuilder b = new StringBuilder("{\"ID\":").append(c.id);
        for (String k : CAR_STRING_KEYS_BEFORE_PRICE)
            b.append(",\"").append(k).append("\":").append(quote(text(c, k)));
        b.append(",\"Price\":").append(c.price == null ? "null" : num(c.price));
        b.append(",\"Kilometrage\":").append(Integer.parseInt(text(c, "Kilometrage")));
        for (String k : CAR_STRING_KEYS_AFTER_KILOMETRAGE)
            b.append(",\"").append(k).append("\":").append(quote(text(c, k)));
        b.append(",\"IsConcessionnaire\":").append(Boolean.parseBoolean(text(c, "IsConcessionnaire")));
        b.append(",\"SiteName\":").append(quote(text(c, "SiteName")));
        b.append(",\"Year\":").append(c.year);
        return b.append('}').toString();
    }

    private String carsJson(List<Car> list) {
        StringBuilder b = new StringBuilder("[");
        for (Car c : list)
            b.append(b.length() > 1 ? "," : "").append(carJson(c));
        return b.append(']').toString();
    }

    // ---------------------------------------------------------------- JSON input (request bodies)

    /** The raw value of a top-level key in a flat JSON object (strings unescaped), or null. */
    static String field(String json, String key) {
        Matcher match = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))")
                .matcher(json);
        if (!match.find())
            return null;
        if (match.group(2) != null)
            return match.group(2).equals("null") ? null : match.group(2);
        Matcher escapes = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(match.group(1));
        StringBuffer out = new StringBuffer();
        while (escapes.find()) {
            String esc = escapes.group(1);
            char ch = esc.length() == 5 ? (char) Integer.parseInt(esc.substring(1), 16)
                    : esc.equals("n") ? '\n' : esc.equals("t") ? '\t' : esc.equals("r") ? '\r' : esc.charAt(0);
            escapes.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        escapes.appendTail(out);
        return out.toString();
    }

    /** Fills the alert from the fields present in the body; returns false if carModel is missing. */
    private static boolean fill(Req r, String body, boolean isNew) {
        String model = field(body, "carModel");
        if (model == null && isNew)
            return false;
        if (model != null) r.carModel = model;
        String v;
        if ((v = field(body, "deviceId")) != null) r.deviceId = v;
        if ((v = field(body, "minPrice")) != null) r.minPrice = number(v);
        if ((v = field(body, "maxPrice")) != null) r.maxPrice = number(v);
        if ((v = field(body, "acceptNullPrice")) != null) r.acceptNullPrice = Boolean.parseBoolean(v);
        if ((v = field(body, "minYear")) != null) r.minYear = (int) number(v);
        if ((v = field(body, "maxYear")) != null) r.maxYear = (int) number(v);
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Query parameters with lower-cased names; values decoded (%20 and the like). */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null)
            return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                value = value.replace("%20", " ");
            }
            params.put(name.toLowerCase(Locale.ROOT), value);
        }
        return params;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (verbose)
                System.out.println(method + " " + ex.getRequestURI());
            if (!path.startsWith(PREFIX)) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not found");
                return;
            }
            String rest = path.substring(PREFIX.length());
            if (rest.startsWith("Uploads/")) {
                Path uploads = dataDir.resolve("Uploads").normalize();
                Path file = dataDir.resolve(URLDecoder.decode(rest, "UTF-8")).normalize();
                if (file.startsWith(uploads) && Files.isRegularFile(file))
                    send(ex, HttpURLConnection.HTTP_OK, rest.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg",
                            Files.readAllBytes(file));
                else
                    send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not found");
                return;
            }
            String api = rest.startsWith("api/values/") ? rest.substring("api/values/".length()).toLowerCase(Locale.ROOT) : "";
            String json = "application/json; charset=utf-8";
            switch (api) {
                case "getrank": {
                    StringBuilder b = new StringBuilder("[");
                    for (Model m : models)
                        b.append(b.length() > 1 ? "," : "").append(rankJson(m));
                    send(ex, HttpURLConnection.HTTP_OK, json, b.append(']').toString());
                    return;
                }
                case "getmodeleinfo": {
                    Model m = model((int) number(params.get("modeleid")));
                    if (m == null)
                        send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Unknown model");
                    else
                        send(ex, HttpURLConnection.HTTP_OK, json, infoJson(m));
                    return;
                }
                case "getcarcountbymodel": {
                    Model m = model((int) number(params.get("modeleid")));
                    if (m == null)
                        send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Unknown model");
                    else
                        send(ex, HttpURLConnection.HTTP_OK, json, "{\"carCount\":" + carsOf(m).size() + "}");
                    return;
                }
                case "getcarbymodels": {
                    double min = number(params.get("minprice")), max = number(params.get("maxprice"));
                    int year = (int) number(params.get("date"));
                    List<Car> found = search(params.getOrDefault("modelename", ""), min, max, min == 0 && max == 0, year, year);
                    send(ex, HttpURLConnection.HTTP_OK, json, carsJson(page(found, (int) number(params.get("page")))));
                    return;
                }
                case "setrequest": {
                    Req r = new Req();
                    if (!method.equals("POST") || !fill(r, body(ex), true)) {
                        send(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "Bad request");
                        return;
                    }
                    int id = nextRequestId.getAndIncrement();
                    requests.put(id, r);
                    send(ex, HttpURLConnection.HTTP_CREATED, "text/plain", String.valueOf(id));
                    return;
                }
                case "editrequest": {
                    String body = body(ex);
                    Req r = requests.get((int) number(field(body, "idServer")));
                    if (r == null) {
                        send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Unknown request");
                        return;
                    }
                    fill(r, body, false);
                    send(ex, HttpURLConnection.HTTP_OK, "text/plain", "");
                    return;
                }
                case "deleterequest": {
                    boolean removed = requests.remove((int) number(params.get("id"))) != null;
                    send(ex, removed ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, "text/plain", removed ? "" : "Unknown request");
                    return;
                }
                case "getrequestedcarcount": {
                    Req r = requests.get((int) number(params.get("id")));
                    if (r == null)
                        send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Unknown request");
                    else
                        send(ex, HttpURLConnection.HTTP_OK, "text/plain", String.valueOf(searchFor(r).size()));
                    return;
                }
                case "getrequestedcar": {
                    List<Car> found = search(params.getOrDefault("carmodel", ""), number(params.get("minprice")),
                            number(params.get("maxprice")), Boolean.parseBoolean(params.get("acceptnullprice")),
                            (int) number(params.get("minyear")), (int) number(params.get("maxyear")));
                    send(ex, HttpURLConnection.HTTP_OK, json, carsJson(page(found, (int) number(params.get("page")))));
                    return;
                }
                default:
                    send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "Not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
    }
}
