/*
 * Lets a user create a new contact for a doctor, or edit an existing one, through SOAP calls to a
 * web service; each contact has a name, a fax number and one of six categories. The activity picks
 * its mode from the category_id extra. With it, the save button is hidden and update edits that
 * contact; without it, update and back are hidden and save creates a new one. On start,
 * Contact_edit fetches the contact's category, name and fax in the background, then fills the
 * fields and builds the category spinner with the current category first. Async_contact and
 * Async_update read the shared input fields and the selected category, call the service and show
 * its reply as a toast.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Create_Contact extends Activity {

	Button  con_logout,save,back,update,close;
	TextView doc_txt,user_id_t,contact_id_txt,ano_doc_txt,dash_image,txt_doc,txt_contact,txt_fax,txt_cat;
	EditText edit_contact,edit_fax;
	Spinner cat_spin;
	/**
	 * Holds every property of the Contact_edit_select reply as text, in reply order; it is filled
	 * on the background thread.
	 */
	String [] con_arr;
	ArrayAdapter <String> spin_adapter;
	/**
	 * Backs the category spinner. It stays empty until Contact_edit's onPostExecute adds the six
	 * categories, so the spinner starts with no items.
	 */
	ArrayList <String> category_list=new ArrayList <String>();
	ArrayList <String> cat_n_list=new ArrayList <String>();
	/**
	 * category_spinner and contact_spin both hold the spinner's selected item; the create request
	 * sends the first and the update request the second. spinner_str, contact_str and fax_str hold
	 * the category, name and fax from the lookup reply.
	 */
	String category_spinner, spinner_str,contact_str,fax_str,edit_Fax,edit_con,edit_update,fax_update,contact_spin,doctor;
	private ProgressDialog contact_dialog,save_contact,update_contact;
	String Uid,Doctorid,contact_i;
	
	private final String NAMESPACE="http://tempuri.org/";
	/**
	 * Taken from BuildConfig.URL, so the system property rx_order.url chooses the endpoint for all
	 * three calls.
	 */
	private final String URL=BuildConfig.URL;

	//Create contact soap wed_service variables
	private final String SOAP_ACTION_CONTACT="http://tempuri.org/Contact_create";
	private final String METHOD_NAME_CONTACT="Contact_create";
	
	//Update soap web_service variables
	private final String SOAP_ACTION_CONTACT_UPDATE="http://tempuri.org/Contact_edit";
	private final String METHOD_NAME_CONTACT_UPDATE="Contact_edit";
	
	//Contact select soap web_service variables
	private final String SOAP_ACTION_CONTACT_SELECT="http://tempuri.org/Contact_edit_select";
	private final String METHOD_NAME_CONTACT_SELECT="Contact_edit_select";
	
	/**
	 * Reply text of the last create and update calls. Each onPostExecute reads these fields rather
	 * than its result argument, and they stay null when a call fails before a reply.
	 */
	String contact_response=null;
	String update_respo=null;
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    setContentView(R.layout.create_contact);
	    
	    txt_cat=(TextView)findViewById(R.id.cat_text);
	    txt_fax=(TextView)findViewById(R.id.fax_txt);
	    txt_contact=(TextView)findViewById(R.id.contact_txt);
	    ano_doc_txt=(TextView)findViewById(R.id.another_doc_id);
	    contact_id_txt=(TextView)findViewById(R.id.contact_id_get);
	    user_id_t=(TextView)findViewById(R.id.user_id_another);
	    con_logout=(Button)findViewById(R.id.con_logout);
	    doc_txt=(TextView)findViewById(R.id.doc_id);
	    update=(Button)findViewById(R.id.btn_update);
	    edit_contact=(EditText)findViewById(R.id.edit_contact);
	    edit_fax=(EditText)findViewById(R.id.fax_edit);
	    cat_spin=(Spinner)findViewById(R.id.spin_cat);
	    save=(Button)findViewById(R.id.btn_save);
	    update=(Button)findViewById(R.id.btn_update);
	    back=(Button)findViewById(R.id.btn_back);
	    dash_image=(TextView)findViewById(R.id.image_header);
	    
	    // Every identifier arrives as an intent extra and is also echoed into a TextView of the
	    // layout.
	    Doctorid=getIntent().getStringExtra("Doctorid");
		doc_txt.setText(Doctorid);
	    System.out.println("The doctor id coming via intent is=========="+Doctorid);
	         
        // The category_id extra is used as the contact's id: its presence selects edit mode, and
        // it is sent as id in the lookup and as contactid in the update.
        contact_i=getIntent().getStringExtra("category_id");
        contact_id_txt.setText(contact_i);
        System.out.println("The categoryy id coming via intent is==========="+contact_i);
              
        Uid=getIntent().getStringExtra("Uid");
        user_id_t.setText(Uid);
        System.out.println("The user id coming via intent is========="+Uid);
        
        Doctorid=getIntent().getStringExtra("Doctorid");
        doc_txt.setText(Doctorid);
        System.out.println("The another doctor id $$$$$$$$$ ========="+Doctorid);
        
        
        
         // A non-null contact id means edit mode, where only update and back stay visible;
         // otherwise save is the only action button.
         if(contact_i!=null)
         {
        	 
        	 save.setVisibility(View.GONE);
         }else
         {
        	 update.setVisibility(View.GONE);
        	 back.setVisibility(View.GONE);
         }
       
         // Runs in both modes. Its onPostExecute is what fills the category list, so even in
         // create mode the spinner stays empty until this task finishes.
         try{
     		new Contact_edit().execute();
     	}catch(Exception e1){}
         
         
         
         // Tapping the header opens the dashboard and passes the doctor and user ids on.
         dash_image.setOnClickListener(new OnClickListener() 
		  {
			  
			@Override
			public void onClick(View v) 
			{
				Intent con_in=new Intent(Create_Contact.this,Dashboard.class);
				con_in.putExtra("Doctorid", Doctorid);
				con_in.putExtra("Uid",Uid);
				startActivity(con_in);
				
				
			}
		});
         
	    
      // This adapter wraps category_list while the list is still empty; Contact_edit later
      // replaces it with a new adapter over the filled list.
      ArrayAdapter<String> array_spinner ;
	  array_spinner=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,category_list);
	  cat_spin.setAdapter(array_spinner);
	  array_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	  cat_spin.setOnItemSelectedListener(new OnItemSelectedListener() {

	  @Override
	  public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		  // The selection is stored twice because the create request reads category_spinner and
		  // the update request reads contact_spin.
		  category_spinner=cat_spin.getSelectedItem().toString();
		  contact_spin=cat_spin.getSelectedItem().toString();
		
	  }

	  @Override
	  public void onNothingSelected(AdapterView<?> arg0) {
	  }
	  });
	  
	  
	   con_logout.setOnClickListener(new OnClickListener() {

	   @Override
	   public void onClick(View v) {
	   // Returns to the login page and finishes this activity, so it is removed from the back
	   // stack.
	   Intent intent_c=new Intent(Create_Contact.this,Login_Page.class);
	   startActivity(intent_c);
	   finish();
	   }
	   });
	   
	   save.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v) {
			   		try{
			   			// Each tap builds a new task, because an AsyncTask instance can be
			   			// executed only once.
			   			new Async_contact().execute();	
			   		}catch(Exception e){}
			   }
		});
	   
	   update.setOnClickListener(new OnClickListener() {

	   @Override
	   public void onClick(View v) {
		   try {
			new Async_update().execute();
		} catch (Exception p) {
			p.printStackTrace();
		}
	   }
	   });
	   
	   back.setOnClickListener(new OnClickListener() {
		   
		   @Override
		   public void onClick(View v) 
		   {
			   Toast.makeText(getApplicationContext(),"Back button pressed..",Toast.LENGTH_LONG).show();
			   // Returns to the contact search and passes only the doctor id.
			   Intent back_itn=new Intent(v.getContext(),Search_Contact.class);
			   back_itn.putExtra("Doctorid",Doctorid);
			   startActivity(back_itn);
		   }
		});
	   
	   	 
	  }
	  
	  
	  /**
	   * Creates a contact. It checks the inputs, sends Contact_create with the name, fax, selected
	   * category and doctor id, and leaves the reply text in contact_response.
	   */
	  class  Async_contact extends AsyncTask<String,String,String>
	    {
	    
	        protected void onPreExecute() {
	  		  super.onPreExecute();
	  		  // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses
	  		  // it.
	  		  save_contact=new ProgressDialog(Create_Contact.this);
	  	      save_contact.setMessage("Please wait..");
	  	      save_contact.setCancelable(false);
	  	      save_contact.show();
	  		  
	  	  }
	    
	        protected String doInBackground(String... params) {	
	        	
	        	// Requires a non-empty name and a fax of at least ten characters. If either check
	        	// fails, no request is sent: a nine-character fax such as 555123456 skips the
	        	// call, and onPostExecute shows the matching message instead.
	        	if(edit_contact.length()==0 || edit_fax.length()<10)
	        	{
	        		
	        	}else
	        	{
	        	
	        	// Reset before the call, so a failed call leaves null, which onPostExecute reports
	        	// as a failed request.
	        	contact_response=null;
	        	try
	        	{
	        			
	        		SoapObject soapreq1=new SoapObject (NAMESPACE,METHOD_NAME_CONTACT);
	        		
	        		edit_con=edit_contact.getText().toString();
	        		edit_Fax=edit_fax.getText().toString();
	    			
	    			PropertyInfo ContactName=new PropertyInfo();
	    			ContactName.setName("ContactName");
	    			ContactName.setValue(edit_con);
	    			soapreq1.addProperty(ContactName);
	    			
	    			PropertyInfo FAX=new PropertyInfo();
	    			FAX.setName("FAX");
	    			FAX.setValue(edit_Fax);
	    			soapreq1.addProperty(FAX);
	    			
	    			
	    			PropertyInfo ddlCategory=new PropertyInfo();
	    			ddlCategory.setName("ddlCategory");
	    		    ddlCategory.setValue(category_spinner);
	    		    soapreq1.addProperty(ddlCategory);
	    			
	    		    PropertyInfo DoctorID=new PropertyInfo();
	    			DoctorID.setName("DoctorID");
	    			DoctorID.setValue(Doctorid);
	    			soapreq1.addProperty(DoctorID);
	    		
	    		
	    		    // Builds a SOAP 1.1 envelope. dotNet=true makes ksoap2 encode the request in
	    		    // the style a .NET ASMX service expects.
	    		    SoapSerializationEnvelope soapenve=new SoapSerializationEnvelope(SoapEnvelope.VER11);
	                soapenve.setOutputSoapObject(soapreq1);
	                System.out.println("The request of this wil be==="+soapreq1);
	                soapenve.dotNet=true;
	    				
	    			HttpTransportSE transport1=new HttpTransportSE(URL);
	    			// This is a blocking network call, which is why it runs in doInBackground; any
	    			// exception is printed and leaves contact_response null.
	    			transport1.call(SOAP_ACTION_CONTACT, soapenve);    
	    			Object response=soapenve.getResponse();
	    			// getResponse returns the first result property, and its text is shown to the
	    			// user as it is.
	    			contact_response=response.toString();
	    			System.out.println("The response of create contactt>>>=="+response);
	        		          
	        	}catch(Exception e){e.printStackTrace();}
	        	
	        	}
	        	
	        	return contact_response;	        
	        }
	        
	            protected void onPostExecute(String result) {
		        	   
	            	try{
	                 if(save_contact.isShowing())
	                 {
	                	 save_contact.dismiss();
	                 }
	                 
	                 	// Checks run in a fixed order: empty name, then short fax, then missing
	                 	// reply, else the server's text. They read the input fields again, so the
	                 	// message matches the inputs at completion.
	                 	if(edit_contact.length()==0){
	       	        		Toast.makeText(getApplicationContext(),"Please enter contact name", Toast.LENGTH_LONG).show();
	       	        	}else if(edit_fax.length()<10){
	       	        		Toast.makeText(getApplicationContext(),"Please enter minimum ten digit fax number", Toast.LENGTH_LONG).show();
	       	        	}else if(contact_response==null){
	       	        		Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
	       	        	}else{
	       	        		Toast.makeText(getApplicationContext(),contact_response, Toast.LENGTH_LONG).show();
	       	        		
	       	        	}
	                 
		        	   }catch(Exception e){}  
	        	 	    	
	            }
	            
	        
	    }
	  
	  
	  /**
	   * Edits the contact named by contact_i. It uses the same checks as Async_contact but sends
	   * Contact_edit, which also carries the user id and contact id, and keeps the reply in
	   * update_respo.
	   */
	  class Async_update extends AsyncTask<String,String,String>
	  {
		  protected void onPreExecute() {
	  		  super.onPreExecute();
	  		  update_contact=new ProgressDialog(Create_Contact.this);
	  	      update_contact.setMessage("Please wait..");
	  	      update_contact.setCancelable(false);
	  	      update_contact.show();
	  		  
	  	  }
		  @Override
		  protected String doInBackground(String... params) {
			  
			  if(edit_contact.length()==0 || edit_fax.length()<10)
	        	{
	        		
	        	}
			  
			  else
			  {
		        	
		        	update_respo=null;
		        	try
		        	{	
		        		SoapObject soapreq2=new SoapObject (NAMESPACE,METHOD_NAME_CONTACT_UPDATE);
		        		edit_update=edit_contact.getText().toString();
			    		fax_update=edit_fax.getText().toString();
						
						PropertyInfo ContactName=new PropertyInfo();
						ContactName.setName("ContactName");
						ContactName.setValue(edit_update);
						soapreq2.addProperty(ContactName);
						
						PropertyInfo ddlCategory=new PropertyInfo();
						ddlCategory.setName("ddlCategory");
					    // Sends contact_spin, which the spinner listener always sets to the same
					    // value as category_spinner.
					    ddlCategory.setValue(contact_spin);
					    soapreq2.addProperty(ddlCategory);
						
						PropertyInfo FAX=new PropertyInfo();
						FAX.setName("FAX");
						FAX.setValue(fax_update);
						soapreq2.addProperty(FAX);
						
						PropertyInfo UserID=new PropertyInfo();
						UserID.setName("UserID");
						UserID.setValue(Uid);
		    		    soapreq2.addProperty(UserID);
		    		    
		    		    PropertyInfo DoctorID=new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
						System.out.println("The doc_tor id ===="+Doctorid);
		    		    soapreq2.addProperty(DoctorID);
		    		    
		    		    // contactid carries the category_id extra read in onCreate, which
		    		    // identifies the contact being edited.
		    		    PropertyInfo contactid=new PropertyInfo();
						contactid.setName("contactid");
						contactid.setValue(contact_i);
		    		    soapreq2.addProperty(contactid);
		    		
		    		
		    		    SoapSerializationEnvelope soapenve=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		                soapenve.setOutputSoapObject(soapreq2);
		                System.out.println("The request of this wil be==="+soapreq2);
		                soapenve.dotNet=true;
		    				
		    			HttpTransportSE transport2=new HttpTransportSE(URL);
		    			transport2.call(SOAP_ACTION_CONTACT_UPDATE, soapenve);    
		    			Object response=soapenve.getResponse();
		    			update_respo=response.toString();
		    			System.out.println("The contact res==="+response);
		        		          
		        	}catch(Exception e){e.printStackTrace();}
		        	
				  }
			 return update_respo;
		  	}
		  
		  protected void onPostExecute(String result) {
	        	   
	            	try{
	                 if(update_contact.isShowing())
	                 {
	                	 update_contact.dismiss();
	                 }
	                 
	                 	// Uses the same order of messages as the create task, based on
	                 	// update_respo.
	                 	if(edit_contact.length()==0){
	       	        		Toast.makeText(getApplicationContext(),"Please enter contact name", Toast.LENGTH_LONG).show();
	       	        	}else if(edit_fax.length()<10){
	       	        		Toast.makeText(getApplicationContext(),"Please enter minimum ten digit fax number", Toast.LENGTH_LONG).show();
	       	        	}else if(update_respo==null){
	       	        		Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
	       	        	}else{
	       	        		
	       	        		Toast.makeText(getApplicationContext(),update_respo, Toast.LENGTH_LONG).show();
	       	        		
	       	        	}
	                 
		        	   }catch(Exception e){}  
	        	 	    	
	            }
		  
		
	  }

	    
	    /**
	     * Loads a contact for editing. It sends Contact_edit_select with the contact id and doctor
	     * id, then reads the reply as a complex object whose first three properties are the
	     * category, name and fax.
	     */
	    class Contact_edit extends AsyncTask <String,String,String>
	    {
	    	   protected void onPreExecute() {
	     		  super.onPreExecute();
	     		  contact_dialog=new ProgressDialog(Create_Contact.this);
	     	      contact_dialog.setMessage("Please wait..");
	     	      contact_dialog.setCancelable(false);
	     	      contact_dialog.show();   
	    	         }
	    	   
	    	   
	    	   protected String doInBackground(String... params) {
	   	        	
	   	        	try
	   	        	{	
	   	        		SoapObject request_con=new SoapObject (NAMESPACE,METHOD_NAME_CONTACT_SELECT);
	   	        		
	   	        		PropertyInfo id=new PropertyInfo();
	   	    			id.setName("id");
	   	    			id.setValue(contact_i);
	   	    			request_con.addProperty(id);	
	   	        	
		   	        	PropertyInfo DoctorID=new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
		   	        	request_con.addProperty(DoctorID);
	   	    			
	   	    			
	   	    			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
	   	    			envelope.setOutputSoapObject(request_con); 	    			
	   	    			System.out.println("passing request or not of edit_buttonnnnnnn====="+request_con);
	   	    			envelope.dotNet=true;
		   	    			
		   	    			HttpTransportSE transport_re=new HttpTransportSE(URL);
		   	    			transport_re.call(SOAP_ACTION_CONTACT_SELECT, envelope);  
		   	    			
		   	    			// The reply is cast to a complex object. Any failure here, including
		   	    			// this cast, is swallowed and leaves the three strings unchanged,
		   	    			// which is null on first load.
		   	    			SoapObject response_res=(SoapObject)envelope.getResponse();
			    			System.out.println("Respose of edit buttonnnnnnn>>>>>>>>>>>>>>========"+response_res);
			    			
			    			con_arr=new String[response_res.getPropertyCount()];
			    			
			    			for(int i=0;i<response_res.getPropertyCount();i++)
			    			{
			    				con_arr[i]=response_res.getProperty(i).toString();
			    				System.out.println("another response of doctorr....."+"="+con_arr[i]);
			    			}
			    			
			    			// Property positions are fixed: 0 is the category, 1 the contact name
			    			// and 2 the fax. A reply with fewer than three properties throws, and
			    			// the catch below swallows it.
			    			spinner_str=response_res.getProperty(0).toString();
			    			System.out.println("The response in spinner string is====="+spinner_str);
			    			contact_str=response_res.getProperty(1).toString();
			    			fax_str=response_res.getProperty(2).toString();
		        			   	   			
					      	}catch(Exception e){}
					      		
						// Returns null, since the results travel through the fields set above.
						return null;		      				
				}	
	   	        	 	    	
	   	           	protected void onPostExecute(String result) {
	   	        			try{
		   	               if(contact_dialog.isShowing())
		   	               {
		   	            	
		   	               }
		   	               contact_dialog.dismiss();
		   	        	   edit_contact.setText(contact_str);
		   	        	   edit_fax.setText(fax_str);
		   	        	   // A missing fax is reported as a failed lookup only in edit mode; in
		   	        	   // create mode no message is shown.
		   	        	   if(contact_i!=null && fax_str==null){
		   	        	   	Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		   	        	   }
		   		        	   
		   	        		   // This default order is kept when the current category is null or
		   	        		   // is not one of the six.
		   	        		   category_list.add("DME");
		 			    	   category_list.add("Supplies");
		 			    	   category_list.add("Diagnostics");
		 			    	   category_list.add("Lab");
		 			    	   category_list.add("Home Health");
		 			    	   category_list.add("Pharmacy");
		 			    	   
		   	               
		   	               // Put the contact's current category first
		   	               try
		   	            {
		   	            	   // Moves the contact's current category to the front and keeps the
		   	            	   // other five in default order; for example, Lab gives Lab, DME,
		   	            	   // Supplies, Diagnostics, Home Health, Pharmacy. A null spinner_str
		   	            	   // throws here, and the catch keeps the default list.
		   	            	   if(spinner_str.equals("DME"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("Home Health");
		 				    	   category_list.add("Pharmacy");
		   	            		   
		   	            	   }else if(spinner_str.equals("Supplies"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("Home Health");
		 				    	   category_list.add("Pharmacy");
		 				    	   
		 			    		   
		   	            	   }else if(spinner_str.equals("Diagnostics"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("Home Health");
		 				    	   category_list.add("Pharmacy");
		 				    	   
		   	            		   
		   	            	   }else if(spinner_str.equals("Lab"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("Home Health");
		 				    	   category_list.add("Pharmacy");
		 				    	   
		 				    	   
		   	            		   
		   	            	   }else if(spinner_str.equals("Home Health"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("Home Health");
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("Pharmacy");
		 				    	   
		   	            	   }else if(spinner_str.equals("Pharmacy"))
		   	            	   {
		   	            		category_list.clear();
		 				    	   category_list.add("Pharmacy");
		 				    	   category_list.add("DME");
		 				    	   category_list.add("Supplies");
		 				    	   category_list.add("Diagnostics");
		 				    	   category_list.add("Lab");
		 				    	   category_list.add("Home Health");
		 				    	   
		 				    	   
		   	            		   
		   	            	   }
		   	            	 
		   	            
		   	            }catch(Exception e)
		   	            {
		   	            	e.printStackTrace();
		   	            }
		  
		   			      ArrayAdapter<String> array_spinner;
		   				  // A fresh adapter over the rebuilt list puts the current category at
		   				  // position 0, so it is shown first and is what save or update sends
		   				  // unless the user picks another.
		   				  array_spinner=new ArrayAdapter<String>(Create_Contact.this,android.R.layout.simple_spinner_item,category_list);
		   				  cat_spin.setAdapter(array_spinner);
		   				  array_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   				  // The listener is registered again with the same behaviour as in
		   				  // onCreate, keeping both category fields in step with the selection.
		   				  cat_spin.setOnItemSelectedListener(new OnItemSelectedListener() {
		   				  @Override
		   				  public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
		   					  category_spinner=cat_spin.getSelectedItem().toString();
		   					  contact_spin=cat_spin.getSelectedItem().toString();
		   					
		   				  }

		   				  @Override
		   				  public void onNothingSelected(AdapterView<?> arg0) {
		   				  }
		   				  });
		   			      }
		   			
		   			catch(Exception e)
		   			{}
		   	            
	   	                  }   
	        }
	}
