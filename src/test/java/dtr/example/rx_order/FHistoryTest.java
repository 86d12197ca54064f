package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class FHistoryTest extends AppTest {

	@Test
	public void searchByContactPatientOrIdShowsTheOrderAndItsPdf() throws Exception {
		String url = call("FtoF_create_pdf", "encounter", "Fhist check-up", "contact", "Fhist Nursing Co`Home Health",
				"patient", "Fhist Patient", "services", ",Skilled Nursing", "icdid", "250.00 : Diabetes mellitus without mention of complication",
				"subservices", "Fhist wound care", "doc_id", "1", "u_id", "John Smith", "users_id", "drsmith", "date", "05/02/24").toString();
		String id = url.replaceAll(".*/(\\d+)\\.pdf", "$1");
		F_History history = start(F_History.class, "Doctorid", "1", "Uid", "drsmith");
		Spinner searchBy = history.findViewById(R.id.f_spinner_contact);
		ListView list = history.findViewById(R.id.f_history_list);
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
			assertEquals("5/2/2024", ((TextView) row.findViewById(R.id.f_order_date)).getText().toString());
			assertEquals("Pending", ((TextView) row.findViewById(R.id.f_status_msg)).getText().toString());
		}
		click(row.findViewById(R.id.f_pdf_image));
		Intent pdf = started(history);
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals(url, pdf.getDataString());

		click(history, R.id.image_header);
		Intent dashboard = started(history);
		assertEquals("1", dashboard.getStringExtra("Doctorid"));
		assertEquals("drsmith", dashboard.getStringExtra("Uid"));
	}
}
