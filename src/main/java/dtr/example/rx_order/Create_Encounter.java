/*
 * Lets a doctor create a new encounter title or rename an existing one through SOAP calls to the
 * server at BuildConfig.URL. onCreate reads Doctorid, Uid and id_encounter from the launching
 * Intent; whether id_encounter is present decides which of the Create and Update buttons stays
 * visible. Every start runs Async_Edit, which fetches the current title for encounter_id and puts
 * it in the text field. Create_Async and Async_Update send that field's text with the doctor id to
 * the service, then show a toast and clear the field. Each task builds its own non-cancelable
 * progress dialog in onPreExecute and dismisses it in onPostExecute, and the tasks pass results
 * through activity fields.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Create_Encounter extends Activity 
{
	
	String enc_create;
	Button logout;
	EditText edit_encounter;
	Button create;
	String Uid;
	String Doctorid;
	TextView u,d;
	String enc_id;
	String enc_response;
	String update_str;
	String encounter_id;
	String enc_get;
	
	/**
	 * Pieces of the edit response split on '?'; index 1 is taken as the current title.
	 */
	private String[] enc;
	String enc_cr;
	String edit_enc_res;
	Button update;
	String update_res;
	String edit_r;
	
	
	private final String NAMESPACE = "http://tempuri.org/";
	
	/**
	 * Endpoint is fixed at build time through the generated BuildConfig.
	 */
	private final String URL = BuildConfig.URL;
		

	private final String SOAP_ACTION_ENCOUNTER_CREATE = "http://tempuri.org/CreateEncounter";
	private final String METHOD_NAME_ENCOUNTER_CREATE = "CreateEncounter";
	
	
	private final String SOAP_ACTION_ENCOUNTER_EDIT = "http://tempuri.org/EditeselectEncounter";
	
	private final String METHOD_NAME_ENCOUNTER_EDIT = "EditeselectEncounter";
	
	private final String SOAP_ACTION_ENCOUNTER_UPDATE = "http://tempuri.org/UpdateEncounter";
	
	private final String METHOD_NAME_ENCOUNTER_UPDATE = "UpdateEncounter";



	/**
	 * The three dialogs are created anew in each task's onPreExecute and read again in its
	 * onPostExecute.
	 */
	private ProgressDialog create_dialog;
	
	private ProgressDialog update_dial;
	private ProgressDialog edit_dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.create_encounter);
		
		logout = (Button) findViewById(R.id.encounter_logout);
		create = (Button) findViewById(R.id.create_ecounter);
		update = (Button) findViewById(R.id.update_encounter);
		edit_encounter = (EditText) findViewById(R.id.edit_encounter);
		
		// Any of the three extras is null if the caller did not supply it.
		Intent e_i = getIntent();
		Doctorid = e_i.getStringExtra("Doctorid");
		System.out.println("The doctor idd **********==="+ Doctorid);
		
		Uid = e_i.getStringExtra("Uid");
		System.out.println("The user id ((((((((((((((((((((((((((==="+ Uid);
		
		encounter_id = e_i.getStringExtra("id_encounter");
		System.out.println("The id encounter @@@@@@@==="+encounter_id);
		
		// An existing encounter can only be updated, a new one only created
		if(encounter_id != null)
		{
			create.setVisibility(View.GONE);
		}
		else
		{
			update.setVisibility(View.GONE);
		}
		
		try {
			// Runs even for a new encounter; catid is then null, and onPostExecute suppresses the
			// failure toast in that case.
			new Async_Edit().execute();
		} catch (Exception e) {
			
		}
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() drops this screen so Back does not return to it after logout.
				Intent lo_i = new Intent(Create_Encounter.this,Login_Page.class);
				startActivity(lo_i);
				finish();
			}
		});
		
		
		create.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try {
					new Create_Async().execute();
				} catch (Exception e) {
				}
				
			}
		});
		
	
		
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					new Async_Update().execute();
				} catch (Exception e) {
				}
				
			}
		});
		
		
	}
	
	class Async_Edit extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			edit_dialog = new ProgressDialog(Create_Encounter.this);
            edit_dialog.setMessage("Please wait..");
            edit_dialog.setCancelable(false);
            edit_dialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			try
			{

				
				// Requests EditeselectEncounter with catid set to the encounter id from the
				// Intent.
				SoapObject request_so = new SoapObject(NAMESPACE, METHOD_NAME_ENCOUNTER_EDIT);
				
				
				PropertyInfo catid = new PropertyInfo();
				catid.setName("catid");
				catid.setValue(encounter_id);
				request_so.addProperty(catid);
			
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request_so);
				System.out.println("passing request or not=" + request_so);
				// dotNet makes ksoap2 write parameters in the namespace-qualified form .NET web
				// services expect.
				envelope.dotNet = true;

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_EDIT,
						envelope);
				
				// getResponse returns the body's first child; a primitive response fails this
				// cast, and the catch leaves enc_get null.
				SoapObject response = (SoapObject) envelope.getResponse();
			
				
				edit_enc_res = response.toString();
				System.out.println("The edit enc res is=$$$$$"+ edit_enc_res);
				edit_r = response.getProperty(0).toString();
				System.out.println("The res is @@@@@@@@@@======="+ edit_r);
				
				// The title follows the '?' separator in the response
				enc = edit_r.split("\\?");
				// For a property "12?Checkup" the split gives {"12", "Checkup"} and enc_get
				// becomes "Checkup"; without a '?' enc[1] throws, and the catch leaves enc_get
				// null.
				enc_get = enc[1];
				System.out.println("The encounter id =============="+enc_get);

			}

			catch (Exception e)
			{

			}

			
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			// onPostExecute runs on the UI thread, so the dialog and views are touched here rather
			// than in doInBackground.
			if(edit_dialog.isShowing())
			{
				edit_dialog.dismiss();
			}
			// A null enc_get leaves the field empty.
			edit_encounter.setText(enc_get);
			// The failure toast is only shown when an existing encounter was expected to load.
			if(encounter_id != null && enc_get == null)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
		
		}
	
	}
	
	
	
	class Async_Update extends AsyncTask<String, String, String> 
	{


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			update_dial = new ProgressDialog(Create_Encounter.this);
            update_dial.setMessage("Please wait..");
            update_dial.setCancelable(false);
            update_dial.show();

		}

		@Override
		protected String doInBackground(String... params)
		{

			try 
			{
				
				// An empty title skips the call and returns null; onPostExecute tests the length
				// first so this is reported as a missing title, not a success.
				if(edit_encounter.length() != 0)
				{
					

					update_str = edit_encounter.getText().toString();
					
					SoapObject request = new SoapObject(NAMESPACE,
							METHOD_NAME_ENCOUNTER_UPDATE);

				
					// Sends TitleCat, catid and DoctorID, so the service can match the encounter
					// by catid and the doctor.
					PropertyInfo TitleCat = new PropertyInfo();
					TitleCat.setName("TitleCat");
					TitleCat.setValue(update_str);
					System.out.println("The update str=====");
					request.addProperty(TitleCat);
					
					
					PropertyInfo catid = new PropertyInfo();
					catid.setName("catid");
					catid.setValue(encounter_id);
					request.addProperty(catid);
					System.out.println("The doctor id for creating big layout===>>"
							+ catid);
					
					
					PropertyInfo DoctorID = new PropertyInfo();
					DoctorID.setName("DoctorID");
					DoctorID.setValue(Doctorid);
					request.addProperty(DoctorID);
					System.out.println("The doctor id for creating big layout===>>"
							+ DoctorID);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					System.out.println("passing request of phrase or  not=" + request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_UPDATE, envelope);

					SoapObject response = (SoapObject) envelope.getResponse();

					
					update_res = response.toString();
					System.out.println("The enc response is ==####" + update_res);
					
				
				}
				

			} 
			catch (Exception e)
			{
				// Any exception becomes a non-null result, which onPostExecute turns into the
				// failure toast.
				return "failed";
			}

			// null means either the call completed or the field was empty; onPostExecute tells
			// these apart by the field length.
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
		
			if (update_dial.isShowing())
			{
				update_dial.dismiss();
			}
			
			// Order matters: the empty check must come before the null-result check, because an
			// empty field also yields null.
			if(edit_encounter.length()== 0)
			{
				Toast.makeText(getApplicationContext(), "Title field is mandatory", Toast.LENGTH_LONG).show();
			}
			else if(result != null)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Encounter updated..", Toast.LENGTH_LONG).show();
			}
			
			// The field is cleared after every outcome, including failure.
			edit_encounter.setText("");

		}

	}

	class Create_Async extends AsyncTask<String, String, String> 
	{


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			create_dialog = new ProgressDialog(Create_Encounter.this);
            create_dialog.setMessage("Please wait..");
            create_dialog.setCancelable(false);
            create_dialog.show();

		}

		@Override
		protected String doInBackground(String... params)
		{

			try 
			{
				
				// Same empty-field rule as the update task: no call is made and null is returned.
				if(edit_encounter.length() != 0)
				{
					

					enc_id = edit_encounter.getText().toString();
					
					SoapObject request = new SoapObject(NAMESPACE,
							METHOD_NAME_ENCOUNTER_CREATE);

				
					// A create request carries only the title and DoctorID; the server assigns the
					// encounter.
					PropertyInfo TitleCat = new PropertyInfo();
					TitleCat.setName("TitleCat");
					TitleCat.setValue(enc_id);
					request.addProperty(TitleCat);
					
					PropertyInfo DoctorID = new PropertyInfo();
					DoctorID.setName("DoctorID");
					DoctorID.setValue(Doctorid);
					request.addProperty(DoctorID);
					System.out.println("The doctor id for creating big layout===>>"
							+ DoctorID);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					System.out.println("passing request of phrase or  not=" + request);
					envelope.dotNet = true;

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					androidHttpTransport.call(SOAP_ACTION_ENCOUNTER_CREATE, envelope);

					// A non-SoapObject response makes this cast throw, and the task returns
					// "failed".
					SoapObject response = (SoapObject) envelope.getResponse();

					
					enc_response = response.toString();
					System.out.println("The enc response is ==####" + enc_response);
					
					
						
				}
				

			} 
			catch (Exception e)
			{
				return "failed";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			
			if (create_dialog.isShowing())
			{
				create_dialog.dismiss();
			}
			
			// Empty field is checked first, since that path also returns null.
			if(edit_encounter.length()==0 )
				{
					Toast.makeText(getApplicationContext(), "Title field is mandatory", Toast.LENGTH_LONG).show();
				}
				else if(result != null)
				{
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Encounter created", Toast.LENGTH_LONG).show();
				}
			
			
			// Cleared after each outcome, so a failed create has to be retyped.
			edit_encounter.setText("");
			
			
				
			}
			
		

		}

	
}
