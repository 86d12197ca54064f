/*
 * Lets a doctor submit a sub-service under one of five fixed service categories picked from a
 * spinner. onCreate fills the spinner and records the chosen category in spin_item through its
 * selection listener. The Submit button starts Async_C, which sends the category, the typed
 * sub-service text and the doctor id to the CreateService SOAP operation. Success is judged from
 * the field service_c, not from the task's return value, and the result is reported in a toast.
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

public class Create_Service extends Activity 
{
	
	EditText ed;
	String Uid;
	String Doctorid;
	TextView u_id,d_id;
	Button logout;
	String edit_item;
	Button submit;
	String service_c;
	private final String NAMESPACE = "http://tempuri.org/";
	
	private final String URL = BuildConfig.URL;
		

	/**
	 * SOAP action is the namespace followed by the method name "CreateService".
	 */
	private final String SOAP_ACTION_SERVICE_CREATE = "http://tempuri.org/CreateService";

	private final String METHOD_NAME_SERVICE_CREATE = "CreateService";
	
	ArrayAdapter<String> service_adapter_a;
	Spinner spin_service;
	/**
	 * Filled in onCreate; list order is the order shown in the spinner.
	 */
	ArrayList<String> services_list = new ArrayList<String>();
		/**
		 * Set only by the selection listener, so it stays null until that listener has fired.
		 */
		String spin_item;
	
	private ProgressDialog submit_dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.create_service);
		
		logout = (Button) findViewById(R.id.logout_service);
		
		submit = (Button) findViewById(R.id.create_sub_service);
		spin_service = (Spinner) findViewById(R.id.service_spinner);
		ed = (EditText) findViewById(R.id.edit_services);
		
		Intent s_sr = getIntent();
		
        Doctorid = s_sr.getStringExtra("Doctorid");
        System.out.println("The doctor id !!!!!!!!!!!!!!!!!!!!!!!!!!!!====="+ Doctorid);
        
        Uid = s_sr.getStringExtra("Uid");
        System.out.println("The user id )))))))))))))))))))))))===="+ Uid);
		
		///spinner
        services_list.add("Skilled Nursing");
        services_list.add("Occupational Therapy");
        services_list.add("Medical Social Worker");
        services_list.add("Home Health Aide");
        services_list.add("Speech Therapy");
       
        // simple_spinner_item draws the closed spinner; the dropdown resource below draws the open
        // list.
        service_adapter_a = new ArrayAdapter<String>(
                this,android.R.layout.simple_spinner_item, services_list);
        service_adapter_a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_service.setAdapter(service_adapter_a);
        

        spin_service.setOnItemSelectedListener(new OnItemSelectedListener() {

        	@Override
        	public void onItemSelected(AdapterView<?> arg0, View arg1,
        			int arg2, long arg3) 
        	{
        		// Same value as services_list.get(arg2), read back through the spinner.
        		spin_item = spin_service.getSelectedItem().toString();				
        	}

        	@Override
        	public void onNothingSelected(AdapterView<?> arg0) 
        	{

        	}
        });
		
		
			logout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    Intent log_d = new Intent(Create_Service.this,Login_Page.class);
                    startActivity(log_d);
                    finish();
				}
			});
			
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new task per click, since an AsyncTask instance can be executed only once.
				new Async_C().execute();
				
			}
		});	
			
				
		
	}
	
	
	class Async_C extends AsyncTask<String, String, String>
	{
		

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			submit_dialog = new ProgressDialog(Create_Service.this);
            submit_dialog.setMessage("Please wait..");
            submit_dialog.setCancelable(false);
            submit_dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			// Reset first so a success from an earlier click cannot leak into this run's outcome.
			service_c = null;
			
			try
			{

				
				edit_item = ed.getText().toString();
				
				// With an empty field no request is made and service_c stays null; onPostExecute
				// reports the empty field before it reports failure.
				if(ed.length() != 0)
				{
					SoapObject request_c = new SoapObject(NAMESPACE, METHOD_NAME_SERVICE_CREATE);
					
					
					// Sends SelectedItem (spinner category), sub (typed text) and DoctorID, in
					// that order.
					PropertyInfo SelectedItem = new PropertyInfo();
					SelectedItem.setName("SelectedItem");
					SelectedItem.setValue(spin_item);
					request_c.addProperty(SelectedItem);
				
					PropertyInfo sub = new PropertyInfo();
					sub.setName("sub");
					sub.setValue(edit_item);
					request_c.addProperty(sub);

					PropertyInfo DoctorID = new PropertyInfo();
					DoctorID.setName("DoctorID");
					DoctorID.setValue(Doctorid);
					request_c.addProperty(DoctorID);
				
					SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope_ord.setOutputSoapObject(request_c);
					System.out.println("passing request of create seriveeeee or  not=" + request_c);
					// dotNet makes ksoap2 write parameters in the namespace-qualified form .NET
					// web services expect.
					envelope_ord.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION_SERVICE_CREATE,
							envelope_ord);
					
					// A failed call or a non-SoapObject response throws; the catch leaves
					// service_c null, which shows the failure toast.
					SoapObject response_c = (SoapObject) envelope_ord.getResponse();
					service_c = response_c.toString();
					System.out.println("The service c=========--------"+service_c);
					
				}
			}

	
			catch (Exception e)
			{
		
			}
			// Always null; onPostExecute ignores result and checks service_c.
			return null;
		}
		

		@Override
		protected void onPostExecute(String result) 
		{
			if(submit_dialog.isShowing())
			{
				submit_dialog.dismiss();
			}
			// Checked before service_c, since an empty field also leaves service_c null.
			if(ed.length() == 0)
			{
				Toast.makeText(getApplicationContext(), "Sub service field is mandatory..", Toast.LENGTH_LONG).show();	
			}
			else if(service_c == null)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Sub service created.", Toast.LENGTH_LONG).show();	
			}
			
			// Cleared after every outcome; the spinner selection is kept.
			ed.setText("");
			
		}
	
		
	}

}
