/*
 * Covers the service screens: Search_Service lists sub-services under their service and filters
 * them with a spinner, Create_Service adds one, and Update_Service, started from a row's edit
 * button, changes one. rows() turns the adapter's rows into "service: sub-service" strings. It
 * keeps only those with the test's own prefix (SrvA, SrvB, SrvE, SrvF), so sub-services stored by
 * other tests are ignored. A freshly started list() after a change shows what the service holds,
 * not what an open screen still shows.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServiceTest extends AppTest {

	static Search_Service list() throws InterruptedException {
		return start(Search_Service.class, "Doctorid", "1", "Uid", "drsmith");
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// The list's rows whose sub-service starts with prefix, as "service: sub-service"
	static List<String> rows(Search_Service search, String prefix) {
		ListView list = (ListView) search.findViewById(R.id.service_list);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new view for each position, so rows off
			// screen are read too.
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.subservice_name).startsWith(prefix))
				out.add(text(row, R.id.service_name) + ": " + text(row, R.id.subservice_name));
		}
		return out;
	}

	static View row(Search_Service search, String sub) {
		ListView list = (ListView) search.findViewById(R.id.service_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.subservice_name).equals(sub))
				return row;
		}
		throw new AssertionError("no row " + sub);
	}

	static Create_Service create(Intent intent, String service, String sub) throws InterruptedException {
		Create_Service form = start(Create_Service.class, intent);
		// The service is chosen before the text is set and the click is made, so the create
		// request carries it.
		select((Spinner) form.findViewById(R.id.service_spinner), service);
		((EditText) form.findViewById(R.id.edit_services)).setText(sub);
		click(form, R.id.create_sub_service);
		return form;
	}

	static Update_Service update(Intent intent, String sub) throws InterruptedException {
		Update_Service form = start(Update_Service.class, intent);
		((EditText) form.findViewById(R.id.edit_subservices_ed)).setText(sub);
		click(form, R.id.update_but_ser);
		return form;
	}

	@Test
	public void servicesAreCreatedListedByServiceUpdatedAndDeleted() throws Exception {
		Search_Service search = list();
		click(search, R.id.create_service);
		Intent create = started(search);
		assertEquals(Create_Service.class.getName(), create.getComponent().getClassName());
		create(create, "Occupational Therapy", "SrvA Hand exercises");
		assertEquals("Sub service created.", toast());
		create(create, "Speech Therapy", "SrvA Swallow study");

		search = list();
		// Rows come in creation order, so the Occupational Therapy row is first.
		assertEquals(List.of("Occupational Therapy: SrvA Hand exercises", "Speech Therapy: SrvA Swallow study"), rows(search, "SrvA"));
		select((Spinner) search.findViewById(R.id.spinner_service_search), "Speech Therapy");
		// Choosing a service already filters the list before the search button is pressed, and the
		// click must keep the same single row.
		assertEquals(List.of("Speech Therapy: SrvA Swallow study"), rows(search, "SrvA"));
		click(search, R.id.button_search_service);
		assertEquals(List.of("Speech Therapy: SrvA Swallow study"), rows(search, "SrvA"));

		click(row(search, "SrvA Swallow study").findViewById(R.id.service_button_edit));
		Intent edit = started(search);
		assertEquals(Update_Service.class.getName(), edit.getComponent().getClassName());
		Update_Service form = start(Update_Service.class, edit);
		Spinner spinner = (Spinner) form.findViewById(R.id.update_service_spin);
		// The form's spinner starts with the row's own service and shows it selected, and the text
		// field holds the current sub-service.
		assertEquals("Speech Therapy", spinner.getAdapter().getItem(0));
		assertEquals("Speech Therapy", spinner.getSelectedItem());
		assertEquals("SrvA Swallow study", ((TextView) form.findViewById(R.id.edit_subservices_ed)).getText().toString());
		update(edit, "SrvA Voice therapy");
		assertEquals("Sub service Updated..", toast());

		search = list();
		assertEquals(List.of("Occupational Therapy: SrvA Hand exercises", "Speech Therapy: SrvA Voice therapy"), rows(search, "SrvA"));
		click(row(search, "SrvA Hand exercises").findViewById(R.id.service_button_delete));
		yes();
		assertEquals("Sub service delete", toast());
		// The open list drops the deleted row by itself, and a new list confirms the service no
		// longer has it.
		assertEquals(List.of("Speech Therapy: SrvA Voice therapy"), rows(search, "SrvA"));
		assertEquals(List.of("Speech Therapy: SrvA Voice therapy"), rows(list(), "SrvA"));
	}

	@Test
	public void emptySubServicesAreRefused() throws Exception {
		Intent create = new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith");
		// WebService's CreateService stores any text, empty included, so this refusal has to come
		// from the form.
		create(create, "Skilled Nursing", "");
		assertEquals("Sub service field is mandatory..", toast());
		create(create, "Skilled Nursing", "SrvE Wound care");
		Search_Service search = list();
		click(row(search, "SrvE Wound care").findViewById(R.id.service_button_edit));
		update(started(search), "");
		assertEquals("Sub service is mandatory..", toast());
		// The refused empty update left the row's text as it was.
		assertEquals(List.of("Skilled Nursing: SrvE Wound care"), rows(list(), "SrvE"));
	}

	@Test
	public void aSearchKeepsTheShownRowsUntilItsAnswerIsShown() throws Exception {
		// Bed bath is stored before the list opens and Hair care after, so the open list shows
		// only Bed bath until it searches again.
		call("CreateService", "SelectedItem", "Home Health Aide", "sub", "SrvB Bed bath", "DoctorID", "1");
		Search_Service search = list();
		call("CreateService", "SelectedItem", "Home Health Aide", "sub", "SrvB Hair care", "DoctorID", "1");
		ListView list = (ListView) search.findViewById(R.id.service_list);
		int count = list.getAdapter().getCount();
		clickInBackground(search.findViewById(R.id.button_search_service));
		// Until settle(), the background search has not replaced the adapter's rows.
		assertEquals(count, list.getAdapter().getCount());
		assertEquals(List.of("Home Health Aide: SrvB Bed bath"), rows(search, "SrvB"));
		settle();
		assertEquals(List.of("Home Health Aide: SrvB Bed bath", "Home Health Aide: SrvB Hair care"), rows(search, "SrvB"));
	}

	@Test
	public void failedCallsAreReported() throws Exception {
		Intent create = new Intent().putExtra("Doctorid", "1").putExtra("Uid", "drsmith");
		Create_Service form = start(Create_Service.class, create);
		// The service spinner keeps its default here; only the failure toast is checked.
		offline(form);
		((EditText) form.findViewById(R.id.edit_services)).setText("SrvF Gait training");
		click(form, R.id.create_sub_service);
		assertEquals("Request failed, please try again.", toast());

		create(create, "Skilled Nursing", "SrvF Wound care");
		Search_Service search = list();
		click(row(search, "SrvF Wound care").findViewById(R.id.service_button_edit));
		Update_Service update = start(Update_Service.class, started(search));
		offline(update);
		((EditText) update.findViewById(R.id.edit_subservices_ed)).setText("SrvF Ostomy care");
		click(update, R.id.update_but_ser);
		assertEquals("Request failed, please try again.", toast());

		offline(search);
		click(row(search, "SrvF Wound care").findViewById(R.id.service_button_delete));
		yes();
		assertEquals("Request failed, please try again.", toast());
		// Clearing the toasts lets the search's own failure toast be checked next.
		ShadowToast.reset();
		click(search, R.id.button_search_service);
		assertEquals("Request failed, please try again.", toast());
		// None of the failed update, delete or search changed the stored row, as a freshly started
		// list shows.
		assertEquals(List.of("Skilled Nursing: SrvF Wound care"), rows(list(), "SrvF"));
	}
}
