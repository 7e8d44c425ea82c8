// Stand-in API server: users (login, registration with SMS codes, QQ identities, profile, passwords,
// phone binding, Anhuitong accounts), the "mine" counts, feedback and shop applications, and the app's version.
package apiserver;

import static apiserver.Store.enc;
import static apiserver.Store.dec;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;

public class UserApi {

	private static final Random RANDOM = new Random();

	public static void register(ApiServer server) {
		server.store.seed("seed/user.json");
		server.register("getVersionInfor", (data, store) -> store.table("version").get(0));
		server.register("getUserLogin", UserApi::login);
		server.register("getSmsCaptcha", UserApi::smsCaptcha);
		server.register("setUserRegister", UserApi::registerUser);
		server.register("getUserThirdLogin", UserApi::thirdLogin);
		server.register("setUserThirdRegister", UserApi::thirdRegister);
		server.register("setUserThirdBind", UserApi::thirdBind);
		server.register("getUserThirdBind", UserApi::thirdBound);
		server.register("setUserForgetPwd", UserApi::forgetPwd);
		server.register("setUserForgetPayPwd", UserApi::forgetPayPwd);
		server.register("setUserBindMobile", UserApi::bindMobile);
		server.register("getUserInfor", UserApi::info);
		server.register("setUserInfor", UserApi::setInfo);
		server.register("setUserModiPwd", UserApi::modifyPwd);
		server.register("setUserModiPayPwd", UserApi::modifyPayPwd);
		server.register("getUserReminV2", UserApi::reminder);
		server.register("getUserRemin", (data, store) -> Store.pick(store.user(data), "score", "money"));
		server.register("getUserMoney", (data, store) -> Store.pick(store.user(data), "money"));
		server.register("getUserTickname", UserApi::nickname);
		server.register("getPayPwdStatus", UserApi::payPwdStatus);
		server.register("setBindAnhuitong", UserApi::bindAnhuitong);
		server.register("setRegisterAnhuitong", UserApi::registerAnhuitong);
		server.register("setUserComment", UserApi::comment);
		server.register("setAddSeller", UserApi::addSeller);
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** The stored hash from the single md5 that the register and reset screens send. */
	static String storedHash(String singleHash) throws Exception {
		if (singleHash.isEmpty()) {
			throw new ApiException("Password missing");
		}
		return md5(md5(singleHash));
	}

	static String text(JSONObject data, String key, String missing) throws Exception {
		String value = data.optString(key).trim();
		if (value.isEmpty()) {
			throw new ApiException(missing);
		}
		return value;
	}

	/** userId is the account (the phone number); userPwd the app's triple hash of the password. */
	static Object login(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		return Store.pick(user, "userId", "image", "mobile", "level", "score", "money").put("nick", enc(user.optString("nick")));
	}

	static Object smsCaptcha(JSONObject data, Store store) throws Exception {
		String mobile = data.optString("mobile").trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiException("Invalid phone number");
		}
		String captcha = String.format("%06d", RANDOM.nextInt(1000000));
		store.insert("smsCodes", new JSONObject().put("mobile", mobile).put("captcha", captcha)
				.put("time", Store.formatTime(store.now())));
		return new JSONObject().put("captcha", captcha);
	}

	/** Refuses unless the code is the newest one sent to the phone. */
	static void checkCaptcha(Store store, String mobile, String captcha) throws Exception {
		List<JSONObject> codes = store.where("smsCodes", "mobile", mobile);
		if (codes.isEmpty() || !codes.get(codes.size() - 1).getString("captcha").equals(captcha)) {
			throw new ApiException("Wrong verification code");
		}
	}

	static JSONObject newUser(JSONObject data, Store store, String nick, String image) throws Exception {
		String mobile = text(data, "mobile", "Phone number missing");
		checkCaptcha(store, mobile, data.optString("captcha"));
		if (store.find("users", "id", mobile) != null) {
			throw new ApiException("This phone number is already registered");
		}
		return store.insert("users", new JSONObject().put("id", mobile).put("userId", mobile).put("mobile", mobile)
				.put("nick", nick).put("image", image).put("level", "1").put("score", "0").put("money", "0.00")
				.put("password", storedHash(data.optString("password"))).put("payPassword", "").put("sex", "")
				.put("city", "").put("thirdId", "").put("thirdType", "").put("anhuitong", ""));
	}

