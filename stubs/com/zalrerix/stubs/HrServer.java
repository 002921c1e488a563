package com.zalrerix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * @Description : Stand-in for the company's HR web service, which can't be had here. A plain HTTP
 *              server on 127.0.0.1 that answers the requests the app builds from R.string.url and
 *              R.string.url_param_* (one path an operation, the parameters by those names), with
 *              the JSON keys that BackgroundTask and the screens read. Its data is seeded from
 *              hr-data.txt beside it and kept in memory while it runs; each operation does its
 *              work on that data. Mails can't be sent here, so a forgotten password is only logged.
 * 
 *              Start: java stubs/com/zalrerix/stubs/HrServer.java [port] [data folder]
 * 
 */
public class HrServer {

	private final static DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private final static DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	private final static DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	private final static String NO_DATE = "Jan 1 1900 12:00AM";
	private final static String[] AR_REASONS = { "Forgot to Punch In Time", "Forgot to Punch Out Time", "Forgot to Punch" };

	private final HttpServer server;
	private final Path dataFolder;
	private String companyCode = "";
	private final Map<String, Employee> employees = new LinkedHashMap<String, Employee>();
	private final Map<String, String> leaveTypes = new LinkedHashMap<String, String>();
	private final List<Request> requests = new ArrayList<Request>();
	private final Map<String, Punch> punches = new HashMap<String, Punch>();
	private int lastRequestId = 0;

	private static class Employee {
		String code, userId, password, name, position, department, designation, bankAccount, email, managerCode, webCheckin, photo;
		final Map<String, Double> balances = new LinkedHashMap<String, Double>();
		final Map<YearMonth, Pay> pay = new TreeMap<YearMonth, Pay>();
	}

	private static class Pay {
		String paidDays;
		double it, pf, esi;
		final List<String[]> earnings = new ArrayList<String[]>(); // pay code, pay head, entitlement, earning, arrears
	}

	/**
	 * One request waiting on, or decided by, the requester's reporting manager. Type is Leave, OD,
	 * OT or AR; status 0 pending, 1 approved, 2 rejected, 3 cancelled.
	 */
	private static class Request {
		int id, reqId, status;
		String type, text, leaveCode = "", half = "", fromTime = "", toTime = "", category = "", approverComment = "";
		Employee employee, approver;
		LocalDate from, to;
		double days;
	}

	private static class Punch {
		String inTime = "", outTime = "", inAddress = "", outAddress = "";
		LocalDate inDate, outDate;
	}

