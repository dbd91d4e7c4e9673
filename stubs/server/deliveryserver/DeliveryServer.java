/*
 * Stand-in for the delivery server: a small HTTP server on this machine (the JDK's HttpServer)
 * that answers the app's form POSTs with JSON in the shapes that the app's Response classes read.
 * Its state starts from stubs/server/seed.json (the app key, couriers, branches, orders) and lives
 * in memory: orders move through their states, the report is computed from the orders, and each
 * courier's last position is kept.
 */
package deliveryserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DeliveryServer {
    private static final String[] STATES = {"Новый", "Принят", "На месте", "Забрал", "Доставлен", "Отменен"};

    private final JsonObject seed;
    private final Map<String, double[]> positions = new HashMap<>();
    private final HttpServer server;

    /** Loads the seed file (paths are taken from the project's folder) and serves on 127.0.0.1:port. */
    public DeliveryServer(int port) throws IOException {
        seed = new Gson().fromJson(Files.readString(Paths.get("stubs/server/seed.json")), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int state(long orderId) {
        return order(orderId).get("courier_state").getAsInt();
    }

    /** The courier's last position as {latitude, longitude}, or null when none was sent. */
    public synchronized double[] position(String courierId) {
        return positions.get(courierId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        byte[] body = answer(exchange.getRequestURI().getPath().substring(1), form).toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form) {
        if (!seed.get("key").getAsString().equals(form.get("key"))) {
            return result(401, "Неверный ключ приложения");
        }
        if (path.equals("get-data")) {
            JsonObject answer = result(200, "");
            answer.add("branches", seed.get("branches"));
            return answer;
        }
        String courier = form.getOrDefault("courierId", form.get("id"));
        if (courier == null || !seed.getAsJsonArray("couriers").contains(new JsonPrimitive(courier))) {
            return result(404, "Курьер не найден");
        }
        switch (path) {
            case "get-active-orders":
                JsonArray orders = new JsonArray();
                for (JsonElement order : seed.getAsJsonArray("orders")) {
                    int state = order.getAsJsonObject().get("courier_state").getAsInt();
                    if (isCouriers(order, courier) && state < 4) {
                        orders.add(order);
                    }
                }
                JsonObject answer = result(200, "");
                answer.add("orders", orders);
                return answer;
            case "in-place":
                return move(courier, form.get("orderId"), 2);
            case "take-off":
                return move(courier, form.get("orderId"), 3);
            case "delivered":
                return move(courier, form.get("orderId"), 4);
            case "get-report":
                return report(courier);
            case "send-location":
                positions.put(courier, new double[]{Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude"))});
                return result(200, "");
            default:
                return result(404, "Неизвестный запрос: " + path);
        }
    }

    /** Moves the courier's order to the given state, which must be the one after its current state. */
    private JsonObject move(String courier, String orderId, int state) {
        JsonObject order = order(Long.parseLong(orderId));
        if (order == null) {
            return result(404, "Заказ " + orderId + " не найден");
        }
        if (!isCouriers(order, courier)) {
            return result(403, "Заказ " + orderId + " закреплён за другим курьером");
        }
        int current = order.get("courier_state").getAsInt();
        if (current != state - 1) {
            return result(409, "Заказ " + orderId + " в статусе «" + STATES[current] + "»");
        }
        order.addProperty("courier_state", state);
        JsonObject answer = result(200, "");
        answer.addProperty("orderState", state);
        return answer;
    }

    /** The number of the courier's orders in each state, and their sums by payment type. */
    private JsonObject report(String courier) {
        int[] counts = new int[STATES.length];
        Map<String, BigDecimal> sums = new TreeMap<>();
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (isCouriers(order, courier)) {
                counts[order.get("courier_state").getAsInt()]++;
                sums.merge(order.get("payment_type").getAsString(), order.get("fullSum").getAsBigDecimal(), BigDecimal::add);
            }
        }
        JsonArray rows = new JsonArray();
        rows.add(row(true, "Заказы по статусам", ""));
        for (int state = 0; state < STATES.length; state++) {
            if (counts[state] > 0) {
                rows.add(row(false, STATES[state], String.valueOf(counts[state])));
            }
        }
        rows.add(row(true, "Суммы по типам оплаты", ""));
        sums.forEach((type, sum) -> rows.add(row(false, type, sum.stripTrailingZeros().toPlainString())));
        JsonObject answer = result(200, "");
        answer.add("report", rows);
        return answer;
    }

    private JsonObject order(long orderId) {
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsLong() == orderId) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isCouriers(JsonElement order, String courier) {
        return order.getAsJsonObject().get("courier_id").getAsString().equals(courier);
    }

    private static JsonObject row(boolean head, String key, String value) {
        JsonObject row = new JsonObject();
        row.addProperty("head", head);
        row.addProperty("key", key);
        row.addProperty("value", value);
        return row;
    }

    private static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }
}
