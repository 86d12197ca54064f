/*
 * Shows a doctor's services in a list, filtered by a category spinner, using a SOAP web service.
 * Picking a spinner item runs Async_Service and tapping search runs Async_S. Both call
 * SelectService with the chosen label and doctor id, split each returned record on '?', and fill
 * three parallel lists held as activity fields. Service_Adapter then renders those lists, with
 * per-row edit and delete buttons. Delete asks for confirmation and then runs Del_Async, which
 * calls DeleteService, repeats the same search and rebuilds the adapter, so every task writes the
 * same shared fields before its onPostExecute reads them.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class Search_Service extends Activity {
	
	TextView text_dr;
	/**
	 * Read from the launching intent; sent as DoctorID in every search request and passed on to
	 * Create_Service and Update_Service.
	 */
	String Doctorid;
	
	TextView text_usr;
	/**
	 * Shown on screen and passed only to Create_Service; no request here uses it.
	 */
	String Uid;
	
	Button logout;
	Button create_b;
	Button search_b;
	
	 Spinner spin_serv;
	 ArrayAdapter<String> service_adapter;
	 String[] service_arr;
	 /**
	  * Spinner labels in display order; the chosen label's text is sent as is as SelectedItem, so
	  * "All" is passed literally.
	  */
	 ArrayList<String> service_list = new ArrayList<String>();
	 /**
	  * Parallel to service_name and sub_service: index i of all three comes from the same response
	  * record. Each search replaces these with new list objects rather than clearing them.
	  */
	 ArrayList<String> service_list_id = new ArrayList<String>();
	 ArrayList<String> service_name = new ArrayList<String>();
	 ArrayList<String> sub_service = new ArrayList<String>();
	 /**
	  * The only spinner copy that the requests read.
	  */
	 String spin_service;
	 
	 ListView service_l;
	 Service_Adapter s_adapter; 
	 
	 String service_st;
	 /**
	  * One raw string per property of the last search response, before splitting.
	  */
	 private String[] service_response;
	 private ProgressDialog search_dialog;
	 private ProgressDialog search_service;
	 String[] service_array;
	 String service_str;
	 private String[] service_respo;
	 String service_id;
	 String service_nm;
	 String sub_serv;
	 String service_spin;
	 String service_spinn;
	 
	 String edit_service;
	 /**
	  * Id of the row whose delete button was tapped last; Del_Async reads it after the
	  * confirmation dialog, so a later tap overwrites it.
	  */
	 String delete_service_d;
	 private String[] edit_response;
	 
	 private ProgressDialog delete_service;
	 /**
	  * Null unless DeleteService returned a SoapObject; Del_Async's onPostExecute treats null as
	  * failure.
	  */
	 String service_del;
	 
	 private final String NAMESPACE = "http://tempuri.org/";
	 private final String URL = BuildConfig.URL;
	 /**
	  * Each SOAP action is the namespace followed by the method name, the form .NET web services
	  * expect.
	  */
	 private final String SOAP_ACTION_SERVICE_SEARCH = "http://tempuri.org/SelectService";
	 private final String METHOD_NAME_SERVICE_SEARCH	  = "SelectService";
	 
	 private final String SOAP_ACTION_SERVICE_DELETE = "http://tempuri.org/DeleteService";
	 private final String METHOD_NAME_SERVICE_DELETE = "DeleteService";
	 
	 private final String METHOD_NAME_SERVICE_EDIT_SELECT = "EditeselectService";
	 private final String SOAP_ACTION_SERVICE_EDIT_SELECT = "http://tempuri.org/EditeselectService";
	 
	 
	 
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
       		 WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.search_service);
        
        text_dr=(TextView)findViewById(R.id.doctor_text_service);
        text_usr=(TextView)findViewById(R.id.user_id_service);
        
        logout=(Button)findViewById(R.id.logout_service);
        create_b=(Button)findViewById(R.id.create_service);
        
        spin_serv=(Spinner)findViewById(R.id.spinner_service_search);
        
        service_l=(ListView)findViewById(R.id.service_list);
        search_b=(Button)findViewById(R.id.button_search_service);
       
        // getStringExtra returns null for a missing extra, and that null is then shown and sent in
        // requests.
        Intent s_i=getIntent();
        
        
        Doctorid=s_i.getStringExtra("Doctorid");
        text_dr.setText(Doctorid);
        System.out.println("The l doctor id ^^^^^^^^^^^^^^^^^^+===="+Doctorid);
        Uid=s_i.getStringExtra("Uid");
        text_usr.setText(Uid);
        System.out.println("The user id %%%%%%%%%%%%======"+Uid);
        
        
        service_list.add("All");
        service_list.add("Skilled Nursing");
        service_list.add("Occupational Therapy");
        service_list.add("Medical Social Worker");
        service_list.add("Home Health Aide");
        service_list.add("Speech Therapy");
        service_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, service_list);
        service_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_serv.setAdapter(service_adapter);
		// Android also fires onItemSelected once when the spinner is first laid out, so the "All"
		// list loads when the screen opens.
		spin_serv.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			
				
				spin_service=spin_serv.getSelectedItem().toString();
				service_spin=spin_serv.getSelectedItem().toString();
				service_spinn=spin_serv.getSelectedItem().toString();
				
				
				
				
				
				try{
					
					// An AsyncTask instance can run only once, so a new one is made per selection.
					new Async_Service().execute();
					
				}catch(Exception e){}
				
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        
		// Finishing this activity keeps it off the back stack after returning to Login_Page.
		logout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent e_i = new Intent(Search_Service.this, Login_Page.class);
				 startActivity(e_i);
				 finish();
			}
		});
		
		create_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent sr_in = new Intent(v.getContext(), Create_Service.class);	
				sr_in.putExtra("Doctorid", Doctorid);
				sr_in.putExtra("Uid", Uid);
				startActivity(sr_in);
			}
		});
		
		
		// Reruns the search for the current spinner label, for example after services were created
		// or edited elsewhere.
		search_b.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{
					
					new Async_S().execute();
				}catch(Exception e){}
			}
		});
	}
