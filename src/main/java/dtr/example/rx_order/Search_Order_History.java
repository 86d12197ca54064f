/*
 * Shows a doctor's order history. The user picks a search field in the spinner, types a value and
 * taps search, which runs a background SOAP call. The call returns "!"-separated rows, which are
 * split into five parallel lists. Those lists feed a list adapter that draws one row per order.
 * Each row's PDF button makes a second SOAP call with that row's id and opens the returned address
 * with ACTION_VIEW. The doctor id arrives as an intent extra and is sent with both calls. The
 * header goes back to the dashboard, and logout returns to the login page.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Search_Order_History extends Activity {
	Spinner contact;
	/**
	 * contact_spin holds the spinner's current choice and edit_add the typed value; both are read
	 * when the search request is built. history_id and pdf_response are written by the row PDF
	 * handler.
	 */
	String Doctorid, contact_spin, contact_add, edit_add, order_id, id_d,
			remove_id, order_status, order_date, patient_name, contact_name,
			history_id, status, pdf_file, pdf_response;
	String[] order_history_respo, or_his_res, order_date_split;
	Order_history_adapter o_history_adapter;
	Button logout_b, search_btn;
	EditText edit_search;
	ListView order_history_list;
	TextView search, doc_t, header_his;
	/**
	 * Choices shown in the search-by spinner; their text is sent to the service as the ddlSearchby
	 * parameter.
	 */
	ArrayList<String> add_contacts = new ArrayList<String>();
	/**
	 * The five lists below are parallel: index i of each describes the same order, and the search
	 * task fills them together.
	 */
	ArrayList<String> order_history_ids = new ArrayList<String>();
	ArrayList<String> patient_name_list = new ArrayList<String>();
	ArrayList<String> contact_name_list = new ArrayList<String>();
	ArrayList<String> order_date_list = new ArrayList<String>();
	ArrayList<String> status_list = new ArrayList<String>();
	ArrayAdapter<String> contact_adapter;
	String id_name = " ";
	String split_dob;
	/**
	 * Delimiter for trimming the order date: splitting on a single space keeps only the text
	 * before the first space, so a value of the form "<date> <time>" becomes just "<date>".
	 */
	String date_split = " ";
	private ProgressDialog order_history_dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search_order_history);
		// Permits every operation on the main thread above Gingerbread. The PDF button handler
		// makes its SOAP call directly on the UI thread and runs under this policy.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		contact = (Spinner) findViewById(R.id.spinner_contact);
		doc_t = (TextView) findViewById(R.id.text_doc_id);
		search_btn = (Button) findViewById(R.id.search_button_order);
		edit_search = (EditText) findViewById(R.id.edit_contact);
		order_history_list = (ListView) findViewById(R.id.order_his_lst);
		logout_b = (Button) findViewById(R.id.history_logout);
		header_his = (TextView) findViewById(R.id.image_header);
		// The doctor id passed in by the caller; it is forwarded to the dashboard and sent with
		// every SOAP request here.
		Doctorid = getIntent().getStringExtra("Doctorid");

		doc_t.setText(Doctorid);
		System.out.println("The doct text is=========##" + Doctorid);
		add_contacts.add("Contact");
		add_contacts.add("PatientName");
		add_contacts.add("Order Id");

		contact_adapter = new ArrayAdapter<String>(Search_Order_History.this,
				android.R.layout.simple_spinner_item, add_contacts);
		contact_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		contact.setAdapter(contact_adapter);
		contact.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the label text itself (for example "Order Id"), not the position, because
				// the label is what the service receives.
				contact_spin = contact.getSelectedItem().toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		header_his.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent intent_his = new Intent(Search_Order_History.this,
						Dashboard.class);
				intent_his.putExtra("Doctorid", Doctorid);
				startActivity(intent_his);
			}

		});
		logout_b.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent intent_h = new Intent(Search_Order_History.this,
						Login_Page.class);
				startActivity(intent_h);
				finish();

			}

		});

		// Each tap starts a new task instance; an AsyncTask can only be executed once, so it
		// cannot be reused.
		search_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					new History_Async().execute();
				} catch (Exception e) {

				}
			}
		});
	}

	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Both SOAP methods post to this endpoint. Each action string is the namespace followed by the
	 * method name.
	 */
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_HISTORY_SEARCH = "http://tempuri.org/history_search";
	private final String METHOD_NAME_HISTORY_SEARCH = "history_search";

	/**
	 * Runs the history search off the UI thread. It writes its results into the activity's list
	 * fields, and onPostExecute reads them after doInBackground finishes.
	 */
	class History_Async extends AsyncTask<String[], String[], String[]> {
		/**
		 * Set when any step of the request or parsing throws; onPostExecute then shows a toast
		 * instead of replacing the list.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it, so a
			// second search cannot start while one is running.
			order_history_dialog = new ProgressDialog(Search_Order_History.this);
			order_history_dialog.setMessage("Please wait..");
			order_history_dialog.setCancelable(false);
			order_history_dialog.show();
		}

		@Override
		protected String[] doInBackground(String[]... params) {
			try {
				// Reads the search text at the moment the task runs, not at the moment of the tap.
				edit_add = edit_search.getText().toString();

				SoapObject request_his = new SoapObject(NAMESPACE,
						METHOD_NAME_HISTORY_SEARCH);

				// Three parameters go out in this order: the chosen search field, the typed value
				// and the doctor id.
				PropertyInfo ddlSearchby = new PropertyInfo();
				ddlSearchby.setName("ddlSearchby");
				ddlSearchby.setValue(contact_spin);
				request_his.addProperty(ddlSearchby);

				PropertyInfo Value = new PropertyInfo();
				Value.setName("Value");
				Value.setValue(edit_add);
				request_his.addProperty(Value);

				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_his.addProperty(DoctorID);

				SoapSerializationEnvelope envelope_his = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope_his.setOutputSoapObject(request_his);
				System.out
						.println("passing request of order history $$$$$$$===="
								+ request_his);
				// ksoap2 flag for .NET-style services, which changes how the request parameters
				// are namespaced.
				envelope_his.dotNet = true;

				HttpTransportSE androidHttpTransport_his = new HttpTransportSE(
						URL);
				androidHttpTransport_his.call(SOAP_ACTION_HISTORY_SEARCH,
						envelope_his);

				// The response is treated as a container whose properties are one row string each;
				// its property count gives the number of orders.
				SoapObject response_order_history = (SoapObject) envelope_his
						.getResponse();
				order_history_respo = new String[response_order_history
						.getPropertyCount()];

				for (int i = 0; i < response_order_history.getPropertyCount(); i++) {
					order_history_respo[i] = response_order_history
							.getProperty(i).toString();
					System.out.println("The contact response coming in array is======="
									+ order_history_respo[i]);
				}
				// Fresh lists for each search, so results from a previous search are never mixed
				// in. The adapter keeps pointing at the old lists until onPostExecute swaps it.
				order_history_ids = new ArrayList<String>();
				patient_name_list = new ArrayList<String>();
				contact_name_list = new ArrayList<String>();
				order_date_list = new ArrayList<String>();
				status_list = new ArrayList<String>();

				// Each row is "!"-separated: [1] id, [2] patient, [3] contact, [4] date, [5] status
				for (int i = 0; i < order_history_respo.length; i++) {
					status = order_history_respo[i];
					or_his_res = status.split("\\!");
					// Index 0 of the split row is not used. A row with fewer than six fields
					// throws here, which stops parsing and marks the search failed, leaving any
					// rows already added unused.
					id_name = or_his_res[1];
					patient_name = or_his_res[2];
					contact_name = or_his_res[3];
					order_date = or_his_res[4];
					order_date_split = order_date.split(date_split);

					for (int j = 0; j < order_date_split.length; j++) {
					}
					// Keeps only the first space-separated token. A date with no space is kept
					// whole.
					split_dob = order_date_split[0];
					System.out.println("The split dob is==" + split_dob);

					order_status = or_his_res[5];
					order_history_ids.add(id_name);
					patient_name_list.add(patient_name);
					contact_name_list.add(contact_name);
					order_date_list.add(split_dob);
					status_list.add(order_status);
				}

			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// Results travel through the activity fields rather than the return value, so null is
			// returned even on success.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			try {
				if (order_history_dialog.isShowing()) {
					order_history_dialog.dismiss();
				}
				// On failure the previous adapter stays attached, so the last successful results
				// remain visible.
				if (failed) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				// The adapter holds references to the lists just built, not copies.
				o_history_adapter = new Order_history_adapter(
						Search_Order_History.this, order_history_ids,
						patient_name_list, contact_name_list, order_date_list,
						status_list);
				order_history_list.setAdapter(o_history_adapter);

			} catch (Exception e) {
			}
		}
	}

	private final String SOAP_ACTION_HISTORY_SEARCH_PDF = "http://tempuri.org/history_search_pdf";
	private final String METHOD_NAME_HISTORY_SEARCH_PDF = "history_search_pdf";

	/**
	 * Binds the five parallel lists to rows of history_inflate. Every row also gets a PDF button
	 * that fetches and opens that order's document.
	 */
	class Order_history_adapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> or_ids = null;
		ArrayList<String> pa_lst = null;
		ArrayList<String> cn_lst = null;
		ArrayList<String> ord_lst = null;

		ArrayList<String> sta_lst = null;
		private LayoutInflater mInflater = null;

		public Order_history_adapter(Activity activity,
				ArrayList<String> or_ids, ArrayList<String> pa_lst,
				ArrayList<String> cn_lst, ArrayList<String> ord_lst,
				ArrayList<String> sta_lst) {
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			this.or_ids = or_ids;
			this.pa_lst = pa_lst;
			this.cn_lst = cn_lst;
			this.ord_lst = ord_lst;
			this.sta_lst = sta_lst;
		}

		@Override
		public int getCount() {
			// Uses the contact list's size as the row count; this matches the other lists because
			// the search loop adds to all five together.
			return cn_lst.size();
		}

		@Override
		public Object getItem(int position) {
			return cn_lst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and given a holder and a click listener; recycled rows reuse
			// both and only have their text rebound below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.history_inflate, null);
				holder.history_id = (TextView) convertView
						.findViewById(R.id.history_id);
				holder.patient_name = (TextView) convertView
						.findViewById(R.id.patient_name_history);
				holder.contact_na = (TextView) convertView
						.findViewById(R.id.contact_name_history);
				holder.ord_date = (TextView) convertView
						.findViewById(R.id.order_date);
				holder.ord_status = (TextView) convertView
						.findViewById(R.id.status_msg);
				holder.pdf_button = (ImageButton) convertView
						.findViewById(R.id.pdf_image);

				// The listener is created once per inflated view but reads the id text when
				// clicked. On a recycled view it therefore uses the order currently bound to that
				// row, not the one shown when the view was created.
				final ViewHolder holderRef = holder;
				holder.pdf_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The displayed order id is the key sent to the PDF service.
						history_id = holderRef.history_id.getText().toString();

						try {
							SoapObject request_his = new SoapObject(NAMESPACE,
									METHOD_NAME_HISTORY_SEARCH_PDF);

							PropertyInfo id = new PropertyInfo();
							id.setName("id");
							id.setValue(history_id);
							request_his.addProperty(id);

							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							DoctorID.setValue(Doctorid);
							request_his.addProperty(DoctorID);

							SoapSerializationEnvelope envelope_his = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope_his.setOutputSoapObject(request_his);
							System.out
									.println("passing request of order history $$$$$$$===="
											+ request_his);
							envelope_his.dotNet = true;

							HttpTransportSE androidHttpTransport_his = new HttpTransportSE(
									URL);
							androidHttpTransport_his.call(
									SOAP_ACTION_HISTORY_SEARCH_PDF,
									envelope_his);

							// The service's reply is expected to be a single value whose string
							// form is the PDF's address.
							Object response_p = (Object) envelope_his.getResponse();
							pdf_response = response_p.toString();
							System.out
									.println("The pdf response==%%%%%%%="
											+ pdf_response);

							// The response is the PDF's URL; open it in a viewer
							String ZoomUrl = pdf_response;
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(ZoomUrl));
							// Hands the address to any app that handles the URI. If none can
							// handle it, the exception falls into the catch below and the failure
							// toast is shown.
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();

						}

					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String or_id = or_ids.get(position);
			String pat_na = pa_lst.get(position);
			String cntct_na = cn_lst.get(position);
			String date_order = ord_lst.get(position);
			String status_check = sta_lst.get(position);

			holder.history_id.setText(or_id);
			holder.patient_name.setText(pat_na);
			holder.contact_na.setText(cntct_na);
			holder.ord_date.setText(date_order);
			holder.ord_status.setText(status_check);

			return convertView;
		}

	}

	/**
	 * Caches the row's views in the row's tag so getView avoids repeated findViewById lookups on
	 * recycled rows.
	 */
	private class ViewHolder {
		TextView history_id, patient_name, contact_na, ord_date, ord_status;
		ImageButton pdf_button;
	}
}
