/*
 * Adds one ICD9 code to a doctor's favorites as soon as the screen opens. onCreate reads the code,
 * its details and the doctor id from intent extras and shows them. It sends them in one
 * synchronous SOAP call to the add-favorite service on the main thread. On success it opens Icd_id
 * with the doctor id; on any exception it shows a toast and stays on this screen.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Icd_get extends Activity {
	TextView icd_id,icd_details,doc_id;
	private ProgressDialog icd_fav_dialog;
	String icd_fav_id,icd_fav_details,get_respo[],doc_id_det;
	
	
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_ICD9_ADD_FAVORITE = "http://tempuri.org/icd9_add_Favourite_check_select_click";
	private final String METHOD_NAME_ICD9_ADD_FAVORITE = "icd9_add_Favourite_check_select_click";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icd_get);
		// Needed because the SOAP call below runs on the main thread inside onCreate, which
		// Honeycomb and later reject by default.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		icd_id = (TextView)findViewById(R.id.icd_id_get);
		icd_details = (TextView)findViewById(R.id.icd_details_get);
		doc_id = (TextView)findViewById(R.id.doctor_icd_get);
		
		// The extras are read under the keys icd_put, icd_details_put and get_doc; a missing key
		// gives null, which is shown and sent as is.
		icd_fav_id = getIntent().getStringExtra("icd_put");
		icd_id.setText(icd_fav_id);
		System.out.println("The icd id coming via intent is %%%%%%==="+icd_fav_id);
		
		icd_fav_details = getIntent().getStringExtra("icd_details_put");
		icd_details.setText(icd_fav_details);
		System.out.println("The icd detail =@@@@@@@@"+icd_fav_details);
		
		doc_id_det = getIntent().getStringExtra("get_doc");
		doc_id.setText(doc_id_det);
		System.out.println("The icd detail =###########"+doc_id_det);
		
		try {

			SoapObject request_icd = new SoapObject(NAMESPACE,
					METHOD_NAME_ICD9_ADD_FAVORITE);
			PropertyInfo ICDCode = new PropertyInfo();
			ICDCode.setName("ICDCode");
			ICDCode.setValue(icd_fav_id);
			request_icd.addProperty(ICDCode);
			PropertyInfo ICDDetails = new PropertyInfo();
			ICDDetails.setName("ICDDetails");
			ICDDetails.setValue(icd_fav_details);
			request_icd.addProperty(ICDDetails);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(doc_id_det);
			request_icd.addProperty(DoctorID);
			SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope_icd.setOutputSoapObject(request_icd);
			System.out.println("passing request of phrase or  not=@@@@@@"
					+ request_icd);
			// Formats the envelope the way .NET web services expect.
			envelope_icd.dotNet = true;
			HttpTransportSE ht_icd = new HttpTransportSE(URL);
			ht_icd.call(SOAP_ACTION_ICD9_ADD_FAVORITE, envelope_icd);
			SoapObject response_icd = (SoapObject) envelope_icd
					.getResponse();
			
			// Each response property is copied as a string only so it can be printed; nothing else
			// reads get_respo.
			get_respo = new String[response_icd.getPropertyCount()];

			for (int i = 0; i < response_icd.getPropertyCount(); i++) {
				get_respo[i] = response_icd.getProperty(i).toString();
				System.out.println("The  icd_9 coming in array is=@$$$$$$$$$$======"+ get_respo[i]);
				
			}
			
			// Only the doctor id is passed on; the code and details are not forwarded to Icd_id.
			Intent to_in = new Intent(getApplicationContext(),Icd_id.class);
			to_in.putExtra("Doctorid", doc_id_det);
			startActivity(to_in);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		}
	}	

}
