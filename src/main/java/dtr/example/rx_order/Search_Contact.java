/*
 * Shows one doctor's contacts in a list, loaded and searched through a SOAP web service, with
 * buttons to create, edit and delete contacts. Three AsyncTasks do the network work: Async_C loads
 * the list when the screen opens, Contact_Async runs a search for the typed text, and Async_Delete
 * removes one contact and then reloads. All three fill the same four parallel lists (id, category,
 * name, fax) and then hand them to a new Search_Contact_Adapter on the UI thread. The adapter's
 * row buttons feed back into the activity: delete stores the row's id in a shared field before
 * starting Async_Delete, and edit opens Create_Contact with that id.
 */
package dtr.example.rx_order;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Search_Contact extends Activity{
	Button con_search,c_create,logout_b;
	TextView doc_txt_t,txt_doc,user_get,search_image;
	EditText edit_con;
	/**
	 * Raw records from the last search, one string per response property, kept until the next
	 * search overwrites them.
	 */
	String[] contact_response = null;
	/**
	 * These four lists are parallel: index i in each belongs to the same record, because every
	 * parsed record adds exactly one entry to each list.
	 */
	ArrayList<String> con_id = new ArrayList<String>();
	ArrayList<String> category_s = new ArrayList<String>();
	ArrayList<String> contact_s = new ArrayList<String>();
	ArrayList<String> fax_n = new ArrayList<String>();
	ListView con_listv;
	/**
	 * delete_contact is written by a row's delete button and read later by
	 * Async_Delete.doInBackground, so the button must set it before the task starts.
	 */
	String con_arr,delete_contact,doc_getting,con_pa,category_search,cid_search,contact_search[],contact_sr,Uid,Doctorid,contact_r,fax_no,category_id;
	private ProgressDialog dialog_contact;
	private ProgressDialog edit_dialog;
	private ProgressDialog contact_dialog;
	public ProgressDialog dialog_delete;
	Search_Contact_Adapter s_con_adap;
	/**
	 * Each SOAP action is NAMESPACE followed by its method name, and the request must use the
	 * matching pair.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = BuildConfig.URL;
    private final String SOAP_ACTION_CONTACT_SEARCH = "http://tempuri.org/Contact_search";
    private final String METHOD_NAME_CON_SEARCH = "Contact_search";
    private final String SOAP_ACTION_CONTACT_DELETE = "http://tempuri.org/Contact_delete";
    private final String METHOD_NAME_CON_DELETE = "Contact_delete";

	

	/**
	 * Reads Doctorid and Uid from the launching Intent; getStringExtra returns null for a missing
	 * extra, and null is then sent as DoctorID in every request.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search_contact);
		doc_txt_t = (TextView)findViewById(R.id.doctor_id_text_t);
		c_create = (Button)findViewById(R.id.create_contact);
		con_search = (Button)findViewById(R.id.button_search_c);
		edit_con = (EditText)findViewById(R.id.edit_search_con);
		con_listv = (ListView)findViewById(R.id.contact_list_con);
		user_get = (TextView)findViewById(R.id.user_getting);
		txt_doc = (TextView)findViewById(R.id.doc_getting);
		logout_b = (Button)findViewById(R.id.search_con_logout);
		search_image = (TextView)findViewById(R.id.image_header);
		Doctorid = getIntent().getStringExtra("Doctorid");
		doc_txt_t.setText(Doctorid);
		System.out.println("The doctor id coming via intent is======"+Doctorid);
		Uid =getIntent().getStringExtra("Uid");
		user_get.setText(Uid);
		System.out.println("The user id is nowwwwwwwwww @####===="+Uid);
		 // The first load sends whatever the search box holds when the screen is created, together
		 // with the doctor id.
		 try {	
				new Async_C().execute();
			} catch (Exception e) {
				
			}
		 
		 // Tapping the header goes to Dashboard, passing only Doctorid, not Uid.
		 search_image.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent search_con = new Intent(Search_Contact.this,Dashboard.class);
					search_con.putExtra("Doctorid", Doctorid);
					startActivity(search_con);
				}
			});
		 logout_b.setOnClickListener(new View.OnClickListener() {
	             public void onClick(View arg0) {
	                 
	                 Intent intent_se = new Intent(Search_Contact.this,Login_Page.class);
                     startActivity(intent_se);
                     // finish() removes this screen, so Back from the login page does not return
                     // here.
                     finish();
	                 
	             }
	         });
		 
		 c_create.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					 // Opens Create_Contact without a category_id extra, unlike the row edit
					 // button, which passes one.
					 Intent t_ie = new Intent(getApplicationContext(),Create_Contact.class);
					 t_ie.putExtra("Doctorid", Doctorid);
					 startActivity(t_ie);
				}
			});
		 
		 // Each tap starts a new Contact_Async; taps while a search is running are blocked only by
		 // the non-cancelable progress dialog.
		 con_search.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						new Contact_Async().execute();
					} catch (Exception e) {
					}
				}
			});
		
	}
	/**
	 * Initial load: fetches the contacts, parses them into the four lists and shows them. It
	 * returns null on success and "failed" on any exception.
	 */
	class Async_C extends AsyncTask<String, String, String>{
        @Override
        	protected void onPreExecute() 
        	{
        		super.onPreExecute();
        	
        		// The dialog is not cancelable, so the user cannot touch the screen until
        		// onPostExecute dismisses it.
        		dialog_contact = new ProgressDialog(Search_Contact.this);
		    	dialog_contact.setMessage("Please wait..");
		    	dialog_contact.setCancelable(false);
		    	dialog_contact.show();
					}
		@Override
		protected String doInBackground(String... params) {
			try {
				// Reads the current text of the search box; an empty string is sent as-is.
				con_pa =edit_con.getText().toString();
				SoapObject request_con = new SoapObject(NAMESPACE,METHOD_NAME_CON_SEARCH);
				PropertyInfo txtSerch = new PropertyInfo();
				txtSerch.setName("txtSerch");
				txtSerch.setValue(con_pa);
				request_con.addProperty(txtSerch);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_con.addProperty(DoctorID);
				SoapSerializationEnvelope envelope_con = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope_con.setOutputSoapObject(request_con);
				System.out.println("passing request of phrase or  not="+request_con);
				// dotNet makes ksoap2 serialize parameters in the form .NET SOAP services expect.
				envelope_con.dotNet=true;
				HttpTransportSE androidHttpTransport =new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION_CONTACT_SEARCH, envelope_con);
				SoapObject response_con = (SoapObject)envelope_con.getResponse();
				// An empty response gives a zero-length array, so the parse loop adds nothing and
				// the list shows no rows, with no error toast.
				contact_response = new String[response_con.getPropertyCount()];
				for(int i=0;i<response_con.getPropertyCount();i++){
					
					Object con_response = response_con.getProperty(i);
					contact_response[i] = con_response.toString();
					System.out.println("The contact response coming in array is======="+contact_response[i]);
				}
				// The lists are cleared in place rather than replaced. The rows parsed before any
				// exception stay in them and are shown.
				con_id.clear();
				category_s.clear();
				contact_s.clear();
				fax_n.clear();
				
				// Each record is '?'-separated: [1] category, [2] contact id, [3] contact name, [4] fax number
				for(int j =0;j < contact_response.length; j++){
					 con_arr = contact_response[j];
					 // split takes a regex, so '?' must be escaped. For the record "a?b?c?d?e" the
					 // result is [a, b, c, d, e]: index 0 is skipped and b..e fill the lists. A
					 // record with fewer than five fields throws, which ends the task with
					 // "failed".
					 contact_search = con_arr.split("\\?");
					 category_search = contact_search[1];
					 cid_search = contact_search[2];
					 contact_sr = contact_search[3];
					 fax_no = contact_search[4];
					 con_id.add(cid_search);
					category_s.add(category_search);
					contact_s.add(contact_sr);
					fax_n.add(fax_no);
					
				}
				
				
			} catch (Exception e) {
				// Every failure (network, cast, parsing) is reported the same way, and
				// onPostExecute shows the generic failure toast.
				return "failed";
			}
		
			// null is the success signal tested in onPostExecute.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				if(dialog_contact.isShowing());
				dialog_contact.dismiss();
				 // The adapter is rebuilt even on failure, so the list shows whatever the four
				 // lists hold at that moment.
				 s_con_adap = new Search_Contact_Adapter(Search_Contact.this, con_id, category_s, contact_s, fax_n);
				con_listv.setAdapter(s_con_adap);
				if(result!=null){
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
	}
			catch (Exception e) {
				
			}
}
	}
	/**
	 * Deletes the contact whose id is in delete_contact, then repeats the search with the current
	 * box text so the list reflects the deletion.
	 */
	class Async_Delete extends AsyncTask<String, String, String>{
		@Override
    	protected void onPreExecute() 
    	{
    		super.onPreExecute();
    	
    		dialog_delete = new ProgressDialog(Search_Contact.this);
    		dialog_delete.setMessage("Please wait..");
	    	dialog_delete.setCancelable(false);
	    	dialog_delete.show();
				}
	@Override
	protected String doInBackground(String... params) {
		try {
			SoapObject request_con = new SoapObject(NAMESPACE,METHOD_NAME_CON_DELETE);
			PropertyInfo ContactID = new PropertyInfo();
			ContactID.setName("ContactID");
			// The value comes from the row's contact-id TextView, as captured when the delete
			// button was tapped.
			ContactID.setValue(delete_contact);
			request_con.addProperty(ContactID);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(Doctorid);
			request_con.addProperty(DoctorID);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request_con);
			System.out.println("passing request or not="+request_con);
			envelope.dotNet=true;
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_CONTACT_DELETE, envelope);
			SoapObject response =(SoapObject)envelope.getResponse();
			contact_r =response.toString();
			
			System.out.println("The response======="+response);
		} catch (Exception e) {
			e.printStackTrace();
			// On a failed delete the reload is skipped, and onPostExecute redraws the lists as
			// they were before.
			return "failed";
		}
		// Reload the list after the delete
		try {
			con_pa =edit_con.getText().toString();
			SoapObject request_con = new SoapObject(NAMESPACE,METHOD_NAME_CON_SEARCH);
			PropertyInfo txtSerch = new PropertyInfo();
			txtSerch.setName("txtSerch");
			txtSerch.setValue(con_pa);
			request_con.addProperty(txtSerch);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(Doctorid);
			request_con.addProperty(DoctorID);
			SoapSerializationEnvelope envelope_con = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope_con.setOutputSoapObject(request_con);
			System.out.println("passing request of phrase or  not="+request_con);
			envelope_con.dotNet=true;
			HttpTransportSE androidHttpTransport =new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_CONTACT_SEARCH, envelope_con);
			SoapObject response_con = (SoapObject)envelope_con.getResponse();
			contact_response = new String[response_con.getPropertyCount()];
			for(int i=0;i<response_con.getPropertyCount();i++){
				
				Object con_response = response_con.getProperty(i);
				contact_response[i] = con_response.toString();
				System.out.println("The contact response coming in array is======="+contact_response[i]);
			}
			// Fresh lists are built here; the adapter created in onPostExecute picks up these new
			// instances.
			con_id = new ArrayList<String>();
			category_s = new ArrayList<String>();
			contact_s = new ArrayList<String>();
			fax_n = new ArrayList<String>();
			
			for(int j =0;j < contact_response.length; j++){
				 con_arr = contact_response[j];
				 contact_search = con_arr.split("\\?");
				 category_search = contact_search[1];
				 cid_search = contact_search[2];
				 contact_sr = contact_search[3];
				 fax_no = contact_search[4];
				 con_id.add(cid_search);
				category_s.add(category_search);
				contact_s.add(contact_sr);
				fax_n.add(fax_no);
				
			}
			for(int i=0;i<con_id.size();i++){
				System.out.println("The contact ids are $$$$$$====="+con_id.get(i));
			}
			for(int i=0;i<category_s.size();i++){
				System.out.println("The category are $$$$$$$======="+category_s.get(i));
			}
			for(int i=0;i<contact_s.size();i++){
				System.out.println("The contact are $$$$$$$$==========="+contact_s.get(i));
			}
			for(int i=0;i<fax_n.size();i++){
				System.out.println("The fax no areee $$$$$$$========="+fax_n.get(i));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// A successful delete followed by a failed reload also returns "failed", so the user
			// sees the failure toast although the contact was removed.
			return "failed";
		}
	
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		try {
		if(dialog_delete.isShowing()){
			dialog_delete.dismiss();
		}
		 s_con_adap = new Search_Contact_Adapter(Search_Contact.this, con_id, category_s, contact_s, fax_n);
			con_listv.setAdapter(s_con_adap);
		// Only a null result counts as success and shows "Contact deleted".
		if(result!=null){
			Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		}else
		 Toast.makeText(getApplicationContext(), "Contact deleted", Toast.LENGTH_SHORT).show();

			
}
		catch (Exception e) {
			
		}
	}

}
/**
 * Runs a search for the text in the box when the search button is tapped. The request and parsing
 * match Async_C, except that the lists are replaced with new instances and each is logged.
 */
