package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Orders and payment: the order page, the buy step, coupon codes and the coupon release, and
 * the course player's buy list. Billing answers unpaid: every buy is refused with "1610" (never the
 * "9999" the order page reads as paid, nor the "1611" a payment list reads as paid), whatever coupon,
 * code or wallet; the data holds no purchase ("pay".purchases) and every wallet 0.00.
 */
final class PayRoutes {

    private PayRoutes() {
    }

    static void register(final StandInServer server) {
        // the order page: NewPayOrderBean, no envelope; the signed-in user's coupons for the item
        server.route("/morders/showordersApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject pay = pay(server);
                String id = call.param("id");
                JsonObject item = product(server, call.param("type"), id);
                if (item == null || !pay.getAsJsonObject("prices").has(id)) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("e", "1004");
                    return reply;
                }
                String price = pay.getAsJsonObject("prices").get(id).getAsString();
                JsonArray coupons = coupons(server, call, price);
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.addProperty("type", call.param("type"));
                order.add("title", item.get("title"));
                order.add("image", item.get("image"));
                order.addProperty("pagetitle", "确认订单");
                order.addProperty("moneytag", "¥");
                order.addProperty("price", price);
                order.addProperty("cost", price);
                order.add("balance", balance(server, call));
                order.addProperty("newmoney", price);
                order.addProperty("coupondesc", coupons.size() > 0 ? coupons.size() + "张可用" : "无可用");
                order.addProperty("explain", "");
                order.addProperty("discounttype", "coupon");
                order.addProperty("hasdiscountlist", coupons.size() > 0);
                order.addProperty("useablecouponcode", true);
                order.addProperty("buyurl", "http://i.v.shop.example/morders/buy/");
                JsonObject coupon = new JsonObject();
                coupon.addProperty("name", "优惠券");
                coupon.add("couponbeen", coupons);
                JsonObject discountlist = new JsonObject();
                discountlist.add("coupon", coupon);
                order.add("discountlist", discountlist);
                return order;
            }
        });
        // the buy step: PayDoingBeansRequestData, refused unpaid with the sum the coupon and wallet leave
        server.route("/morders/buy/", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject pay = pay(server);
                String id = call.param("id");
                JsonObject reply = new JsonObject();
                if (id == null || !pay.getAsJsonObject("prices").has(id)) {
                    reply.addProperty("doing_e", "1004");
                    reply.addProperty("doing_m", "订单不存在");
                    return reply;
                }
                String price = pay.getAsJsonObject("prices").get(id).getAsString();
                BigDecimal due = new BigDecimal(price).subtract(offset(server, call, price))
                        .subtract(new BigDecimal(balance(server, call).getAsString())).max(BigDecimal.ZERO);
                reply.addProperty("doing_e", "1610");
                reply.addProperty("doing_m", "未支付，还需支付" + due.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                return reply;
            }
        });
        // the course player's buy list (?id=&type=): MediaPlayBuyListBean, the course on its own, bought or not by the caller
        server.route("/clientApi/playbuy", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String id = String.valueOf(call.param("id"));
                JsonObject course = server.data().getAsJsonObject("courses").getAsJsonObject(id);
                if (course == null) {
                    return Routes.fail("1004", "内容不存在");
                }
                boolean bought = Routes.bought(server, call, id);
                JsonObject single = new JsonObject();
                single.addProperty("id", id);
                single.add("title", course.get("title"));
                single.add("short_title", course.get("short"));
                single.add("image", course.get("image"));
                single.addProperty("price", "¥" + course.get("price").getAsString());
                single.addProperty("buy_str", bought ? "已购买" : "购买");
                single.addProperty("buy_type", call.param("type"));
                single.addProperty("isbuy", bought);
                JsonArray singles = new JsonArray();
                singles.add(single);
                JsonObject buyarr = new JsonObject();
                buyarr.add("current", new JsonArray());
                buyarr.add("surroundbuy", new JsonArray());
                JsonObject r = new JsonObject();
                r.add("buyarr", buyarr);
                r.add("singarr", singles);
                r.addProperty("buyarr_str", "");
                r.addProperty("signarr_str", "");
                r.addProperty("signarr_str1", "单独购买");
                r.addProperty("intro_str", "");
                return Routes.ok(r);
            }
        });
        // a coupon code: BrilatecMyNewCouponCodeBean
        server.route("/couponcode/get", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject codes = pay(server).getAsJsonObject("couponcodes");
                String code = call.param("couponcode");
                JsonObject reply = new JsonObject();
                if (code == null || !codes.has(code)) {
                    reply.addProperty("e", "1301");
                    reply.addProperty("m", "优惠码无效");
                    return reply;
                }
                JsonObject r = new JsonObject();
                r.add("offset", codes.get(code));
                r.addProperty("code", code);
                reply.addProperty("e", "9999");
                reply.addProperty("m", "");
                reply.add("r", r);
                return reply;
            }
        });
        // the coupon bound to an unpaid order is released
        server.route("/coupon/releasebind", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "succ");
                reply.addProperty("msg", "");
                return reply;
            }
        });
        // the recharge page's promotion link: BrokerageBean
        server.route("/api8/buyItem", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject r = new JsonObject();
                r.add("embody", pay(server).get("brokerage"));
                JsonObject reply = new JsonObject();
                reply.addProperty("e", "9999");
                reply.add("r", r);
                return reply;
            }
        });
        // a recharge: PayDoingBeansRequestData with the three channels' order URLs for the typed amount
        server.route("/payment/mconfirm/", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                String amount = call.param("amount");
                try {
                    if (amount == null || new BigDecimal(amount).signum() <= 0) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    reply.addProperty("doing_e", "1001");
                    reply.addProperty("doing_m", "充值金额有误");
                    return reply;
                }
                JsonArray channels = new JsonArray();
                for (String[] channel : new String[][]{{"支付宝", "22"}, {"微信", "23"}, {"银联", "21"}}) {
                    JsonObject sdk = new JsonObject();
                    sdk.addProperty("name", channel[0]);
                    sdk.addProperty("url", "https://v.pay.example/payment/channel?paychannel=" + channel[1] + "&amount=" + amount);
                    channels.add(sdk);
                }
                JsonObject payment = new JsonObject();
                payment.add("balance", balance(server, call));
                payment.addProperty("order_amt", amount);
                payment.addProperty("newamount", amount);
                payment.addProperty("isenough", false);
                payment.add("pay_sdk", channels);
                reply.addProperty("doing_e", "9999");
                reply.addProperty("doing_m", "");
                reply.add("payment", payment);
                return reply;
            }
        });
        // a channel order: placed here; the pay screen hands it to the channel stand-in (PayChannel), which answers unpaid
        server.route("/payment/channel", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.addProperty("doing_e", "9999");
                reply.addProperty("paid", false);
                return reply;
            }
        });
    }

    private static JsonObject pay(StandInServer server) {
        return server.data().getAsJsonObject("pay");
    }

    /** The coupons of the user the username cookie names; none when signed out. */
    static JsonArray coupons(StandInServer server, StandInServer.Call call) {
        String phone = call.cookies.get("username");
        JsonObject all = pay(server).getAsJsonObject("coupons");
        return phone != null && all.has(phone) ? all.getAsJsonArray(phone).deepCopy() : new JsonArray();
    }

    /** Those of the user's coupons whose condition (the least price, "least") the price meets. */
    private static JsonArray coupons(StandInServer server, StandInServer.Call call, String price) {
        JsonArray usable = new JsonArray();
        for (JsonElement coupon : coupons(server, call)) {
            if (new BigDecimal(price).compareTo(new BigDecimal(coupon.getAsJsonObject().get("least").getAsString())) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** The signed-in user's wallet; 0.00 when signed out. */
    private static JsonElement balance(StandInServer server, StandInServer.Call call) {
        JsonObject user = Routes.user(server, call);
        return user == null ? new JsonPrimitive("0.00") : user.get("balance");
    }

    /** What an order of the type and id buys: a live (type 20), a catalogue item, a list row or another product of the pay data. */
    private static JsonObject product(StandInServer server, String type, String id) {
        JsonObject data = server.data();
        if ("20".equals(type)) {
            return data.getAsJsonObject("live").getAsJsonObject("lives").getAsJsonObject(id);
        }
        for (JsonObject products : new JsonObject[]{data.getAsJsonObject("items"),
                data.getAsJsonObject("lists").getAsJsonObject("rows"), pay(server).getAsJsonObject("products")}) {
            if (products.has(id)) {
                return products.getAsJsonObject(id);
            }
        }
        return null;
    }

    /** What the buy's coupon or coupon code takes off the price. */
    private static BigDecimal offset(StandInServer server, StandInServer.Call call, String price) {
        if ("couponcode".equals(call.param("discounttype"))) {
            JsonElement offset = pay(server).getAsJsonObject("couponcodes").get(String.valueOf(call.param("couponcode")));
            return offset == null ? BigDecimal.ZERO : new BigDecimal(offset.getAsString());
        }
        if ("coupon".equals(call.param("discounttype"))) {
            for (JsonElement coupon : coupons(server, call, price)) {
                if (coupon.getAsJsonObject().get("id").getAsString().equals(call.param("couponid"))) {
                    return new BigDecimal(coupon.getAsJsonObject().get("offset").getAsString());
                }
            }
        }
        return BigDecimal.ZERO;
    }
}
