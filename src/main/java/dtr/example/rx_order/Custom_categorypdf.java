package dtr.example.rx_order;

import android.app.Activity;

import java.util.ArrayList;

// New_Order's list of contact names, one row per string
public class Custom_categorypdf extends CustomAlertAdapter {

	/**
	 * Each row is inflated from c_infla, with the name in contact_list_name.
	 */
	public Custom_categorypdf(Activity activity, ArrayList<String> list) {
		super(activity, list, R.layout.c_infla, R.id.contact_list_name);
	}
}
