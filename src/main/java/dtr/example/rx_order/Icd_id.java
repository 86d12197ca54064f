/*
 * Shows the favourite ICD9 codes of the doctor whose id arrives in the launching intent, and lets
 * the user delete one after a confirmation. Async_I runs once from onCreate and calls the
 * icd9_click SOAP service. It splits each returned entry into a code and a description and fills
 * the activity's two parallel lists. A new Icd_id_adapter then binds those lists to the ListView.
 * A row's delete button stores that row's code in icd_delete before Async_fav starts, because
 * Async_fav reads the field on its background thread. Async_fav sends the delete request, fetches
 * the list again and rebuilds the adapter.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class Icd_id extends Activity{

	ListView icd_list;
	TextView text_doc,t_doc,image_h,get_icd9,icd_id_fav;
	String t_doc_d;
	Button btn,logout;
	
	private final String NAMESPACE="http://tempuri.org/";
	private final String URL=BuildConfig.URL;
	private final String SOAP_ACTION_ICD_CLICK="http://tempuri.org/icd9_click";
	private final String METHOD_NAME_ICD_CLICK="icd9_click";
	Icd_id_adapter icd_adapter;
	TextView icd_details_fav;
	private final String SOAP_ACTION_ICD9_DELETE_FAVORITE="http://tempuri.org/icd9_add_Favourite_check_delete_click";
	   private final String METHOD_NAME_ICD9_DELETE_FAVORITE="icd9_add_Favourite_check_delete_click";
	String icd_id_fa,ic;
	String icd_9_id;
	String icd_detail;
	String[] icd_id_respo;
	/**
	 * Parallel to icd_details: position i of each list holds the code and the description of one
	 * entry, so both lists must always be the same length.
	 */
	ArrayList<String> icd_id = new ArrayList<String>();
	ArrayList<String> icd_details = new ArrayList<String>();
	String icd_detail_fav;
	private ProgressDialog icd_get,fav_dialog;
	String[] icd_respo;
	String icd_delete;
	String Doctorid;
String icd_9;
String deta;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.search_icd_id);
		
		t_doc	 = (TextView)findViewById(R.id.doctor_text);
		icd_list = (ListView)findViewById(R.id.icd_id_list);
		btn 	 = (Button)findViewById(R.id.search_icd_btn);
		text_doc = (TextView)findViewById(R.id.doctor_t);
		get_icd9 = (TextView)findViewById(R.id.icd_id);
		logout	 = (Button)findViewById(R.id.icd_logout);
		image_h	 = (TextView)findViewById(R.id.image_header);
		
		Doctorid = getIntent().getStringExtra("Doctorid");
		t_doc.setText(Doctorid);
		System.out.println("The doctor id coming via intent is=%%%%%%%%=========="+Doctorid);
		
		icd_id_fa  = getIntent().getStringExtra("icd_id_f");
		get_icd9.setText(icd_id_fa);
		System.out.println("The fav id coming #####===="+icd_id_fa);
		
		icd_detail_fav  = getIntent().getStringExtra("icd_details_fav");
		// This second setText replaces the text set from the icd_id_f extra, so get_icd9 ends up
		// showing the icd_details_fav extra.
		get_icd9.setText(icd_detail_fav);
		System.out.println("The fav id coming #####===="+icd_detail_fav);
		
		try
		{
			// The list loads as soon as the screen is created, and the Doctorid read above is the
			// only input the request needs.
			new Async_I().execute();			
		}
		catch(Exception e){}
		
		image_h.setOnClickListener(new OnClickListener()
		{
			
			
			@Override
			public void onClick(View v) {
				// The header passes Doctorid on to the Dashboard, so the next screen can keep
				// working for the same doctor.
				Intent icd_in = new Intent(Icd_id.this,Dashboard.class);
				icd_in.putExtra("Doctorid", Doctorid);
				startActivity(icd_in);
				
			}
		});
		
		
		logout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent_icd = new Intent(Icd_id.this,Login_Page.class);
				startActivity(intent_icd);
				// Finishing here means Back from the login screen cannot return to this list.
				finish();
			}
		});
	
		
		btn.setOnClickListener(new OnClickListener()
	     {
	    	@Override
			public void onClick(View v)
	    	{
	    	Intent icd_id = new Intent(v.getContext(),Icd_favorite.class);
	    	icd_id.putExtra("Doctorid", Doctorid);
	    	startActivity(icd_id); 	
	     	}
	     });
	
	}
	
