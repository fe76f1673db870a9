package salesserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the company's sales server that the app calls through
 * controller/communication/WS*.java: JSON POSTs answered with "message" ("correcto" or the word
 * "incorrecto") and "data". Its users, company data, dosage, catalogue, clients and contacts live
 * in a JSON data file that is loaded at start and written back after every change; what the app
 * sends (sales, invoices, clients, contacts, its database) is kept there too.
 */
public class SalesServer {

    private static final String OK = "correcto";
    private static final String WRONG = "incorrecto";
    /** The date format the app's Gson writes and reads. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final File dataFile;
    private final JsonObject store;
    private final HttpServer server;

    private interface Call {
        JsonObject answer(JsonObject request) throws IOException;
    }

    private SalesServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // DevActivity pings the host address itself and asks host + "/api/get_backup"; sync posts
        // to baseUrl + "/synchronized"; the login, the log out and the database upload after a
        // synchronization post to baseUrl + the paths below.
        route("/", this::ping);
        route("/login", this::login);
        route("/logout", this::logout);
        route("/synchronized", this::synchronize);
        route("/api/needed_backup", this::neededBackup);
        route("/api/send_backup", this::sendBackup);
        route("/api/get_backup", this::getBackup);
        server.start();
    }

    public static SalesServer start(int port, File dataFile) throws IOException {
        return new SalesServer(port, dataFile);
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(setting("SALES_SERVER_PORT", "8080"));
        SalesServer salesServer = start(port, new File(setting("SALES_SERVER_DATA", "stubs/salesserver/data.json")));
        System.out.println("Sales server stand-in at http://127.0.0.1:" + salesServer.port() + " (data: " + salesServer.dataFile + ")");
    }

    /** A system property, else the environment variable of the same name, else the default. */
    private static String setting(String name, String otherwise) {
        String value = System.getProperty(name, System.getenv(name));
        return value == null ? otherwise : value;
    }

