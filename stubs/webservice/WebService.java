// Stand-in for the app's ASMX web service (rx_webservice/WebService.asmx): data in memory, from a small seed (the README names it).
// Run: java stubs/webservice/WebService.java [port]   (default 8080; JDK only)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class WebService {

	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT);
	static final DateTimeFormatter DOTNET = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
	static final List<DateTimeFormatter> F2F_DATES = List.of(DOB, DateTimeFormatter.ofPattern("MM/dd/uu").withResolverStyle(ResolverStyle.STRICT));

	// ---------- tables ----------
	static class User { String userId, password, doctorId, email; User(String u, String p, String d, String e) { userId = u; password = p; doctorId = d; email = e; } }
	static class Patient { int id; String doctor, name, address, dob, height, weight, gender, phone, medicare, insurance, medicareType; }
	static class Contact { int id; String doctor, category, name, fax; }
	static class Encounter { int id; String doctor, title; }
	static class Service { int id; String doctor, service, sub; }
	static class Category { int id; String doctor, category, sub; }   // doctor null: a common row
	static class Favourite { String doctor, code, description; }
	static class Order { int id; boolean faceToFace; String doctor, patient, contact, status = "Pending"; LocalDateTime date; List<String> lines = new ArrayList<>(); }
	record Provider(String doctor, String id, String name, String credential) {}
	record Icd(String code, String description) {}

	static final List<User> users = new ArrayList<>();
	static final List<Patient> patients = new ArrayList<>();
	static final List<Contact> contacts = new ArrayList<>();
	static final List<Encounter> encounters = new ArrayList<>();
	static final List<Service> services = new ArrayList<>();
	static final List<Category> categories = new ArrayList<>();
	static final List<Favourite> favourites = new ArrayList<>();
	static final List<Order> orders = new ArrayList<>();
	static final List<Provider> providers = new ArrayList<>();
	static final List<Icd> icd9 = new ArrayList<>();
	// ids: one counter per table, from 1; orders and face-to-face orders share one counter from 1001 (so /pdf/<id>.pdf is unique)
	static final Map<String, Integer> seq = new HashMap<>();
	static int next(String table) { return seq.merge(table, 1, Integer::sum) + (table.equals("order") ? 1000 : 0); }

	static {
		users.add(new User("drsmith", "rx1234", "1", "drsmith@example.com"));
		providers.add(new Provider("1", "1", "John Smith", "MD"));
		providers.add(new Provider("1", "2", "Mary Jones", "NP"));
		providers.add(new Provider("1", "3", "Paul Brown", "DO"));
		String[][] codes = { { "250.00", "Diabetes mellitus without mention of complication" }, { "401.9", "Unspecified essential hypertension" },
				{ "272.4", "Other and unspecified hyperlipidemia" }, { "428.0", "Congestive heart failure, unspecified" },
				{ "427.31", "Atrial fibrillation" }, { "496", "Chronic airway obstruction, not elsewhere classified" },
				{ "530.81", "Esophageal reflux" }, { "244.9", "Unspecified acquired hypothyroidism" },
				{ "599.0", "Urinary tract infection, site not specified" }, { "486", "Pneumonia, organism unspecified" },
				{ "715.90", "Osteoarthrosis, unspecified whether generalized or localized, site unspecified" }, { "780.79", "Other malaise and fatigue" } };
		for (String[] c : codes) icd9.add(new Icd(c[0], c[1]));
		String[][] common = { { "Imaging", "X-Ray", "CT Scan", "MRI", "Ultrasound" }, { "Labs", "CBC", "Basic Metabolic Panel", "Lipid Panel", "HbA1c" },
				{ "Home Health", "Skilled Nursing", "Physical Therapy", "Home Health Aide" }, { "DME", "Wheelchair", "Walker", "Hospital Bed" },
				{ "Supplies", "Diabetic Supplies", "Wound Care Supplies" }, { "Medication", "Insulin", "Oxygen" }, { "Other", "Specialist Referral" } };
		for (String[] c : common) for (int i = 1; i < c.length; i++) addCategory(null, c[0], c[i]);
	}

	static Category addCategory(String doctor, String category, String sub) {
		Category c = new Category(); c.id = next("category"); c.doctor = doctor; c.category = category; c.sub = sub; categories.add(c); return c;
	}

	// ---------- helpers ----------
	/** The request's parameters (null or missing: ""), and the host it came to. */
	static class P {
		final Map<String, String> m = new HashMap<>(); String host;
		String s(String k) { String v = m.get(k); return v == null ? "" : v; }
		String t(String k) { return s(k).trim(); }
		int id(String k) { try { return Integer.parseInt(t(k)); } catch (NumberFormatException e) { return -1; } }
		boolean mine(String doctor) { return doctor != null && doctor.equals(t("DoctorID")); }
	}
	static boolean has(String text, String part) { return text != null && text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT)); }
	static boolean same(String a, String b) { return a != null && b != null && a.trim().equalsIgnoreCase(b.trim()); }
	/** A row the app splits on sep: leading separator, no empty field (split would drop a trailing one). */
	static String row(char sep, Object... fields) {
		StringBuilder b = new StringBuilder();
		for (Object f : fields) { String v = String.valueOf(f); b.append(sep).append(v.isEmpty() ? " " : v); }
		return b.toString();
	}
	static <T> List<String> rows(List<T> table, Predicate<T> keep, Function<T, String> row) {
		List<String> out = new ArrayList<>();
		for (T t : table) if (keep.test(t)) out.add(row.apply(t));
		return out;
	}
	static <T> T find(List<T> table, Predicate<T> p) { return table.stream().filter(p).findFirst().orElse(null); }
	static List<String> none() { return new ArrayList<>(); }
	static List<String> distinct(List<String> names) {
		List<String> out = new ArrayList<>();
		for (String n : names) if (out.stream().noneMatch(o -> same(o, n))) out.add(n);
		return out;
	}
	/** Splits a list the app joined (",Imaging,Labs", "a?b"), dropping empties and the app's stray "null"s. */
	static List<String> parts(String joined, String regex) {
		List<String> out = new ArrayList<>();
		for (String s : joined.replace("@#$!", "&").split(regex)) if (!s.isBlank() && !s.trim().equals("null")) out.add(s.trim());
		return out;
	}
	static boolean validDob(String s) { try { LocalDate.parse(s.trim(), DOB); return true; } catch (DateTimeParseException e) { return false; } }
	static String doctorName(String doctorId) { User u = find(users, x -> x.doctorId.equals(doctorId)); return u == null ? doctorId : u.userId + " (DoctorID " + doctorId + ")"; }
	static String pdfUrl(P p, Order o) { return "http://" + p.host + "/rx_webservice/pdf/" + o.id + ".pdf"; }
	static Order order(int id, boolean faceToFace, P p) {
		return find(orders, o -> o.id == id && o.faceToFace == faceToFace && (p.t("DoctorID").isEmpty() || p.mine(o.doctor)));
	}
	static String[] contactOf(String joined) { int i = joined.indexOf('`'); return i < 0 ? new String[] { joined, "" } : new String[] { joined.substring(0, i), joined.substring(i + 1) }; }

	static void fill(Patient x, P p) {
		x.name = p.t("txtname"); x.address = p.t("txtadd"); x.dob = p.t("txtdob"); x.height = p.t("txtheight"); x.weight = p.t("txtweight");
		x.gender = p.t("ddlGender"); x.phone = p.t("txtmob"); x.medicare = p.t("txtmedicare"); x.insurance = p.t("txtinsu"); x.medicareType = p.t("ddlMedicate");
	}

	static List<String> history(P p, boolean faceToFace) {
		String by = p.t("ddlSearchby"), v = p.t("Value");
		return rows(orders, o -> o.faceToFace == faceToFace && p.mine(o.doctor) && (v.isEmpty()
				|| by.equalsIgnoreCase("Contact") && has(o.contact, v)
				|| by.equalsIgnoreCase("PatientName") && has(o.patient, v)
				|| by.equalsIgnoreCase("Order Id") && String.valueOf(o.id).equals(v)),
				o -> faceToFace ? row('!', o.id, DOTNET.format(o.date), o.status, o.patient, o.contact)
						: row('!', o.id, o.patient, o.contact, DOTNET.format(o.date), o.status));
	}

	// ---------- the methods ----------
	static final Map<String, Function<P, Object>> METHODS = new LinkedHashMap<>();
	static void on(String name, Function<P, Object> handler) { METHODS.put(name, handler); }

	static {
		// login and users
		on("login", p -> {
			User u = find(users, x -> x.userId.equalsIgnoreCase(p.t("UserID")) && x.password.equals(p.s("txtPassword")));
			return u == null ? Arrays.asList((String) null, null) : List.of(u.doctorId, u.userId);
		});
		on("Forgate_password", p -> {
			User u = find(users, x -> x.email != null && x.email.equalsIgnoreCase(p.t("txtEmail")));
			if (u == null) return "The e-mail " + p.t("txtEmail") + " is not registered.";
			System.err.println("MAIL to " + u.email + ": Your Rx Order login is " + u.userId + ", password " + u.password + ".");
			return "Your password has been sent to " + u.email + ".";
		});
		on("Users_create", p -> {
			if (p.t("UserID").isEmpty() || p.s("txtPassword").isEmpty()) return "Please enter a user id and a password.";
			if (find(users, x -> x.userId.equalsIgnoreCase(p.t("UserID"))) != null) return "User ID " + p.t("UserID") + " is already taken.";
			users.add(new User(p.t("UserID"), p.s("txtPassword"), p.t("DoctorID"), null));
			return "New user created.";
		});

		// patients
		on("patient_search", p -> rows(patients, x -> p.mine(x.doctor) && has(x.name, p.s("txtsearch")), x -> row('?', x.id, x.name)));
		on("patient_delete", p -> { patients.removeIf(x -> x.id == p.id("txtname")); return none(); });
		on("patient_edit_select", p -> {
			Patient x = find(patients, y -> y.id == p.id("id") && p.mine(y.doctor));
			return x == null ? none() : List.of(x.name, x.dob + " 12:00:00 AM", x.height, x.weight, x.gender, x.phone, x.medicare, x.insurance, x.medicareType, x.address);
		});
		on("patient_create", p -> {
			if (!validDob(p.s("txtdob"))) return "Invalid date of birth: use MM/dd/yyyy.";
			Patient x = new Patient(); x.id = next("patient"); x.doctor = p.t("DoctorID"); fill(x, p); patients.add(x);
			return "Patient saved.";   // the app reads any answer containing "date" as a refused birth date
		});
		on("patient_edit", p -> {
			if (!validDob(p.s("txtdob"))) return "Invalid date of birth: use MM/dd/yyyy.";
			Patient x = find(patients, y -> y.id == p.id("id"));
			if (x == null) return "No such patient.";
			fill(x, p);
			return "Patient saved.";
		});
		on("Neworder_Patient_GetAutoCompleteData", p -> rows(patients, x -> p.mine(x.doctor), x -> x.name));

		// contacts
		on("Contact_search", p -> rows(contacts, x -> p.mine(x.doctor) && has(x.name, p.s("txtSerch")), x -> row('?', x.category, x.id, x.name, x.fax)));
		on("Contact_delete", p -> { contacts.removeIf(x -> x.id == p.id("ContactID") && p.mine(x.doctor)); return none(); });
		on("Contact_edit_select", p -> {
			Contact x = find(contacts, y -> y.id == p.id("id") && p.mine(y.doctor));
			return x == null ? none() : List.of(x.category, x.name, x.fax);
		});
		on("Contact_create", p -> {
			Contact x = new Contact(); x.id = next("contact"); x.doctor = p.t("DoctorID");
			x.name = p.t("ContactName"); x.fax = p.t("FAX"); x.category = p.t("ddlCategory"); contacts.add(x);
			return "Contact created.";
		});
		on("Contact_edit", p -> {
			Contact x = find(contacts, y -> y.id == p.id("contactid") && p.mine(y.doctor));
			if (x == null) return "No such contact.";
			x.name = p.t("ContactName"); x.fax = p.t("FAX"); x.category = p.t("ddlCategory");
			return "Contact updated.";
		});
		on("Neworder_ddlcontcat_load", p -> rows(contacts, x -> p.mine(x.doctor) && same(x.category, p.s("ddlcontcat")), x -> x.name));
		on("FtoFcontract", p -> rows(contacts, x -> p.mine(x.doctor) && same(x.category, p.s("SelectedItem")), x -> row('?', x.id, x.name)));

		// encounters
		on("SelectEncounter", p -> rows(encounters, x -> p.mine(x.doctor) && has(x.title, p.s("txtSerch")), x -> row('?', x.id, x.title)));
		on("EditeselectEncounter", p -> {
			Encounter x = find(encounters, y -> y.id == p.id("catid"));
			return x == null ? none() : List.of(row('?', x.title));
		});
		on("CreateEncounter", p -> {
			Encounter x = new Encounter(); x.id = next("encounter"); x.doctor = p.t("DoctorID"); x.title = p.t("TitleCat"); encounters.add(x);
			return none();
		});
		on("UpdateEncounter", p -> {
			Encounter x = find(encounters, y -> y.id == p.id("catid"));
			if (x != null) x.title = p.t("TitleCat");
			return none();
		});
		on("DeleteEncounter", p -> { encounters.removeIf(x -> x.id == p.id("catid")); return none(); });
		on("FtoFEncounter", p -> rows(encounters, x -> p.mine(x.doctor), x -> row('?', x.id, x.title)));

		// services
		on("SelectService", p -> rows(services, x -> p.mine(x.doctor) && (same(p.s("SelectedItem"), "All") || same(x.service, p.s("SelectedItem"))),
				x -> row('?', x.id, x.service, x.sub)));
		on("CreateService", p -> {
			Service x = new Service(); x.id = next("service"); x.doctor = p.t("DoctorID"); x.service = p.t("SelectedItem"); x.sub = p.t("sub"); services.add(x);
			return none();
		});
		on("EditeselectService", p -> {
			Service x = find(services, y -> y.id == p.id("catid") && p.mine(y.doctor));
			return x == null ? none() : List.of(row('?', x.service, x.sub));
		});
		on("UpdateService", p -> {
			Service x = find(services, y -> y.id == p.id("catid"));
			if (x != null) { x.service = p.t("SelectedItem"); x.sub = p.t("sub"); }
			return none();
		});
		on("DeleteService", p -> { services.removeIf(x -> x.id == p.id("catid")); return none(); });
		on("FtoFService", p -> rows(services, x -> p.mine(x.doctor) && same(x.service, p.s("SelectedItem")), x -> row('?', x.id, x.sub)));

		// order categories: the common rows (doctor null) and the doctor's own
		on("Order_Category_search", p -> rows(categories, x -> (x.doctor == null || p.mine(x.doctor)) && same(x.category, p.s("SelectedItem")),
				x -> row('?', x.id, x.category, x.sub)));
		on("Order_Category_create_dropdown", p -> distinct(rows(categories, x -> x.doctor == null || p.mine(x.doctor), x -> x.category)));
		on("Order_Category_create", p -> {
			List<String> subs = parts(p.s("Sub_Category"), ",");
			if (p.t("TitleCat").isEmpty() || subs.isEmpty()) return "Please choose a category and add its sub-categories.";
			for (String s : subs) addCategory(p.t("DoctorID"), p.t("TitleCat"), s);
			return "Order category created.";
		});
		on("Order_Category_edit_select", p -> {
			Category x = find(categories, y -> y.id == p.id("id") && p.mine(y.doctor));
			return x == null ? none() : List.of(x.category, x.sub);
		});
		on("Order_Category_edit", p -> {
			Category x = find(categories, y -> y.id == p.id("catid") && p.mine(y.doctor));
			if (x != null) { if (!p.t("TitleCat").isEmpty()) x.category = p.t("TitleCat"); x.sub = p.t("txtsub"); }
			return none();
		});
		on("Order_Category_delete", p -> {
			Category x = find(categories, y -> y.id == p.id("cid"));
			if (x == null || x.doctor != null && !p.mine(x.doctor)) return "No such order category.";
			if (x.doctor == null) return "Common category can't be deleted.";
			categories.remove(x);
			return "Order category deleted.";
		});
		on("Neworder_Category_load", p -> distinct(rows(categories, x -> (x.doctor == null || p.mine(x.doctor)) && !x.sub.isEmpty(), x -> x.category)));
		on("Neworder_SubCategory_load", p -> rows(categories, x -> (x.doctor == null || x.doctor.equals(p.t("doctorid")))
				&& same(x.category, p.s("ddlCategory")) && !x.sub.isEmpty(), x -> x.sub));

		// ICD9 and favourites
		on("icd9_search_click", p -> rows(icd9, x -> has(x.code(), p.s("txtSerch")) || has(x.description(), p.s("txtSerch")), x -> row('?', x.code(), x.description())));
		on("icd9_click", p -> rows(favourites, x -> p.mine(x.doctor), x -> row('?', x.code, x.description)));
		on("icd9_add_Favourite_check_select_click", p -> {
			String code = p.t("ICDCode");
			if (!code.isEmpty() && find(favourites, x -> p.mine(x.doctor) && x.code.equals(code)) == null) {
				Icd known = find(icd9, x -> x.code().equals(code));
				Favourite f = new Favourite(); f.doctor = p.t("DoctorID"); f.code = code;
				f.description = !p.t("ICDDetails").isEmpty() ? p.t("ICDDetails") : known != null ? known.description() : "";
				favourites.add(f);
			}
			return none();
		});
		on("icd9_add_Favourite_check_delete_click", p -> { favourites.removeIf(x -> p.mine(x.doctor) && x.code.equals(p.t("ICDCode"))); return none(); });
		on("Neworder_icd9_load", p -> rows(favourites, x -> p.mine(x.doctor), x -> x.code + " : " + x.description));
		on("FtoFIcd9", p -> rows(icd9, x -> has(x.code(), p.s("dest")) || has(x.description(), p.s("dest")), x -> row('?', x.code(), x.description())));

		// the practice's providers
		on("FtoFdoc", p -> rows(providers, x -> p.mine(x.doctor()), x -> row('?', x.id(), x.name(), x.credential())));
		on("FtoFphisition", p -> rows(providers, x -> p.mine(x.doctor()) && (x.credential().equals("MD") || x.credential().equals("DO")),
				x -> row('?', x.id(), x.name())));

		// orders
		on("neworder_create_pdf", p -> {
			Order o = new Order(); o.id = next("order"); o.doctor = p.t("doc_id"); o.date = LocalDateTime.now().withNano(0);
			String[] contact = contactOf(p.t("contact"));
			o.patient = p.t("patient"); o.contact = contact[0].trim();
			o.lines.add("Rx Order #" + o.id);
			o.lines.add("Date: " + DOTNET.format(o.date) + "    Status: " + o.status);
			o.lines.add("Doctor: " + doctorName(o.doctor) + "    Entered by: " + p.t("u_id"));
			o.lines.add("Patient: " + o.patient);
			o.lines.add("Contact: " + o.contact + (contact[1].isBlank() ? "" : " (" + contact[1].trim() + ")"));
			o.lines.add("Categories: " + String.join(", ", distinct(parts(p.s("category"), ","))));
			o.lines.add("Sub-categories: " + String.join(", ", parts(p.s("subcat"), ",")));
			o.lines.add("ICD9 codes:");
			for (String c : parts(p.s("icdid"), "\\?")) o.lines.add("    " + c);
			o.lines.add("Phrase: " + p.t("phrase"));
			orders.add(o);
			return pdfUrl(p, o);
		});
		on("FtoF_create_pdf", p -> {
			Order o = new Order(); o.id = next("order"); o.faceToFace = true; o.doctor = p.t("doc_id");
			o.date = LocalDateTime.now().withNano(0);
			for (DateTimeFormatter f : F2F_DATES) try { o.date = LocalDate.parse(p.t("date"), f).atStartOfDay(); break; } catch (DateTimeParseException e) { }
			String[] contact = contactOf(p.t("contact"));
			o.patient = p.t("patient"); o.contact = contact[0].trim();
			o.lines.add("Face-to-Face Order #" + o.id);
			o.lines.add("Date: " + p.t("date") + "    Status: " + o.status);
			o.lines.add("Doctor: " + doctorName(o.doctor) + "    Entered by: " + p.t("users_id"));
			o.lines.add("Ordering provider: " + p.t("u_id"));
			if (!p.t("p_id").isEmpty()) o.lines.add("Physician: " + p.t("p_id"));
			o.lines.add("Patient: " + o.patient);
			o.lines.add("Contact: " + o.contact + (contact[1].isBlank() ? "" : " (" + contact[1].trim() + ")"));
			o.lines.add("Encounter: " + p.t("encounter"));
			o.lines.add("Services: " + String.join(", ", distinct(parts(p.s("services"), ","))));
			o.lines.add("Sub-services: " + String.join(", ", parts(p.s("subservices"), ",")));
			o.lines.add("ICD9 codes:");
			for (String c : parts(p.s("icdid"), "\\?")) o.lines.add("    " + c);
			orders.add(o);
			return pdfUrl(p, o);
		});
		on("history_search", p -> history(p, false));
		on("F_to_F_history_search", p -> history(p, true));
		on("history_search_pdf", p -> { Order o = order(p.id("id"), false, p); return o == null ? "No order " + p.t("id") + "." : pdfUrl(p, o); });
		on("F_to_F_history_pdf", p -> { Order o = order(p.id("id"), true, p); return o == null ? "No face-to-face order " + p.t("id") + "." : pdfUrl(p, o); });
	}

	// ---------- SOAP ----------
	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				default: if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') b.append(c);
			}
		}
		return b.toString();
	}

	static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\""
				+ XSI + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	static String answer(String method, Object result) {
		StringBuilder b = new StringBuilder("<" + method + "Response xmlns=\"http://tempuri.org/\">");
		if (result instanceof String text) b.append("<" + method + "Result>").append(esc(text)).append("</" + method + "Result>");
		else if (((List<?>) result).isEmpty()) b.append("<" + method + "Result/>");
		else {
			b.append("<" + method + "Result>");
			for (Object s : (List<?>) result) b.append(s == null ? "<string xsi:nil=\"true\"/>" : s.toString().isEmpty() ? "<string/>" : "<string>" + esc(s.toString()) + "</string>");
			b.append("</" + method + "Result>");
		}
		return envelope(b.append("</" + method + "Response>").toString());
	}

	static String fault(String message) {
		// Every fault here carries the code soap:Client, handler exceptions included; an .asmx
		// service reports an exception thrown by its method as soap:Server.
		return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + esc(message) + "</faultstring></soap:Fault>");
	}

	static Element firstChild(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element e) return e;
		return null;
	}

	static synchronized void soap(HttpExchange ex) throws IOException {
		// Only POST is served here; an .asmx endpoint also answers GET, with a help page or, given
		// ?WSDL, its service description.
		if (!ex.getRequestMethod().equals("POST")) { send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8)); return; }
		String method = "?";
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());   // errors become the fault below, not stderr noise
			Document doc = builder.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			Element body = null;
			for (Node c = doc.getDocumentElement().getFirstChild(); c != null; c = c.getNextSibling())
				if (c instanceof Element e && "Body".equals(e.getLocalName())) body = e;
			Element call = body == null ? null : firstChild(body);
			if (call == null) { send(ex, 500, "text/xml; charset=utf-8", fault("No method in the request").getBytes(StandardCharsets.UTF_8)); return; }
			// The handler is chosen by the body element's name and the SOAPAction header is never
			// read; an .asmx service by default routes on SOAPAction.
			method = call.getLocalName();
			Function<P, Object> handler = METHODS.get(method);
			if (handler == null) { send(ex, 500, "text/xml; charset=utf-8", fault("Unknown method: " + method).getBytes(StandardCharsets.UTF_8)); return; }
			P p = new P();
			String host = ex.getRequestHeaders().getFirst("Host");
			p.host = host != null && !host.isBlank() ? host : "127.0.0.1:" + ex.getLocalAddress().getPort();
			for (Node c = call.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (!(c instanceof Element e)) continue;
				String nil = e.getAttributeNS(XSI, "nil");
				p.m.put(e.getLocalName(), nil.equals("true") || nil.equals("1") ? null : e.getTextContent());
			}
			send(ex, 200, "text/xml; charset=utf-8", answer(method, handler.apply(p)).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", fault(method + ": " + e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------- PDF ----------
	/** A one-page PDF: the lines in Helvetica, long ones wrapped. */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 750 Td\n");
		for (String line : lines) {
			String l = line.replaceAll("[\\x00-\\x1f]", " ");
			do {
				String part = l.length() > 95 ? l.substring(0, 95) : l;
				l = l.substring(part.length());
				text.append('(').append(part.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
			} while (!l.isEmpty());
		}
		String content = text.append("ET").toString();
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "\nendstream" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<>();
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objects.length; i++) {
			offsets.add(out.size());
			out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int xref = out.size();
		StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int o : offsets) tail.append(String.format("%010d 00000 n \n", o));
		tail.append("trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		out.writeBytes(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	static synchronized void pdfFile(HttpExchange ex) throws IOException {
		Matcher m = Pattern.compile("/rx_webservice/pdf/(\\d+)\\.pdf").matcher(ex.getRequestURI().getPath());
		Order o = m.matches() && ex.getRequestMethod().equals("GET") ? find(orders, x -> String.valueOf(x.id).equals(m.group(1))) : null;
		if (o == null) send(ex, 404, "text/plain", "No such order".getBytes(StandardCharsets.UTF_8));
		else send(ex, 200, "application/pdf", pdf(o.lines));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(body); }
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/rx_webservice/WebService.asmx", WebService::soap);
		server.createContext("/rx_webservice/pdf/", WebService::pdfFile);
		server.start();
		System.out.println("WebService listening on " + port);
		System.out.flush();
	}
}