/**
 * Loads the doctor's favourite list in the background, passing its result through the activity
 * fields rather than the return value.
 */
class Async_I extends AsyncTask<String,String,String>
{
	/**
	 * Set when any step of the call or the parsing throws; onPostExecute then shows a toast and
	 * leaves the current adapter as it was.
	 */
	boolean failed;
	
	protected void onPreExecute()
	{
		super.onPreExecute();
		icd_get = new ProgressDialog(Icd_id.this);
		icd_get.setMessage("Please wait..");
		icd_get.setCancelable(false);
		icd_get.show();
	}
	@Override
	protected String doInBackground(String... params) {
		try
		{
			SoapObject request_icd = new SoapObject(NAMESPACE,METHOD_NAME_ICD_CLICK);
			
			PropertyInfo DoctorID = new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue( Doctorid);
			
			request_icd.addProperty(DoctorID);
			
			SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope_icd.setOutputSoapObject(request_icd);
			System.out.println("passing request of phrase or  not="+request_icd);
			envelope_icd.dotNet = true;
			HttpTransportSE androidHttptransport = new HttpTransportSE(URL);
			androidHttptransport.call(SOAP_ACTION_ICD_CLICK, envelope_icd);
			SoapObject response_icd = (SoapObject)envelope_icd.getResponse();
			
			// One string per response property, each holding a whole '?'-separated entry.
			icd_id_respo = new String[response_icd.getPropertyCount()];
			
			for(int i=0;i<response_icd.getPropertyCount();i++)
			{
				icd_id_respo[i]=response_icd.getProperty(i).toString();
				System.out.println("The contact response coming in array is======="+icd_id_respo[i]);	
			}
			
			// The lists are cleared rather than replaced, so the adapter built later sees exactly
			// the entries from this response and nothing left from an earlier run.
			icd_id.clear();
			icd_details.clear();
			
			// Each entry is '?'-separated: index 1 is the ICD9 code, index 2 its description
		    for(int i=0;i<icd_id_respo.length;i++)
		    {
		    	ic = icd_id_respo[i];
		    	// For example "0?C1?D1" splits into ["0","C1","D1"], giving code C1 and
		    	// description D1. An entry with fewer than two '?' throws
		    	// ArrayIndexOutOfBoundsException, which sets failed.
		    	icd_respo = ic.split("\\?");
		    	icd_9_id  = icd_respo[1];
		    	icd_detail= icd_respo[2];
		    	
		    	icd_id.add(icd_9_id);
		    	icd_details.add(icd_detail);
		    	System.out.println("The icd_9_id=========="+icd_9_id);
		    	System.out.println("The icd_ details =========="+icd_detail);		    	
		    }
		}
		catch(Exception e)
		{
			
			failed = true;
		}
		// The return value is unused; onPostExecute reads the filled fields and the failed flag
		// instead.
		return null;
	}
		
  @Override
  protected void onPostExecute(String result) {
	  
	  try
	  {
		 
		  if(icd_get.isShowing())
		  {
			  
		  }
		  // The dialog is dismissed on both success and failure, before the failed check, so the
		  // screen never stays blocked.
		  icd_get.dismiss();
		  if(failed)
		  {
			  Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			  return;
		  }
		  // A new adapter is built on each successful load and gets the activity's list objects
		  // themselves.
		  icd_adapter = new  Icd_id_adapter(Icd_id.this,icd_id,icd_details);
		  icd_list.setAdapter(icd_adapter);		  
		  
	  }
	  catch(Exception e)
	  {
		  
	  }
  }
	 
}
	
