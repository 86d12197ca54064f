/*
 * Drives the encounter screens against the web service. Encounters are created from the list's
 * create intent, listed in the order they were created, searched without regard to case, edited,
 * and deleted after confirmation. Empty titles are refused both on create and on update. Every
 * call is also checked with the service unreachable, and each must show the "request failed"
 * toast. Titles carry a prefix of their own per test, because the list also shows encounters that
 * other tests made.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EncounterTest extends AppTest {

	static final String FAILED = "Request failed, please try again.";

	static Search_Encounter list() throws InterruptedException {
		// The list screen loads doctor 1's encounters when it starts, and start waits until that
		// load is shown.
		return start(Search_Encounter.class, "Doctorid", "1", "Uid", "drsmith");
	}

	// The titles the list shows that start with prefix
	static List<String> titles(Search_Encounter search, String prefix) {
		ListView list = (ListView) search.findViewById(R.id.encounter_list);
		// The adapter's order is kept, so the checks below also test the order of the list.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((String) list.getAdapter().getItem(i)).startsWith(prefix))
				out.add((String) list.getAdapter().getItem(i));
		return out;
	}

	static View row(Search_Encounter search, String title) {
		return PatientTest.row((ListView) search.findViewById(R.id.encounter_list), title);
	}

	/**
	 * One form method serves both modes: whichever of create and update the intent left visible is
	 * clicked.
	 */
	static Create_Encounter save(Intent intent, String title) throws InterruptedException {
		Create_Encounter form = start(Create_Encounter.class, intent);
		((EditText) form.findViewById(R.id.edit_encounter)).setText(title);
		// A create intent shows the create button, and an edit intent hides it and shows update.
		click(form, form.findViewById(R.id.create_ecounter).getVisibility() == View.VISIBLE ? R.id.create_ecounter : R.id.update_encounter);
		return form;
	}

	@Test
	public void encountersAreCreatedListedSearchedEditedAndDeleted() throws Exception {
		Search_Encounter search = list();
		click(search, R.id.create_encounter);
		Intent create = started(search);
		assertEquals(Create_Encounter.class.getName(), create.getComponent().getClassName());
		save(create, "EncA Knee pain");
		assertEquals("Encounter created", toast());
		// The same create intent is reused, so each save creates a new encounter.
		save(create, "EncA Back pain");

		search = list();
		assertEquals(List.of("EncA Knee pain", "EncA Back pain"), titles(search, "EncA"));
		((EditText) search.findViewById(R.id.edit_search_enc)).setText("knee");
		click(search, R.id.button_search_enc);
		assertEquals(List.of("EncA Knee pain"), titles(search, "EncA"));

		click(row(search, "EncA Knee pain").findViewById(R.id.edit_button_enc));
		Intent edit = started(search);
		Create_Encounter form = start(Create_Encounter.class, edit);
		assertEquals("EncA Knee pain", ((TextView) form.findViewById(R.id.edit_encounter)).getText().toString());
		// The create button is hidden when the form is opened for an edit.
		assertEquals(View.GONE, form.findViewById(R.id.create_ecounter).getVisibility());
		save(edit, "EncA Knee injury");
		assertEquals("Encounter updated..", toast());

		search = list();
		assertEquals(List.of("EncA Knee injury", "EncA Back pain"), titles(search, "EncA"));
		click(row(search, "EncA Back pain").findViewById(R.id.delete_button_enc));
		yes();
		assertEquals("Encounter deleted", toast());
		// The deleted row leaves the list on screen at once, and a fresh load (next line) confirms
		// that the service removed it.
		assertEquals(List.of("EncA Knee injury"), titles(search, "EncA"));
		assertEquals(List.of("EncA Knee injury"), titles(list(), "EncA"));
	}

	@Test
	public void anEmptyTitleIsRefused() throws Exception {
		// Built by hand with the same extras that the list puts into its create intent.
		Intent create = new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith");
		save(create, "");
		assertEquals("Title field is mandatory", toast());
		save(create, "EncE Empty check");
		Search_Encounter search = list();
		click(row(search, "EncE Empty check").findViewById(R.id.edit_button_enc));
		// The edit intent of the row is reused with an empty title, and the update is refused just
		// as the create was.
		save(started(search), "");
		assertEquals("Title field is mandatory", toast());
		// The refused update left the title unchanged and added no encounter.
		assertEquals(List.of("EncE Empty check"), titles(list(), "EncE Empty"));
	}

	@Test
	public void aSearchKeepsTheShownRowsUntilItsResultIsShown() throws Exception {
		// Created straight through the service, so this test does not depend on the form.
		call("CreateEncounter", "TitleCat", "EncC Fever", "DoctorID", "1");
		call("CreateEncounter", "TitleCat", "EncC Cough", "DoctorID", "1");
		Search_Encounter search = list();
		((EditText) search.findViewById(R.id.edit_search_enc)).setText("EncC Cough");
		// The search's background call finishes, but its result is not yet delivered on the main
		// looper, so both earlier titles must still be shown.
		clickInBackground(search.findViewById(R.id.button_search_enc));
		assertEquals(List.of("EncC Fever", "EncC Cough"), titles(search, "EncC"));
		settle();
		assertEquals(List.of("EncC Cough"), titles(search, "EncC"));
	}

	@Test
	public void listLoadSearchAndDeleteFailuresSayRequestFailed() throws Exception {
		// The URL is switched before the first lifecycle pass, so the initial load of the list
		// fails.
		startOffline(Search_Encounter.class, new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith"));
		assertEquals(FAILED, toast());
		call("CreateEncounter", "TitleCat", "EncF Rash", "DoctorID", "1");
		Search_Encounter search = list();
		// The list is already loaded, so its rows stay while the search and the delete fail.
		offline(search);
		ShadowToast.reset();
		click(search, R.id.button_search_enc);
		assertEquals(FAILED, toast());
		ShadowToast.reset();
		click(row(search, "EncF Rash").findViewById(R.id.delete_button_enc));
		yes();
		assertEquals(FAILED, toast());
		// A failed delete leaves the row on screen.
		assertEquals(List.of("EncF Rash"), titles(search, "EncF"));
	}

	@Test
	public void createAndUpdateFailuresSayRequestFailed() throws Exception {
		// With the service down, the create call fails and the toast says so.
		Create_Encounter form = start(Create_Encounter.class, "Doctorid", "1", "Uid", "drsmith");
		offline(form);
		type(form, R.id.edit_encounter, "EncG Sprain");
		click(form, R.id.create_ecounter);
		assertEquals(FAILED, toast());
		call("CreateEncounter", "TitleCat", "EncG Strain", "DoctorID", "1");
		Search_Encounter search = list();
		click(row(search, "EncG Strain").findViewById(R.id.edit_button_enc));
		form = start(Create_Encounter.class, started(search));
		// The edit form has already loaded the encounter, so only the update is made to fail.
		offline(form);
		ShadowToast.reset();
		click(form, R.id.update_encounter);
		assertEquals(FAILED, toast());
	}
}
