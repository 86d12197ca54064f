/*
 * Forgot-password screen: the user types an email address, and Submit runs Submit_Async. That task
 * shows a progress dialog that the user cannot dismiss, then sends the address as "txtEmail" to
 * the Forgate_password SOAP operation on a background thread. It then dismisses the dialog and
 * shows the server's reply, or a fallback message, as a long toast. A separate button returns to
 * Login_Page and finishes this screen.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class Email extends Activity {
TextView email;
EditText edit_email;
Button submit,logout_b;
ProgressDialog email_dialog;
/**
 * response_password carries the reply from doInBackground to onPostExecute, since the task itself
 * returns null.
 */
String forgot_password,response_password;
// WebService namespace
private final String NAMESPACE = "http://tempuri.org/";
private final String URL=BuildConfig.URL;
// Forgot Password 
private final String SOAP_ACTION_PASSWORD = "http://tempuri.org/Forgate_password"; // SOAPAction
private final String METHOD_NAME_PASSWORD ="Forgate_password";

@Override
protected void  onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   //Hides the top action bar and goes into fullscreen mode
	   getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	   WindowManager.LayoutParams.FLAG_FULLSCREEN);
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	   setContentView(R.layout.email);
	   email = (TextView)findViewById(R.id.email_text);
	   edit_email = (EditText)findViewById(R.id.edit_emailid);
	   submit = (Button)findViewById(R.id.submit_button);
	   logout_b = (Button)findViewById(R.id.email_logout);
	   
	   logout_b.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent_email = new Intent(Email.this,Login_Page.class);
			startActivity(intent_email);
			Email.this.finish();
		}
	});
	   submit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				Submit_Async sas=new Submit_Async();
				sas.execute();
				
			}catch(Exception el){el.printStackTrace();}
			
		}
	});
}

/**
 * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker
 * thread, so the blocking network call stays off the UI thread.
 */
class Submit_Async extends AsyncTask<String, String, String>{

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		email_dialog = new ProgressDialog(Email.this);
		email_dialog.setMessage("Please wait..");
		// Not cancelable, so the Back key cannot close the dialog while the request runs; only
		// onPostExecute dismisses it.
		email_dialog.setCancelable(false);
		email_dialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		forgot_password= edit_email.getText().toString();
		try {
			SoapObject request_email = new SoapObject(NAMESPACE,METHOD_NAME_PASSWORD);
			// sending the email parameter for the forgot password request
			PropertyInfo fp = new PropertyInfo();
			fp.setName("txtEmail");
			fp.setValue(forgot_password);
			request_email.addProperty(fp);
			
			SoapSerializationEnvelope envelope_password = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			 envelope_password.setOutputSoapObject(request_email);
			 // Makes ksoap2 encode the request in the form expected by .NET ASMX web services.
			 envelope_password.dotNet = true;
			 HttpTransportSE ht = new HttpTransportSE(URL);
			// Blocks until the HTTP response arrives or the call throws.
			ht.call(SOAP_ACTION_PASSWORD,envelope_password);
			 Object getResponse = envelope_password.getResponse();
			 response_password = getResponse.toString();
			
			 System.out.println("The response===>><<<"+response_password);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether from the network, a SOAP fault or a null response, leaves this
			// message in place, so the toast always has text to show.
			response_password = "Request failed, please try again.";
		} 
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		try{
			if(email_dialog.isShowing()){}
			email_dialog.dismiss();//dismissing the progress dialog
			// The toast uses the application context and shows whatever doInBackground stored,
			// either the server's reply or the fallback message.
			Toast.makeText(getApplicationContext(), response_password, Toast.LENGTH_LONG).show();
		}catch(Exception e){}
		
		
	} 
	
	
	
}
	
   }
