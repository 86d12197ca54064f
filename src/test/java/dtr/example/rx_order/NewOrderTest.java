/*
 * Robolectric tests of New_Order, where a doctor builds an order in steps. The doctor chooses a
 * patient, a category and its sub-categories, a phrase and ICD9 codes, then a contact, and Send
 * starts a view of the order's PDF. The data each test needs is made first with call() and service
 * method names, with unique() suffixes so names differ between runs. order() walks the whole flow
 * and, with checks on, presses each step's button early to see its prompt. The other tests read
 * the PDF text, tap chosen entries again, recreate the screen, or switch it offline and back with
 * online().
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NewOrderTest extends AppTest {

	/**
	 * Clicks the first row whose item text starts with the given prefix, then settles the work the
	 * click starts. Code prefixes such as "530.81 " end with a space so a longer code that begins
	 * with the same digits does not match. Throws AssertionError naming the prefix when no row
	 * matches.
	 */
	static void tap(ListView list, String startOfRow) throws InterruptedException {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i).toString().startsWith(startOfRow)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				settle();
				return;
			}
		throw new AssertionError(startOfRow + " is not in the list");
	}

	static void expect(boolean checks, New_Order order, int button, String message) throws InterruptedException {
		// With checks false this does nothing, so the same flow serves both the plain and the
		// checking test.
		if (checks) {
			click(order, button);
			assertEquals(message, toast());
		}
	}

	// An order made as the doctor makes it from Dashboard; with checks, each step's button is first pressed with its field still empty
	static New_Order order(String patient, String contact, boolean checks) throws Exception {
		// Makes, for doctor 1, the patient, a Lab contact and the two favourite codes the flow
		// picks later.
		call("patient_create", "txtname", patient, "txtadd", "1 Main St", "txtdob", "02/03/1950", "txtheight", "170", "txtweight", "70",
				"ddlGender", "Female", "txtmob", "5550100", "txtmedicare", "1EG4TE5MK73", "txtinsu", "Acme", "ddlMedicate", "Part B",
				"LoginID", "drsmith", "DoctorID", "1");
		call("Contact_create", "ContactName", contact, "FAX", "5550199", "ddlCategory", "Lab", "DoctorID", "1");
		call("icd9_add_Favourite_check_select_click", "ICDCode", "530.81", "ICDDetails", "Esophageal reflux", "DoctorID", "1");
		call("icd9_add_Favourite_check_select_click", "ICDCode", "780.79", "ICDDetails", "Other malaise and fatigue", "DoctorID", "1");
		New_Order order = start(New_Order.class, "Doctorid", "1", "Uid", "drsmith");
		expect(checks, order, R.id.button_add, "Invalid patient name.....");
		((EditText) order.findViewById(R.id.editText_item)).setText(patient);
		tap((ListView) order.findViewById(R.id.short_list), patient);
		click(order, R.id.button_add);
		select((Spinner) order.findViewById(R.id.select_spinner), "Labs");
		expect(checks, order, R.id.btn_next, "Please enter Sub Category details in order to proceed");
		tap((ListView) order.findViewById(R.id.sub_list), "CBC");
		tap((ListView) order.findViewById(R.id.sub_list), "HbA1c");
		click(order, R.id.btn_next);
		expect(checks, order, R.id.button_nextt, "Please enter Phrase detail in order to proceed");
		((EditText) order.findViewById(R.id.edit_phrase)).setText("Fasting, recheck in 3 months");
		// The phrase is filled now, so this second early press gets the ICD9 prompt instead of the
		// phrase prompt.
		expect(checks, order, R.id.button_nextt, "Please enter ICD9 Code in order to proceed");
		tap((ListView) order.findViewById(R.id.list_phrase), "530.81 ");
		tap((ListView) order.findViewById(R.id.list_phrase), "780.79 ");
		click(order, R.id.button_nextt);
		select((Spinner) order.findViewById(R.id.spinner_contact), "Lab");
		expect(checks, order, R.id.button_send, "Please enter Contact in order to generate PDF........");
		// The Send pressed without a contact must not have started the PDF view.
		if (checks)
			assertNull(started(order));
		tap((ListView) order.findViewById(R.id.contact_list), contact);
		click(order, R.id.button_send);
		return order;
	}

	static String unique() {
		// Base-36 text of the nanosecond clock, so each call gives a different suffix.
		return Long.toString(System.nanoTime(), 36);
	}

	@Test
	public void sendOpensThePdfOfTheOrder() throws Exception {
		String patient = "Nora Order " + unique(), contact = "Lakeside Lab " + unique();
		// The intent Send started is an ACTION_VIEW whose PDF text pdf() returns.
		Intent view = started(order(patient, contact, false));
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		String text = pdf(view);
		// Every PDF file begins with the "%PDF" header.
		assertTrue(text.startsWith("%PDF"));
		for (String field : new String[] { "Patient: " + patient, "Contact: " + contact, "Sub-categories: CBC, HbA1c",
				"530.81 : Esophageal reflux", "780.79 : Other malaise and fatigue", "Phrase: Fasting, recheck in 3 months" })
			assertTrue(field, text.contains(field));
	}

	@Test
	public void eachStepAsksForItsMissingField() throws Exception {
		order("Nina Order " + unique(), "Hilltop Lab " + unique(), true);
	}

	// A patient of the doctor's, as order() makes one
	static void patient(String name, String doctor) throws Exception {
		call("patient_create", "txtname", name, "txtadd", "1 Main St", "txtdob", "02/03/1950", "txtheight", "170", "txtweight", "70",
				"ddlGender", "Female", "txtmob", "5550100", "txtmedicare", "1EG4TE5MK73", "txtinsu", "Acme", "ddlMedicate", "Part B",
				"LoginID", "drsmith", "DoctorID", doctor);
	}

	// A new order of the doctor's with the patient chosen from the list, as order() does
	static New_Order chosen(String patient, String doctor) throws Exception {
		New_Order order = start(New_Order.class, "Doctorid", doctor, "Uid", "drsmith");
		type(order, R.id.editText_item, patient);
		tap((ListView) order.findViewById(R.id.short_list), patient);
		return order;
	}

	// From now on the screen's web-service calls go to the stand-in again
	static void online(Activity activity) throws Exception {
		// getDeclaredField looks only at the activity's own class, so URL must be declared on the
		// screen class itself and not inherited.
		Field url = activity.getClass().getDeclaredField("URL");
		url.setAccessible(true);
		url.set(activity, BuildConfig.URL);
	}

	// The last call said that it failed; the next check starts with no toast
	static void failed() {
		assertEquals("Request failed, please try again.", toast());
		// Resetting means the next failed() cannot pass on this same toast.
		ShadowToast.reset();
	}

	@Test
	public void aPatientCanBeChosenFromTheListShownAfterTheScreenIsRecreated() throws Exception {
		// Recreated with a name typed in, the screen shows the whole list it loads; the patient is not its first row
		String patient = "Nadia Order " + unique();
		patient("Nadia Other " + unique(), "1");
		patient(patient, "1");
		// One controller is kept across recreate(), so the screen after recreation is read again
		// through screen.get().
		ActivityController<New_Order> screen = Robolectric.buildActivity(New_Order.class,
				new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith")).setup();
		settle();
		type(screen.get(), R.id.editText_item, patient);
		// The screen is recreated while a name is typed in, and the patient must still be found in
		// the list it shows.
		screen.recreate();
		settle();
		New_Order order = screen.get();
		tap((ListView) order.findViewById(R.id.short_list), patient);
		click(order, R.id.button_add);
		// Add after choosing the patient loads categories into select_spinner.
		assertTrue(((Spinner) order.findViewById(R.id.select_spinner)).getCount() > 0);
	}

	@Test
	public void tappingAChosenEntryAgainRemovesOnlyThatEntry() throws Exception {
		// Echo is part of Stress Echo, and 849.0 of E849.0: each is chosen and taken back
		String patient = "Nell Order " + unique(), category = "Cardiology " + unique(), contact = "Bayside Lab " + unique();
		patient(patient, "2");
		// Sub_Category takes a comma-ended list, here two descriptions where one contains the
		// other.
		call("Order_Category_create", "TitleCat", category, "Sub_Category", "Stress Echo,Echo,", "DoctorID", "2");
		call("icd9_add_Favourite_check_select_click", "ICDCode", "E849.0", "ICDDetails", "Accident at home", "DoctorID", "2");
		call("icd9_add_Favourite_check_select_click", "ICDCode", "849.0", "ICDDetails", "Accident at home", "DoctorID", "2");
		call("Contact_create", "ContactName", contact, "FAX", "5550199", "ddlCategory", "Lab", "DoctorID", "2");
		New_Order order = chosen(patient, "2");
		click(order, R.id.button_add);
		select((Spinner) order.findViewById(R.id.select_spinner), category);
		// Stress Echo is tapped once and Echo twice, so Echo ends up taken back. The codes below
		// do the same with E849.0 and 849.0.
		for (String sub : new String[] { "Stress Echo", "Echo", "Echo" })
			tap((ListView) order.findViewById(R.id.sub_list), sub);
		click(order, R.id.btn_next);
		((EditText) order.findViewById(R.id.edit_phrase)).setText("Before surgery");
		for (String code : new String[] { "E849.0 ", "849.0 ", "849.0 " })
			tap((ListView) order.findViewById(R.id.list_phrase), code);
		click(order, R.id.button_nextt);
		select((Spinner) order.findViewById(R.id.spinner_contact), "Lab");
		tap((ListView) order.findViewById(R.id.contact_list), contact);
		click(order, R.id.button_send);
		String text = pdf(started(order));
		// The strings are matched as they appear in the PDF's text, inside parentheses, with the
		// leading spaces of the code line.
		for (String field : new String[] { "(Sub-categories: Stress Echo)", "(    E849.0 : Accident at home)" })
			assertTrue(field, text.contains(field));
		// Taking 849.0 back removed only that code: E849.0 stays in the PDF.
		assertFalse(text.contains("(    849.0"));
	}

	@Test
	public void sendingAgainSendsTheSameOrderOrSaysItFailed() throws Exception {
		String contact = "Riverside Lab " + unique();
		New_Order order = order("Nell Order " + unique(), contact, false);
		started(order); // the PDF of the first Send
		click(order, R.id.button_send);
		// The parentheses around the category are escaped with backslashes, as PDF writes them
		// inside a text string.
		assertTrue(pdf(started(order)).contains("(Contact: " + contact + " \\(Lab\\))"));
		offline(order);
		click(order, R.id.button_send);
		failed();
		// The failed Send starts no PDF view.
		assertNull(started(order));
		// Changing the contact category also loads from the service, so it fails as well.
		select((Spinner) order.findViewById(R.id.spinner_contact), "DME");
		failed();
	}

	@Test
	public void eachLoadSaysWhenTheServiceIsDown() throws Exception {
		// A screen started offline reports the failure of its first load.
		startOffline(New_Order.class, new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith"));
		failed();
		String patient = "Nell Order " + unique();
		patient(patient, "1");
		New_Order order = chosen(patient, "1");
		offline(order);
		// Add fails offline and leaves the category spinner with no items.
		click(order, R.id.button_add);
		failed();
		assertEquals(0, ((Spinner) order.findViewById(R.id.select_spinner)).getCount());
		// A new screen, still online, for the next step.
		order = chosen(patient, "1");
		click(order, R.id.button_add);
		offline(order);
		// Choosing a category loads its sub-categories, which fails offline.
		select((Spinner) order.findViewById(R.id.select_spinner), "Labs");
		failed();
		// Back online, Imaging loads so X-Ray can be tapped, and then Next fails offline.
		online(order);
		select((Spinner) order.findViewById(R.id.select_spinner), "Imaging");
		tap((ListView) order.findViewById(R.id.sub_list), "X-Ray");
		offline(order);
		click(order, R.id.btn_next);
		failed();
	}
}
