/*
 * Drives the contact screens against the web service. Contacts are created through the list's
 * create button and the form, then listed, searched, edited and deleted. Every load, search,
 * delete, save and update is also checked with the service unreachable, which must show the
 * "request failed" toast. Each step waits through AppTest's settle until the screen's AsyncTasks
 * are done. The service is shared by all tests in the JVM, so each test uses names of its own and
 * searches by them, which keeps other tests' contacts out of the counts.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppTest {

	static final String FAILED = "Request failed, please try again.";

	/**
	 * Doctorid and Uid are the extras the contact screens read; doctor 1 owns every contact
	 * created here.
	 */
	static Search_Contact contacts() throws InterruptedException {
		return start(Search_Contact.class, "Doctorid", "1", "Uid", "drsmith");
	}

	// Create contact from the list screen, category picked by its place in the spinner
	static void create(String name, String fax, int category) throws InterruptedException {
		Search_Contact list = contacts();
		// Under Robolectric the click only records the intent, so the form is started with that
		// recorded intent to get the extras the list passes on.
		click(list, R.id.create_contact);
		Create_Contact form = start(Create_Contact.class, started(list));
		type(form, R.id.edit_contact, name);
		type(form, R.id.fax_edit, fax);
		((Spinner) form.findViewById(R.id.spin_cat)).setSelection(category);
		// Runs the spinner's posted selection callback, so the form holds the chosen category
		// before the save reads it; for example index 3 is saved as "Lab" and index 4 as "Home
		// Health".
		shadowOf(Looper.getMainLooper()).idle();
		click(form, R.id.btn_save);
	}

	static ListView search(Search_Contact list, String text) throws InterruptedException {
		type(list, R.id.edit_search_con, text);
		click(list, R.id.button_search_c);
		// The ListView is returned so that the caller reads the rows from its adapter after the
		// search result has been shown.
		return (ListView) list.findViewById(R.id.contact_list_con);
	}

	static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listSearchAndDeleteContacts() throws Exception {
		create("Tamsin Lab North", "5551234567", 3);
		assertEquals("Contact created.", toast());
		create("Tamsin Home Care", "5559876543", 4);
		Search_Contact list = contacts();
		ListView rows = (ListView) list.findViewById(R.id.contact_list_con);
		View north = PatientTest.row(rows, "Tamsin Lab North");
		assertEquals("Lab", shown(north, R.id.category_name));
		assertEquals("5551234567", shown(north, R.id.fax_id));
		assertEquals("Home Health", shown(PatientTest.row(rows, "Tamsin Home Care"), R.id.category_name));
		// The lower-case partial text still finds "Tamsin Home Care", so the search ignores case
		// and matches part of the name.
		rows = search(list, "tamsin home");
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Tamsin Home Care", rows.getAdapter().getItem(0));

		rows = search(list, "Tamsin");
		assertEquals(2, rows.getAdapter().getCount());
		click(PatientTest.row(rows, "Tamsin Lab North").findViewById(R.id.delete_button_con));
		// Delete goes through a confirmation dialog, and nothing is removed until YES is pressed.
		yes();
		assertEquals("Contact deleted", toast());
		// The row is taken out of the adapter on screen, without the list being reloaded.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Tamsin Home Care", rows.getAdapter().getItem(0));
	}

	@Test
	public void editFillsTheFormAndUpdateChangesTheContact() throws Exception {
		create("Ulric Supply Co", "5550001111", 1);
		ListView rows = search(contacts(), "Ulric Supply");
		// search returns only the ListView, so the list screen is recovered from the context of
		// the view.
		Search_Contact list = (Search_Contact) rows.getContext();
		click(PatientTest.row(rows, "Ulric Supply Co").findViewById(R.id.edit_button_con));
		Intent edit = started(list);
		Create_Contact form = start(Create_Contact.class, edit);
		// An edit intent puts the form in update mode, with save hidden.
		assertEquals(View.GONE, form.findViewById(R.id.btn_save).getVisibility());
		assertEquals("Ulric Supply Co", PatientTest.text(form, R.id.edit_contact));
		assertEquals("5550001111", PatientTest.text(form, R.id.fax_edit));
		Spinner category = (Spinner) form.findViewById(R.id.spin_cat);
		// The contact's saved category is put first in the edit form's spinner.
		assertEquals("Supplies", category.getItemAtPosition(0));

		type(form, R.id.fax_edit, "5550002222");
		// Position 5 of the edit form's spinner is stored and shown as "Pharmacy".
		category.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		click(form, R.id.btn_update);
		assertEquals("Contact updated.", toast());
		View updated = PatientTest.row(search(list, "Ulric Supply"), "Ulric Supply Co");
		assertEquals("Pharmacy", shown(updated, R.id.category_name));
		assertEquals("5550002222", shown(updated, R.id.fax_id));
	}

	@Test
	public void shortFaxAndEmptyNameAreRefused() throws Exception {
		// A six-digit fax is refused, because at least ten digits are needed.
		create("Vesna Imaging", "555123", 0);
		assertEquals("Please enter minimum ten digit fax number", toast());
		create("", "5551234567", 0);
		assertEquals("Please enter contact name", toast());
		// Neither refused save reached the service, so no contact named Vesna exists.
		assertEquals(0, search(contacts(), "Vesna").getAdapter().getCount());
	}

	@Test
	public void aSearchKeepsTheShownRowsUntilItsResultIsShown() throws Exception {
		// The contacts are created straight through the service, so this test does not depend on
		// the form.
		call("Contact_create", "ContactName", "Wren Lab One", "FAX", "5551112222", "ddlCategory", "Lab", "DoctorID", "1");
		call("Contact_create", "ContactName", "Wren Lab Two", "FAX", "5553334444", "ddlCategory", "Lab", "DoctorID", "1");
		Search_Contact list = contacts();
		ListView rows = search(list, "Wren Lab");
		type(list, R.id.edit_search_con, "Wren Lab Two");
		// The search's background call finishes, but its result is not yet delivered on the main
		// looper, so the two earlier rows must still be shown.
		clickInBackground(list.findViewById(R.id.button_search_c));
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("Wren Lab One", rows.getAdapter().getItem(0));
		settle();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Wren Lab Two", rows.getAdapter().getItem(0));
	}

	@Test
	public void listLoadSearchAndDeleteFailuresSayRequestFailed() throws Exception {
		// The URL is switched before the first lifecycle pass, so the initial load of the list
		// fails.
		startOffline(Search_Contact.class, new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith"));
		assertEquals(FAILED, toast());
		call("Contact_create", "ContactName", "Xanthe Fax Hub", "FAX", "5556667777", "ddlCategory", "DME", "DoctorID", "1");
		Search_Contact list = contacts();
		ListView rows = search(list, "Xanthe");
		// The list is already loaded, so its rows stay while every later call fails.
		offline(list);
		// Clears the earlier toast so that the check below can only see this search's failure.
		ShadowToast.reset();
		search(list, "Xanthe Fax");
		assertEquals(FAILED, toast());
		ShadowToast.reset();
		click(PatientTest.row(rows, "Xanthe Fax Hub").findViewById(R.id.delete_button_con));
		yes();
		assertEquals(FAILED, toast());
		// A failed delete leaves the row on screen.
		assertEquals(1, rows.getAdapter().getCount());
	}

	@Test
	public void saveLoadAndUpdateFailuresSayRequestFailed() throws Exception {
		// Opened with Doctorid alone, as a fresh form in save mode.
		Create_Contact form = start(Create_Contact.class, "Doctorid", "1");
		offline(form);
		type(form, R.id.edit_contact, "Yorick Labs");
		type(form, R.id.fax_edit, "5557778888");
		click(form, R.id.btn_save);
		assertEquals(FAILED, toast());

		call("Contact_create", "ContactName", "Yorick Labs", "FAX", "5557778888", "ddlCategory", "Lab", "DoctorID", "1");
		ListView rows = search(contacts(), "Yorick Labs");
		click(PatientTest.row(rows, "Yorick Labs").findViewById(R.id.edit_button_con));
		Intent edit = started((Search_Contact) rows.getContext());
		ShadowToast.reset();
		// The edit form loads the contact when it opens, so with the service down that load fails.
		startOffline(Create_Contact.class, edit);
		assertEquals(FAILED, toast());
		form = start(Create_Contact.class, edit);
		offline(form);
		ShadowToast.reset();
		click(form, R.id.btn_update);
		assertEquals(FAILED, toast());

		// The contact is deleted meanwhile: the service's answer is shown
		call("Contact_delete", "ContactID", edit.getStringExtra("category_id"), "DoctorID", "1");
		form = start(Create_Contact.class, edit);
		// The fields are filled so that the form's own checks pass and the update reaches the
		// service, whose reply becomes the toast.
		type(form, R.id.edit_contact, "Yorick Labs");
		type(form, R.id.fax_edit, "5557778888");
		click(form, R.id.btn_update);
		assertEquals("No such contact.", toast());
	}
}