/**
 * Search started by the button; identical to Async_Service except that it uses the search_dialog
 * field.
 */
@SuppressLint("NewApi")
class Async_S extends AsyncTask<String, String, String>{
	 protected void onPreExecute() {
	      super.onPreExecute();
		  // The non-cancelable dialog blocks input until onPostExecute dismisses it.
		  search_dialog = new ProgressDialog(Search_Service.this);
		  search_dialog.setMessage("Please wait..");
		  search_dialog.setCancelable(false);
		  search_dialog.show();
	  }
	 
	
	 /**
	  * Returns null on success and "failed" on any exception, including network errors, a
	  * non-SoapObject response or a malformed record.
	  */
	 protected String doInBackground(String... params) {
	try{
		 SoapObject request_order = new SoapObject(NAMESPACE,METHOD_NAME_SERVICE_SEARCH );         
         PropertyInfo SelectedItem =new PropertyInfo();        
         SelectedItem.setName("SelectedItem");
         SelectedItem.setValue(spin_service);
         request_order.addProperty(SelectedItem);
         PropertyInfo DoctorID =new PropertyInfo();        
         DoctorID.setName("DoctorID");
         DoctorID.setValue(Doctorid);
         request_order.addProperty(DoctorID);  
         
         SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);         
         envelope_ord.setOutputSoapObject(request_order);
         System.out.println("passing request of phrase or  not="+request_order);
         
         
         // Makes ksoap2 encode the request the way .NET ASMX services expect.
         envelope_ord.dotNet = true;         
         HttpTransportSE androidHttpTransport_o = new HttpTransportSE(URL);         
         androidHttpTransport_o.call(SOAP_ACTION_SERVICE_SEARCH, envelope_ord);         
         SoapObject response_ord = (SoapObject)envelope_ord.getResponse();
         service_response=new String[response_ord.getPropertyCount()];
         for(int i=0;i< response_ord.getPropertyCount();i++){
        	service_response[i] =  response_ord.getProperty(i).toString();
              System.out.println("The service response coming in array is======="+service_response[i]);
          }
         
         // If an exception occurs before this point, the previous lists survive. If parsing fails
         // later, the lists hold only the records parsed so far, and onPostExecute still shows
         // them.
         service_list_id = new ArrayList<String>();
         service_name = new ArrayList<String>();
         sub_service = new ArrayList<String>();
         
         for(int i=0; i < service_response.length; i++){
        	 service_st=service_response[i];
        	 
				   // Splits on a literal '?'. For example, "a?12?Skilled Nursing?Wound care" gives
				   // index 1 = "12", 2 = "Skilled Nursing", 3 = "Wound care", and index 0 is
				   // ignored. Trailing empty fields are dropped, so "a?12?Skilled Nursing?" has
				   // length 3 and reading index 3 throws.
				   service_respo=service_st.split("\\?");

				     
          service_id=service_respo[1];
          
          
          service_nm=service_respo[2];
          
          
          sub_serv=service_respo[3];
         
          service_list_id.add(service_id);
          
         service_name.add(service_nm);
        
         sub_service.add(sub_serv);
         
        		 
         }
         
         
         
         
         
	}catch(Exception e){return "failed";}
		return null;
	 }

	 /**
	  * Runs on the UI thread. The adapter is rebuilt even on failure, so the list shows whatever
	  * the lists hold, and the toast is added when answer is non-null.
	  */
	 protected void onPostExecute(String answer){
		 
		 if (search_dialog.isShowing()) {
			 search_dialog.dismiss();
           }
          
		 
		 s_adapter=new Service_Adapter(Search_Service.this, service_list_id, service_name,sub_service);
		 service_l.setAdapter(s_adapter);
		 if(answer!=null){
			 Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		 }
	 }
}

