/*
 * Shows one doctor's patients in a list, lets the user search, edit and delete them, and talks to
 * a SOAP web service for the data. At startup, on each search-button press and after each delete,
 * a background task sends the search-field text and the doctor id to the search operation. It
 * splits each returned string on '?' into an id list and a name list that the activity holds. It
 * then builds a new row adapter over those two lists. Row buttons open the create screen for
 * editing, or confirm and run a delete. The delete task reads the id stored in a shared field,
 * then repeats the search to refresh the list.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every task and the adapter read and replace this activity's fields, so the lists, the dialogs
 * and the chosen ids are shared state across threads and callbacks.
 */
public class Search_Patient extends Activity {
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint comes from the build configuration, so each build variant can point at its own
	 * server.
	 */
	private final String URL = BuildConfig.URL;
	// method for select patient
	private final String SOAP_ACTION_PATIENT_SEARCH = "http://tempuri.org/patient_search";
	private final String METHOD_NAME_PATIENT_SEARCH = "patient_search";
	// method for Patient Delete
	private final String SOAP_ACTION_PATIENT_DELETE = "http://tempuri.org/patient_delete";
	private final String METHOD_NAME_PATIENT_DELETE = "patient_delete";
	/**
	 * add_array and add_arra hold the current response item and its '?'-split parts while a task
	 * parses the response.
	 */
	String add_array, p_name, p_dob, p_address, s_id, array_add, txt_user;
	// get User id from Intent on Dashboard
	String Uid, Doctorid,delete_patient;	
	/**
	 * patient_s gets split part 1 (shown as the row id) and patient gets part 2 (shown as the row
	 * name). Each task replaces both lists, so they always grow together and stay the same length.
	 */
	ArrayList<String> search_p = new ArrayList<String>();	
	ArrayList<String>patient_s=new ArrayList<String>();
	ArrayList<String>patient=new ArrayList<String>();
	private ProgressDialog patient_dialog,starting_dialog,delete_dialog;	
	String search_pat,patient_id="";
    String sp_name;
    // Components
    TextView user_txt, doctor_txt, u_txt,image_h;
    EditText edit_patient;//edit for patient search
    Button btn_search, btn_logout,create;
    ListView list;  
    String[] break_s, brespo,array_ad,add_arra;
    /**
     * Raw string form of each property in the last search response, one per patient row.
     */
    private String[] search_patient=new String[0];
    private String[] search_s=new String[0];
    
    int position,posi_n;
    /**
     * Per-item scratch values copied from split parts 1 and 2 before they are added to the lists.
     */
    String mp_str="",pm_str="";
    //costume adapter for patient search response
    Patinet_SearchApdapter psadap;
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.patient_search);
		// On API levels above Gingerbread this relaxes the thread policy to permit all operations,
		// including network calls on the main thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			 }
		user_txt = (TextView) findViewById(R.id.user_txt);
		doctor_txt = (TextView) findViewById(R.id.doctor_text);
		edit_patient = (EditText) findViewById(R.id.edit_search);
		btn_search = (Button) findViewById(R.id.button_search_p);
		//list view for pateint search result
		list = (ListView) findViewById(R.id.patient_list);
		u_txt = (TextView) findViewById(R.id.text_user_id);
		btn_logout = (Button) findViewById(R.id.patient_logut_s);//logout button
		create = (Button) findViewById(R.id.button_create_patient);//create patient button
		image_h = (TextView) findViewById(R.id.image_header);//user image header
		// get User id from intent on dash board
		Uid = getIntent().getStringExtra("Uid");
		// Uid and Doctorid arrive as intent extras from the caller; if an extra is absent,
		// getStringExtra returns null and that null is sent on to the service.
		user_txt.setText(Uid);
		System.out.println("the loginnn id==>>>><<<<%%%%%%%%%%%%%%%%%%%==" + Uid);
		// get Doctor info from on Dashboard
		Doctorid = getIntent().getStringExtra("Doctorid");
		doctor_txt.setText(Doctorid);
		System.out.println("The doctor id=====>>>><<<<<====" + Doctorid);
		// calling method on activity
		try {
			// Initial load: searches with whatever text the search field holds when the screen
			// opens, so the list fills without a button press.
			new Async_P().execute();
		} catch (Exception ex) {

		}
		//logout from here..........................
		btn_logout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// finish() removes this screen, so Back from the login page does not return here.
				Intent intent_sp = new Intent(Search_Patient.this,Login_Page.class);
				startActivity(intent_sp);
				finish();
			}
		});
		image_h.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opens the dashboard with only Doctorid and leaves this screen on the back stack.
				Intent intent_p = new Intent(Search_Patient.this,Dashboard.class);				
				intent_p.putExtra("Doctorid", Doctorid);
				startActivity(intent_p);
			}
		});
		//button press on patient search->create patientpage
		create.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Without a patient_id extra the create screen gets no patient to edit; the
					// row edit button below adds one.
					Intent itn_t = new Intent(v.getContext(),Patient_create.class);
					itn_t.putExtra("Uid", Uid);
					itn_t.putExtra("Doctorid", Doctorid);
					startActivity(itn_t);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btn_search.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				try {
					new Patient_Async().execute();
				} catch (Exception e) {
				}
			}
		});
		}
