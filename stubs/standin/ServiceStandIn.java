// Stands in for the hospital service (SOAP TwoWayInterface.asmx), its consultation JSON API and the update download, on loopback.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.*;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Answers the app's SOAP calls at TwoWayInterface.asmx, its question-and-answer JSON paths, the
 * update APK and image links, all from one HttpServer bound to the loopback address. Hospitals,
 * doctors, departments, index data and the seed questions come from seed.json beside the class.
 * Accounts, codes, tokens, bookings and new questions are kept only in memory, so they are lost on
 * stop. handle runs each request under the instance lock, so call and consult never run at the
 * same time. A client must first call Login with the fixed LOGIN_USER and LOGIN_PWD pair, because
 * every listed method rejects a request whose Token was not issued by Login.
 */
public class ServiceStandIn {
	static final String LOGIN_USER = "YOUR_LOGIN_USER", LOGIN_PWD = "YOUR_LOGIN_PASSWORD";
	// the App… methods answer an object Response, the others an array
	static final List<String> METHODS = Arrays.asList("AppLogin", "AppVerifyCode", "AppRegist", "AppForgetPassword",
			"AppModifyPassword", "AppQueryUserInfo", "AppAddUser", "AppModifyUserInfo", "AppIndexInfo", "AppVersion",
			"AppHospitalLocation", "GetHospitalList", "GetDeptListFromHospital", "GetLowerDeptList",
			"GetWorkInfoFromHospital", "GetDocSource", "RegOrder", "GetBookList", "CancleOrder");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
			DAY = DateTimeFormatter.ofPattern("y-M-d"), ID = DateTimeFormatter.BASIC_ISO_DATE;

	private final HttpServer server;
	private final SecureRandom rnd = new SecureRandom();
	private final JSONObject seed;
	private final List<JSONObject> hospitals, doctors, bookings = new ArrayList<>(), questions = new ArrayList<>();
	private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>(), names = new HashMap<>();
	private final Map<String, Long> codeTimes = new HashMap<>();
	private final Set<String> tokens = new HashSet<>();
	private int seq = 10000, qseq;

	public static ServiceStandIn start(int port) {
		try {
			return new ServiceStandIn(port);
		} catch (Exception e) {
			throw new IllegalStateException("service stand-in did not start", e);
		}
	}

