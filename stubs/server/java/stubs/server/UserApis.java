package stubs.server;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, user area: accounts and their sessions, the hospital's patient register and
 * the treatment cards bound to accounts (seed keys "accounts", "patients", "cards"). The SMS
 * gateway and the image captcha service are outside services: the codes they would send or draw
 * are printed on the console.
 */
public class UserApis {

	private static final Pattern PHONE = Pattern.compile("1\\d{10}");
	private static final Pattern PASSWORD = Pattern.compile(".{6,16}");
	private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]|\\d{15}");
	private static final int MAX_CARDS = 4;

	/** Image captcha token -> code; a code is good for one check. */
	private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<String, String>();
	private static final Random RANDOM = new Random();

	/**
	 * The code of the image captcha given out under token (what the picture would show), or null.
	 */
	public static String captchaCode(String token) {
		return CAPTCHAS.get(token);
	}

	static {
		// Login: phone, password -> the user's profile and the session token.
		StubServer.register("U001001", call -> {
			JSONObject account = account(call, call.param("phone"));
			if (account == null || !account.getString("password").equals(call.param("password")))
				throw new ApiError(401, "手机号或密码错误");
			return profile(account).put("token", call.server.openSession(account));
		});

		// Register: phone, password, code (SMS code sent with type 0).
		StubServer.register("U001002", call -> {
			String phone = call.param("phone");
			String password = password(call, "password");
			checkSmsCode(call, phone);
			if (account(call, phone) != null)
				throw new ApiError(409, "该手机号已注册");
			JSONArray accounts = call.server.data().getJSONArray("accounts");
			accounts.put(new JSONObject().put("id", nextId(accounts)).put("phone", phone)
					.put("password", password).put("name", "").put("id_card", "").put("sex", "1")
					.put("address", "").put("treate_card", ""));
			return null;
		});

		// SMS code: phone, captcha_key, captcha_code, type ("0" register: the phone must be free;
		// otherwise password reset: the phone must have an account).
		StubServer.register("U001003", call -> {
			String phone = call.param("phone");
			if (!PHONE.matcher(phone).matches())
				throw new ApiError(400, "手机号码格式不正确");
			String code = CAPTCHAS.remove(call.param("captcha_key"));
			if (code == null || !code.equalsIgnoreCase(call.param("captcha_code")))
				throw new ApiError(400, "图片验证码不正确");
			boolean registered = account(call, phone) != null;
			if ("0".equals(call.param("type")) && registered)
				throw new ApiError(409, "该手机号已注册");
			if (!"0".equals(call.param("type")) && !registered)
				throw new ApiError(404, "该手机号未注册");
			call.server.sendSms(phone);
			return new JSONObject().put("msg", "验证码已发送");
		});

		// Image captcha: -> url of the picture (none here: the code is printed) and its token.
		StubServer.register("U001004", call -> {
			String token = UUID.randomUUID().toString();
			String code = String.format("%04d", RANDOM.nextInt(10000));
			CAPTCHAS.put(token, code);
			System.out.println("[stub server] image captcha " + token + ": " + code);
			return new JSONObject().put("url", "").put("token", token);
		});

		// Password reset: phone, password, code (SMS code sent with type 1).
		StubServer.register("U001005", call -> {
			JSONObject account = account(call, call.param("phone"));
			if (account == null)
				throw new ApiError(404, "该手机号未注册");
			String password = password(call, "password");
			checkSmsCode(call, account.getString("phone"));
			account.put("password", password);
			return null;
		});

		// Password change (logged in): old_password, new_password.
		StubServer.register("U001006", call -> {
			JSONObject account = call.account();
			if (!account.getString("password").equals(call.param("old_password")))
				throw new ApiError(403, "原密码不正确");
			account.put("password", password(call, "new_password"));
			return null;
		});

		// Profile (logged in).
		StubServer.register("U001007", call -> profile(call.account()));

		// Profile change (logged in): name, id_card, sex ("1" male, "2" female), address,
		// treate_card (may be empty).
		StubServer.register("U001008", call -> {
			JSONObject account = call.account();
			String idCard = call.param("id_card");
			if (!ID_CARD.matcher(idCard).matches())
				throw new ApiError(400, "身份证号码格式不正确");
			String sex = call.param("sex");
			if (!"1".equals(sex) && !"2".equals(sex))
				throw new ApiError(400, "性别不正确");
			account.put("name", call.param("name")).put("id_card", idCard).put("sex", sex)
					.put("address", call.params.optString("address"))
					.put("treate_card", call.params.optString("treate_card"));
			return null;
		});

		// Treatment card list (logged in): the cards bound to the account.
		StubServer.register("U001009", call -> new JSONObject().put("list", cards(call)));

		// Unbind (logged in): id of one of the account's cards -> count of cards left.
		StubServer.register("U001010", call -> {
			String accountId = call.account().getString("id");
			String id = call.param("id");
			JSONArray cards = call.server.data().getJSONArray("cards");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				if (id.equals(card.optString("id")) && accountId.equals(card.optString("account_id"))) {
					cards.remove(i);
					return new JSONObject().put("count", cards(call).length());
				}
			}
			throw new ApiError(404, "未找到该就诊卡");
		});

		// Bind (logged in), either patientId with name, phone, idCard (cardType) of the register's
		// patient, or cardNo with phone: the phone must be the one on record for the card. A
		// register entry without a phone or ID card number takes the one given with patientId.
		// -> count of the account's cards.
		StubServer.register("U001011", call -> {
			String accountId = call.account().getString("id");
			String phone = call.param("phone");
			if (!PHONE.matcher(phone).matches())
				throw new ApiError(400, "手机号码格式不正确");
			boolean byCardNo = !call.params.optString("cardNo").isEmpty();
			JSONObject patient = byCardNo ? patient(call, "card_no", call.param("cardNo"))
					: patient(call, "patient_id", call.param("patientId"));
			if (patient == null)
				throw new ApiError(404, "未找到该就诊卡");
			String idCard = byCardNo ? patient.getString("id_card") : call.param("idCard");
			if (byCardNo && !phone.equals(patient.getString("phone")))
				throw new ApiError(403, "手机号与医院登记的不一致");
			if (!byCardNo) {
				if (!patient.getString("name").equals(call.param("name")))
					throw new ApiError(403, "姓名与医院登记的不一致");
				if (!ID_CARD.matcher(idCard).matches())
					throw new ApiError(400, "身份证号码格式不正确");
				if (!matchesRecord(patient, "phone", phone) || !matchesRecord(patient, "id_card", idCard))
					throw new ApiError(403, "手机号或身份证号与医院登记的不一致");
			}
			JSONArray bound = cards(call);
			for (int i = 0; i < bound.length(); i++) {
				if (patient.getString("patient_id").equals(bound.getJSONObject(i).optString("patient_id")))
					throw new ApiError(409, "该就诊卡已绑定");
			}
			if (bound.length() >= MAX_CARDS)
				throw new ApiError(403, "每个账户最多绑定" + MAX_CARDS + "张就诊卡");
			patient.put("phone", phone).put("id_card", idCard);
			JSONArray cards = call.server.data().getJSONArray("cards");
			String id = nextId(cards);
			cards.put(card(patient).put("id", id).put("bind_id", id).put("account_id", accountId));
			return new JSONObject().put("count", bound.length() + 1);
		});

		// Card search (logged in): name, id_card -> the register's cards of that patient.
		StubServer.register("U001012", call -> {
			call.account();
			String name = call.param("name");
			String idCard = call.param("id_card");
			JSONArray patients = call.server.data().getJSONArray("patients");
			JSONArray list = new JSONArray();
			for (int i = 0; i < patients.length(); i++) {
				JSONObject patient = patients.getJSONObject(i);
				if (name.equals(patient.getString("name")) && idCard.equalsIgnoreCase(patient.getString("id_card")))
					list.put(card(patient).put("id", ""));
			}
			return new JSONObject().put("list", list);
		});
	}

	private static JSONObject account(Call call, String phone) throws JSONException {
		JSONArray accounts = call.server.data().getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (phone.equals(accounts.getJSONObject(i).getString("phone")))
				return accounts.getJSONObject(i);
		}
		return null;
	}

	private static JSONObject patient(Call call, String key, String value) throws JSONException {
		JSONArray patients = call.server.data().getJSONArray("patients");
		for (int i = 0; i < patients.length(); i++) {
			if (value.equals(patients.getJSONObject(i).getString(key)))
				return patients.getJSONObject(i);
		}
		return null;
	}

	/** The account's bound cards. */
	private static JSONArray cards(Call call) throws JSONException {
		String accountId = call.account().getString("id");
		JSONArray cards = call.server.data().getJSONArray("cards");
		JSONArray list = new JSONArray();
		for (int i = 0; i < cards.length(); i++) {
			if (accountId.equals(cards.getJSONObject(i).optString("account_id")))
				list.put(cards.getJSONObject(i));
		}
		return list;
	}

	private static JSONObject profile(JSONObject account) throws JSONException {
		JSONObject user = new JSONObject();
		for (String key : new String[] { "id", "phone", "name", "id_card", "sex", "address", "treate_card" })
			user.put(key, account.optString(key));
		return user;
	}

	private static JSONObject card(JSONObject patient) throws JSONException {
		return new JSONObject().put("patient_id", patient.getString("patient_id"))
				.put("name", patient.getString("name")).put("patient_name", patient.getString("name"))
				.put("phone", patient.getString("phone")).put("id_card", patient.getString("id_card"))
				.put("sex", patient.getString("sex")).put("card_type", patient.getString("card_type"))
				.put("type", patient.getString("card_type")).put("card_no", patient.getString("card_no"))
				.put("treate_card", patient.getString("card_no"));
	}

	/** True when the register has no value under key or the same one. */
	private static boolean matchesRecord(JSONObject patient, String key, String value) {
		String recorded = patient.optString(key);
		return recorded.isEmpty() || recorded.equalsIgnoreCase(value);
	}

	private static String password(Call call, String key) {
		String password = call.param(key);
		if (!PASSWORD.matcher(password).matches())
			throw new ApiError(400, "密码须为6-16位");
		return password;
	}

	private static void checkSmsCode(Call call, String phone) {
		if (!call.param("code").equals(call.server.smsCode(phone)))
			throw new ApiError(400, "短信验证码不正确");
	}

	private static String nextId(JSONArray items) throws JSONException {
		int max = 0;
		for (int i = 0; i < items.length(); i++)
			max = Math.max(max, Integer.parseInt(items.getJSONObject(i).getString("id")));
		return String.valueOf(max + 1);
	}
}
