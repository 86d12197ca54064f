/*
 * Login screen that sends the entered user id and password to the SOAP login service on a
 * background task. A successful response supplies a doctor id and a user id; these are stored
 * through SessionManger and passed as extras to the Dashboard. onPostExecute picks one toast from
 * the fields the task left behind. Other taps open the registration page in a browser or the Email
 * screen, and Back sends the user to the home screen.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Login_Page extends Activity{

	EditText edit_user,edit_pass;
	Button button_login,b2;
	TextView t1,t2,t3,t4,reg_text,forgot_text;

	private final String NAMESPACE="http://tempuri.org/";
	private final String URL=BuildConfig.URL;
	private final String SOAP_ACTION="http://tempuri.org/login";
	private final String METHOD_NAME="login";

	/**
	 * res and Doctorid are written by doInBackground and read by onPostExecute to choose the
	 * toast.
	 */
	String res,Doctorid=null;
	private final String url = "http://203.0.113.10/rxorder/Admin/Doctor_registration.aspx";
	ProgressDialog progressBar;
	SessionManger session;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		//Removing the application name from top header
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Setting portrait orientation and full screen mode
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login_form);                       
		
		// Lifts StrictMode thread checks for this thread, for example the detection of network
		// calls on the main thread, on releases newer than Gingerbread.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// t4 and forgot_text refer to the same view; only forgot_text gets a listener.
		t4	    	   = (TextView)findViewById(R.id.txt_forgot);
		forgot_text    = (TextView)findViewById(R.id.txt_forgot);
		button_login   = (Button)findViewById(R.id.btn_login);
		edit_user	   = (EditText)findViewById(R.id.edit_userid);
		edit_pass	   = (EditText)findViewById(R.id.edit_password);
		reg_text	   = (TextView)findViewById(R.id.new_user_reg);

		session=new SessionManger(getApplicationContext());


		//Performing click action on login button
		button_login.setOnClickListener(new OnClickListener() 
		{               

			@Override
			public void onClick(View v) 
			{
				new Service().execute();
			}
		});

		//Opening the registration page in a browser
		reg_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});
		//Opening the forgot password screen
		forgot_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent ie = new Intent(v.getContext(),Email.class);
				startActivity(ie);

			}
		});

	}
	@Override
	public void onBackPressed() {
		Log.d("CDA", "onBackPressed Called");
		// Starting the home intent puts the app in the background instead of closing this screen
		// or returning to the previous one.
		Intent setIntent = new Intent(Intent.ACTION_MAIN);
		setIntent.addCategory(Intent.CATEGORY_HOME);
		setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(setIntent);
	}

	class Service extends AsyncTask<String,Void,String>
	{

		protected void onPreExecute()
		{
			super.onPreExecute();
			progressBar = new ProgressDialog(Login_Page.this);
			progressBar.setMessage("Please wait..");
			progressBar.setCancelable(false);
			progressBar.show();
		}
		@Override
		protected String doInBackground(String... arg0) 
		{
			// Reset on every attempt, so values from an earlier login cannot decide this attempt's
			// toast.
			res = null;
			Doctorid = null;
			try
			{
				String username = edit_user.getText().toString();
				String password = edit_pass.getText().toString();

				SoapObject Request=new SoapObject(NAMESPACE, METHOD_NAME);

				// The request carries two properties, txtPassword and UserID, in that order.
				PropertyInfo txtPassword=new PropertyInfo();
				txtPassword.setName("txtPassword");
				txtPassword.setValue( password);
				Request.addProperty(txtPassword);
				PropertyInfo UserId=new PropertyInfo();
				UserId.setName("UserID");
				UserId.setValue(username);
				Request.addProperty(UserId);

				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
				envelope.setOutputSoapObject(Request);
				envelope.dotNet=true;

				HttpTransportSE androidsoaphttp=new HttpTransportSE(URL);
				androidsoaphttp.call(SOAP_ACTION, envelope);

				SoapObject response=(SoapObject)envelope.getResponse();
				// The string form is kept so onPostExecute can compare it with the empty-result
				// text.
				res=response.toString();

				if(response.equals("anyType{string=null; string=null; }"))
				{
					Toast.makeText(getApplicationContext(),"Invalid Login and Id", Toast.LENGTH_SHORT).show();
				}

				// Property 0 is read as the doctor id and property 1 as the user id. If anything
				// above throws, Doctorid stays null and onPostExecute falls to one of the later
				// toasts.
				Doctorid = response.getProperty(0).toString();
				String Uid = response.getProperty(1).toString();

				// Continues only if at least one of the two fields has text.
				if((edit_user.length()!=0)||(edit_pass.length()!=0))
				{
					if(Doctorid!=null)
					{
						// The session is saved before the Dashboard starts, so it already holds
						// both ids.
						session.createLoginSession(Doctorid, Uid);
						Intent itn=new Intent(getApplicationContext(),Dashboard.class);
						itn.putExtra("Doctorid", Doctorid);
						itn.putExtra("Uid", Uid);
						startActivity(itn);
						System.out.println("Toast generating or not?..");
					}
				}


			}
			catch(Exception ex)
			{
			}
			return null;
		}

		protected void onPostExecute(String result)
		{


			try
			{
				if(progressBar.isShowing()){
					progressBar.dismiss();
				}
				// Checked in order: both fields empty asks for input; a doctor id means success; a
				// response equal to the empty-result text means bad credentials; anything else
				// counts as a failed request.
				if((edit_user.length()==0)&& (edit_pass.length()==0)){

					Toast.makeText(getApplicationContext(), "Please enter username and password.", Toast.LENGTH_LONG).show();
				}
				else if(Doctorid!=null){

					Toast.makeText(getApplicationContext(), "Logged in successfully.", Toast.LENGTH_SHORT).show();

				}
				else if("anyType{string=null; string=null; }".equals(res)){

					Toast.makeText(getApplicationContext(), "Invalid Login id or password..", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e){

			}

		}
	}

}
