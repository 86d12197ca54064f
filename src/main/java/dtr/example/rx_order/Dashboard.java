/*
 * Home screen of the app, built from image views that act as buttons. onCreate reads the
 * "Doctorid" and "Uid" extras from the launching intent, shows them in two text views and keeps
 * them in fields. Each click listener then starts one other screen and passes those same two
 * values along, so every screen opened from here gets the identity this screen was started with.
 * The two logout controls instead return to Login_Page and close this screen. Nothing is fetched
 * or computed here; the screen only routes the user and the two values.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class Dashboard extends Activity {
	/**
	 * Clickable image views bound in onCreate; each one gets a listener that starts exactly one
	 * other screen.
	 */
	ImageView settingsButton,newOrderButton, patient_b,logout_b, contact_p,create_order,icd_id,order_history,image_enc,image_serv,f_history,image_f;
	Button logout_btn;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL=BuildConfig.URL;
	// patient search method
	private final String SOAP_ACTION_PATIENT_SEARCH = "http://tempuri.org/patient_search"; // SOAPAction
	private final String METHOD_NAME_PATIENT_SEARCH = "patient_search"; // method
																		// name
	private final String SOAP_ACTION_SPINNER = "http://tempuri.org/Order_Category_create_dropdown";
	private final String METHOD_NAME_SPINNER = "Order_Category_create_dropdown";

	// text view
	TextView doctorIdText, uidText;

	/**
	 * Doctorid and Uid come from the launching intent and are read later by the click listeners,
	 * so they must be set before any click can happen.
	 */
	String Doctorid, Uid, search_p[],   replace_patient,
			replace_patient_search;
	String patient_search[];
	int position;
	String prefix = "";
	ArrayList<String> search_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the Android framework rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the top action bar and goes into fullscreen mode
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.board);
		// Initializing our buttons (Imageviews that act as buttons)
		settingsButton = (ImageView) findViewById(R.id.image_butt1);
		newOrderButton = (ImageView) findViewById(R.id.image_butt2);
		patient_b = (ImageView) findViewById(R.id.patient_image);
		logout_b = (ImageView) findViewById(R.id.logout_button);
		logout_btn = (Button) findViewById(R.id.logout_view);
		contact_p = (ImageView) findViewById(R.id.create_user);
		create_order = (ImageView) findViewById(R.id.order_category);
		icd_id = (ImageView) findViewById(R.id.icd_id_b);
		order_history = (ImageView) findViewById(R.id.order_history_b);
		image_enc = (ImageView) findViewById(R.id.encounter_image);
		image_serv = (ImageView) findViewById(R.id.service_image);
		f_history = (ImageView) findViewById(R.id.f_history);
		image_f = (ImageView) findViewById(R.id.image_ftof);

		// The 2 text views (Doctor id, Uid)
		doctorIdText = (TextView) findViewById(R.id.u_text);
		uidText = (TextView) findViewById(R.id.doc_id);

		// Here we get our intent and the passed values that came along with it
		Intent ie = getIntent();
		// getStringExtra returns null when the caller did not supply the extra, and that null is
		// then passed to every screen opened from here.
		Doctorid = ie.getStringExtra("Doctorid");
		Uid = ie.getStringExtra("Uid");
	
		// And here we set those values to the 2 views (Doctor id, Uid)
		doctorIdText.setText(Doctorid);
		uidText.setText(Uid);
		System.out.println("The value of doctor id  %%%%%%%%%%%%%%%%%%%%%%=" +Doctorid);
		System.out.println("The value of @@@@@@@@@@@@@=>>>>>>>>>" + Uid);
		// here I set an onclick listener with code to make an intent
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Create_user receives the values under the short keys "d" and "u", unlike the
				// other screens, which get "Doctorid" and "Uid".
				Intent i = new Intent(v.getContext(), Create_user.class);
				i.putExtra("d", Doctorid);
				i.putExtra("u", Uid);
				startActivity(i);
				System.out.println("the value of int=" + i);

			}
		});
		image_enc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent enc_i = new Intent(v.getContext(), Search_Encounter.class);
				enc_i.putExtra("Doctorid", Doctorid);
				enc_i.putExtra("Uid", Uid);

				startActivity(enc_i);
			
				
			}
		});
		f_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ie_t = new Intent(v.getContext(), F_History.class);
				ie_t.putExtra("Doctorid", Doctorid);
				ie_t.putExtra("Uid", Uid);
			
				startActivity(ie_t);
				
			}
		});
		image_serv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent serv_i = new Intent(v.getContext(), Search_Service.class);
				serv_i.putExtra("Doctorid", Doctorid);
				serv_i.putExtra("Uid", Uid);

				startActivity(serv_i);
				
			}
		});
		logout_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting the login screen and then calling finish removes the dashboard from the
				// back stack, so Back from the login screen does not return here; logout_b below
				// does the same.
				Intent log_out = new Intent(Dashboard.this,Login_Page.class);
				startActivity(log_out);
				Dashboard.this.finish();
			}
		});
		logout_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Dashboard.this,Login_Page.class);
				startActivity(intent);
				Dashboard.this.finish();
			}
		});

		// This intent will get you to the New Order Class
		newOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(v.getContext(), New_Order.class);
				it.putExtra("Doctorid", Doctorid);
				it.putExtra("Uid", Uid);

				startActivity(it);
				System.out.println("the value of second=" + it);
			}
		});
		patient_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while building or starting this intent is caught and dropped, so
				// the click then has no visible effect.
				try {
					Intent itn = new Intent(v.getContext(),Search_Patient.class);
					itn.putExtra("Doctorid", Doctorid);
					itn.putExtra("Uid", Uid);
					startActivity(itn);
				} catch (Exception e) {

				}
			}

		});
		contact_p.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent te_n = new Intent(v.getContext(),Search_Contact.class);
				te_n.putExtra("Doctorid", Doctorid);
				te_n.putExtra("Uid", Uid);

				startActivity(te_n);
				
			}
		});
		image_f.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent image_i = new Intent(v.getContext(),F_to_F.class);
				image_i.putExtra("Doctorid", Doctorid);
				image_i.putExtra("Uid", Uid);

				startActivity(image_i);
			}
		});
		create_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent ti_order = new Intent(v.getContext(),Search_Order_Category.class);
				ti_order.putExtra("Doctorid", Doctorid);
				ti_order.putExtra("Uid", Uid);

				startActivity(ti_order);
			}
		});
		icd_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent icd_in = new Intent(v.getContext(),Icd_id.class);
				// Only Doctorid is passed to the ICD screen; no Uid extra is added.
				icd_in.putExtra("Doctorid", Doctorid);

				startActivity(icd_in);
				
			}
		});
		order_history.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent or_his = new Intent(v.getContext(),Search_Order_History.class);
				// As with the ICD screen, only Doctorid is passed here.
				or_his.putExtra("Doctorid", Doctorid);

				startActivity(or_his);

				
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back closes the dashboard directly rather than going through the superclass handler.
		finish();
	}

	}
