/*
 * Lets a doctor build an order category. It loads the doctor's category titles from a SOAP service
 * into a spinner, collects sub-category lines typed into a text box into a list, and on save posts
 * the chosen title with those lines back to the service. The spinner request runs synchronously in
 * onCreate. The save request runs in the Async_Order background task, and its result together with
 * the shared create_response field decides which toast appears. The add and subtract buttons share
 * the position1 counter with the list, so subtract removes the most recently added entry.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Create_order_category extends Activity {
	Button add, but_save, subtract;
	EditText edit, edit_dynamic_text, edt_dynamic, edit_text, edit_sub;
	LinearLayout ll, ry;
	RelativeLayout re, lin, relative;
	TextView text_doc, get_doc_text, user_text_id, order_get_id, text_doc_d,
			h;
	String doc_id;
	int id;
	ArrayAdapter<String> adapter;
	ListView list_add;
	String Uid, Doctorid, value, response, category_id, dp;
	private ProgressDialog order_dialog;
	Spinner spin;
	String spinner_string;
	ArrayList<String> list_items;
	String itemValue;
	ArrayAdapter<String> listadapter;
	int itemPosition;
	String ins_item, del_item, list_pos, title_cat;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_SPINNER = "http://tempuri.org/Order_Category_create_dropdown";
	private final String METHOD_NAME_SPINNER = "Order_Category_create_dropdown";
	private final String SOAP_ACTION_ORDER_CATEGORY = "http://tempuri.org/Order_Category_create";
	private final String METHOD_NAME_ORDER_CATEGORY = "Order_Category_create";
	int index = 0;
	int pp[] = new int[1000];
	String insert_item = "";
	String delete_item = "";
	String arr_pos, remove_item, add_item;
	String pos_arr[] = {};
	/**
	 * Assigned only after a save call returns a reply; onPostExecute treats a non-null value as
	 * success.
	 */
	String create_response = null;
	/**
	 * Counts entries added with the add button; subtract uses it as the index of the last entry,
	 * so it has to move in step with list_items.
	 */
	public int position1;
	ArrayList<String> category_spin = new ArrayList<String>();
	ArrayList<String> spin_list = new ArrayList<String>();
	String spinner_response;
	String spin_arr[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.create_order_category);
		// The spinner request below runs on the main thread, and newer Android versions throw
		// NetworkOnMainThreadException for that unless the thread policy permits it.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		
		add = (Button) findViewById(R.id.button_add);
		spin = (Spinner) findViewById(R.id.spinner_edit_title);
		subtract = (Button) findViewById(R.id.button_subtract);
		list_add = (ListView) findViewById(R.id.edit_list);
		edit_text = (EditText) findViewById(R.id.sub_category_edit);
		get_doc_text = (TextView) findViewById(R.id.get_doc_text);
		user_text_id = (TextView) findViewById(R.id.get_user_t);
		order_get_id = (TextView) findViewById(R.id.get_category_id);
		text_doc_d = (TextView) findViewById(R.id.another_doc_id);
		h = (TextView) findViewById(R.id.image_header);
		but_save = (Button) findViewById(R.id.btn_save);
		list_items = new ArrayList<String>();
		text_doc = (TextView) findViewById(R.id.doctor_id_txt);

		for (int i = 0; i < pos_arr.length; i++) {
			spin_list.add(pos_arr[i]);
		}

		Intent order_cat = getIntent();
		Doctorid = order_cat.getStringExtra("Doctorid");
		text_doc.setText(Doctorid);
		System.out
				.println("The doctor id coming through intent is=========="
						+ Doctorid);

		Intent order_id = getIntent();
		Uid = order_id.getStringExtra("Uid");
		user_text_id.setText(Uid);
		System.out.println("The user id coming via intent is========" + Uid);

		Intent order_catego = getIntent();
		category_id = order_catego.getStringExtra("order_id_put");
		order_get_id.setText(category_id);
		System.out.println("The category id coming via intent is====="
				+ category_id);

		// This reads the same Doctorid extra again, so Doctorid keeps the value read above; this
		// copy is shown in text_doc_d.
		Intent doc_order = getIntent();
		Doctorid = doc_order.getStringExtra("Doctorid");
		text_doc_d.setText(Doctorid);
		System.out.println("The another doc id coming is====="
				+ Doctorid);


		adapter = new ArrayAdapter<String>(Create_order_category.this,
				android.R.layout.simple_list_item_1, list_items);
		list_add.setAdapter(adapter);

		// text_doc was set to Doctorid above and is overwritten here with the "d" extra, while
		// Doctorid itself is unchanged and is what the requests and the dashboard link use.
		Intent ie = getIntent();
		doc_id = ie.getStringExtra("d");
		text_doc.setText(doc_id);
		System.out.println("The doctor id of order category is===><<" + doc_id);

		h.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent crea_o = new Intent(Create_order_category.this,
						Dashboard.class);
				crea_o.putExtra("Doctorid", Doctorid);
				startActivity(crea_o);
			}
		});
	
		
		add.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				try {
					// length() counts characters, so an entry made only of spaces still passes
					// this check.
					if (edit_text.length() == 0) {
						Toast.makeText(getApplicationContext(),
								"Please enter description..", Toast.LENGTH_LONG)
								.show();
					} else {

						list_items.add(edit_text.getText().toString());
						edit_text.setText("");
						adapter.notifyDataSetChanged();
						// Example: after adding A and B, position1 is 2 and list_items holds two
						// entries at indexes 0 and 1.
						position1++;
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		subtract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Does nothing when no entries were added. Continuing the example, a click
					// drops position1 to 1 and removes index 1, which is B. The loop only confirms
					// that position1 is a valid index, so at most one entry is removed.
					if (!(position1 == 0)) {
						position1--;
						for (int k = 0; k < list_items.size(); k++) {
							if (k == position1) {
								list_items.remove(position1);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception ie) {
					ie.printStackTrace();
				}
			}
		});
		list_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long id) {
				// Recorded and logged; nothing else here reads itemPosition or itemValue.
				itemPosition = pos;
					itemValue = (String) list_add.getItemAtPosition(pos);
				System.out.println("The item value is====" + itemValue);
			}
		});
		// Runs during onCreate on the main thread, which the StrictMode setting above allows. A
		// failure only shows a toast and leaves the spinner with no adapter.
		try {
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_SPINNER);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(Doctorid);
			request.addProperty(DoctorID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			System.out.println("passing request or not=" + request);
			// Makes ksoap2 format the request the way a .NET SOAP service expects.
			envelope.dotNet = true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_SPINNER, envelope);
			SoapObject response1 = (SoapObject) envelope.getResponse();
			// One array slot per child element of the response, and each child's string form
			// becomes one title.
			spin_arr = new String[response1.getPropertyCount()];
			for (int i = 0; i < response1.getPropertyCount(); i++) {
				spin_arr[i] = response1.getProperty(i).toString();
				System.out.println("another response=" + spin_arr[i]);

			}
			// If the service returns no titles, the loop body never runs, so no adapter or
			// listener is attached and spinner_string stays null.
			for (int i = 0; i < spin_arr.length; i++) {
				category_spin.add(spin_arr[i]);
				category_spin = new ArrayList<String>(Arrays.asList(spin_arr));
				System.out.println("the valueee of spinner category="
						+ category_spin);
				ArrayAdapter<String> web_adapter = new ArrayAdapter<String>(
						this, android.R.layout.simple_spinner_item,
						category_spin);
				web_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(web_adapter);
				spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// The selected title is sent as TitleCat on save. Because the adapter is
						// backed by list_items, clear() also empties the entered sub-categories
						// whenever a title is selected.
						spinner_string = spin.getSelectedItem().toString();
						adapter.clear();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		}

		but_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new task, and the non-cancelable dialog blocks the screen
				// until onPostExecute dismisses it.
				new Async_Order().execute();
			}
		});
	}
	class Async_Order extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			order_dialog = new ProgressDialog(Create_order_category.this);
			order_dialog.setMessage("Please wait..");
			order_dialog.setCancelable(false);
			order_dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				// No request is sent when the list is empty or when text is still in the box. Both
				// cases return null and leave create_response unchanged, so onPostExecute falls
				// through to its validation messages.
				if (list_items.size() == 0) {
					
				} else if (edit_text.length() == 0) {
					SoapObject req = new SoapObject(
							NAMESPACE, METHOD_NAME_ORDER_CATEGORY);

					PropertyInfo TitleCat = new PropertyInfo();
					TitleCat.setName("TitleCat");
					TitleCat.setValue(spinner_string);
					System.out.println("the dp now is=" + spinner_string);
					req.addProperty(TitleCat);
					
					  // sub categories are sent as one comma-separated string
					  StringBuilder sbr = new StringBuilder();
					  // Example: entries "Tabs" and "Syrup" produce "Tabs,Syrup,", with a trailing
					  // comma after the last entry.
					  for (String d_item : list_items) {
					  sbr.append(d_item).append(",");
					  }
					  del_item = sbr.toString();
					  System.out.println("the delete item inside del_item ====" +del_item);
					  
					  String dele_item = del_item;
					  System.out.println("The dele_item is now===" +dele_item);
					 
					PropertyInfo Sub_Category = new PropertyInfo();
					Sub_Category.setName("Sub_Category");
					Sub_Category.setValue(del_item);
					System.out.println("the delete_item at first is==" + del_item);
					req.addProperty(Sub_Category);
					
					PropertyInfo DoctorID = new PropertyInfo();
					DoctorID.setName("DoctorID");
					// Doctorid comes from the Doctorid intent extra, not from the "d" extra shown
					// in text_doc.
					DoctorID.setValue(Doctorid);
					req.addProperty(DoctorID);
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(req);
					System.out.println("passing request or not of order category delete item===" + req);

					envelope.dotNet = true;
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION_ORDER_CATEGORY,
							envelope);

					// Any reply counts as success because its content is not checked. A null reply
					// makes toString throw, and the catch below then reports failure.
					Object response = envelope.getResponse();
					create_response = response.toString();
					System.out.println("The response ======" + response);
					ins_item = "";
					del_item = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A non-null result is the only failure signal that onPostExecute reads.
				return "failed";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if (order_dialog.isShowing()) {
					order_dialog.dismiss();
				}
				// The checks run in this order: an exception, then a received reply, then text
				// still in the box (an entry not yet added with +), and otherwise nothing was
				// entered.
				if (result != null) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				} else
				if (create_response != null) {
					Toast.makeText(getApplicationContext(),
							"Order category created..", Toast.LENGTH_LONG).show();


				} else if (edit_text.length() != 0) {
					Toast.makeText(getApplicationContext(),
							"Please click on + button and than click on save.",
							Toast.LENGTH_LONG).show();
				} else  {
					Toast.makeText(getApplicationContext(),
							"Description field is mandatory.", Toast.LENGTH_LONG)
							.show();
				}
			} catch (Exception e) {
			}
		}
	}
}