	private HrServer(int port, Path dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		load(dataFolder.resolve("hr-data.txt"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the server on 127.0.0.1.
	 * 
	 * @param port : port to listen on, 0 for any free one
	 * @param dataFolder : folder holding hr-data.txt and the photos
	 */
	public static HrServer start(int port, Path dataFolder) throws IOException {
		return new HrServer(port, dataFolder);
	}

	/**
	 * @return the address to type into the app's Settings screen
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path folder = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs");
		HrServer hrServer = start(port, folder);
		System.out.println("HR server stand-in: " + hrServer.getBaseUrl());
	}

	/* Seed data */

	private void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (f[0].equals("company")) {
				companyCode = f[1];
			} else if (f[0].equals("employee")) {
				Employee e = new Employee();
				e.code = f[1];
				e.userId = f[2];
				e.password = f[3];
				e.name = f[4];
				e.position = f[5];
				e.department = f[6];
				e.designation = f[7];
				e.bankAccount = f[8];
				e.email = f[9];
				e.managerCode = f[10];
				e.webCheckin = f[11];
				e.photo = f[12];
				employees.put(e.code, e);
			} else if (f[0].equals("leavetype")) {
				leaveTypes.put(f[1], f[2]);
			} else if (f[0].equals("balance")) {
				employees.get(f[1]).balances.put(f[2], Double.parseDouble(f[3]));
			} else if (f[0].equals("pay")) {
				Pay pay = new Pay();
				pay.paidDays = f[3];
				pay.it = Double.parseDouble(f[4]);
				pay.pf = Double.parseDouble(f[5]);
				pay.esi = Double.parseDouble(f[6]);
				employees.get(f[1]).pay.put(YearMonth.parse(f[2]), pay);
			} else if (f[0].equals("earning")) {
				employees.get(f[1]).pay.get(YearMonth.parse(f[2])).earnings.add(Arrays.copyOfRange(f, 3, 8));
			} else if (f[0].equals("leave")) {
				Request r = newRequest("Leave", employees.get(f[1]), LocalDate.parse(f[2], APP_DATE), LocalDate.parse(f[3], APP_DATE), f[7]);
				r.leaveCode = f[4];
				r.half = f[5].equals("-") ? "" : f[5];
				r.days = countDays(r.from, r.to, !r.half.isEmpty());
				r.status = Integer.parseInt(f[6]);
			} else if (f[0].equals("od")) {
				LocalDate date = LocalDate.parse(f[2], APP_DATE);
				Request r = newRequest("OD", employees.get(f[1]), date, date, f[6]);
				r.fromTime = f[3];
				r.toTime = f[4];
				r.status = Integer.parseInt(f[5]);
			} else if (f[0].equals("ot")) {
				Request r = newRequest("OT", employees.get(f[1]), LocalDate.parse(f[2], APP_DATE), LocalDate.parse(f[3], APP_DATE), f[5]);
				r.status = Integer.parseInt(f[4]);
			} else if (f[0].equals("ar")) {
				LocalDate date = LocalDate.parse(f[2], APP_DATE);
				Request r = newRequest("AR", employees.get(f[1]), date, date, f[7]);
				r.category = f[3];
				r.fromTime = f[4].equals("-") ? "" : f[4];
				r.toTime = f[5].equals("-") ? "" : f[5];
				r.status = Integer.parseInt(f[6]);
			}
		}
	}

	private Request newRequest(String type, Employee employee, LocalDate from, LocalDate to, String text) {
		Request r = new Request();
		r.id = ++lastRequestId;
		r.reqId = 1000 + r.id;
		r.type = type;
		r.employee = employee;
		r.approver = employees.get(employee.managerCode);
		r.from = from;
		r.to = to;
		r.text = text;
		requests.add(r);
		return r;
	}

	/* HTTP */

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String contentType = "application/json; charset=utf-8";
		int code = 200;
		if (path.startsWith("/Photo/")) {
			Employee e = employees.get(path.substring("/Photo/".length()).replace(".png", ""));
			Path photo = e == null ? null : dataFolder.resolve(e.photo);
			if (photo != null && Files.isRegularFile(photo)) {
				body = Files.readAllBytes(photo);
				contentType = "image/png";
			} else {
				body = new byte[0];
				code = 404;
			}
		} else {
			String operation = path.substring(1);
			Object answer;
			try {
				answer = answer(operation, p, exchange.getRequestHeaders().getFirst("Host"));
			} catch (RuntimeException e) {
				answer = null;
				e.printStackTrace();
			}
			if (answer == null) {
				code = 404;
				body = new byte[0];
			} else {
				body = json(answer).getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Splits the query at '&' and '=' and decodes %XX escapes as UTF-8. A '+' stays a '+': the app
	 * quotes what a URL can't carry, spaces included, as %XX.
	 */
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery == null) {
			return params;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '%' && i + 2 < value.length()) {
					bytes.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
					bytes.write(b, 0, b.length);
				}
			}
			params.put(name, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		}
		return params;
	}