/**
 * Binds two parallel string lists to rows that show a code, a description and a delete button.
 */
class Icd_id_adapter extends BaseAdapter
{
	
	Context ctx = null;
	private LayoutInflater mInflater = null;
	
	ArrayList<String> icd_id = null;
	ArrayList<String> icd_id_details=null;
	public Icd_id_adapter(Activity activity,ArrayList<String> icd_id2,ArrayList<String> icd_id_details) {
		
		super();
		this.ctx = activity;
		this.mInflater = activity.getLayoutInflater();
		this.icd_id = icd_id2;
		this.icd_id_details = icd_id_details;
	}

	@Override
	public int getCount() {
		// The row count comes from the details list, and getView also reads icd_id at the same
		// position, so both lists need equal sizes.
		return icd_id_details.size();
	}

	@Override
	public Object getItem(int position) {
		return icd_id_details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		  final ViewHolder holder;
		// Only newly inflated rows build a holder and attach the delete listener, so each row view
		// gets exactly one listener.
		if(convertView == null)
		{
			
			holder = new ViewHolder();
			
		convertView = mInflater.inflate(R.layout.icd_id_inflate, null);
		
		holder.icd_id=(TextView)convertView.findViewById(R.id.icd_id_code);
		holder.icd_det=(TextView)convertView.findViewById(R.id.icd_details);
		holder.delete_image_icd_b = (ImageButton)convertView.findViewById(R.id.delete_icd_button);
		
		
		convertView.setTag(holder);
		
		holder.delete_image_icd_b.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{


		    	// The code is read from the row's TextView at click time, so a recycled row
		    	// deletes the code it currently shows, not the one it was first bound to.
		    	icd_delete = holder.icd_id.getText().toString();
		    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(Icd_id.this);
    	         alertDialog.setTitle("Confirm Delete...");
    	         alertDialog.setMessage("Are you sure you want delete this?");
                 alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() 
                 {
                 @Override
                 public void onClick(DialogInterface dialog,int which)
                 {

                	 try
             		{
             			// Async_fav reads icd_delete, which was set above before the dialog
             			// appeared.
             			new Async_fav().execute();
             			dialog.dismiss(); 
             		}
             		catch(Exception e){}
                 }
					});
             
	             // Setting Negative "NO" Btn
	             alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() 
	             {
	             @Override
	             public void onClick(DialogInterface dialog, int which)
	             {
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
			// A recycled row reuses its cached views and listener; only the texts below change.
			holder = (ViewHolder)convertView.getTag();
		}
		String icd_id_value = icd_id.get(position);
		String icd_details_i  = icd_id_details.get(position);
		
		holder.icd_id.setText(icd_id_value);				
	    holder.icd_det.setText(icd_details_i);		
		return convertView;
		
	}
	

	
}


/**
 * Caches a row's child views in the row's tag, so rebinding skips findViewById.
 */
private class ViewHolder
{
	
	ImageButton delete_image_icd_b;
	TextView icd_id,icd_det;
}

//Delete Service

class Async_fav extends AsyncTask<String,String,String>
{
	/**
	 * Set if either the delete call or the reload throws, so the success toast appears only when
	 * both calls finish without an exception.
	 */
	boolean failed;
	
	protected void onPreExecute()
	{
		super.onPreExecute();
		fav_dialog = new ProgressDialog(Icd_id.this);
		fav_dialog.setMessage("Please wait..");
		fav_dialog.setCancelable(false);
		fav_dialog.show();
	}
	@Override
	protected String doInBackground(String... params) {
		
		try
	    {
			// The delete request carries ICDCode, the code taken from the tapped row, and
			// DoctorID.
			SoapObject request_so=new SoapObject(NAMESPACE, METHOD_NAME_ICD9_DELETE_FAVORITE);
			
			PropertyInfo ICDCode=new PropertyInfo();
			ICDCode.setName("ICDCode");
			ICDCode.setValue(icd_delete);
			
			request_so.addProperty(ICDCode);
			
			PropertyInfo DoctorID=new PropertyInfo();
			DoctorID.setName("DoctorID");
			DoctorID.setValue(Doctorid);
			
			request_so.addProperty(DoctorID);
		
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.setOutputSoapObject(request_so);
			System.out.println("passing request or not="+request_so);
			envelope.dotNet = true;
			
			HttpTransportSE androidsoaphttp=new HttpTransportSE(URL);
			androidsoaphttp.call(SOAP_ACTION_ICD9_DELETE_FAVORITE, envelope);
			
			SoapObject response=(SoapObject)envelope.getResponse();
			// The delete response is only printed; a call that returns without throwing counts as
			// success.
			System.out.println("The response of delete ======"+response);
			
		}
		
		catch(Exception ex)
		{
			ex.printStackTrace();
			failed = true;
		}
		
		
		
		// Runs even if the delete failed, fetching the same icd9_click list as Async_I so the
		// screen shows the server's state after the delete.
		try
  		{

          SoapObject request_icd = new SoapObject(NAMESPACE,METHOD_NAME_ICD_CLICK);
          
          PropertyInfo DoctorID = new PropertyInfo();
          DoctorID.setName("DoctorID");
          DoctorID.setValue( Doctorid);
          
          request_icd.addProperty(DoctorID);
          
          SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(SoapEnvelope.VER11);
          envelope_icd.setOutputSoapObject(request_icd);
          
          System.out.println("passing request of phrase or  not="+request_icd);
          
          envelope_icd.dotNet = true;
          HttpTransportSE androidHttptransport = new HttpTransportSE(URL);
          androidHttptransport.call(SOAP_ACTION_ICD_CLICK, envelope_icd);
          SoapObject response_icd = (SoapObject)envelope_icd.getResponse();
          
          
          icd_id_respo = new String[response_icd.getPropertyCount()];
          
          for(int i=0;i<response_icd.getPropertyCount();i++)
          {
              icd_id_respo[i]=response_icd.getProperty(i).toString();
              System.out.println("The contact response coming in array is======="+icd_id_respo[i]);	
          }
          
          // New lists are made here instead of clearing the old ones, so the adapter still on
          // screen keeps its old data until onPostExecute swaps in an adapter over these lists.
          icd_id = new ArrayList<String>();
          icd_details = new ArrayList<String>();
          
         for(int i=0;i<icd_id_respo.length;i++)
         {
          	 ic = icd_id_respo[i];
          	 icd_respo = ic.split("\\?");
          	 // Same '?' layout as in Async_I: index 1 is the code and index 2 the description.
          	 icd_9_id  = icd_respo[1];
          	 icd_detail= icd_respo[2];
          	
		     icd_id.add(icd_9_id);
		     icd_details.add(icd_detail);
		    System.out.println("The icd_9_id=========="+icd_9_id);
           System.out.println("The icd_ details =========="+icd_detail);		    	
          }
     }
     catch(Exception e)
     {
  	   e.printStackTrace();	
  	   failed = true;
       }
		return null;
	}
	
	protected void onPostExecute(String result)
	{

		try
		{
			if(fav_dialog.isShowing()){
				fav_dialog.dismiss();
			}
			if(failed)
			{
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				return;
			}

			
			  // Replacing the adapter makes the list show the freshly fetched entries.
			  icd_adapter = new  Icd_id_adapter(Icd_id.this,icd_id,icd_details);
			  icd_list.setAdapter(icd_adapter);
			
			
			// This toast shows only after both calls have finished without an exception.
			Toast.makeText(getApplicationContext(), "Icd9_code_deleted..", Toast.LENGTH_LONG).show();
		}
		catch(Exception e){
			
		}		
	}
		
			
}

}
