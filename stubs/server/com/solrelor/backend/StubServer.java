// Stand-in for the app's HTTP JSON backend (see the class comment below).
package com.solrelor.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP JSON backend: serves the paths of HttpHelper and holds everything in
 * memory, seeded from backend-data.json (categories, companies, markets, ads, a user, a few posts).
 */
public class StubServer implements HttpHandler {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int PAGE_SIZE = 10;
	private static final double DEFAULT_LAT = 23.02, DEFAULT_LNG = 113.12;
	private static final String IMG = "Img1 Thumbnail";
	/** Module: string keys | int keys | CollectType (-1 none) | Info_MyList type (0 none) | title key. */
	private static final Map<String, String[]> MODULES = new LinkedHashMap<String, String[]>();
	static {
		MODULES.put("Recruitment", new String[]{"Title Wage Position Address ContactNumber Requirements CompanyName"
				+ " CompanyScale CompanyFeature LinkMan", "AreaLv2Id", "0", "1", "Title"});
		MODULES.put("Rent", new String[]{"Title Address Price Area LinkMan ContactNumber Content " + IMG,
				"Type AreaLv2Id", "2", "2", "Title"});
		MODULES.put("TailGoods", new String[]{"Brand Price Count Standard LinkMan ContactNumber Address Content " + IMG,
				"Type GoodsKind", "3", "3", "Brand"});
		MODULES.put("Showcase", new String[]{"ProductIntro Spec Amount Price UsrType LinkMan ContactNumber Address " + IMG,
				"Type", "4", "4", "ProductIntro"});
		MODULES.put("LocalBrand", new String[]{"Brand Product ProductSpec LinkMan ContactNumber " + IMG, "Type", "-1", "5",
				"Brand"});
		MODULES.put("Market", new String[]{"Name ListImageUrl HeadImageUrl Brands Address", "AreaLv2Id", "1", "0", "Name"});
		MODULES.put("Company", new String[]{"CategoryId Name Brand LinkMan ContactNumber Phone Address MicroWeb Content"
				+ " Intro Spec LogoUrl HeadImageUrl HeadImageUrl2 HeadImageUrl3 HeadImageUrl4 HeadImageUrl5 HeadImageUrl6",
				"", "-1", "0", "Name"});
		MODULES.put("Settle", new String[]{"Brand Company LinkMan LinkPhone Phone Address Product ProductSpec"
				+ " CompanyIntro HeadImageUrl HeadImageUrl2 HeadImageUrl3 HeadImageUrl4 HeadImageUrl5 HeadImageUrl6", "",
				"-1", "0", "Company"});
	}
	private static final Set<String> LISTS = set("Recruitment Rent TailGoods Showcase LocalBrand Market");
	private static final Set<String> DETAILS = set("Recruitment Rent TailGoods Showcase Market");
	private static final Set<String> ADDS = set("Recruitment Rent TailGoods Showcase LocalBrand Settle");
	private static final Set<String> WITH_ID = set("Recruitment/Detail Rent/Detail TailGoods/Detail Showcase/Detail"
			+ " Market/Detail Company/GetCompany Category/GetAllCompany");
	private static final Set<String> USER_CALLS = set("Favourites/Favourites Favourites/CheckIsFavourites"
			+ " Favourites/List Info/MyList Report/Add Message/Add UserInfo/Edit UserInfo/SetPassword");