class Contact_Async extends AsyncTask<String, String, String>{
    @Override
    	protected void onPreExecute() 
    	{
    		super.onPreExecute();
    	
    		contact_dialog = new ProgressDialog(Search_Contact.this);
    		contact_dialog.setMessage("Please wait..");
	    	contact_dialog.setCancelable(false);
	    	contact_dialog.show();
				}
	@Override
	protected String doInBackground(String... params) {
		try {
			con_pa =edit_con.getText().toString();
			SoapObject request_con = new SoapObject(NAMESPACE,METHOD_NAME_CON_SEARCH);
			PropertyInfo txtSerch = new PropertyInfo();
			txtSerch.setName("txtSerch");
			txtSerch.setValue(con_pa);
			request_con.addProperty(txtSerch);
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(Doctorid);
			request_con.addProperty(DoctorID);
			SoapSerializationEnvelope envelope_con = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope_con.setOutputSoapObject(request_con);
			System.out.println("passing request of phrase or  not="+request_con);
			envelope_con.dotNet=true;
			HttpTransportSE androidHttpTransport =new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION_CONTACT_SEARCH, envelope_con);
			SoapObject response_con = (SoapObject)envelope_con.getResponse();
			contact_response = new String[response_con.getPropertyCount()];
			for(int i=0;i<response_con.getPropertyCount();i++){
				
				Object con_response = response_con.getProperty(i);
				contact_response[i] = con_response.toString();
				System.out.println("The contact response coming in array is======="+contact_response[i]);
			}
			// Parsing fills these new lists, so a failure partway leaves only the rows parsed so
			// far, and those are what onPostExecute displays.
			con_id = new ArrayList<String>();
			category_s = new ArrayList<String>();
			contact_s = new ArrayList<String>();
			fax_n = new ArrayList<String>();
			
			for(int j =0;j < contact_response.length; j++){
				 con_arr = contact_response[j];
				 contact_search = con_arr.split("\\?");
				 category_search = contact_search[1];
				 cid_search = contact_search[2];
				 contact_sr = contact_search[3];
				 fax_no = contact_search[4];
				 con_id.add(cid_search);
				category_s.add(category_search);
				contact_s.add(contact_sr);
				fax_n.add(fax_no);
				
			}
			for(int i=0;i<con_id.size();i++){
				System.out.println("The contact ids are $$$$$$====="+con_id.get(i));
			}
			for(int i=0;i<category_s.size();i++){
				System.out.println("The category are $$$$$$$======="+category_s.get(i));
			}
			for(int i=0;i<contact_s.size();i++){
				System.out.println("The contact are $$$$$$$$==========="+contact_s.get(i));
			}
			for(int i=0;i<fax_n.size();i++){
				System.out.println("The fax no areee $$$$$$$========="+fax_n.get(i));
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			return "failed";
		}
	
		return null;
	}
	@Override
	protected void onPostExecute(String result) {
		try {
			if(contact_dialog.isShowing()){
				contact_dialog.dismiss();
			}
			 // The adapter receives the same list objects this task filled in doInBackground.
			 s_con_adap = new Search_Contact_Adapter(Search_Contact.this, con_id, category_s, contact_s, fax_n);
				con_listv.setAdapter(s_con_adap);
			if(result!=null){
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}

			
}
		catch (Exception e) {
			
		}
	}
}
/**
 * Turns the four parallel lists into rows. It is an inner class, so its row listeners can read and
 * set the activity's Uid, Doctorid and delete_contact, and start its activities and tasks.
 */