	public static void main(String[] args) {
		ServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 6039);
		System.out.println("Service stand-in on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Gives the last code that AppVerifyCode issued for a phone, so a test can read it, because
	 * this class only prints the code to standard output. Gives null when no code was issued for
	 * that phone.
	 */
	public synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	private ServiceStandIn(int port) throws Exception {
		seed = new JSONObject(new String(ServiceStandIn.class.getResourceAsStream("seed.json").readAllBytes(),
				StandardCharsets.UTF_8));
		hospitals = table("hospital");
		doctors = table("doctor");
		JSONArray a = seed.getJSONArray("questions");
		LocalDateTime now = LocalDateTime.now();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			JSONArray sa = s.getJSONArray("answers"), ans = new JSONArray();
			names.put(s.getString("uid"), s.getString("nickname"));
			for (int j = 0; j < sa.length(); j++) {
				JSONArray r = sa.getJSONArray(j);
				names.put(r.getString(0), r.getString(1));
				ans.put(answer(r.getString(0), r.getString(2), now.minusMinutes(r.getLong(3))));
			}
			questions.add(question(s.getString("uid"), s.getString("content"), now.minusMinutes(s.getLong("ago")),
					s.getJSONArray("image")).put("zan", s.optInt("zan")).put("answers", ans));
		}
		questions.sort((x, y) -> y.optString("time").compareTo(x.optString("time")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private List<JSONObject> table(String name) throws Exception {
		List<JSONObject> r = new ArrayList<>();
		JSONArray a = seed.getJSONArray(name + "s"), cols = seed.getJSONArray(name + "Columns");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = new JSONObject();
			for (int j = 0; j < cols.length(); j++)
				o.put(cols.getString(j), a.getJSONArray(i).get(j));
			r.add(o);
		}
		return r;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
			byte[] body = ex.getRequestBody().readAllBytes();
			synchronized (this) {
				if (path.endsWith("/TwoWayInterface.asmx")) {
					type = "text/xml; charset=utf-8";
					String[] r = soap(body, ex.getRequestHeaders().getFirst("SOAPAction"));
					String env = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
							+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
					if (r[1] == null) {
						status = 500;
						env += "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method: " + esc(r[0])
								+ "</faultstring></soap:Fault>";
					} else
						env += "<" + r[0] + "Response xmlns=\"http://tempuri.org/\"><" + r[0] + "Result>" + esc(r[1])
								+ "</" + r[0] + "Result></" + r[0] + "Response>";
					out = (env + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
				} else if (path.endsWith("/apk/YiLiao.apk")) {
					type = "application/vnd.android.package-archive";
					// The update download is 4096 bytes of one repeated line of text, not a
					// package the platform could install.
					out = new byte[4096];
					for (int i = 0; i < out.length; i++)
						out[i] = (byte) ("YiLiao update stand-in ".charAt(i % 23));
				} else if (path.startsWith("/img/")) {
					type = "image/png";
					// Each image path gets a solid 96×48 PNG whose opaque colour comes from the
					// path's hash. Masking with 0x7F7F7F keeps each channel at 127 or below.
					out = png(0xFF000000 | path.hashCode() & 0x7F7F7F);
				} else {
					Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<>());
					form(new String(body, StandardCharsets.UTF_8), p);
					JSONObject r = consult(path.substring(1).replaceAll("/$", ""), p);
					if (r == null)
						status = 404;
					out = (r == null ? "{\"status\":\"0\",\"info\":\"not found\"}" : r.toString()).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			status = 500;
			type = "text/plain; charset=utf-8";
			out = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String[] soap(byte[] body, String action) throws Exception {
		String method = action == null ? "" : action.replace("\"", "").replaceAll(".*/", ""), xml = "";
		try {
			Document d = builder(true).parse(new ByteArrayInputStream(body));
			Node b = d.getElementsByTagNameNS("*", "Body").item(0), m = b == null ? null : b.getFirstChild();
			while (m != null && m.getNodeType() != Node.ELEMENT_NODE)
				m = m.getNextSibling();
			if (m != null) {
				method = m.getLocalName();
				Node px = ((Element) m).getElementsByTagNameNS("*", "paramXml").item(0);
				xml = px == null ? "" : px.getTextContent();
			}
		} catch (Exception e) {
			// an unreadable envelope leaves the method to SOAPAction
		}
		JSONObject r = call(method, request(xml));
		return new String[] { method, r == null ? null : r.toString() };
	}

	private static DocumentBuilder builder(boolean ns) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(ns);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new DefaultHandler());
		return b;
	}

	private static Map<String, String> request(String xml) {
		Map<String, String> m = new HashMap<>();
		try {
			Element r = builder(false).parse(new InputSource(new StringReader(xml))).getDocumentElement();
			for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling())
				if (n.getNodeType() == Node.ELEMENT_NODE)
					m.put(n.getNodeName(), n.getTextContent());
		} catch (Exception e) {
			Matcher x = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
			while (x.find())
				m.put(x.group(1), x.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return m;
	}

	private JSONObject call(String m, Map<String, String> p) throws Exception {
		if (m.equals("Login")) {
			JSONArray r = new JSONArray();
			// Only the fixed credential pair yields a token. Any other pair gives an empty
			// Response array. Tokens are never removed, so one stays valid until the server stops.
			if (LOGIN_USER.equals(p.get("LoginName")) && LOGIN_PWD.equals(p.get("Password"))) {
				String token = String.format("%016x%016x", rnd.nextLong(), rnd.nextLong());
				tokens.add(token);
				r.put(new JSONObject().put("Token", token));
			}
			return new JSONObject().put("Response", r);
		}
		boolean obj = m.startsWith("App");
		if (!METHODS.contains(m))
			return null;
		if (!tokens.contains(v(p, "Token")))
			return res(obj, o("0002", "Token无效，请重新登录"));
		String ph = v(p, "PhoneNum").trim();
		JSONObject a = user(p), ok = o("0000", ""), out = res(false, ok);
		JSONArray rows = new JSONArray();
		switch (m) {
		case "AppLogin": {
			a = accounts.get(v(p, "UserCode").trim());
			if (a == null || !a.getString("Password").equals(v(p, "UserPwd")))
				return res(true, o("0001", "用户名或密码错误"));
			JSONObject h = a.getJSONArray("People").getJSONObject(0);
			return res(true, o("0000", "登录成功").put("Data", new JSONObject().put("UserId", a.getString("UserId"))
					.put("UserName", h.getString("Name")).put("HospitalLevel", "").put("HospitalCode", "")
					.put("HospitalName", "").put("PhoneNum", a.getString("PhoneNum"))
					.put("ItemId", h.getString("ItemId")).put("IDCard", h.getString("IDCard"))));
		}
		case "AppVerifyCode": {
			long now = System.currentTimeMillis();
			Long t = codeTimes.get(ph);
			if (ph.isEmpty())
				return res(true, o("0001", "手机号不能为空"));
			if (t != null && now - t < 120000)
				return res(true, o("0001", "验证码发送频繁，请间隔两分钟。"));
			// Six random digits, zero-padded, so 42 becomes 000042. The same phone can ask again
			// only after 120000 ms.
			String c = String.format("%06d", rnd.nextInt(1000000));
			codes.put(ph, c);
			codeTimes.put(ph, now);
			System.out.println("SMS to " + ph + ": " + c);
			return res(true, o("0000", "验证码已发送"));
		}
		case "AppRegist":
			if (accounts.containsKey(ph))
				return res(true, o("0001", "该手机号已注册"));
			if (!v(p, "VerifyCode").trim().equals(codes.get(ph)))
				return res(true, o("0001", "验证码错误"));
			accounts.put(ph, new JSONObject().put("UserId", String.valueOf(++seq)).put("PhoneNum", ph)
					.put("Password", v(p, "Password")).put("People", new JSONArray().put(person(p, "1"))));
			return res(true, o("0000", "注册成功"));
		case "AppForgetPassword":
			a = accounts.get(ph);
			if (a == null)
				return res(true, o("0001", "该手机号未注册"));
			if (!v(p, "VerifyCode").trim().equals(codes.get(ph)))
				return res(true, o("0001", "验证码错误"));
			a.put("Password", v(p, "NewPassword"));
			return res(true, o("0000", "密码修改成功"));
		case "AppModifyPassword":
			if (a == null || !a.getString("Password").equals(v(p, "OldPassword")))
				return res(true, o("0001", "旧密码错误"));
			a.put("Password", v(p, "NewPassword"));
			return res(true, o("0000", "密码修改成功"));
		case "AppQueryUserInfo":
			return res(true, ok.put("Data", a == null ? rows : a.getJSONArray("People")));
		case "AppAddUser":
			if (a == null)
				return res(true, o("0001", "用户不存在"));
			a.getJSONArray("People").put(person(p, String.valueOf(a.getJSONArray("People").length() + 1)));
			return res(true, o("0000", "添加成功"));
		case "AppModifyUserInfo": {
			JSONArray people = a == null ? rows : a.getJSONArray("People");
			for (int i = 0; i < people.length(); i++) {
				JSONObject x = people.getJSONObject(i);
				if (x.getString("ItemId").equals(v(p, "ItemId"))) {
					for (String k : new String[] { "Name", "Sex", "IDCard", "IdCard" })
						if (p.containsKey(k))
							x.put(k.equals("IdCard") ? "IDCard" : k, p.get(k));
					return res(true, o("0000", "修改成功"));
				}
			}
			return res(true, o("0001", "未找到该就诊人"));
		}
		case "AppIndexInfo": {
			JSONObject d = new JSONObject(seed.getJSONObject("index").toString());
			for (String k : new String[] { "WelcomePhotoUrl", "ADPhotoUrl" })
				d.put(k, abs(d.getJSONArray(k)));
			return res(true, ok.put("Data", d));
		}
		case "AppVersion":
			return res(true, ok.put("Data", seed.getJSONObject("version")));
		case "AppHospitalLocation":
			for (JSONObject h : hospitals)
				rows.put(new JSONObject().put("Longitude", h.getString("Longitude"))
						.put("Latitude", h.getString("Latitude")).put("HospitalName", h.getString("sHospitalName")));
			return res(true, ok.put("Data", rows));
		case "GetHospitalList": {
			String t = v(p, "HosType"), area = v(p, "AreaType");
			for (JSONObject h : hospitals)
				if (!t.matches("[123]") || h.getString("HosType").equals(t) && (!t.equals("1") || area.isEmpty()
						|| area.equals("null") || area.equals(h.optString("AreaType"))))
					rows.put(new JSONObject().put("sHospitalName", h.getString("sHospitalName"))
							.put("sLevel", h.getString("sLevel")).put("sHospitalCode", h.getString("sHospitalCode"))
							.put("Image", "").put("IsDeptLevelMore", h.getString("IsDeptLevelMore"))
							.put("IsUseInterface", h.getString("IsUseInterface")));
			return with(out, "rows", rows);
		}
		case "GetDeptListFromHospital":
		case "GetLowerDeptList": {
			JSONObject h = hospital(v(p, "HospitalCode"));
			String list = h == null ? "" : m.equals("GetDeptListFromHospital") ? h.getString("Depts")
					: h.getJSONObject("Lower").optString(v(p, "HigherDeptCode"));
			for (String c : list.split(",")) {
				JSONArray d = seed.getJSONObject("depts").optJSONArray(c);
				if (d != null)
					rows.put(new JSONObject().put("DeptName", d.getString(0)).put("sSynopsis", d.getString(1))
							.put("DeptCode", c).put("Data_Id", h.getString("sHospitalCode") + c));
			}
			return with(out, "Depts", rows);
		}
		case "GetWorkInfoFromHospital": {
			LocalDate day = date(v(p, "WorkDate").trim(), DAY);
			for (JSONObject d : doctors)
				if (day != null && d.getString("HospitalCode").equals(v(p, "HospitalCode"))
						&& d.getString("DeptCode").equals(v(p, "DeptCode"))
						&& d.getString("Days").indexOf('0' + day.getDayOfWeek().getValue()) >= 0)
					for (char per : d.getString("Periods").toCharArray()) {
						// A work day id is the doctor code, the yyyyMMdd date and the period
						// character joined by hyphens. Period 1 is shown as morning and any other
						// period as afternoon.
						String id = d.getString("sDoctorCode") + "-" + ID.format(day) + "-" + per;
						rows.put(new JSONObject().put("RankName", d.getString("RankName"))
								.put("sDoctorName", d.getString("sDoctorName")).put("sSynopsis", d.getString("sSynopsis"))
								.put("sWorkDayID", id).put("WorkDayID", id).put("WorkDate", day.toString())
								.put("DatePeriod", per == '1' ? "上午" : "下午").put("sDoctorCode", d.getString("sDoctorCode"))
								.put("RegisterPrice", d.getString("RegisterPrice")).put("ImageUrl", ""));
					}
			return with(out, "WorkInfo", rows);
		}
		case "GetDocSource": {
			String id = v(p, "WorkDayID");
			if (workDay(id) != null)
				for (int i = 1; i <= 5; i++)
					if (!taken(id + "-" + i))
						rows.put(new JSONObject().put("sRegID", id + "-" + i).put("sResLable", slot(id, i)));
			return with(out, "rows", rows);
		}
		case "RegOrder": {
			String r = v(p, "sRegID");
			int k = r.lastIndexOf('-'), i = k < 0 ? 0 : num(r.substring(k + 1), 0);
			JSONObject d = k < 0 ? null : workDay(r.substring(0, k));
			if (d == null || i < 1 || i > 5 || !d.getString("HospitalCode").equals(v(p, "HospitalCode")))
				return res(false, o("0001", "号源不存在"));
			if (taken(r))
				return res(false, o("0001", "该号源已被预约，请选择其他号源"));
			LocalDate day = LocalDate.parse(r.split("-")[1], ID);
			bookings.add(new JSONObject().put("BookingTime", day + " " + slot(r.substring(0, k), i))
					.put("RegDept2Name", v(p, "RegDept2Name")).put("HospitalCode", d.getString("HospitalCode"))
					.put("HospitalName", hospital(d.getString("HospitalCode")).getString("sHospitalName"))
					.put("sRegID", r).put("PatName", v(p, "PatName"))
					.put("OrderNumber", "GH" + ID.format(LocalDate.now()) + (++seq))
					.put("SerialRegID", String.valueOf(++seq)).put("PatCard", v(p, "PatCard")).put("PatID", v(p, "PatID"))
					.put("PatTel", v(p, "PatTel")).put("RegDocName", v(p, "RegDocName")).put("OrderFlag", "1")
					.put("BookingDate", day.toString()));
			return res(false, o("0000", "预约成功"));
		}
		case "GetBookList": {
			LocalDate from = LocalDate.now().minusDays(num(v(p, "Days"), 30));
			for (int i = bookings.size() - 1; i >= 0; i--) {
				JSONObject b = bookings.get(i);
				if (b.getString("PatTel").equals(v(p, "PatTel")) && !LocalDate.parse(b.getString("BookingDate")).isBefore(from))
					rows.put(b);
			}
			return with(out, "rows", rows);
		}
		case "CancleOrder":
			for (JSONObject b : bookings)
				if (b.getString("SerialRegID").equals(v(p, "SerialRegID")) || b.getString("OrderNumber").equals(v(p, "OrderNumber"))) {
					if (b.getString("OrderFlag").equals("0"))
						return res(false, o("0001", "该预约已取消"));
					b.put("OrderFlag", "0");
					return res(false, o("0000", "取消预约成功"));
				}
			return res(false, o("0001", "未找到该预约"));
		default:
			return null;
		}
	}

	private JSONObject consult(String path, Map<String, String> p) throws Exception {
		JSONObject q = null, out = new JSONObject();
		for (JSONObject x : questions)
			if (x.getString("id").equals(p.get(path.endsWith("question_zan") ? "id" : "")))
				q = x;
		switch (path) {
		case "question/question_search": {
			String name = v(p, "name"), uid = v(p, "uid");
			int page = Math.max(1, num(v(p, "page"), 1)), n = 0;
			JSONArray info = new JSONArray();
			for (JSONObject x : questions)
				if (x.getString("content").contains(name) && (uid.isEmpty() || !name.isEmpty() || asked(x, uid)) && n++ >= (page - 1) * 10
						&& info.length() < 10) {
					JSONArray ans = x.getJSONArray("answers");
					info.put(new JSONObject().put("", x.getString("id")).put("uid", x.getString("uid"))
							.put("nickname", name(x.getString("uid")))
							.put("a_content", ans.length() == 0 ? "" : ans.getJSONObject(ans.length() - 1).getString("content"))
							.put("image", abs(x.getJSONArray("image")).toString()).put("type", "1")
							.put("content", x.getString("content")).put("time", x.getString("time")).put("userimage", "")
							.put("count", String.valueOf(x.getJSONArray("image").length()))
							.put("zan", String.valueOf(x.getInt("zan"))));
				}
			return info.length() == 0 ? out.put("status", "0").put("info", "没有更多数据") : out.put("status", "1").put("info", info);
		}
		case "doctor/d_question_one": {
			if (q == null)
				return out.put("status", 0).put("info", "问题不存在");
			JSONArray ans = new JSONArray(), qa = q.getJSONArray("answers");
			for (int i = 0; i < qa.length(); i++) {
				JSONObject a = qa.getJSONObject(i);
				ans.put(new JSONObject().put("", a.getString("uid")).put("time", a.getString("time"))
						.put("content", a.getString("content")).put("type", a.getString("type"))
						.put("fname", a.getString("fname")).put("fimage", a.getString("fimage")));
			}
			return out.put("status", 1).put("info", new JSONObject().put("", q.getString("uid")).put("time", q.getString("time"))
					.put("content", q.getString("content")).put("userimage", "").put("username", name(q.getString("uid")))
					.put("count", String.valueOf(q.getJSONArray("image").length()))
					.put("image", abs(q.getJSONArray("image")).toString()).put("status", q.getString("status"))
					.put("answer", ans.toString()).put("zan", String.valueOf(q.getInt("zan"))));
		}
		case "question/question_huifu":
			if (q == null || v(p, "content").trim().isEmpty())
				return out.put("status", 0).put("info", q == null ? "问题不存在" : "回复内容不能为空");
			q.getJSONArray("answers").put(answer(v(p, "uid"), v(p, "content").trim(), LocalDateTime.now()));
			return out.put("status", 1).put("info", "回复成功");
		case "question/question_add":
			if (v(p, "content").trim().isEmpty())
				return out.put("status", 0).put("info", "问题内容不能为空");
			questions.add(0, question(v(p, "uid"), v(p, "content").trim(), LocalDateTime.now(), new JSONArray())
					.put("zan", 0).put("answers", new JSONArray()));
			return out.put("status", 1).put("info", "提问成功");
		case "question/question_zan":
			if (q == null)
				return out.put("status", "0").put("info", "问题不存在");
			q.put("zan", q.getInt("zan") + 1);
			return out.put("status", "1");
		default:
			return null;
		}
	}

	private JSONObject question(String uid, String content, LocalDateTime t, JSONArray image) throws Exception {
		return new JSONObject().put("id", String.valueOf(++qseq)).put("uid", uid).put("content", content)
				.put("time", TIME.format(t)).put("image", image).put("status", "0");
	}

	private JSONObject answer(String uid, String content, LocalDateTime t) throws Exception {
		return new JSONObject().put("uid", uid).put("time", TIME.format(t)).put("content", content).put("type", "1")
				.put("fname", name(uid)).put("fimage", "");
	}

	private static boolean asked(JSONObject q, String uid) throws Exception {
		JSONArray a = q.getJSONArray("answers");
		boolean r = q.getString("uid").equals(uid);
		for (int i = 0; i < a.length(); i++)
			r |= a.getJSONObject(i).getString("uid").equals(uid);
		return r;
	}

	private String name(String uid) throws Exception {
		for (JSONObject a : accounts.values())
			if (a.getString("UserId").equals(uid))
				return a.getJSONArray("People").getJSONObject(0).getString("Name");
		return names.containsKey(uid) ? names.get(uid) : "用户" + uid;
	}

	private JSONObject user(Map<String, String> p) throws Exception {
		for (JSONObject a : accounts.values())
			if (a.getString("UserId").equals(v(p, "UserId")))
				return a;
		return p.containsKey("UserId") ? null : accounts.get(v(p, "PhoneNum").trim());
	}

	private JSONObject person(Map<String, String> p, String order) throws Exception {
		return new JSONObject().put("Name", v(p, "Name")).put("Sex", v(p, "Sex")).put("IDCard", v(p, "IDCard"))
				.put("ItemId", String.valueOf(++seq)).put("OrderCode", order);
	}

	private JSONObject hospital(String code) throws Exception {
		for (JSONObject h : hospitals)
			if (h.getString("sHospitalCode").equals(code))
				return h;
		return null;
	}

	// the doctor of a work day id (doctor-yyyyMMdd-period) when that doctor works then, else null
	private JSONObject workDay(String id) throws Exception {
		String[] s = id.split("-");
		for (JSONObject d : doctors)
			if (s.length == 3 && d.getString("sDoctorCode").equals(s[0]) && s[2].length() == 1
					&& d.getString("Periods").contains(s[2])) {
				LocalDate day = date(s[1], ID);
				return day != null && d.getString("Days").indexOf('0' + day.getDayOfWeek().getValue()) >= 0 ? d : null;
			}
		return null;
	}

	private static LocalDate date(String s, DateTimeFormatter f) {
		try {
			return LocalDate.parse(s, f);
		} catch (Exception e) {
			return null;
		}
	}

	private static String slot(String workDayId, int i) {
		return LocalTime.of(workDayId.endsWith("1") ? 8 : 14, 30).plusMinutes(30 * (i - 1)).toString();
	}

	private boolean taken(String regId) throws Exception {
		for (JSONObject b : bookings)
			if (b.getString("sRegID").equals(regId) && b.getString("OrderFlag").equals("1"))
				return true;
		return false;
	}

	private JSONArray abs(JSONArray a) throws Exception {
		JSONArray r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			r.put(a.getString(i).startsWith("http") ? a.getString(i) : "http://127.0.0.1:" + port() + "/" + a.getString(i));
		return r;
	}

	private static JSONObject o(String code, String msg) throws Exception {
		return new JSONObject().put("ResultCode", code).put("Message", msg);
	}

	private static JSONObject res(boolean obj, JSONObject r) throws Exception {
		return new JSONObject().put("Response", obj ? r : new JSONArray().put(r));
	}

	private static JSONObject with(JSONObject o, String key, JSONArray a) throws Exception {
		return a.length() > 0 ? o.put(key, a) : o;
	}

	private static String v(Map<String, String> p, String k) {
		return p.containsKey(k) ? p.get(k) : "";
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> form(String s, Map<String, String> m) {
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
				}
		return m;
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// a small solid PNG, for the banner and question photo links
	private static byte[] png(int argb) throws IOException {
		int w = 96, h = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(),
				out = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(argb >> 16);
				raw.write(argb >> 8);
				raw.write(argb);
			}
		}
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(d, "IDAT", z.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 c = new CRC32();
		c.update(type.getBytes(StandardCharsets.US_ASCII));
		c.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) c.getValue());
	}
}
