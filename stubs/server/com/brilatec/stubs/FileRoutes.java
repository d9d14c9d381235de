// The stand-in's files and their endpoints: the e-book (an epub whose pages are encrypted with the
// app's EasyAES key and IV, made at start from the plain text in data.json "ebook"), the games'
// list and files (data.json "games"), a game's related courses, the favourites posted, and a
// video download behind a redirect that names its file in Content-Disposition. Files answer
// Range requests with 206 and the rest of the file.
package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixleria.EasyAES;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class FileRoutes {

    static void register(final StandInServer server) {
        final JsonObject data = server.data();

        // the e-book, downloaded by StartActivity (Range on resume)
        JsonObject ebook = data.getAsJsonObject("ebook");
        final byte[] epub = epub(ebook);
        server.route(pathOf(ebook.get("url").getAsString()), new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return file(call, epub, "application/epub+zip", null);
            }
        });

        // the games: {status, record: [{id, url}]}, and each game's zip
        final JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("games")) {
            final JsonObject game = element.getAsJsonObject();
            String path = "/game/game_" + game.get("id").getAsString() + ".zip";
            JsonObject item = new JsonObject();
            item.add("id", game.get("id"));
            item.addProperty("url", "http://api.example" + path);
            list.add(item);
            final byte[] zip = gameZip(game, new File(new File(System.getProperty("stubs.data", "stubs/data.json")).getParentFile(), "images"));
            server.route(path, new StandInServer.Route() {
                @Override
                public Object reply(StandInServer.Call call) {
                    return file(call, zip, "application/zip", null);
                }
            });
        }
        server.route("/ClientApi/gamelist", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 1);
                reply.add("record", list);
                return reply;
            }
        });

        // a game's related courses (?type=game&gameid=): {record: [{id, title}]}, empty for an unknown game
        server.route("/ClientApi/list", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonArray courses = new JsonArray();
                for (JsonElement game : data.getAsJsonArray("games")) {
                    if (game.getAsJsonObject().get("id").getAsString().equals(call.param("gameid"))) {
                        courses = game.getAsJsonObject().getAsJsonArray("courses");
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("record", courses);
                return reply;
            }
        });

        // favourites posted as ?id=11,42 (the games, the course player): first in the signed-in user's "fav",
        // {status, msg "succ"}; signed out, kept nowhere
        server.route("/ClientApi/putfav", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return ListsRoutes.favReply(ListsRoutes.favour(server, call, call.param("id"), true));
            }
        });

        // a video: its address answers 302 to the file, which names itself in Content-Disposition
        JsonObject video = data.getAsJsonObject("video_download");
        final String file = video.get("file").getAsString();
        final String filename = video.get("filename").getAsString();
        // Unlike a real video download, these bytes are not a playable MP4 file, even though they
        // are served as video/mp4. They follow the pattern i*31+7 truncated to a byte (0x07, 0x26,
        // 0x45, and so on, wrapping every 256) and are as long as data.json "size" says. Only the
        // download's length, Range answers and file name can be checked against them.
        final byte[] clip = new byte[video.get("size").getAsInt()];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) (i * 31 + 7);
        }
        server.route(video.get("path").getAsString(), new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return new StandInServer.Raw() {
                    @Override
                    public void send(HttpExchange exchange) throws IOException {
                        exchange.getResponseHeaders().set("Location", "http://api.example" + file);
                        exchange.sendResponseHeaders(302, -1);
                    }
                };
            }
        });
        server.route(file, new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return file(call, clip, "video/mp4", filename);
            }
        });
    }

    /** The whole body (200), or with "Range: bytes=a-[b]" the bytes a..b (206), b cut to the end. */
    private static StandInServer.Raw file(final StandInServer.Call call, final byte[] body, final String type,
                                          final String filename) {
        return new StandInServer.Raw() {
            @Override
            public void send(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
                if (filename != null) {
                    exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + filename + "\"");
                }
                int from = 0;
                int to = body.length - 1;
                String range = call.headers.getFirst("Range");
                int status = 200;
                if (range != null && range.startsWith("bytes=")) {
                    String[] ends = range.substring(6).split("-", -1);
                    from = Integer.parseInt(ends[0].trim());
                    if (ends.length > 1 && ends[1].trim().length() > 0) {
                        to = Math.min(to, Integer.parseInt(ends[1].trim()));
                    }
                    if (from > to) {
                        exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                        exchange.sendResponseHeaders(416, -1);
                        return;
                    }
                    status = 206;
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                }
                exchange.sendResponseHeaders(status, to - from + 1);
                OutputStream out = exchange.getResponseBody();
                out.write(body, from, to - from + 1);
                out.close();
            }
        };
    }

    private static String pathOf(String url) {
        return url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /** An epub: its pages and its table of contents (the guide's "toc") encrypted as the app reads them. */
    private static byte[] epub(JsonObject ebook) {
        String title = ebook.get("title").getAsString();
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder toc = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            int n = 0;
            for (JsonElement element : ebook.getAsJsonArray("pages")) {
                JsonObject page = element.getAsJsonObject();
                String file = page.get("file").getAsString();
                String pageTitle = page.get("title").getAsString();
                n++;
                manifest.append("<item id=\"p").append(n).append("\" href=\"").append(file).append("\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"p").append(n).append("\"/>");
                toc.append("<p><a href=\"").append(file).append("\">").append(pageTitle).append("</a></p>");
                put(zip, "OEBPS/" + file, encrypt(html(pageTitle, "<h1>" + pageTitle + "</h1><p>" + page.get("text").getAsString() + "</p>")));
            }
            put(zip, "OEBPS/toc.html", encrypt(html("目录", toc.toString())));
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:language>zh</dc:language></metadata>"
                    + "<manifest><item id=\"toc\" href=\"toc.html\" media-type=\"application/xhtml+xml\"/>" + manifest + "</manifest>"
                    + "<spine>" + spine + "</spine><guide><reference type=\"toc\" title=\"目录\" href=\"toc.html\"/></guide></package>");
            zip.close();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** Base64 of AES/CBC/PKCS5Padding (128-bit key) under the app's EasyAES.aesKey and aesIv. */
    private static String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(EasyAES.aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(EasyAES.aesIv.getBytes(StandardCharsets.UTF_8), 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A game's zip: game.json (the game with resMapping) and its banner picture. */
    private static byte[] gameZip(JsonObject game, File images) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            JsonObject json = new JsonObject();
            json.add("id", game.get("id"));
            json.add("name", game.get("name"));
            json.add("startinfo_text", game.get("startinfo_text"));
            JsonObject mapping = new JsonObject();
            mapping.addProperty("public_banner", "res/" + game.get("image").getAsString());
            json.add("resMapping", mapping);
            ZipOutputStream zip = new ZipOutputStream(bytes);
            put(zip, "game.json", json.toString());
            zip.putNextEntry(new ZipEntry(game.get("image").getAsString()));
            zip.write(Files.readAllBytes(new File(images, game.get("image").getAsString()).toPath()));
            zip.closeEntry();
            zip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
