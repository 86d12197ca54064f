/*
 * Creates a user login for a doctor. On save it checks that the user id and password boxes are
 * non-empty, then calls the Users_create SOAP operation with both values and the doctor id from
 * the intent extra "d", and reports the outcome in a toast. The call runs synchronously on the UI
 * thread, which the relaxed StrictMode policy permits on newer Android versions.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Create_user extends Activity {
	EditText edt_user, edt_pass;
	Button save, close;
	TextView userid, password, getuid, getdocid;
	String docid, uid, user, pass, response_message;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_USER = "http://tempuri.org/Users_create";
	private final String METHOD_NAME_USER = "Users_create";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nuser);
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		userid = (TextView) findViewById(R.id.text_uid);
		password = (TextView) findViewById(R.id.text_password);
		edt_user = (EditText) findViewById(R.id.edit_uid);
		edt_pass = (EditText) findViewById(R.id.edit_password);
		save = (Button) findViewById(R.id.but_save);
		close = (Button) findViewById(R.id.but_close);
		getuid = (TextView) findViewById(R.id.user_txt);
		getdocid = (TextView) findViewById(R.id.doc_txt);

		Intent docc = getIntent();
		docid = docc.getStringExtra("d");
		getdocid.setText(docid);
		System.out.println("The doc id is===>>" + docid);

		Intent userr = getIntent();
		// The "u" extra is only displayed; the request sends the typed user id instead.
		uid = userr.getStringExtra("u");
		getuid.setText(uid);
		System.out.println("The user id is==>>" + uid);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// These are checked in order, so an empty user id is reported before an empty
					// password, and spaces count as input.
					if (edt_user.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter user id....", Toast.LENGTH_LONG)
							.show();
					} else if (edt_pass.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter new password", Toast.LENGTH_LONG)
							.show();
					}else{
						try {
							//creating user....
							SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_USER);
						
							pass = edt_pass.getText().toString();
							user = edt_user.getText().toString();
							
							PropertyInfo UserID = new PropertyInfo();
							UserID.setName("UserID");
							UserID.setValue(user);
							request.addProperty(UserID);
							
							PropertyInfo txtPassword = new PropertyInfo();
							txtPassword.setName("txtPassword");
							txtPassword.setValue(pass);
							request.addProperty(txtPassword);
							
							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							// docid is null when the launching intent had no "d" extra, and it is
							// sent as it is.
							DoctorID.setValue(docid);
							request.addProperty(DoctorID);
							
							SoapSerializationEnvelope senvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							senvelope.setOutputSoapObject(request);
							// Makes ksoap2 format the parameters the way a .NET SOAP service
							// expects.
							senvelope.dotNet = true;
						
							HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
							androidHttpTransport.call(SOAP_ACTION_USER, senvelope);
							// getResponse gives the value of the reply. A failing call or a null
							// reply ends in the inner catch with the generic failure toast.
							Object response = (Object) senvelope.getResponse();
							response_message = response.toString();
							String respo_msg = response_message;
							String r_msg = respo_msg.toString();
							 System.out.println("The string message==><<" +r_msg);
			                 if(respo_msg==response)
			                 {
			    			Toast.makeText(getApplicationContext(),"New user created...",Toast.LENGTH_LONG).show();
			                 } else{
			 				Toast.makeText(getApplicationContext(),respo_msg,Toast.LENGTH_LONG).show();
			             }
			                 System.out.println("The response of creating user=="+response);
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			}
		});
	}
}
