/*
 * Stand-in for the app's offers server. It answers the 22 calls the app's code makes (bodies and
 * replies in the app's util.AES encoding, enc() path segments with "/" as "_"), keeps its state in
 * memory while it runs, takes its data from catalogue.json, serves the images its replies name, and
 * writes the mail it would send to an outbox file, one line per mail: "to=<email> otp=<otp>" or
 * "to=<email> activation=<link>".
 *
 * System properties / environment: stub.build.priority / STUB_BUILD_PRIORITY overrides the
 * catalogue's build priority ("Normal", "Forced", ...); stub.dir / STUB_DIR is the folder for
 * outbox.txt, analytics.txt and uploads/ (default: the folder holding the jar, i.e. target/).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersServer {

	static final int PORT = 8089;
	static final String BASE = "http://localhost:" + PORT + "/";
	/** The app's util.AES.keyText. */
	static final String KEY = "REPLACE_WITH_KEY";
	static final String REFUSED = "Your session has expired. Please sign in again.";

	/** The calls, as "METHOD path-without-arguments number-of-enc()-arguments". */
	static final Set<String> CALLS = Set.of(
			"POST device/deviceReg 0",
			"GET json/service/getBuildInfo 3",
			"GET json/service/getMessage 3",
			"GET json/service/getMerchants 0",
			"GET json/service/getReviews 4",
			"POST json/service/postReview 0",
			"DELETE json/service/deleteReviews 0",
			"GET json/service/getVoucherCodeAn 5",
			"POST json/file/uploadLog 0",
			"POST user/userLogin 0",
			"POST user/createUser 0",
			"GET user/resendEmail 1",
			"POST user/forgotPassword 0",
			"POST user/updateProfile 0",
			"PUT user/changePassword 0",
			"GET user/getUserGroup 2",
			"GET user/getUser 2",
			"POST user/savePreferences 0",
			"GET user/getFavorites 2",
			"POST user/saveFavorites 0",
			"POST user/deleteFavorites 0");
	// The 22nd call, POST json/file/uploadLogFile, is multipart and not encrypted: see handle().

	static JSONObject cat;
	static String priority;
	static File outbox, analytics, uploads;
	static final Random random = new Random();
	static int next = 200;

	static final Map<String, byte[]> images = new ConcurrentHashMap<>();
	static final Map<String, JSONObject> merchants = new HashMap<>();
	static final Map<String, JSONObject> offers = new LinkedHashMap<>();
	static final Map<String, JSONObject> offerBeacon = new HashMap<>();
	static final Map<String, Integer> offerSeq = new HashMap<>();
	static final Map<String, String> devices = new HashMap<>();
	static final Map<String, User> usersByEmail = new HashMap<>();
	static final Map<String, User> usersByUid = new HashMap<>();
	static final List<Review> reviews = new ArrayList<>();
	static final Map<String, String[]> vouchers = new HashMap<>();
	static final Map<String, Integer> vouchersIssued = new HashMap<>();
	static final List<JSONObject> clientLog = new ArrayList<>();

	static class User {
		String uid, email, password, first = "", last = "", dob = "", gender = "", loginType = "1", image = "", token = "", otp;
		boolean validated, passwordModified;
		long created;
		final Map<String, JSONObject> favourites = new LinkedHashMap<>();
		final Set<String> preferences = new HashSet<>();
	}

	static class Review {
		String msgId, oid, uid, title, description, date;
		int rating;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		try (InputStream in = OffersServer.class.getResourceAsStream("/catalogue.json")) {
			cat = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		priority = first(System.getProperty("stub.build.priority"), System.getenv("STUB_BUILD_PRIORITY"),
				cat.getJSONObject("build").getString("priority"));
		String lDir = first(System.getProperty("stub.dir"), System.getenv("STUB_DIR"), null);
		File dir = lDir != null ? new File(lDir)
				: new File(OffersServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		dir.mkdirs();
		outbox = new File(dir, "outbox.txt");
		analytics = new File(dir, "analytics.txt");
		uploads = new File(dir, "uploads");
		Files.write(outbox.toPath(), new byte[0]);
		Files.write(analytics.toPath(), new byte[0]);
		delete(uploads);
		uploads.mkdirs();
		load();

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", OffersServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("outbox: " + outbox.getAbsolutePath());
		System.out.println("analytics: " + analytics.getAbsolutePath());
		System.out.println("uploads: " + uploads.getAbsolutePath());
		System.out.println("offers stub listening on " + BASE + " (build " + cat.getJSONObject("build").getString("version")
				+ ", priority " + priority + ")");
	}

	static void load() throws IOException {
		for (String lName : cat.getJSONObject("images").keySet()) {
			BufferedImage lImage = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = lImage.createGraphics();
			g.setColor(Color.decode(cat.getJSONObject("images").getString(lName)));
			g.fillRect(0, 0, 320, 240);
			g.dispose();
			ByteArrayOutputStream lOut = new ByteArrayOutputStream();
			ImageIO.write(lImage, "png", lOut);
			images.put(lName + ".png", lOut.toByteArray());
		}
		for (Object m : cat.getJSONArray("merchants"))
			merchants.put(((JSONObject) m).getString("merchant_oid"), (JSONObject) m);
		for (Object b : cat.getJSONArray("beacons")) {
			JSONArray lOffers = ((JSONObject) b).getJSONArray("offers");
			for (int i = 0; i < lOffers.length(); i++) {
				String oid = lOffers.getJSONObject(i).getString("oid");
				offers.put(oid, lOffers.getJSONObject(i));
				offerBeacon.put(oid, (JSONObject) b);
				offerSeq.put(oid, i + 1);
			}
		}
		for (Object o : cat.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			User u = new User();
			u.uid = j.getString("uid");
			u.email = j.getString("signin_id");
			u.password = j.getString("password");
			u.first = j.getString("first_name");
			u.last = j.getString("last_name");
			u.dob = j.getString("dob");
			u.gender = j.getString("gender");
			u.loginType = j.getString("login_type");
			u.validated = j.getString("is_email_validated").equals("1");
			u.created = now() - j.optLong("created_days_ago") * 86400;
			add(u);
		}
		for (Object o : cat.getJSONArray("reviews")) {
			JSONObject j = (JSONObject) o;
			Review r = new Review();
			r.msgId = "" + (++next);
			r.oid = j.getString("oid");
			r.uid = usersByEmail.get(j.getString("signin_id")).uid;
			r.rating = j.getInt("rating");
			r.title = j.getString("title");
			r.description = j.getString("description");
			r.date = j.getString("date");
			reviews.add(r);
		}
		number(cat.getJSONObject("categories"), "C");
		number(cat.getJSONObject("brands"), "B");
	}

	/** Gives every tree node an oid ("C" or "B" and a number) in catalogue order. */
	static void number(JSONObject pNode, String pPrefix) {
		pNode.put("oid", pPrefix + (++next));
		for (Object o : pNode.optJSONArray("sub_menu") != null ? pNode.getJSONArray("sub_menu") : new JSONArray())
			number((JSONObject) o, pPrefix);
	}

	static void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
		int status = 200;
		try {
			byte[] in = ex.getRequestBody().readAllBytes();
			String[] seg = path.replaceFirst("^/+", "").split("/");
			if (method.equals("GET") && seg.length == 2 && seg[0].equals("images") && images.containsKey(seg[1])) {
				send(ex, 200, seg[1].endsWith(".png") ? "image/png" : "image/jpeg", images.get(seg[1]));
			} else if (method.equals("POST") && path.equals("/json/file/uploadLogFile")) {
				send(ex, 200, "application/json", uploadLogFile(ex, in).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				JSONObject reply;
				synchronized (OffersServer.class) {
					reply = call(method, seg, in);
				}
				if (reply == null) {
					status = 404;
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/plain", encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		System.out.println(method + " " + path + " -> " + status);
	}

	static JSONObject call(String method, String[] seg, byte[] in) throws Exception {
		int n = seg[0].equals("json") ? 3 : 2;
		if (seg.length < n)
			return null;
		String[] a = new String[seg.length - n];
		for (int i = 0; i < a.length; i++) {
			try {
				a[i] = decrypt(seg[n + i].replace('_', '/'));
			} catch (Exception e) {
				return null;
			}
		}
		String key = method + " " + String.join("/", java.util.Arrays.copyOf(seg, n)) + " " + a.length;
		if (!CALLS.contains(key))
			return null;
		JSONObject b = method.equals("GET") ? null : new JSONObject(decrypt(new String(in, StandardCharsets.UTF_8).trim()));
		System.out.println("  " + key + " " + String.join(" | ", a) + (b != null ? " " + abbreviate(b) : ""));
		switch (key) {
		case "POST device/deviceReg 0":
			return obj("error_code", "0", "error_message", "Device registered",
					"device_oid", devices.computeIfAbsent(b.optString("device_id"), k -> "" + (++next)));
		case "GET json/service/getBuildInfo 3":
			return buildInfo(a[1], a[2]);
		case "GET json/service/getMessage 3":
			return message(a[0], a[1], a[2]);
		case "GET json/service/getMerchants 0":
			return merchantList();
		case "GET json/service/getReviews 4":
			return reviewList(a[0], a[1], a[2], a[3]);
		case "POST json/service/postReview 0":
			return postReview(b);
		case "DELETE json/service/deleteReviews 0":
			return deleteReview(b);
		case "GET json/service/getVoucherCodeAn 5":
			return voucher(a[0], a[1]);
		case "POST json/file/uploadLog 0":
			for (Object o : b.getJSONArray("client_log")) {
				clientLog.add((JSONObject) o);
				Files.writeString(analytics.toPath(), o + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND);
			}
			return obj("error_code", "1", "error_message", "Log saved");
		case "POST user/userLogin 0":
			return login(b);
		case "POST user/createUser 0":
			return createUser(b);
		case "GET user/resendEmail 1":
			return resendEmail(a[0]);
		case "POST user/forgotPassword 0":
			return forgotPassword(b);
		case "POST user/updateProfile 0":
			return updateProfile(b);
		case "PUT user/changePassword 0":
			return changePassword(b);
		case "GET user/getUserGroup 2":
			return userGroup(a[0], a[1]);
		case "GET user/getUser 2":
			return getUser(a[0], a[1]);
		case "POST user/savePreferences 0":
			return savePreferences(b.getJSONObject("preference"));
		case "GET user/getFavorites 2": {
			User u = usersByUid.get(a[0]);
			return tokenOk(u, a[1]) ? obj("error_code", "1", "error_message", "Success", "favorites", favourites(u).toString()) : refused();
		}
		case "POST user/saveFavorites 0":
			return changeFavourites(b, "favorites", true);
		case "POST user/deleteFavorites 0":
			return changeFavourites(b, "delete", false);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- build, beacons, merchants

	static JSONObject buildInfo(String pVersion, String pEmail) {
		JSONObject lBuild = cat.getJSONObject("build");
		User u = usersByEmail.get(pEmail.trim().toLowerCase());
		JSONObject r = obj("time_stamp", "" + now(), "max_time_stamp", "" + (u != null ? maxTimeStamp(u) : now()),
				"is_email_validated", u == null || u.validated ? "1" : "0");
		if (lBuild.getString("version").equals(pVersion)) {
			r.put("error_code", "0").put("error_message", "Up to date").put("server_build_version", pVersion);
		} else {
			r.put("error_code", "1").put("error_message", "New version available").put("version", lBuild.getString("version"))
					.put("priority", priority).put("url", lBuild.getString("url"))
					.put("build_background_image", image(lBuild.getString("background_image")));
		}
		return r;
	}

	static JSONObject message(String pBeacon, String pUid, String pDeviceId) {
		for (Object o : cat.getJSONArray("beacons")) {
			JSONObject b = (JSONObject) o;
			if (!(b.getString("uuid") + "_" + b.getString("major") + "_" + b.getString("minor")).equalsIgnoreCase(pBeacon))
				continue;
			JSONObject m = merchants.get(b.getString("merchant_oid"));
			JSONArray lContents = new JSONArray();
			for (Object offer : b.getJSONArray("offers"))
				lContents.put(offer(((JSONObject) offer).getString("oid")));
			return obj("error_code", "1", "error_message", "Success",
					"body", obj("contents_size", "" + lContents.length(), "contents", lContents).toString(),
					"src_cnt_type", "1", "src_cnt_oid", b.getString("beacon_oid"), "beacon_id", b.getString("uuid"),
					"major", b.getString("major"), "minor", b.getString("minor"), "device_id", pDeviceId,
					"merchant_oid", m.getString("merchant_oid"), "merchant_name", m.getString("merchant_name"),
					"merchant_logo", image(m.getString("merchant_logo")), "transaction_id", "" + (++next), "user_id", pUid);
		}
		return obj("error_code", "0", "error_message", "No Such Beacon", "body", "");
	}

	/** An offer as the app reads it from a getMessage body. */
	static JSONObject offer(String pOid) {
		JSONObject o = offers.get(pOid);
		JSONObject m = merchants.get(offerBeacon.get(pOid).getString("merchant_oid"));
		return obj("oid", pOid, "message_id", "" + (Integer.parseInt(pOid) + 10000), "product_name", o.getString("product_name"),
				"title", o.getString("title"), "description", o.getString("description"),
				"terms_conditions", o.getString("terms_conditions"), "large_image", image(o.getString("image")),
				"offer_value", o.getString("offer_value"), "offer_start_date", o.getString("offer_start_date"),
				"offer_end_date", o.getString("offer_end_date"), "coupon_type", o.getString("coupon_type"),
				"coupon_id", o.optString("coupon_id", ""), "creation_time", o.getString("offer_start_date"),
				"last_mod_time", o.getString("offer_start_date"), "deleted", "0", "fz_message_type", "1",
				"seq_no", "" + offerSeq.get(pOid), "status", "1", "status_ENUM", "ACTIVE",
				"store_id", m.getJSONArray("stores").getJSONObject(0).getString("store_oid"), "tableName", "fz_message",
				"addOnComments", "", "total_rating", "5", "rating", rating(pOid));
	}

	static JSONObject merchantList() {
		JSONArray lList = new JSONArray();
		for (Object o : cat.getJSONArray("merchants")) {
			JSONObject m = new JSONObject(o.toString());
			m.put("merchant_logo", image(m.getString("merchant_logo"))).put("merchant_image", image(m.getString("merchant_image")))
					.put("store_size", "" + m.getJSONArray("stores").length());
			lList.put(m);
		}
		return obj("error_code", "1", "error_message", "Success", "merchants", lList);
	}

	// ---------------------------------------------------------------- reviews and vouchers

	static String rating(String pOid) {
		int lSum = 0, lCount = 0;
		for (Review r : reviews) {
			if (r.oid.equals(pOid)) {
				lSum += r.rating;
				lCount++;
			}
		}
		return lCount == 0 ? "0" : String.format(Locale.US, "%.1f", (double) lSum / lCount);
	}

	static JSONObject reviewList(String pOid, String pUid, String pKind, String pToken) {
		if (pKind.equals("ratings"))
			return obj("error_code", "1", "error_message", "Success", "rating", rating(pOid));
		if (!pToken.equals("-1") && !tokenOk(usersByUid.get(pUid), pToken))
			return obj("error_code", "1", "error_message", REFUSED, "isTokenValid", "0", "review", new JSONArray());
		JSONArray lList = new JSONArray();
		for (Review r : reviews) {
			if (!r.oid.equals(pOid))
				continue;
			User u = usersByUid.get(r.uid);
			lList.put(obj("date", r.date, "msg_id", r.msgId, "rating", "" + r.rating, "title", r.title,
					"description", r.description, "user", u == null ? "null"
							: obj("dob", u.dob, "first_name", u.first, "gender", u.gender, "last_name", u.last,
									"login_type", u.loginType, "profile_image", u.image, "uid", u.uid).toString()));
		}
		return obj("error_code", lList.length() == 0 ? "0" : "1", "error_message", lList.length() == 0 ? "No reviews yet" : "Success",
				"isTokenValid", "1", "review", lList);
	}

	static JSONObject postReview(JSONObject b) {
		User u = usersByUid.get(b.optString("uid"));
		if (!tokenOk(u, b.optString("access_token")))
			return refused();
		String lOid = b.optString("content_id");
		if (!offers.containsKey(lOid))
			return obj("error_code", "0", "error_message", "No such offer.");
		for (Review r : reviews) {
			if (r.oid.equals(lOid) && r.uid.equals(u.uid))
				return obj("error_code", "0", "error_message", "You have already reviewed this offer.");
		}
		int lRating = Integer.parseInt(String.valueOf(b.opt("rating")));
		if (lRating < 1 || lRating > 5)
			return obj("error_code", "0", "error_message", "The rating must be from 1 to 5.");
		Review r = new Review();
		r.msgId = "" + (++next);
		r.oid = lOid;
		r.uid = u.uid;
		r.rating = lRating;
		r.title = b.optString("title");
		r.description = b.optString("description");
		r.date = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		reviews.add(r);
		return obj("error_code", "1", "error_message", "Review posted successfully.");
	}

	static JSONObject deleteReview(JSONObject b) {
		User u = usersByUid.get(b.optString("uid"));
		if (!tokenOk(u, b.optString("access_token")))
			return refused();
		for (Review r : reviews) {
			if (r.msgId.equals(b.optString("msg_id")) && r.uid.equals(u.uid)) {
				reviews.remove(r);
				return obj("error_code", "1", "error_message", "Review deleted.");
			}
		}
		return obj("error_code", "0", "error_message", "No such review of yours.");
	}

	/** Coupon type "1": one voucher per user and offer, while the offer's vouchers last. */
	static JSONObject voucher(String pOid, String pUid) {
		JSONObject o = offers.get(pOid);
		User u = usersByUid.get(pUid);
		if (o == null || u == null)
			return obj("error_code", "0", "error_message", o == null ? "No such offer." : "Please sign in to get a voucher.");
		if (!o.getString("coupon_type").equals("1"))
			return obj("error_code", "1", "error_message", "Success", "voucher_no", o.getString("coupon_id"),
					"voucher_expiry_date", o.getString("offer_end_date").substring(0, 10));
		String[] v = vouchers.get(u.uid + "|" + pOid);
		if (v == null) {
			int lIssued = vouchersIssued.getOrDefault(pOid, 0);
			if (lIssued >= o.getInt("vouchers"))
				return obj("error_code", "0", "error_message", "Sorry, all vouchers for this offer have been given out.");
			vouchersIssued.put(pOid, lIssued + 1);
			v = new String[] { "V" + pOid + "-" + String.format("%04d", lIssued + 1),
					LocalDate.now().plusDays(cat.getInt("voucher_validity_days")).toString() };
			vouchers.put(u.uid + "|" + pOid, v);
		}
		return obj("error_code", "1", "error_message", "Success", "voucher_no", v[0], "voucher_expiry_date", v[1]);
	}

	// ---------------------------------------------------------------- users

	static JSONObject login(JSONObject b) {
		User u = usersByEmail.get(b.optString("signin_id").trim().toLowerCase());
		if (u == null)
			return failed("No account found for this email.");
		if (u.password == null || !u.password.equals(b.optString("password")))
			return failed("Incorrect email or password.");
		return signIn(u, "Signed in successfully.");
	}

	/** login_type "1" email (refused when the email exists), "2" Facebook, "3" Google+ (an existing email signs in). */
	static JSONObject createUser(JSONObject b) throws IOException {
		String lEmail = b.optString("signin_id").trim(), lType = b.optString("login_type", "1");
		if (lEmail.isEmpty())
			return failed("An email is required.");
		User u = usersByEmail.get(lEmail.toLowerCase());
		if (u != null)
			return lType.equals("1") ? failed("An account with this email already exists.") : signIn(u, "Signed in successfully.");
		u = new User();
		u.uid = "" + (++next);
		u.email = lEmail;
		u.loginType = lType;
		u.password = lType.equals("1") ? b.optString("password") : null;
		u.first = b.optString("first_name");
		u.last = b.optString("last_name");
		u.dob = isoDate(b.optString("dob"));
		u.gender = b.optString("gender");
		u.image = b.optString("profile_image");
		u.validated = !lType.equals("1");
		u.created = now();
		add(u);
		if (!u.validated)
			mail(u.email, "activation=" + BASE + "user/activate/" + UUID.randomUUID().toString().replace("-", ""));
		return signIn(u, "Account created successfully.");
	}

	static JSONObject resendEmail(String pEmail) throws IOException {
		User u = usersByEmail.get(pEmail.trim().toLowerCase());
		if (u == null)
			return obj("error_code", "0", "error_message", "No account found for this email.");
		if (u.validated)
			return obj("error_code", "0", "error_message", "Your email is already verified.");
		// A new link starts a new validity period.
		u.created = now();
		mail(u.email, "activation=" + BASE + "user/activate/" + UUID.randomUUID().toString().replace("-", ""));
		return obj("error_code", "1", "error_message", "An activation link has been sent to " + u.email + ".");
	}

	static JSONObject forgotPassword(JSONObject b) throws IOException {
		User u = usersByEmail.get(b.optString("signin_id").trim().toLowerCase());
		if (u == null)
			return obj("error_code", "0", "error_message", "No account found for this email.");
		if (b.optString("action_flag").equals("0")) {
			u.otp = String.format("%06d", random.nextInt(1000000));
			mail(u.email, "otp=" + u.otp);
			return obj("error_code", "1", "error_message", "An OTP has been sent to " + u.email + ".");
		}
		if (u.otp == null || !u.otp.equals(b.optString("access_token").trim()))
			return obj("error_code", "0", "error_message", "The OTP is not valid.");
		u.password = b.optString("new_password");
		u.otp = null;
		u.passwordModified = true;
		return obj("error_code", "1", "error_message", "Your password has been reset.");
	}

	static JSONObject updateProfile(JSONObject b) {
		User u = usersByEmail.get(b.optString("signin_id").trim().toLowerCase());
		if (!tokenOk(u, b.optString("access_token")))
			return refused().put("image_upload_status", "not_uploaded");
		String lFile = b.optString("file").trim();
		if (!lFile.isEmpty()) {
			byte[] lJpeg;
			try {
				lJpeg = Base64.getMimeDecoder().decode(lFile);
			} catch (IllegalArgumentException e) {
				return obj("image_upload_status", "false", "error_code", "0", "error_message", "The picture could not be read.");
			}
			String lName = "profile_" + u.uid + "_" + (++next) + ".jpg";
			images.put(lName, lJpeg);
			u.image = BASE + "images/" + lName;
		}
		u.first = b.optString("first_name", u.first);
		u.last = b.optString("last_name", u.last);
		u.gender = b.optString("gender", u.gender);
		u.dob = isoDate(b.optString("dob", u.dob));
		return obj("image_upload_status", "true", "error_code", "1", "error_message", "Profile updated successfully.", "sigin_id", u.email);
	}

	static JSONObject changePassword(JSONObject b) {
		User u = usersByEmail.get(b.optString("signin_id").trim().toLowerCase());
		if (u == null || u.password == null || !u.password.equals(b.optString("old_password")))
			return obj("error_code", "0", "error_message", "The old password is not correct.");
		u.password = b.optString("new_password");
		u.passwordModified = true;
		u.token = newToken();
		return obj("error_code", "1", "error_message", "Your password has been changed.", "access_token", u.token, "uid", u.uid);
	}

	static JSONObject getUser(String pId, String pToken) {
		User u = usersByEmail.get(pId.trim().toLowerCase());
		if (u == null)
			u = usersByUid.get(pId);
		if (!tokenOk(u, pToken))
			return refused();
		return obj("error_code", "1", "error_message", "Success", "user", obj("first_name", u.first, "last_name", u.last,
				"dob", u.dob, "profile_image", u.image, "gender", u.gender, "uid", u.uid).toString());
	}

	// ---------------------------------------------------------------- preferences and favourites

	static JSONObject userGroup(String pEmail, String pToken) {
		User u = usersByEmail.get(pEmail.trim().toLowerCase());
		if (!tokenOk(u, pToken))
			return refused();
		return obj("error_code", "1", "error_message", "Success", "preferences", new JSONArray()
				.put(tree(cat.getJSONObject("categories"), "Categories", null, "category", u))
				.put(tree(cat.getJSONObject("brands"), "Brand", null, "brand", u)));
	}

	static JSONObject tree(JSONObject pNode, String pRoot, String pParentPath, String pImage, User u) {
		String lPath = pParentPath == null ? pNode.getString("name") : pParentPath + "/" + pNode.getString("name");
		JSONArray lSub = new JSONArray();
		for (Object o : pNode.optJSONArray("sub_menu") != null ? pNode.getJSONArray("sub_menu") : new JSONArray())
			lSub.put(tree((JSONObject) o, pRoot, lPath, pImage, u));
		return obj("root", pRoot, "name", pNode.getString("name"), "oid", pNode.getString("oid"),
				"selected", u.preferences.contains(lPath) ? "1" : "0", "last_mod_time", "2014-10-01 00:00:00",
				"product_image", image(pNode.optString("image", pImage)), "cat_path", lPath, "sub_menu", lSub);
	}

	static JSONObject savePreferences(JSONObject p) {
		User u = usersByUid.get(p.optString("user_id"));
		if (!tokenOk(u, p.optString("access_token")))
			return refused();
		for (Object o : p.optJSONArray("select") != null ? p.getJSONArray("select") : new JSONArray())
			u.preferences.add(((JSONObject) o).getString("cat_path"));
		for (Object o : p.optJSONArray("deselect") != null ? p.getJSONArray("deselect") : new JSONArray())
			u.preferences.remove(((JSONObject) o).getString("cat_path"));
		return obj("error_code", "1", "error_message", "Your preferences have been saved.");
	}

	static JSONObject favourites(User u) {
		return obj("contents_size", "" + u.favourites.size(), "contents", new JSONArray(u.favourites.values()));
	}

	static JSONObject changeFavourites(JSONObject b, String pListKey, boolean pAdd) {
		User u = usersByUid.get(b.optString("user_id"));
		if (!tokenOk(u, b.optString("access_token")))
			return refused();
		for (Object o : b.optJSONArray(pListKey) != null ? b.getJSONArray(pListKey) : new JSONArray()) {
			String lOid = ((JSONObject) o).optString("oid");
			if (!pAdd) {
				u.favourites.remove(lOid);
			} else if (offers.containsKey(lOid) && !u.favourites.containsKey(lOid)) {
				JSONObject m = merchants.get(offerBeacon.get(lOid).getString("merchant_oid"));
				u.favourites.put(lOid, offer(lOid).put("merchant_oid", m.getString("merchant_oid"))
						.put("src_cnt_type", ((JSONObject) o).optString("src_cnt_type", "1"))
						.put("merchant_logo", image(m.getString("merchant_logo"))).put("user_seq_no", ++next));
			}
		}
		return obj("error_code", "1", "error_message", pAdd ? "Saved to your favourites." : "Removed from your favourites.",
				"favorites", favourites(u).toString());
	}

	// ---------------------------------------------------------------- crash logs

	/** Multipart "file" and "folderName", not encrypted; the file goes to uploads/<folderName>/. */
	static JSONObject uploadLogFile(HttpExchange ex, byte[] in) throws IOException {
		String lType = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher lBoundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(lType == null ? "" : lType);
		if (!lBoundary.find())
			return new JSONObject().put("error_code", "0").put("error_message", "Not multipart");
		String lFolder = "misc", lFileName = null;
		byte[] lFile = null;
		for (String lPart : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + lBoundary.group(1)))) {
			int h = lPart.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String lHead = lPart.substring(0, h), lContent = lPart.substring(h + 4);
			if (lContent.endsWith("\r\n"))
				lContent = lContent.substring(0, lContent.length() - 2);
			Matcher lName = Pattern.compile("name=\"([^\"]*)\"").matcher(lHead);
			Matcher lFileNameMatcher = Pattern.compile("filename=\"([^\"]*)\"").matcher(lHead);
			if (lFileNameMatcher.find()) {
				lFileName = new File(lFileNameMatcher.group(1)).getName();
				lFile = lContent.getBytes(StandardCharsets.ISO_8859_1);
			} else if (lName.find() && lName.group(1).equals("folderName")) {
				lFolder = new File(lContent.trim()).getName();
			}
		}
		if (lFile == null)
			return new JSONObject().put("error_code", "0").put("error_message", "No file");
		File lDir = new File(uploads, lFolder);
		lDir.mkdirs();
		Files.write(new File(lDir, lFileName.isEmpty() ? "upload_" + System.currentTimeMillis() : lFileName).toPath(), lFile);
		System.out.println("  crash log saved: " + new File(lDir, lFileName));
		return new JSONObject().put("error_code", "1").put("error_message", "File uploaded");
	}

	// ---------------------------------------------------------------- helpers

	static void add(User u) {
		usersByEmail.put(u.email.toLowerCase(), u);
		usersByUid.put(u.uid, u);
	}

	static JSONObject signIn(User u, String pMessage) {
		u.token = newToken();
		JSONObject lUser = obj("error_code", "1", "error_message", pMessage, "first_name", u.first, "last_name", u.last,
				"signin_id", u.email, "uid", u.uid, "profile_image", u.image, "access_token", u.token, "dob", u.dob,
				"gender", u.gender, "max_time_stamp", "" + maxTimeStamp(u), "is_email_validated", u.validated ? "1" : "0",
				"is_password_modified", u.passwordModified ? "1" : "0", "time_stamp", "" + now());
		return obj("error_code", "1", "error_message", pMessage, "user", lUser.toString(), "favorites", favourites(u).toString());
	}

	static JSONObject failed(String pMessage) {
		return obj("error_code", "0", "error_message", pMessage, "user", obj("error_code", "0", "error_message", pMessage).toString(),
				"favorites", obj("contents_size", "0", "contents", new JSONArray()).toString());
	}

	static JSONObject refused() {
		return obj("error_code", "3", "error_message", REFUSED);
	}

	static boolean tokenOk(User u, String pToken) {
		return u != null && !u.token.isEmpty() && u.token.equals(pToken);
	}

	static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Seconds, as the app's TimeSplit reads time_stamp and max_time_stamp. */
	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static long maxTimeStamp(User u) {
		return u.created + cat.getLong("email_validity_days") * 86400;
	}

	/** dd-MM-yyyy (as the Facebook sign-in sends it) to yyyy-MM-dd; anything else is kept. */
	static String isoDate(String pDate) {
		return pDate.matches("\\d\\d-\\d\\d-\\d\\d\\d\\d") ? pDate.substring(6) + "-" + pDate.substring(3, 5) + "-" + pDate.substring(0, 2) : pDate;
	}

	static String image(String pName) {
		return BASE + "images/" + pName + ".png";
	}

	static void mail(String pTo, String pWhat) throws IOException {
		String lLine = "to=" + pTo + " " + pWhat;
		System.out.println("  mail: " + lLine);
		Files.writeString(outbox.toPath(), lLine + "\n", StandardCharsets.UTF_8, StandardOpenOption.APPEND);
	}

	static JSONObject obj(Object... pKeyValues) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pKeyValues.length; i += 2)
			o.put((String) pKeyValues[i], pKeyValues[i + 1]);
		return o;
	}

	static Cipher cipher(int pMode) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(pMode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
		return c;
	}

	static String encrypt(String pText) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(pText.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(String pText) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(pText)), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int pStatus, String pType, byte[] pBody) throws IOException {
		ex.getResponseHeaders().set("Content-Type", pType);
		ex.sendResponseHeaders(pStatus, pBody.length == 0 ? -1 : pBody.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(pBody);
		}
	}

	static String first(String... pValues) {
		for (String s : pValues) {
			if (s != null && !s.isEmpty())
				return s;
		}
		return null;
	}

	static String abbreviate(JSONObject b) {
		String s = b.toString();
		return s.length() > 300 ? s.substring(0, 300) + "..." : s;
	}

	static void delete(File f) {
		File[] lChildren = f.listFiles();
		if (lChildren != null) {
			for (File c : lChildren)
				delete(c);
		}
		f.delete();
	}
}
