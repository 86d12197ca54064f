package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class OrderHistoryTest extends AppTest {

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
