/*
 * Lets a doctor search ICD9 codes over SOAP and pick one as a favorite. The search button starts
 * Async_Favorite, which sends the typed text to the search service off the main thread. It splits
 * each returned row into a code and its details, and stores them in two parallel lists held as
 * activity fields. onPostExecute then wraps those lists in Icd_favorite_adapter. Each row's button
 * sends that row's code, its details and the doctor id from the launching intent to the
 * add-favorite service on the main thread, then opens Icd_id with the same values.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Icd_favorite extends Activity {
	ListView favorite;
	Button add, favorite_b,fav_logout;
	TextView doc_text,fav_header,image_h;
	EditText edit_favorite;
	String txt_search, res_ic, icd_click[], icd_id_res,
			icd_click_response[], icd_click_detail,icd_click_id,icd_id_detail, Doctorid; 
	String icd_id[],icd_put,icd_details_put,icd_favorite_a[];
	String ic_res,icd_fav_detail,icd_id_f,icd_details_fav,
	icd_details_res,resp_icd_id,icd_id_respo[],icd_fav_9,icd_f = null;
	private ProgressDialog favorite_dialog;
	Icd_favorite_adapter fav_adapter;
	/**
	 * Parallel lists: index i of icd_fav_list and index i of icd_detail_list come from the same
	 * search row, because one loop fills both, and getView relies on that.
	 */
	ArrayList<String> icd_fav_list = new ArrayList<String>();
	ArrayList<String> icd_detail_list = new ArrayList<String>(); 
	ListView fav_list;

	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_ICD9_SEARCH_CLICK = "http://tempuri.org/icd9_search_click";
	private final String METHOD_NAME_ICD9_SEARCH_CLICK = "icd9_search_click";
	private final String SOAP_ACTION_ICD_CLICK = "http://tempuri.org/icd9_click";
	private final String METHOD_NAME_ICD_CLICK = "icd9_click";

	private final String METHOD_NAME_ICD9_FAVORITE_CLICK = "icd9_add_Favourite_check_select_click";
	private final String SOAP_ACTION_ICD__FAVORITE_CLICK = "http://tempuri.org/icd9_add_Favourite_check_select_click";
	// deleting
	private final String METHOD_NAME_ICD9_FAVORITE_DELETE_CLICK = "icd9_add_Favourite_check_delete_click";
	private final String SOAP_ACTION_ICD__FAVORITE_DELETE_CLICK = "http://tempuri.org/icd9_add_Favourite_check_delete_click";
	/**
	 * Same method name and action as the select-click pair above; this pair is the one the row
	 * button sends.
	 */
	private final String SOAP_ACTION_ICD9_ADD_FAVORITE = "http://tempuri.org/icd9_add_Favourite_check_select_click";
	private final String METHOD_NAME_ICD9_ADD_FAVORITE = "icd9_add_Favourite_check_select_click";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.icd_id_favorite);
		// From Honeycomb on, a network call on the main thread throws
		// NetworkOnMainThreadException; permitting all lets the row button's synchronous SOAP call
		// run there.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		favorite = (ListView) findViewById(R.id.icd_favorite_list);
		add = (Button) findViewById(R.id.search_favorite_but); // Button for
																// search
		favorite_b = (Button) findViewById(R.id.add_to_favorite); // Button
																	// added for
																	// favorite
																	// selection
		edit_favorite = (EditText) findViewById(R.id.icd_favorite_edit); // Edittext
																			// to
																			// enter
																			// data
																			// for
																			// search
		doc_text = (TextView) findViewById(R.id.get_doc_id_icd); // To show
																	// doctor id
																	// received
																	// as intent
		fav_list = (ListView) findViewById(R.id.icd_favorite_list);
		fav_logout = (Button)findViewById(R.id.favorite_logout);
		image_h = (TextView) findViewById(R.id.image_header);

		// The doctor id is kept in a field because the dashboard intent, the add-favorite request
		// and the Icd_id intent all reuse it.
		Doctorid = getIntent().getStringExtra("Doctorid");
		doc_text.setText(Doctorid);
		System.out.println("The doctor id coming via intent is=====" + Doctorid);

		/* The go to dashboard intent */
		image_h.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent icd_in = new Intent(Icd_favorite.this,	Dashboard.class);
				icd_in.putExtra("Doctorid", Doctorid);
				startActivity(icd_in);
			}
		});
		
		/*The intent to logout from the application*/
		fav_logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_fav = new Intent(Icd_favorite.this,Login_Page.class);
				startActivity(intent_fav);
				// finish removes only this activity, so back from the login screen does not return
				// here.
				finish();
			}
		});

		/* The on click listener given to search data */
		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The empty argument array is ignored; doInBackground reads the EditText and
					// the fields directly.
					new Async_Favorite().execute(new String[][] {});

				} catch (Exception e) {
				}
			}
		});

	}

	/* The async task to get listview as response */
	class Async_Favorite extends AsyncTask<String[], String[], String[]> {
		/**
		 * Each click creates a new task, so the flag starts false for every search and is set only
		 * by an exception in doInBackground.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			favorite_dialog = new ProgressDialog(Icd_favorite.this);
			favorite_dialog.setMessage("Please wait..");
			favorite_dialog.setCancelable(false);
			favorite_dialog.show();

		}

		@Override
		protected String[] doInBackground(String[]... arg0) {
			try {
				// length() is the number of characters typed; with an empty field no request is
				// sent and icd_id keeps its earlier value.
				if (edit_favorite.length() != 0) {
					txt_search = edit_favorite.getText().toString();
					SoapObject request_icd = new SoapObject(NAMESPACE,
							METHOD_NAME_ICD9_SEARCH_CLICK);
					PropertyInfo txtSerch = new PropertyInfo();
					txtSerch.setName("txtSerch");
					txtSerch.setValue(txt_search);
					request_icd.addProperty(txtSerch);
					SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope_icd.setOutputSoapObject(request_icd);
					System.out.println("passing request of phrase or  not="
							+ request_icd);
					// Tells ksoap2 to format the envelope the way .NET web services expect.
					envelope_icd.dotNet = true;
					HttpTransportSE ht_icd = new HttpTransportSE(URL);
					ht_icd.call(SOAP_ACTION_ICD9_SEARCH_CLICK, envelope_icd);
					SoapObject response_icd = (SoapObject) envelope_icd
							.getResponse();
					icd_f = response_icd.toString();

					System.out.println("The response icd_f is======>>>>>>>><<<<<<"
							+ icd_f);

					// One string per property of the response, each taken from the property's
					// toString.
					icd_id = new String[response_icd.getPropertyCount()];
					for (int i = 0; i < response_icd.getPropertyCount(); i++) {
						icd_id[i] = response_icd.getProperty(i).toString();
						
					}
					
					// Fresh lists on each search, so results are not appended to the previous
					// search; the adapter still shown keeps the old lists until onPostExecute
					// replaces it.
					icd_fav_list = new ArrayList<String>();
					icd_detail_list = new ArrayList<String>();

					// Each row is '?'-separated: the ICD9 code at index 1, its details at index 2
					for (int j = 0; j < icd_id.length; j++) {
						resp_icd_id = icd_id[j];
						// The backslash escape is needed because split takes a regular expression
						// and ? alone is a quantifier. A row with fewer than three parts throws
						// ArrayIndexOutOfBoundsException, which the catch turns into failed =
						// true.
						icd_id_respo = resp_icd_id.split("\\?");
						icd_fav_9 = icd_id_respo[1];
						icd_fav_detail = icd_id_respo[2];
						icd_fav_list.add(icd_fav_9);
						icd_detail_list.add(icd_fav_detail);						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// The returned array is not used by onPostExecute, which reads the fields instead.
			return icd_id;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				// The dialog is dismissed before the failure check, so it closes on both outcomes.
				if (favorite_dialog.isShowing()) {
					favorite_dialog.dismiss();
				}
				if (failed) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				// icd_id is null only until a non-empty search has returned. An empty field on the
				// first search therefore shows the prompt, while after one search an empty field
				// rebuilds the adapter from the last search's lists.
				if (icd_id != null) {
					fav_adapter = new Icd_favorite_adapter(Icd_favorite.this, icd_fav_list, icd_detail_list);
					fav_list.setAdapter(fav_adapter);
				} else {
					Toast.makeText(getApplicationContext(),
							"Please enter ICD9 in order to search..",
							Toast.LENGTH_LONG).show();
					
				}

			} catch (Exception e) {
			}
		}
	}

	/* The class added to show the listview */
	class Icd_favorite_adapter extends BaseAdapter {
		Context ctx = null;
		SparseBooleanArray mCheckStates;
		ArrayList<String> icd_9_id = null;
		ArrayList<String> icd_details_d = null;
		private LayoutInflater mInflater = null;

		public Icd_favorite_adapter(Activity activity, ArrayList<String> icd_9_i, ArrayList<String> icd_details_) {
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			icd_9_id = icd_9_i;
			icd_details_d = icd_details_;
		}

		@Override
		public int getCount() {
			return icd_9_id.size();
		}

		@Override
		public Object getItem(int position) {
			return icd_9_id.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since rows carry no id of their own.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The view is inflated and the click listener attached only when no recycled view is
			// passed; recycled views reuse both through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.icd_favorite_details,
						null);
				holder.icd9_id = (TextView) convertView
						.findViewById(R.id.icd_favorite_id);
				holder.icd_details = (TextView) convertView.findViewById(R.id.icd_favorite_details);
				holder.add_to_fav = (Button) convertView.findViewById(R.id.check_button);

				// A final copy is needed so the anonymous listener can capture the holder.
				final ViewHolder holder1 = holder;				

				/* The click listener given to get data of the selected row */
				holder.add_to_fav.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {


						icd_put = holder1.icd9_id.getText().toString();
						icd_details_put = holder1.icd_details.getText().toString();

						try {

							// The code and details are read from the row's TextViews at click
							// time, so a recycled view sends whatever row it currently shows.
							icd_id_f = holder1.icd9_id.getText().toString();
							icd_details_fav = holder1.icd_details.getText().toString();
							SoapObject request_icd = new SoapObject(NAMESPACE,
									METHOD_NAME_ICD9_ADD_FAVORITE);
							PropertyInfo ICDCode = new PropertyInfo();
							ICDCode.setName("ICDCode");
							ICDCode.setValue(icd_id_f);
							request_icd.addProperty(ICDCode);
							PropertyInfo ICDDetails = new PropertyInfo();
							ICDDetails.setName("ICDDetails");
							ICDDetails.setValue(icd_details_fav);
							request_icd.addProperty(ICDDetails);
							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							DoctorID.setValue(Doctorid);
							request_icd.addProperty(DoctorID);
							SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope_icd.setOutputSoapObject(request_icd);
							System.out.println("passing request of phrase or  not=@@@@@@"
									+ request_icd);
							envelope_icd.dotNet = true;
							HttpTransportSE ht_icd = new HttpTransportSE(URL);
							// This call runs on the main thread, so the list freezes until the
							// service answers or the call fails.
							ht_icd.call(SOAP_ACTION_ICD9_ADD_FAVORITE, envelope_icd);
							SoapObject response_icd = (SoapObject) envelope_icd
									.getResponse();
							
							// Icd_id is opened only after the call returns without an exception;
							// any failure shows the toast instead and stays on this screen.
							Intent to_in = new Intent(getApplicationContext(),Icd_id.class);
							to_in.putExtra("Doctorid", Doctorid);
							to_in.putExtra("icd_id_f", icd_id_f);
							to_in.putExtra("icd_details_fav", icd_details_fav);
							startActivity(to_in);
							

						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
					}
				});

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Both lists are read at the same position; they have equal length because the search
			// loop adds to each once per row.
			String ic_ids = icd_9_id.get(position);
			String ic_detail = icd_details_d.get(position);

			holder.icd9_id.setText(ic_ids);
			holder.icd_details.setText(ic_detail);
			return convertView;
		}

	}

	private class ViewHolder {
		TextView icd9_id;
		TextView icd_details;
		Button add_to_fav;
	}
}