/**
 * Search started by a spinner selection; the same request and parsing as Async_S, but with the
 * search_service dialog.
 */
@SuppressLint("NewApi")
class Async_Service extends AsyncTask<String, String, String>{
	 protected void onPreExecute() {
	      super.onPreExecute();
		  search_service = new ProgressDialog(Search_Service.this);
		  search_service.setMessage("Please wait..");
		  search_service.setCancelable(false);
		  search_service.show();
	  }
	 
	
	 protected String doInBackground(String... params) {
	try{
		 SoapObject request_order = new SoapObject(NAMESPACE,METHOD_NAME_SERVICE_SEARCH );         
         PropertyInfo SelectedItem =new PropertyInfo();        
         SelectedItem.setName("SelectedItem");
         SelectedItem.setValue(spin_service);
         request_order.addProperty(SelectedItem);
         PropertyInfo DoctorID =new PropertyInfo();        
         DoctorID.setName("DoctorID");
         DoctorID.setValue(Doctorid);
         request_order.addProperty(DoctorID);  
         
         SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);         
         envelope_ord.setOutputSoapObject(request_order);
         System.out.println("passing request of phrase or  not="+request_order);
         
         
         envelope_ord.dotNet = true;         
         HttpTransportSE androidHttpTransport_o = new HttpTransportSE(URL);         
         androidHttpTransport_o.call(SOAP_ACTION_SERVICE_SEARCH, envelope_ord);         
         SoapObject response_ord = (SoapObject)envelope_ord.getResponse();
         service_response=new String[response_ord.getPropertyCount()];
         for(int i=0;i< response_ord.getPropertyCount();i++){
        	service_response[i] =  response_ord.getProperty(i).toString();
              System.out.println("The service response coming in array is======="+service_response[i]);
          }
         
         service_list_id = new ArrayList<String>();
         service_name = new ArrayList<String>();
         sub_service = new ArrayList<String>();
         for(int i=0; i < service_response.length; i++){
        	 service_st=service_response[i];
        	 
				   service_respo=service_st.split("\\?");

				     
          service_id=service_respo[1];
          
          
          service_nm=service_respo[2];
          
          
          sub_serv=service_respo[3];
         
          service_list_id.add(service_id);
          
         service_name.add(service_nm);
        
         sub_service.add(sub_serv);
         
        		 
         }
         
         
         
         
         
	}catch(Exception e){return "failed";}
		return null;
	 }

	 /**
	  * Failure handling is the same as in Async_S: dismiss, rebind whatever the lists hold, and
	  * toast on a non-null answer.
	  */
	 protected void onPostExecute(String answer){
		 
		 if (search_service.isShowing()) {
			 search_service.dismiss();
          }
		
		
		
		
		
		
		
		
		 s_adapter=new Service_Adapter(Search_Service.this, service_list_id, service_name,sub_service);
		 service_l.setAdapter(s_adapter);
		 if(answer!=null){
			 Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		 }
	 }
}

