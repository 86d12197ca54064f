/*
 * Shows a doctor's order categories for one category type picked from a fixed spinner, fetched
 * from a SOAP service, with per-row edit and delete. Three AsyncTask inner classes call the search
 * method with the spinner value and Doctorid, split each returned row on '?' and replace the
 * shared lists order_list_id, category_list_id and sub_category_list. Each onPostExecute then
 * builds a fresh Search_order_Adapter over those lists. A delete click stores the row id in
 * order_id_del before Del_Async runs, and that task then reloads the list with category_drop_down,
 * so both fields must be set first.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * State is kept in activity fields written by the background tasks and read by their
 * onPostExecute, so a task's lists and flags are only read after its doInBackground has returned.
 */
public class Search_Order_Category extends Activity {
	
	TextView order_text,or_header;
	ListView order_list;
	Search_order_Adapter s_order_adapter;
	/**
	 * order_cat_res holds the '?'-split pieces of the row being parsed; it is overwritten for
	 * every row.
	 */
	String[] category_order_response,order_cat_res;
	Spinner category_spinner;
	ArrayAdapter<String> order_cat;
	/**
	 * Same spinner text as category_drop_down; Async_O sends this copy while the search button and
	 * the post-delete reload send category_drop_down.
	 */
	String drop_down;
	/**
	 * Raw rows from the last search response, one string per SOAP property, in server order.
	 */
	String[] order_category_response;
	String Doctorid;
	String or_name_id;
	String[] or_na_o,or_name_n,edit_arr;
	Button create_b,search_button,order_logout;
	/**
	 * These three lists are parallel: index i of each describes the same row, and every parse
	 * appends to all three together so their sizes stay equal.
	 */
	ArrayList<String> order_list_id = new ArrayList<String>();
	ArrayList<String> category_list_id = new ArrayList<String>();
	ArrayList<String> sub_category_list = new ArrayList<String>();
	ArrayList<String> spinner_li = new ArrayList<String>();
	ArrayList<String> or_ls_id = new ArrayList<String>();
	ArrayList<String> ca_ls_id = new ArrayList<String>();
	ArrayList<String> sub_ca_ls = new ArrayList<String>();
	/**
	 * Mostly per-row scratch values reused by the parsing loops; order_id_del and order_id_put
	 * carry a row id from a click into the delete task or the update screen.
	 */
	String or_n_cat,category_drop_down,ca_spinner_d,sub_category_name,or_name_sub_cat,get_order_respo,msg_o,or_nm,
	order_id_del,order_id_put,Uid,user_id_or,add_b,o_id,category_name,doc_id_or,cate_spin;
	TextView user_text_id;
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The SOAP endpoint comes from the build configuration, so every request in this class goes to
	 * the same per-build host.
	 */
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_ORDER_CAT_SEARCH = "http://tempuri.org/Order_Category_search";
	private final String METHOD_NAME_ORDER_CAT = "Order_Category_search";
	/**
	 * One dialog per task type; each task's onPostExecute dismisses only its own dialog.
	 */
	private ProgressDialog start_dialog,del_dialog,order_cat_dialog;
	private final String SOAP_ACTION_ORDER_CAT_DELETE = "http://tempuri.org/Order_Category_delete";
	private final String METHOD_NAME_ORDER_CAT_DELETE = "Order_Category_delete";
	private final String METHOD_NAME_ORDER_CAT_EDIT_SELECT = "Order_Category_edit_select";
	private final String SOAP_ACTION_ORDER_CAT_EDIT_SELECT = "http://tempuri.org/Order_Category_edit_select";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView (R.layout.search_order_category);
		// The permit-all policy lets network calls run on the UI thread without StrictMode
		// stopping them, which the row edit handler below relies on, since it calls the service
		// synchronously inside onClick.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		category_spinner  = (Spinner)findViewById(R.id.spinner_category_search);
		create_b = (Button)findViewById(R.id.create_order_cat);
		order_list = (ListView)findViewById(R.id.order_list);
		order_text = (TextView)findViewById(R.id.doctor_text);
		search_button = (Button)findViewById(R.id.button_search_category);
		user_text_id = (TextView)findViewById(R.id.user_id_get);
		order_logout = (Button)findViewById(R.id.ordercat_logout);
		or_header = (TextView)findViewById(R.id.image_header);
		
		
		// Doctorid is sent as DoctorID with every SOAP request here and passed on to the
		// dashboard, create and update screens; if the launching intent lacks it, null is sent.
		Intent order = getIntent();
		Doctorid = order.getStringExtra("Doctorid");
		order_text.setText(Doctorid);
		System.out.println("The doctor id coming via intent===="+Doctorid);
		
