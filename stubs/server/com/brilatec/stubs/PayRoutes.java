package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Orders and payment (H1–H4): the order page, the buy step, coupon codes and the coupon release.
 * Billing answers unpaid: every wallet holds 0.00 ("pay".balance) and no pay channel completes, so a
 * buy that still has a sum to pay is refused with "1611".
 */
final class PayRoutes {

    private PayRoutes() {
    }

    static void register(final StandInServer server) {
        // the order page (H1): NewPayOrderBean, no envelope; the signed-in user's coupons for the item
        server.route("/morders/showordersApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject pay = pay(server);
                String id = call.param("id");
                // a live's order (type 20) names a live of the live data, any other a catalogue item
                JsonObject item = ("20".equals(call.param("type")) ? server.data().getAsJsonObject("live").getAsJsonObject("lives")
                        : server.data().getAsJsonObject("items")).getAsJsonObject(id);
                if (item == null || !pay.getAsJsonObject("prices").has(id)) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("e", "1004");
                    return reply;
                }
                String price = pay.getAsJsonObject("prices").get(id).getAsString();
                JsonArray coupons = coupons(server, call);
                JsonObject order = new JsonObject();
                order.addProperty("id", id);
                order.addProperty("type", call.param("type"));
                order.add("title", item.get("title"));
                order.add("image", item.get("image"));
                order.addProperty("pagetitle", "确认订单");
                order.addProperty("moneytag", "¥");
                order.addProperty("price", price);
                order.addProperty("cost", price);
                order.add("balance", pay.get("balance"));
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
        // the buy step (H2): S-PAYDOING; 9999 only when coupon and wallet cover the price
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
                BigDecimal due = new BigDecimal(pay.getAsJsonObject("prices").get(id).getAsString())
                        .subtract(offset(server, call)).subtract(new BigDecimal(pay.get("balance").getAsString()));
                if (due.signum() <= 0) {
                    reply.addProperty("doing_e", "9999");
                    reply.addProperty("doing_m", "支付成功");
                } else {
                    reply.addProperty("doing_e", "1611");
                    reply.addProperty("doing_m", "未支付，还需支付" + due.setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
                }
                return reply;
            }
        });
        // a coupon code (H3): BrilatecMyNewCouponCodeBean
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
        // the coupon bound to an unpaid order is released (H4)
        server.route("/coupon/releasebind", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", "succ");
                reply.addProperty("msg", "");
                return reply;
            }
        });
        // the recharge page's promotion link (H5): BrokerageBean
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
        // a recharge (H6): S-PAYDOING with the three channels' order URLs for the typed amount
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
                payment.add("balance", pay(server).get("balance"));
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
        // a channel order: placed, never paid here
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

    /** What the buy's coupon or coupon code takes off the price. */
    private static BigDecimal offset(StandInServer server, StandInServer.Call call) {
        if ("couponcode".equals(call.param("discounttype"))) {
            JsonElement offset = pay(server).getAsJsonObject("couponcodes").get(String.valueOf(call.param("couponcode")));
            return offset == null ? BigDecimal.ZERO : new BigDecimal(offset.getAsString());
        }
        if ("coupon".equals(call.param("discounttype"))) {
            for (JsonElement coupon : coupons(server, call)) {
                if (coupon.getAsJsonObject().get("id").getAsString().equals(call.param("couponid"))) {
                    return new BigDecimal(coupon.getAsJsonObject().get("offset").getAsString());
                }
            }
        }
        return BigDecimal.ZERO;
    }
}
