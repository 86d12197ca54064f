/*
 * Edits one existing order category through a SOAP web service. onCreate reads the user, category
 * and doctor ids from the launching intent and shows them. It then starts Load_Async, which calls
 * Order_Category_edit_select and keeps the returned title and description in fields. That task's
 * onPostExecute fills the description box, builds the spinner with the loaded title first, and
 * installs a listener that copies each selection into spin_down. Pressing update runs
 * Async_Update, which sends that title, the typed description and the three ids to
 * Order_Category_edit, then reports the outcome in a toast. Both tasks communicate only through
 * the activity's fields: they write them in doInBackground and read them in onPostExecute.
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

/**
 * Screen for editing one order category; its state lives in fields shared by onCreate, the two
 * AsyncTask inner classes and the spinner listener.
 */
public class Update_Order_category extends Activity
{
	TextView doc_text,cat_text,user_text,up_header,ano;
	/**
	 * Ids taken from the launching intent; each stays null if its extra is missing, and all three
	 * are sent to the web service.
	 */
	String Doctorid,Uid,cat_id;
	Spinner ca_spin;
	EditText edit_desc;
	Button update_order,back_b,up_logout;
	private ProgressDialog load_dialog,update_dialog;
	/**
	 * Text of the update call's reply; it is non-null only after an update request completed,
	 * which onPostExecute reads as success.
	 */
	String update_response=null;
	/**
	 * spin_down holds the spinner's current title and is sent as TitleCat; spin_d and desc_d are
	 * the title and description returned by the load call.
	 */
	String desc_dscrip,spin_down,category_c,drop_down,spin_d,desc_d;
	 /**
	  * The seven category titles shown in the spinner, reordered so the loaded title comes first.
	  */
	 ArrayList<String> spinner_category = new ArrayList<String>();
	 ArrayAdapter<String> category_adapter;
	 ArrayList<String> add_category = new ArrayList<String>();
	 /**
	  * order_respo receives every property of the load reply as a string and is only printed.
	  */
	 String[] order_respo,or_res;
	
	private final String NAMESPACE = "http://tempuri.org/";
    /**
     * The endpoint is read from a build-configuration constant rather than written here.
     */
    private final String URL =BuildConfig.URL;
    
    /**
     * Each SOAP action is NAMESPACE followed by its method name, and each action and method pair
     * must match the service for the call to reach the right operation.
     */
    private final String SOAP_ACTION_ORDER_CAT_EDIT_SELECT = "http://tempuri.org/Order_Category_edit_select";
    private final String METHOD_NAME_ORDER_CAT_EDIT_SELECT = "Order_Category_edit_select";