	static Object registerUser(JSONObject data, Store store) throws Exception {
		newUser(data, store, text(data, "nick", "Nickname missing"), "/img/user.png");
		return null;
	}

	static Object thirdLogin(JSONObject data, Store store) throws Exception {
		String thirdId = text(data, "thirdId", "No third-party account");
		for (JSONObject user : store.where("users", "thirdId", thirdId)) {
			if (user.optString("thirdType").equals(data.optString("type"))) {
				return Store.pick(user, "userId", "image", "level", "money", "score")
						.put("userPwd", user.getString("password")).put("nick", enc(user.optString("nick")));
			}
		}
		throw new ApiException("This account is not bound yet");
	}

	static Object thirdRegister(JSONObject data, Store store) throws Exception {
		String thirdId = text(data, "thirdId", "No third-party account");
		String photo = data.optString("photo");
		JSONObject user = newUser(data, store, data.optString("nick"), photo.isEmpty() ? "/img/user.png" : photo);
		user.put("thirdId", thirdId).put("thirdType", data.optString("type"));
		return null;
	}

	static Object thirdBind(JSONObject data, Store store) throws Exception {
		String thirdId = text(data, "thirdId", "No third-party account");
		store.user(data).put("thirdId", thirdId).put("thirdType", data.optString("type"));
		return null;
	}

	static Object thirdBound(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		return new JSONObject().put("thirdId", user.optString("thirdId")).put("type", user.optString("thirdType"));
	}

	static Object forgetPwd(JSONObject data, Store store) throws Exception {
		JSONObject user = store.get("users", "id", data.optString("userId"), "Unknown account");
		checkCaptcha(store, data.optString("mobile"), data.optString("captcha"));
		if (!data.optString("mobile").equals(user.optString("mobile")) && !data.optString("mobile").equals(user.getString("id"))) {
			throw new ApiException("The phone number is not bound to this account");
		}
		user.put("password", storedHash(data.optString("password")));
		return null;
	}

	static Object forgetPayPwd(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		checkCaptcha(store, user.optString("mobile"), data.optString("captcha"));
		user.put("payPassword", storedHash(data.optString("newPwd")));
		return null;
	}

	static Object bindMobile(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String mobile = text(data, "newMobile", "New phone number missing");
		checkCaptcha(store, user.optString("mobile"), data.optString("captchaOld"));
		checkCaptcha(store, mobile, data.optString("captchaNew"));
		user.put("mobile", mobile);
		return null;
	}

	static Object info(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		return new JSONObject().put("name", enc(user.optString("nick"))).put("city", enc(user.optString("city")))
				.put("mobile", enc(user.optString("mobile"))).put("sex", enc(user.optString("sex")))
				.put("image", user.optString("image"));
	}

	/** Only the fields sent non-empty change; name comes URL-encoded, image as a URL on this server. */
	static Object setInfo(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		if (!data.optString("name").isEmpty()) {
			user.put("nick", dec(data.getString("name")));
		}
		for (String key : new String[] { "sex", "city", "mobile" }) {
			if (!data.optString(key).isEmpty()) {
				user.put(key, data.getString(key));
			}
		}
		String image = data.optString("image");
		if (!image.isEmpty()) {
			user.put("image", image.contains("/img/") ? image.substring(image.indexOf("/img/")) : image);
		}
		return null;
	}

	static Object modifyPwd(JSONObject data, Store store) throws Exception {
		JSONObject user = store.get("users", "id", data.optString("userId"), "Unknown account");
		if (!user.getString("password").equals(data.optString("oldPwd"))) {
			throw new ApiException("The old password is wrong");
		}
		user.put("password", storedHash(data.optString("newPwd")));
		return null;
	}

	static Object modifyPayPwd(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		if (!user.optString("payPassword").equals(data.optString("oldPwd"))) {
			throw new ApiException("The old pay password is wrong");
		}
		user.put("payPassword", storedHash(data.optString("newPwd")));
		return null;
	}