/**
 * Inner class, so its row listeners can reach the activity's fields, startActivity and Del_Async.
 * It keeps references to the three lists passed in, and a search replaces the lists instead of
 * changing them.
 */
class Service_Adapter extends BaseAdapter{
	Context ctx = null;
	ArrayList<String> order_ids = null;
	ArrayList<String> category_name_n = null;
	ArrayList<String> sub_category_list = null;

	private LayoutInflater mInflater = null;
	

	public Service_Adapter(Activity activity,ArrayList<String> order_ids,ArrayList<String> category_name_n,ArrayList<String> sub_category_list) {
		// Caches the LayoutInflater for quicker use
		ctx = activity;
		mInflater = activity.getLayoutInflater();
		this.order_ids = order_ids;
		this.category_name_n = category_name_n;
		this.sub_category_list=sub_category_list;
	}

	public int getCount() {
		// The count comes from the names list alone; the search loop fills all three lists to the
		// same length.
		return category_name_n.size();
	}

	public Object getItem(int position) {
		return category_name_n.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as its id; the service id is read from the row's TextView
		// instead.
		return position;
	}

	/**
	 * Uses a ViewHolder stored in the view's tag. Listeners are attached only when a row is first
	 * inflated, and they read the id from the holder's TextView at click time, so a recycled row
	 * acts on the id it currently displays.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
		// If our view is not cached inflate one
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.service_inflate, null);
			
			holder.service_id=(TextView)convertView.findViewById(R.id.service_id);
			
			holder.service_n=(TextView)convertView.findViewById(R.id.service_name);
			
			holder.sub_service_n=(TextView)convertView.findViewById(R.id.subservice_name);
			
			holder.edit_serv_b=(ImageButton)convertView.findViewById(R.id.service_button_edit);
			
			holder.edit_serv_b.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Update_Service gets the service id and doctor id, but not Uid.
					edit_service=holder.service_id.getText().toString();
					System.out.println("The edit service is =$$$$$$$"+edit_service);
	
					Intent cat_int = new Intent(v.getContext(), Update_Service.class);

					cat_int.putExtra("edit_service", edit_service);
					cat_int.putExtra("Doctorid", Doctorid);
					startActivity(cat_int);
				}
			});
			
			holder.delete_serv_b=(ImageButton)convertView.findViewById(R.id.service_button_delete);
			
			holder.delete_serv_b.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {
					
					// Captured before the dialog appears; Del_Async later reads this field, not
					// the row.
					delete_service_d=holder.service_id.getText().toString();
					
					
					
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Service.this);

					alertDialog.setTitle("Confirm Delete...");
					 
		            alertDialog.setMessage("Are you sure you want delete this?");
		 
		            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                	try{
		                	// Starts the delete and refresh, then closes the confirmation dialog;
		                	// the ProgressDialog takes over.
		                	new Del_Async().execute();
		                	dialog.dismiss();
		                	
		                	}catch(Exception e){}
		                }
		            });
		            
		            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                   dialog.dismiss();
		                }
		            });
		 
		            alertDialog.show();
					
					
					
					
					
					
					
					
				}
			});
			
			 
            convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			 
          }
 
          // Runs for new and recycled rows alike. If a list is shorter than position, the
          // exception is printed and the row keeps its previous text.
          try {
        	  String service_id_i = order_ids.get(position);
        
        	  String service_name = category_name_n.get(position);
              
              
              String sub_service_na = sub_category_list.get(position);
            
              holder.service_id.setText(service_id_i);
              holder.service_n.setText(service_name);
              holder.sub_service_n.setText(sub_service_na);
              
           } catch (Exception e) {
              e.printStackTrace();
           }
 

		return convertView;
	}
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		
		TextView service_id;
		TextView service_n;
		TextView sub_service_n;
		ImageButton edit_serv_b;
		ImageButton delete_serv_b;
	
	}
	
}
/**
 * Runs DeleteService and then a fresh SelectService in one background pass. The two try blocks are
 * independent, so the list refresh runs even when the delete fails.
 */
@SuppressLint("NewApi")
class Del_Async extends AsyncTask<String, String, String>{
	 protected void onPreExecute() {
	      super.onPreExecute();
		  delete_service = new ProgressDialog(Search_Service.this);
		  delete_service.setMessage("Please wait..");
		  delete_service.setCancelable(false);
		  delete_service.show();
	  }
	 
	
	 protected String doInBackground(String... params) {
	// Reset first so that a success left over from an earlier delete cannot mask a failure now.
	service_del=null;
	try{
		 SoapObject request_con = new SoapObject(NAMESPACE,METHOD_NAME_SERVICE_DELETE );         
         PropertyInfo catid =new PropertyInfo();       
         catid.setName("catid");
         // The service id is sent under the parameter name catid.
         catid.setValue(delete_service_d);
         
         request_con.addProperty(catid);
         
        
         SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);         
         envelope.setOutputSoapObject(request_con);
         System.out.println("passing request or not="+request_con);
         
         
         envelope.dotNet = true;         
         HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);         
         androidHttpTransport.call(SOAP_ACTION_SERVICE_DELETE, envelope);         
         SoapObject response = (SoapObject)envelope.getResponse();
         // Any SoapObject response counts as success, whatever it contains; a non-SoapObject
         // response throws and leaves this null.
         service_del = response.toString();
         System.out.println("The response======="+service_del);
         
        
         
        
         
         
	}catch(Exception e){}
	// A failed refresh is swallowed without a toast, and the previous or partly parsed lists
	// remain.
	try{
		 SoapObject request_order = new SoapObject(NAMESPACE,METHOD_NAME_SERVICE_SEARCH );         
         PropertyInfo SelectedItem =new PropertyInfo();       
         SelectedItem.setName("SelectedItem");
         SelectedItem.setValue(spin_service);
         request_order.addProperty(SelectedItem);
         PropertyInfo DoctorID =new PropertyInfo();        
         DoctorID.setName("DoctorID");
         DoctorID.setValue(Doctorid);
         request_order.addProperty(DoctorID);  
         
         SoapSerializationEnvelope envelope_ord = new SoapSerializationEnvelope(SoapEnvelope.VER11);         
         envelope_ord.setOutputSoapObject(request_order);
         System.out.println("passing request of phrase or  not="+request_order);
         
         
         envelope_ord.dotNet = true;         
         HttpTransportSE androidHttpTransport_o = new HttpTransportSE(URL);         
         androidHttpTransport_o.call(SOAP_ACTION_SERVICE_SEARCH, envelope_ord);         
         SoapObject response_ord = (SoapObject)envelope_ord.getResponse();
         service_response=new String[response_ord.getPropertyCount()];
         for(int i=0;i< response_ord.getPropertyCount();i++){
        	service_response[i] =  response_ord.getProperty(i).toString();
              System.out.println("The service response coming in array is======="+service_response[i]);
          }
         
         service_list_id = new ArrayList<String>();
         service_name = new ArrayList<String>();
         sub_service = new ArrayList<String>();
         for(int i=0; i < service_response.length; i++){
        	 service_st=service_response[i];
        	 
				   service_respo=service_st.split("\\?");

				     
          service_id=service_respo[1];
          
          
          service_nm=service_respo[2];
          
          
          sub_serv=service_respo[3];
         
          service_list_id.add(service_id);
          
         service_name.add(service_nm);
        
         sub_service.add(sub_serv);
         
        		 
         }
	}catch(Exception e){}
		// Always null, so onPostExecute ignores answer and checks service_del instead.
		return null;
	}

	 protected void onPostExecute(String answer){
		 
		 if (delete_service.isShowing()) {
			 delete_service.dismiss();
          }
		 
		 // The message reflects only the delete call, not the refresh.
		 if(service_del==null)
			 Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		 else
		 Toast.makeText(getApplicationContext(), "Sub service delete", Toast.LENGTH_LONG).show();
		 
		 
		 
		
		 // Rebinding with the refreshed lists removes the deleted row if the search succeeded.
		 s_adapter=new Service_Adapter(Search_Service.this, service_list_id, service_name,sub_service);
		 service_l.setAdapter(s_adapter);
		 
	 }
	 
}

}
