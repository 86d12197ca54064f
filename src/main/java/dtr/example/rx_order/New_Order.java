/*
 * Drives a four-step order form on one screen, showing and hiding a layout section for each step:
 * pick a patient, choose a category and its sub categories, choose ICD9 entries and type a phrase,
 * then pick a contact and request a PDF. Each step fetches its data from a SOAP service through
 * ksoap2, mostly in AsyncTask subclasses that fill shared array fields in doInBackground and bind
 * them to lists in onPostExecute. Click handlers read those arrays by list position and build
 * delimited selection strings in fields, which the PDF task sends together in one request. Every
 * request needs the doctor id taken from the launching intent, and each Next button checks that
 * the previous step left a selection.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements OnItemClickListener itself so the patient suggestion list can register the activity
 * as its click handler.
 */
public class New_Order extends Activity implements OnItemClickListener {
	
	private EditText txt_item;
	int editview;
	String s1,s2;
	Button add,next,nextt,pdf,clicked,n_logout;
	TextView select_cat,select_p,txt_uid;
	Custom_SubAdapter csub;
	TextView view,txtv;
	
	ListView listview;
	ImageView ima;
	ListView cat_list,phrase_list,contact_pdf_list;
	/**
	 * User id from the launching intent; shown in txt_uid, sent with the PDF request and passed
	 * back to the dashboard.
	 */
	String Uid;
	ArrayAdapter<String> array_category;
	
	RelativeLayout relative_add;
	
	Spinner spin_cat,spin_contact;
	
	private EditText edit_phrase,edit_email;
	
	/**
	 * All patient names returned for the doctor; the text filter searches this array and does not
	 * modify it.
	 */
	private String[] ret=new String[0];
	
	RelativeLayout r1,r2,r3,r4;
	
	/**
	 * ICD9 entries from the last phrase load; phrase_list is built from this array in order, so a
	 * clicked position indexes it directly.
	 */
	private String[] phrase_str=new String[0];
	
	private String[] spinner_cat=new String[0];
	/**
	 * Sub categories for the selected category, reversed in place before display so positions in
	 * cat_list line up with indices here.
	 */
	private String[] spinner_subcat=new String[0];
	
	/**
	 * Each SOAP action constant below is this namespace followed by its method name.
	 */
	private final String NAMESPACE="http://tempuri.org/";
	private final String URL=BuildConfig.URL;
	private final String METHOD_NAME="Neworder_Patient_GetAutoCompleteData";
	private final String SOAP_ACTION="http://tempuri.org/Neworder_Patient_GetAutoCompleteData";
	
	private final String MEHOD_NAME_CATEGORY="Neworder_Category_load";
	private final String SOAP_ACTION_CATEGORY="http://tempuri.org/Neworder_Category_load";
	
	private final String METHOD_NAME_PHRASE="Neworder_icd9_load";
	private final String SOAP_ACTION_PHRASE="http://tempuri.org/Neworder_icd9_load";
	
	private final String SOAP_ACTION_SUBCATEGORY="http://tempuri.org/Neworder_SubCategory_load";
	private final String METHOD_NAME_SUBCATEGORY="Neworder_SubCategory_load";

    private final String METHOD_NAME_CATEGORY_PDF="Neworder_ddlcontcat_load";
	private final String SOAP_ACTION_CATEGORY_PDF="http://tempuri.org/Neworder_ddlcontcat_load";
	
	private final String SOAP_ACTION_PDF="http://tempuri.org/neworder_create_pdf";
	private final String METHOD_NAME_PDF="neworder_create_pdf";
	String cat_arra,patient_arr;
	/**
	 * Name from the last tap on the patient suggestion list, stripped of the prefix used while
	 * building it.
	 */
	String patient_array;
	
	int counter;
	
	/**
	 * Patient names currently shown in the suggestion list, in adapter order, so a clicked
	 * position indexes straight into this array.
	 */
	private String[] ret2;
	String selectedFromList;
	
	String doctor;
	String ddl_category;
	String category_list;
	private ProgressDialog select_dialog;
	String contact;
	String contact_ddl;
	private ProgressDialog dialog_spinner;
	String spin;
	
	int positioning;
	int position;
	
	String select_icd;
	
	/**
	 * Chosen sub categories, comma separated with no leading or trailing comma, or null when none
	 * is chosen; the Next button treats null as nothing picked.
	 */
	String select_con;
	boolean selected_item;
	
	String select_icdd;
	
	private ProgressDialog contact_dialog;
	
	/**
	 * Contact tapped in the contact list; the Send button refuses to run while this is null.
	 */
	String select_contactt;
	
	/**
	 * Read from the patient text field only when Send is pressed.
	 */
	String select_patient;
	
	private ProgressDialog cat_spin;
	
	View v;
	
	private ProgressDialog pdf_dialog;
	String select_phrase;
	private ProgressDialog phrase_dialog;
	
	/**
	 * Doctor id from the launching intent; sent with the category, patient, phrase, contact and
	 * PDF requests and passed back to the dashboard.
	 */
	String Doctorid;
	String color_position;
	int position_value;
	
	String add_contact;
	
	/**
	 * Filtered patient names behind the suggestion adapter; cleared and refilled on each
	 * keystroke.
	 */
	ArrayList<String> web_array=new ArrayList<String>();
	ArrayList<String> web_spin=new ArrayList<String>();
	ArrayList<String> web_category=new ArrayList<String>();
	
