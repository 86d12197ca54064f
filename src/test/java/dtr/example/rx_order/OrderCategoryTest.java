/*
 * Robolectric tests of the order-category screens. Search_Order_Category lists a category's
 * descriptions for a doctor, Create_order_category adds descriptions to a chosen category, and
 * Update_Order_category edits one. Order_category is a form whose text fields are added and
 * removed with image buttons. search(), create() and row() drive these screens by picking spinner
 * items and finding rows by description, and open() follows the intent a screen just started. The
 * tests check that common rows can't be edited or deleted, that empty descriptions are refused,
 * and that failed calls leave rows unchanged.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderCategoryTest extends AppTest {

	// Starts the screen the way `from` just started it
	static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
		Intent intent = started(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/**
	 * Matches case-insensitively and keeps the last matching position. If nothing matches, the
	 * selection is left as it was. Idling the main looper lets the selection reach the spinner's
	 * listener before settle() is called.
	 */
	static void select(Activity activity, int spinner, String item) throws InterruptedException {
		Spinner s = (Spinner) activity.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).toString().equalsIgnoreCase(item))
				s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	static Search_Order_Category search(String category) throws InterruptedException {
		Search_Order_Category search = start(Search_Order_Category.class, "Doctorid", "1", "Uid", "drsmith");
		select(search, R.id.spinner_category_search, category);
		return search;
	}

	// The row whose description is `sub`, or null
	static View row(Search_Order_Category search, String sub) {
		ListView list = (ListView) search.findViewById(R.id.order_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.sub_category_id)).getText().toString().equals(sub))
				return row;
		}
		return null;
	}

	static Create_order_category create(String category, String... subs) throws InterruptedException {
		Search_Order_Category search = search(category);
		click(search, R.id.create_order_cat);
		// The Create button must have started Create_order_category, which is then started with
		// that same intent.
		Create_order_category create = open(search, Create_order_category.class);
		select(create, R.id.spinner_edit_title, category);
		// Each description is typed and then added with the + button, one at a time.
		for (String sub : subs) {
			type(create, R.id.sub_category_edit, sub);
			click(create, R.id.button_add);
		}
		return create;
	}

	@Test
	public void createdDescriptionsAreListedUnderTheirCategory() throws Exception {
		Create_order_category create = create("DME", "Knee brace oct", "Cane oct", "Crutches oct");
		// The minus button takes back the last one added, Crutches oct, so after Save only Knee
		// brace oct and Cane oct are listed.
		click(create, R.id.button_subtract);
		click(create, R.id.btn_save);
		assertEquals("Order category created..", toast());
		Search_Order_Category search = search("DME");
		assertEquals("DME", ((TextView) row(search, "Knee brace oct").findViewById(R.id.category_name_order)).getText().toString());
		assertEquals(true, row(search, "Cane oct") != null);
		assertNull(row(search, "Crutches oct"));
		// Wheelchair is not created in this test, yet it is listed under DME.
		assertEquals(true, row(search, "Wheelchair") != null);
	}

	@Test
	public void editOpensUpdateOnlyForTheDoctorsOwnRows() throws Exception {
		click(create("Labs", "Ferritin oct"), R.id.btn_save);
		Search_Order_Category search = search("Labs");
		// CBC is a common row, so Edit only shows a toast and starts nothing.
		click(row(search, "CBC").findViewById(R.id.edit_button_order));
		assertEquals("Common Category can't be edited", toast());
		assertNull(started(search));

		click(row(search, "Ferritin oct").findViewById(R.id.edit_button_order));
		Update_Order_category update = open(search, Update_Order_category.class);
		assertEquals("Labs", ((Spinner) update.findViewById(R.id.category_spin_order)).getSelectedItem().toString());
		assertEquals("Ferritin oct", ((EditText) update.findViewById(R.id.edit_description)).getText().toString());
		type(update, R.id.edit_description, "Iron panel oct");
		// A successful update shows the same text as a create.
		click(update, R.id.update_but);
		assertEquals("Order category created..", toast());
		// With the description emptied, the update is refused.
		type(update, R.id.edit_description, "");
		click(update, R.id.update_but);
		assertEquals("Description field is mandatory", toast());
		search = search("Labs");
		// The edited row replaced the old description rather than adding a second row.
		assertNull(row(search, "Ferritin oct"));
		assertEquals(true, row(search, "Iron panel oct") != null);
	}

	@Test
	public void deleteRemovesTheDoctorsRowAndRefusesACommonOne() throws Exception {
		click(create("Supplies", "Gauze oct"), R.id.btn_save);
		Search_Order_Category search = search("Supplies");
		// Gauze oct is deleted and Diabetic Supplies is refused; only the last toast is read.
		for (String sub : new String[] { "Gauze oct", "Diabetic Supplies" }) {
			click(row(search, sub).findViewById(R.id.delete_button_order));
			yes();
		}
		assertEquals("Common category can't be deleted.", toast());
		assertNull(row(search, "Gauze oct"));
		assertEquals(true, row(search, "Diabetic Supplies") != null);
	}

	@Test
	public void emptyDescriptionsAreRefused() throws Exception {
		// No descriptions are added, so the + press below has nothing typed.
		Create_order_category create = create("Other");
		click(create, R.id.button_add);
		assertEquals("Please enter description..", toast());
		click(create, R.id.btn_save);
		assertEquals("Description field is mandatory.", toast());
		// Typed but never added with +, so Save still has no descriptions and shows its own
		// prompt.
		type(create, R.id.sub_category_edit, "Not added oct");
		click(create, R.id.btn_save);
		assertEquals("Please click on + button and than click on save.", toast());
	}

	@Test
	public void orderCategoryFormAddsAndRemovesTextFields() throws Exception {
		Order_category form = start(Order_category.class);
		RelativeLayout fields = (RelativeLayout) form.findViewById(R.id.relative_main);
		// Two presses of image_sec leave three child views; one press of image_fri removes one,
		// and the second child that remains is tagged "0".
		click(form, R.id.image_sec);
		click(form, R.id.image_sec);
		assertEquals(3, fields.getChildCount());
		click(form, R.id.image_fri);
		assertEquals(2, fields.getChildCount());
		assertEquals("0", fields.getChildAt(1).getTag());
	}

	@Test
	public void theDropdownListsTheDoctorsOwnCategories() throws Exception {
		// A new category title for doctor 1 must appear as the last item of the spinner.
		call("Order_Category_create", "TitleCat", "Wound care oct", "Sub_Category", "Foam dressing oct,", "DoctorID", "1");
		Create_order_category create = start(Create_order_category.class, "Doctorid", "1");
		Spinner spinner = (Spinner) create.findViewById(R.id.spinner_edit_title);
		assertEquals("Wound care oct", spinner.getItemAtPosition(spinner.getCount() - 1));
	}

	@Test
	public void aSearchKeepsTheShownRowsUntilItsAnswerIsShown() throws Exception {
		Search_Order_Category search = search("Imaging");
		// The new row is made after the search already showed its rows.
		call("Order_Category_create", "TitleCat", "Imaging", "Sub_Category", "PET scan oct,", "DoctorID", "1");
		ListView list = (ListView) search.findViewById(R.id.order_list);
		int count = list.getAdapter().getCount();
		// Before settle() the old count stays and the new row is not shown; afterwards it is.
		clickInBackground(search.findViewById(R.id.button_search_category));
		assertEquals(count, list.getAdapter().getCount());
		assertNull(row(search, "PET scan oct"));
		settle();
		assertEquals(true, row(search, "PET scan oct") != null);
	}

	@Test
	public void failedCallsAreReported() throws Exception {
		startOffline(Create_order_category.class, new Intent().putExtra("Doctorid", "1"));
		assertEquals("Request failed, please try again.", toast());

		Create_order_category create = create("Medication", "Insulin pen oct");
		// Only Save goes offline here, so Insulin pen oct is never stored.
		offline(create);
		click(create, R.id.btn_save);
		assertEquals("Request failed, please try again.", toast());

		click(create("Medication", "Metformin oct"), R.id.btn_save);
		Search_Order_Category search = search("Medication");
		offline(search);
		click(row(search, "Metformin oct").findViewById(R.id.delete_button_order));
		yes();
		assertEquals("Request failed, please try again.", toast());
		// Cleared so the search failure below is not mistaken for the delete's toast.
		ShadowToast.reset();
		click(search, R.id.button_search_category);
		assertEquals("Request failed, please try again.", toast());

		search = search("Medication");
		click(row(search, "Metformin oct").findViewById(R.id.edit_button_order));
		// The edit intent is kept so Update_Order_category can be started twice with it: once
		// offline, once online.
		Intent edit = started(search);
		ShadowToast.reset();
		// An update screen started offline fails the load of its own data.
		startOffline(Update_Order_category.class, edit);
		assertEquals("Request failed, please try again.", toast());
		ShadowToast.reset();
		Update_Order_category update = start(Update_Order_category.class, edit);
		offline(update);
		type(update, R.id.edit_description, "Glipizide oct");
		click(update, R.id.update_but);
		assertEquals("Request failed, please try again.", toast());
		// Nothing changed: Insulin pen oct was never saved, the rename to Glipizide oct failed,
		// and Metformin oct survived its failed delete.
		search = search("Medication");
		assertNull(row(search, "Insulin pen oct"));
		assertNull(row(search, "Glipizide oct"));
		assertEquals(true, row(search, "Metformin oct") != null);
	}
}
