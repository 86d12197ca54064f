/*
 * Checks the dashboard. Each tile is touched as a finger would touch it and must open its screen
 * with the doctor's ids, and each tile's label must lie inside the tile and match its content
 * description. Both logout controls must return to the login screen. Settings creates a user who
 * can then log in, and saving the same user again gives a different message. A failed save shows
 * the "request failed" toast.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

public class DashboardTest extends AppTest {

	@Test
	public void eachTileOpensItsScreenWithTheDoctorsIds() throws Exception {
		Dashboard board = start(Dashboard.class, "Doctorid", "1", "Uid", "drsmith");
		// The tiles and screens arrays are parallel, so entry i of one belongs with entry i of the
		// other.
		int[] tiles = { R.id.image_butt2, R.id.patient_image, R.id.create_user, R.id.order_category, R.id.encounter_image,
				R.id.service_image, R.id.f_history, R.id.image_ftof, R.id.icd_id_b, R.id.order_history_b };
		Class<?>[] screens = { New_Order.class, Search_Patient.class, Search_Contact.class, Search_Order_Category.class,
				Search_Encounter.class, Search_Service.class, F_History.class, F_to_F.class, Icd_id.class, Search_Order_History.class };
		for (int i = 0; i < tiles.length; i++) {
			View tile = board.findViewById(tiles[i]);
			// The label is taken to be the second child of the tile's parent.
			TextView word = (TextView) ((ViewGroup) tile.getParent()).getChildAt(1);
			assertEquals(tile.getContentDescription(), word.getText());
			assertEquals(true, word.getLeft() >= tile.getLeft() && word.getTop() >= tile.getTop()
					&& word.getRight() <= tile.getRight() && word.getBottom() <= tile.getBottom());
			// The touch goes through the window's decor view, so it lands on whatever view is
			// topmost at the tile's centre, as it would on a device.
			touch(board, tile);
			Intent intent = started(board);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("1", intent.getStringExtra("Doctorid"));
			// Only the first eight screens are checked for the Uid extra; the last two are checked
			// for Doctorid alone.
			if (i < 8)
				assertEquals("drsmith", intent.getStringExtra("Uid"));
		}
		click(board, R.id.logout_view);
		assertEquals(Login_Page.class.getName(), started(board).getComponent().getClassName());
		touch(board, R.id.logout_button);
		assertEquals(Login_Page.class.getName(), started(board).getComponent().getClassName());
	}

	@Test
	public void settingsCreatesAUserWhoCanLogIn() throws Exception {
		Dashboard board = start(Dashboard.class, "Doctorid", "1", "Uid", "drsmith");
		touch(board, R.id.image_butt1);
		Intent settings = started(board);
		assertEquals(Create_user.class.getName(), settings.getComponent().getClassName());
		Create_user user = start(Create_user.class, settings);
		((EditText) user.findViewById(R.id.edit_uid)).setText("nurse1");
		((EditText) user.findViewById(R.id.edit_password)).setText("pw1");
		click(user, R.id.but_save);
		String created = toast();
		// logIn gives back the login screen, and the intent it started is the dashboard for the
		// new user.
		Intent dashboard = started(Login_PageTest.logIn("nurse1", "pw1"));
		assertEquals("1", dashboard.getStringExtra("Doctorid"));
		assertEquals("nurse1", dashboard.getStringExtra("Uid"));

		click(user, R.id.but_save);
		// A second save of the same uid gives a different message, and that message names the
		// user.
		assertEquals(false, created.equals(toast()));
		assertEquals(true, toast().contains("nurse1"));
	}

	@Test
	public void failedSaveOfAUserSaysSo() throws Exception {
		// Only the failure toast is checked here, so the short extra names do not matter.
		Create_user user = start(Create_user.class, "d", "1", "u", "drsmith");
		type(user, R.id.edit_uid, "nurse2");
		type(user, R.id.edit_password, "pw2");
		offline(user);
		click(user, R.id.but_save);
		assertEquals("Request failed, please try again.", toast());
	}
}
