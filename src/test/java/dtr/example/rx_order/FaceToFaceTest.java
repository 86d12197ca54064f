/*
 * Walks the F_to_F wizard page by page: patient and date, encounter and service with sub-services,
 * ICD codes, contact, then the ordering provider. Each Next button is first pressed with its page
 * incomplete, to check the page's refusal toast. The PDF the service makes from the submitted
 * order is then downloaded and checked field by field, and it is checked again after a second
 * submission. A second test checks that choosing a sub-service again takes it off, and that the
 * shown sub-services stay on screen while another service's list loads.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FaceToFaceTest extends AppTest {

	/**
	 * Builds one row at a time from the adapter until the row's text matches, then clicks that
	 * position; clicking a second time in a sub-service list takes the entry off again.
	 */
	static void pick(ListView list, int textId, String text) throws InterruptedException {
		int row = 0;
		while (!((TextView) list.getAdapter().getView(row, null, list).findViewById(textId)).getText().toString().equals(text))
			row++;
		list.performItemClick(null, row, 0);
		settle();
	}

	@Test
	public void faceToFaceOrderOpensItsPdf() throws Exception {
		// The patient, contact, encounter, services and favourite ICD code are all seeded through
		// the service, so each list in the wizard has a known entry to pick.
		call("patient_create", "txtname", "Ftof Walker", "txtadd", "1 Elm St", "txtdob", "04/12/1950", "txtheight", "170", "txtweight", "70",
				"ddlGender", "Male", "txtmob", "5550100", "txtmedicare", "M1", "txtinsu", "Acme", "ddlMedicate", "Part A", "LoginID", "drsmith", "DoctorID", "1");
		call("Contact_create", "ContactName", "Ftof Care Agency", "FAX", "5550199", "ddlCategory", "Home Health", "DoctorID", "1");
		call("CreateEncounter", "TitleCat", "Ftof fall at home", "DoctorID", "1");
		call("CreateService", "SelectedItem", "Medical Social Worker", "sub", "Ftof counselling", "DoctorID", "1");
		call("CreateService", "SelectedItem", "Medical Social Worker", "sub", "Ftof housing", "DoctorID", "1");
		call("icd9_add_Favourite_check_select_click", "ICDCode", "427.31", "ICDDetails", "Atrial fibrillation", "DoctorID", "1");
		F_to_F f = start(F_to_F.class, "Doctorid", "1", "Uid", "drsmith");
		click(f, R.id.image_header);
		Intent dashboard = started(f);
		assertEquals("1", dashboard.getStringExtra("Doctorid"));
		assertEquals("drsmith", dashboard.getStringExtra("Uid"));

		click(f, R.id.patient_next);
		assertEquals("Please enter patient name.", toast());
		((EditText) f.findViewById(R.id.edit_patient_f)).setText("ftof walk");
		pick(f.findViewById(R.id.list_view_patient), R.id.patient_text_f, "Ftof Walker");
		click(f, R.id.patient_next);
		assertEquals("Please enter date.", toast());
		click(f, R.id.edit_date_picker);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March, and the PDF reads "Date: 03/15/24".
		date.updateDate(2024, 2, 15);
		click(date.getButton(DialogInterface.BUTTON_POSITIVE));
		click(f, R.id.patient_next);

		select(f.findViewById(R.id.encounter_spinner), "Ftof fall at home");
		select(f.findViewById(R.id.spinner_services), "Medical Social Worker");
		click(f, R.id.button_next_en);
		assertEquals("Please enter sub_service..", toast());
		pick(f.findViewById(R.id.sub_services_list), R.id.services_list_f, "Ftof counselling");
		// Both sub-services stay selected, and the PDF lists them joined by ", ".
		pick(f.findViewById(R.id.sub_services_list), R.id.services_list_f, "Ftof housing");
		click(f, R.id.button_next_en);

		click(f, R.id.next_button_icd);
		assertEquals("Please enter icd details..", toast());
		click(f, R.id.add_button_icd);
		// Pressing Add with an empty ICD field is refused with its own message.
		assertEquals("Please enter icd", toast());
		for (String code : new String[] { "401.9", "486" }) {
			((EditText) f.findViewById(R.id.edit_icd9_id)).setText(code);
			// Each typed code fills a suggestion list, whose matching "code : description" row is
			// picked and then added.
			pick(f.findViewById(R.id.edit_icd_list_ls), R.id.icd_list_f, code.equals("486") ? "486 : Pneumonia, organism unspecified" : "401.9 : Unspecified essential hypertension");
			click(f, R.id.add_button_icd);
		}
		// Picking a favourite adds it as the third selected code.
		pick(f.findViewById(R.id.favorite_icd_list), R.id.text_icd_fav, "427.31 : Atrial fibrillation");
		ListView chosen = f.findViewById(R.id.selected_from_icd);
		// Row 1 holds 486, the second code added, so its remove icon leaves two codes, and 486 is
		// missing from the PDF.
		click(chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.icd_image));
		assertEquals(2, chosen.getAdapter().getCount());
		click(f, R.id.next_button_icd);

		click(f, R.id.btn_cont);
		assertEquals("Please enter contact.", toast());
		pick(f.findViewById(R.id.cnt_list), R.id.contact_list_name, "Ftof Care Agency");
		click(f, R.id.btn_cont);

		Spinner provider = f.findViewById(R.id.spinner_doctor), physician = f.findViewById(R.id.spinner_physician);
		// The physician spinner is shown only while Mary Jones is the ordering provider; choosing
		// Paul Brown hides it again.
		assertEquals(View.GONE, physician.getVisibility());
		select(provider, "Mary Jones");
		assertEquals(View.VISIBLE, physician.getVisibility());
		select(provider, "Paul Brown");
		assertEquals(View.GONE, physician.getVisibility());
		select(provider, "Mary Jones");
		assertEquals(2, physician.getAdapter().getCount());
		select(physician, "Paul Brown");
		click(f, R.id.submit_button_f);

		Intent view = started(f);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		String pdf = pdf(view);
		for (String field : new String[] { "Date: 03/15/24", "Patient: Ftof Walker", "Contact: Ftof Care Agency", "Encounter: Ftof fall at home",
				"Services: Medical Social Worker", "Sub-services: Ftof counselling, Ftof housing", "401.9 : Unspecified essential hypertension",
				"427.31 : Atrial fibrillation", "Ordering provider: Mary Jones", "Physician: Paul Brown", "Entered by: drsmith" })
			assertTrue(field, pdf.contains(field));
		assertFalse(pdf.contains("486"));

		// Submitted again for an MD: the same order, without the hidden physician
		select(provider, "John Smith");
		click(f, R.id.submit_button_f);
		String again = pdf(started(f));
		// PDF literal strings escape their parentheses with a backslash, so the raw text holds
		// "\(Home Health\)"; contains matches the backslashes literally.
		for (String field : new String[] { "Contact: Ftof Care Agency \\(Home Health\\)", "Sub-services: Ftof counselling, Ftof housing", "Ordering provider: John Smith" })
			assertTrue(field, again.contains(field));
		// 401.9 occurs only once, so the second submission did not add the ICD codes a second
		// time.
		assertEquals(again.indexOf("401.9"), again.lastIndexOf("401.9"));
		assertFalse(again.contains("Physician:"));
	}

	// The sub-services shown, as text
	static List<String> shown(ListView list) {
		// Each row is built from the adapter, which reads exactly what the adapter would hand to
		// the ListView.
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.services_list_f)).getText().toString());
		return rows;
	}

	@Test
	public void subServicesFollowTheirSelectionAndTheService() throws Exception {
		for (String sub : new String[] { "Ftos swallowing", "Ftos voice", "Ftos voice aid" })
			call("CreateService", "SelectedItem", "Physical Therapy", "sub", sub, "DoctorID", "1");
		call("CreateService", "SelectedItem", "Home Health Aide", "sub", "Ftos bathing", "DoctorID", "1");
		F_to_F f = start(F_to_F.class, "Doctorid", "1", "Uid", "drsmith");
		// The patient is typed and not picked, and the date dialog's default is accepted; this is
		// enough to reach the services page.
		type(f, R.id.edit_patient_f, "Ftos Baker");
		click(f, R.id.edit_date_picker);
		click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		click(f, R.id.patient_next);
		Spinner services = f.findViewById(R.id.spinner_services);
		ListView subs = f.findViewById(R.id.sub_services_list);
		select(services, "Physical Therapy");

		// The middle one of three taken off again, where another one's name starts with it
		for (String sub : new String[] { "Ftos swallowing", "Ftos voice", "Ftos voice aid", "Ftos voice" })
			pick(subs, R.id.services_list_f, sub);
		// The toast lists the sub-services still chosen, so "Ftos voice" was taken off while "Ftos
		// voice aid", whose name starts with it, stayed.
		assertEquals("Sub category already present  Ftos swallowing,Ftos voice aid", toast());

		// Another service: the list on screen stays as it is until its new rows are handed over
		List<String> before = shown(subs);
		// Looks up the other service's position by its text, so the test does not rely on the
		// spinner's order.
		int other = ((ArrayAdapter<String>) services.getAdapter()).getPosition("Home Health Aide");
		View user = new View(f);
		user.setOnClickListener(v -> {
			services.setSelection(other);
			// The listener is called inside the click, so the reload starts at once and not on a
			// later looper pass; clickInBackground can then stop before the new rows are
			// delivered.
			services.getOnItemSelectedListener().onItemSelected(services, null, other, other);
		});
		clickInBackground(user);
		// The rows on screen are unchanged while the new service's sub-services are loading.
		assertEquals(before, shown(subs));
		settle();
		assertTrue(shown(subs).contains("Ftos bathing"));
		// After the hand-over only the new service's sub-services are shown.
		assertFalse(shown(subs).contains("Ftos voice"));
	}
}
