/*
 * Stores cookies in an SQLite table keyed uniquely by name, domain and path, through one
 * process-wide instance. AbstractRequest calls addCookies before each request and
 * saveCookies(HttpURLConnection) after it. Other callers can add Apache cookies, read every cookie
 * as a header string, or clear the table. Every read goes through listAvailable, which loads all
 * rows, and every write goes through the synchronized save.
 */
package cn.velvatra.framework.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.velvatra.http.CookieModel;

import org.apache.http.cookie.Cookie;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 保存 Cookie 的表 (cookie.db): 请求时按域名和路径带上, 回复的 Set-Cookie 和 WebView 的 Cookie 存进来.
 */
public class CookieDao extends SQLiteOpenHelper {

	private static final String TABLE = "cookie";
	private static CookieDao instance;

	private CookieDao(Context context) {
		super(context, "cookie.db", null, 1);
	}

	/**
	 * Keeps the application context, so an activity passed in is not held.
	 */
	public static synchronized CookieDao getInstance(Context context) {
		if (instance == null) {
			instance = new CookieDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ON CONFLICT REPLACE turns a second insert with the same name, domain and path into an
		// update. The old row is deleted, so the cookie gets a new _id and moves to the end of the
		// _id order.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT,"
				+ " domain TEXT, path TEXT, UNIQUE (name, domain, path) ON CONFLICT REPLACE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized ArrayList<CookieModel> listAvailable() {
		ArrayList<CookieModel> list = new ArrayList<CookieModel>();
		// Columns come back in table order (_id, name, value, domain, path), which the indexes
		// below rely on.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			CookieModel cookie = new CookieModel(c.getLong(0), c.getString(1), c.getString(2), c.getString(3));
			cookie.setPath(c.getString(4));
			list.add(cookie);
		}
		c.close();
		return list;
	}

	/**
	 * 按名字取一个 Cookie, 没有时为 null.
	 */
	public CookieModel getByName(String name) {
		// Returns the first match in _id order, so if one name exists under two domains, the one
		// saved earliest wins.
		for (CookieModel cookie : listAvailable()) {
			if (cookie.getName().equals(name)) {
				return cookie;
			}
		}
		return null;
	}

	/**
	 * 全部 Cookie, 写成请求头 Cookie 的格式 "a=1; b=2".
	 */
	public String getAsString() {
		return join(listAvailable());
	}

	public void saveCookies(ArrayList<Cookie> cookies) {
		for (Cookie cookie : cookies) {
			// A cookie with no path is stored under "/", so it matches every request path.
			save(cookie.getName(), cookie.getValue(), cookie.getDomain(), cookie.getPath() != null ? cookie.getPath() : "/", false);
		}
	}

	/**
	 * 删掉全部 Cookie (退出登录时).
	 */
	public synchronized void clear() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/**
	 * 给连接加上域名和路径相符的 Cookie.
	 */
	public void addCookies(HttpURLConnection connection) {
		String host = connection.getURL().getHost();
		String path = connection.getURL().getPath().isEmpty() ? "/" : connection.getURL().getPath();
		List<CookieModel> matching = new ArrayList<CookieModel>();
		for (CookieModel cookie : listAvailable()) {
			// A leading dot is dropped, so ".example.com" matches "example.com" itself and,
			// through the suffix check, "api.example.com", but not "badexample.com".
			String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
			// The path check is a plain prefix test, e.g. cookie path "/customer" matches
			// "/customer/getUserInfo".
			if ((host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase()))
					&& path.startsWith(cookie.getPath())) {
				matching.add(cookie);
			}
		}
		// With no match, the Cookie header is left unset rather than sent empty.
		if (!matching.isEmpty()) {
			connection.setRequestProperty("Cookie", join(matching));
		}
	}

	/**
	 * 保存回复里的 Set-Cookie; 已过期的 (如 Max-Age=0) 从表里删掉.
	 */
	public void saveCookies(HttpURLConnection connection) {
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String value : header.getValue()) {
				for (HttpCookie cookie : HttpCookie.parse(value)) {
					// Without a Domain attribute, the cookie is filed under the request's host, so
					// addCookies matches it for that host and its subdomains.
					String domain = cookie.getDomain() != null ? cookie.getDomain() : connection.getURL().getHost();
					String path = cookie.getPath() != null ? cookie.getPath() : "/";
					// hasExpired is also true for an Expires date already past, which sends the
					// cookie to deletion in save.
					save(cookie.getName(), cookie.getValue(), domain, path, cookie.hasExpired());
				}
			}
		}
	}

	/**
	 * Synchronized on the same instance as listAvailable and clear, so a delete or insert cannot
	 * interleave with another thread's read.
	 */
	private synchronized void save(String name, String value, String domain, String path, boolean expired) {
		SQLiteDatabase db = getWritableDatabase();
		if (expired) {
			db.delete(TABLE, "name = ? AND domain = ? AND path = ?", new String[] { name, domain, path });
			return;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		values.put("domain", domain);
		values.put("path", path);
		db.insert(TABLE, null, values);
	}

	/**
	 * Values are written as stored, with no quoting or encoding.
	 */
	private static String join(List<CookieModel> cookies) {
		StringBuilder sb = new StringBuilder();
		for (CookieModel cookie : cookies) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return sb.toString();
	}
}