	private HttpServer server;
	private ExecutorService pool;
	private String base;
	private final Map<String, List<JSONObject>> store = new HashMap<String, List<JSONObject>>();
	private final Map<String, Integer> nextId = new HashMap<String, Integer>();
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final Map<Integer, LinkedHashMap<String, JSONObject>> favourites = new HashMap<Integer, LinkedHashMap<String, JSONObject>>();
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private final List<JSONObject> reports = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private List<JSONObject> users, categories, ads, pushed;
	private int seq, fileSeq;

	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.base = "http://127.0.0.1:" + s.getPort() + "/";
		try {
			s.load();
		} catch (JSONException e) {
			throw new IOException("backend-data.json: " + e.getMessage(), e);
		}
		s.server.createContext("/", s);
		s.pool = Executors.newFixedThreadPool(8);
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.base);
	}

	private void load() throws IOException, JSONException {
		InputStream in = StubServer.class.getResourceAsStream("/backend-data.json");
		String text = new String(readAll(in), UTF8);
		Matcher m = Pattern.compile("\"/files/([\\w-]+\\.png)\"").matcher(text);
		while (m.find()) {
			files.put(m.group(1), png(m.group(1).hashCode()));
		}
		JSONObject seed = new JSONObject(text.replace("\"/files/", "\"" + base + "files/"));
		users = rowsOf(seed.getJSONArray("User"));
		categories = rowsOf(seed.getJSONArray("Category"));
		ads = rowsOf(seed.getJSONArray("Advertisement"));
		pushed = rowsOf(seed.getJSONArray("PushCompany"));
		for (String module : MODULES.keySet()) {
			store.put(module, new ArrayList<JSONObject>());
			nextId.put(module, 1);
			for (JSONObject row : rowsOf(seed.optJSONArray(module))) {
				store.get(module).add(normalize(module, row, true));
			}
		}
	}

	private JSONObject normalize(String module, JSONObject src, boolean seeded) throws JSONException {
		String[] m = MODULES.get(module);
		JSONObject r = seeded ? src : new JSONObject();
		for (String k : words(m[0])) {
			r.put(k, src.optString(k, ""));
		}
		for (String k : words(m[1])) {
			r.put(k, src.optInt(k, 0));
		}
		if (r.has("Thumbnail") && r.getString("Thumbnail").isEmpty()) {
			r.put("Thumbnail", r.getString("Img1"));
		}
		int id = seeded ? src.optInt("Id", nextId.get(module)) : nextId.get(module);
		nextId.put(module, Math.max(nextId.get(module), id + 1));
		r.put("Id", id);
		r.put("BrowseNumber", seeded ? src.optInt("BrowseNumber", 0) : 0);
		r.put("CreateTime", seeded ? src.optString("CreateTime", time(Math.max(1, 20 - id) * 3000000L)) : time(0));
		double offset = seeded ? 0.004 * id : 0;
		r.put("Latitude", src.optDouble("Latitude", Math.round((DEFAULT_LAT + offset) * 1e6) / 1e6));
		r.put("Longitude", src.optDouble("Longitude", Math.round((DEFAULT_LNG + offset) * 1e6) / 1e6));
		if ("Company".equals(module)) {
			r.put("IsVIP", src.optBoolean("IsVIP"));
		}
		r.put("_seq", ++seq).put("_module", module);
		return r;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
			if (path.startsWith("files/")) {
				byte[] data;
				synchronized (this) {
					data = files.get(path.substring(6));
				}
				if (data == null) {
					send(ex, 404, "application/json; charset=utf-8", fail("文件不存在").toString().getBytes(UTF8));
				} else {
					send(ex, 200, "image/png", data);
				}
				return;
			}
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			JSONObject answer;
			synchronized (this) {
				answer = route(path, q, body, ex.getRequestHeaders());
			}
			int code = answer == null ? 404 : 200;
			if (answer == null) {
				answer = fail("接口不存在");
			}
			send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(UTF8));
		} catch (Exception e) {
			send(ex, 500, "application/json; charset=utf-8", fail(String.valueOf(e)).toString().getBytes(UTF8));
		}
	}

	private JSONObject route(String path, Map<String, String> q, byte[] body, Headers headers) throws JSONException {
		String[] p = path.split("/");
		if (p.length < 3 || p.length > 4 || !"api".equals(p[0])) {
			return null;
		}
		String module = p[1], call = module + "/" + p[2], id = p.length == 4 ? p[3] : "";
		if ((p.length == 4 || path.endsWith("/")) && !WITH_ID.contains(call)) {
			return null;
		}
		if ("Upload/Image".equals(call)) {
			return upload(headers.getFirst("Content-Type"), body);
		}
		JSONObject b = json(body);
		JSONObject user = tokens.get(String.valueOf(headers.getFirst("Token")));
		boolean adds = "Add".equals(p[2]) && ADDS.contains(module);
		if ((adds || USER_CALLS.contains(call)) && user == null) {
			return fail("请先登录");
		}
		if ("List".equals(p[2]) && LISTS.contains(module)) {
			return list(module, q);
		}
		if ("Detail".equals(p[2]) && DETAILS.contains(module)) {
			return detail(module, id);
		}
		if (adds) {
			JSONObject row = normalize(module, b, false);
			row.put("_uid", user.getInt("Id"));
			store.get(module).add(row);
			return ok(row.getInt("Id"), "发布成功");
		}
		String favKey = b.optInt("Type") + ":" + b.optString("TypeId");
		switch (call) {
			case "Company/GetCompany":
				return detail("Company", id);
			case "Category/List":
				return ok(new JSONArray(categories), "");
			case "Category/GetAllCompany":
				JSONArray companies = new JSONArray();
				for (JSONObject c : store.get("Company")) {
					if (c.getString("CategoryId").equals(id)) {
						companies.put(out(c));
					}
				}
				return ok(companies, "");
			case "PushCompany/List":
				JSONArray push = new JSONArray();
				for (JSONObject row : pushed) {
					JSONObject c = find("Company", row.optString("CompanyId"));
					push.put(new JSONObject(row.toString()).put("BrowseNumber", c == null ? 0 : c.getInt("BrowseNumber")));
				}
				return ok(push, "");
			case "Company/Search":
				String keyword = q.containsKey("keyword") ? q.get("keyword") : "";
				JSONArray found = new JSONArray();
				for (JSONObject c : store.get("Company")) {
					if (c.getString("Name").contains(keyword) || c.getString("Brand").contains(keyword)) {
						found.put(new JSONObject().put("Id", c.getInt("Id")).put("Name", c.getString("Name")));
					}
				}
				return ok(found, "");
			case "ModuleStats/List":
				JSONArray stats = new JSONArray();
				for (String m : words("Recruitment Rent Market")) {
					int favs = 0, browse = 0;
					for (Map<String, JSONObject> f : favourites.values()) {
						for (JSONObject fav : f.values()) {
							favs += fav.getInt("Type") == Integer.parseInt(MODULES.get(m)[2]) ? 1 : 0;
						}
					}
					for (JSONObject row : store.get(m)) {
						browse += row.getInt("BrowseNumber");
					}
					stats.put(new JSONObject().put("Module", m).put("FavoriteNum", favs).put("BrowseNum", browse));
				}
				return ok(stats, "");
			case "UserInfo/Login":
				for (JSONObject u : users) {
					if (u.optString("Phone").equals(b.optString("Phone"))
							&& u.optString("Password").equals(b.optString("Password"))) {
						String token = UUID.randomUUID().toString().replace("-", "");
						tokens.put(token, u);
						return ok(login(u).put("Token", token), "登录成功");
					}
				}
				return fail("手机号或密码错误");
			case "UserInfo/SetPassword":
				if (!user.optString("Password").equals(b.optString("OldPassword"))) {
					return fail("原密码错误");
				}
				if (b.optString("NewPassword").isEmpty()) {
					return fail("新密码不能为空");
				}
				user.put("Password", b.optString("NewPassword"));
				return ok("", "密码修改成功");
			case "UserInfo/Edit":
				if (b.has("NickName")) {
					user.put("NickName", b.optString("NickName"));
				}
				if (b.has("HeadUrl")) {
					user.put("HeadImageUrl", b.optString("HeadUrl"));
				}
				return ok(login(user), "修改成功");
			case "Favourites/CheckIsFavourites":
				return favs(user).containsKey(favKey) ? ok("ok", "已关注") : fail("未关注");
			case "Favourites/Favourites":
				if (favs(user).remove(favKey) != null) {
					return ok("cancel", "已取消关注");
				}
				favs(user).put(favKey, new JSONObject().put("Type", b.optInt("Type")).put("TypeId", b.optString("TypeId"))
						.put("CreateTime", time(0)));
				return ok("ok", "关注成功");
			case "Favourites/List":
				List<JSONObject> favList = new ArrayList<JSONObject>();
				for (JSONObject fav : favs(user).values()) {
					JSONObject row = find(moduleOf(fav.getString("Type")), fav.getString("TypeId"));
					favList.add(0, new JSONObject(fav.toString()).put("Title", row == null ? "" : title(row)));
				}
				return ok(new JSONArray(favList), "");
			case "Info/MyList":
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (List<JSONObject> rows : store.values()) {
					for (JSONObject row : rows) {
						if (isPost(row, user)) {
							mine.add(row);
						}
					}
				}
				sort(mine, "_seq", true);
				JSONArray my = new JSONArray();
				for (JSONObject row : mine) {
					my.put(new JSONObject().put("Id", row.getInt("Id")).put("Title", title(row)).put("State", 1)
							.put("StateStr", "已发布").put("CreateTime", row.getString("CreateTime")).put("IsTop", false)
							.put("Type", Integer.parseInt(MODULES.get(row.getString("_module"))[3])));
				}
				return ok(my, "");
			case "Report/Add":
				reports.add(new JSONObject(b.toString()).put("UserId", user.getInt("Id")).put("CreateTime", time(0)));
				return ok("", "举报成功");
			case "Message/Add":
				if (b.optString("Msg").trim().isEmpty()) {
					return fail("评论内容不能为空");
				}
				commentsOf(b.optInt("ModuleType") + ":" + b.optString("ModuleId")).add(0, new JSONObject()
						.put("UserName", user.optString("NickName")).put("Msg", b.optString("Msg"))
						.put("AddTime", time(0)).put("HeadUrl", user.optString("HeadImageUrl")));
				return ok("", "评论成功");
			default:
				return null;
		}
	}

	private JSONObject list(String module, Map<String, String> q) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : store.get(module)) {
			if (matches(r, q, "type", "Type", true) && matches(r, q, "areaLv2Id", "AreaLv2Id", false)
					&& matches(r, q, "goodsKind", "GoodsKind", true)) {
				rows.add(r);
			}
		}
		sort(rows, "_seq", true);
		final Double lat = number(q.get("latitude")), lng = number(q.get("longitude"));
		if (lat != null && lng != null) {
			for (JSONObject r : rows) {
				double dy = r.getDouble("Latitude") - lat;
				double dx = (r.getDouble("Longitude") - lng) * Math.cos(Math.toRadians(lat));
				r.put("_distance", dx * dx + dy * dy);
			}
			sort(rows, "_distance", false);
		}
		Double page = number(q.get("pageIndex"));
		int from = Math.max(0, (page == null ? 0 : page.intValue() - 1) * PAGE_SIZE);
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(rows.size(), from + PAGE_SIZE); i++) {
			list.put(out(rows.get(i)));
		}
		return ok(new JSONObject().put("List", list).put("Advertisement", new JSONArray(ads)), "");
	}

	private JSONObject detail(String module, String id) throws JSONException {
		JSONObject row = find(module, id);
		if (row == null) {
			return fail("信息不存在");
		}
		row.put("BrowseNumber", row.getInt("BrowseNumber") + 1);
		return ok(out(row).put("CommentList", new JSONArray(commentsOf(MODULES.get(module)[2] + ":" + id))), "");
	}

	private JSONObject upload(String contentType, byte[] body) throws JSONException {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at >= 0) {
			String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
			byte[] delimiter = ("--" + boundary).getBytes(UTF8);
			int pos = indexOf(body, delimiter, 0);
			while (pos >= 0) {
				int start = pos + delimiter.length, next = indexOf(body, delimiter, start);
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
				if (next < 0 || headEnd < 0) {
					break;
				}
				String head = new String(body, start, Math.max(0, headEnd - start), UTF8);
				if (headEnd < next && Pattern.compile("(?i)name=\"?file\"?(;|\\s|$)").matcher(head).find()) {
					int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
					String name = ++fileSeq + ".png";
					files.put(name, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end)));
					return ok(base + "files/" + name, "上传成功");
				}
				pos = next;
			}
		}
		return fail("没有上传文件");
	}

	private boolean matches(JSONObject row, Map<String, String> q, String param, String key, boolean zeroFilters) {
		Double want = number(q.get(param));
		return want == null || !row.has(key) || want.intValue() == 0 && !zeroFilters || row.optInt(key) == want.intValue();
	}

	private JSONObject find(String module, String id) {
		for (JSONObject row : store.containsKey(module) ? store.get(module) : new ArrayList<JSONObject>()) {
			if (String.valueOf(row.optInt("Id")).equals(id)) {
				return row;
			}
		}
		return null;
	}

	private static String moduleOf(String collectType) {
		for (Map.Entry<String, String[]> e : MODULES.entrySet()) {
			if (e.getValue()[2].equals(collectType)) {
				return e.getKey();
			}
		}
		return null;
	}

	private static String title(JSONObject row) {
		return row.optString(MODULES.get(row.optString("_module"))[4]);
	}

	private boolean isPost(JSONObject row, JSONObject user) {
		return row.optInt("_uid", -1) == user.optInt("Id") && !"0".equals(MODULES.get(row.optString("_module"))[3]);
	}

	private JSONObject login(JSONObject u) throws JSONException {
		int releases = 0;
		for (List<JSONObject> rows : store.values()) {
			for (JSONObject row : rows) {
				releases += isPost(row, u) ? 1 : 0;
			}
		}
		return new JSONObject().put("NickName", u.optString("NickName")).put("Level", u.optString("Level"))
				.put("CollectCount", favs(u).size()).put("ReleaseCount", releases)
				.put("HeadImageUrl", u.optString("HeadImageUrl"));
	}

	private LinkedHashMap<String, JSONObject> favs(JSONObject user) {
		Integer id = user.optInt("Id");
		if (!favourites.containsKey(id)) {
			favourites.put(id, new LinkedHashMap<String, JSONObject>());
		}
		return favourites.get(id);
	}

	private List<JSONObject> commentsOf(String key) {
		if (!comments.containsKey(key)) {
			comments.put(key, new ArrayList<JSONObject>());
		}
		return comments.get(key);
	}

	private static JSONObject out(JSONObject row) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		for (Iterator<String> it = row.keys(); it.hasNext(); ) {
			String k = it.next();
			if (k.startsWith("_")) {
				copy.remove(k);
			}
		}
		return copy;
	}

	private static void sort(List<JSONObject> rows, final String key, final boolean descending) {
		Collections.sort(rows, (a, b) -> (descending ? -1 : 1) * Double.compare(a.optDouble(key), b.optDouble(key)));
	}

	private static JSONObject ok(Object data, String message) throws JSONException {
		return new JSONObject().put("Successed", 1).put("Message", message).put("Data", data);
	}

	private static JSONObject fail(String message) {
		try {
			return new JSONObject().put("Successed", 0).put("Message", message).put("Data", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String time(long millisAgo) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo));
	}

	private static Double number(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject json(byte[] body) {
		try {
			String text = new String(body, UTF8).trim();
			return text.isEmpty() ? new JSONObject() : new JSONObject(text);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static List<JSONObject> rowsOf(JSONArray array) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	private static List<String> words(String s) {
		return s.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(s.split(" "));
	}

	private static Set<String> set(String s) {
		return new HashSet<String>(words(s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] png(int seed) throws IOException {
		BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 100; y++) {
			for (int x = 0; x < 160; x++) {
				image.setRGB(x, y, (seed & 0xFFFFFF) ^ (y / 20 % 2 == 0 ? 0 : 0x202020));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
