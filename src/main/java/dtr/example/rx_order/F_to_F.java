/*
 * Runs a multi-step order form that collects a patient, a date, an encounter, a service type with
 * sub-services, ICD codes, a contact and a doctor (plus a physician for some doctors), then sends
 * them in one SOAP request and opens the link it returns. Each step is a panel whose next button
 * checks that the step's required value is set before hiding the current panel and showing the
 * next one. Lists for the steps come from SOAP calls, mostly in AsyncTasks, that return strings of
 * '?'-separated fields. The parsed names feed adapters, while parallel arrays let click handlers
 * map a row position back to its value. Selections live in activity fields shared by the handlers,
 * the tasks and Pdf_Async, and Doctorid from the launching intent goes with every request. Calls
 * run in step order: patient names at startup, encounters on the first next, sub-services on each
 * service choice, ICD lists on the second next, contacts on the third, doctors on the fourth and
 * physicians on each doctor choice.
 */
package dtr.example.rx_order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class F_to_F extends Activity {
	/**
	 * Step panels. Each next-button handler looks these up by id and toggles their visibility.
	 * relative_fourth is reused: it holds the doctor panel in one handler and the contact panel in
	 * another.
	 */
	RelativeLayout r_6, r_7, relative_first, relative_second, relative_third,
			relative_fourth, relative_fifth;
	String edit_date_d, get_spin_phy;
	Button add_b, patient_nxt, enc_nxt, icd_btn, submit_btn, pdf_submit,
			contact, f_logout_btn;
	/**
	 * One progress dialog per background task. Each is created and shown in that task's
	 * onPreExecute and dismissed in its onPostExecute, so a task's post step relies on its own pre
	 * step having run.
	 */
	private ProgressDialog service_dialog, fav_dialog, edit_dialog, doctor_dialog,
			physician_dialog, patient_dialog, contct_dialog, pdf_dialog;
	TextView header_v, user_text, doctor_text, text_d, text_fav, text_ic,
			text_ph;
	ListView patient_list, icd_list, edit_icd_lst_ls, favorite_icd_l, get_list_lv;
	/**
	 * Backing list for the encounter spinner. The patient-next handler appends one label to it for
	 * each parsed FtoFEncounter entry.
	 */
	ArrayList<String> enc_list = new ArrayList<String>();
	ArrayList<String> services_list = new ArrayList<String>();
	ArrayList<String> doctor_list = new ArrayList<String>();
	ArrayList<String> physi_list = new ArrayList<String>();
	ArrayList<String> web_patient_list = new ArrayList<String>();
	ArrayList<String> dp_list = new ArrayList<String>();
	ArrayList<String> sub_service_list = new ArrayList<String>();
	/**
	 * Favorites shown in favorite_icd_l, rebuilt from favorite_icd after Icd_Async. Clicks still
	 * read favorite_icd by position, so the two must stay in the same order.
	 */
	ArrayList<String> favorite_icd_list = new ArrayList<String>();
	ArrayList<String> fav_icd_ls = new ArrayList<String>();
	ArrayList<String> doctor_list_f = new ArrayList<String>();
	ArrayList<String> physician_list = new ArrayList<String>();
	/**
	 * Current suggestions under the ICD text box. The text watcher refills it from icd_edit and
	 * keeps edit_ic_arr as an array copy for click lookup.
	 */
	ArrayList<String> edit_icd_list = new ArrayList<String>();
	ListView sub_service, sub_list, c_list, cont_lst;
	/**
	 * Working strings shared between handlers and background tasks. sub_service_select holds the
	 * comma-joined sub-service choice and select_cont_c the clicked contact; both are checked by
	 * next buttons. Most of the others are scratch values of the parsing loops or values gathered
	 * for the final request.
	 */
	String select_patient, select_date, p_name, ic_name, edit_ic_dd, select_patient_p,
			select_contact, doc_id, doctor_name, doctor_sb, physi, phy_id, phy_name,
			encounter_l, get_spin_doc, select_edit_icd, sub_service_sel, sub_s,
			service_spin, services_lst, pr = "", sub_service_select, con_name,
			icd_name, icdd_name, doct_spin, get_edit_d, select_edit_ic, select_conn,
			encoun_str, encounter_s, sub_id, sub_name, select_cont_c, c_nm,
			get_cont_c, sp = null, get_cnt_spin, encoun_s, phy_n, icd_all,
			lst, select_fav_ic, edit_arr, conn, enc_lst, get_edite_d, edite,
			contact_lst, stext = null, edit_a, c_id, doctor_lst, select_fav_icd,
			patient_arr, patient_array, edit_icd_9, edit_icd_i, get_serv, con_id,
			contact_list, get_icd_i, get_list, get_lst;
	EditText edit_ic, edit_date, edit_patient, edit_icd9;
	ImageView calendar_image;
	String Doctorid, Uid, patient_text = null;
	/**
	 * sub_service_count tracks how many sub-services sub_service_select holds. This lets the click
	 * handler reset the selection to null once the last one is toggled off.
	 */
	int icd_position, sub_service_count = 0, counter_b = 0, counter_c = 0,
			counter_d = 0, counter_e = 0;
	private String[] physician = null;
	/**
	 * Raw patient names from Patient_Async. The patient text watcher filters against this array
	 * and the click handler matches back into it. It stays null until the task finishes and is set
	 * to an empty array if the call fails.
	 */
	private String[] patient_name = null;
	Patient_f_Adapter pf_adapter;
	int position_icd, positionn, edit_view, editview, posiiiii, positioon;
	private String[] doctor = null;
	private String[] contact_ar = null;
	private String[] encnter = null;
	private String[] sub = null;
	private String[] cont = null;
	private String[] physician_spinner = null;
	private String[] encounter = null;
	private String[] doctor_spinner = null;
	private String[] cont_r = null;
	private String[] sub_services = null;
	private String[] sub_serv = null;
	/**
	 * Array copy of the filtered list shown under the patient box, so that a clicked row position
	 * maps to the name displayed in that row.
	 */
	private String[] patient_nm = null;
	private String[] favorite_icd = null;
	private String[] fav_icd = null;
	private String[] cnt_array = null;
	private String[] contact_res = null;
	private String[] edit_ar = null;
	/**
	 * edit_icd_array holds the raw FtoFIcd9 entries and icd_edit their "code : text" form. The
	 * suggestion list is first filled from the raw form, and the watcher filters the formatted
	 * one.
	 */
	private String[] edit_icd_array = null;
	private String[] icd_edit = null;
	private String[] edit_ic_arr = null;
	/**
	 * ICD codes picked so far. This list is shared by the add button, the favorite list, the
	 * remove icon in Custom_edit_adapter, the ICD next-button check and Pdf_Async.
	 */
	ArrayList<String> get_list_items;
	String phyy;
	Contact_Adapter c_adapter;
	Sub_Service_Adapter sub_adapter;
	Favorite_icd fav_dapter;
	Favorite_icd9 fa_adapter;
	Spinner services_spin, enc_spin, spin_doc, spin_phy, contact_sp, doc_spin,
			phy_spin;
	ArrayAdapter<String> enc_adapter, services_adapter, doctor_adapter,
			physi_adapter, con_adapter;
	String sp_s, edit_icd;
	Custom_edit_adapter adapter_list;
	String c_name;
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The endpoint is read from the generated BuildConfig class, so it is set by the build and not
	 * in this file.
	 */
	private static final String URL = BuildConfig.URL;
	/**
	 * Each SOAP method name is paired with an action string made of the namespace plus that same
	 * name. Each call passes the action that matches its request's method name.
	 */
	private static final String SOAP_ACTION = "http://tempuri.org/Neworder_Patient_GetAutoCompleteData";
	private static final String METHOD_NAME = "Neworder_Patient_GetAutoCompleteData";
	private static final String METHOD_NAME_PHRASE_F = "Neworder_icd9_load";
	private static final String SOAP_ACTION_PHRASE_F = "http://tempuri.org/Neworder_icd9_load";
	private static final String METHOD_NAME_FENCOUNTER = "FtoFEncounter";
	private static final String SOAP_ACTION_FENCOUNTER = "http://tempuri.org/FtoFEncounter";
	private static final String METHOD_NAME_ENCOUNTER_SERVICE = "FtoFService";
	private static final String SOAP_ACTION_ENCOUNTER_SERVICE = "http://tempuri.org/FtoFService";
	private static final String METHOD_NAME_FTOF_ICD9 = "FtoFIcd9";
	private static final String SOAP_ACTION_FTOF_ICD9 = "http://tempuri.org/FtoFIcd9";
	private static final String METHOD_NAME_FTOF_DOCTOR = "FtoFdoc";
	private static final String SOAP_ACTION_FTOF_DOCTOR = "http://tempuri.org/FtoFdoc";
	private static final String METHOD_NAME_FTOF_CONTACT = "FtoFcontract";
	private static final String SOAP_ACTION_FTOF_CONTACT = "http://tempuri.org/FtoFcontract";
	private static final String METHOD_NAME_FTOF_PHYSICIAN = "FtoFphisition";
	private static final String SOAP_ACTION_FTOF_PHYSICIAN = "http://tempuri.org/FtoFphisition";
	private static final String METHOD_NAME_FTOF_PDF = "FtoF_create_pdf";
	private static final String SOAP_ACTION_FTOF_PDF = "http://tempuri.org/FtoF_create_pdf";
	/**
	 * cnt_ls backs the contact-type spinner, which holds the single fixed entry added by the ICD
	 * next button. con_ls collects the contact names parsed by Contact_Async.
	 */
	ArrayList<String> cnt_ls = new ArrayList<String>();
	ArrayList<String> con_ls = new ArrayList<String>();
	int textlength = 0;
	int cday, cmonth, cyear;
	/**
	 * Holds the chosen date between the picker and updateLabel. The picker opens on its current
	 * value, which starts as the present time.
	 */
	Calendar myCalendar = Calendar.getInstance();
	public static int position1 = 0;
	static final int DATE_DIALOG_ID = 0;
	int edit_text_length = 0;
	String ftof_pdf;

	/**
	 * Sets up the full-screen portrait layout, binds views, starts the patient-name load and wires
	 * every step's handlers. No other request runs until the user moves through the steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.f_to_f);
		// Relaxing the thread policy lets network calls run on the UI thread. The FtoFEncounter
		// call in the patient-next handler is made synchronously there and would otherwise throw
		// NetworkOnMainThreadException on newer platforms.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Several fields are bound to the same view: sub_service and sub_list share one list,
		// cont_lst and c_list share another, text_d and text_fav share one text view, and
		// submit_btn and pdf_submit are the same button.
		sub_service = (ListView) findViewById(R.id.sub_services_list);
		favorite_icd_l = (ListView) findViewById(R.id.favorite_icd_list);
		submit_btn = (Button) findViewById(R.id.submit_button_f);
		f_logout_btn = (Button) findViewById(R.id.f_logout);
		patient_list = (ListView) findViewById(R.id.list_view_patient);
		patient_nxt = (Button) findViewById(R.id.patient_next);
		enc_spin = (Spinner) findViewById(R.id.encounter_spinner);
		services_spin = (Spinner) findViewById(R.id.spinner_services);
		header_v = (TextView) findViewById(R.id.image_header);
		calendar_image = (ImageView) findViewById(R.id.calendar_image);
		edit_date = (EditText) findViewById(R.id.edit_date_picker);
		user_text = (TextView) findViewById(R.id.user_id);
		doctor_text = (TextView) findViewById(R.id.doctor_id);
		edit_patient = (EditText) findViewById(R.id.edit_patient_f);
		edit_icd_lst_ls = (ListView) findViewById(R.id.edit_icd_list_ls);
		sub_list = (ListView) findViewById(R.id.sub_services_list);
		edit_ic = (EditText) findViewById(R.id.edit_icd9_id);
		spin_doc = (Spinner) findViewById(R.id.spinner_doctor);
		spin_phy = (Spinner) findViewById(R.id.spinner_physician);
		contact = (Button) findViewById(R.id.btn_cont);
		contact_sp = (Spinner) findViewById(R.id.contact_spinnn);
		cont_lst = (ListView) findViewById(R.id.cnt_list);
		add_b = (Button) findViewById(R.id.add_button_icd);
		c_list = (ListView) findViewById(R.id.cnt_list);
		pdf_submit = (Button) findViewById(R.id.submit_button_f);
		text_d = (TextView) findViewById(R.id.favorite);
		get_list_lv = (ListView) findViewById(R.id.selected_from_icd);
		get_list_items = new ArrayList<String>();
		text_fav = (TextView) findViewById(R.id.favorite);
		text_ic = (TextView) findViewById(R.id.text_i);
		text_ph = (TextView) findViewById(R.id.physician_text);
		// Doctorid and Uid arrive in the launching intent. Doctorid is sent with every request on
		// this screen, and both ids are passed on to the dashboard.
		Doctorid = getIntent().getStringExtra("Doctorid");
		doctor_text.setText(Doctorid);
		System.out.println("The doctor id  is===$$$$$$$$$" + Doctorid);
		Uid = getIntent().getStringExtra("Uid");
		user_text.setText(Uid);
		System.out.println("The user id-=========@@@@@@" + Uid);
		// The selected-ICD adapter wraps get_list_items itself. Adding to or removing from that
		// list, followed by notifyDataSetChanged, therefore updates the shown rows directly.
		adapter_list = new Custom_edit_adapter(F_to_F.this, get_list_items);
		get_list_lv.setAdapter(adapter_list);
		try {
			// Patient names load at once so the patient box has something to filter. Until the
			// task finishes, patient_name is null.
			new Patient_Async().execute();
		} catch (Exception e) {
		}
		// Cleared before the watcher is attached, so this reset does not trigger a filter pass.
		edit_patient.setText(null);
		edit_patient.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				dtr.example.rx_order.F_to_F.this.edit_view = 1;
				patient_text = s.toString();
				// Filter example: with names Ann, Bob and Dan, typing "an" keeps Ann and Dan. The
				// match is a case-insensitive substring test on the trimmed text, and any name
				// shorter than the typed length is skipped. An empty box hides the list instead of
				// filtering.
				if (patient_text.length() != 0) {
					patient_list.setVisibility(View.VISIBLE);
					edit_patient.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					edit_text_length = edit_patient.getText().length();
					web_patient_list.clear();
					for (int i = 0; i < patient_name.length; i++) {
						if (edit_text_length <= patient_name[i].length()) {
							if (patient_name[i].toLowerCase().contains(
									edit_patient.getText().toString()
											.toLowerCase().trim())) {

								web_patient_list.add(patient_name[i]);
								System.out.println("the value of array list="
										+ web_patient_list);
								select_patient = edit_patient.getText()
										.toString();
								System.out.println("The selected patient is $$$$$$$$$$$$$$$$$$$$====" + select_patient);
							}
						}
					}
					// The array copy is rebuilt on each pass so the click handler can look up the
					// clicked row in patient_nm by position.
					patient_nm = new String[web_patient_list.size()];
					patient_nm = web_patient_list.toArray(patient_nm);
					patient_list.setAdapter(new CustomAlertAdapter(
							dtr.example.rx_order.F_to_F.this, web_patient_list));
				} else {
					patient_list.setVisibility(View.INVISIBLE);
				}
			}
		});
		patient_list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes the filtered array, not patient_name. In the example above,
				// row 1 is Dan.
				p_name = patient_nm[position];
				System.out.println("hello  ____");
				// The loop confirms that the clicked name exists in the full list before accepting
				// it; every non-matching entry only prints a trace.
				for (int i = 0; i < patient_name.length; i++) {
					if (p_name.equals(patient_name[i])) {
						System.out.println("$$$$$ " + patient_name[i]);
						edit_patient.setText(p_name);
						patient_arr = patient_arr + ","
								+ patient_nm[positioon];
						patient_array = patient_arr
								.replace("null,", "");
						System.out.println("The selected patient is##############="
								+ patient_array);
						// The list is hidden after setText because setText fires the watcher
						// again, which makes the list visible. Reversing the order would leave the
						// list showing.
						patient_list.setVisibility(View.GONE);
					} else {
						System.out.println("item not found ");
					}
				}
			}
		});
		// Logout opens the login screen and finishes this activity, so back navigation does not
		// return to the form.
		f_logout_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent log_in = new Intent(F_to_F.this, Login_Page.class);
				startActivity(log_in);
				finish();
			}
		});
		// monthOfYear from the picker is zero-based, like Calendar.MONTH, so it is stored
		// unchanged before formatting.
		DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				updateLabel();
			}
		};
		// The header opens the dashboard with the same ids. Unlike logout, it leaves this activity
		// on the back stack.
		header_v.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent dash_in = new Intent(F_to_F.this, Dashboard.class);
				dash_in.putExtra("Doctorid", Doctorid);
				dash_in.putExtra("Uid", Uid);
				startActivity(dash_in);
			}
		});
		// The picker opens on myCalendar's current value, so after the first pick it shows the
		// last chosen date.
		edit_date.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog datepicker = new DatePickerDialog(F_to_F.this,
						date, myCalendar.get(Calendar.YEAR), myCalendar
						.get(Calendar.MONTH), myCalendar
						.get(Calendar.DAY_OF_MONTH));
				datepicker.show();
			}
		});

		patient_nxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step one needs a non-empty patient box and a date. Only then is the first panel
				// hidden and the encounter panel shown.
				if (edit_patient.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter patient name.", Toast.LENGTH_LONG)
							.show();
				} else if (edit_date.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter date.", Toast.LENGTH_LONG).show();
				} else {
					relative_first = (RelativeLayout) findViewById(R.id.relative_f);
					relative_first.setVisibility(View.GONE);
					relative_second = (RelativeLayout) findViewById(R.id.relative_drop);
					relative_second.setVisibility(View.VISIBLE);
					if (v.getId() == R.id.patient_next) {
						try {
							// The encounter list is fetched synchronously here, not in an
							// AsyncTask. Any failure in the call or in the parsing lands in the
							// catch below and shows the failure toast.
							SoapObject request = new SoapObject(NAMESPACE,
									METHOD_NAME_FENCOUNTER);
							PropertyInfo DoctorID = new PropertyInfo();
							DoctorID.setName("DoctorID");
							DoctorID.setValue(Doctorid);
							request.addProperty(DoctorID);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER11);
							envelope.setOutputSoapObject(request);
							System.out
									.println("passing request or not====??>>="
											+ request);
							envelope.dotNet = true;
							HttpTransportSE androidHttpTransport = new HttpTransportSE(
									URL);
							androidHttpTransport.call(SOAP_ACTION_FENCOUNTER,
									envelope);
							SoapObject response = (SoapObject) envelope
									.getResponse();

							// Each reply property is read as a string of '?'-separated fields.
							// Field 1 is kept as an id and field 2 becomes the spinner label.
							// Example: "?7?Initial" splits into "", "7" and "Initial", and Initial
							// is added. An entry with fewer than three fields throws into the
							// catch.
							encounter = new String[response.getPropertyCount()];
							for (int i = 0; i < response.getPropertyCount(); i++) {
								encounter[i] = response.getProperty(i)
										.toString();
								System.out
										.println("another response coming on button click..===>>>"
												+ encounter[i]);
							}

							for (int i = 0; i < encounter.length; i++) {
								encoun_s = encounter[i];
								encnter = encoun_s.split("\\?");
								encoun_str = encnter[1];
								encounter_s = encnter[2];
								System.out.println("The encounter str===@@@@"
										+ encounter_s);
								enc_list.add(encounter_s);
								// The adapter is recreated on each pass over the growing list, so
								// the spinner ends with one adapter over all parsed entries.
								enc_adapter = new ArrayAdapter<String>(
										F_to_F.this,
										android.R.layout.simple_spinner_item,
										enc_list);
								enc_spin.setAdapter(enc_adapter);
								enc_adapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								enc_spin.setOnItemSelectedListener(new OnItemSelectedListener() {
									@Override
									public void onItemSelected(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
									}

									@Override
									public void onNothingSelected(
											AdapterView<?> arg0) {
									}
								});
							}
							// The service types are fixed in the app, not fetched from the server.
							services_list.add("Skilled Nursing");
							services_list.add("Physical Therapy");
							services_list.add("Occupational Therapy");
							services_list.add("Medical Social Worker");
							services_list.add("Home Health Aide");
							services_list.add("Speech Therapy");

							services_adapter = new ArrayAdapter<String>(
									F_to_F.this,
									android.R.layout.simple_spinner_item,
									services_list);
							services_spin.setAdapter(services_adapter);
							services_adapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							// Every selection, including the automatic first one made when the
							// adapter is set, starts Async_Service to load that service's
							// sub-services.
							services_spin
									.setOnItemSelectedListener(new OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											try {
												new Async_Service().execute();
											} catch (Exception e) {
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		edit_ic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Cleared before the ICD watcher is attached further down, so this reset does not run a
		// filter pass.
		edit_ic.setText(null);

		enc_nxt = (Button) findViewById(R.id.button_next_en);
		enc_nxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Step two needs at least one sub-service picked. The click handler resets
				// sub_service_select to null when the last one is removed.
				if (sub_service_select == null) {
					Toast.makeText(getApplicationContext(),
							"Please enter sub_service..", Toast.LENGTH_LONG)
							.show();
				} else {
					relative_first = (RelativeLayout) findViewById(R.id.relative_f);
					relative_first.setVisibility(View.GONE);
					relative_second = (RelativeLayout) findViewById(R.id.relative_drop);
					relative_second.setVisibility(View.GONE);
					relative_fourth = (RelativeLayout) findViewById(R.id.relative_doctor);
					relative_fourth.setVisibility(View.GONE);
					relative_third = (RelativeLayout) findViewById(R.id.relative_icd);
					relative_third.setVisibility(View.VISIBLE);
					if (v.getId() == R.id.button_next_en) {

						// Both ICD sources load together: Async_Ed fills the searchable list and
						// Icd_Async fills the favorites. Async_Ed sends whatever edit_ic holds at
						// this moment as its dest value.
						try {
							new Async_Ed().execute();
						} catch (Exception e) {
						}

						try {
							new Icd_Async().execute();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		icd_btn = (Button) findViewById(R.id.next_button_icd);
		icd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step three needs at least one ICD code in get_list_items. Codes are added either
				// by the add button or by a favorite click.
				if (get_list_items.size() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter icd details..", Toast.LENGTH_LONG)
							.show();
				} else {
					relative_first = (RelativeLayout) findViewById(R.id.relative_f);
					relative_first.setVisibility(View.GONE);
					relative_second = (RelativeLayout) findViewById(R.id.relative_drop);
					relative_second.setVisibility(View.GONE);
					r_6 = (RelativeLayout) findViewById(R.id.relative_doctor);
					r_6.setVisibility(View.GONE);
					relative_third = (RelativeLayout) findViewById(R.id.relative_icd);
					relative_third.setVisibility(View.GONE);
					relative_fourth = (RelativeLayout) findViewById(R.id.contact_relative_id);
					relative_fourth.setVisibility(View.VISIBLE);
					if (v.getId() == R.id.next_button_icd) {
						try {
							// The contact-type spinner holds one fixed entry. Setting its adapter
							// selects that entry, which starts Contact_Async to fetch contacts of
							// that type.
							cnt_ls.add("Home Health");
							con_adapter = new ArrayAdapter<String>(
									dtr.example.rx_order.F_to_F.this,
									android.R.layout.simple_spinner_item,
									cnt_ls);
							con_adapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							contact_sp.setAdapter(con_adapter);
							contact_sp
									.setOnItemSelectedListener(new OnItemSelectedListener() {
										@Override
										public void onItemSelected(
												AdapterView<?> arg0, View arg1,
												int arg2, long arg3) {
											try {
												new Contact_Async().execute();
											} catch (Exception e) {
											}
										}

										@Override
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});
						} catch (Exception e) {
						}
					}
				}
			}
		});

		contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step four needs a contact row to have been clicked, which sets select_cont_c. It
				// then shows the doctor panel and loads the doctors.
				if (select_cont_c == null) {
					Toast.makeText(getApplicationContext(),
							"Please enter contact.", Toast.LENGTH_LONG)
							.show();
				} else {
					relative_first = (RelativeLayout) findViewById(R.id.relative_f);
					relative_first.setVisibility(View.GONE);
					relative_second = (RelativeLayout) findViewById(R.id.relative_drop);
					relative_second.setVisibility(View.GONE);
					r_6 = (RelativeLayout) findViewById(R.id.relative_doctor);
					r_6.setVisibility(View.VISIBLE);
					relative_third = (RelativeLayout) findViewById(R.id.relative_icd);
					relative_third.setVisibility(View.GONE);
					relative_fourth = (RelativeLayout) findViewById(R.id.contact_relative_id);
					relative_fourth.setVisibility(View.GONE);
					if (v.getId() == R.id.btn_cont) {
						try {
							new Async_D().execute();
						} catch (Exception e) {
						}
					}
				}
			}
		});

		edit_ic.addTextChangedListener(new TextWatcher() {
			@Override
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				editview = 1;
				stext = s.toString();
				// This is the same filtering as the patient box, run over the formatted icd_edit
				// entries. For example, typing "a1" keeps "A1 : Name". After a failed Async_Ed,
				// icd_edit is empty, so the filtered list comes out empty.
				if (stext.length() != 0) {
					edit_icd_lst_ls.setVisibility(View.VISIBLE);
					edit_ic.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					textlength = edit_ic.getText().length();
					edit_icd_list.clear();
					for (int i = 0; i < icd_edit.length; i++) {
						if (textlength <= icd_edit[i].length()) {
							if (icd_edit[i].toLowerCase().contains(
									edit_ic.getText().toString().toLowerCase()
											.trim())) {
								edit_icd_list.add(icd_edit[i]);
							}
						}
					}
					// edit_ic_arr mirrors the shown suggestions so a click position maps to the
					// displayed entry.
					edit_ic_arr = new String[edit_icd_list.size()];
					edit_ic_arr = edit_icd_list.toArray(edit_ic_arr);
					edit_icd_lst_ls.setAdapter(new Favorite_icd9(
							dtr.example.rx_order.F_to_F.this, edit_icd_list));
				} else {
					edit_icd_lst_ls.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edit_icd_lst_ls.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The clicked suggestion is copied into the text box. The add button then moves it
				// into get_list_items.
				ic_name = edit_ic_arr[position];
				System.out.println("hello  ____");
				for (int i = 0; i < icd_edit.length; i++) {
					if (ic_name.equals(icd_edit[i])) {
						System.out.println("$$$$$ " + icd_edit[i]);
						edit_ic.setText(ic_name);
						icd_name = icd_name + ","
								+ edit_ic_arr[posiiiii];
						icdd_name = icd_name
								.replace("null,", "");
						System.out
								.println("The selected patient is##############="
										+ icdd_name);
						// Hidden after setText for the same reason as the patient list: setText
						// re-runs the watcher, which makes the list visible again.
						edit_icd_lst_ls.setVisibility(View.GONE);
					} else {
						System.out.println("item not found ");
					}
				}
			}
		});

		get_list_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int positioning, long arg3) {
			}

		});

		add_b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adding needs non-empty text. An entry already in get_list_items is rejected with
				// a toast and the box is cleared. This keeps the list free of duplicates, which
				// the remove icon relies on because it removes by value.
				if (edit_ic.length() == 0) {
					Toast.makeText(getApplicationContext(),
							"Please enter icd", Toast.LENGTH_SHORT).show();
				} else {
					get_list_lv.setVisibility(View.VISIBLE);
					text_ic.setVisibility(View.VISIBLE);
					Log.v("dp", "The select con is==>>>><<<>><   tf d on"
							+ edit_ic.getText().toString() + " "
							+ edit_ic.getText().toString());
					if (get_list_items.contains(edit_ic.getText().toString())) {
						Log.v("dp", "The select con is==>>>><<<>><   tf d"
								+ edit_ic.getText().toString() + " "
								+ edit_ic.getText());
						Toast.makeText(getApplicationContext(),
								"Icd code already present.", Toast.LENGTH_LONG)
								.show();
						edit_ic.setText("");
					} else {
						Log.v("dp", "The select con is==>>>><<<>><   tf"
								+ edit_ic.getText().toString() + " "
								+ edit_ic.getText());
						get_list_items.add(edit_ic.getText().toString());
						adapter_list.notifyDataSetChanged();
						edit_ic.setText("");
					}
				}
			}
		});

		sub_service.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// First pick: null concatenated with a name gives "null" followed by the name, and
				// the replace strips that prefix. Choosing X therefore yields "X" with a count of
				// 1.
				if (sub_service_select == null) {
					sub_service_select = sub_service_select + sub_serv[position];
					System.out.println("The sub_service is====="
							+ sub_service_select);
					sub_service_select = sub_service_select.replace("null", "");
					System.out
							.println("The selected sub_service $#$#$#$#$==="
									+ sub_service_select);
					sub_service_count++;
					Toast.makeText(getApplicationContext(),
							"Sub service entered is=" + sub_service_select,
							Toast.LENGTH_SHORT).show();
					System.out.println("The sub category value is="
							+ sub_service_select + "  aa " + sub_service_count);
				} else if (!("," + sub_service_select + ",").contains("," + sub_serv[position] + ",")) {
					// A name not yet present is appended after a comma, so picking X and then Y
					// gives "X,Y" with a count of 2. The check wraps both sides in commas so it
					// matches whole entries only; a pick of Y is not found inside an entry such as
					// XY.
					sub_service_select = sub_service_select + ","
							+ sub_serv[position];
					sub_service_select = sub_service_select
							.replace("null,", "");
					sub_service_count++;
					Toast.makeText(
							getApplicationContext(),
							"Sub category choosen is= " + sub_service_select,
							Toast.LENGTH_SHORT).show();
					System.out
							.println("The sub category value is else else add=>><<<<"
									+ sub_service_select);
				} else {
					// A name already present toggles off. Wrapping in commas before replacing
					// removes exactly that entry. With "X,Y" and Y clicked, ",X,Y," becomes ",X,"
					// and the edge commas are stripped to give "X", with the count dropping to 1.
					sub_service_sel = sub_serv[position];
					sub_service_sel = sub_service_sel.replace("null", "");
					System.out.println(sub_service_sel + " " + "coma 1111");
					if (sub_service_select.contains(sub_service_sel)) {
						System.out.println(sub_service_sel + " " + "coma");
						sub_service_select = ("," + sub_service_select + ",").replace(
								"," + sub_service_sel + ",", ",").replaceAll("^,|,$", "");
						System.out.println(sub_service_select + " "
								+ " 143 143 143 ");
						sub_service_count--;
						Toast.makeText(
								getApplicationContext(),
								"Sub category already present  "
										+ sub_service_select,
										Toast.LENGTH_SHORT).show();
						sub_service_sel = null;
						if (sub_service_select.startsWith(",")) {
							sub_service_select = sub_service_select
									.replaceFirst(",", "");
							System.out.println("remove T second if "
									+ sub_service_select);
						}

						if (sub_service_select.endsWith(",")) {
							sub_service_select = sub_service_select.substring(
									0, sub_service_select.length() - 1);
							System.out.println("T remove end if  "
									+ sub_service_select);
						}
						// When the count falls to zero, the selection goes back to null. This
						// blocks the encounter next button and makes the next pick take the
						// first-pick branch again.
						if (sub_service_count == 0) {
							sub_service_select = null;
						}
					}
				}
			}
		});

		favorite_icd_l.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int positi,
					long arg3) {
				get_list_lv.setVisibility(View.VISIBLE);
				text_ic.setVisibility(View.VISIBLE);
				// Favorites are read from favorite_icd by position, which matches the order of the
				// list built from it. A code that is already chosen only produces a toast.
				select_fav_icd = favorite_icd[positi];
				System.out.println("The select con is==>>>><<<>><"
						+ select_fav_icd);
				select_fav_icd = select_fav_icd.replace("null", "");
				Log.v("dp", "The select con is==>>>><<<>><" + select_fav_icd);
				if (get_list_items.contains(select_fav_icd)) {

					Toast.makeText(getApplicationContext(),
							" Item is Selected...", Toast.LENGTH_LONG).show();
				} else {
					get_list_items.add(select_fav_icd);
					adapter_list.notifyDataSetChanged();
				}
			}
		});
		c_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// cont is the array copy of con_ls, so a row position maps to the contact name
				// shown in that row.
				select_cont_c = cont[position];
				System.out.println("The select contact position is="
						+ select_cont_c);
				Toast.makeText(getApplicationContext(),
						"The selected contact is=...." + select_cont_c,

						Toast.LENGTH_SHORT).show();
			}
		});

		pdf_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Submission is not gated here; Pdf_Async reads every step's values itself. A
					// missing sub-service choice or an empty spinner throws there and ends in the
					// failure toast.
					new Pdf_Async().execute();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Loads the sub-services for the selected service type and shows them in the sub-service list.
	 * The spinner is read inside doInBackground.
	 */
	class Async_Service extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			service_dialog = new ProgressDialog(F_to_F.this);
			service_dialog.setMessage("Please wait..");
			service_dialog.setCancelable(false);
			service_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				service_spin = services_spin.getSelectedItem().toString();
				HttpTransportSE htpse = new HttpTransportSE(URL);
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME_ENCOUNTER_SERVICE);
				PropertyInfo SelectedItem = new PropertyInfo();
				SelectedItem.setName("SelectedItem");
				SelectedItem.setValue(service_spin);
				request.addProperty(SelectedItem);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not=" + request);
				envelope.dotNet = true;
				htpse.call(SOAP_ACTION_ENCOUNTER_SERVICE, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				System.out.println("The response of contact spinner is="
						+ response);
				// Replies are '?'-separated like the encounter ones, and field 2 is the shown
				// name. sub_serv keeps an array copy that the click handler indexes by row.
				sub_services = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					sub_services[i] = response.getProperty(i).toString();
					System.out
							.println("another response sub service spinnnnn@@@@@="
									+ sub_services[i]);
				}
				// A fresh list replaces the old one, so switching service type shows only the new
				// sub-services. The earlier selection string is left as it is.
				sub_service_list = new ArrayList<String>();
				for (int i = 0; i < sub_services.length; i++) {
					sub_s = sub_services[i];
					sub = sub_s.split("\\?");
					sub_id = sub[1];
					sub_name = sub[2];
					System.out
							.println("The sub name #####################====="
									+ sub_name);
					sub_service_list.add(sub_name);
				}
				for (int i = 0; i < services_list.size(); i++) {
				}
				sub_serv = new String[sub_service_list.size()];
				sub_serv = sub_service_list.toArray(sub_serv);
				for (int i = 0; i < sub_serv.length; i++) {
					System.out
							.println("The new sub_service array is=^^^^^^^^^^^^^^^^^^="
									+ sub_serv[i]);
				}
			} catch (Exception e) {
				// Any exception returns "failed". A null result means success, and onPostExecute
				// tests for non-null.
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (service_dialog.isShowing()) {
				service_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}

			// The adapter is set even after a failure. If the failure came before the list was
			// replaced, the previous list is shown again.
			sub_adapter = new Sub_Service_Adapter(F_to_F.this,
					sub_service_list);
			sub_service.setAdapter(sub_adapter);
		}
	}

	/**
	 * Adapter for the chosen ICD codes. Each row shows a code and a remove icon.
	 */
	class Custom_edit_adapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;

		private LayoutInflater mInflater = null;

		public Custom_edit_adapter(Activity activity, ArrayList<String> list) {
			this.ctx = activity;
			this.mInflater = activity.getLayoutInflater();
			this.listarray = list;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				View_ICD holder = null;
				// Each row is inflated once and reused through a holder stored in its tag, so
				// findViewById runs only for new rows.
				if (convertView == null) {
					holder = new View_ICD();
					convertView = mInflater.inflate(R.layout.icd_items, null);

					holder.titlename_icd = (TextView) convertView
							.findViewById(R.id.icd_text);
					holder.image_icd = (ImageView) convertView
							.findViewById(R.id.icd_image);
					convertView.setTag(holder);
				} else {
					holder = (View_ICD) convertView.getTag();
				}

				// bound on every call so a recycled row removes its own entry
				holder.image_icd
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// listarray is get_list_items, so this removal shows up in this
								// adapter at once. Removing by value is exact because the add
								// paths keep entries unique.
								String deslect = listarray.get(position);
								get_list_items.remove(deslect);
								adapter_list.notifyDataSetChanged();
							}
						});

				String datavalue = listarray.get(position);
				holder.titlename_icd.setText(datavalue);

			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Shows the favorite ICD entries. getItem and getItemId return placeholders, so click handlers
	 * look items up in favorite_icd by position instead.
	 */
	class Favorite_icd extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;

		private LayoutInflater mInflater = null;

		public Favorite_icd(Activity activty, ArrayList<String> list) {
			this.ctx = activty;
			this.mInflater = activty.getLayoutInflater();
			this.listarray = list;
		}

		@Override
		public int getCount() {
			return listarray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder_ICD holder = null;
			if (convertView == null) {
				holder = new ViewHolder_ICD();
				convertView = mInflater.inflate(R.layout.icd_fav, null);

				holder.titlename_icd = (TextView) convertView
						.findViewById(R.id.text_icd_fav);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_ICD) convertView.getTag();
			}

			String datavalue = listarray.get(position);
			holder.titlename_icd.setText(datavalue);

			return convertView;
		}
	}

	/**
	 * Shows ICD search suggestions. It is used both for the full list after Async_Ed and for the
	 * filtered lists built by the watcher.
	 */
	class Favorite_icd9 extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;

		private LayoutInflater mInflater = null;

		public Favorite_icd9(Activity activty, ArrayList<String> list) {
			this.ctx = activty;
			this.mInflater = activty.getLayoutInflater();
			this.listarray = list;
		}

		@Override
		public int getCount() {
			return listarray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder_ICD9 holder = null;
			if (convertView == null) {
				holder = new ViewHolder_ICD9();
				convertView = mInflater.inflate(R.layout.icd_item, null);

				holder.titlename_icd_9 = (TextView) convertView
						.findViewById(R.id.icd_list_f);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_ICD9) convertView.getTag();
			}

			String datavalue = listarray.get(position);
			holder.titlename_icd_9.setText(datavalue);

			return convertView;
		}
	}

	/**
	 * Row adapter for contact names. Clicks resolve through the cont array, not through getItem.
	 */
	class Contact_Adapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;
		private LayoutInflater mInflater = null;

		public Contact_Adapter(Activity activity, ArrayList<String> list) {
			ctx = activity;
			mInflater = activity.getLayoutInflater();
			listarray = list;
		}

		@Override
		public int getCount() {
			return listarray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder_C holder = null;
			if (convertView == null) {
				holder = new ViewHolder_C();
				convertView = mInflater.inflate(R.layout.c_infla, null);
				holder.contact_title = (TextView) convertView
						.findViewById(R.id.contact_list_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_C) convertView.getTag();
			}

			String datavalue = listarray.get(position);
			holder.contact_title.setText(datavalue);

			return convertView;
		}

		private class ViewHolder_C {
			TextView contact_title;
		}
	}

	/**
	 * Fetches the contacts for the doctor and the selected contact type, and lists their names.
	 */
	class Contact_Async extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			contct_dialog = new ProgressDialog(F_to_F.this);
			contct_dialog.setMessage("Please wait..");
			contct_dialog.setCancelable(false);
			contct_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				get_cnt_spin = contact_sp.getSelectedItem().toString();
				HttpTransportSE htpse = new HttpTransportSE(URL);
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME_FTOF_CONTACT);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				PropertyInfo SelectedItem = new PropertyInfo();
				SelectedItem.setName("SelectedItem");
				SelectedItem.setValue(get_cnt_spin);
				request.addProperty(SelectedItem);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not=" + request);
				envelope.dotNet = true;
				htpse.call(SOAP_ACTION_FTOF_CONTACT, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				contact_res = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					contact_res[i] = response.getProperty(i).toString();
					System.out
							.println("another response contacttt   @@@@@="
									+ contact_res[i]);
				}
				// Field 1 is the id and field 2 the name. Only names are kept in con_ls and cont,
				// so the selected contact is later sent by name.
				for (int i = 0; i < contact_res.length; i++) {
					conn = contact_res[i];
					cont_r = conn.split("\\?");
					con_id = cont_r[1];
					con_name = cont_r[2];
					System.out.println("The con id ===##" + con_id);
					System.out.println("The con_name===@@==" + con_name);
					con_ls.add(con_name);
				}
				cont = new String[con_ls.size()];
				cont = con_ls.toArray(cont);
				for (int i = 0; i < cont.length; i++) {
					System.out
							.println("The arrayy is cont array is*******************====="
									+ cont[i]);
				}
				for (int i = 0; i < con_ls.size(); i++) {
				}
			} catch (Exception e) {
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (contct_dialog.isShowing()) {
				contct_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}

			// The adapter reads con_ls, which c_list's click handler reads through cont in the
			// same order.
			c_adapter = new Contact_Adapter(F_to_F.this, con_ls);
			c_list.setAdapter(c_adapter);
		}
	}

	/**
	 * Fetches the doctors in doInBackground. The parsing and the spinner setup happen in
	 * onPostExecute.
	 */
	class Async_D extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			doctor_dialog = new ProgressDialog(F_to_F.this);
			doctor_dialog.setMessage("Please wait..");
			doctor_dialog.setCancelable(false);
			doctor_dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				HttpTransportSE httptransport = new HttpTransportSE(
						URL);
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME_FTOF_DOCTOR);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not====??>>="
						+ request);
				envelope.dotNet = true;
				httptransport
						.call(SOAP_ACTION_FTOF_DOCTOR, envelope);
				SoapObject response = (SoapObject) envelope
						.getResponse();
				doctor_spinner = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					doctor_spinner[i] = response.getProperty(i).toString();
					System.out
							.println("another response of doctorr coming on button click..%%%%%%%===>>>"
									+ doctor_spinner[i]);
				}

			} catch (Exception e) {
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (doctor_dialog.isShowing()) {
					doctor_dialog.dismiss();
				}
				if (result != null) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				// Each entry needs four '?'-separated fields: field 2 is the shown name and field
				// 3 a suffix that decides whether a physician must also be chosen. A short entry,
				// or a null doctor_spinner after a failed first call, throws into the empty catch
				// below and leaves the spinner unset.
				for (int i = 0; i < doctor_spinner.length; i++) {
					doct_spin = doctor_spinner[i];
					doctor = doct_spin.split("\\?");
					doc_id = doctor[1];
					doctor_name = doctor[2];
					doctor_sb = doctor[3];
					System.out.println("The doctor id @@@@@@@@@@@@@@@@===="
							+ doc_id);
					System.out
							.println("The doctor name #################===="
									+ doctor_name);
					System.out.println("The doctor sb %%%%%%%%%%%%====="
							+ doctor_sb);
					doctor_list_f.add(doctor_name);
					doctor_adapter = new ArrayAdapter<String>(
							F_to_F.this,
							android.R.layout.simple_spinner_item,
							doctor_list_f);
					doctor_adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin_doc.setAdapter(doctor_adapter);
					spin_doc.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							try {
								// The suffix is re-read for the selected row from doctor_spinner,
								// whose order matches doctor_list_f. A suffix containing MD or DO
								// hides the physician spinner, and any other suffix shows it. For
								// "?3?Name?XY", for example, the physician spinner is shown.
								doctor_sb = doctor_spinner[arg2].split("\\?")[3];
								if (doctor_sb.contains("MD")) {
									spin_phy.setVisibility(View.GONE);
									text_ph.setVisibility(View.GONE);
									System.out.println("The if=====" + doctor_sb);
								} else if (doctor_sb.contains("DO")) {
									spin_phy.setVisibility(View.GONE);
									text_ph.setVisibility(View.GONE);
									System.out.println("The else if ========="
											+ doctor_sb);

								} else {
									spin_phy.setVisibility(View.VISIBLE);
									text_ph.setVisibility(View.VISIBLE);
									System.out.println("tHE ELSE ELSE @@@@@="
											+ doctor_sb);
								}
								// Physicians are reloaded on every doctor selection, even when
								// their spinner stays hidden. Pdf_Async sends p_id only when that
								// spinner is visible.
								new P_Async().execute();
							} catch (Exception e) {
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads the searchable ICD list for the doctor, sending edit_ic's text as dest, and keeps both
	 * a raw and a formatted copy of the entries.
	 */
	class Async_Ed extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			edit_dialog = new ProgressDialog(F_to_F.this);
			edit_dialog.setMessage("Please wait..");
			edit_dialog.setCancelable(false);
			edit_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				edit_icd_9 = edit_ic.getText().toString();
				HttpTransportSE httptransport = new HttpTransportSE(
						URL);
				// Uses literal method and action strings that equal METHOD_NAME_FTOF_ICD9 and
				// SOAP_ACTION_FTOF_ICD9.
				SoapObject request = new SoapObject(NAMESPACE, "FtoFIcd9");
				PropertyInfo dest = new PropertyInfo();
				dest.setName("dest");
				dest.setValue(edit_icd_9);
				request.addProperty(dest);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not=" + request);
				envelope.dotNet = true;
				httptransport.call(
						"http://tempuri.org/FtoFIcd9", envelope);
				SoapObject response = (SoapObject) envelope
						.getResponse();
				edit_icd_array = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					edit_icd_array[i] = response.getProperty(i).toString();
					System.out
							.println("another response icd allll@@@@@@@@@@@@@@@@@="
									+ edit_icd_array[i]);
				}
				for (int i = 0; i < edit_icd_array.length; i++) {
					edit_a = edit_icd_array[i];
					edit_ar = edit_a.split("\\?");
					// Formatting trace: "?A1?Name" becomes "/A1/Name", then substring(1) drops the
					// first character to give "A1/Name", and the last replace gives "A1 : Name".
					edit_icd_i = edit_icd_array[i].replace("?", "/");
					edit_icd_i = edit_icd_i.substring(1);
					edit_icd_i = edit_icd_i.replace("/", " : ");
					System.out.println ("The spiltted array issss====== "+edit_icd_i);
					dp_list.add(edit_icd_i);
				}
				for (int i = 0; i < dp_list.size(); i++) {
					System.out
							.println("The splitted arrayy will now be ))))))))))))))))== dp==="
									+ dp_list.get(i));

				}
				icd_edit = new String[dp_list.size()];
				icd_edit = dp_list.toArray(icd_edit);
				for (int i = 0; i < icd_edit.length; i++) {
					System.out.println("dp $$$$$$$$$$$$$$$$$" + icd_edit[i]);
				}
			} catch (Exception e) {
				// On failure both arrays are set to empty, so onPostExecute and the ICD watcher
				// see zero entries rather than null.
				edit_icd_array = new String[0];
				icd_edit = new String[0];
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (edit_dialog.isShowing()) {
				edit_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
				// The suggestion list starts from the raw entries. It switches to formatted
				// entries once the user types and the watcher refills it from icd_edit.
				edit_icd_list = new ArrayList<String>(Arrays.asList(edit_icd_array));
				fa_adapter = new Favorite_icd9(F_to_F.this, edit_icd_list);
				edit_icd_lst_ls.setAdapter(fa_adapter);
			}
	}

	/**
	 * Loads the doctor's favorite ICD entries into favorite_icd and the favorites list. The
	 * entries are used as returned, without splitting.
	 */
	class Icd_Async extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fav_dialog = new ProgressDialog(F_to_F.this);
			fav_dialog.setMessage("Please wait..");
			fav_dialog.setCancelable(false);
			fav_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SoapObject request_icd = new SoapObject(NAMESPACE,
						METHOD_NAME_PHRASE_F);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request_icd.addProperty(DoctorID);
				SoapSerializationEnvelope envelope_icd = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope_icd.setOutputSoapObject(request_icd);
				System.out.println("passing request of phrase or  not="
						+ request_icd);
				envelope_icd.dotNet = true;
				HttpTransportSE androidHttpTransport_phrase = new HttpTransportSE(
						URL);
				androidHttpTransport_phrase.call(SOAP_ACTION_PHRASE_F,
						envelope_icd);
				SoapObject response_icd = (SoapObject) envelope_icd
						.getResponse();
				favorite_icd = new String[response_icd.getPropertyCount()];
				for (int i = 0; i < response_icd.getPropertyCount(); i++) {
					favorite_icd[i] = response_icd.getProperty(i).toString();
					System.out
							.println("The icd favvvvvvv response coming in array is=======%%%%%%%%%%%%"
									+ favorite_icd[i]);
				}
			} catch (Exception e) {
				// An empty array on failure lets onPostExecute build an empty list instead of
				// failing on null.
				favorite_icd = new String[0];
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (fav_dialog.isShowing()) {
				fav_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			favorite_icd_list = new ArrayList<String>(Arrays.asList(favorite_icd));
			fav_dapter = new Favorite_icd(F_to_F.this, favorite_icd_list);
			favorite_icd_l.setAdapter(fav_dapter);
			System.out.println("array of web phrase=" + favorite_icd_l);
		}
	}

	/**
	 * Loads the physicians for the doctor and fills the physician spinner with the names taken
	 * from field 2.
	 */
	class P_Async extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			physician_dialog = new ProgressDialog(F_to_F.this);
			physician_dialog.setMessage("Please wait..");
			physician_dialog.setCancelable(false);
			physician_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpTransportSE httptransport = new HttpTransportSE(
						URL);
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME_FTOF_PHYSICIAN);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not====??>>="
						+ request);
				envelope.dotNet = true;
				httptransport.call(SOAP_ACTION_FTOF_PHYSICIAN,
						envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				physician_spinner = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					physician_spinner[i] = response.getProperty(i).toString();
					System.out
							.println("another response of physician coming on button click..%%%%%%%===>>>"
									+ physician_spinner[i]);
				}
			} catch (Exception e) {
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (physician_dialog.isShowing()) {
					physician_dialog.dismiss();
				}
				if (result != null) {
					Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
				}
				// Cleared first, so each doctor change replaces the physician list instead of
				// appending to it.
				physi_list.clear();
				for (int i = 0; i < physician_spinner.length; i++) {
					phyy = physician_spinner[i];
					physician = phyy.split("\\?");
					phy_id = physician[1];
					phy_name = physician[2];
					System.out.println("The physician id @@@@@@@@@@@@@@@@===="
							+ phy_id);
					System.out
							.println("The physician name #################===="
									+ phy_name);

					physi_list.add(phy_name);
					physi_adapter = new ArrayAdapter<String>(
							F_to_F.this,
							android.R.layout.simple_spinner_item, physi_list);
					physi_adapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin_phy.setAdapter(physi_adapter);
					spin_phy.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Only the selected name is kept; Pdf_Async sends it as p_id.
							get_spin_phy = spin_phy.getSelectedItem()
									.toString();
							System.out.println("The get spin doct======"
									+ get_spin_doc);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Loads all patient names once, when the screen opens. Filtering then happens locally in the
	 * text watcher.
	 */
	class Patient_Async extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			patient_dialog = new ProgressDialog(F_to_F.this);
			patient_dialog.setMessage("Please wait..");
			patient_dialog.setCancelable(false);
			patient_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpTransportSE httptransport = new HttpTransportSE(
						URL);
				SoapObject request = new SoapObject(NAMESPACE,
						METHOD_NAME);
				PropertyInfo DoctorID = new PropertyInfo();
				DoctorID.setName("DoctorID");
				DoctorID.setValue(Doctorid);
				request.addProperty(DoctorID);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				System.out.println("passing request or not=" + request);
				envelope.dotNet = true;
				httptransport
						.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope
						.getResponse();
				patient_name = new String[response.getPropertyCount()];
				for (int i = 0; i < response.getPropertyCount(); i++) {
					patient_name[i] = response.getProperty(i).toString();
					System.out
							.println("another response patient fffff%%%%%%%%%%%%%%%%%="
									+ patient_name[i]);
				}
			} catch (Exception e) {
				// An empty array on failure lets the text watcher loop run over zero names.
				patient_name = new String[0];
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (patient_dialog.isShowing()) {
				patient_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
			// This adapter shows the full list. The first keystroke in the patient box replaces it
			// with a filtered adapter.
			web_patient_list = new ArrayList<String>(Arrays.asList(patient_name));
			pf_adapter = new Patient_f_Adapter(
					F_to_F.this,
					web_patient_list);
			patient_list.setAdapter(pf_adapter);

		}
	}

	/**
	 * Row adapter for patient names, using the same holder pattern as the other adapters.
	 */
	class Patient_f_Adapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> listarray = null;
		private LayoutInflater mInflater = null;

		public Patient_f_Adapter(Activity activty, ArrayList<String> list) {
			this.ctx = activty;
			this.mInflater = activty.getLayoutInflater();
			this.listarray = list;
		}

		@Override
		public int getCount() {
			return listarray.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.patient_list_f, null);

				holder.titlename = (TextView) convertView
						.findViewById(R.id.patient_text_f);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String datavalue = listarray.get(position);
			holder.titlename.setText(datavalue);

			return convertView;
		}
	}

	/**
	 * Row holder for Patient_f_Adapter that caches the name view.
	 */
	private class ViewHolder {

		TextView titlename;

	}

	/**
	 * Gathers the values from every step, sends them in one FtoF_create_pdf request, and opens the
	 * returned string as a link with ACTION_VIEW.
	 */
	class Pdf_Async extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdf_dialog = new ProgressDialog(F_to_F.this);
			pdf_dialog.setMessage("Please wait..");
			pdf_dialog.setCancelable(false);
			pdf_dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				select_patient_p = edit_patient.getText().toString();
				edit_date_d = edit_date.getText().toString();
				get_spin_doc = spin_doc.getSelectedItem().toString();
				encounter_l = enc_spin.getSelectedItem().toString();
				get_cont_c = contact_sp.getSelectedItem().toString();
				// The contact is sent as the clicked contact name and the contact type joined by a
				// backtick, e.g. "Name`Home Health".
				String contact_c = select_cont_c + "`" + get_cont_c;
				get_serv = services_spin.getSelectedItem().toString();
				// services is the chosen type with a leading comma, e.g. ",Speech Therapy".
				pr = "," + services_spin.getSelectedItem().toString();

				// Each & in the sub-service string is replaced by the fixed marker before sending.
				// A null selection throws here and ends in the failure toast.
				if (sub_service_select.contains("&")) {
					sub_service_select = sub_service_select.replace("&", "@#$!");
				}
				System.out.println("The icd all now is (((((((((=====" + icd_all);
				SoapObject req = new SoapObject(NAMESPACE,
						METHOD_NAME_FTOF_PDF);
				PropertyInfo encounter = new PropertyInfo();
				encounter.setName("encounter");
				encounter.setValue(encounter_l);
				req.addProperty(encounter);
				System.out.println("The encounter is==>>><" + encounter);

				PropertyInfo contact = new PropertyInfo();
				contact.setName("contact");
				contact.setValue(contact_c);
				req.addProperty(contact);
				System.out.println("The contact is===>><<<<" + contact);

				PropertyInfo patient = new PropertyInfo();
				patient.setName("patient");
				patient.setValue(select_patient_p);
				req.addProperty(patient);
				System.out.println("The patient is====>><<<" + patient);

				PropertyInfo services = new PropertyInfo();
				services.setName("services");
				services.setValue(pr);
				req.addProperty(services);
				System.out.println("The categoryy will bee====>><<<"
						+ services);

				// Multiple codes are joined with '?'. Trace for A and B: null plus "A?" gives
				// "nullA?", the replace leaves "A?", the next pass gives "A?B?", and the trailing
				// '?' is cut to leave "A?B". With no codes, sp stays null and endsWith throws into
				// the catch.
				if (get_list_items.size() != 1) {
					sp = null;
					// ICD codes are sent joined by '?'
					for (int i=0 ;i<get_list_items.size();i++){
						sp = sp + get_list_items.get(i) + "?";
						sp = sp.replace("null", "");
						System.out.println("The sp now will be @@@@@@@===="+sp);
					}
					if (sp.endsWith("?")) {
						sp = sp.substring(0, sp.length() - 1);
						System.out.println("T remove end if  " + sp);
					}
					PropertyInfo icdid = new PropertyInfo();
					icdid.setName("icdid");
					icdid.setValue(sp);
					req.addProperty(icdid);
					System.out.println("The icd id will be=====>><<<" + icdid);
				} else {
					// A single code is sent alone. position_icd is never assigned in this class,
					// so it is 0, the only valid index here.
					sp = get_list_items.get(position_icd);
					System.out.println("SP IS ==============" + sp);
					PropertyInfo icdid = new PropertyInfo();
					icdid.setName("icdid");
					icdid.setValue(sp);
					req.addProperty(icdid);
					System.out.println("The icd id will be=====>><<<" + icdid);
				}
				
				PropertyInfo subservices = new PropertyInfo();
				subservices.setName("subservices");
				subservices.setValue(sub_service_select);
				req.addProperty(subservices);
				System.out.println("The sub_S will be===>><<<<" + subservices);

				// doc_id carries Doctorid, while u_id carries the doctor name text shown in
				// spin_doc and users_id carries the Uid from the intent.
				PropertyInfo doc_id = new PropertyInfo();
				doc_id.setName("doc_id");
				doc_id.setValue(Doctorid);
				req.addProperty(doc_id);
				System.out.println("The doctor id will be===>><<<<<" + doc_id);

				PropertyInfo u_id = new PropertyInfo();
				u_id.setName("u_id");
				u_id.setValue(get_spin_doc);
				req.addProperty(u_id);
				System.out.println("The doc spinner will be====>><<<" + u_id);

				PropertyInfo users_id = new PropertyInfo();
				users_id.setName("users_id");
				users_id.setValue(Uid);
				req.addProperty(users_id);
				System.out.println("The users  id will be====>><<<" + users_id);

				PropertyInfo date = new PropertyInfo();
				date.setName("date");
				date.setValue(edit_date_d);
				req.addProperty(date);
				System.out.println("The date  will be====>><<<" + date);

				PropertyInfo p_id = new PropertyInfo();
				p_id.setName("p_id");
				// The physician is sent only when its spinner is visible, which happens when the
				// chosen doctor's suffix contains neither MD nor DO. Otherwise p_id is null.
				p_id.setValue(spin_phy.getVisibility() == View.VISIBLE ? get_spin_phy : null);
				req.addProperty(p_id);
				System.out.println("The date  will be====>><<<" + p_id);

				HttpTransportSE htpse = new HttpTransportSE(URL);
				SoapSerializationEnvelope soapenve = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				soapenve.setOutputSoapObject(req);
				System.out.println("The request =============" + req);
				soapenve.dotNet = true;
				htpse.call(SOAP_ACTION_FTOF_PDF, soapenve);
				// The reply is taken as text and parsed as a URI. Whichever app handles
				// ACTION_VIEW for that URI opens it.
				Object response = (Object) soapenve.getResponse();
				System.out.println("The dot net pdf==" + response);
				String dotnet_pdf = response.toString();
				String web_url = dotnet_pdf;
				System.out.println("The response of dot net pdf==>><<"
						+ web_url);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(web_url));
				startActivity(i);

			} catch (Exception e) {
				return "failed";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pdf_dialog.isShowing()) {
				pdf_dialog.dismiss();
			}
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Request failed, please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Row adapter for sub-service names. Clicks resolve through sub_serv, which mirrors the list
	 * passed in here.
	 */
	class Sub_Service_Adapter extends BaseAdapter {
		Context ctx = null;
		ArrayList<String> list_arra = null;
		private LayoutInflater mInflater = null;

		public Sub_Service_Adapter(Activity activity, ArrayList<String> list) {
			this.ctx = activity;
			this.mInflater = activity.getLayoutInflater();
			this.list_arra = list;
		}

		@Override
		public int getCount() {
			return list_arra.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder_S holder = null;
			if (convertView == null) {
				holder = new ViewHolder_S();
				convertView = mInflater.inflate(R.layout.services, null);
				holder.titlename_subserv = (TextView) convertView
						.findViewById(R.id.services_list_f);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_S) convertView.getTag();
			}

			String datavalue_sub = list_arra.get(position);
			holder.titlename_subserv.setText(datavalue_sub);

			return convertView;
		}
	}

	/**
	 * Row holders cache the views found once per inflated row, so getView only rebinds text on
	 * reused rows.
	 */
	private class ViewHolder_S {
		TextView titlename_subserv;
	}

	private class ViewHolder_ICD {
		TextView titlename_icd;
	}

	private class ViewHolder_ICD9 {
		TextView titlename_icd_9;
	}

	private class View_ICD {
		TextView titlename_icd;
		ImageView image_icd;
	}

	/**
	 * Writes myCalendar into the date box as MM/dd/yy in the US locale. Pdf_Async sends this text
	 * as the date.
	 */
	private void updateLabel() {
		String myFormat = "MM/dd/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		edit_date.setText(sdf.format(myCalendar.getTime()));
	}
}
