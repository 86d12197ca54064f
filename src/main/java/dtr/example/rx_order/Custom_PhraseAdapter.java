package dtr.example.rx_order;

import android.app.Activity;

import java.util.ArrayList;

// New_Order's list of ICD9 favourites, "code : description", one row per string
public class Custom_PhraseAdapter extends CustomAlertAdapter {

	/**
	 * Each row is inflated from icd_fav, with its string in text_icd_fav.
	 */
	public Custom_PhraseAdapter(Activity activity, ArrayList<String> list) {
		super(activity, list, R.layout.icd_fav, R.id.text_icd_fav);
	}
}
