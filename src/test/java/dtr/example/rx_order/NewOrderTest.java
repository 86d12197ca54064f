package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class NewOrderTest extends AppTest {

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
		if (checks) {
			click(order, button);
			assertEquals(message, toast());
		}
	}

	// An order made as the doctor makes it from Dashboard; with checks, each step's button is first pressed with its field still empty
	static New_Order order(String patient, String contact, boolean checks) throws Exception {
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
		expect(checks, order, R.id.button_nextt, "Please enter ICD9 Code in order to proceed");
		tap((ListView) order.findViewById(R.id.list_phrase), "530.81 ");
		tap((ListView) order.findViewById(R.id.list_phrase), "780.79 ");
		click(order, R.id.button_nextt);
		select((Spinner) order.findViewById(R.id.spinner_contact), "Lab");
		expect(checks, order, R.id.button_send, "Please enter Contact in order to generate PDF........");
		if (checks)
			assertNull(started(order));
		tap((ListView) order.findViewById(R.id.contact_list), contact);
		click(order, R.id.button_send);
		return order;
	}

	static String unique() {
		return Long.toString(System.nanoTime(), 36);
	}

	@Test
	public void sendOpensThePdfOfTheOrder() throws Exception {
		String patient = "Nora Order " + unique(), contact = "Lakeside Lab " + unique();
		Intent view = started(order(patient, contact, false));
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		String text = pdf(view);
		assertTrue(text.startsWith("%PDF"));
		for (String field : new String[] { "Patient: " + patient, "Contact: " + contact, "Sub-categories: CBC, HbA1c",
				"530.81 : Esophageal reflux", "780.79 : Other malaise and fatigue", "Phrase: Fasting, recheck in 3 months" })
			assertTrue(field, text.contains(field));
	}

	@Test
	public void eachStepAsksForItsMissingField() throws Exception {
		order("Nina Order " + unique(), "Hilltop Lab " + unique(), true);
	}
}