//Async starting
	class Async_P extends AsyncTask<String, String, String> {
		/**
		 * Set only when the request or the parsing throws; onPostExecute reads it after
		 * doInBackground finishes.
		 */
		boolean failed;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			starting_dialog= new ProgressDialog(Search_Patient.this);
			starting_dialog.setMessage("Please wait..");
			starting_dialog.setCancelable(false);
			starting_dialog.show();
		}
		
		@Override
		protected String doInBackground(String... par) {
			try {
				// The field text is the search phrase; the doctor id limits the search on the
				// service side.
				String patient_name = edit_patient.getText().toString();
				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_SEARCH);
				PropertyInfo txtsearch = new PropertyInfo();
				txtsearch.setName("txtsearch");
				txtsearch.setValue(patient_name);
				request.addProperty(txtsearch);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				System.out.println("The doctor id for creating big layout===>>"+ DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request of phrase or  not=" + request);
				// Tells ksoap2 to encode the request the way .NET web services expect.
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_PATIENT_SEARCH, envelope);
				// The result must be a SoapObject; any other type throws ClassCastException, which
				// is caught and sets failed.
				SoapObject response = (SoapObject) envelope.getResponse();

				// response
				
				search_patient = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					search_patient[i] = response.getProperty(i).toString();
				}			
				// New list objects are created here, so if the call throws before this line, the
				// previous results stay in place.
				patient_s = new ArrayList<String>();
				patient = new ArrayList<String>();
				for (int i = 0; i < search_patient.length; i++) {
					add_array = search_patient[i];
					// Each item needs at least three '?'-separated parts. For example "x?12?Ann"
					// splits to ["x","12","Ann"], which adds "12" to patient_s and "Ann" to
					// patient. An item with fewer parts throws at the index read, leaving the rows
					// parsed so far and setting failed.
					add_arra = add_array.split("\\?");
					mp_str = add_arra[1];
					pm_str = add_arra[2];
					patient_s.add(mp_str);
					patient.add(pm_str);
					System.out.println("The array at pos 1 in string is=============="+ i);
					System.out.println("The array at pos 2 is================="+ i);								
				}
				for (int j = 0; j < patient_s.size(); j++) {
					System.out.println("The patient s size is $$$ $$$ ====="
									+ j);
				}
				for (int j = 0; j <patient.size(); j++) {
					System.out.println("The patient names areee $$$$$>>>>>>========="
									+ j);
				}
			} catch (Exception e) {
				failed = true;
			}
			// Callers use only the fields this method fills, so the return value is not used.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// Dismissing first ensures the blocking, non-cancelable dialog closes even if
				// building the adapter throws.
				if (starting_dialog.isShowing()) {
					starting_dialog.dismiss();
				}
				System.out.println("TA +++  "+patient.size());
				// Argument order matters: patient feeds the row names and patient_s feeds the row
				// ids.
				psadap = new Patinet_SearchApdapter(Search_Patient.this,patient,patient_s);
				System.out.println("TA +++ #####  "+patient.size());
				list.setAdapter(psadap);				
				// The list is rebuilt before the failure toast, so after a failure it shows the
				// old or partially parsed results.
				if (failed)
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			} catch (Exception ex) {

			}
		};
	}