		Intent get_order = getIntent();
		Uid = get_order.getStringExtra("Uid");
		user_text_id.setText(Uid);
		System.out.println("The user id coming via intent is========"+Uid);
		
		// These labels are sent verbatim as the SelectedItem search parameter, so the text must
		// match what the service expects.
		spinner_li.add("Imaging");
		spinner_li.add("Labs");
		spinner_li.add("Home health");
		spinner_li.add("DME");
		spinner_li.add("Supplies");
		spinner_li.add("Medication");
		spinner_li.add("Other");
		order_cat = new ArrayAdapter<String>(Search_Order_Category.this, android.R.layout.simple_spinner_item,spinner_li);
		order_cat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		category_spinner.setAdapter(order_cat);
		
		// go to dashboard
		or_header.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent so_in = new Intent(Search_Order_Category.this,Dashboard.class);
				so_in.putExtra("Doctorid",Doctorid);
				startActivity(so_in);
			}
		});
		
		// Android calls onItemSelected once when the spinner is first laid out, so the list for
		// the first entry, Imaging, loads when the screen opens, and again on each new choice.
		category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				category_drop_down = category_spinner.getSelectedItem().toString();
				ca_spinner_d =category_spinner.getSelectedItem().toString();
				drop_down = category_spinner.getSelectedItem().toString();
				System.out.println("The category drop down ===="+category_drop_down);
				try {
					// A new task instance is needed each time because an AsyncTask can only be
					// executed once.
					new Async_O().execute();
				} catch (Exception e) {
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		 
		 order_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout opens the login screen and finishes this activity so Back does not return
				// here; no session data is cleared in this class.
				Intent intent_so = new Intent(Search_Order_Category.this,Login_Page.class);
				
	
				startActivity(intent_so);
				finish();
					

			}
		});
		 
		 create_b.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent order_itn = new Intent(v.getContext(), Create_order_category.class);
					
					order_itn.putExtra("Doctorid", Doctorid);
					
					startActivity(order_itn);
					
				}
			});
		 
		 search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					  // Reruns the search for the spinner's current value, which acts as a manual
					  // refresh, for example after returning from the create screen.
					  new Order_cat_Async().execute();
				} catch (Exception e) {
				}
			}
		});
		 
		 
	}

	/**
	 * Search task used by the search button; failures are recorded in the failed flag rather than
	 * in the return value.
	 */
	class Order_cat_Async extends AsyncTask<String[], String[], String[]>{
		/**
		 * Set only in doInBackground's catch and read in onPostExecute on the UI thread after the
		 * background work ends.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			order_cat_dialog = new ProgressDialog(Search_Order_Category.this);
			order_cat_dialog.setMessage("Please wait..");
			order_cat_dialog.setCancelable(false);
			order_cat_dialog.show();
		}

		@Override
		protected String[] doInBackground(String[]... params) {
			try {
				
				SoapObject request_order = new SoapObject(NAMESPACE, METHOD_NAME_ORDER_CAT);
				
				PropertyInfo SelectedItem = new PropertyInfo();
				SelectedItem.setName("SelectedItem");
				SelectedItem.setValue(category_drop_down);
				request_order.addProperty(SelectedItem);
				
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_order.addProperty(DoctorID);
				
				SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            envelope_ord.setOutputSoapObject(request_order);
	            System.out.println("passing request of phrase or  not="+request_order);
	            // dotNet switches ksoap2 to the encoding style a .NET web service expects for the
	            // named parameters.
	            envelope_ord.dotNet = true;
	            HttpTransportSE Http_order = new HttpTransportSE(URL);
	            Http_order.call(SOAP_ACTION_ORDER_CAT_SEARCH, envelope_ord);
	            // The response is cast to SoapObject, so a primitive or fault response throws here
	            // and the task reports failure.
	            SoapObject response_ord = (SoapObject) envelope_ord.getResponse();
	            order_category_response = new String[response_ord.getPropertyCount()];
				
				for(int i=0 ; i<response_ord.getPropertyCount(); i++) {
					order_category_response[i] = response_ord.getProperty(i).toString();
					System.out.println("The contact response coming in array is======="+order_category_response [i] );
				}
				// Fresh lists are assigned rather than cleared, so an adapter already showing the
				// previous results keeps its own lists untouched while this thread fills the new
				// ones.
				order_list_id = new ArrayList<String>();
				category_list_id = new ArrayList<String>();
				sub_category_list = new ArrayList<String>();
				
				// each row is '?'-separated: [1] id, [2] category, [3] sub category if present
				for(int j=0 ; j<order_category_response.length; j++) {
					o_id="";
					category_name = "";
					get_order_respo = order_category_response[j];
					order_cat_res = get_order_respo.split("\\?");
					System.out.println("order_cat_res="+order_cat_res.length);
					// split drops trailing empty pieces, so "a?12?Labs?" gives 3 parts and the sub
					// category becomes " ", while "a?12?Labs?CBC" gives 4 parts with sub category
					// CBC. A row with fewer than 3 parts throws on index 2 and stops the loop,
					// leaving the rows parsed before it in the lists.
					if(order_cat_res.length<=3) {
						System.out.println("The if condition");
						o_id = order_cat_res[1];
						category_name = order_cat_res[2];
						sub_category_name = " ";
						order_list_id.add(o_id);
						category_list_id.add(category_name);
						sub_category_list.add(sub_category_name);
					} else {
						o_id = order_cat_res[1];
						category_name = order_cat_res[2];
						sub_category_name = order_cat_res[3];
						order_list_id.add(o_id);
						category_list_id.add(category_name);
						sub_category_list.add(sub_category_name);
					}
					
					
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				// The lists may hold a partial result here, and onPostExecute still shows them
				// before the failure toast.
				failed = true;
			}
			// The return value is unused; results travel through the activity fields.
			return null;

		}

		@Override
		protected void onPostExecute(String[] result) {
			
			try {
				
				if(order_cat_dialog.isShowing()) {
					order_cat_dialog.dismiss();	
				}
				
				// The adapter is rebuilt even on failure, so the list shows whatever was parsed,
				// possibly nothing.
				s_order_adapter = new Search_order_Adapter(Search_Order_Category.this,order_list_id,category_list_id,sub_category_list);
				order_list.setAdapter(s_order_adapter);
				if(failed){
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				
				
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Same search as Order_cat_Async, started by spinner selection; it signals failure through its
	 * result string instead of a field.
	 */
	class Async_O extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			start_dialog = new ProgressDialog(Search_Order_Category.this);
			start_dialog.setMessage("Please wait..");
			start_dialog.setCancelable(false);
			start_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				
				SoapObject request_order = new SoapObject(NAMESPACE, METHOD_NAME_ORDER_CAT);
				
				PropertyInfo SelectedItem = new PropertyInfo();
				SelectedItem.setName("SelectedItem");
				SelectedItem.setValue(drop_down);
				request_order.addProperty(SelectedItem);
				
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_order.addProperty(DoctorID);
				
				SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	            envelope_ord.setOutputSoapObject(request_order);
	            System.out.println("passing request of phrase or  not="+request_order);
	            envelope_ord.dotNet = true;
	            HttpTransportSE Http_order = new HttpTransportSE(URL);
	            Http_order.call(SOAP_ACTION_ORDER_CAT_SEARCH, envelope_ord);
	            SoapObject response_ord = (SoapObject) envelope_ord.getResponse();
	            order_category_response = new String[response_ord.getPropertyCount()];
				
				for(int i=0 ; i<response_ord.getPropertyCount(); i++) {
					order_category_response[i] = response_ord.getProperty(i).toString();
					System.out.println("The contact response coming in array is======="+order_category_response [i] );
				}
				order_list_id = new ArrayList<String>();
				category_list_id = new ArrayList<String>();
				sub_category_list = new ArrayList<String>();
				
				// each row is '?'-separated: [1] id, [2] category, [3] sub category if present
				for(int j=0 ; j<order_category_response.length; j++) {
					o_id="";
					category_name = "";
					get_order_respo = order_category_response[j];
					order_cat_res = get_order_respo.split("\\?");
					System.out.println("order_cat_res="+order_cat_res.length);
					if(order_cat_res.length<=3) {
						System.out.println("The if condition");
						o_id = order_cat_res[1];
						category_name = order_cat_res[2];
						sub_category_name = " ";
						order_list_id.add(o_id);
						category_list_id.add(category_name);
						sub_category_list.add(sub_category_name);
					} else {
						o_id = order_cat_res[1];
						category_name = order_cat_res[2];
						sub_category_name = order_cat_res[3];
						order_list_id.add(o_id);
						category_list_id.add(category_name);
						sub_category_list.add(sub_category_name);
					}
					
					
					
				}
				
			} catch (Exception e) {
				// Any non-null result means failure to onPostExecute; the string's content is
				// never read.
				return "failed";
			} 
				return null;

		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				
				if(start_dialog.isShowing()) {
					start_dialog.dismiss();	
				}
				
				s_order_adapter = new Search_order_Adapter(Search_Order_Category.this,order_list_id,category_list_id,sub_category_list);
				order_list.setAdapter(s_order_adapter);
				// Non-null only when doInBackground caught an exception.
				if(result!=null){
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				
				
				
			} catch (Exception e) {
			e.printStackTrace();
			}
		}

	}
	/**
	 * Binds the three parallel lists to row views; the edit and delete buttons read the id from
	 * the row's text view, not from the position.
	 */
	class Search_order_Adapter extends BaseAdapter {
		
		Context ctx = null;
		ArrayList<String> order_ids = null;
		ArrayList<String> category_name_n = null;
		ArrayList<String> sub_category_list = null;
		private LayoutInflater mInflater = null;
		
		public Search_order_Adapter(Activity activity, ArrayList<String> order_ids, ArrayList<String> category_name_n,ArrayList<String> sub_category_list) {
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			this.order_ids = order_ids;
			this.category_name_n = category_name_n;
			this.sub_category_list = sub_category_list;
		}

		@Override
		public int getCount() {
			// Row count comes from the category list alone, which relies on the three lists having
			// equal length.
			return category_name_n.size();
		}

		@Override
		public Object getItem(int position) {
			return category_name_n.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since rows have no numeric key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			final ViewHolder holder;
			// Listeners are attached only when a row view is first inflated; recycled views reuse
			// them, and because they read holder.order_id at click time, they act on the id bound
			// most recently.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.order_items_inflate, null);
				holder.order_id = (TextView)convertView.findViewById(R.id.order_id);
				holder.category_n = (TextView)convertView.findViewById(R.id.category_name_order);
				holder.sub_category_n = (TextView)convertView.findViewById(R.id.sub_category_id);
				holder.edit_ord_b = (ImageButton)convertView.findViewById(R.id.edit_button_order);
				holder.delete_ord_b = (ImageButton)convertView.findViewById(R.id.delete_button_order);
				convertView.setTag(holder);
				holder.edit_ord_b.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					try {
						
						// For example, a row showing id 12 sends id=12 with the doctor id to the
						// edit-select method.
						String id_m = holder.order_id.getText().toString();
						
						// for checking that the category is common or doctor
						
						SoapObject request_upd = new SoapObject(NAMESPACE,METHOD_NAME_ORDER_CAT_EDIT_SELECT );
						PropertyInfo id = new PropertyInfo();
						id.setName("id");
						id.setValue(id_m);
						request_upd.addProperty(id);
						
						PropertyInfo DoctorID = new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
						request_upd.addProperty(DoctorID);
						
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request_upd);
						System.out.println("passing request or not of edit_buttonnnnnnn====="+request_upd);
						envelope.dotNet = true;
						HttpTransportSE Http_upd = new HttpTransportSE(URL);
						Http_upd.call(SOAP_ACTION_ORDER_CAT_EDIT_SELECT, envelope);
						SoapObject response_res = (SoapObject) envelope.getResponse();
						// Each property of the edit-select response becomes one string.
						edit_arr = new String[response_res.getPropertyCount()];
						
						for(int i=0 ; i<response_res.getPropertyCount(); i++) {
							edit_arr[i] = response_res.getProperty(i).toString();
							System.out.println("The contact response coming in array is======="+edit_arr[i] );
						}
			  // A response of zero or one property is taken to mean a shared category, so no
			  // update screen opens; two or more properties open the editor.
			  if(edit_arr.length<=1){
			   	  System.out.println("The if.");
			   	  Toast.makeText(getApplicationContext(), "Common Category can't be edited", Toast.LENGTH_LONG).show();
				} else {
						// Reads the same text view as id_m, so the id sent to the update screen
						// matches the one just checked.
						order_id_put = holder.order_id.getText().toString();

						Intent order_i = new Intent(v.getContext(), Update_Order_category.class);
	
						order_i.putExtra("Uid", Uid);
						order_i.putExtra("order_id_put", order_id_put);
						order_i .putExtra("Doctorid", Doctorid);
	
						startActivity(order_i);
				}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					} 
					
				}
			});
					
				holder.delete_ord_b.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Stored in a field because Del_Async reads the id from the activity
						// rather than taking a parameter; it is captured before the dialog so the
						// confirmed id is the clicked row's.
						order_id_del = holder.order_id.getText().toString();
						
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Order_Category.this);
						// Setting Dialog Title
						alertDialog.setTitle("Confirm Delete...");

						// Setting Dialog Message
						alertDialog.setMessage("Are you sure you want delete this?");
					
						// On pressing yes button
						alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							try {
								// The dialog is dismissed after the task starts; the task shows
								// its own progress dialog.
								new Del_Async().execute();
								dialog.dismiss();	
							} catch (Exception e) {
							}
					 				
							}
						});
						// on pressing cancel button
						alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						}
						});
						// Showing Alert Message
						alertDialog.show();
				
					
					}
				});
				
			} else {
				// Recycled view: its tag holds the holder created when it was first inflated.
				holder = (ViewHolder)convertView.getTag();
			}

			// Binding runs for new and recycled views alike, overwriting the previous row's texts;
			// an index beyond a list's size is caught and the view keeps its old texts.
			try {
				
				String order_id = order_ids.get(position);
				String category_id_or = category_name_n.get(position);
				String sub_category_or = sub_category_list.get(position);
				
				holder.order_id.setText(order_id);
				holder.category_n.setText(category_id_or);
				holder.sub_category_n.setText(sub_category_or);
	
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
			return convertView;
			
		}
		
		private class ViewHolder {

			TextView order_id;
			TextView category_n;
			TextView sub_category_n;
			ImageButton edit_ord_b;
			ImageButton delete_ord_b;
			
		}

	}
	/**
	 * Deletes the row in order_id_del, then searches again with category_drop_down so the list
	 * reflects the deletion, all in one background call.
	 */
	class Del_Async extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			del_dialog = new ProgressDialog(Search_Order_Category.this);
			del_dialog.setMessage("Please wait..");
			del_dialog.setCancelable(false);
			del_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Reset so that a failed delete call leaves it null and onPostExecute reports failure
			// instead of a previous message.
			msg_o = null;
			try {
				SoapObject request_order = new SoapObject(NAMESPACE,METHOD_NAME_ORDER_CAT_DELETE );
				PropertyInfo cid = new PropertyInfo();
				cid.setName("cid");
				cid.setValue(order_id_del);
				request_order.addProperty(cid);
				
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_order.addProperty(DoctorID);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request_order);
				System.out.println("passing request or not="+request_order);
				envelope.dotNet = true;
				HttpTransportSE Http_order = new HttpTransportSE(URL);
				Http_order.call(SOAP_ACTION_ORDER_CAT_DELETE, envelope);
				Object response = (Object) envelope.getResponse();
				System.out.println("will we get response????===="+response);
				// The server's response text becomes the toast shown after the reload.
				msg_o = response.toString(); 
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// reload the list after deleting
			  try {
					// The reload runs whether or not the delete succeeded, so the list is
					// refreshed in both cases.
					SoapObject request_order = new SoapObject(NAMESPACE, METHOD_NAME_ORDER_CAT);
					
					PropertyInfo SelectedItem = new PropertyInfo();
					SelectedItem.setName("SelectedItem");
					// Uses category_drop_down, which the spinner listener sets, so the reload
					// matches the current spinner choice.
					SelectedItem.setValue(category_drop_down);
					request_order.addProperty(SelectedItem);
					
					PropertyInfo DoctorID = new PropertyInfo();
					DoctorID.setName("DoctorID");
					DoctorID.setValue(Doctorid);
					request_order.addProperty(DoctorID);
					
					SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		            envelope_ord.setOutputSoapObject(request_order);
		            System.out.println("passing request of phrase or  not="+request_order);
		            envelope_ord.dotNet = true;
		            HttpTransportSE Http_order = new HttpTransportSE(URL);
		            Http_order.call(SOAP_ACTION_ORDER_CAT_SEARCH, envelope_ord);
		            SoapObject response_ord = (SoapObject) envelope_ord.getResponse();
		            order_category_response = new String[response_ord.getPropertyCount()];
					
					for(int i=0 ; i<response_ord.getPropertyCount(); i++) {
						order_category_response[i] = response_ord.getProperty(i).toString();
						System.out.println("The contact response coming in array is======="+order_category_response [i] );
					}
					order_list_id = new ArrayList<String>();
					category_list_id = new ArrayList<String>();
					sub_category_list = new ArrayList<String>();
					
					// each row is '?'-separated: [1] id, [2] category, [3] sub category if present
					for(int j=0 ; j<order_category_response.length; j++) {
						o_id="";
						category_name = "";
						get_order_respo = order_category_response[j];
						order_cat_res = get_order_respo.split("\\?");
						System.out.println("order_cat_res="+order_cat_res.length);
						if(order_cat_res.length<=3) {
							System.out.println("The if condition");
							o_id = order_cat_res[1];
							category_name = order_cat_res[2];
							sub_category_name = " ";
							order_list_id.add(o_id);
							category_list_id.add(category_name);
							sub_category_list.add(sub_category_name);
						} else {
							o_id = order_cat_res[1];
							category_name = order_cat_res[2];
							sub_category_name = order_cat_res[3];
							order_list_id.add(o_id);
							category_list_id.add(category_name);
							sub_category_list.add(sub_category_name);
						}
						
						
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			
				// Nothing is returned; the delete outcome is carried in msg_o and the reloaded
				// rows in the list fields.
				return null;
			

		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				
				if(del_dialog.isShowing()) {
					del_dialog.dismiss();	
				}
				s_order_adapter = new Search_order_Adapter(Search_Order_Category.this,order_list_id,category_list_id,sub_category_list);
				order_list.setAdapter(s_order_adapter);
				// A null message covers both an exception in the delete call and a missing
				// response; otherwise the server's own text is shown, for a success or an error
				// alike.
				if (msg_o == null)
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				else
				Toast.makeText(getApplicationContext(),msg_o, Toast.LENGTH_LONG).show();
										
				
			} catch (Exception e) {
			}
		}

	}

}
