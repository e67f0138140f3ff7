// Part of the backend stand-in: the pay paths. Pay channels and items (prices and points) come
// from backend.json; orders are kept in memory; a Play purchase is verified against its order
// (product, user, order id) and credits the order's points once.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class PayRoutes {

    private static final class Order {
        String orderId;
        String userId;
        String extendData;
        JSONObject item;
        /** The token of the purchase that paid the order; null until then. */
        String purchaseToken;
    }

    private static final Map<String, Order> ORDERS = new HashMap<>();
    private static final Map<String, Integer> POINTS = new HashMap<>();
    private static int nextOrder = 1;

    private PayRoutes() {
    }

    /** The points credited to the user so far. */
    public static synchronized int points(String userId) {
        return POINTS.getOrDefault(userId, 0);
    }

    static void register() {
        BackendServer.route("/payChannel/getGamePayChannel", form -> session(form) == null ? invalid()
                : BackendServer.reply(1000, "success", BackendServer.settings().getJSONArray("payChannels")));
        BackendServer.route("/item/get/itemList", form -> session(form) == null ? invalid()
                : BackendServer.reply(1000, "success", BackendServer.settings().getJSONArray("items")));
        BackendServer.route("/item/distAmtItem", form -> BackendServer.reply(1000, "success", BackendServer.settings().getJSONArray("items")));
        BackendServer.route("/google/order", PayRoutes::order);
        BackendServer.route("/google/pay", form -> credit(form, form.get("orderId")));
        BackendServer.route("/google/pay4missNew", form -> {
            JSONObject purchase = JSON.parseObject(form.get("purchaseData"));
            return credit(form, purchase == null ? null : purchase.getString("obfuscatedProfileId"));
        });
    }

    private static synchronized JSONObject order(Map<String, String> form) {
        Accounts.Account account = session(form);
        if (account == null) {
            return invalid();
        }
        JSONArray items = BackendServer.settings().getJSONArray("items");
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("proItemid").equals(form.get("proItemid"))) {
                Order order = new Order();
                order.orderId = "GD" + nextOrder++;
                order.userId = account.userId;
                order.extendData = form.get("extendData");
                order.item = items.getJSONObject(i);
                ORDERS.put(order.orderId, order);
                return BackendServer.reply(1000, "success", data(order));
            }
        }
        return BackendServer.reply(1007, "unknown item: " + form.get("proItemid"), null);
    }

    private static synchronized JSONObject credit(Map<String, String> form, String orderId) {
        if (session(form) == null) {
            return invalid();
        }
        JSONObject purchase = JSON.parseObject(form.get("purchaseData"));
        Order order = ORDERS.get(orderId);
        if (order == null || purchase == null || !order.item.getString("productId").equals(purchase.getString("productId"))
                || !order.userId.equals(purchase.getString("obfuscatedAccountId"))
                || !order.orderId.equals(purchase.getString("obfuscatedProfileId"))) {
            return BackendServer.reply(1008, "the purchase does not match the order", null);
        }
        String token = purchase.getString("purchaseToken");
        if (order.purchaseToken == null) {
            order.purchaseToken = token;
            int point = order.item.getIntValue("point");
            POINTS.merge(order.userId, point, Integer::sum);
            BackendServer.log("credit " + point + " points to user " + order.userId + " for order " + orderId + " (extend " + order.extendData + ")");
        } else if (!order.purchaseToken.equals(token)) {
            return BackendServer.reply(1008, "the order was paid by another purchase", null);
        } else {
            BackendServer.log("order " + orderId + " was credited already");
        }
        return BackendServer.reply(1000, "success", data(order));
    }

    private static JSONObject data(Order order) {
        JSONObject data = new JSONObject();
        data.put("orderId", order.orderId);
        data.put("proItemid", order.item.getString("proItemid"));
        data.put("productId", order.item.getString("productId"));
        data.put("point", order.item.getIntValue("point"));
        data.put("amount", order.item.getString("amount"));
        data.put("currency", order.item.getString("currency"));
        return data;
    }

    private static Accounts.Account session(Map<String, String> form) {
        return Accounts.bySession(form.get("userId"), form.get("sessionId"));
    }

    private static JSONObject invalid() {
        return BackendServer.reply(1002, "session is invalid", null);
    }
}
