/*
 * Shows a doctor's encounters from a SOAP web service and lets the user search, create, edit and
 * delete them. onCreate reads Doctorid and Uid from the launching intent and starts Async_Enc.
 * Async_Enc and Encounter_Search send the search text and doctor id to SelectEncounter. Each
 * returned record is split into an id and a name, which go into two parallel lists that a newly
 * built Encounter_Adapter displays. A row's delete button stores the row id in encounter_delete,
 * and Async_Delete sends it to DeleteEncounter and then repeats the search. The background tasks
 * fill the shared fields, and onPostExecute reads them on the UI thread.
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

public class Search_Encounter extends Activity {
	
	EditText edit_encounter;
	TextView text_d;
	TextView text_u;
	Button create_enc;
	Button logout;
	ListView enc_list;
	String Doctorid;
	String Uid;
	String enc_s;
	String id_encounter;
	String edit_enc;
	Button search_b;
	String encounter_delete;
	String enc_name;
	private ProgressDialog delete_dialog;
	String enc_id;
	/**
	 * Holds the pieces of the record most recently split by one of the tasks, so it is overwritten
	 * on every loop pass.
	 */
	String[] enc_arr;
	Encounter_Adapter enc_adapter;
	String[] enc_array ;
	String enc_str;
	private ProgressDialog dialog_start;
	private ProgressDialog search_d;
	/**
	 * Parallel to encounters_list: index i here is the id of the name at index i there, and the
	 * adapter reads both lists by the same position.
	 */
	ArrayList<String> encounter_id = new ArrayList<String>();
	ArrayList<String> encounters_list = new ArrayList<String>();
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	/**
	 * Each SOAP action is the namespace followed by the method name, as the service expects in the
	 * SOAPAction header.
	 */
	private final String SOAP_ACTION_ENCOUNTER_SEARCH = "http://tempuri.org/SelectEncounter";
	private final String METHOD_NAME_ENCOUNTER_SEARCH = "SelectEncounter";
	
	private final String SOAP_ACTION_ENCOUNTER_DELETE = "http://tempuri.org/DeleteEncounter";
	private final String METHOD_NAME_ENCOUNTER_DELETE = "DeleteEncounter";


	 @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // requestWindowFeature must run before setContentView, otherwise Android throws an
	        // exception.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.search_encounter);
	        text_d = (TextView) findViewById(R.id.enc_doctorid);
	        text_u = (TextView) findViewById(R.id.enc_userid);
	        create_enc = (Button) findViewById(R.id.create_encounter);
	        logout =(Button) findViewById(R.id.search_enc_logout);
	        edit_encounter = (EditText) findViewById(R.id.edit_search_enc);
	        enc_list = (ListView) findViewById(R.id.encounter_list);
	        search_b = (Button) findViewById(R.id.button_search_enc);
	        // getStringExtra returns null for a missing extra, so the labels and later requests
	        // then carry null ids.
	        Intent i_s = getIntent();
			Doctorid = i_s.getStringExtra("Doctorid");
			text_d.setText(Doctorid);
			System.out.println("The doctor id $$$$$$$$ intent====="+Doctorid);
			Uid = i_s.getStringExtra("Uid");
			text_u.setText(Uid);
			System.out.println("The user id ##################3="+Uid);
            
			try
			{
				// First load, run while the search box is still as the layout created it, so it
				// lists whatever the service returns for that text and this doctor.
				new Async_Enc().execute();
			}
			catch(Exception e)
			{}
			
			create_enc.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Only the doctor and user ids are passed here; the edit button also passes
					// id_encounter, which is how Create_Encounter is given an existing encounter.
					Intent cr_i = new Intent(v.getContext(), Create_Encounter.class);
					cr_i.putExtra("Doctorid", Doctorid);
					cr_i.putExtra("Uid", Uid);
					startActivity(cr_i);
				}
			});
			
			search_b.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v) 
				{
					try
					{
						// A new task object is needed on every press because an AsyncTask instance
						// can be executed only once.
						new Encounter_Search().execute();
					}
					catch(Exception e)
					{}
				}
			});
			
			logout.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					Intent log_i = new Intent(v.getContext(), Login_Page.class);
					startActivity(log_i);
					// finish removes this screen, so Back from the login page does not return to
					// the encounter list.
					finish();
				}
			});
	 }
		 
		 class Async_Enc extends AsyncTask<String, String, String>
		 {
				protected void onPreExecute()
				{
					super.onPreExecute();
					dialog_start = new ProgressDialog(Search_Encounter.this);
					dialog_start.setMessage("Please wait..");
					// Not cancelable, so the user cannot touch the list until onPostExecute
					// dismisses the dialog.
					dialog_start.setCancelable(false);
					dialog_start.show();
				}
				
				@Override
				protected String doInBackground(String... params) 
				{
					try
					{
						edit_enc = edit_encounter.getText().toString();
						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME_ENCOUNTER_SEARCH);
						PropertyInfo txtSerch = new PropertyInfo();
						txtSerch.setName("txtSerch");
						txtSerch.setValue(edit_enc);
						request.addProperty(txtSerch);
						
						
						
						PropertyInfo DoctorID = new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
						request.addProperty(DoctorID);
						
						System.out.println("The doctor id for creating big layout===>>"+DoctorID);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						System.out.println("passing request of phrase or  not="+request);
						
						// dotNet makes ksoap2 encode parameters in the style an ASP.NET service
						// expects.
						envelope.dotNet = true;

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						// this is the actual part that will call the webservice
						androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_SEARCH, envelope);
						// Get the SOAP Response
						SoapObject response = (SoapObject) envelope.getResponse();
						// One slot per child property of the response; if the response is not a
						// SoapObject, the cast above throws and the task returns "failed".
						enc_array = new String[response.getPropertyCount()];
						
						for (int i = 0; i < response.getPropertyCount(); i++) 
						{
							enc_array[i]= response.getProperty(i).toString();
							System.out.println("another response="+enc_array[i]);
						}
						// Cleared before filling so a repeated load replaces rather than appends;
						// these are the same list objects a current adapter may already hold.
						encounter_id.clear();
						encounters_list.clear();
						for(int j=0;j<enc_array.length;j++)
						{	
							enc_str =enc_array[j];
							// The regex escape makes '?' a literal separator. For example,
							// "a?12?Checkup" splits to ["a","12","Checkup"], giving id "12" and
							// name "Checkup". A record with fewer than three pieces throws, and
							// the task fails with the earlier records already added.
							enc_arr = enc_str.split("\\?");
							enc_id = enc_arr[1];
							enc_name = enc_arr[2];
							encounter_id.add(enc_id);
							encounters_list.add(enc_name);
							
							System.out.println("The array at pos 1 in string is=============="+enc_id);
							System.out.println("The array at pos 2 is================="+enc_name);
						}
							
						
					}
					catch(Exception e)
					{return "failed";}

					// A null result means success; any exception above returns "failed" instead.
					return null;
				}
				
				protected void onPostExecute(String Success)
				{
					super.onPostExecute(Success);
					if (dialog_start.isShowing()) {
						dialog_start.dismiss();
						}
					// The adapter is rebuilt even on failure, so the list shows whatever the lists
					// held when the exception stopped the loop.
					enc_adapter = new Encounter_Adapter(Search_Encounter.this,encounters_list,encounter_id);
	        		enc_list.setAdapter(enc_adapter);
					if(Success != null)
					{
						Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					}
				}
		 }
		 class Encounter_Adapter extends BaseAdapter {
				
				Context ctx = null;
				ArrayList<String> listarray = null;
				ArrayList<String> listarray_of_id = null;
				private LayoutInflater mInflater = null;

				/**
				 * The adapter stores references to the caller's lists, so a later clear of those
				 * lists changes what it reports.
				 */
				public Encounter_Adapter(Activity activiytContext, ArrayList<String> arrayList
						, ArrayList<String> arrayList_of_id) 
				{
					ctx = activiytContext;
					mInflater = activiytContext.getLayoutInflater();
					listarray = arrayList;
					listarray_of_id = arrayList_of_id;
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
					// The row position doubles as the item id; the server id is shown in the row's
					// title_id view instead.
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					
					// Listeners are attached only when a row view is first inflated. Recycled
					// views keep them, and they read title_id at click time, so they act on
					// whichever encounter is currently bound to that view.
					if (convertView == null) 
					{
						holder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.encounter_inflate,
								null);
						holder.titlename = (TextView) convertView.findViewById(R.id.encounter_name); 
						holder.title_id = (TextView) convertView.findViewById(R.id.encounter_id); 
						holder.edit_image_b = (ImageButton) convertView.findViewById(R.id.edit_button_enc);
						holder.delete_image_b = (ImageButton) convertView.findViewById(R.id.delete_button_enc);
						convertView.setTag(holder);
					
					// A final copy is needed so the anonymous listeners can capture the holder.
					final ViewHolder holder1 = holder;
					holder.edit_image_b.setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							
							// The id is read from the row's text rather than from the list, so it
							// matches what the row displays.
							id_encounter = holder1.title_id.getText().toString();
							System.out.println("The patient id is======="+id_encounter);
							Intent ie = new Intent(getApplicationContext(), Create_Encounter.class);
							ie.putExtra("Doctorid", Doctorid);
							ie.putExtra("id_encounter", id_encounter);
							ie.putExtra("Uid", Uid);
							startActivity(ie);
						}
					}); 
					
					holder.delete_image_b.setOnClickListener(new OnClickListener() 
					{
						public void onClick(View v) 
						{
							
							// The id goes into a shared field because Async_Delete takes no
							// parameters and reads encounter_delete when it runs.
							encounter_delete = holder1.title_id.getText().toString();
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Encounter.this);
							
							// Setting Dialog Title
							alertDialog.setTitle("Confirm Delete...");

							// Setting Dialog Message
							alertDialog.setMessage("Are you sure you want delete this?");

							// Setting Positive "Yes" Button
							alertDialog.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int which) 
							{
								
								try
								{
									// The delete and refresh start only after YES is chosen; NO
									// just closes the dialog.
									new Async_Delete().execute();
									dialog.dismiss();
									
								}
								catch(Exception e)
								{}

							}
							
							});

							// Setting Negative "NO" Button
							alertDialog.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) 
							{
							dialog.dismiss();
							}
							});
							// Showing Alert Message
							alertDialog.show();
						}
					}); 
					
					} 	
					else 
					{
						holder = (ViewHolder) convertView.getTag();
					}

					// The same position indexes both lists, so they must have equal length or get
					// throws.
					String datavalue = listarray.get(position);
					String id = listarray_of_id.get(position);
					
					holder.titlename.setText(datavalue);
					holder.title_id.setText(id);

					return convertView;
				}

				private class ViewHolder {
					
					TextView titlename;
					TextView title_id;
					ImageButton edit_image_b;
					ImageButton delete_image_b;
				}

			}
		 
		 /**
		  * Makes two service calls in order, the delete and then a fresh search. If the delete
		  * fails, the search is skipped and the old lists stay in place.
		  */
		 class Async_Delete extends AsyncTask<String, String, String>
		 {
				protected void onPreExecute()
				{
					super.onPreExecute();
					delete_dialog = new ProgressDialog(Search_Encounter.this);
					delete_dialog.setMessage("Please wait..");
					delete_dialog.setCancelable(false);
					delete_dialog.show();
				}
				@Override
				protected String doInBackground(String... params) 
				{
					try 
					{
						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME_ENCOUNTER_DELETE);

						// Use this to add parameters

						PropertyInfo catid = new PropertyInfo();
						catid.setName("catid");
						catid.setValue(encounter_delete);
						request.addProperty(catid);
						

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						// add the request to the envelope
						envelope.setOutputSoapObject(request);
						System.out.println("passing request or not="+request);
						envelope.dotNet = true;

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						// this is the actual part that will call the webservice
						androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_DELETE, envelope);
						// Get the SOAP Response
						SoapObject response = (SoapObject) envelope.getResponse();
						// The response content is not inspected; any call that completes without
						// an exception counts as a successful delete.
						System.out.println("The response======="+response);
					} 
					catch (Exception e) 
					{return "failed";}
					try
					{
						
						// The search is repeated with the current search text so the displayed
						// list reflects the deletion under the same filter.
						edit_enc = edit_encounter.getText().toString();
						SoapObject request = new SoapObject(NAMESPACE,
								METHOD_NAME_ENCOUNTER_SEARCH);
						PropertyInfo txtSerch = new PropertyInfo();
						txtSerch.setName("txtSerch");
						txtSerch.setValue(edit_enc);
						request.addProperty(txtSerch);
						
						
						
						PropertyInfo DoctorID = new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
						request.addProperty(DoctorID);
						
						System.out.println("The doctor id for creating big layout===>>"+DoctorID);

						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						System.out.println("passing request of phrase or  not="+request);
						
						envelope.dotNet = true;

						HttpTransportSE androidHttpTransport = new HttpTransportSE(
								URL);
						// this is the actual part that will call the webservice
						androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_SEARCH, envelope);
						// Get the SOAP Response
						SoapObject response = (SoapObject) envelope.getResponse();
						enc_array = new String[response.getPropertyCount()];
						
						for (int i = 0; i < response.getPropertyCount(); i++) 
						{
							enc_array[i]= response.getProperty(i).toString();
							System.out.println("another response="+enc_array[i]);
						}
						// Fresh lists are built instead of clearing, so the adapter still on
						// screen keeps its old data until it is replaced in onPostExecute.
						encounter_id = new ArrayList<String>();
						encounters_list = new ArrayList<String>();
						for(int j=0;j<enc_array.length;j++)
						{	
							enc_str =enc_array[j];
							enc_arr = enc_str.split("\\?");
							enc_id = enc_arr[1];
							enc_name = enc_arr[2];
							encounter_id.add(enc_id);
							encounters_list.add(enc_name);
							
							System.out.println("The array at pos 1 in string is=============="+enc_id);
							System.out.println("The array at pos 2 is================="+enc_name);
						}
							
						
					}
					catch(Exception e)				
					{return "failed";}
					// Null only when both the delete and the refresh succeeded.
					return null;
				}
		 

					protected void onPostExecute(String Success)
					{
						
						if (delete_dialog.isShowing()) {
							delete_dialog.dismiss();
							}
						enc_adapter = new Encounter_Adapter(Search_Encounter.this,encounters_list,encounter_id);
		        		enc_list.setAdapter(enc_adapter);
						// A failure in either call produces the same message, so a delete that
						// succeeded followed by a failed refresh is also reported as failed.
						if(Success != null)
						{
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
						else
		        		Toast.makeText(getApplicationContext(), "Encounter deleted", Toast.LENGTH_SHORT).show();
					}
		 }
		 
			/**
			 * Runs the same SelectEncounter request as Async_Enc when the search button is
			 * pressed, but replaces the lists instead of clearing them.
			 */
			class Encounter_Search extends AsyncTask<String, String, String>
			 {
					protected void onPreExecute()
					{
						super.onPreExecute();
						search_d = new ProgressDialog(Search_Encounter.this);
						search_d.setMessage("Please wait..");
						search_d.setCancelable(false);
						search_d.show();
					}
					
					@Override
					protected String doInBackground(String... params) 
					{
						try
						{
							edit_enc = edit_encounter.getText().toString();
							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME_ENCOUNTER_SEARCH);
							PropertyInfo txtSerch = new PropertyInfo();
							txtSerch.setName("txtSerch");
							// The box text is sent as txtSerch together with the doctor id, so
							// results are limited to this doctor.
							txtSerch.setValue(edit_enc);
							request.addProperty(txtSerch);
							
							
							
							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							DoctorID.setValue(Doctorid);
							request.addProperty(DoctorID);
							
							System.out.println("The doctor id for creating big layout===>>"+DoctorID);

							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.setOutputSoapObject(request);
							System.out.println("passing request of phrase or  not="+request);
							
							envelope.dotNet = true;

							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							// this is the actual part that will call the webservice
							androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_SEARCH, envelope);
							// Get the SOAP Response
							SoapObject response = (SoapObject) envelope.getResponse();
							enc_array = new String[response.getPropertyCount()];
							
							for (int i = 0; i < response.getPropertyCount(); i++) 
							{
								enc_array[i]= response.getProperty(i).toString();
								System.out.println("another response="+enc_array[i]);
							}
							// New lists leave the displayed adapter's data untouched while the
							// background request is still parsing.
							encounter_id = new ArrayList<String>();
							encounters_list = new ArrayList<String>();
							for(int j=0;j<enc_array.length;j++)
							{	
								enc_str =enc_array[j];
								enc_arr = enc_str.split("\\?");
								enc_id = enc_arr[1];
								enc_name = enc_arr[2];
								encounter_id.add(enc_id);
								encounters_list.add(enc_name);
								
								System.out.println("The array at pos 1 in string is=============="+enc_id);
								System.out.println("The array at pos 2 is================="+enc_name);
							}
								
							
						}
						catch(Exception e)
						{return "failed";}

						return null;
					}
					
					protected void onPostExecute(String Success)
					{
						if (search_d.isShowing()) {
							search_d.dismiss();
							}
						// The adapter is rebuilt with whatever lists exist, which on a failure
						// midway through parsing may be partly filled.
						enc_adapter = new Encounter_Adapter(Search_Encounter.this,encounters_list,encounter_id);
		        		enc_list.setAdapter(enc_adapter);
						if(Success != null)
						{
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
					}
			 }
}
