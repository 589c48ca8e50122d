package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The carrier's user-ident service (app.ident.IdentLocatorModel), which says whether the user has the
 * app's data plan on this mobile network. No plan is open (product 0) unless the store lists one
 * for the network's ident and the product asked about.
 */
final class IdentEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "userident/find", call -> {
            JSONObject plan = null;
            for (JSONObject record : call.store.select("identProducts", "ident", call.query.get("ident"))) {
                if (record.getIntValue("productId") == call.intQuery("productId", 0)) {
                    plan = record;
                }
            }
            JSONObject response = new JSONObject();
            response.put("product", plan == null ? 0 : plan.getIntValue("product"));
            return response;
        });
    }
}
