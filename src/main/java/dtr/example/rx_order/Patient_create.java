/*
 * Shows a form for creating a new patient or editing an existing one, and exchanges the form's
 * data with a SOAP web service through ksoap2. onCreate reads the login, doctor and patient ids
 * from the launching Intent. It then shows either the save or the update button, depending on
 * whether a patient id was passed, and always starts Async_edit. Async_edit asks the service for
 * the stored patient record, fills the fields, and only then sets up the medicare and gender
 * spinners whose listeners set the fields that the save and update tasks send. Save_Async then
 * calls patient_create, and Update_Async calls patient_edit with the patient id. The shared
 * activity fields carry values between these tasks.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Patient_create  extends Activity{

	/**
	 * Each SOAP action below is this namespace followed by the method name, for example the
	 * namespace plus "patient_create".
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint address comes from the build configuration, so it can differ per build without
	 * changing this class.
	 */
	private final String URL = BuildConfig.URL;
	
	private final String SOAP_ACTION = "http://tempuri.org/patient_create";
	private final String METHOD_NAME_PATIENT = "patient_create";
	
	private final String SOAP_ACTION_PATIENT_EDIT = "http://tempuri.org/patient_edit_select";
	private final String METHOD_NAME_PATIENT_EDIT = "patient_edit_select";	
	
	private final String SOAP_ACTION_PATIENT_UPDATE = "http://tempuri.org/patient_edit";
	private final String METHOD_NAME_PATIENT_UPDATE = "patient_edit";
    
	/**
	 * Written by Save_Async on its background thread and read again in its onPostExecute; null
	 * there means no response was received.
	 */
	String date_response = null;
    String name;
	TextView  txtname,dob,txt_height,txt_phone,txt_secondary,txt_weight;
	EditText  edit_name,edit_date,edit_height,edit_weight,edit_phone,edit_insurance,edit_address,edit_medicare,edit_lastname;
	Button save;
	Spinner medicare,gender;
	Context cntx;
	ArrayList<String> medkit = new ArrayList<String>();
	ArrayList<String> gender_list = new ArrayList<String>();
	ArrayList<String> gender_lst = new ArrayList<String>();
	/**
	 * sp_l and sp are not read or written anywhere in this class.
	 */
	String sp_l,sp;
	String last_name;
	String Uid;
	String Doctorid;
	TextView patient_login,patient_id;
	Button logout_p;
	TextView txt_address;
	TextView image_l;
	TextView text_doctor;
	String p_id;
	TextView u_id;
	TextView text_patient_id;
	String date;
	/**
	 * Set by the gender spinner listener; Save_Async sends this value, while Update_Async sends
	 * gender_s, which that same listener sets to the identical text.
	 */
	String gender_spin;
	/**
	 * Separator for splitting the stored full name; the split is limited to two parts so
	 * everything after the first space becomes the last name.
	 */
	String split_ar = " ";
	/**
	 * Separator for the stored birth date; only the part before the first space is put into the
	 * date field.
	 */
	String split_arr = " ";
	String split_fname;
	String splitt_lname;
	String split_dob;
	String name_n;  
	String[] break_array_a,brk_arr;
	/**
	 * Filled by Async_edit.doInBackground from the service reply and copied into the EditTexts by
	 * its onPostExecute; medicare_spin and medicare_s are instead set by the medicare spinner
	 * listener.
	 */
	String dob_d,height_ht,weight_wt,phone_p,medicare_m,medicare_spin, medicare_s,insurance_ins;
	String gender_g,gender_s;
	String address_ad;
	String doc;
	Button update,close;
	/**
	 * Written by Update_Async in the background and read in its onPostExecute; null means the call
	 * did not return a response.
	 */
	String update_response = null;
	private ProgressDialog edit_dialog;
	private ProgressDialog save_dialog;
	private ProgressDialog update_dialog;
	/**
	 * Holds the text of every property of the last patient_edit_select reply; it is only filled
	 * and logged in this class.
	 */
	private String[] get_respo;
	
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Portrait is forced, so orientation changes do not recreate the activity while one of
			// the tasks below holds a dialog and view references.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
	        setContentView(R.layout.create_patient);
	        // Above Gingerbread the thread policy is set to permitAll, so StrictMode does not flag
	        // disk or network access made on the main thread.
	        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy); 
			}
	       
	        /* TextViews */
	        
	        
	        txtname =(TextView)findViewById(R.id.text_patient);
	        dob = (TextView)findViewById(R.id.text_date);
	        txt_height = (TextView)findViewById(R.id.text_height);
	        txt_phone = (TextView)findViewById(R.id.text_phone);
	        txt_secondary = (TextView)findViewById(R.id.text_secondary);
	        patient_login = (TextView)findViewById(R.id.patient_login);
	        patient_id = (TextView)findViewById(R.id.patient_id);
	        txt_address = (TextView)findViewById(R.id.text_address);
	        text_doctor = (TextView)findViewById(R.id.another_doc);
	        text_patient_id= (TextView)findViewById(R.id.patient_id_in);
	        u_id = (TextView)findViewById(R.id.patient_u_id);
	        logout_p = (Button)findViewById(R.id.patient_logout);
	        cntx = this;
	        
	       /* EditTexts */
	        
	        edit_name = (EditText)findViewById(R.id.edit_patient);
	        edit_date = (EditText)findViewById(R.id.edit_date);
	        edit_height = (EditText)findViewById(R.id.edit_height);
	        edit_weight = (EditText)findViewById(R.id.edit_weight);
	        edit_phone = (EditText)findViewById(R.id.edit_phone);
	        edit_insurance = (EditText)findViewById(R.id.edit_insurance);
	        edit_address = (EditText)findViewById(R.id.edit_address);
	        edit_medicare = (EditText)findViewById(R.id.edit_spinner);
	        edit_lastname = (EditText)findViewById(R.id.edit_last_name);
	        medicare = (Spinner)findViewById(R.id.spinner_medicare);
	        gender= (Spinner)findViewById(R.id.gender_spinner);
	        save = (Button)findViewById(R.id.save_button);
	        update = (Button)findViewById(R.id.update_button);
	        image_l = (TextView)findViewById(R.id.image_header);
	        
	        // Uid and Doctorid are each read twice from the same extras; patient_login and u_id
	        // both show the login id, and patient_id and text_doctor both show the doctor id.
	        Uid = getIntent().getStringExtra("Uid");
	        patient_login.setText(Uid);
	        System.out.println("The login id coming via intent is=="+Uid);
	        
	        Doctorid = getIntent().getStringExtra("Doctorid");
	        patient_id.setText(Doctorid);	
	        System.out.println("The doctor id coming via intent is=="+Doctorid);
	        
	        Doctorid = getIntent().getStringExtra("Doctorid");
	        text_doctor.setText(Doctorid);	
	        System.out.println("Another doctor id coming via intent is======="+Doctorid);
	        
	        // p_id is null when no "patient_id" extra was passed, and that null selects create
	        // mode below.
	        p_id = getIntent().getStringExtra("patient_id");
	        text_patient_id.setText(p_id);
	        System.out.println("The patient id coming via intent is==============="+p_id);
	        
	        Uid = getIntent().getStringExtra("Uid");
	        u_id.setText(Uid);
	        System.out.println("Another user id coming via intent is==================="+Uid);
	        
	        // An existing patient id means edit mode: only the update button is shown
	        if(p_id != null){
	        save.setVisibility(View.GONE);
	        }
	        else{
	        	update.setVisibility(View.GONE);
	        }
	        
	        // The patient record is loaded in both modes; in create mode the request is sent with
	        // a null id. The spinners are only set up when this task finishes.
	        try {
				new Async_edit().execute();
			} catch (Exception e1) {
				
			} 
	        
	        logout_p.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logging out opens the login screen and finishes this activity, so Back does
					// not return to the form.
					Intent intent_pt = new Intent(Patient_create.this,Login_Page.class);
					startActivity(intent_pt);  
					finish();
				}
			});
	        
	        image_l.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the dashboard with the same doctor and login ids and leaves this
					// activity on the back stack.
					Intent intent_b = new Intent(Patient_create.this,Dashboard.class);
					intent_b.putExtra("Doctorid", Doctorid);
			        intent_b.putExtra("Uid", Uid);
					startActivity(intent_b);
				}
			});
	        
	        // Save is visible only in create mode; every tap starts a fresh Save_Async.
	        save.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
						try {
						new Save_Async().execute();
						  
					} catch (Exception ex) {
						}
					}
				});	
	        	        
	        
	        // Update is visible only when a patient id was passed; every tap starts a fresh
	        // Update_Async with that id.
	        update.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) { 
						try {
						new Update_Async().execute();
						  
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					}
				});	
	        
	        
	        
	  	
	    }
	    
		/**
		 * Sends the form as a new patient to patient_create and reports the outcome with a toast.
		 */
		class Save_Async extends  AsyncTask<String, String, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Non-cancelable dialog stays up until onPostExecute dismisses it, which blocks a
				// second tap on save while the request is in flight.
				save_dialog = new ProgressDialog(Patient_create.this);
            	save_dialog.setMessage("Please wait..");
            	save_dialog.setCancelable(false);
            	save_dialog.show();
			}
			@Override
			protected String doInBackground(String... params) {
				
				// Reset before each call so a reply from an earlier save cannot be mistaken for
				// this one.
				date_response = null;
				// Without a first name no request is built, and null is returned; onPostExecute
				// then asks for a name.
				if(edit_name.length()!=0){
					SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT);
					
					// Full name is first and last name joined with one space, for example "Ann"
					// and "Lee" become "Ann Lee"; Async_edit splits it again on that first space.
					name = edit_name.getText().toString()+" "+edit_lastname.getText().toString();
					String date = edit_date.getText().toString();
					String height = edit_height.getText().toString();
					String weight = edit_weight.getText().toString();
					String phone = edit_phone.getText().toString();
					String medicare = edit_medicare.getText().toString();
					String insurance = edit_insurance.getText().toString(); 
					String address = edit_address.getText().toString();
					
						
				PropertyInfo txtname = new PropertyInfo();
				txtname.setName("txtname");
				txtname.setValue(name);
			    request.addProperty(txtname);
			    System.out.println("The textname is=save <<<<<<<<<<<"+name);

			    PropertyInfo txtadd = new PropertyInfo();
			    txtadd.setName("txtadd");
			    txtadd.setValue(address);
			    request.addProperty(txtadd);
			    System.out.println("The address is="+txtadd);
			    
			    PropertyInfo txtdob = new PropertyInfo();
			    txtdob.setName("txtdob");
			    txtdob.setValue(date);
			    request.addProperty(txtdob);
			    System.out.println("The date of birth is="+txtdob);
			    
			    PropertyInfo txtheight = new PropertyInfo();
			    txtheight.setName("txtheight");
			    txtheight.setValue(height);
			    request.addProperty(txtheight);
			    System.out.println("The height of patient is="+txtheight);
			    
			    PropertyInfo txtweight = new PropertyInfo();
			    txtweight.setName("txtweight");
			    txtweight.setValue(weight);
			    request.addProperty(txtweight);
			    System.out.println("The weight of patient="+txtweight);
			    
			    PropertyInfo ddlGender = new PropertyInfo();
			    ddlGender.setName("ddlGender");
			    // gender_spin is only set once Async_edit has attached the gender spinner
			    // listener; before that it is sent as null.
			    ddlGender.setValue(gender_spin);
			    request.addProperty(ddlGender);
			    System.out.println("The drop down="+ddlGender);
			    
			    PropertyInfo txtmob = new PropertyInfo();
			    txtmob.setName("txtmob");
			    txtmob.setValue(phone);
			    request.addProperty(txtmob);
			    System.out.println("The mobile/phone="+txtmob);
			    
			    PropertyInfo txtmedicare = new PropertyInfo();
			    txtmedicare.setName("txtmedicare");
			    txtmedicare.setValue(medicare);
			    request.addProperty(txtmedicare);
			    System.out.println("The medicare=="+txtmedicare);
			    
			    PropertyInfo txtinsu = new PropertyInfo();
			    txtinsu.setName("txtinsu");
			    txtinsu.setValue(insurance);
			    request.addProperty(txtinsu);
			    System.out.println("The t insurance==="+txtinsu);
			    
			    PropertyInfo ddlMedicate =  new PropertyInfo(); 
			    ddlMedicate.setName("ddlMedicate");
			    // medicare_spin comes from the single-item medicare spinner, so once its listener
			    // has run it holds "Medicare".
			    ddlMedicate.setValue(medicare_spin);
			    request.addProperty(ddlMedicate);
			    System.out.println("The ddl is ==="+ddlMedicate);
			    
			    PropertyInfo LoginID = new PropertyInfo();
			    LoginID.setName("LoginID");
			    LoginID.setValue(Uid);
			    request.addProperty(LoginID);     
			    System.out.println("The logginn iss=="+LoginID);
			    
		   	    PropertyInfo DoctorID = new PropertyInfo();
			    DoctorID.setName("DoctorID");
			    // Unlike the update call, create sends the doctor id so the new patient is tied to
			    // the doctor from the Intent.
			    DoctorID.setValue(Doctorid);
			    request.addProperty(DoctorID);
			    System.out.println("The docctorr id==="+DoctorID); 
				
				try {
					SoapSerializationEnvelope senvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					senvelope.setOutputSoapObject(request);
					System.out.println("req of patient creating="+request);
					// dotNet tells ksoap2 to encode the request the way .NET ASMX services expect.
					senvelope.dotNet = true;
					HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
					httpTransportSE.call(SOAP_ACTION, senvelope);
					Object response = senvelope.getResponse();
					
					System.out.println("The response of creating patient=="+response);
					 // Any exception, including a null response, leaves date_response null, which
					 // onPostExecute reports as a failed request.
					 date_response = response.toString();
				} catch (Exception xe) {
					xe.printStackTrace();
				}
				}
				return date_response;						
				
			}
			
			@Override
			protected void onPostExecute(String result) {
				try{
					// The dialog is dismissed first, so it closes whichever toast branch follows.
					if (save_dialog.isShowing()) {
	                	save_dialog.dismiss();
	                }					
				    if(date_response != null){
					   		
					   		// The service reports an invalid birth date with a message mentioning "date"
					   		if(date_response.contains("date")){
					   			Toast.makeText(getApplicationContext(), "Please enter correct date of birth.", Toast.LENGTH_LONG).show();
					   			System.out.println("The if condition dateeee=="+date);
							}else{
								Toast.makeText(getApplicationContext(), "Patient created successfully.", Toast.LENGTH_LONG).show();
							}
				    }else if(edit_name.length()!=0){
				    	Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				    }else{
				    	Toast.makeText(getApplicationContext(), "Please enter patient name", Toast.LENGTH_LONG).show();
				    }
							 
				}catch(Exception e){
					
				   }
			
			}	
		}
	    
		
	    /**
	     * Sends the edited form to patient_edit for the patient given by p_id and reports the
	     * outcome with a toast.
	     */
	    class Update_Async extends  AsyncTask<String, String, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				update_dialog = new ProgressDialog(Patient_create.this);
            	update_dialog.setMessage("Please wait..");
            	update_dialog.setCancelable(false);
            	update_dialog.show();
			}
			@Override
			protected String doInBackground(String... params) {
				
				update_response = null;
				// The same name check as in Save_Async applies; here the whole request build and
				// call sit inside one try, so any exception leaves update_response null.
				if(edit_name.length()!=0){
				    try {
					SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_UPDATE);
					
						 // The joined name overwrites the shared name field, as Save_Async does.
						 name = edit_name.getText().toString()+" "+edit_lastname.getText().toString();
						String p_height = edit_height.getText().toString();
						String p_weight = edit_weight.getText().toString();
						String p_phone = edit_phone.getText().toString();
						String p_medicare = edit_medicare.getText().toString();
						String p_insurance = edit_insurance.getText().toString(); 
						String p_address = edit_address.getText().toString();
						String p_dob = edit_date.getText().toString(); 
						
					PropertyInfo txtname = new PropertyInfo();
					txtname.setName("txtname");
					txtname.setValue(name);
					System.out.println("The name is==update..>>>>>>>>>>>>>>"+name);
				    request.addProperty(txtname);
				    
				    PropertyInfo txtadd = new PropertyInfo();
				    txtadd.setName("txtadd");
				    txtadd.setValue(p_address);
				    request.addProperty(txtadd);
				    
				    PropertyInfo txtdob = new PropertyInfo();
				    txtdob.setName("txtdob");
				    txtdob.setValue(p_dob);
				    request.addProperty(txtdob);
				    
				    PropertyInfo txtheight = new PropertyInfo();
				    txtheight.setName("txtheight");
				    txtheight.setValue(p_height);
				    request.addProperty(txtheight);
				    
				    PropertyInfo txtweight = new PropertyInfo();
				    txtweight.setName("txtweight");
				    txtweight.setValue(p_weight);
				    request.addProperty(txtweight);
				    
				    PropertyInfo ddlGender = new PropertyInfo();
				    ddlGender.setName("ddlGender");
				    // gender_s and medicare_s come from the same spinner listeners as gender_spin
				    // and medicare_spin and hold the same text.
				    ddlGender.setValue(gender_s);
				    request.addProperty(ddlGender);
				    
				    PropertyInfo txtmob = new PropertyInfo();
				    txtmob.setName("txtmob");
				    txtmob.setValue(p_phone);
				    request.addProperty(txtmob);
				    
				    PropertyInfo txtmedicare = new PropertyInfo();
				    txtmedicare.setName("txtmedicare");
				    txtmedicare.setValue(p_medicare);
				    request.addProperty(txtmedicare);
				    
				    PropertyInfo txtinsu = new PropertyInfo();
				    txtinsu.setName("txtinsu");
				    txtinsu.setValue(p_insurance);
				    request.addProperty(txtinsu);
				    
				    PropertyInfo ddlMedicate =  new PropertyInfo(); 
				    ddlMedicate.setName("ddlMedicate");
				    ddlMedicate.setValue(medicare_s);
				    request.addProperty(ddlMedicate);
				    
				    PropertyInfo id =  new PropertyInfo(); 
				    id.setName("id");
				    // The patient id from the Intent identifies which record the service updates;
				    // the doctor id is not sent in this call.
				    id.setValue(p_id);
				    request.addProperty(id);
				    
				    PropertyInfo LoginID =  new PropertyInfo();
				    LoginID.setName("LoginID");
				    LoginID.setValue(Uid);
				    System.out.println("The login id======"+LoginID);
				    request.addProperty(LoginID);
				    
					
					SoapSerializationEnvelope senvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					senvelope.setOutputSoapObject(request);
					System.out.println("req of patient creating="+request);
					senvelope.dotNet = true;
					HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
					httpTransportSE.call(SOAP_ACTION_PATIENT_UPDATE, senvelope);
					Object response = senvelope.getResponse();
					
					
					 update_response = response.toString();
					 System.out.println("The response of creating patient >>>>>>>>>>>>>>=="+response);
			   } catch (Exception e) {
					e.printStackTrace();
				}
				  
				}		return update_response;						
				
			}
			
			@Override
			protected void onPostExecute(String result) {
				try{
					if (update_dialog.isShowing()) {
		            	update_dialog.dismiss();
		            }
				    // The same outcome checks as Save_Async apply: a reply containing "date" means
				    // a rejected birth date, and any other reply counts as success.
				    if(update_response!=null){
				   
				   		if(update_response.contains("date"))
						{
				   			Toast.makeText(getApplicationContext(), "Please enter correct date of birth.", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), "Patient updated successfully.", Toast.LENGTH_LONG).show();
						}
				    }else if(edit_name.length()!=0){
				    	Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				    }else{
				    	Toast.makeText(getApplicationContext(), "Please enter patient name", Toast.LENGTH_LONG).show();
				    }
							 
				}catch(Exception e){
					
				   }
			
			}	
		}
	    

		/* Loads the stored patient data and fills the form */
		class Async_edit extends  AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable, so the form stays covered until the record has loaded and the
			// spinners are set up.
			edit_dialog = new ProgressDialog(Patient_create.this);
        	edit_dialog.setMessage("Please wait..");
        	edit_dialog.setCancelable(false);
        	edit_dialog.show();
		}
		/**
		 * Requests the record for the doctor and patient ids and stores each needed property in a
		 * field. Returns null on success and "failed" if anything throws, for example a network
		 * error or a reply with fewer properties than the indexes read below.
		 */
		@Override
		protected String doInBackground(String... params) {
			 try {
				SoapObject request_so = new SoapObject(NAMESPACE,METHOD_NAME_PATIENT_EDIT);
				 PropertyInfo DoctorID = new PropertyInfo();
				 DoctorID.setName("DoctorID");
				 DoctorID.setValue(Doctorid);
				 request_so.addProperty(DoctorID);
				 
				 PropertyInfo id = new PropertyInfo();
				 id.setName("id");
				 id.setValue(p_id);
				 request_so.addProperty(id);
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request_so);
				 System.out.println("passing request or not="+request_so);				
				 envelope.dotNet = true;

				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL);
				androidHttpTransport.call(SOAP_ACTION_PATIENT_EDIT, envelope);
				// The reply is read as a structured object whose properties sit at fixed
				// positions: 0 name, 1 birth date, 2 height, 3 weight, 4 gender, 5 phone, 6
				// medicare, 7 insurance and 9 address. Index 8 is not read.
				SoapObject response = (SoapObject) envelope.getResponse();
				System.out.println("Respose of doctor id=?" + response);
				get_respo = new String[response.getPropertyCount()];
			
				for (int i = 0; i < response.getPropertyCount(); i++) {
					get_respo[i] = response.getProperty(i).toString();
				    System.out.println("another response of doctorr....."+ get_respo[i]);
						}
				
				name_n = response.getProperty(0).toString();
				
				// The full name is split into first and last name on the first space
				break_array_a = name_n.split(split_ar, 2); 
				 // With no space in the name, such as "Ann", the split yields one element, so the
				 // whole text becomes the first name and the last name is a single space. "Ann Lee
				 // Smith" gives "Ann" and "Lee Smith".
				 if(break_array_a.length<=1)
				 {
					 split_fname = name_n;
					 splitt_lname = " ";
				 }else
				 {
					split_fname = break_array_a[0];
					splitt_lname =  break_array_a[1];
				 }
				 System.out.println("The split_fname==========="+split_fname);
				 System.out.println("The split_lname============="+splitt_lname);
				 
					 dob_d = response.getProperty(1).toString();
					 // An empty value in the reply prints as text containing anyType{}. That text
					 // is replaced with a single space here and in the fields below, so the form
					 // shows a blank instead of the marker.
					 if(dob_d.contains("anyType{}"))
					 {
						 dob_d = " ";
					 }
					 // This compares references. It skips the split exactly when the line above
					 // stored the " " literal, and in that case split_dob keeps whatever value it
					 // had before.
					 if(dob_d != " ")
					 {
					  brk_arr = dob_d.split(split_arr);
					 
						for (int i=0; i<brk_arr.length; i++) {
							System.out.println(brk_arr[i]);
								}
					 
					 // Only the text before the first space is kept, so a value like "1/2/1990
					 // 12:00:00 AM" becomes "1/2/1990".
					 split_dob = brk_arr[0];
					     System.out.println("The splitted dob is============"+split_dob);
					}
					 height_ht = response.getProperty(2).toString();
					 if(height_ht.contains("anyType{}"))
					 {
						 height_ht = " ";
					 }
					 System.out.println("The height===="+height_ht);
					  
					 weight_wt = response.getProperty(3).toString();
					 if(weight_wt.contains("anyType{}"))
					 {
						 weight_wt = " ";
					 }
					 System.out.println("The weight_wt==="+weight_wt);
					 
					 // Gender is not checked for anyType{}; onPostExecute only recognises exactly
					 // "Male" or "Female".
					 gender_g = response.getProperty(4).toString();
					 System.out.println("The gender_g==="+gender_g);
					 
					 phone_p = response.getProperty(5).toString();
					 if(phone_p.contains("anyType{}"))
					 {
						 phone_p = " ";
					 }
					 System.out.println("The phone no>>>>>>>>===="+phone_p);
					 
					 medicare_m = response.getProperty(6).toString();
					 if(medicare_m.contains("anyType{}"))
					 {
						 medicare_m = " ";
					 }
					 System.out.println("The medicare m=="+medicare_m);
					  
					 insurance_ins = response.getProperty(7).toString();
					 if(insurance_ins.contains("anyType{}"))
					 {
						 insurance_ins = " ";
					 }
					 System.out.println("The insurance ins=="+insurance_ins);
					 
					 address_ad = response.getProperty(9).toString();
					 if(address_ad.contains("anyType{}"))
					 {
						 address_ad = " ";
					 }
					 System.out.println("The address add===="+address_ad);
				}
				catch (Exception e) {
					// Any exception ends the parse early, so fields after the failing step keep
					// their earlier values, which are null on the first load.
					return "failed";
				}
			return null;						
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			try{
				if (edit_dialog.isShowing()) {
	            	edit_dialog.dismiss();
	            }
				// In create mode, or after a failed fetch, these fields may still be null.
				edit_name.setText(split_fname);
				edit_date.setText(split_dob);
				edit_height.setText(height_ht);
				edit_weight.setText(weight_wt);
				edit_phone.setText(phone_p);
				edit_medicare.setText(medicare_m);
				edit_insurance.setText(insurance_ins);
				edit_address.setText(address_ad);
				edit_lastname.setText(splitt_lname);
				// The failure toast appears only in edit mode, because in create mode a failed
				// lookup is not treated as an error.
				if(p_id!=null && result!=null){
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
		
				/*---------------MEDICARE---------------*/
				 
				 medkit.add("Medicare");

				// The medicare list always has the single entry "Medicare". Adding it here means
				// every run of this method appends another copy.
				ArrayAdapter<String> aradp = new ArrayAdapter<String>(Patient_create.this,android.R.layout.simple_spinner_item,medkit);
				aradp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				medicare.setAdapter(aradp);
				// A Spinner reports its initial selection once the adapter is attached, so
				// medicare_spin and medicare_s become "Medicare" without any user action.
				medicare.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						medicare_spin = medicare.getSelectedItem().toString();
						medicare_s = medicare.getSelectedItem().toString();
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});	
				
				/*-----------------GENDER SELECTION--------------*/
				
				gender_list.add("Male");
				gender_list.add("Female");
				
				// The stored gender is put first so the spinner preselects it
				try {
				
					// The list starts as Male, Female. A stored "Female" reorders it to Female,
					// Male, and any other value, or a null gender_g caught below, keeps the
					// default order.
					if(gender_g.equals("Male"))
					{
						gender_list.clear();
						gender_list.add("Male");
						gender_list.add("Female");
					}else if(gender_g.equals("Female"))
					{
						gender_list.clear();
						gender_list.add("Female");
						gender_list.add("Male");
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayAdapter<String> array_adapter = new ArrayAdapter<String>(Patient_create.this,android.R.layout.simple_spinner_item,gender_list);
				array_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				gender.setAdapter(array_adapter);
				// The first entry is reported as selected when the adapter is attached, so
				// gender_spin and gender_s start as the stored gender (or "Male") and change
				// whenever the user picks another entry.
				gender.setOnItemSelectedListener(new OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						gender_spin = gender.getSelectedItem().toString();
						gender_s=  gender.getSelectedItem().toString();
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});	
			
			}catch(Exception e){
				
			   }		
			
		}
		
	}
    
}