class Search_Contact_Adapter extends BaseAdapter{
	Context ctx =null;
    ArrayList<String> con_ids = null;
    ArrayList<String> cate_list = null;
    ArrayList<String> con_list = null;
    ArrayList<String> fax_list = null;
    private LayoutInflater mInflater = null;

    public Search_Contact_Adapter(Activity activity, ArrayList<String> con_ids, ArrayList<String> cate_list,ArrayList<String> con_list,ArrayList<String> fax_list) {
        ctx = activity;
        mInflater = activity.getLayoutInflater();
        this.con_ids = con_ids;
        this.cate_list = cate_list;
        this.con_list = con_list;
        this.fax_list = fax_list;
    }
    
	
	
	/**
	 * The row count comes from the name list alone; getView indexes all four lists, which is valid
	 * only while they stay the same length.
	 */
	public int getCount() 
	{
		return con_list.size();
	}

	public Object getItem(int position) 
	{
		return con_list.get(position);
	}

	/**
	 * Rows have no stable id, so the position is used as the id.
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2)
	{
		
		final ViewHolder holder;

		// Views and click listeners are created only for a new row view; recycled views reuse the
		// ViewHolder stored as the tag and keep their listeners.
		if (convertView == null)
		{
			
		
			holder = new ViewHolder();
			 convertView = mInflater.inflate(R.layout.contacts_inflate, null);
			 // The holder field contact_id is bound to the view with id category_id, and getView
			 // fills it from con_ids, so that view shows the contact id.
			 holder.contact_id = (TextView)convertView.findViewById(R.id.category_id);
			    holder.category_id = (TextView)convertView.findViewById(R.id.category_name);
			    holder.contact_name = (TextView)convertView.findViewById(R.id.contact_name);
			    holder.fax_num= (TextView)convertView.findViewById(R.id.fax_id);
			    holder.edit_image_but = (ImageButton)convertView.findViewById(R.id.edit_button_con);
			    holder.delete_image_but = (ImageButton)convertView.findViewById(R.id.delete_button_con);
			    convertView.setTag(holder);
			    holder.edit_image_but.setOnClickListener(new View.OnClickListener() {				
			 		
					public void onClick(View v) {
						
						// The text is read at click time rather than captured at creation, so a
						// recycled row sends the id it currently displays. That contact id is
						// passed to Create_Contact under the extra name "category_id".
						category_id = holder.contact_id.getText().toString();
						System.out.println("The category id========"+category_id);
						Intent a_inten = new Intent(v.getContext(),Create_Contact.class);
						 a_inten.putExtra("category_id", category_id);
						 a_inten.putExtra("Uid", Uid);
						 a_inten.putExtra("Doctorid",Doctorid);
						 startActivity(a_inten);
					}
				});
			    holder.delete_image_but.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// The id is stored in the shared field before the dialog opens; the YES
						// handler then starts Async_Delete, which reads it.
						delete_contact = holder.contact_id.getText().toString();
						System.out.println("The delete id is==>>>>>>>>>>>>>>"+delete_contact);
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(Search_Contact.this); 
 			            alertDialog.setTitle("Confirm Delete...");             
 			            alertDialog.setMessage("Are you sure you want delete this?"); 
 			          alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) {
                        	try {
        						// Dismissing right after execute() is enough, because the task
        						// shows its own progress dialog.
        						new Async_Delete().execute();
        						dialog.dismiss();
        					} catch (Exception e) {

        					}              
                    }  
 			          });
 			         alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {  
                        public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();                    
                    }  
                }); 
                // Showing Alert Message
                alertDialog.show();
						
					}
				});
			
		}
		
		
		else
		{
			
			// Reuses the views cached when this row view was first inflated.
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// The text is reset on every call, so a recycled row always shows the record at its new
		// position.
		String id = con_ids.get(position);
		 String category_na = cate_list.get(position);
		    String contact_na = con_list.get(position);
		    String fax_number = fax_list.get(position);
		    holder.contact_id.setText(id);
		    holder.category_id.setText(category_na);
		    holder.contact_name.setText(contact_na);
		    holder.fax_num.setText(fax_number);
		    
		
			
		
		return convertView;
	}
	 /**
	  * Holds a row's views so they are looked up once per inflated row instead of on every bind.
	  */
	 class ViewHolder 
	    {
	           
	            TextView category_id,contact_id,contact_name,fax_num;
	            ImageButton edit_image_but,delete_image_but; 
	    }

}
}
