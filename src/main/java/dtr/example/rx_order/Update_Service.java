/*
 * An Android screen for editing one stored sub service record over SOAP. onCreate reads the doctor
 * id and record id from the launching intent and starts Load_A. Load_A calls the select method,
 * splits each returned row into a service name and sub service text, fills the text box, and
 * builds the spinner list with the stored service placed first. Choosing a spinner item sets
 * select_spin_s. Each press of the Update button starts Async_U, which sends that choice, the
 * typed text and the record id to the update method and shows a toast with the outcome.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Update_Service extends Activity {
	
	Spinner update_spin;
	Button update;
	EditText edit_id;
	/**
	 * Holds the five service names in display order; it backs the spinner adapter.
	 */
	ArrayList<String> spinner_update=new ArrayList<String>();
	ArrayList<String> spin_update=new ArrayList<String>();
	
	/**
	 * get_search_id is the record id sent as catid in both calls; select_spin_s is sent as
	 * SelectedItem and stays null until the spinner listener fires.
	 */
	String  spin_select,get_search_id,Doctorid,select_spin_s,select_spin,edit_s;
	private ProgressDialog update_dialog,edit_d;
	ArrayAdapter<String> update_adapter;
    private final String 	NAMESPACE = "http://tempuri.org/";
	private final String	URL = BuildConfig.URL;
	
	/**
	 * Each SOAP action is the namespace followed by the method name, and each pair must match the
	 * service.
	 */
	private final String 	SOAP_ACTION_SERVICE_SELECT= "http://tempuri.org/EditeselectService";
	private final String 	METHOD_NAME_SERVICE_SELECT = "EditeselectService";
	private final String 	SOAP_ACTION_SERVICE_UPDATE= "http://tempuri.org/UpdateService";
	private final String 	METHOD_NAME_SERVICE_UPDATE = "UpdateService";
	/**
	 * Written on Load_A's background thread and read in its onPostExecute; when several rows come
	 * back, they keep the last row's fields.
	 */
	String item_spin,edit_text_item;
	private String up_res[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.update_service);
		
		edit_id=(EditText)findViewById(R.id.edit_subservices_ed);
		update=(Button)findViewById(R.id.update_but_ser);
		update_spin=(Spinner)findViewById(R.id.update_service_spin);
		
		
		Intent get_d=getIntent();
		// getStringExtra returns null for a missing extra, and that null is then sent as the SOAP
		// property value.
		Doctorid=get_d.getStringExtra("Doctorid");
		System.out.println("The doctor id ############======" +Doctorid);
		get_search_id=get_d.getStringExtra("edit_service");
		System.out.println("The edit id==%%%%%%%%%%%%%" +get_search_id);
		
		
		try {
			// Runs off the UI thread, so onCreate returns while the record is still loading.
			Load_A load=new Load_A();
			load.execute();
		} catch (Exception e) {
		}
		update.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				try {
					// A new task is built on every click because an AsyncTask instance can be
					// executed only once.
					Async_U uny=new Async_U();
					uny.execute();
					} catch (Exception e) {
				}
				
			}
		});
				
	}
	class Async_U extends AsyncTask<String, String, String>{


		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			update_dialog=new ProgressDialog(Update_Service.this);
			update_dialog.setMessage("Please wait..");
			// Because the dialog cannot be cancelled, the user is blocked until onPostExecute
			// dismisses it.
			update_dialog.setCancelable(false);
			update_dialog.show();
		}
		/**
		 * Belongs to this task instance. It stays null if the input is empty or the call throws,
		 * and onPostExecute chooses its message from that.
		 */
		SoapObject response_res;
		@Override
		protected String doInBackground(String... arg0) {
			try {
					
				edit_s=edit_id.getText().toString();
				// Checks the text length, so text made only of spaces still counts as filled in.
				if (edit_id.length()!=0) {
					
					SoapObject request_upd = new SoapObject(NAMESPACE,	METHOD_NAME_SERVICE_UPDATE);

					PropertyInfo SelectedItem=new PropertyInfo();
					SelectedItem.setName("SelectedItem");
					SelectedItem.setValue(select_spin_s);
					request_upd.addProperty(SelectedItem);
					
					PropertyInfo sub=new PropertyInfo();
					sub.setName("sub");
					sub.setValue(edit_s);
					request_upd.addProperty(sub);
					
					PropertyInfo catid=new PropertyInfo();
					catid.setName("catid");
					catid.setValue(get_search_id);
					request_upd.addProperty(catid);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					
					envelope.setOutputSoapObject(request_upd);
					System.out.println("passing request or not of edit_buttonnnnnnn====="+request_upd);
					// dotNet makes ksoap2 encode parameters the way an ASP.NET service expects
					// them.
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION_SERVICE_UPDATE, envelope);

					// If the reply is a plain value instead of an object, this cast throws. The
					// catch below swallows it and response_res stays null.
					response_res = (SoapObject) envelope.getResponse();
					 System.out.println("Respose of edit buttonnnnnnn>>>>>>>>>>>>>>========" + response_res);
				
				}
				}
					catch (Exception e) {
					}

			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if(update_dialog.isShowing()){
				update_dialog.dismiss();
			}
			
					// The empty-input check comes first because response_res is also null in that
					// case, so without this order the user would see a "failed" message instead.
					if(edit_id.length()==0){
						Toast toast = Toast.makeText(getApplicationContext(),"Sub service is mandatory..", Toast.LENGTH_LONG);
						 toast.show();
					}
					else if(response_res==null)
					{
						Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast toast = Toast.makeText(getApplicationContext(), "Sub service Updated..", Toast.LENGTH_LONG);
						 toast.show();
					}
				
					
			
				// The field is cleared after every outcome, including success.
				edit_id.setText("");
		}
	}
	

    class Load_A extends AsyncTask<String, String, String> {
  		
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        edit_d= new ProgressDialog(Update_Service.this);
	        edit_d.setMessage("Please wait..");
	        edit_d.setCancelable(false);
	        edit_d.show(); 
	    }
	    /**
	     * A separate field from Async_U's response_res; it is set to null on any failure in this
	     * task.
	     */
	    SoapObject response_res;
	    
	    @Override
  		protected String doInBackground(String... arg0) {
	    	 try {
	    		 SoapObject request_upd = new SoapObject(NAMESPACE,	METHOD_NAME_SERVICE_SELECT);

	    			
					PropertyInfo catid=new PropertyInfo();
					catid.setName("catid");
					catid.setValue(get_search_id);
					request_upd.addProperty(catid);
					
					PropertyInfo DoctorID=new PropertyInfo();
					DoctorID.setName("DoctorID");
					DoctorID.setValue(Doctorid);
					request_upd.addProperty(DoctorID);
	    		
	    		
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					
					
					envelope.setOutputSoapObject(request_upd);
					System.out.println("passing request or not of edit_buttonnnnnnn====="+request_upd);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION_SERVICE_SELECT, envelope);

					response_res = (SoapObject) envelope.getResponse();
					 System.out.println("Respose of edit buttonnnnnnn>>>>>>>>>>>>>>========" + response_res);
					
					 // Turns each property of the reply into one string row.
					 up_res=new String[response_res.getPropertyCount()];
					 for(int i=0;i<response_res.getPropertyCount();i++){
	                		 up_res[i]=response_res.getProperty(i).toString();
	                		 
	                		 System.out.println("another response of doctorr.....="+up_res[i]);
					 }
					 
					 // Each row is '?'-separated: field 1 is the service, field 2 the sub service text
					 for(int i=0;i<up_res.length;i++){
						 String m=up_res[i];
						  String[] get_arr = m.split("\\?");
							// The "?" is escaped because split takes a regex. For example,
							// "12?Speech Therapy?Visit" splits into three parts, so item_spin
							// becomes "Speech Therapy" and edit_text_item becomes "Visit". A row
							// with fewer than three parts throws, and the catch marks the load as
							// failed.
							item_spin=get_arr[1];
							edit_text_item=get_arr[2];
							
							System.out.println("The item spin is ============"+item_spin);
							System.out.println("The edit text is============" +edit_text_item);
					 }
	    	} catch (Exception e) {
	    		// A null here also covers the case where the call succeeded but the rows could not
	    		// be parsed, so onPostExecute reports failure.
	    		response_res=null;
			}

	    	return null;
  		}

  	   @Override
  	   protected void onPostExecute(String result) { 
  		   
  		   if(edit_d.isShowing() ){
  			edit_d.dismiss();
  		   }
  		   
  		   if(response_res==null)
  			   Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
  		   edit_id.setText(edit_text_item);
  		   
  		   
  		   // The default order, kept when item_spin is null or matches none of the names below.
  		   // onPostExecute runs once per Load_A, so the list is not filled twice.
  		   spinner_update.add("Skilled Nursing");
			spinner_update.add("Occupational Therapy");
			spinner_update.add("Medical Social Worker");
			spinner_update.add("Home Health Aide");
			spinner_update.add("Speech Therapy");
			// Put the stored service first so the spinner preselects it
			try {
				
				// If item_spin is null, this throws a NullPointerException, which is caught below,
				// and the default order remains. Each branch clears the list and re-adds all five
				// names, so the list never grows past five.
				if(item_spin.equals("Skilled Nursing")){

					spinner_update.clear();
					spinner_update.add("Skilled Nursing");
					spinner_update.add("Occupational Therapy");
					spinner_update.add("Medical Social Worker");
					spinner_update.add("Home Health Aide");
					spinner_update.add("Speech Therapy");
				
				}else if(item_spin.equals("Occupational Therapy")){
					
					spinner_update.clear();
					spinner_update.add("Occupational Therapy");
					spinner_update.add("Skilled Nursing");
					spinner_update.add("Medical Social Worker");
					spinner_update.add("Home Health Aide");
					spinner_update.add("Speech Therapy");
					
				}
				else if(item_spin.equals("Medical Social Worker")){
					
					spinner_update.clear();
					spinner_update.add("Medical Social Worker");
					spinner_update.add("Skilled Nursing");
					spinner_update.add("Occupational Therapy");
					spinner_update.add("Home Health Aide");
					spinner_update.add("Speech Therapy");
					
				}else if(item_spin.equals("Home Health Aide")){
					
					spinner_update.clear();
					spinner_update.add("Home Health Aide");
					spinner_update.add("Speech Therapy");
					spinner_update.add("Skilled Nursing");
					spinner_update.add("Occupational Therapy");
					spinner_update.add("Medical Social Worker");
					
				}
				else if(item_spin.equals("Speech Therapy")){
					
					spinner_update.clear();
					spinner_update.add("Speech Therapy");
					spinner_update.add("Home Health Aide");
					spinner_update.add("Skilled Nursing");
					spinner_update.add("Occupational Therapy");
					spinner_update.add("Medical Social Worker");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
  		   
  		   	
  			// The adapter is built only after the list order is final, so position 0 is the stored
  			// service.
  			update_adapter = new ArrayAdapter<String>(Update_Service.this, android.R.layout.simple_spinner_item,spinner_update);
  			update_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  			update_spin.setAdapter(update_adapter);
  			
  			update_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
  	    		
  				@Override
  				public void onItemSelected(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
  					
  					// Both fields get the same value; Async_U sends select_spin_s.
  					select_spin = update_spin.getSelectedItem().toString();
  					select_spin_s = update_spin.getSelectedItem().toString();
  					   
  					  
  	    		}

  				@Override
  				public void onNothingSelected(AdapterView<?> arg0) {
  					
  					
  				}
  	        });
  	   }
    }
}