	/**
	 * Chosen ICD9 entries joined with '?', or null when none is chosen; the phrase step's Next
	 * button refuses to continue while it is null.
	 */
	String select_icd_code;
	ArrayList<String> web_new_cat=new ArrayList<String>(web_category);
	ArrayList<String> web_phrase=new ArrayList<String>();
	ArrayList<String> web_subcategory=new ArrayList<String>();

	ArrayList<String> contact_list=new ArrayList<String>();
	
	ArrayList<String> select_category_list=new ArrayList<String>();
	
	private String[] select_category_lst=new String[0];
	
	ArrayList<String> web_phrase_list=new ArrayList<String>();
	
	ArrayList<String> contact_list_pdf=new ArrayList<String>();
	
	ArrayList<String> select_contact_l=new ArrayList<String>();
	
	private String[] pdf_gen=new String[0];
	private String[] category_array=new String[0];
	
	String all_selected_worrd=null;
	
	ArrayList<String> spinner_category_arraylist=new ArrayList<String>();
	
	private String[] sub_cat_spinner_arr=new String[0];
	
	/**
	 * Contacts for the chosen contact category; contact_pdf_list is built from it in order, so its
	 * click handler reads it by position.
	 */
	String[] contact_pdf=new String[0];
	ArrayList<String> category_pdf=new ArrayList<String>();
	
   String all_selected_word=null;
   
   int textlength=0;
   String stext=null;
   ArrayList<Integer> selected_item_list=new ArrayList<Integer>();
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; the
		// fullscreen flag is set at the same point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_main1);
		
		// Lifts the thread policy so network calls may run on the main thread, which the add
		// button's handler relies on, since it calls the category service directly.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		txt_item=(EditText) findViewById(R.id.editText_item);
		
		listview=(ListView) findViewById(R.id.short_list);
		
		txtv=(TextView) findViewById(R.id.text_doc);
		
		contact_pdf_list=(ListView) findViewById(R.id.contact_list);
		
		txt_uid=(TextView) findViewById(R.id.text_userid);
		
		view=(TextView) findViewById(R.id.image_header);
		
		spin_cat=(Spinner) findViewById(R.id.select_spinner);
		
		cat_list=(ListView) findViewById(R.id.sub_list);
		
		clicked=(Button) findViewById(R.id.button_cl);
		
		phrase_list=(ListView) findViewById(R.id.list_phrase);
		
		spin_contact=(Spinner) findViewById(R.id.spinner_contact);
		
		pdf=(Button) findViewById(R.id.button_send);
		
		edit_phrase=(EditText) findViewById(R.id.edit_phrase);

		n_logout=(Button) findViewById(R.id.new_btn_logout);
		
		System.out.println("the value of add="+add);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// Returns to the dashboard with the doctor and user ids, so it keeps working with
				// the same account.
				Intent n_int =new Intent(New_Order.this,Dashboard.class);
					
