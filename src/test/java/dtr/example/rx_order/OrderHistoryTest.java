/*
 * Checks the order-history search screen and the order PDF screen against orders stored through
 * the web service. Orders are made either with call("neworder_create_pdf", ...) or through
 * NewOrderTest.order. Each test starts Search_Order_History for doctor 1, searches through its
 * spinner and text field, and reads the rows back from the list adapter. A PDF click, or the PDF
 * screen, must start an intent for the link the order produced. With offline(), they must toast
 * the failure and start nothing.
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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderHistoryTest extends AppTest {

	// Stores an order for a patient, and gives its id
	static String order(String patient) throws Exception {
		// The answer ends in /pdf/<id>.pdf and the regex keeps only the digits, so
		// ".../pdf/1001.pdf" gives "1001". An answer without that ending comes back whole.
		// WebService splits "Valley Lab`Lab" at the backtick and stores "Valley Lab" as the
		// contact.
		return call("neworder_create_pdf", "phrase", "Fasting", "contact", "Valley Lab`Lab", "patient", patient, "category", ",Labs",
				"icdid", "530.81 : Esophageal reflux", "subcat", "CBC", "doc_id", "1", "u_id", "drsmith").toString().replaceAll(".*/(\\d+)\\.pdf$", "$1");
	}

	// The order id a row of the list shows
	static String id(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.history_id)).getText().toString();
	}

	// Searches by patient name
	static void search(Search_Order_History history, String patient) throws InterruptedException {
		select((Spinner) history.findViewById(R.id.spinner_contact), "PatientName");
		((EditText) history.findViewById(R.id.edit_contact)).setText(patient);
		click(history, R.id.search_button_order);
	}

	@Test
	public void secondSearchKeepsTheShownRowsUntilItIsDone() throws Exception {
		// Both names contain the bare patient string, so searching with " A" matches one order and
		// searching without a suffix matches both. WebService lists orders in creation order,
		// which keeps first at row 0 and second at row 1.
		String patient = "Otto Reload " + NewOrderTest.unique(), first = order(patient + " A"), second = order(patient + " B");
		Search_Order_History history = start(Search_Order_History.class, "Doctorid", "1");
		ListView list = history.findViewById(R.id.order_his_lst);
		search(history, patient + " A");
		((EditText) history.findViewById(R.id.edit_contact)).setText(patient);
		clickInBackground(history.findViewById(R.id.search_button_order));
		// Right after the background click the adapter must still hold the earlier single row;
		// only settle() lets the new answer in.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(first, id(list, 0));
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(second, id(list, 1));
	}

	@Test
	public void offlineSearchOrPdfShowsTheFailure() throws Exception {
		String patient = "Otto Offline " + NewOrderTest.unique(), id = order(patient);
		Search_Order_History history = start(Search_Order_History.class, "Doctorid", "1");
		ListView list = history.findViewById(R.id.order_his_lst);
		search(history, patient);
		offline(history);
		click(history, R.id.search_button_order);
		assertEquals("Request failed, please try again.", toast());
		assertEquals(id, id(list, 0));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.pdf_image));
		// This counts every toast of the test: the failed search gave the first and the PDF click
		// the second.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(started(history));
		Order_history_pdf pdf = startOffline(Order_history_pdf.class, new Intent().putExtra("history_id", id).putExtra("doc_get", "1"));
		assertEquals(3, ShadowToast.shownToastCount());
		assertNull(started(pdf));
	}

	@Test
	public void searchShowsTheOrderAndItsPdfOpens() throws Exception {
		String patient = "Otto History " + NewOrderTest.unique(), contact = "Valley Lab " + NewOrderTest.unique();
		String url = started(NewOrderTest.order(patient, contact, false)).getDataString();
		String id = url.replaceAll(".*/(\\d+)\\.pdf$", "$1");
		Search_Order_History history = start(Search_Order_History.class, "Doctorid", "1");
		ListView list = history.findViewById(R.id.order_his_lst);
		String[][] searches = { { "PatientName", patient }, { "Contact", contact }, { "Order Id", id } };
		for (String[] search : searches) {
			select((Spinner) history.findViewById(R.id.spinner_contact), search[0]);
			((EditText) history.findViewById(R.id.edit_contact)).setText(search[1]);
			click(history, R.id.search_button_order);
			assertEquals(search[0], 1, list.getAdapter().getCount());
		}
		View row = list.getAdapter().getView(0, null, list);
		// The expected texts line up by index with the view ids below. The date is today as
		// month/day/year, without leading zeros and without a time, even though WebService sends a
		// time with it.
		String[] shown = { id, patient, contact, LocalDate.now().format(DateTimeFormatter.ofPattern("M/d/yyyy")), "Pending" };
		int[] views = { R.id.history_id, R.id.patient_name_history, R.id.contact_name_history, R.id.order_date, R.id.status_msg };
		for (int i = 0; i < views.length; i++)
			assertEquals(shown[i], ((TextView) row.findViewById(views[i])).getText().toString());
		click(row.findViewById(R.id.pdf_image));
		assertEquals(url, started(history).getDataString());

		Order_history_pdf pdf = start(Order_history_pdf.class, "history_id", id, "doc_get", "1");
		assertEquals(url, started(pdf).getDataString());
	}
}
