/*
 * Checks the face-to-face history screen. Orders are stored straight through FtoF_create_pdf,
 * whose reply is the order's PDF URL with the order id as the file name. The screen is then
 * searched by contact, patient or id, and each row must show the order's fields and open its PDF.
 * Patient names get a unique suffix, so that each test's searches match only its own orders.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FHistoryTest extends AppTest {

	// Stores a face-to-face order for a patient, and gives its id
	static String order(String patient) throws Exception {
		// The contact is sent as name and category joined by a backtick, and only the name part
		// appears in a row. The regex keeps the digits before ".pdf" after the last slash, so a
		// reply ending "/42.pdf" gives "42".
		return call("FtoF_create_pdf", "encounter", "Fhist check-up", "contact", "Fhist Nursing Co`Home Health", "patient", patient,
				"services", ",Skilled Nursing", "icdid", "250.00 : Diabetes mellitus without mention of complication", "subservices", "Fhist wound care",
				"doc_id", "1", "u_id", "John Smith", "users_id", "drsmith", "date", "05/02/24").toString().replaceAll(".*/(\\d+)\\.pdf", "$1");
	}

	// The order id a row of the list shows
	static String id(ListView list, int row) {
		// The row is built straight from the adapter, so its text can be read without the ListView
		// being laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.f_history_id)).getText().toString();
	}

	// Searches by patient name
	static void search(F_History history, String patient) throws InterruptedException {
		((Spinner) history.findViewById(R.id.f_spinner_contact)).setSelection(1);
		((EditText) history.findViewById(R.id.f_edit_contact)).setText(patient);
		click(history, R.id.f_search_button_order);
	}

	@Test
	public void secondSearchKeepsTheShownRowsUntilItIsDone() throws Exception {
		// The shared name is a prefix of both patients, so searching by it finds both orders while
		// searching by name plus " A" finds only the first.
		String patient = "Fhist Reload " + NewOrderTest.unique(), first = order(patient + " A"), second = order(patient + " B");
		F_History history = start(F_History.class, "Doctorid", "1", "Uid", "drsmith");
		ListView list = history.findViewById(R.id.f_history_list);
		search(history, patient + " A");
		((EditText) history.findViewById(R.id.f_edit_contact)).setText(patient);
		// The wider search's background call finishes, but its result is not yet delivered, so the
		// single row from the first search stays.
		clickInBackground(history.findViewById(R.id.f_search_button_order));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(first, id(list, 0));
		settle();
		assertEquals(2, list.getAdapter().getCount());
		// Once the result is shown, the second order follows the first.
		assertEquals(second, id(list, 1));
	}

	@Test
	public void offlineSearchOrPdfShowsTheFailure() throws Exception {
		String patient = "Fhist Offline " + NewOrderTest.unique(), id = order(patient);
		F_History history = start(F_History.class, "Doctorid", "1", "Uid", "drsmith");
		ListView list = history.findViewById(R.id.f_history_list);
		search(history, patient);
		// The search has already been shown, so the row stays while the next calls fail.
		offline(history);
		click(history, R.id.f_search_button_order);
		assertEquals("Request failed, please try again.", toast());
		assertEquals(id, id(list, 0));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.f_pdf_image));
		// The earlier failure toast plus a second toast from tapping the PDF make two, so the tap
		// also goes to the service and fails.
		assertEquals(2, ShadowToast.shownToastCount());
		// No viewer is started when that request fails.
		assertNull(started(history));
	}

	@Test
	public void searchByContactPatientOrIdShowsTheOrderAndItsPdf() throws Exception {
		String url = call("FtoF_create_pdf", "encounter", "Fhist check-up", "contact", "Fhist Nursing Co`Home Health",
				"patient", "Fhist Patient", "services", ",Skilled Nursing", "icdid", "250.00 : Diabetes mellitus without mention of complication",
				"subservices", "Fhist wound care", "doc_id", "1", "u_id", "John Smith", "users_id", "drsmith", "date", "05/02/24").toString();
		String id = url.replaceAll(".*/(\\d+)\\.pdf", "$1");
		F_History history = start(F_History.class, "Doctorid", "1", "Uid", "drsmith");
		Spinner searchBy = history.findViewById(R.id.f_spinner_contact);
		ListView list = history.findViewById(R.id.f_history_list);
		// Values match the spinner positions 0 to 2: part of the contact name, part of the patient
		// name without regard to case, and the exact id.
		String[] values = { "fhist nursing", "fhist patient", id };
		View row = null;
		for (int i = 0; i < values.length; i++) {
			searchBy.setSelection(i);
			((EditText) history.findViewById(R.id.f_edit_contact)).setText(values[i]);
			click(history, R.id.f_search_button_order);
			assertEquals(1, list.getAdapter().getCount());
			row = list.getAdapter().getView(0, null, list);
			assertEquals(id, ((TextView) row.findViewById(R.id.f_history_id)).getText().toString());
			assertEquals("Fhist Patient", ((TextView) row.findViewById(R.id.f_patient_name_history)).getText().toString());
			assertEquals("Fhist Nursing Co", ((TextView) row.findViewById(R.id.f_contact_name_history)).getText().toString());
			// The date sent as 05/02/24 is shown as 5/2/2024.
			assertEquals("5/2/2024", ((TextView) row.findViewById(R.id.f_order_date)).getText().toString());
			assertEquals("Pending", ((TextView) row.findViewById(R.id.f_status_msg)).getText().toString());
		}
		click(row.findViewById(R.id.f_pdf_image));
		Intent pdf = started(history);
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		// Tapping the PDF icon opens the very URL that the service returned when the order was
		// created.
		assertEquals(url, pdf.getDataString());

		click(history, R.id.image_header);
		Intent dashboard = started(history);
		assertEquals("1", dashboard.getStringExtra("Doctorid"));
		assertEquals("drsmith", dashboard.getStringExtra("Uid"));
	}
}