				n_int.putExtra("Doctorid", Doctorid);
				n_int.putExtra("Uid",Uid);
				startActivity(n_int);
				
			}
		});
		
		n_logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent_nw=new Intent(New_Order.this,Login_Page.class);
				startActivity(intent_nw);
			    
				// Finishing this screen after starting the login page keeps Back from returning to
				// the order form.
				finish();
				
			}
		});
		
		//add button: load the categories for the doctor
		
		add=(Button) findViewById(R.id.button_add);
		add.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("UseValueOf")
			@Override
			public void onClick(View v) {
				
				all_selected_worrd=null;
				
				// select_patient and patient_array both start as null, so until a patient is
				// tapped in the suggestion list this branch stops the user.
				if(select_patient==patient_array)
				{
					
					Toast.makeText(getApplicationContext(), "Invalid patient name.....", Toast.LENGTH_LONG).show();
				}
			
				else
				{
				
				// The sections switch before the request runs, so the category section shows even
				// when the call below fails.
				txt_item=(EditText) findViewById(R.id.editText_item);
				txt_item.setVisibility(View.GONE);
				add.setVisibility(View.GONE);
				
				listview.setVisibility(View.GONE);
				
				r2=(RelativeLayout) findViewById(R.id.relative_category);
				r2.setVisibility(View.VISIBLE);
				
				if (v.getId()==R.id.button_add)
				{
				         
				       try {
						
						// Runs synchronously in the click handler, so the screen does not respond
						// until the service answers or the call throws.
						HttpTransportSE httptransport=new HttpTransportSE(URL);
						
						SoapObject request=new SoapObject(NAMESPACE, MEHOD_NAME_CATEGORY);
						
						PropertyInfo DoctorID=new PropertyInfo();
						DoctorID.setName("DoctorID");
						DoctorID.setValue(Doctorid);
						request.addProperty(DoctorID);
						
						SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
						envelope.setOutputSoapObject(request);
						 
						System.out.println("passing request or not====??>>="+request);
						             
					   // dotNet=true makes ksoap2 encode the request in the form .NET web services
					   // read.
					   envelope.dotNet=true;
						httptransport.call(SOAP_ACTION_CATEGORY, envelope);
						
						// Expects a complex response whose properties are the category names; any
						// other response type fails the cast and lands in the catch.
						SoapObject response=(SoapObject )envelope.getResponse();
						
						// One entry per response property; an empty response leaves the spinner
						// with no items.
						spinner_cat=new String[response.getPropertyCount()];
						
						for(int i=0;i<response.getPropertyCount();i++)
						{
							spinner_cat[i]	=response.getProperty(i).toString();
								
							System.out.println("another response coming on button click..===>>>"+spinner_cat[i]);
							
						}
						
						// Each pass rebuilds web_spin from the whole array and resets the adapter
						// and listeners, so the spinner ends up holding every category in response
						// order.
						for(int i=0;i<spinner_cat.length;i++)
						{
							web_spin.add(spinner_cat[i]);
							
							web_spin=new ArrayList<String>(Arrays.asList(spinner_cat));
							System.out.println("the valueee of spinner category="+web_spin);
							ArrayAdapter<String> web_adapter=new ArrayAdapter<String>(New_Order.this,android.R.layout.simple_spinner_item,web_spin);
							web_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							spin_cat.setAdapter(web_adapter);
							System.out.println("The value of spinner="+spin_cat);
				
						// Every selection, including the spinner's first one after an adapter is
						// set, starts a sub category load for the chosen category.
						spin_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
									
									@Override
									public void onItemSelected(AdapterView<?> parent, View selectedView, int spin_pos,
											long id) {
										
										try {
										
										new Async_S().execute(new String[] {});
										}
										catch(Exception e)
										{
											
										}
									}

									@Override
									public void onNothingSelected(AdapterView<?> parent) {
										
									}
								});
						
	//toggles the tapped sub category in the comma separated selection
	cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView,
								int position, long id) {
							
							 position_value=position;
							
							selectedFromList=(String) (cat_list.getItemAtPosition(position));
							
							System.out.println("The string item at postion is====="+selectedFromList);
							
							if(select_con==null){
							
							// On the first pick select_con is null, so += yields "null" followed
							// by the item, and the replace removes that text; tapping "X-Ray"
							// gives "nullX-Ray" and then "X-Ray".
							select_con+=spinner_subcat[position];
							
							System.out.println("The select con is==>>>><<<>><"+select_con);
							
							select_con=select_con.replace("null","");
							
							System.out.println("The selected select con====@@@@@@@@<"+select_con);
							
							subCategoryCount++;
							Toast.makeText(getApplicationContext(), "Sub category choosen is= "+select_con, Toast.LENGTH_LONG).show();
							System.out.println("The sub category value is="+select_con+"  aa"+" "+subCategoryCount);
							
							}
							
							else if((","+select_con+",").contains(","+spinner_subcat[position]+",")){
								
								//already selected: remove it again
							 
								 reselect_list_item=spinner_subcat[position];
								 // Wrapping both sides in commas above makes the check match whole
								 // entries only: with "A,B,C", tapping "B" finds ",B," in
								 // ",A,B,C,", but "A B" would not match "A".
								 reselect_list_item=reselect_list_item.replace("null","");
								 
								 System.out.println(reselect_list_item+" "+"coma 1111");
								 
								if(select_con.contains(reselect_list_item))
							  {
								 	
								 	System.out.println(reselect_list_item+" "+"coma");
									
									// Removes the entry and its separators, leaving one comma in
									// its place: ",A,B,C," becomes ",A,C,", and the two trims
									// below turn that into "A,C".
									select_con=(","+select_con+",").replace(","+reselect_list_item+",", ",");
									
									System.out.println(select_con+" "+" 143 143 143 ");
									subCategoryCount--;
							
									Toast.makeText(getApplicationContext(), "Sub category already present  "+select_con, Toast.LENGTH_SHORT).show();
									
									reselect_list_item=null;
									
									if(select_con.startsWith(",")){
										select_con=select_con.replaceFirst(",", "");
										
										  System.out.println("remove T second if "+select_con);
									}
									
									  if(select_con.endsWith(","))
									  {
										  select_con=select_con.substring(0, select_con.length()-1);
										  System.out.println("T remove end if  "+select_con);
									  }

									// Removing the only entry leaves an empty string after the
									// trims; resetting to null keeps the Next check and the first
									// branch above working.
									if(subCategoryCount == 0){
										select_con = null;
									}
								}
								
							}
							
							else {
								
								 // Appends with a comma separator: "A" followed by a tap on "B"
								 // gives "A,B".
								 select_con+=","+spinner_subcat[position];
								 select_con = select_con.replace("null,","");
								 
								subCategoryCount++;
								Toast.makeText(getApplicationContext(), "Sub category choosen is= "+select_con,Toast.LENGTH_SHORT).show();
								System.out.println("The sub category value is else else add=>><<<<"+select_con);
								
							}
						}
		 
					});
    	                
					}
	
		} catch (Exception e) {
			
			e.printStackTrace();
			// After a failure the category section stays shown with an empty spinner, and the
			// patient step is already hidden.
			Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			
		}
				
				}

				// The patient label is hidden whether or not the category request succeeded.
				select_p=(TextView) findViewById(R.id.select_patient);
				select_p.setVisibility(View.GONE);
				}
			}
			
		});
		
		//next button: show the phrase / ICD9 section
		
		next=(Button) findViewById(R.id.btn_next);
		System.out.println("the value of b="+next);
	
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// select_con is null until a sub category is chosen and becomes null again when
				// all are deselected.
				if(select_con==null ){
					
					Toast.makeText(getApplicationContext(), "Please enter Sub Category details in order to proceed", Toast.LENGTH_LONG).show();
				
				}
					
				else{
				System.out.println("d final  "+select_con);
				// Only the phrase section stays visible; the other three sections are hidden.
				r1=(RelativeLayout) findViewById(R.id.relative_parent);
				r1.setVisibility(View.GONE);
				
				r2=(RelativeLayout) findViewById(R.id.relative_category);
				r2.setVisibility(View.GONE);
				
				r4=(RelativeLayout) findViewById(R.id.relative_pdf12);
				r4.setVisibility(View.GONE);
				
				r3=(RelativeLayout) findViewById(R.id.relative_phrase);
				r3.setVisibility(View.VISIBLE);
				
				if (v.getId()==R.id.btn_next)
				{
					
				       try {
							
							// The ICD9 list reloads on every press of Next, replacing phrase_str
							// and the list adapter.
							new Phrase_Async().execute(new String[] {});
					} 
				       catch (Exception e) {
						
					}
				       
				       //toggles the tapped ICD9 code in the "?" separated selection
				       
				       phrase_list.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View vw,
								int posi, long id) {
							
							// On the first pick the code is null; += puts "null" in front of the
							// entry, which the replace removes, so "E11" goes through "nullE11" to
							// "E11".
							if(select_icd_code==null)
							{
								
								all_selected_word+=phrase_str[posi];
								s2=all_selected_word.replace("null"," ");
								select_icd_code+=phrase_str[posi];
								
								select_icd_code=select_icd_code.replace("null", "");
								
								icdCodeCount++;
								Toast.makeText(getApplicationContext(), "The icd id choosen is= "+select_icd_code, Toast.LENGTH_LONG).show();
								System.out.println("The icd code value is="+select_icd_code+"  bb"+" "+icdCodeCount);
									
							}
							
							else if(("?"+select_icd_code+"?").contains("?"+phrase_str[posi]+"?"))
							  {
							
								// '?' is the separator here, so wrapping in '?' checks for a whole
								// entry: with "E11?I10", tapping "I10" finds "?I10?" in
								// "?E11?I10?".
								reselect_phrase_item=phrase_str[posi];
								
								 // Drops the first '?' in the tapped entry before it is used to
								 // remove it from the selection.
								 reselect_phrase_item=reselect_phrase_item.replaceFirst(Pattern.quote("?"), "");
								if(select_icd_code.contains(reselect_phrase_item))
							  {
								
								// Removes the entry and leaves one separator: "?E11?I10?" becomes
								// "?E11?", doubled separators collapse, and the trims below give
								// "E11".
								select_icd_code=("?"+select_icd_code+"?").replace("?"+reselect_phrase_item+"?", "?");
								
								select_icd_code=select_icd_code.replace("??", "?");
								
								System.out.println("the select_icd_icd_code====>><<<<.........."+select_icd_code);
								
								icdCodeCount--;
						
								Toast.makeText(getApplicationContext(), "Icd id already present "+select_icd_code, Toast.LENGTH_LONG).show();
								
								reselect_phrase_item=null;
								
								if(select_icd_code.startsWith("?")){
									select_icd_code=select_icd_code.replaceFirst(Pattern.quote("?"), "");
									
									  System.out.println("remove T second if "+select_icd_code);
								}
								
								  if(select_icd_code.endsWith("?"))
								  {
									  select_icd_code=select_icd_code.substring(0, select_icd_code.length()-1);
									  System.out.println("T remove end if  "+select_icd_code);
								  }
								
								  // Removing the last code leaves an empty string, so it is reset
								  // to null for the Next check on the phrase step.
								  if(icdCodeCount == 0){
									  select_icd_code = null;
								  }
								  
							  }
							  
							  }
							else {
								
								// Appends a new entry after a '?': "E11" followed by a tap on
								// "I10" gives "E11?I10".
								select_icd_code+="?"+phrase_str[posi];
								
								System.out.println("The select icd id code of prt===="+"55"+select_icd_code);
								select_icd_code=select_icd_code.replace("null,", "");
								
								icdCodeCount++;
								Toast.makeText(getApplicationContext(), "The icd id choosen is= "+select_icd_code,Toast.LENGTH_LONG).show();
								
							}
							
						}
					});
    
			}
				
	}
				
			}
		     });
		
		//next button on the phrase section: show the contact section
		
		nextt=(Button) findViewById(R.id.button_nextt);
		System.out.println("the value of button="+nextt);
		
		nextt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Both a typed phrase and at least one chosen ICD9 code are needed before the
				// contact step opens.
				if(edit_phrase.length()==0)
				{
					Toast.makeText(getApplicationContext(), "Please enter Phrase detail in order to proceed", Toast.LENGTH_LONG).show();
				}
				
				else if(select_icd_code==null)
				{
					Toast.makeText(getApplicationContext(), "Please enter ICD9 Code in order to proceed", Toast.LENGTH_LONG).show();
				}
				
				else
				{
				System.out.println("the d final icd id code.===>>"+select_icd_code);
				r1=(RelativeLayout) findViewById(R.id.relative_parent);
				r1.setVisibility(View.GONE);
				System.out.println("the value of layout="+r1);
				
				r2=(RelativeLayout) findViewById(R.id.relative_category);
				r2.setVisibility(View.GONE);
				
				r3=(RelativeLayout) findViewById(R.id.relative_phrase);
				r3.setVisibility(View.GONE);
				
				r4=(RelativeLayout) findViewById(R.id.relative_pdf12);
				r4.setVisibility(View.VISIBLE);
				System.out.println("The value of relative layout="+r4);
				
				// Fixed contact categories; the selected one is sent as ddlcontcat to fetch
				// contacts and is also joined to the contact in the PDF request.
				contact_list.add("DME");
				contact_list.add("Supplies");
				contact_list.add("Diagnostics");
				contact_list.add("Lab");
				contact_list.add("Home Health");
				contact_list.add("Pharmacy");
				
				ArrayAdapter<String> array_spinner=new ArrayAdapter<String>(New_Order.this,android.R.layout.simple_spinner_item,contact_list);
				spin_contact.setAdapter(array_spinner);
				array_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				
				// Every selection, the initial one included, reloads the contacts for that
				// category into contact_pdf_list.
				spin_contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View selectedView, int spin_pos,
							long id) {
						
						try {
							
							new Async_Contact().execute(new String[] {});
						}
						catch(Exception e)
						{
							
						}
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				
				contact_pdf_list.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						
						// contact_pdf holds the same order as the list, so the position picks the
						// tapped contact; the last tap wins.
						select_contactt=contact_pdf[position];
						System.out.println("The select contact position is="+select_contactt);
						Toast.makeText(getApplicationContext(), "The selected contact is=...."+select_contactt, Toast.LENGTH_SHORT).show();
					}
				});
				}
			}
		});
		
		//send button: create the pdf
		
		pdf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the contact is checked here, because the earlier Next buttons already
				// checked their own selections.
				if(select_contactt==null)
				{
					Toast.makeText(getApplicationContext(), "Please enter Contact in order to generate PDF........", Toast.LENGTH_LONG).show();
				}
				
				else
				{
					// Read at send time, so the request carries whatever the patient field and
					// phrase hold when Send is pressed.
					select_patient=txt_item.getText().toString();
					select_phrase=edit_phrase.getText().toString();
					
					try {
						
						new Async_pdf().execute(new String[] {});
					}
					catch (Exception ec) {
						ec.printStackTrace();
					}
				}
			}
		});

		// The doctor id has to be set before Select_Async starts below, since its request reads
		// Doctorid; ddl_category takes the same extra and is sent as the doctor id in the sub
		// category request.
		Intent ie=getIntent();
		Doctorid=ie.getStringExtra("Doctorid");
		
		ddl_category=ie.getStringExtra("Doctorid");
		
		txtv.setText(Doctorid);
		System.out.println("Doc id="+Doctorid);
		
		Uid=getIntent().getStringExtra("Uid");
		
		txt_uid.setText(Uid);
		System.out.println("The user id="+Uid);
		
			try {
			
				// Loads the doctor's patients for the suggestion list as soon as the screen opens.
				new Select_Async().execute(new String[] {});
				
			} catch (Exception et) {
				
				et.printStackTrace();
		  }
		
		System.out.println(ret.length+" "+"pd");
		
		// Suggestion taps go to this activity's own onItemClick.
		listview.setOnItemClickListener(this);
		
		// Cleared before the watcher is attached, so clearing it does not run the filter.
		txt_item.setText(null);

		//filters the patient list while typing
		txt_item.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void afterTextChanged(Editable s) {

		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		        
		        editview=1;
		        
		        stext=s.toString();
		        // Empty text hides the suggestions; otherwise the list is rebuilt from the full
		        // ret array on each keystroke.
		        if(stext.length() != 0)
		        {
		        	listview.setVisibility(View.VISIBLE);
		        	// Removes the field's compound drawables once text is present.
		        	txt_item.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		        		textlength = txt_item.getText().length();
		        		web_array.clear();
		        		
		        		for(int i=0; i<ret.length; i++)
		        		{
		        			// Skips names shorter than the typed text, then keeps those that
		        			// contain the trimmed text, ignoring case: typing "an" keeps "Dan" and
		        			// "Anna".
		        			if (textlength <= ret[i].length())
		        			{
		        				if(ret[i].toLowerCase().contains(txt_item.getText().toString().toLowerCase().trim()))
		        				{
		        					web_array.add(ret[i]);
		        					System.out.println("the value of array list="+web_array);
		        				}
		        			}
		        		}
		        		
		        		// ret2 mirrors web_array so a tap position in the filtered list maps to
		        		// the right name.
		        		ret2=new String[web_array.size()];
				        ret2=web_array.toArray(ret2);
		        		
		        		listview.setAdapter(new CustomAlertAdapter(New_Order.this, web_array));
					        
		        }
		        
		        else
		        {
		        	listview.setVisibility(View.INVISIBLE);
		        }

		    }
		    
		}
	);
		
	}

	String reselect_list_item,reselect_phrase_item,select_category,pr="";
	int subCategoryCount = 0,icdCodeCount=0;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
	
		// position refers to the list as shown, so the name comes from ret2 and not from ret.
		String strName =ret2[position];
		System.out.println("hello  ____");

		// Scans every name; each equal entry sets the field and hides the list, so a duplicate
		// name repeats the same work.
		for (int i = 0; i < ret.length; i++) {
			if (strName.equals(ret[i])) {
				System.out.println("$$$$$ " + ret[i]);
				
				txt_item.setText(strName);
				
				// Starting from null, the two appends give "null,Anna" and the replace leaves
				// "Anna".
				cat_arra=null;
				cat_arra+=",";
				cat_arra+=strName;
				
				patient_array=cat_arra.replace("null,", "");
				System.out.println("The sub category value is="+patient_array);
		
				listview.setVisibility(View.GONE);

			} else {
				System.out.println("item not found ");

			}

		}
		
	}
	
	/**
	 * Fetches every patient name for Doctorid into ret, then shows them unfiltered in the
	 * suggestion list.
	 */
	class Select_Async extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog holds the user back until the patient list arrives.
			select_dialog = new ProgressDialog(New_Order.this);
			select_dialog.setMessage("Please wait..");
			select_dialog.setCancelable(false);
			select_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				
				HttpTransportSE httptransport=new HttpTransportSE(URL);
				
				SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
				
				PropertyInfo DoctorID=new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not="+request);
				envelope.dotNet=true;
				
				httptransport.call(SOAP_ACTION, envelope);
				SoapObject response=(SoapObject )envelope.getResponse();
				// ret is replaced only when the call succeeds; on failure it keeps its earlier
				// contents.
				ret=new String[response.getPropertyCount()];
				for(int i=0;i<response.getPropertyCount();i++)
				{
					ret[i]	=response.getProperty(i).toString();
					System.out.println("another response="+ret[i]);
							
				}
				
			} catch (Exception e) {
				// A non-null result tells onPostExecute to show the failure toast.
				return "failed";
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try {
			
				if (select_dialog.isShowing());
				select_dialog.dismiss();
				if(result!=null)
				{
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				
				// ret2 points at the same array as ret, so positions in the unfiltered list index
				// both.
				web_array=new ArrayList<String>(Arrays.asList(ret));
				ret2=ret;
				CustomAlertAdapter arrayAdapter= new CustomAlertAdapter(New_Order.this, web_array);
				listview.setAdapter(arrayAdapter);
				
			} catch (Exception e) {
				
			}
		}

}
	
	/**
	 * Loads the sub categories of the category selected in spin_cat and shows them in cat_list.
	 */
	class Async_S extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cat_spin = new ProgressDialog(New_Order.this);
			cat_spin.setMessage("Please wait..");
			cat_spin.setCancelable(false);
			cat_spin.show();
		}
		   
		@Override
		protected String doInBackground(String... params) {
			
			try {
				
				doctor=spin_cat.getSelectedItem().toString();
				
				// pr gains one entry for each selection and is not cleared in this class: choosing
				// "Lab" and then "DME" gives ",Lab,DME", which the PDF request sends as the
				// category.
				pr+=",";
				pr+=spin_cat.getSelectedItem().toString();
				
				System.out.println("The spinner of sub_category is==>>>>>"+pr);
				
				HttpTransportSE se=new HttpTransportSE(URL);
				
                System.out.println("The spinner category arraylist is=="+spinner_category_arraylist);
				
				SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME_SUBCATEGORY);
				
				PropertyInfo ddlCategory=new PropertyInfo();
				ddlCategory.setName("ddlCategory");
				// The selected category name is sent as ddlCategory, with ddl_category as the
				// doctor id.
				ddlCategory.setValue(doctor);
				request.addProperty(ddlCategory);
				
				PropertyInfo doctorid=new PropertyInfo();
				doctorid.setName("doctorid");
				doctorid.setValue(ddl_category);
				
				System.out.println("The doctor id is===="+doctorid);
				request.addProperty(doctorid);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not="+request);
				envelope.dotNet=true;
				
				se.call(SOAP_ACTION_SUBCATEGORY, envelope);
				
				SoapObject response=(SoapObject )envelope.getResponse();
				// spinner_subcat is replaced only when the call succeeds.
				spinner_subcat=new String[response.getPropertyCount()];
				for(int i=0;i<response.getPropertyCount();i++)
				{
					spinner_subcat[i]	=response.getProperty(i).toString();
					System.out.println("another response="+spinner_subcat[i]);
							
				}
				
			} catch (Exception e) {
				return "failed";
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
				if(cat_spin.isShowing()){
					cat_spin.dismiss();}
				// After a failure the list is still rebuilt, from the spinner_subcat left by the
				// previous load.
				if(result!=null)
				{
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				System.out.println("dp"+spinner_subcat.length+" ");
				
				if(spinner_subcat!=null){

				// Arrays.asList is backed by the array, so this reverses spinner_subcat itself;
				// the list built next and the click handler's spinner_subcat[position] then see
				// the same order.
				Collections.reverse(Arrays.asList(spinner_subcat));
				web_new_cat=new ArrayList<String>(Arrays.asList(spinner_subcat));

				csub=new Custom_SubAdapter(New_Order.this,web_new_cat);
	            cat_list.setAdapter(csub);
	            
				}
			
		}
	
	}
	
	/**
	 * Fetches the contacts of the selected contact category into contact_pdf and shows them in
	 * contact_pdf_list.
	 */
	class Async_Contact extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			contact_dialog = new ProgressDialog(New_Order.this);
			contact_dialog.setMessage("Please wait..");
			contact_dialog.setCancelable(false);
			contact_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			try{
				
				contact=spin_contact.getSelectedItem().toString();     
				// contact_ddl is kept for the PDF request, where it is joined to the chosen
				// contact.
				contact_ddl=spin_contact.getSelectedItem().toString();
				
				System.out.println("The contact_ddl======="+contact_ddl);
				System.out.println("The contact="+contact);
				
				HttpTransportSE htpse=new HttpTransportSE(URL);
			
				SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME_CATEGORY_PDF);
				
				PropertyInfo DoctorID=new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				
				PropertyInfo ddlcontcat=new PropertyInfo();
				ddlcontcat.setName("ddlcontcat");
				ddlcontcat.setValue(contact);
				
				request.addProperty(ddlcontcat);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not="+request);
				envelope.dotNet=true;
				
				htpse.call(SOAP_ACTION_CATEGORY_PDF, envelope);
				
				SoapObject response=(SoapObject )envelope.getResponse();
				
				System.out.println("The response of contact spinner is="+response);
				
				// contact_pdf is replaced only when the call succeeds.
				contact_pdf=new String[response.getPropertyCount()];
				
				for(int i=0;i<response.getPropertyCount();i++)
				{
					contact_pdf[i]	=response.getProperty(i).toString();
						
					System.out.println("another response="+contact_pdf[i]);
					
				}
				
			}
			catch (Exception e) {
				return "failed";
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (contact_dialog.isShowing()) {
				contact_dialog.dismiss();}
			if(result!=null)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			
			System.out.println("tf="+contact_pdf.length);
			
			// Built from whatever contact_pdf holds, so after a failed call the previous contacts
			// stay listed.
			category_pdf=(new ArrayList<String>(Arrays.asList(contact_pdf)));
			System.out.println("the value of web category="+category_pdf);
			Custom_categorypdf cpdf=new Custom_categorypdf(New_Order.this, category_pdf);
			contact_pdf_list.setAdapter(cpdf);
			System.out.println("contact pdf listtt="+contact_pdf_list);
			
			System.out.println("The array of category pdf="+category_pdf);
			
			contact_pdf_list.setAdapter(new Custom_categorypdf(New_Order.this, category_pdf));
	
		}
		
	}
	
	/**
	 * Fetches the doctor's ICD9 entries into phrase_str and shows them in phrase_list.
	 */
	class Phrase_Async extends AsyncTask<String, String, String>
	   {

		@Override
		       protected void onPreExecute() 
		       {
			super.onPreExecute();
			phrase_dialog = new ProgressDialog(New_Order.this);
			phrase_dialog.setMessage("Please wait..");
			phrase_dialog.setCancelable(false);
			phrase_dialog.show();
			
		       }

		@Override
		
		protected String doInBackground(String... params) {
			
			try
			{

				HttpTransportSE httptransport=new HttpTransportSE(URL);
				
				SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME_PHRASE);
				
				PropertyInfo DoctorID=new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				
				SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request of phrase or  not="+request);
				envelope.dotNet=true;
				httptransport.call(SOAP_ACTION_PHRASE, envelope);
					
					SoapObject response=(SoapObject )envelope.getResponse();
					phrase_str=new String[response.getPropertyCount()];
					for(int i=0;i<response.getPropertyCount();i++)
					{
						phrase_str[i]	=response.getProperty(i).toString();
							System.out.println("another response="+phrase_str[i]);
							
					}
	
			} 
			
			catch (Exception e) {
				return "failed";
			}
			
			return null;
		}
		     @Override
		     protected void onPostExecute(String result) 
		          {
		    	 
		    	 if (phrase_dialog.isShowing())
		    	 {
			    	 phrase_dialog.dismiss();
				}
		    	 if(result!=null)
		    	 {
			    	 Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
		    	 }
		    	 
		    	 // After a failure the list is rebuilt from the phrase_str left by the previous
		    	 // load.
		    	 web_phrase=new ArrayList<>(Arrays.asList(phrase_str));
		    	 System.out.println("the phrase="+web_phrase);
		    	 Custom_PhraseAdapter cadap=new Custom_PhraseAdapter(New_Order.this,web_phrase);
		    	 phrase_list.setAdapter(cadap);
		    	 System.out.println("phrase list="+phrase_list);
		    	 
		    	 System.out.println("array of web phrase="+web_phrase);
		    	 
		    	 phrase_list.setAdapter(new Custom_PhraseAdapter(New_Order.this,web_phrase));
		    	 
		       }
		           
	}
	
	/**
	 * Sends the whole order in one request and opens the URL the service returns.
	 */
	class Async_pdf extends AsyncTask<String, String, String>
	   {

		@Override
		       protected void onPreExecute() 
		       {
			super.onPreExecute();
			pdf_dialog = new ProgressDialog(New_Order.this);
			pdf_dialog.setMessage("Please wait..");
			pdf_dialog.setCancelable(false);
			pdf_dialog.show();
			
		       }

		@Override
		
		protected String doInBackground(String... params) {
			
			try
			{
				
				 HttpTransportSE se=new HttpTransportSE(URL);
				 
					SoapObject req=new SoapObject(NAMESPACE, METHOD_NAME_PDF);
					
					// The request carries the phrase, contact, patient, category history, ICD9
					// codes, sub categories, doctor id and user id, all read from fields when the
					// task runs.
					PropertyInfo phrase=new PropertyInfo();
					phrase.setName("phrase");
					phrase.setValue(select_phrase);
					req.addProperty(phrase);
					
					System.out.println("The phrasee is==>>><"+phrase);
					
					//contact and contact category are joined with a backtick
					//in a local copy, so that the chosen contact stays as it is for another Send
					
					String select_contactt=New_Order.this.select_contactt+'`';
					// A contact "Main Office" with category "Lab" is sent as "Main Office`Lab".
					select_contactt+=contact_ddl;
					
					PropertyInfo contact=new PropertyInfo();
					contact.setName("contact");
					contact.setValue(select_contactt);
					req.addProperty(contact);
					
					System.out.println("The contact is===>><<<<"+contact);
					
					PropertyInfo patient=new PropertyInfo();
					patient.setName("patient");
					patient.setValue(select_patient);
					req.addProperty(patient);
					
					System.out.println("The patient is====>><<<"+patient);
					
					PropertyInfo category=new PropertyInfo();
					category.setName("category");
					category.setValue(pr);
					
					req.addProperty(category);
					
					System.out.println("The categoryy will bee====>><<<"+category);
					
					PropertyInfo icdid=new PropertyInfo();
					icdid.setName("icdid");
					icdid.setValue(select_icd_code);
					req.addProperty(icdid);
					
					System.out.println("The icd id will be=====>><<<"+icdid);
					
					// Each ampersand in the sub categories is replaced with a fixed four-character
					// marker and written back to select_con, so a second send finds no ampersands
					// left to replace.
					if(select_con.contains("&"))
					{
						
						select_con=select_con.replace("&", "@#$!");
					}
					
					PropertyInfo subcat=new PropertyInfo();
					subcat.setName("subcat");
					subcat.setValue(select_con);
					req.addProperty(subcat);
					
					System.out.println("The select_con will be===>><<<<"+select_con);
					
					PropertyInfo doc_id=new PropertyInfo();
					doc_id.setName("doc_id");
					doc_id.setValue(Doctorid);
					req.addProperty(doc_id);
					
					System.out.println("The doctor id will be===>><<<<<"+Doctorid);
					
					PropertyInfo u_id=new PropertyInfo();
					u_id.setName("u_id");
					u_id.setValue(Uid);
					req.addProperty(u_id);
					
					System.out.println("The user id will be====>><<<"+u_id);
					
					SoapSerializationEnvelope soapenve=new SoapSerializationEnvelope(SoapEnvelope.VER11);
				    
				    soapenve.setOutputSoapObject(req);
				    System.out.println("The request ============="+req);
				    soapenve.dotNet=true;
					se.call(SOAP_ACTION_PDF, soapenve);
					
					// The response is taken as a plain object, and its string form is used as the
					// URL.
					Object response=(Object )soapenve.getResponse();
					
					System.out.println("The dot net pdf=="+response);
					String dotnet_pdf=response.toString();
					
					String web_url=dotnet_pdf;
					System.out.println("The response of dot net pdf==>><<"+web_url);
					
					//open the returned pdf url in the browser
					Intent i = new Intent(Intent.ACTION_VIEW);
					// If no installed activity can view the URI, startActivity throws and the
					// catch reports the failure.
					i.setData(Uri.parse(web_url));
					startActivity(i);
				
					}
			
			catch(Exception e)
			{
				return "failed";
				
			}
			
			return null;
			
		}
			  
			  @Override
			  protected void onPostExecute(String result)
			  {
			   super.onPostExecute(result);
			   
			   if(pdf_dialog.isShowing())
			   {
				   pdf_dialog.dismiss();
			   }
			   // Shows the same failure toast as the other tasks when the request or the launch
			   // failed.
			   if(result!=null)
			   {
				   Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			   }
			     
			   }
		
	}
	
	/**
	 * Shows each sub category name as one row, reusing recycled rows through a view holder.
	 */
	class Custom_SubAdapter extends BaseAdapter
	{
		
		Context ctx=null;
		
		ArrayList<String> listarray=null;
		private LayoutInflater mInflater=null;
		
		/**
		 * Keeps a reference to the given list, so the rows show that list as the caller passed it.
		 */
		public Custom_SubAdapter(Activity activity, ArrayList<String> list) {
			
			ctx=activity;
			mInflater=activity.getLayoutInflater();
			listarray=list;
			
		}

		@Override
		public int getCount() {
			return listarray.size();
		}

		@Override
		public String getItem(int position) {
			
			return listarray.get(position);
			
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, so ids change whenever the list is reversed or reloaded.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder_Sub holder;
			
			// A row is inflated only when none is recycled; its holder is stored as the tag so
			// later calls skip the findViewById lookup.
			if(convertView==null)
			{
				
				holder=new ViewHolder_Sub();
				
				convertView=mInflater.inflate(R.layout.sub_category, null);
				
				holder.titlename=(TextView) convertView.findViewById(R.id.sub_category_text);
				
				convertView.setTag(holder);
			}
			
			else
			{
				holder=(ViewHolder_Sub) convertView.getTag();
			}
			
			String datavalue=listarray.get(position);
			
			// The text is set on every call because a recycled row still shows its previous item.
			holder.titlename.setText(datavalue);
				
			return convertView;
		}
		
		/**
		 * Holds a row's views; this adapter sets only titlename.
		 */
		private class ViewHolder_Sub
		{
			TextView titlename;
			ImageView image;
		}
		
	}
	
}