    /** Serves POSTs of a JSON object on exactly this path. */
    private void route(final String path, final Call call) {
        server.createContext(path, (HttpExchange exchange) -> {
            int status = HttpURLConnection.HTTP_OK;
            JsonObject answer;
            try {
                if (!exchange.getRequestURI().getPath().equals(path) || !"POST".equals(exchange.getRequestMethod())) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    answer = answer(WRONG, "No se atiende " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                } else {
                    answer = call.answer(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (RuntimeException e) {
                status = HttpURLConnection.HTTP_BAD_REQUEST;
                answer = answer(WRONG, "Solicitud no válida: " + e.getMessage());
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private JsonObject answer(String message, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        answer.add("data", gson.toJsonTree(data));
        return answer;
    }

    private void save() throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(dataFile), StandardCharsets.UTF_8)) {
            gson.toJson(store, writer);
        }
    }

    private static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /** The value as text, "" when absent or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonArray list(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject find(JsonArray entities, String key, String value) {
        for (JsonElement entity : entities) {
            if (text(entity.getAsJsonObject(), key).equals(value))
                return entity.getAsJsonObject();
        }
        return null;
    }

    private static long nextId(JsonArray entities, String key) {
        long max = 0;
        for (JsonElement entity : entities)
            max = Math.max(max, entity.getAsJsonObject().get(key).getAsLong());
        return max + 1;
    }

    /** The stored user the request names, or null. */
    private JsonObject user(JsonObject request) {
        return find(list(store, "users"), "username", text(request, "username"));
    }

    /** Why the request's username, password and imei are refused, or null when they fit a user. */
    private String refusal(JsonObject request) {
        JsonObject user = user(request);
        if (user == null)
            return "El usuario " + text(request, "username") + " no existe";
        if (!text(user, "password").equals(text(request, "password")))
            return "Contraseña incorrecta";
        if (!text(user, "imei").equals(text(request, "imei")))
            return "El equipo " + text(request, "imei") + " no está autorizado para " + text(user, "username");
        return null;
    }

    private JsonObject ping(JsonObject request) {
        return "ping".equals(text(request, "data")) ? answer(OK, "pong") : answer(WRONG, "Se esperaba ping");
    }

    private JsonObject login(JsonObject request) throws IOException {
        String refusal = refusal(request);
        if (refusal != null)
            return answer(WRONG, refusal);
        user(request).addProperty("lastLogin", now());
        save();
        return answer(OK, user(request).get("person"));
    }

    private JsonObject logout(JsonObject request) throws IOException {
        String refusal = refusal(request);
        if (refusal != null)
            return answer(WRONG, refusal);
        user(request).addProperty("lastLogout", now());
        save();
        return answer(OK, "Sesión cerrada para " + text(request, "username"));
    }

    /** Whether the server still wants this user's database. */
    private JsonObject neededBackup(JsonObject request) {
        String refusal = refusal(request);
        return refusal != null ? answer(WRONG, refusal) : answer(OK, user(request).has("databaseRequested") && user(request).get("databaseRequested").getAsBoolean());
    }

    private JsonObject sendBackup(JsonObject request) throws IOException {
        String refusal = refusal(request);
        if (refusal != null)
            return answer(WRONG, refusal);
        if (text(request, "data").isEmpty())
            return answer(WRONG, "No llegó la base de datos");
        JsonObject user = user(request);
        user.addProperty("database", text(request, "data"));
        user.addProperty("databaseDate", now());
        user.addProperty("databaseRequested", false);
        save();
        return answer(OK, true);
    }

    private JsonObject getBackup(JsonObject request) {
        JsonObject user = user(request);
        if (user == null)
            return answer(WRONG, "El usuario " + text(request, "username") + " no existe");
        if (text(user, "database").isEmpty())
            return answer(WRONG, "No hay base de datos guardada de " + text(request, "username"));
        return answer(OK, text(user, "database"));
    }

    /**
     * Keeps the clients, contacts, sales and invoices the app sends, then answers with the
     * catalogue and the clients and contacts the app lacks or holds older than the server.
     */
    private JsonObject synchronize(JsonObject request) throws IOException {
        String refusal = refusal(request);
        if (refusal != null)
            return answer(WRONG, refusal);
        JsonObject tables = request.getAsJsonObject("tables");
        for (JsonElement client : list(tables, "clients"))
            keepClient(client.getAsJsonObject());
        for (JsonElement client : list(tables, "clientsModified"))
            keepClient(client.getAsJsonObject());
        for (JsonElement contact : list(tables, "contacts"))
            keepContact(contact.getAsJsonObject());
        for (JsonElement contact : list(tables, "contactsModified"))
            keepContact(contact.getAsJsonObject());
        for (JsonElement sale : list(tables, "dataSales"))
            keepSale(sale.getAsJsonObject(), "sales", request);
        for (JsonElement invoice : list(tables, "dataInvoices"))
            keepInvoice(invoice.getAsJsonObject(), request);
        save();

        JsonObject data = new JsonObject();
        data.add("Category", list(store, "categories"));
        data.add("Brand", list(store, "brands"));
        data.add("ClientType", list(store, "clientTypes"));
        data.add("Inventory", list(store, "inventory"));
        data.add("Item", changed(list(store, "items"), "itemCode", tables, "idItemsSync", false));
        data.add("ItemModified", changed(list(store, "items"), "itemCode", tables, "idItemsSync", true));
        data.add("Client", changed(list(store, "clients"), "identificator", tables, "idClientsSync", false));
        data.add("ClientsModified", changed(list(store, "clients"), "identificator", tables, "idClientsSync", true));
        data.add("Contact", changed(list(store, "contacts"), "identificator", tables, "idContactsSync", false));
        data.add("ContactsModified", changed(list(store, "contacts"), "identificator", tables, "idContactsSync", true));
        data.add("Dosage", store.get("dosage"));
        data.add("CompanyData", store.get("companyData"));
        return answer(OK, data);
    }

    /**
     * From the ids and dates the app holds ({"ids": [...], "fechas": [...]}): with modified false
     * the entities whose key the app lacks, else those whose modificationDate is later than the
     * app's. The fixed date format orders as text.
     */
    private static JsonArray changed(JsonArray entities, String key, JsonObject tables, String syncName, boolean modified) {
        JsonObject sync = tables == null ? null : tables.getAsJsonObject(syncName);
        JsonArray ids = list(sync, "ids");
        JsonArray dates = list(sync, "fechas");
        Map<String, String> held = new HashMap<>();
        for (int i = 0; i < ids.size(); i++)
            held.put(ids.get(i).getAsString(), i < dates.size() && !dates.get(i).isJsonNull() ? dates.get(i).getAsString() : "");
        JsonArray result = new JsonArray();
        for (JsonElement entity : entities) {
            String date = held.get(text(entity.getAsJsonObject(), key));
            if (modified ? date != null && text(entity.getAsJsonObject(), "modificationDate").compareTo(date) > 0 : date == null)
                result.add(entity);
        }
        return result;
    }

    /** Adds or replaces the client by identificator; a new one gets the next idClientServer. */
    private void keepClient(JsonObject client) {
        JsonArray clients = list(store, "clients");
        JsonObject known = find(clients, "identificator", text(client, "identificator"));
        client.remove("idClient");
        if (!client.has("modificationDate"))
            client.addProperty("modificationDate", now());
        if (known == null) {
            client.addProperty("idClientServer", nextId(clients, "idClientServer"));
        } else {
            client.add("idClientServer", known.get("idClientServer"));
            clients.remove(known);
        }
        clients.add(client);
    }

    /**
     * Adds the contact, or replaces the one with its idContactServer; clientId becomes the
     * server id of the client with the contact's identificator.
     */
    private void keepContact(JsonObject contact) {
        JsonArray contacts = list(store, "contacts");
        JsonObject known = find(contacts, "idContactServer", text(contact, "idContactServer"));
        JsonObject client = find(list(store, "clients"), "identificator", text(contact, "identificator"));
        contact.remove("idContact");
        contact.remove("client");
        if (!contact.has("modificationDate"))
            contact.addProperty("modificationDate", now());
        if (client != null)
            contact.add("clientId", client.get("idClientServer"));
        if (known == null)
            contact.addProperty("idContactServer", nextId(contacts, "idContactServer"));
        else
            contacts.remove(known);
        contacts.add(contact);
    }

    /** Keeps the sale with who sent it and when, and takes its quantities off the inventory. */
    private void keepSale(JsonObject sale, String table, JsonObject request) {
        sale.addProperty("username", text(request, "username"));
        sale.addProperty("imei", text(request, "imei"));
        sale.addProperty("receivedDate", now());
        list(store, table).add(sale);
        for (JsonElement line : list(sale, "saleItemDatas")) {
            JsonObject inventory = find(list(store, "inventory"), "itemCode", text(line.getAsJsonObject(), "itemCode"));
            if (inventory != null)
                inventory.addProperty("stock", inventory.get("stock").getAsBigDecimal().subtract(line.getAsJsonObject().get("quantity").getAsBigDecimal()));
        }
    }

    /** Keeps the invoice as a sale and moves the dosage's currentInvoiceNumber up to its number. */
    private void keepInvoice(JsonObject invoice, JsonObject request) {
        keepSale(invoice, "invoices", request);
        JsonObject dosage = store.getAsJsonObject("dosage");
        long number = invoice.getAsJsonObject("invoice").get("invoiceNumber").getAsLong();
        if (text(dosage, "dosageKey").equals(text(invoice, "dosageKey")) && number > dosage.get("currentInvoiceNumber").getAsLong())
            dosage.addProperty("currentInvoiceNumber", number);
    }
}
