package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server, registration area (com.lanrelor.rubik.registration): the hospital's
 * departments, doctors and their schedules with number sources (seed keys "departments",
 * "doctors", "schedules"), and the bookings made on them ("bookings"). A schedule's date is today
 * plus its days_ahead; its free sources are those no active booking holds, so a booking takes one
 * and a cancel frees it. Reservations are the bookings of later days, today's registrations those
 * of today. Booking, history, cancel and queue need a login and see only the account's bookings.
 */
class RegistrationApis {

	private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	private static final String BOOKED = "预约成功";
	private static final String CANCELLED = "已取消";

	static {
		// Departments.
		StubServer.register("R001001", call ->
				new JSONObject().put("list", call.server.data().getJSONArray("departments")));

		// A department's doctors (dept_code), each with the first schedule that has a free source.
		StubServer.register("R001002", call -> {
			String deptId = call.param("dept_code");
			JSONArray list = new JSONArray();
			for (JSONObject doctor : items(call, "doctors", "dept_id", deptId)) {
				JSONObject row = new JSONObject(doctor.toString())
						.put("dept_name", find(call, "departments", "dept_id", deptId).getString("dept_name"));
				for (JSONObject schedule : items(call, "schedules", "doct_id", doctor.getString("doct_id"))) {
					if (freeSources(call, schedule).length() > 0) {
						row.put("schedule_item_code", schedule.getString("id")).put("fee", schedule.getString("fee"))
								.put("service_date", date(schedule).toString())
								.put("start_time", schedule.getString("start_time"))
								.put("end_time", schedule.getString("end_time"));
						break;
					}
				}
				list.put(row);
			}
			return new JSONObject().put("list", list);
		});

		// A doctor's schedules (doct_id) with their free sources.
		StubServer.register("R001003", call -> {
			JSONArray list = new JSONArray();
			for (JSONObject schedule : items(call, "schedules", "doct_id", call.param("doct_id"))) {
				JSONArray free = freeSources(call, schedule);
				list.put(new JSONObject().put("id", schedule.getString("id"))
						.put("schedule_state", free.length() == 0 ? "已约满" : "余号" + free.length())
						.put("day_in_week", date(schedule) + " " + WEEK[date(schedule).getDayOfWeek().getValue() - 1])
						.put("am_pm", schedule.getString("am_pm"))
						.put("fee", schedule.getString("fee")).put("extra_fee", schedule.getString("extra_fee"))
						.put("time", clinicTime(schedule)).put("source", free));
			}
			return new JSONObject().put("list", list);
		});

		// Book (logged in): id of the schedule, name, phone, id_card, card_no, card_type, and
		// source (a free number; none: the first free one).
		StubServer.register("R001004", call -> {
			JSONObject account = call.account();
			JSONObject schedule = find(call, "schedules", "id", call.param("id"));
			JSONArray free = freeSources(call, schedule);
			String source = call.params.optString("source", "");
			if (free.length() == 0)
				throw new ApiError(409, "该时段号源已约满");
			if (source.isEmpty())
				source = free.getJSONObject(0).getString("number");
			else if (!numbers(free).contains(source))
				throw new ApiError(409, "该号源已被预约");
			JSONArray bookings = call.server.data().getJSONArray("bookings");
			String id = String.valueOf(bookings.length() + 1);
			JSONObject booking = new JSONObject().put("id", id).put("reg_id", String.format("YY%06d", bookings.length() + 1))
					.put("account_id", account.getString("id")).put("schedule_id", schedule.getString("id"))
					.put("source", source).put("name", call.param("name")).put("id_card", call.param("id_card"))
					.put("phone", call.param("phone")).put("card_no", call.params.optString("card_no"))
					.put("card_type", call.params.optString("card_type")).put("status", BOOKED);
			bookings.put(booking);
			JSONObject row = historyRow(call, booking);
			return new JSONObject().put("id", id).put("dept_name", row.getString("dept_name"))
					.put("doctor_name", row.getString("doctor_name")).put("clinic_time", row.getString("clinic_time"))
					.put("patient_name", booking.getString("name")).put("reg_fee", row.getString("reg_fee"));
		});

		// A booking of the account (id; card_no, when given, must be its card).
		StubServer.register("R001005", call -> {
			JSONObject booking = booking(call, "id", call.param("id"));
			JSONObject schedule = find(call, "schedules", "id", booking.getString("schedule_id"));
			JSONObject doctor = find(call, "doctors", "doct_id", schedule.getString("doct_id"));
			return new JSONObject().put("id", booking.getString("id")).put("reg_id", booking.getString("reg_id"))
					.put("dept_name", find(call, "departments", "dept_id", doctor.getString("dept_id")).getString("dept_name"))
					.put("doct_name", doctor.getString("doct_name")).put("pre_date", date(schedule).toString())
					.put("week_day", WEEK[date(schedule).getDayOfWeek().getValue() - 1])
					.put("am_pm", schedule.getString("am_pm")).put("reg_no", booking.getString("source"))
					.put("name", booking.getString("name")).put("id_card", booking.getString("id_card"))
					.put("phone", booking.getString("phone")).put("fee", schedule.getString("fee"))
					.put("status", booking.getString("status"))
					.put("payflag", BOOKED.equals(booking.getString("status")) ? "TB" : "TH");
		});

		// Cancel a reservation of the account by its order id (id = reg_id); its source is free again.
		StubServer.register("R001006", call -> {
			JSONObject booking = booking(call, "reg_id", call.param("id"));
			if (CANCELLED.equals(booking.getString("status")))
				throw new ApiError(409, "该预约已取消");
			booking.put("status", CANCELLED);
			return null;
		});

		// Reservations (bookings of later days) and today's registrations (active ones of today)
		// of the account, newest first; card_no, when given, selects that card's.
		StubServer.register("R001007", call -> history(call, false));
		StubServer.register("R001008", call -> history(call, true));

		// Queue numbers (paged) of card_no's active registrations today: seq_code is the source,
		// front_num the active bookings of the same schedule with a smaller number.
		StubServer.register("R001009", call -> {
			String cardNo = call.param("card_no");
			JSONArray list = new JSONArray();
			for (JSONObject booking : bookings(call)) {
				JSONObject schedule = find(call, "schedules", "id", booking.getString("schedule_id"));
				if (!cardNo.equals(booking.optString("card_no")) || !BOOKED.equals(booking.getString("status"))
						|| schedule.getInt("days_ahead") != 0)
					continue;
				int front = 0;
				for (JSONObject other : items(call, "bookings", "schedule_id", schedule.getString("id"))) {
					if (BOOKED.equals(other.getString("status"))
							&& Integer.parseInt(other.getString("source")) < Integer.parseInt(booking.getString("source")))
						front++;
				}
				JSONObject doctor = find(call, "doctors", "doct_id", schedule.getString("doct_id"));
				list.put(new JSONObject().put("red_id", booking.getString("reg_id")).put("status", "等候")
						.put("reg_date", date(schedule).toString()).put("admit_date", date(schedule).toString())
						.put("pat_name", booking.getString("name")).put("patient_id", cardNo)
						.put("department", find(call, "departments", "dept_id", doctor.getString("dept_id")).getString("dept_name"))
						.put("doctor", doctor.getString("doct_name")).put("doctor_title", doctor.getString("title"))
						.put("reg_fee", schedule.getString("fee")).put("seq_code", booking.getString("source"))
						.put("session_name", schedule.getString("am_pm")).put("front_num", String.valueOf(front)));
			}
			return call.page(list);
		});

		// The registration paid under out_trade_no (a booking's order id).
		StubServer.register("R001010", call -> {
			JSONObject booking = booking(call, "reg_id", call.param("out_trade_no"));
			JSONObject row = historyRow(call, booking);
			JSONObject schedule = find(call, "schedules", "id", booking.getString("schedule_id"));
			JSONObject doctor = find(call, "doctors", "doct_id", schedule.getString("doct_id"));
			return new JSONObject().put("seq_code", booking.getString("source")).put("reg_fee", row.getString("reg_fee"))
					.put("fee", row.getString("reg_fee")).put("trade_no", booking.getString("reg_id"))
					.put("schedule_item_code", booking.getString("schedule_id")).put("name", booking.getString("name"))
					.put("dept_name", row.getString("dept_name")).put("doctor_name", doctor.getString("doct_name"))
					.put("doctor_title", doctor.getString("title"))
					.put("id_card", booking.getString("id_card")).put("phone", booking.getString("phone"))
					.put("patient_card", booking.getString("card_no")).put("card_type", booking.getString("card_type"))
					.put("clinic_date", row.getString("clinic_time").substring(0, 10))
					.put("clinic_time", row.getString("clinic_time"));
		});
	}

