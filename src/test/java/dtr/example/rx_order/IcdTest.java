/*
 * Robolectric tests of the ICD9 favourite screens. Icd_id lists a doctor's favourite codes.
 * Icd_favorite searches codes and adds one when its row's check button is pressed. Icd_get adds
 * the code passed in its extras and then starts Icd_id. Most tests follow the intent each screen
 * starts, open the next screen with it, and read the list back through codes(). They also check
 * that a search or delete keeps the old rows until its background work settles, and that failing
 * calls only show a toast and leave the list as it was.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class IcdTest extends AppTest {

	// The ICD9 codes a screen's list shows (Icd_id: R.id.icd_id_list, code in R.id.icd_id_code)
	static List<String> codes(Icd_id icd) {
		ListView list = (ListView) icd.findViewById(R.id.icd_id_list);
		ListAdapter adapter = list.getAdapter();
		List<String> codes = new ArrayList<>();
		// The adapter can still be null before any load has set it, so the loop test checks it and
		// returns an empty list. Each row view is built fresh with getView(i, null, list) so its
		// code text can be read.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			codes.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.icd_id_code)).getText().toString());
		return codes;
	}

	static Icd_id open(Intent intent) throws InterruptedException {
		// A wrong target fails here, before start() builds a screen from the intent.
		assertEquals(Icd_id.class.getName(), intent.getComponent().getClassName());
		return start(Icd_id.class, intent);
	}

	@Test
	public void searchingAndCheckingARowAddsAFavourite() throws Exception {
		Icd_id icd = start(Icd_id.class, "Doctorid", "1");
		click(icd, R.id.search_icd_btn);
		Intent search = started(icd);
		assertEquals(Icd_favorite.class.getName(), search.getComponent().getClassName());
		Icd_favorite fav = start(Icd_favorite.class, search);
		((EditText) fav.findViewById(R.id.icd_favorite_edit)).setText("HYPOTHYROID");
		click(fav, R.id.search_favorite_but);
		ListView list = (ListView) fav.findViewById(R.id.icd_favorite_list);
		// HYPOTHYROID matches one code, 244.9, and the adapter's items are the code strings
		// themselves.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("244.9", list.getAdapter().getItem(0));
		// Checking the row adds the favourite and starts Icd_id, whose freshly loaded list must
		// then hold 244.9.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.check_button));
		assertEquals(true, codes(open(started(fav))).contains("244.9"));
	}

	@Test
	public void secondSearchKeepsTheShownRowsUntilItIsDone() throws Exception {
		Icd_favorite fav = start(Icd_favorite.class, "Doctorid", "1");
		EditText text = (EditText) fav.findViewById(R.id.icd_favorite_edit);
		ListView list = (ListView) fav.findViewById(R.id.icd_favorite_list);
		text.setText("HYPOTHYROID");
		click(fav, R.id.search_favorite_but);
		text.setText("hyper");
		// clickInBackground leaves the search's work pending, so the HYPOTHYROID row is still the
		// one shown here.
		clickInBackground(fav.findViewById(R.id.search_favorite_but));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("244.9", list.getAdapter().getItem(0));
		// Only after settle() does the "hyper" answer, two rows, replace the old one.
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("401.9", list.getAdapter().getItem(0));
		assertEquals("272.4", list.getAdapter().getItem(1));
	}

	@Test
	public void offlineSearchOrAddShowsTheFailure() throws Exception {
		Icd_favorite fav = start(Icd_favorite.class, "Doctorid", "1");
		EditText text = (EditText) fav.findViewById(R.id.icd_favorite_edit);
		ListView list = (ListView) fav.findViewById(R.id.icd_favorite_list);
		text.setText("HYPOTHYROID");
		click(fav, R.id.search_favorite_but);
		// After offline(fav) the search must fail and keep 244.9 shown, and checking that row must
		// also fail.
		offline(fav);
		text.setText("reflux");
		click(fav, R.id.search_favorite_but);
		assertEquals("Request failed, please try again.", toast());
		assertEquals("244.9", list.getAdapter().getItem(0));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.check_button));
		// Two toasts: one from the failed search and one from the failed add, with no Icd_id
		// started.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(started(fav));
	}

	@Test
	public void emptySearchAsksForACode() throws Exception {
		Icd_favorite fav = start(Icd_favorite.class, "Doctorid", "1");
		click(fav, R.id.search_favorite_but);
		assertEquals("Please enter ICD9 in order to search..", toast());
		// A null adapter means no search result was ever put into the list.
		assertNull(((ListView) fav.findViewById(R.id.icd_favorite_list)).getAdapter());
	}

	@Test
	public void icdGetAddsTheFavouriteAndOpensIcdId() throws Exception {
		Icd_get get = start(Icd_get.class, "icd_put", "780.79", "icd_details_put", "Other malaise and fatigue", "get_doc", "1");
		assertEquals(true, codes(open(started(get))).contains("780.79"));
	}

	@Test
	public void deleteAfterYesRemovesAFavourite() throws Exception {
		// Adding 530.81 through Icd_get first makes sure the row to delete exists, and Icd_get's
		// intent leads into Icd_id.
		Icd_id icd = open(started(start(Icd_get.class, "icd_put", "530.81", "icd_details_put", "Esophageal reflux", "get_doc", "1")));
		ListView list = (ListView) icd.findViewById(R.id.icd_id_list);
		int row = codes(icd).indexOf("530.81");
		// The rows as shown before the delete, compared after the background Yes.
		List<String> shown = codes(icd);
		click(list.getAdapter().getView(row, null, list).findViewById(R.id.delete_icd_button));
		// Yes is pressed, but the delete's work is not yet run, so the list must not change yet.
		clickInBackground(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(shown, codes(icd));
		settle();
		assertEquals("Icd9_code_deleted..", toast());
		assertEquals(false, codes(icd).contains("530.81"));
		// A newly started Icd_id loads again, so this shows the code is gone from what the screen
		// loads, not only from the old list.
		assertEquals(false, codes(start(Icd_id.class, "Doctorid", "1")).contains("530.81"));
	}

	@Test
	public void offlineLoadOrDeleteShowsTheFailure() throws Exception {
		// A screen started offline reports the failure of its first load.
		startOffline(Icd_id.class, new Intent().putExtra("Doctorid", "1"));
		assertEquals("Request failed, please try again.", toast());
		// The favourite is added by a direct call so the delete has a known row, found with
		// indexOf.
		call("icd9_add_Favourite_check_select_click", "ICDCode", "486", "ICDDetails", "Pneumonia, organism unspecified", "DoctorID", "1");
		Icd_id icd = start(Icd_id.class, "Doctorid", "1");
		ListView list = (ListView) icd.findViewById(R.id.icd_id_list);
		List<String> shown = codes(icd);
		click(list.getAdapter().getView(shown.indexOf("486"), null, list).findViewById(R.id.delete_icd_button));
		// The list loaded while online; only the delete confirmed by yes() runs offline and fails.
		offline(icd);
		yes();
		assertEquals("Request failed, please try again.", toast());
		// The failed delete leaves every row in place.
		assertEquals(shown, codes(icd));
	}
}
