/*
 * Shows a doctor's order history: a search by contact, patient name or order id goes out as a SOAP
 * call, and each returned row is split into fields and listed. The search button starts
 * Search_Async, which reads the spinner and text box, calls the search method, and fills five
 * parallel lists (id, patient, contact, date, status) that F_History_Adapter binds row by row.
 * Each row's PDF button makes a second SOAP call with that row's id and opens the returned string
 * as a URI. Doctorid and Uid come from the launching intent and are passed on to the search, PDF
 * and dashboard calls.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class F_History extends Activity{
	
	/************** Soap initialisation ***********************/
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Both SOAP calls post to this endpoint, which is set per build.
	 */
	private final String URL = BuildConfig.URL;
	/**
	 * Each SOAP action string is the namespace followed by its method name, so changing a method
	 * name means changing its action too.
	 */
	private final String METHOD_NAME_FTOFHISTORY_SEARCH ="F_to_F_history_search";
	private final String SOAP_ACTION_FTOFHISTORY_SEARCH = "http://tempuri.org/F_to_F_history_search";
	private final String METHOD_NAME_FTOFHISTORY_PDF="F_to_F_history_pdf";
	private final String SOAP_ACTION_FTOFHISTORY_PDF = "http://tempuri.org/F_to_F_history_pdf";
	private ProgressDialog fdialog;
	F_History_Adapter fadapter;
	String get_edit_f;
	String get_cnt_spin;
	Spinner c_spin;
	EditText edit_f;
	Button f_button;
	ListView f_list;
	Button f_logout_b;
	ArrayAdapter<String> cntcts_adapter;
	String status_f;
	String f_patient_name;
	String f_id;
	TextView f_header_his;
	String f_contact_name;
	String f_order_date;
	String f_status;
	String f_split_dob;
	/**
	 * f_history holds the raw rows, f_his_res the fields of the row being parsed, and f_date the
	 * pieces of that row's date.
	 */
	private String[] f_history;
	private String[] f_date;
	private String[] f_his_res;
	String f_date_sp = " ";
	String Uid;
	String Doctorid;
	/**
	 * Parallel lists: index i of each one describes the same history row.
	 */
	ArrayList<String> f_order_list_id= new ArrayList<String>();
	ArrayList<String> f_order_list_pname= new ArrayList<String>();
	ArrayList<String> f_order_list_pcno= new ArrayList<String>();
	ArrayList<String> f_order_dat= new ArrayList<String>();
	ArrayList<String> f_order_status= new ArrayList<String>();
	String f_historyid;
	ArrayList<String> f_order_items = new ArrayList<String>();
	String fpdf_res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.f_history_x);
		// permitAll lifts StrictMode's ban on network access from the main thread, and the PDF
		// click handler makes its SOAP call directly on the UI thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		f_button = (Button) findViewById(R.id.f_search_button_order);
		c_spin =(Spinner) findViewById(R.id.f_spinner_contact);
		edit_f = (EditText) findViewById(R.id.f_edit_contact);
		f_logout_b = (Button) findViewById(R.id.btn_logout);
		f_header_his = (TextView) findViewById(R.id.image_header);
		f_list = (ListView) findViewById(R.id.f_history_list);

		/*************  Getting id which passed as intent **************/
		Intent get_h = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is then sent as
		// DoctorID.
		Doctorid = get_h.getStringExtra("Doctorid");
		System.out.println("The Doctori id intent is ==@@@@@@@" +Doctorid );
		Uid = get_h.getStringExtra("Uid");
		System.out.println("The Uid is==UUUUUUUUU" + Uid );

		/********* Populating spinner with certain list *********/
		f_order_items.add("Contact");
		f_order_items.add("PatientName");
		f_order_items.add("Order Id");

	    cntcts_adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, f_order_items);
        cntcts_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        c_spin.setAdapter(cntcts_adapter);
        // Selection events are ignored; the spinner is read only when a search runs.
        c_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
			{
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				
			}

		});
	    
	    f_header_his.setOnClickListener(new View.OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    	// This screen is not finished, so Back from the dashboard returns here.
	    	Intent intent_his=new Intent(F_History.this, Dashboard.class);
			intent_his.putExtra("Doctorid", Doctorid);
			intent_his.putExtra("Uid", Uid);
			startActivity(intent_his);
	    	}
	    });
	    
		f_logout_b.setOnClickListener(new View.OnClickListener() 
		{

		  public void onClick(View f1) 
		  {
			Intent intent_h = new Intent(F_History.this, Login_Page.class);
			startActivity(intent_h);
			// finish removes this screen, so Back from the login page does not return to it; the
			// ids are not forwarded.
			finish();
		  }
		});
		
		
		/********* Search button functionality ***********/
		f_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View f20) {
				// A fresh task is created per click because an AsyncTask instance can be executed
				// only once.
				new Search_Async().execute();
			}
		});
		
	}
	/*************** Search Asyntask ************************/
	class Search_Async extends AsyncTask<String, String, String>
	{
		/**
		 * Set only in doInBackground and read in onPostExecute, which runs on the UI thread after
		 * it.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fdialog = new ProgressDialog(F_History.this);
			fdialog.setMessage("Please wait..");
			// The dialog cannot be dismissed by the user; only onPostExecute closes it.
			fdialog.setCancelable(false);
			fdialog.show();
		}
		@Override
		protected String doInBackground(String... params) 
		{
			try 
			{
				get_edit_f = edit_f.getText().toString();
				get_cnt_spin = c_spin.getSelectedItem().toString();
				// The request carries three properties, in order: search field, search text,
				// doctor id.
				SoapObject request_his = new SoapObject(NAMESPACE, METHOD_NAME_FTOFHISTORY_SEARCH);
				PropertyInfo ddlSearchby = new PropertyInfo();
				ddlSearchby.setName("ddlSearchby");
				ddlSearchby.setValue(get_cnt_spin);
				request_his.addProperty(ddlSearchby);
				PropertyInfo Value = new PropertyInfo();
				Value.setName("Value");
    			Value.setValue(get_edit_f);
    			request_his.addProperty(Value);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_his.addProperty(DoctorID);
				SoapSerializationEnvelope envelope_his = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope_his.setOutputSoapObject(request_his);
				System.out.println("passing request of order history $$$$$$$====" + request_his);
				// Makes ksoap2 encode the request in the form .NET web services expect.
				envelope_his.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_FTOFHISTORY_SEARCH, envelope_his);
				// A response that is not a SoapObject throws here and is caught below, marking the
				// search failed.
				SoapObject response_order_history = (SoapObject) envelope_his.getResponse();
				// One string per returned property; zero properties give empty lists and an empty
				// screen list.
				f_history = new String[response_order_history.getPropertyCount()];
				for (int i = 0; i < response_order_history.getPropertyCount(); i++) 
				{
					f_history[i] = response_order_history.getProperty(i).toString();
					System.out.println("The historyyy response coming in array is=======" + f_history[i]);
				}
					/******** new arrays; the adapter on screen keeps the old ones ***********/
					f_order_list_id = new ArrayList<String>();
					f_order_list_pname = new ArrayList<String>();
					f_order_list_pcno = new ArrayList<String>();
					f_order_dat = new ArrayList<String>();
					f_order_status = new ArrayList<String>();
				for(int i=0;i<f_history.length;i++)
				{
					status_f = f_history[i];
					// Fields are split on '!': for a row "a!7!d t!s!p!c", index 1 is the id "7", 2
					// the date, 3 the status, 4 the patient and 5 the contact; index 0 is not
					// used. A row with fewer than six fields throws, so the whole search fails.
					f_his_res= status_f.split("\\!");
					f_id = f_his_res[1];
					f_patient_name = f_his_res[4];
					f_contact_name = f_his_res[5];
					f_order_date = f_his_res[2];
					System.out.println("The f_id is=====" + f_id);
					System.out.println("The f_pname is=====" + f_patient_name);
					System.out.println("The f_contact name=====" + f_contact_name);
					System.out.println("The f _order date=====" + f_order_date);
					// Splits on a single space and keeps the first piece, so "d t" becomes "d"; a
					// date with no space is kept whole.
					f_date = f_order_date.split(f_date_sp);
					for(int j=0;j<f_date.length;j++);
					f_split_dob = f_date[0];
					System.out.println("The split dob is==" + f_split_dob);
					f_status = f_his_res[3];
					System.out.println("The  f_status --------===" + f_status);
					// Each row adds exactly one entry to all five lists, keeping them the same
					// length as the adapter requires.
					f_order_list_id.add(f_id);
					f_order_list_pname.add(f_patient_name);
					f_order_list_pcno.add(f_contact_name);
					f_order_dat.add(f_split_dob);
					f_order_status.add(f_status);
				}
			}
			catch (Exception e) {
				// Any exception, whether network, cast or parsing, ends the search with no partial
				// results shown.
				failed = true;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (fdialog.isShowing()) {
				fdialog.dismiss();
			}		
			if (failed) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				// Returning before the adapter swap leaves the previous results on screen.
				return;
			}
			// The list changes only here, when an adapter over this run's lists replaces the old
			// one.
			fadapter = new F_History_Adapter(F_History.this, f_order_list_id,f_order_list_pname,f_order_list_pcno, f_order_dat,f_order_status);
			f_list.setAdapter(fadapter);
		}
	}
	
	
	/*************** Adapter Class ************************/
	class F_History_Adapter extends BaseAdapter
	{
		Context ctx = null;
		private LayoutInflater mInflater = null;
		ArrayList<String> f_or_ids = null;
		ArrayList<String> f_pa_lst = null;
		ArrayList<String> f_cn_lst = null;
		ArrayList<String> f_ord_lst = null;
		ArrayList<String> f_sta_lst = null;
		
		/**
		 * Stores the caller's list references; the activity replaces its lists on each search
		 * rather than changing these.
		 */
		public F_History_Adapter(Activity activity, ArrayList<String> f_or_ids, ArrayList<String> f_pa_lst,ArrayList<String> f_cn_lst,
		                                    ArrayList<String> f_ord_lst,ArrayList<String> f_sta_lst)
		{
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			this.f_or_ids           = f_or_ids;
			this.f_pa_lst           = f_pa_lst;
			this.f_cn_lst           = f_cn_lst;
			this.f_ord_lst          = f_ord_lst;
			this.f_sta_lst          = f_sta_lst; 
		}
		
		@Override
		public int getCount() 
		{
			// The count comes from the contact list; all five lists have equal length, so any of
			// them would give the same number.
			return f_cn_lst.size();
		}
		@Override
		public Object getItem(int position) {
			return f_cn_lst.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as its id; no stable id is kept.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final F_ViewHolder holder;
			// A row view is inflated only when no recycled view is supplied; its holder is cached
			// in the tag for reuse.
			if (convertView == null) 
			{
				holder = new F_ViewHolder();
				convertView = mInflater.inflate(R.layout.f_history_inflate, null);
			
				holder.f_history_id = (TextView) convertView.findViewById(R.id.f_history_id);
				holder.f_patient_name = (TextView) convertView.findViewById(R.id.f_patient_name_history);
				holder.f_contact_na = (TextView) convertView.findViewById(R.id.f_contact_name_history);
				holder.f_ord_date = (TextView) convertView.findViewById(R.id.f_order_date);
				holder.f_ord_status = (TextView) convertView.findViewById(R.id.f_status_msg);
				holder.pdf_button =(ImageButton)convertView.findViewById(R.id.f_pdf_image);
				
					// The listener is attached once per inflated view and outlives the position it
					// was first bound to.
					holder.pdf_button.setOnClickListener(new View.OnClickListener() 
					{
				
					@Override
					public void onClick(View v) {
						// The id is read from the row's text at click time, so a recycled row
						// requests the PDF of the order it currently shows.
						f_historyid = holder.f_history_id.getText().toString();
						try
						{
							SoapObject request_his = new SoapObject(NAMESPACE, METHOD_NAME_FTOFHISTORY_PDF);
							PropertyInfo id = new PropertyInfo();
							id.setName("id");
							id.setValue(f_historyid);
							request_his.addProperty(id);
							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							DoctorID.setValue(Doctorid);
							request_his.addProperty(DoctorID);
							SoapSerializationEnvelope envelope_his = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope_his.setOutputSoapObject(request_his);
							System.out.println("passing request of order history $$$$$$$====" + request_his);
							envelope_his.dotNet = true;
							HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
							// This call blocks the UI thread until the server answers.
							androidHttpTransport.call(SOAP_ACTION_FTOFHISTORY_PDF, envelope_his);
							Object response_p = envelope_his.getResponse();
							fpdf_res = response_p.toString();
							System.out.println("The pdf response==%%%%%%%=" + fpdf_res);
							Intent i = new Intent(Intent.ACTION_VIEW);
							// The reply is treated as a URI and handed to any app that can view
							// it; if none can, startActivity throws and the catch below shows the
							// failure toast.
							i.setData(Uri.parse(fpdf_res));
							startActivity(i);			
						}
						catch (Exception e)
						{
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
					}
				});			
				convertView.setTag(holder);
			} 
			else {
				holder = (F_ViewHolder) convertView.getTag();
			}		
			// Position must be below the size of every list, which holds because they are filled
			// together.
			String f_or_id = f_or_ids.get(position);
			String f_pat_na = f_pa_lst.get(position);
			String f_cntct_na = f_cn_lst.get(position);
			String f_date_order = f_ord_lst.get(position);
			String f_status_check = f_sta_lst.get(position);
		
			holder.f_history_id.setText(f_or_id);
			holder.f_patient_name.setText(f_pat_na);
			holder.f_contact_na.setText(f_cntct_na);
			holder.f_ord_date.setText(f_date_order);
			holder.f_ord_status.setText(f_status_check);
			 return convertView;
			}
		}
	 /**
	  * Keeps a row's views so binding a recycled row needs no further findViewById lookups.
	  */
	 private class F_ViewHolder{
		TextView f_history_id;
		ImageButton pdf_button;
		TextView f_patient_name;
		TextView f_contact_na;
		TextView f_ord_date;
		TextView f_ord_status;
	}
}
