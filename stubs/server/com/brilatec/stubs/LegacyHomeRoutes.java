// The old home's and the drawer's endpoints: the tag lists and their labels' details.
package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class LegacyHomeRoutes {

    static void register(final StandInServer server) {
        // a tag's labels: LabelBeans.LabelRequestData, {record:[{catname, detailurl}]}, no envelope.
        // Some drawer rows append their spm to the tag name, so the longest known tag the name starts
        // with answers; an unknown tag has no labels.
        server.route("/apireader/newTagList", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String tagname = call.param("tagname") == null ? "" : call.param("tagname");
                JsonObject lists = server.data().getAsJsonObject("tag_lists");
                String found = null;
                for (Map.Entry<String, ?> entry : lists.entrySet()) {
                    String tag = entry.getKey();
                    if (tagname.startsWith(tag) && (found == null || tag.length() > found.length())) {
                        found = tag;
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("record", found == null ? new JsonArray() : lists.get(found).deepCopy());
                return reply;
            }
        });
        // a label's detail: LabelBeans.LabelRequestData of the label's courses (data "tag_details", by id, of
        // "courses"), each on its list as the tag lists name it; an unknown label has no courses.
        server.route("/apireader/tagDetail", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray record = new JsonArray();
                JsonElement ids = server.data().getAsJsonObject("tag_details").get(String.valueOf(call.param("id")));
                for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                    JsonObject course = new JsonObject();
                    course.add("catname", server.data().getAsJsonObject("courses").getAsJsonObject(id.getAsString()).get("title"));
                    course.addProperty("detailurl", "http://api.example/apireader/newTagList?tagname=" + id.getAsString());
                    record.add(course);
                }
                JsonObject reply = new JsonObject();
                reply.add("record", record);
                return reply;
            }
        });
    }
}
