/*
 * Drives the patient screens: Search_Patient lists, filters and deletes patients, and
 * Patient_create either saves a new patient or, started from a row's edit button, loads and
 * updates one. create() goes through the list's create button and starts the form from the intent
 * the list started, so each use also covers that hand-off. Tests check adapter items, form fields
 * and toasts. With offline() or startOffline(), they check that a failed request toasts and leaves
 * the shown data as it was.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PatientTest extends AppTest {

	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	static Search_Patient patients() throws InterruptedException {
		return start(Search_Patient.class, "Doctorid", "1", "Uid", "drsmith");
	}

	// Create patient from the list screen; returns the form after its save
	static Patient_create create(String first, String last, String dob, int gender) throws InterruptedException {
		Search_Patient list = patients();
		click(list, R.id.button_create_patient);
		Patient_create form = start(Patient_create.class, started(list));
		type(form, R.id.edit_patient, first);
		type(form, R.id.edit_last_name, last);
		type(form, R.id.edit_date, dob);
		type(form, R.id.edit_weight, "150");
		((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(gender);
		// Runs what the main looper has queued, such as the selection change setSelection starts,
		// before the save click reads the form.
		shadowOf(Looper.getMainLooper()).idle();
		click(form, R.id.save_button);
		return form;
	}

	static ListView search(Search_Patient list, String text) throws InterruptedException {
		type(list, R.id.edit_search, text);
		click(list, R.id.button_search_p);
		return (ListView) list.findViewById(R.id.patient_list);
	}

	static View row(ListView rows, String name) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i).equals(name))
				return rows.getAdapter().getView(i, null, rows);
		// Throwing instead of returning null makes a missing patient fail at the lookup, which is
		// all the test's first two calls use it for.
		throw new AssertionError("no row " + name);
	}

	@Test
	public void listSearchAndDeletePatients() throws Exception {
		create("Quillon", "Ashby", "03/04/1950", 0);
		assertEquals("Patient created successfully.", toast());
		create("Quillon", "Brede", "05/06/1960", 0);
		Search_Patient list = patients();
		ListView rows = (ListView) list.findViewById(R.id.patient_list);
		row(rows, "Quillon Ashby");
		row(rows, "Quillon Brede");
		// Matching ignores case, so "quillon b" finds Brede but not Ashby.
		rows = search(list, "quillon b");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Quillon Brede", rows.getAdapter().getItem(0));

		rows = search(list, "Quillon");
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Quillon Ashby", rows.getAdapter().getItem(0));
		// Rows follow creation order, so row 0 is Ashby. After yes() confirms the delete, the same
		// adapter must drop to Brede alone without a new search.
		touch(list, rows.getChildAt(0).findViewById(R.id.delete_button));
		yes();
		assertEquals("Patient deleted..", toast());
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Quillon Brede", rows.getAdapter().getItem(0));
	}

	@Test
	public void editFillsTheFormAndUpdateChangesThePatient() throws Exception {
		create("Rowena", "Castell", "07/08/1945", 1);
		ListView rows = search(patients(), "Rowena Castell");
		Search_Patient list = (Search_Patient) rows.getContext();
		touch(list, rows.getChildAt(0).findViewById(R.id.edit_button));
		Intent edit = started(list);
		Patient_create form = start(Patient_create.class, edit);
		// An edit intent hides the save button and fills each field from the stored patient;
		// gender index 1 given to create() shows as Female.
		assertEquals(View.GONE, form.findViewById(R.id.save_button).getVisibility());
		assertEquals("Rowena", text(form, R.id.edit_patient));
		assertEquals("Castell", text(form, R.id.edit_last_name));
		// WebService sends the birth date with " 12:00:00 AM" appended; the field must show the
		// date only.
		assertEquals("07/08/1945", text(form, R.id.edit_date));
		assertEquals("150", text(form, R.id.edit_weight));
		assertEquals("Female", ((Spinner) form.findViewById(R.id.gender_spinner)).getSelectedItem());

		type(form, R.id.edit_weight, "140");
		type(form, R.id.edit_last_name, "Dunmore");
		click(form, R.id.update_button);
		assertEquals("Patient updated successfully.", toast());
		// A new form from the same intent reloads the patient, showing that the update was stored
		// and that the untouched gender kept its value.
		Patient_create again = start(Patient_create.class, edit);
		assertEquals("Dunmore", text(again, R.id.edit_last_name));
		assertEquals("140", text(again, R.id.edit_weight));
		assertEquals("Female", ((Spinner) again.findViewById(R.id.gender_spinner)).getSelectedItem());
		type(again, R.id.edit_last_name, "van Dunmore");
		click(again, R.id.update_button);
		assertEquals("van Dunmore", text(start(Patient_create.class, edit), R.id.edit_last_name));
	}

	@Test
	public void searchKeepsTheShownRowsUntilItsResultIsShown() throws Exception {
		create("Ulla", "Fenwick", "01/02/1970", 0);
		create("Ulla", "Garrow", "01/02/1970", 0);
		Search_Patient list = patients();
		ListView rows = search(list, "Ulla");
		assertEquals(2, rows.getAdapter().getCount());
		type(list, R.id.edit_search, "ulla g");
		clickInBackground(list.findViewById(R.id.button_search_p));
		// The background search has not finished, so both earlier rows must still be there until
		// settle().
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Ulla Fenwick", rows.getAdapter().getItem(0));
		settle();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Ulla Garrow", rows.getAdapter().getItem(0));
	}

	@Test
	public void failedLoadSearchAndDeleteSaySo() throws Exception {
		create("Vesna", "Holt", "01/02/1970", 0);
		Intent intent = new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith");
		Search_Patient down = startOffline(Search_Patient.class, intent);
		assertEquals("Request failed, please try again.", toast());
		assertEquals(0, ((ListView) down.findViewById(R.id.patient_list)).getAdapter().getCount());
		// Clearing the toasts seen so far lets the next check see only the toast from the form's
		// failed load of patient 1.
		ShadowToast.reset();
		startOffline(Patient_create.class, new Intent(intent).putExtra("patient_id", "1"));
		assertEquals("Request failed, please try again.", toast());

		Search_Patient list = patients();
		ListView rows = search(list, "Vesna Holt");
		offline(list);
		ShadowToast.reset();
		touch(list, rows.getChildAt(0).findViewById(R.id.delete_button));
		yes();
		assertEquals("Request failed, please try again.", toast());
		// The failed delete keeps the row, and the failed search after it keeps the rows found
		// while online.
		assertEquals(1, rows.getAdapter().getCount());
		ShadowToast.reset();
		search(list, "Vesna");
		assertEquals("Request failed, please try again.", toast());
		assertEquals("Vesna Holt", rows.getAdapter().getItem(0));
	}

	@Test
	public void badDateOfBirthAndEmptyNameAreRefused() throws Exception {
		// Month 13 and day 45 fail WebService's strict MM/dd/uuuu check. Its answer contains
		// "date", so the app shows it as a bad birth date.
		create("Sigrun", "Elwes", "13/45/1950", 0);
		assertEquals("Please enter correct date of birth.", toast());
		create("", "Elwes", "01/02/1950", 0);
		assertEquals("Please enter patient name", toast());
		// Neither refused form stored anything, so the shared last name finds no patient.
		assertEquals(0, search(patients(), "Elwes").getAdapter().getCount());
	}
}