	private static JSONObject history(Call call, boolean today) throws JSONException {
		String cardNo = call.params.optString("card_no", "");
		JSONArray list = new JSONArray();
		List<JSONObject> mine = bookings(call);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject booking = mine.get(i);
			boolean ofToday = find(call, "schedules", "id", booking.getString("schedule_id")).getInt("days_ahead") == 0;
			if ((cardNo.isEmpty() || cardNo.equals(booking.optString("card_no"))) && ofToday == today
					&& (!today || BOOKED.equals(booking.getString("status"))))
				list.put(historyRow(call, booking));
		}
		return new JSONObject().put("list", list);
	}

	private static JSONObject historyRow(Call call, JSONObject booking) throws JSONException {
		JSONObject schedule = find(call, "schedules", "id", booking.getString("schedule_id"));
		JSONObject doctor = find(call, "doctors", "doct_id", schedule.getString("doct_id"));
		String dept = find(call, "departments", "dept_id", doctor.getString("dept_id")).getString("dept_name");
		return new JSONObject().put("id", booking.getString("id")).put("doctor_name", doctor.getString("doct_name"))
				.put("doctor_info", dept + " " + clinicTime(schedule) + " " + booking.getString("status"))
				.put("dept_name", dept).put("clinic_time", clinicTime(schedule))
				.put("patient_name", booking.getString("name")).put("reg_fee", schedule.getString("fee"));
	}

	/**
	 * The account's bookings, oldest first.
	 */
	private static List<JSONObject> bookings(Call call) throws JSONException {
		return items(call, "bookings", "account_id", call.account().getString("id"));
	}

	/**
	 * The account's booking whose key is value; card_no, when given, must be its card.
	 */
	private static JSONObject booking(Call call, String key, String value) throws JSONException {
		String cardNo = call.params.optString("card_no", "");
		for (JSONObject booking : bookings(call)) {
			if (value.equals(booking.getString(key)) && (cardNo.isEmpty() || cardNo.equals(booking.optString("card_no"))))
				return booking;
		}
		throw new ApiError(404, "未找到该预约");
	}

	private static JSONArray freeSources(Call call, JSONObject schedule) throws JSONException {
		Set<String> taken = new HashSet<String>();
		for (JSONObject booking : items(call, "bookings", "schedule_id", schedule.getString("id"))) {
			if (BOOKED.equals(booking.getString("status")))
				taken.add(booking.getString("source"));
		}
		JSONArray free = new JSONArray();
		JSONArray sources = schedule.getJSONArray("sources");
		for (int i = 0; i < sources.length(); i++) {
			if (!taken.contains(sources.getJSONObject(i).getString("number")))
				free.put(sources.getJSONObject(i));
		}
		return free;
	}

	private static Set<String> numbers(JSONArray sources) throws JSONException {
		Set<String> numbers = new HashSet<String>();
		for (int i = 0; i < sources.length(); i++)
			numbers.add(sources.getJSONObject(i).getString("number"));
		return numbers;
	}

	private static LocalDate date(JSONObject schedule) throws JSONException {
		return LocalDate.now().plusDays(schedule.getInt("days_ahead"));
	}

	private static String clinicTime(JSONObject schedule) throws JSONException {
		return date(schedule) + " " + schedule.getString("am_pm") + " " + schedule.getString("start_time") + "-"
				+ schedule.getString("end_time");
	}

	private static List<JSONObject> items(Call call, String area, String key, String value) throws JSONException {
		JSONArray all = call.server.data().getJSONArray(area);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			if (value.equals(all.getJSONObject(i).optString(key)))
				found.add(all.getJSONObject(i));
		}
		return found;
	}

	private static JSONObject find(Call call, String area, String key, String value) throws JSONException {
		List<JSONObject> found = items(call, area, key, value);
		if (found.isEmpty())
			throw new ApiError(404, "未找到: " + value);
		return found.get(0);
	}
}