//costum adapter for search listview..............	
	class Patinet_SearchApdapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;
		ArrayList<String> listarray_of_id = null;
		private LayoutInflater mInflater = null;	
		/**
		 * Keeps references to the two lists, not copies; the tasks replace the lists and then
		 * build a new adapter rather than changing these ones.
		 */
		public Patinet_SearchApdapter(Activity activity ,ArrayList<String>list,ArrayList<String>list_of_id) {
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			listarray=list;	
			listarray_of_id=list_of_id;
		}		
	@Override
		public int getCount() {
			// Row count comes from the name list; getView reads the id list at the same index, so
			// both must be the same length.
			return listarray.size();
		}
		@Override
		public String getItem(int position) {
			return listarray.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row position serves as the id, so ids are not stable across refreshes.
			return position;
		}
		/**
		 * Caches the row's views so that recycled rows skip findViewById lookups.
		 */
		private class ViewHolder {
			TextView titlename,title_id;
			ImageButton edit_image_b,delete_image_b;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			final ViewHolder holder;
			// Views are inflated and click listeners attached only once per recycled view; later
			// binds only change the text.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.items_inf, null);
				holder.titlename = (TextView) convertView.findViewById(R.id.patient_name);
				holder.title_id = (TextView) convertView.findViewById(R.id.patient_id);
				holder.edit_image_b=(ImageButton) convertView.findViewById(R.id.edit_button);
				holder.delete_image_b=(ImageButton) convertView.findViewById(R.id.delete_button);				
				convertView.setTag(holder);		
				//edit button on costum view of patient search listview
				holder.edit_image_b.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
				         Toast.makeText(getApplicationContext(),"Edit button clicked.", Toast.LENGTH_LONG).show();
				         // The id is read from the row's TextView at click time, so a recycled row
				         // reports the patient it currently shows, not the one it was built for.
				         patient_id=holder.title_id.getText().toString();
				         System.out.println("The patient id is======="+patient_id);
				        
				         Intent ie=new Intent(getApplicationContext(),Patient_create.class);
				         ie.putExtra("Doctorid", Doctorid);
				         ie.putExtra("patient_id", patient_id);
				         ie.putExtra("Uid", Uid);
				         startActivity(ie);		         
					}
				});
				//delete button on costum view of patient search listview
				holder.delete_image_b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored in an activity field because Async_Delete reads it from there; it
						// must be set before the confirm dialog can start the task.
						delete_patient=holder.title_id.getText().toString();
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Patient.this);
                      	alertDialog.setTitle("Confirm Delete...");
                      	alertDialog.setMessage("Are you sure you want delete this?");                      	
                      	alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			                  public void onClick(DialogInterface dialog,int which) {
			                	  try {
				                	  // Runs only when YES is chosen; NO just closes the dialog
				                	  // and leaves delete_patient holding the selected id.
				                	  new Async_Delete().execute();
									dialog.dismiss();
								} catch (Exception ex) {
                                     
								}
			                 }
                      	});
                  alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {                  
                       dialog.dismiss();
                   }
	              });
					alertDialog.show();
				}
			});
			} else {		
				// Recycled view: reuse the holder saved with setTag in the branch above.
				holder = (ViewHolder) convertView.getTag();
			}
			String datavalue = listarray.get(position);
			String id=listarray_of_id.get(position);
			holder.titlename.setText(datavalue);
			holder.title_id.setText(id);
			
		return convertView;
		}
	}//end of adapter class...................
	/**
	 * Deletes the selected patient, then repeats the current search so the list shows the
	 * post-delete state. Both calls run in one doInBackground.
	 */
	class Async_Delete extends AsyncTask<String,String,String>{
		boolean failed;
		@Override
				protected void onPreExecute() {
					super.onPreExecute();
					delete_dialog= new ProgressDialog(Search_Patient.this);
					delete_dialog.setMessage("Please wait..");
					delete_dialog.setCancelable(false);
					delete_dialog.show();
				}
		@Override
		protected String doInBackground(String... delete) {
			try {
				SoapObject request_so = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_DELETE);
			    PropertyInfo txtname = new PropertyInfo();
				txtname.setName("txtname");
				// The selected row's id is sent under the parameter name txtname.
				txtname.setValue(delete_patient);
				request_so.addProperty(txtname);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    envelope.setOutputSoapObject(request_so);
				System.out.println("passing request or not=" + request_so);
			    envelope.dotNet = true;
			    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_PATIENT_DELETE, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();	
				System.out.println("The response======="+response);
				
			} catch (Exception e) {
				// Only a failure of the delete call sets failed; the refresh below still runs
				// either way.
				failed = true;
			}	
			// Same search request and parsing as Async_P, using the current search-field text, so
			// the refreshed list matches the user's filter.
			try {
				String patient_name = edit_patient.getText().toString();
				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_SEARCH);
				PropertyInfo txtsearch = new PropertyInfo();
				txtsearch.setName("txtsearch");
				txtsearch.setValue(patient_name);
				request.addProperty(txtsearch);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				System.out.println("The doctor id for creating big layout===>>"+ DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request of phrase or  not=" + request);
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_PATIENT_SEARCH, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				// response
				
				search_patient = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					search_patient[i] = response.getProperty(i).toString();
				}			
				patient_s = new ArrayList<String>();
				patient = new ArrayList<String>();
				for (int i = 0; i < search_patient.length; i++) {
					add_array = search_patient[i];
					add_arra = add_array.split("\\?");
					mp_str = add_arra[1];
					pm_str = add_arra[2];
					patient_s.add(mp_str);
					patient.add(pm_str);
					System.out.println("The array at pos 1 in string is=============="+ i);
					System.out.println("The array at pos 2 is================="+ i);								
				}
				for (int j = 0; j < patient_s.size(); j++) {
					System.out.println("The patient s size is $$$ $$$ ====="
									+ j);
				}
				for (int j = 0; j <patient.size(); j++) {
					System.out.println("The patient names areee $$$$$>>>>>>========="
									+ j);
				}
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if(delete_dialog.isShowing()){
					delete_dialog.dismiss();
				}
				System.out.println("TA +++  "+patient.size());
				psadap = new Patinet_SearchApdapter(Search_Patient.this,patient,patient_s);
				System.out.println("TA +++ #####  "+patient.size());
				list.setAdapter(psadap);	
				// Returns before the success toast, so a failed delete shows only the failure
				// message.
				if (failed) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				Toast.makeText(getApplicationContext(), "Patient deleted..",Toast.LENGTH_LONG).show();
			} catch (Exception ex) {

			}
		};
		
	}
 // patient_search_by text entery	
	class Patient_Async extends AsyncTask<String[], String[], String[]> {
		boolean failed;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			patient_dialog = new ProgressDialog(Search_Patient.this);
			patient_dialog.setMessage("Please wait..");
			patient_dialog.setCancelable(false);
			patient_dialog.show();
		}
		@Override
		protected String[] doInBackground(String[]... par) {
			try {
				// Read when the task runs, so the search uses the field text as it stands after
				// the button press.
				String patient_name = edit_patient.getText().toString();
				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_SEARCH);
				PropertyInfo txtsearch = new PropertyInfo();
				txtsearch.setName("txtsearch");
				txtsearch.setValue(patient_name);
				request.addProperty(txtsearch);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				System.out.println("The doctor id for creating big layout===>>"+ DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request of phrase or  not=" + request);
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_PATIENT_SEARCH, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				// response
				
				search_patient = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					search_patient[i] = response.getProperty(i).toString();
				}			
				patient_s = new ArrayList<String>();
				patient = new ArrayList<String>();
				for (int i = 0; i < search_patient.length; i++) {
					add_array = search_patient[i];
					// Same format rule as the initial load: item "x?12?Ann" gives id "12" and name
					// "Ann"; fewer than three parts throws and sets failed.
					add_arra = add_array.split("\\?");
					mp_str = add_arra[1];
					pm_str = add_arra[2];
					patient_s.add(mp_str);
					patient.add(pm_str);
					System.out.println("The array at pos 1 in string is=============="+ i);
					System.out.println("The array at pos 2 is================="+ i);								
				}
				for (int j = 0; j < patient_s.size(); j++) {
					System.out.println("The patient s size is $$$ $$$ ====="
									+ j);
				}
				for (int j = 0; j <patient.size(); j++) {
					System.out.println("The patient names areee $$$$$>>>>>>========="
									+ j);
				}
			} catch (Exception e) {
				failed = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			try {
				// The dialog is created in onPreExecute, so it is non-null here whenever the task
				// was started normally.
				if (patient_dialog.isShowing()) {
					patient_dialog.dismiss();
				}
				psadap = new Patinet_SearchApdapter(Search_Patient.this,
						patient,patient_s);
				System.out.println("TA +++ #####  "+patient.size());
				// Setting a new adapter replaces the whole list, so scroll position and any row
				// state reset after each search.
				list.setAdapter(psadap);				
				if (failed)
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			} catch (Exception ex) {

			}
		};

	}	
}
