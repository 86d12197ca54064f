/*
 * Fetches a PDF link for one past order from a SOAP service and opens it in whatever app can view
 * it. onCreate reads the order id and doctor id from the launching Intent and shows them. It then
 * sends both to history_search_pdf as the properties "id" and "DoctorID" and opens the returned
 * string as a URI with ACTION_VIEW. The network call blocks the UI thread during onCreate, and any
 * failure in the request, the response or the launch ends in a toast.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Order_history_pdf extends Activity {
	
	/**
	 * The SOAP action is this namespace followed by the method name, so the three strings must
	 * stay in step with the service.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = BuildConfig.URL;
	private final String SOAP_ACTION_HISTORY_SEARCH_PDF = "http://tempuri.org/history_search_pdf";
	private final String METHOD_NAME_HISTORY_SEARCH_PDF = "history_search_pdf";
	
	TextView doctor,order_id;
	String[] pdf_res;
	String get_order_id,get_doc,pdf_response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_history_pdf);
		// Permitting everything stops StrictMode from rejecting the blocking network call below,
		// which runs on the main thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		// finding the text views
		doctor = ((TextView)findViewById(R.id.doctor_id_d));
		order_id = ((TextView)findViewById(R.id.order_id_get));
		
		// getting order id from history
		get_order_id = getIntent().getStringExtra("history_id");
		
		doctor.setText(get_order_id);
		System.out.println("The history id===="+"#######"+get_order_id);
		
		// getting doctor id from history
		get_doc = getIntent().getStringExtra("doc_get");
		order_id.setText(get_doc);
		System.out.println("The doctor id ======"+"@@@@"+get_doc);
		
		try {
			
			// passing parameter in key value pair
			SoapObject request_his = new SoapObject(NAMESPACE, METHOD_NAME_HISTORY_SEARCH_PDF);
			PropertyInfo id = new PropertyInfo();
			id.setName("id");
			id.setValue(get_order_id);
			request_his.addProperty(id);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(get_doc);
			request_his.addProperty(DoctorID);

			// envelope for creating request for the server
			SoapSerializationEnvelope envelope_his = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope_his.setOutputSoapObject(request_his);
			System.out.println("passing request of order history $$$$$$$===="+request_his);
			
			// Makes ksoap2 encode the request the way a .NET web service expects.
			envelope_his.dotNet = true;

			HttpTransportSE androidHttpTransport_his = new HttpTransportSE(
					URL);
			
			// sending request for the server
			
			androidHttpTransport_his.call(SOAP_ACTION_HISTORY_SEARCH_PDF,
					envelope_his);
			
			// getting response for the server
			
			Object response_p = envelope_his.getResponse();
			// If the envelope holds no result, this throws, and the catch block shows the toast.
			pdf_response = response_p.toString();
			System.out.println("The pdf response==%%%%%%%="+pdf_response);
			Intent i = new Intent(Intent.ACTION_VIEW);
			// Uri.parse does not check the string; if no app can handle it, startActivity throws
			// and the toast is shown.
			i.setData(Uri.parse(pdf_response));
			startActivity(i);
			
	}catch(Exception e) {
		e.printStackTrace();
		Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
	}
	
}
}
