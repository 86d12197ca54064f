/*
 * Shows a list of strings in a ListView, one inflated row per string, with the string set into one
 * text view of that row. The public constructor uses the patient-list row layout, and the package
 * constructor lets subclasses name another layout and text view. getCount, getItem and getView
 * read the caller's list on every call, because the adapter keeps a reference to it and no copy.
 * Recycled rows keep their TextView in a holder in the view's tag, so findViewById runs only when
 * a row is first inflated.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAlertAdapter extends BaseAdapter {
	Context ctx = null;
	ArrayList<String> listarray = null;
	private LayoutInflater mInflater = null;
	private int row_layout, row_text;

	public CustomAlertAdapter(Activity activity, ArrayList<String> list) {
		this(activity, list, R.layout.patient_list_f, R.id.patient_text_f);
	}

	// one row per string, shown in the text view row_text of the row layout row_layout
	CustomAlertAdapter(Activity activity, ArrayList<String> list, int row_layout, int row_text) {
		ctx = activity;
		mInflater = activity.getLayoutInflater();
		listarray = list;
		this.row_layout = row_layout;
		this.row_text = row_text;
	}

	@Override
	public int getCount() {
		return listarray.size();
	}

	@Override
	public String getItem(int position) {
		return listarray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a place in the list and not a particular
		// string.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_Alert holder;
		// A null convertView means there is no recycled row to reuse, so a row is inflated and its
		// text view is cached once.
		if (convertView == null) {
			holder = new ViewHolder_Alert();
			convertView = mInflater.inflate(row_layout, null);
			holder.titlename = (TextView) convertView.findViewById(row_text);
			convertView.setTag(holder);
		} else {
			// Every row this adapter inflates gets a holder at creation, so a recycled row's tag
			// is always a ViewHolder_Alert.
			holder = (ViewHolder_Alert) convertView.getTag();
		}

		String datavalue = listarray.get(position);
		holder.titlename.setText(datavalue);

		return convertView;
	}

	private class ViewHolder_Alert {
		TextView titlename;
	}
}