	/**
	 * @return the answer to one operation, as a map with the one key that BackgroundTask reads for
	 *         it; null for an unknown operation
	 */
	private Object answer(String operation, Map<String, String> p, String host) {
		String company = p.getOrDefault("CompanyCode", "");
		boolean knownCompany = company.equalsIgnoreCase(companyCode);
		Employee employee = employees.get(p.getOrDefault("EmployeeID", ""));
		switch (operation) {
		case "AuthenticationCompany":
			return row("AuthenticationCompanyResult", authenticate(knownCompany, p, host));
		case "Forgetpassword":
			return row("ForgetpasswordResult", forgetPassword(knownCompany, employees.get(p.getOrDefault("EmployeeCode", ""))));
		case "GetEmployeeWebCheckin":
			return row("GetEmployeeWebCheckinResult", !knownCompany || employee == null ? list()
					: list(row("IsWebCheckinAllowed", employee.webCheckin)));
		case "GetServerCurrentTime":
			return row("GetServerCurrentTimeResult", list(knownCompany ? status("1", "", "Time", LocalTime.now().format(TIME))
					: status("0", "Invalid company code.", "Time", "")));
		case "MarkAttendance":
			return row("MarkAttendanceResult", markAttendance(knownCompany, employee, p));
		case "GetCheckInOUT":
			return row("GetCheckInOUTResult", checkInOut(knownCompany, employee));
		case "GetEmployeeWorkFlow":
			Employee manager = employee == null ? null : employees.get(employee.managerCode);
			return row("GetEmployeeWorkFlowResult", !knownCompany || manager == null ? list() : list(row("FlowPath", manager.name)));
		case "GetLeaveCodeWithBalance":
			List<Object> leaveCodes = list();
			if (knownCompany && employee != null) {
				for (Map.Entry<String, Double> balance : employee.balances.entrySet()) {
					leaveCodes.add(row("LeaveCode", balance.getKey(), "LeaveDesc", leaveTypes.get(balance.getKey()),
							"EmpCode", employee.code, "Balance", number(balance.getValue())));
				}
			}
			return row("GetLeaveCodeWithBalanceResult", leaveCodes);
		case "ApplyLeave":
			return row("ApplyLeaveResult", applyLeave(knownCompany, employee, p));
		case "RegularisationRequest":
			return row("RegularisationRequestResult", regularisationRequest(knownCompany, employee, p));
		case "GetPendingRequest":
			return row("GetPendingRequestResult", ownRequests(knownCompany, employee, p));
		case "CanselLeave":
			return row("CanselLeaveResult", cancel(knownCompany, find(p.get("LeaveID"), "Leave"), null));
		case "ODATARCancelByUser":
			return row("ODATARCancelByUserResult", cancel(knownCompany, find(p.get("ID"), p.getOrDefault("Type", "")), employee));
		case "GetNotification":
			return row("GetNotificationResult", notifications(knownCompany, employee, p.getOrDefault("Type", "ALL")));
		case "GetValueToApproveReject":
			return row("GetValueToApproveRejectResult", leaveToApprove(knownCompany, employees.get(p.getOrDefault("ApproverID", "")),
					find(p.get("RowID"), "Leave")));
		case "ApproveRejectLeaveBySupervisor":
			return row("ApproveRejectLeaveBySupervisorResult", decide(knownCompany, employees.get(p.getOrDefault("ApproverID", "")),
					find(p.get("LeaveID"), "Leave"), p));
		case "GetValueToApproveRejectARODOT":
			return row("GetValueToApproveRejectARODOTResult", requestToApprove(knownCompany, find(p.get("RowID"), p.getOrDefault("Type", "")), p));
		case "RegularisationApproveRejectLeaveBySupervisor":
			Request request = find(p.get("RowID"), p.getOrDefault("Type", ""));
			return row("RegularisationApproveRejectLeaveBySupervisorResult", request != null && request.type.equals("Leave") ? status("0", "Request not found.")
					: decide(knownCompany, employees.get(p.getOrDefault("ApproverID", "")), request, p));
		case "GetLeaveBalance":
			List<Object> balances = list();
			if (knownCompany && employee != null) {
				for (Map.Entry<String, Double> balance : employee.balances.entrySet()) {
					balances.add(row("LeaveType", leaveTypes.get(balance.getKey()), "LeavesRemaining", number(balance.getValue())));
				}
			}
			return row("GetLeaveBalanceResult", balances);
		case "getMonthYearForSalary":
			List<Object> months = list();
			if (knownCompany && employee != null) {
				for (YearMonth month : employee.pay.keySet()) {
					months.add(0, row("Mnth", month.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH)
							+ " - " + month.getYear()));
				}
			}
			return row("getMonthYearForSalaryResult", months);
		case "viewsalaryslip":
			return row("viewsalaryslipResult", salarySlip(knownCompany, employee, p));
		default:
			return null;
		}
	}

	private Map<String, Object> authenticate(boolean knownCompany, Map<String, String> p, String host) {
		if (!knownCompany) {
			return status("0", "Invalid company code.");
		}
		for (Employee e : employees.values()) {
			if (e.userId.equalsIgnoreCase(p.getOrDefault("UserName", "")) && e.password.equals(p.getOrDefault("Password", ""))) {
				Employee manager = employees.get(e.managerCode);
				return status("1", "U".equals(p.get("Flag")) ? "Unlocked." : "Login successful.", "Name", e.name,
						"CompanyCode", companyCode, "ReportingManager", manager == null ? "" : manager.name,
						"Image", "http://" + host + "/Photo/" + e.code + ".png", "Position", e.position, "EmployeeID", e.code);
			}
		}
		return status("0", "Invalid user name or password.");
	}

	private List<Object> forgetPassword(boolean knownCompany, Employee employee) {
		if (knownCompany && employee != null && !employee.email.isEmpty()) {
			// No mail can be sent from here: the mail is only logged.
			System.out.println("HR server stand-in: password mail for " + employee.code + " to " + employee.email);
			return list(row("Flag", "Y"));
		}
		return list(row("Flag", "N"));
	}

	private Map<String, Object> markAttendance(boolean knownCompany, Employee employee, Map<String, String> p) {
		if (!knownCompany || employee == null) {
			return status("0", "Invalid company code or employee.");
		}
		String type = p.getOrDefault("InOut", "");
		String time = p.getOrDefault("Time", "");
		LocalDate date;
		try {
			date = LocalDate.parse(p.getOrDefault("Date", ""), SENT_DATE);
			LocalTime.parse(time, TIME);
		} catch (RuntimeException e) {
			return status("0", "Invalid date or time.");
		}
		String key = employee.code + "|" + date;
		Punch punch = punches.get(key);
		if (type.equals("I")) {
			if (punch != null) {
				return status("0", "You have already checked in today.");
			}
			punch = new Punch();
			punch.inTime = time;
			punch.inDate = date;
			punch.inAddress = p.getOrDefault("Address", "");
			punches.put(key, punch);
		} else if (type.equals("O")) {
			if (punch == null) {
				return status("0", "Please check in before you check out.");
			}
			if (punch.outDate != null) {
				return status("0", "You have already checked out today.");
			}
			punch.outTime = time;
			punch.outDate = date;
			punch.outAddress = p.getOrDefault("Address", "");
		} else {
			return status("0", "Invalid punch type.");
		}
		return status("1", type.equals("I") ? "Checked in." : "Checked out.", "Type", type, "Time", time);
	}

	private List<Object> checkInOut(boolean knownCompany, Employee employee) {
		Punch punch = !knownCompany || employee == null ? null : punches.get(employee.code + "|" + LocalDate.now());
		if (punch == null) {
			return list();
		}
		return list(row("CheckInTime", punch.inTime, "CheckOutTime", punch.outTime, "CheckInDate", punch.inDate.format(APP_DATE),
				"CheckOutDate", punch.outDate == null ? "" : punch.outDate.format(APP_DATE)));
	}

	private Map<String, Object> applyLeave(boolean knownCompany, Employee employee, Map<String, String> p) {
		if (!knownCompany || employee == null) {
			return status("0", "Invalid company code or employee.");
		}
		String leaveCode = p.getOrDefault("LeaveCode", "");
		if (!employee.balances.containsKey(leaveCode)) {
			return status("0", "This leave type is not available to you.");
		}
		if (employees.get(employee.managerCode) == null) {
			return status("0", "No approver is set for you.");
		}
		LocalDate from, to;
		try {
			from = LocalDate.parse(p.getOrDefault("FromDate", ""), SENT_DATE);
			to = LocalDate.parse(p.getOrDefault("ToDate", ""), SENT_DATE);
		} catch (RuntimeException e) {
			return status("0", "Invalid date.");
		}
		if (to.isBefore(from)) {
			return status("0", "End date can't be before start date.");
		}
		boolean halfDay = "true".equalsIgnoreCase(p.get("IsHalfDay"));
		if (halfDay && !from.equals(to)) {
			return status("0", "A half day leave must start and end on the same day.");
		}
		double days = countDays(from, to, halfDay);
		if (days > employee.balances.get(leaveCode)) {
			return status("0", "You have only " + number(employee.balances.get(leaveCode)) + " day(s) of " + leaveTypes.get(leaveCode) + " left.");
		}
		Request r = newRequest("Leave", employee, from, to, p.getOrDefault("Reason", ""));
		r.leaveCode = leaveCode;
		r.half = halfDay ? p.getOrDefault("HalfType", "F") : "";
		r.days = days;
		return status("1", "Your leave request has been sent for approval.");
	}

	private static double countDays(LocalDate from, LocalDate to, boolean halfDay) {
		return halfDay ? 0.5 : ChronoUnit.DAYS.between(from, to) + 1;
	}

	private Map<String, Object> regularisationRequest(boolean knownCompany, Employee employee, Map<String, String> p) {
		if (!knownCompany || employee == null) {
			return status("0", "Invalid company code or employee.");
		}
		if (employees.get(employee.managerCode) == null) {
			return status("0", "No approver is set for you.");
		}
		String type = p.getOrDefault("Type", "");
		String fromTime = p.getOrDefault("FromTime", "");
		String toTime = p.getOrDefault("ToTime", "");
		String comment = p.getOrDefault("Comment", "");
		if (comment.trim().isEmpty()) {
			return status("0", "Please enter a comment.");
		}
		try {
			LocalDate requestDate = LocalDate.parse(p.getOrDefault("RequestDate", ""), SENT_DATE);
			if (type.equals("OT")) {
				LocalDate to = LocalDate.parse(p.getOrDefault("ToDateRequest", ""), SENT_DATE);
				if (to.isBefore(requestDate)) {
					return status("0", "To date can't be before from date.");
				}
				newRequest("OT", employee, requestDate, to, comment);
				return status("1", "Your OT request has been sent for approval.");
			}
			LocalDate from = LocalDate.parse(p.getOrDefault("FromDate", ""), SENT_DATE);
			LocalDate to = LocalDate.parse(p.getOrDefault("ToDate", ""), SENT_DATE);
			if (to.isBefore(from)) {
				return status("0", "To date can't be before from date.");
			}
			if (type.equals("OD")) {
				if (!LocalTime.parse(fromTime, TIME).isBefore(LocalTime.parse(toTime, TIME))) {
					return status("0", "To time must be after from time.");
				}
				Request r = newRequest("OD", employee, from, to, comment);
				r.fromTime = fromTime;
				r.toTime = toTime;
				return status("1", "Your OD request has been sent for approval.");
			} else if (type.equals("AR")) {
				String reason = p.getOrDefault("Reason", "");
				boolean needsIn = reason.equals(AR_REASONS[0]) || reason.equals(AR_REASONS[2]);
				boolean needsOut = reason.equals(AR_REASONS[1]) || reason.equals(AR_REASONS[2]);
				if (!needsIn && !needsOut) {
					return status("0", "Please select a reason.");
				}
				if (needsIn && fromTime.isEmpty() || needsOut && toTime.isEmpty()) {
					return status("0", "Please select the missing punch time.");
				}
				Request r = newRequest("AR", employee, requestDate, requestDate, comment);
				r.category = reason;
				r.fromTime = needsIn ? LocalTime.parse(fromTime, TIME).format(TIME) : "";
				r.toTime = needsOut ? LocalTime.parse(toTime, TIME).format(TIME) : "";
				return status("1", "Your regularisation request has been sent for approval.");
			}
		} catch (RuntimeException e) {
			return status("0", "Invalid date or time.");
		}
		return status("0", "Invalid request type.");
	}

	private List<Object> ownRequests(boolean knownCompany, Employee employee, Map<String, String> p) {
		List<Object> rows = list();
		if (!knownCompany || employee == null) {
			return rows;
		}
		List<String> types = Arrays.asList(p.getOrDefault("Types", "").toUpperCase(Locale.ENGLISH).split(","));
		List<String> statuses = Arrays.asList(p.getOrDefault("Statuses", "").split(","));
		LocalDate from = bound(p.get("FromDate"));
		LocalDate to = bound(p.get("ToDate"));
		for (Request r : requests) {
			if (r.employee == employee && (types.contains("") || types.contains(r.type.toUpperCase(Locale.ENGLISH)))
					&& (statuses.contains("") || statuses.contains(String.valueOf(r.status)))
					&& (from == null || !r.from.isBefore(from)) && (to == null || !r.from.isAfter(to))) {
				rows.add(row("ApproverName", r.approver == null ? "" : r.approver.name, "Date", r.from.format(APP_DATE),
						"LID", String.valueOf(r.id), "EmpCode", employee.code, "ID", String.valueOf(r.id), "Message", r.text,
						"Status", String.valueOf(r.status), "Type", r.type));
			}
		}
		return rows;
	}

	/**
	 * @return the date of a filter bound, or null for none ("", or the app's "no date" text)
	 */
	private static LocalDate bound(String date) {
		if (date == null || date.trim().isEmpty() || date.equals(NO_DATE)) {
			return null;
		}
		return LocalDate.parse(date, SENT_DATE);
	}

	private Request find(String id, String type) {
		for (Request r : requests) {
			if (String.valueOf(r.id).equals(id) && r.type.equalsIgnoreCase(type)) {
				return r;
			}
		}
		return null;
	}

	private Map<String, Object> cancel(boolean knownCompany, Request request, Employee employee) {
		if (!knownCompany || request == null || (employee != null && request.employee != employee)) {
			return status("0", "Request not found.");
		}
		if (request.status != 0) {
			return status("0", "Only a pending request can be cancelled.");
		}
		request.status = 3;
		return status("1", ("Leave".equals(request.type) ? "Leave" : request.type) + " request cancelled.");
	}

	private List<Object> notifications(boolean knownCompany, Employee approver, String type) {
		List<Object> rows = list();
		for (Request r : requests) {
			if (knownCompany && approver != null && r.approver == approver && r.status == 0
					&& (type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(r.type))) {
				String message = r.type.equals("Leave") ? number(r.days) + " day(s) of " + leaveTypes.get(r.leaveCode) + ": " + r.text : r.text;
				rows.add(row("ID", String.valueOf(r.id), "ReqID", String.valueOf(r.reqId), "Name", r.employee.name + " [" + r.employee.code + "]",
						"Date", r.from.format(APP_DATE), "Message", message, "RequestType", r.type.toUpperCase(Locale.ENGLISH),
						"Status", String.valueOf(r.status)));
			}
		}
		return rows;
	}

	private Map<String, Object> leaveToApprove(boolean knownCompany, Employee approver, Request r) {
		if (!knownCompany || r == null || approver == null || r.approver != approver || r.status != 0) {
			return status("0", "This leave is not waiting for your approval.");
		}
		return status("1", "", "EmpName", r.employee.name, "FromDate", r.from.format(APP_DATE), "ToDate", r.to.format(APP_DATE),
				"LeaveID", String.valueOf(r.id), "NoOfDays", number(r.days), "LeaveType", leaveTypes.get(r.leaveCode),
				"Reason", r.text, "ReqID", String.valueOf(r.reqId));
	}

	private Map<String, Object> requestToApprove(boolean knownCompany, Request r, Map<String, String> p) {
		if (!knownCompany || r == null || r.status != 0 || !String.valueOf(r.reqId).equals(p.get("ReqID"))) {
			return status("0", "This request is not waiting for approval.");
		}
		return status("1", "", "ID", String.valueOf(r.id), "RequestID", String.valueOf(r.reqId), "RequestName", r.employee.name,
				"AttendanceDate", r.from.format(APP_DATE), "ARTimeIn", r.fromTime, "ARTimeOut", r.toTime, "Reason", r.text,
				"AttendanceFrom", r.from.format(APP_DATE), "AttendanceTo", r.to.format(APP_DATE), "Category", r.category);
	}

	/**
	 * Approves (Action 1) or rejects (Action 2) a pending request by its approver. An approved leave
	 * takes its days off the requester's balance.
	 */
	private Map<String, Object> decide(boolean knownCompany, Employee approver, Request r, Map<String, String> p) {
		if (!knownCompany || r == null || approver == null || r.approver != approver || !String.valueOf(r.reqId).equals(p.get("ReqID"))) {
			return status("0", "Request not found.");
		}
		if (r.status != 0) {
			return status("0", "This request is no longer pending.");
		}
		String action = p.getOrDefault("Action", "");
		if (action.equals("1")) {
			if (r.type.equals("Leave")) {
				double balance = r.employee.balances.get(r.leaveCode);
				if (r.days > balance) {
					return status("0", r.employee.name + " has only " + number(balance) + " day(s) left.");
				}
				r.employee.balances.put(r.leaveCode, balance - r.days);
			}
			r.status = 1;
		} else if (action.equals("2")) {
			if (p.getOrDefault("Comment", "").trim().isEmpty()) {
				return status("0", "Please enter a comment to reject.");
			}
			r.status = 2;
		} else {
			return status("0", "Invalid action.");
		}
		r.approverComment = p.getOrDefault("Comment", "");
		return status("1", (r.type.equals("Leave") ? "Leave" : r.type) + " request " + (r.status == 1 ? "approved." : "rejected."));
	}

	/**
	 * The slip of one month as the XML that the app's XMLHandler reads: Table1 the employee, a Table2
	 * for each earning row, Table3 the totals computed from the rows.
	 */
	private Map<String, Object> salarySlip(boolean knownCompany, Employee employee, Map<String, String> p) {
		Pay pay = null;
		YearMonth month = null;
		try {
			month = YearMonth.of(Integer.parseInt(p.getOrDefault("Year", "")), Integer.parseInt(p.getOrDefault("Month", "")));
			pay = !knownCompany || employee == null ? null : employee.pay.get(month);
		} catch (RuntimeException e) {
			pay = null;
		}
		if (pay == null) {
			return status("0", "No salary slip for this month.");
		}
		StringBuilder xml = new StringBuilder("<NewDataSet><Table1>");
		element(xml, "empname", employee.name);
		element(xml, "dept_desc", employee.department);
		element(xml, "desig_desc", employee.designation);
		element(xml, "bank_acno", employee.bankAccount);
		element(xml, "paiddays", pay.paidDays);
		xml.append("</Table1>");
		double rateGross = 0, gross = 0, arrears = 0;
		for (String[] earning : pay.earnings) {
			double ytd = 0;
			for (Map.Entry<YearMonth, Pay> earlier : employee.pay.entrySet()) {
				if (earlier.getKey().getYear() == month.getYear() && !earlier.getKey().isAfter(month)) {
					for (String[] row : earlier.getValue().earnings) {
						if (row[0].equals(earning[0])) {
							ytd += Double.parseDouble(row[3]) + Double.parseDouble(row[4]);
						}
					}
				}
			}
			xml.append("<Table2>");
			element(xml, "fk_emp_code", employee.code);
			element(xml, "Paycode", earning[0]);
			element(xml, "Payhead", earning[1]);
			element(xml, "Entitlements", amount(Double.parseDouble(earning[2])));
			element(xml, "Earnings", amount(Double.parseDouble(earning[3])));
			element(xml, "Arrears", amount(Double.parseDouble(earning[4])));
			element(xml, "Ytd_Amount", amount(ytd));
			xml.append("</Table2>");
			rateGross += Double.parseDouble(earning[2]);
			gross += Double.parseDouble(earning[3]);
			arrears += Double.parseDouble(earning[4]);
		}
		double deductions = pay.it + pay.pf + pay.esi;
		xml.append("<Table3>");
		element(xml, "fk_Emp_Code", employee.code);
		element(xml, "RateGross", amount(rateGross));
		element(xml, "Gross", amount(gross));
		element(xml, "GrossTotal", amount(gross + arrears));
		element(xml, "NetSal", amount(gross + arrears - deductions));
		element(xml, "TotDed", amount(deductions));
		element(xml, "Arrears", amount(arrears));
		element(xml, "IT", amount(pay.it));
		element(xml, "PF", amount(pay.pf));
		element(xml, "ESI", amount(pay.esi));
		xml.append("</Table3></NewDataSet>");
		return status("1", "", "SalaryDetails", xml.toString());
	}

	private static void element(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>');
		xml.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		xml.append("</").append(name).append('>');
	}

	/* JSON */

	private static String amount(double value) {
		return String.format(Locale.ENGLISH, "%.2f", value);
	}

	/**
	 * @return a day count without a needless ".0": 2 for 2.0, 0.5 for 0.5
	 */
	private static String number(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private static Map<String, Object> status(String status, String message, Object... more) {
		Map<String, Object> object = row("Status", status, "Message", message);
		object.putAll(row(more));
		return object;
	}

	private static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> object = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			object.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return object;
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	private static String json(Object value) {
		StringBuilder out = new StringBuilder();
		if (value instanceof Map) {
			out.append('{');
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (out.length() > 1) {
					out.append(',');
				}
				out.append(json(entry.getKey())).append(':').append(json(entry.getValue()));
			}
			out.append('}');
		} else if (value instanceof List) {
			out.append('[');
			for (Object item : (List<?>) value) {
				if (out.length() > 1) {
					out.append(',');
				}
				out.append(json(item));
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : String.valueOf(value).toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
		return out.toString();
	}
}