	/** The "mine" page: balances and counts from the orders, carts, favourites, refunds and cloud winnings of others' tables. */
	static Object reminder(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String id = user.getString("id");
		int pay = 0, send = 0, receive = 0, verify = 0, review = 0;
		for (JSONObject o : store.where("orders", "userId", id)) {
			String status = o.optString("status");
			boolean codes = "0".equals(o.optString("payType"));
			pay += status.equals("1") ? 1 : 0;
			send += status.equals("2") && !codes ? 1 : 0;
			verify += status.equals("2") && codes ? 1 : 0;
			receive += status.equals("3") ? 1 : 0;
			if (status.equals("5") && o.optJSONArray("goodsList") != null) {
				for (int i = 0; i < o.getJSONArray("goodsList").length(); i++) {
					review += "1".equals(o.getJSONArray("goodsList").getJSONObject(i).optString("review")) ? 0 : 1;
				}
			}
		}
		return new JSONObject().put("userMoney", user.optString("money")).put("userScore", user.optString("score"))
				.put("numsShopCart", String.valueOf(store.where("goodsCart", "userId", id).size()))
				.put("numsShopScore", String.valueOf(store.where("scoreCart", "userId", id).size()))
				.put("numsFavGoods", String.valueOf(FavoriteApi.favorites(store, id, "goods").size()))
				.put("numsFavSeller", String.valueOf(FavoriteApi.favorites(store, id, "seller").size()))
				.put("numsFavScore", String.valueOf(FavoriteApi.favorites(store, id, "score").size()))
				.put("numsOrderPay", String.valueOf(pay)).put("numsOrderSend", String.valueOf(send))
				.put("numsOrderReceiv", String.valueOf(receive)).put("numsOrderVerify", String.valueOf(verify))
				.put("numsOrderReview", String.valueOf(review))
				.put("numsOrderRefund", String.valueOf(store.where("refunds", "userId", id).size()))
				.put("numsCloudWin", String.valueOf(store.where("cloudWins", "userId", id).size()));
	}

	static Object nickname(JSONObject data, Store store) throws Exception {
		JSONObject user = store.get("users", "id", data.optString("userId"), "Unknown account");
		return new JSONObject().put("nickname", enc(user.optString("nick")));
	}

	static Object payPwdStatus(JSONObject data, Store store) throws Exception {
		String account = store.user(data).optString("anhuitong");
		return new JSONObject().put("status", account.isEmpty() ? "0" : "1").put("account", enc(account));
	}

	static Object bindAnhuitong(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject account = store.find("anhuitong", "userName", data.optString("userName").trim());
		if (account == null || !account.getString("pwdLogin").equals(data.optString("pwdLogin"))) {
			throw new ApiException("Wrong Anhuitong account or password");
		}
		user.put("anhuitong", account.getString("userName"));
		return null;
	}

	static Object registerAnhuitong(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		String name = text(data, "userName", "Account missing");
		if (store.find("anhuitong", "userName", name) != null) {
			throw new ApiException("This Anhuitong account already exists");
		}
		store.insert("anhuitong", new JSONObject().put("userName", name).put("pwdLogin", text(data, "pwdLogin", "Password missing"))
				.put("pwdPay", text(data, "pwdPay", "Pay password missing")));
		user.put("anhuitong", name);
		return null;
	}

	static Object comment(JSONObject data, Store store) throws Exception {
		String content = dec(text(data, "content", "Please enter your feedback"));
		store.insert("feedback", new JSONObject().put("type", data.optString("type")).put("contact", dec(data.optString("contact")))
				.put("content", content).put("time", Store.formatTime(store.now())));
		return null;
	}

	static Object addSeller(JSONObject data, Store store) throws Exception {
		JSONObject user = store.user(data);
		JSONObject row = new JSONObject().put("userId", user.getString("id")).put("sellerRegion", data.optString("sellerRegion"))
				.put("time", Store.formatTime(store.now()));
		for (String key : new String[] { "sellerName", "sellerMan", "sellerTel", "sellerAddress" }) {
			row.put(key, dec(text(data, key, "Please fill in every field")));
		}
		store.insert("sellerApplications", row);
		return null;
	}
}