    private final String SOAP_ACTION_ORDER_CAT_UPDATE = "http://tempuri.org/Order_Category_edit";
    private final String METHOD_NAME_ORDER_CAT_UPDATE = "Order_Category_edit";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
           // The title feature must be requested before setContentView, otherwise
           // requestWindowFeature throws.
           requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.update_order_category);
		
		doc_text=(TextView)findViewById(R.id.doctor_order_id);
		cat_text=(TextView)findViewById(R.id.category_order_id);
		user_text=(TextView)findViewById(R.id.user_order_id);
		 ca_spin=(Spinner)findViewById(R.id.category_spin_order);
		 edit_desc=(EditText)findViewById(R.id.edit_description);
		 update_order=(Button)findViewById(R.id.update_but);
		 back_b=(Button)findViewById(R.id.back_buttonn);
		 up_logout=(Button)findViewById(R.id.update_logout);
		  up_header=(TextView)findViewById(R.id.image_header);
		 
		//........Intent to get user_Id coming from the previous order page...........
		 
		 Uid=getIntent().getStringExtra("Uid");
			// Uid, order_id_put and Doctorid are extras set by the calling screen; a missing one
			// leaves its field null, which the text view shows as empty.
			user_text.setText(Uid);
			System.out.println("The user id coming on intent is=============="+Uid);
			
		//.......Intent to get the id of order category that is tapped and user need to edit...........
			
			cat_id=getIntent().getStringExtra("order_id_put");
			cat_text.setText(cat_id);
			System.out.println("The id of order id coming via intent is======"+cat_id);
		
		//.........Intent to get docotor id coming from previous order page.....
	
			Doctorid=getIntent().getStringExtra("Doctorid");
			doc_text.setText(Doctorid);
			System.out.println("The docctorrrr ========"+Doctorid);
			
		//........Load the order category to be edited...........
			
			try
			    {
					// The load runs once per creation. The update button can be pressed before it
					// finishes, in which case spin_down is still null and TitleCat is sent without
					// a title.
					Load_Async load_as=new Load_Async();
			    	load_as.execute();
			        
			    }
			    catch(Exception ex)
			    {
			    	ex.printStackTrace();	
			    }
			
	
			// ------------Action on click listeners starts----------------
	       
			                     //--------Header Listeners--------
			
			up_header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the dashboard with both ids and leaves this screen on the back stack.
					Intent d_in=new Intent(Update_Order_category.this,Dashboard.class);
					d_in.putExtra("Doctorid", Doctorid);
					d_in.putExtra("Uid", Uid);
					startActivity(d_in);
				}
			});
			
			                  //-------Logout Listeners-------------
			
			up_logout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Returns to the login page and finishes this screen so Back does not come
					// back to it; no ids are passed on.
					Intent intent_up=new Intent(Update_Order_category.this,Login_Page.class);
					startActivity(intent_up);
					finish();
				}
			});

			              //------------Update button Listeners--------------
			
			update_order.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					     // A new task is built on each press because an AsyncTask instance can
					     // execute only once.
					     Async_Update au=new Async_Update();
					       au.execute();
				}
			});
	}	

	
    //*..........Asynctask to update the order category in our database*..........
		
		
	class Async_Update extends AsyncTask<String,String,String>
	 {

					//.............................pre_execute().........................			
		
					@Override
					protected void onPreExecute() 
					{
					// The dialog cannot be cancelled, so it stays up and blocks further presses
					// until onPostExecute dismisses it.
					super.onPreExecute();
					
					update_dialog = new ProgressDialog(Update_Order_category.this);
					update_dialog.setMessage("Please wait..");
					update_dialog.setCancelable(false);
					update_dialog.show();
				
					}

                    //   .............................do_In_Background().................................

					@Override
					protected String doInBackground(String... params) 
					{
					try

						
						{
							   // Forget the result of an earlier update
							   update_response=null;
						
							   desc_dscrip=edit_desc.getText().toString();
							 // An empty description skips the call entirely and leaves
							 // update_response null. For example, a blank box gives result null
							 // and update_response null, and onPostExecute then shows the
							 // mandatory-field toast.
							 if( edit_desc.length()!=0)
							   {
						   //......Adding Parameter of order category of catid,user id,doctor id, title category and category description to our database...........
									
						
						      SoapObject request_upd = new SoapObject(NAMESPACE, METHOD_NAME_ORDER_CAT_UPDATE);
						    //.............Adding Property Info.....................................
						     PropertyInfo TitleCat=new PropertyInfo();
							 // Property names must match what Order_Category_edit expects.
							 // TitleCat is the current spinner selection, which is the loaded
							 // title unless the user picked another.
							 TitleCat.setName("TitleCat");
						 	 TitleCat.setValue(spin_down);
							 request_upd.addProperty(TitleCat);
						    
							
						    PropertyInfo  txtsub= new PropertyInfo();
							 txtsub.setName("txtsub");
							 txtsub.setValue(desc_dscrip);
							 request_upd.addProperty(txtsub);
							 
							 
						    PropertyInfo LoginID= new PropertyInfo();
							 LoginID.setName("LoginID");
							 LoginID.setValue(Uid);
							 request_upd.addProperty(LoginID);
							 
							 
						    PropertyInfo DoctorID= new PropertyInfo();
							 DoctorID.setName("DoctorID");
							 DoctorID.setValue(Doctorid);
							 request_upd.addProperty(DoctorID);
							
							 PropertyInfo catid= new PropertyInfo();
							 catid.setName("catid");
							 catid.setValue(cat_id);
							 request_upd.addProperty(catid);
							
							    
							//..........................Create Envelope and set Output Soap Object......................
							
						     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							 envelope.setOutputSoapObject(request_upd);
							 
							 System.out.println("passing request or not of edit_buttonnnnnnn====="+request_upd);
							 	 
							 	 // The dotNet flag makes ksoap2 format the request the way ASP.NET
							 	 // services expect.
							 	 envelope.dotNet = true; 
							 	 
							   //...........Webserivice URL Call by HttpTransportSE..................... 
								 
							 		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
							 		
							      //*...........Invoke webservice..................... 
			                               
							 		 androidHttpTransport.call(SOAP_ACTION_ORDER_CAT_UPDATE, envelope);
							 		 
							 	 //*...........Get the response..................... 
							 		 
							 	 SoapObject response_res = (SoapObject) envelope.getResponse();
									
									   // The cast above throws ClassCastException if the reply is
									   // not a complex object, and the catch turns that into
									   // "failed".
									   System.out.println("Respose of edit buttonnnnnnn>>>>>>>>>>>>>>========"+response_res);
									    // The reply is read again for its text. Any non-null reply
									    // counts as success whatever it contains, while a null
									    // reply throws on toString and ends as "failed".
									    Object response=envelope.getResponse();
									    update_response=response.toString();				
									    System.out.println("The contact res==="+response);		
						   }
							
						}
					catch(Exception et)
					{
						// Any network, parsing or cast error becomes "failed", the only non-null
						// result; normal completion, including a skipped call, returns null.
						return "failed";
					}
					return null;
			 	}  
					
						  //...........Post execute......................................
			
					@Override
					protected void onPostExecute(String result) 
					{
					try
					{
					if(update_dialog.isShowing())
						///...................Dismiss the progress sialog in post execute.........................
							{
								update_dialog.dismiss();
							}
							
					           // Three outcomes are possible: a non-null result means the call
					           // threw; otherwise a non-null update_response means the service
					           // replied; otherwise the description was empty and nothing was
					           // sent.
					           if(result!=null)
					           {
					               Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
					           }
					           else
					           if(update_response!=null)
					               {
				                  //.....If user updated successfully order category.....................
					                
					               Toast.makeText(getApplicationContext(), "Order category created..", Toast.LENGTH_LONG).show();
					               
							     }
							    else
							    {
							    	//.....If order category was not updated.....................
							    	
				                   Toast.makeText(getApplicationContext(), "Description field is mandatory", Toast.LENGTH_LONG).show();
								}
					}
					catch(Exception e)
					{
					}
		    }
	 }
	
	
	
	/**
	 * ..................To load the edit order category of which the user wants to update in our database....
	 */
	
	
	class Load_Async extends AsyncTask<String,String,String>
	{
		
		
		//......................................pre_execute(.................................
		
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		
		// Same blocking dialog as the update task, dismissed in onPostExecute whether the load
		// worked or not.
		load_dialog= new ProgressDialog(Update_Order_category.this);
		load_dialog.setMessage("Please wait..");
		load_dialog.setCancelable(false);
		load_dialog.show();
		}
	//.....................................do_in_background()..........................
		@Override
		protected String doInBackground(String... params) 
		{
		try
		{
		  //...........Adding Parameter of order category id and doctor id to the request....
			
			   SoapObject request_upd = new SoapObject(NAMESPACE, METHOD_NAME_ORDER_CAT_EDIT_SELECT);
			 //.............Adding Property Info.........................
			 			
		   PropertyInfo id= new PropertyInfo();
		 	// The edit-select call takes only the category id and the doctor id.
		 	id.setName("id");
			id.setValue(cat_id);
		    request_upd.addProperty(id);
		  
		   PropertyInfo DoctorID= new PropertyInfo();
		 	DoctorID.setName("DoctorID");
		 	DoctorID.setValue(Doctorid);
		    request_upd.addProperty(DoctorID);
		
			    
		//..........................Create Envelope and set Output Soap Object......................
			    	
	     SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.setOutputSoapObject(request_upd);
		 
		 System.out.println("passing request or not of edit_buttonnnnnnn====="+request_upd);
		 	 
		 	 envelope.dotNet = true; 
		 	 
		   //..........Webserivice URL Call by HttpTransportSE.................... 
			 
		 		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		 		
		      //*...........Invoke webservice..................... 
                      
		 		 androidHttpTransport.call(SOAP_ACTION_ORDER_CAT_EDIT_SELECT, envelope);
		 	 //*...........Get the response..................... 
		 		 
		 	    SoapObject response_res = (SoapObject) envelope.getResponse();
	    //.........displaying the set of response.......... 
			   System.out.println("Respose of edit buttonnnnnnn>>>>>>>>>>>>>>========"+response_res);
			   // Every property is copied and printed, but only the first two are used below.
			   order_respo=new String[response_res.getPropertyCount()];
					    for (int i = 0; i <response_res.getPropertyCount(); i++)	 
					    {
					        order_respo[i]=response_res.getProperty(i).toString(); 
				        	
			       			System.out.println("another response of doctorr.....="+order_respo[i]);   
								
						}
				// Property 0 is taken as the category title and property 1 as the description. A
				// reply with fewer than two properties throws here, and the task returns "failed".
				spin_d=response_res.getProperty(0).toString();
				System.out.println("The drop down==="+spin_d);
				
				desc_d=response_res.getProperty(1).toString();
				System.out.println("The desc is===="+desc_d);
						
		}
		catch(Exception et)
		{
		//....Print Stacktrace..........

				et.printStackTrace();
				// On failure spin_d and desc_d keep their earlier values, which are null on a
				// first load.
				return "failed";
		}
		return null;
		
		}  
		
		
			 //............................post_execute()..............................
		
		@Override
		protected void onPostExecute(String result) 
		{
		try
		{
			if(load_dialog.isShowing())
				///...................Dismiss the progress sialog in post execute.........................
					{
						load_dialog.dismiss();
					}	
			// This runs before the result check, so a failed first load sets the box from a null
			// desc_d, shown as empty.
			edit_desc.setText(desc_d);
			if(result!=null)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			  
			   
			   // This is the default order, kept when spin_d matches none of the seven titles.
			   spinner_category.add("Imaging");
	    spinner_category.add("Labs");
		spinner_category.add("Home Health");
		spinner_category.add("DME");
		spinner_category.add("Supplies");
		spinner_category.add("Medication");
		spinner_category.add("Other");
		                        
		 try
		 {
			 // A null spin_d from a failed load throws NullPointerException here, and the inner
			 // catch keeps the default list. Each branch clears the defaults and re-adds all seven
			 // titles with the loaded one first, so the list stays at seven with no duplicates;
			 // for example, "DME" gives DME, Supplies, Imaging, Labs, Home Health, Medication,
			 // Other.
			 if(spin_d.equals("Imaging"))
					{
				 spinner_category.clear();
				
					spinner_category.add("Imaging");
					spinner_category.add("Labs");
					spinner_category.add("Home Health");
					spinner_category.add("DME");
					spinner_category.add("Supplies");
					spinner_category.add("Medication");
					spinner_category.add("Other");
					}
			   
			  else if(spin_d.equals("Labs"))
			   {
			     spinner_category.clear();
			     spinner_category.add("Labs");
				 spinner_category.add("Home Health");
				 spinner_category.add("Imaging");
				 spinner_category.add("DME");
				 spinner_category.add("Supplies");
				 spinner_category.add("Medication");
				 spinner_category.add("Other");
				}
			 
			 else if(spin_d.equals("Home Health"))
			   {
			    spinner_category.clear();
			    spinner_category.add("Home Health");
			    spinner_category.add("DME");
				spinner_category.add("Imaging");
				spinner_category.add("Labs");
				spinner_category.add("Supplies");
				spinner_category.add("Medication");
				spinner_category.add("Other");
				}
		 
			 else if(spin_d.equals("DME"))
			   {
			     spinner_category.clear();
			     spinner_category.add("DME");
			     spinner_category.add("Supplies");
				 spinner_category.add("Imaging");
				 spinner_category.add("Labs");
				 spinner_category.add("Home Health");
				 spinner_category.add("Medication");
				 spinner_category.add("Other");
				}
			 
			 else if(spin_d.equals("Supplies"))
			   {
			    spinner_category.clear();
			    spinner_category.add("Supplies");
			    spinner_category.add("Medication");
				spinner_category.add("Imaging");
				spinner_category.add("DME");
				spinner_category.add("Labs");
				spinner_category.add("Home Health");
				spinner_category.add("Other");
				}
			 
			 else if(spin_d.equals("Medication"))
			   {
				spinner_category.clear();
			    spinner_category.add("Medication");
			    spinner_category.add("Other");
				spinner_category.add("Imaging");
				spinner_category.add("Supplies");
				spinner_category.add("DME");
				spinner_category.add("Labs");
				spinner_category.add("Home Health");
				}
			 
			 else if(spin_d.equals("Other"))
			   {
			    spinner_category.clear();
			    spinner_category.add("Other"); 
			    spinner_category.add("Medication");
				spinner_category.add("Imaging");
				spinner_category.add("Supplies");
				spinner_category.add("DME");
				spinner_category.add("Labs");
				spinner_category.add("Home Health");
				}
			  
		  }
		catch(Exception e)
		{
			e.printStackTrace();
		}
         
		               // Setting the adapter makes position 0, the loaded title, the initial
		               // selection.
		               category_adapter = new ArrayAdapter<String>(Update_Order_category.this,  android.R.layout.simple_spinner_item, spinner_category);
		 		       category_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 		       ca_spin.setAdapter(category_adapter);

		 		          ca_spin.setOnItemSelectedListener(
		 					new AdapterView.OnItemSelectedListener() 
		 					{
		 						
		 					@Override
		 							public void onItemSelected(AdapterView<?> arg0, View arg1,
		 									int arg2, long arg3) 
		 							{
		 								// Android also reports the initial selection, so spin_down
		 								// gets the loaded title without a tap. Until this fires,
		 								// spin_down stays null.
		 								drop_down =  ca_spin.getSelectedItem().toString();
		 								spin_down=ca_spin.getSelectedItem().toString();
		 							}
		 						
		 					@Override
		 							public void onNothingSelected(AdapterView<?> arg0) 
		 							{
		 							}
		 					});
		 			    
				}			   
					 
		catch(Exception ep)
		{
			// Errors while filling the views are only printed, and the screen keeps whatever was
			// set before the error.
			ep.printStackTrace();
		}
	  }
	}
}
