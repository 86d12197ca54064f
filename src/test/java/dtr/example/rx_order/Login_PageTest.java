/*
 * Robolectric tests of the login screen. logIn() fills the user and password fields and presses
 * login, and each test reads the intent the screen started or the toast it showed. A good login
 * starts Dashboard with the doctor id and user id and stores both in SessionManger. Bad, empty or
 * offline attempts start nothing and show a message. The forgot-password link leads to Email,
 * whose submit shows the service's answer or a failure toast.
 */
package dtr.example.rx_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class Login_PageTest extends AppTest {

	/**
	 * Returns the screen after the press so callers can inspect what it started or toasted. Empty
	 * strings reach the screen's own check for missing fields.
	 */
	static Login_Page logIn(String user, String password) throws InterruptedException {
		Login_Page login = start(Login_Page.class);
		((EditText) login.findViewById(R.id.edit_userid)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void registrationLinkOpensTheBrowser() throws Exception {
		Login_Page login = start(Login_Page.class);
		click(login, R.id.new_user_reg);
		Intent browser = started(login);
		// The registration link opens a web page through ACTION_VIEW, not a screen of the app.
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://203.0.113.10/rxorder/Admin/Doctor_registration.aspx", browser.getDataString());
	}

	@Test
	public void goodLoginOpensDashboardWithTheDoctorsIds() throws Exception {
		Intent dashboard = started(logIn("drsmith", "rx1234"));
		assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
		assertEquals("1", dashboard.getStringExtra("Doctorid"));
		assertEquals("drsmith", dashboard.getStringExtra("Uid"));
		// A new SessionManger over the application reads back what the login saved.
		HashMap<String, String> session = new SessionManger(RuntimeEnvironment.getApplication()).getUserDetails();
		assertEquals("1", session.get(SessionManger.KEY_DOCTORID));
		assertEquals("drsmith", session.get(SessionManger.KEY_USERID));
	}

	@Test
	public void failedLoginsAfterAGoodOneAreNotShownAsSuccess() throws Exception {
		Login_Page login = logIn("drsmith", "rx1234");
		// Takes the Dashboard intent of the good login so the later assertNull calls see only what
		// the failing attempts start.
		started(login);
		type(login, R.id.edit_password, "wrong");
		click(login, R.id.btn_login);
		assertNull(started(login));
		assertEquals("Invalid Login id or password..", toast());
		type(login, R.id.edit_password, "rx1234");
		// The password is right again, so only the offline state can make this attempt fail.
		offline(login);
		click(login, R.id.btn_login);
		assertNull(started(login));
		assertEquals("Request failed, please try again.", toast());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Login_Page login = logIn("drsmith", "wrong");
		assertNull(started(login));
		assertEquals("Invalid Login id or password..", toast());
	}

	@Test
	public void emptyFieldsAskForThem() throws Exception {
		Login_Page login = logIn("", "");
		assertNull(started(login));
		assertEquals("Please enter username and password.", toast());
	}

	@Test
	public void forgotPasswordShowsTheServicesAnswer() throws Exception {
		Login_Page login = start(Login_Page.class);
		click(login, R.id.txt_forgot);
		assertEquals(Email.class.getName(), started(login).getComponent().getClassName());
		Email email = start(Email.class);
		((EditText) email.findViewById(R.id.edit_emailid)).setText("drsmith@example.com");
		click(email, R.id.submit_button);
		// Only part of each answer is checked: the address for a registered email, and "not
		// registered" for an unknown one.
		assertEquals(true, toast().contains("drsmith@example.com"));
		((EditText) email.findViewById(R.id.edit_emailid)).setText("nobody@example.com");
		click(email, R.id.submit_button);
		assertEquals(true, toast().contains("not registered"));
		offline(email);
		click(email, R.id.submit_button);
		assertEquals("Request failed, please try again.", toast());
	}
}
