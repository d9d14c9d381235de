package com.brilatec.ui;

import com.brilatec.stubs.StandInServer;
import com.brilatec.stubs.pay.PayChannel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What a payment would have given a user, put into the running stand-in's data by test code alone:
 * the data holds no purchase, no membership and no wallet money, and the pay channel answers unpaid.
 */
public final class Purchases {

    private Purchases() {
    }

    /** The phone's user has bought the product today: a course, live, column or list row; "23" is the membership. */
    public static void grant(String phone, String id) throws Exception {
        grant(phone, id, java.time.LocalDate.now().toString());
    }

    /** The phone's user bought the product on the day (yyyy-MM-dd). */
    public static void grant(String phone, String id, String date) throws Exception {
        JsonObject pay = StandInServer.start().data().getAsJsonObject("pay");
        JsonObject all = pay.getAsJsonObject("purchases");
        JsonObject dates = pay.getAsJsonObject("purchase_dates");
        if (!all.has(phone)) {
            all.add(phone, new JsonArray());
        }
        if (!dates.has(phone)) {
            dates.add(phone, new JsonObject());
        }
        all.getAsJsonArray(phone).add(id);
        dates.getAsJsonObject(phone).addProperty(id, date);
    }

    /** The phone's user's wallet holds the amount. */
    public static void balance(String phone, String amount) throws Exception {
        for (JsonElement user : StandInServer.start().data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                user.getAsJsonObject().addProperty("balance", amount);
            }
        }
    }

    /** The pay channel pays what it is handed. */
    public static void channelPays() {
        PayChannel.paid = true;
    }

    /** Takes every grant back: no purchase, every wallet 0.00, the channel unpaid. */
    public static void revokeAll() throws Exception {
        StandInServer.start().data().getAsJsonObject("pay").add("purchases", new JsonObject());
        StandInServer.start().data().getAsJsonObject("pay").add("purchase_dates", new JsonObject());
        for (JsonElement user : StandInServer.start().data().getAsJsonArray("users")) {
            user.getAsJsonObject().addProperty("balance", "0.00");
        }
        PayChannel.paid = false;
    }
}
