package dtr.example.rx_order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// Starts the web-service stand-in once per test JVM on the port that rx_order.url names,
// and gives the tests a way to let the screens' AsyncTasks finish.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startWebService() throws Exception {
		// @BeforeClass runs for every test class, so this JVM-wide property keeps later classes
		// from starting a second server on the same port.
		if (System.getProperty("rx_order.started") != null)
			return;
		// The server listens on the port of BuildConfig.URL, the address the app's calls go to.
		int port = URI.create(BuildConfig.URL).getPort();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/webservice/WebService.java", String.valueOf(port)).inheritIO().start();
		// The child process is stopped when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls every 50 ms and gives up after about 600 tries (about 30 s), or at once if the
		// process has died.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i > 600 || !server.isAlive())
					throw new IllegalStateException("web service stand-in did not start", e);
				Thread.sleep(50);
			}
		}
		// This is set only once the port answers, so after a failed start the next class tries
		// again.
		System.setProperty("rx_order.started", "yes");
	}

	// The screens' AsyncTasks run one after another on one thread, as AsyncTask.execute runs them,
	// and are counted from the moment they are started until their background work is done
	static final AtomicInteger running = new AtomicInteger();
	/**
	 * A single thread keeps the tasks in start order.
	 */
	static final ExecutorService background = Executors.newSingleThreadExecutor();

	@Before
	public void countAsyncTasks() {
		// Each task is counted before it is queued, so a wait sees it even before the thread takes
		// it up.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					// The count drops in finally, so a task that throws cannot make the waits
					// hang.
					running.decrementAndGet();
				}
			});
		});
	}

	// Waits until no AsyncTask is running or waiting, without running the main looper
	static void waitForBackground() throws InterruptedException {
		// This allows 3000 checks 10 ms apart, about 30 s.
		for (int i = 0; running.get() > 0; i++) {
			if (i > 3000)
				throw new AssertionError("AsyncTasks did not finish");
			Thread.sleep(10);
		}
	}

	// Runs the main looper until no AsyncTask is running or waiting
	static void settle() throws InterruptedException {
		for (int i = 0; i < 3000; i++) {
			// The count is read before idling. A task that finishes posts its result to the main
			// looper, so the loop only returns after an idle pass that began with nothing running
			// and has therefore shown the last result.
			boolean busy = running.get() > 0;
			ShadowLooper.idleMainLooper();
			if (!busy && running.get() == 0)
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("AsyncTasks did not finish");
	}

	static <T extends Activity> T start(Class<T> screen, String... extras) throws InterruptedException {
		Intent intent = new Intent();
		// Extras come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return start(screen, intent);
	}

	// Starts a screen with the intent its caller started
	static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	// From now on the screen's web-service calls go to a closed port on this machine, as when the service is down
	static void offline(Activity activity) throws Exception {
		// The field must be declared in the screen's own class; getDeclaredField does not look in
		// superclasses.
		Field url = activity.getClass().getDeclaredField("URL");
		url.setAccessible(true);
		url.set(activity, "http://127.0.0.1:1/rx_webservice/WebService.asmx");
	}

	// Starts a screen with the intent its caller started, while the web service is down
	static <T extends Activity> T startOffline(Class<T> screen, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		// The address is changed before setup, so the requests that the screen starts while being
		// created already fail.
		offline(controller.get());
		controller.setup();
		settle();
		return controller.get();
	}

	// Clicks, and lets the AsyncTasks that the click starts do their background work while the screen stands still;
	// a dialog's button posts its click to the main looper, so then that one message is run
	static void clickInBackground(View view) throws InterruptedException {
		view.performClick();
		// If the click started no task, a dialog button has posted its click, and running that one
		// message starts the task.
		if (running.get() == 0)
			shadowOf(Looper.getMainLooper()).runOneTask();
		// The main looper is not run here, so the task's result is not shown yet.
		waitForBackground();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		settle();
	}

	static void click(View view) throws InterruptedException {
		view.performClick();
		settle();
	}

	static void touch(Activity activity, int id) throws InterruptedException {
		touch(activity, activity.findViewById(id));
	}

	// Touches the centre of a view on screen with a finger, through its activity's window
	static void touch(Activity activity, View view) throws InterruptedException {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For example, a view at (100, 200) that is 80 by 40 is touched at (140, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	// Presses YES in the dialog on screen
	static void yes() throws InterruptedException {
		click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void select(Spinner spinner, String item) throws InterruptedException {
		for (int i = 0; i < spinner.getCount(); i++)
			if (item.equals(spinner.getItemAtPosition(i)))
				spinner.setSelection(i);
		settle();
	}

	// Calls the web service directly, as the app does (name, value, ...), for the data a test needs beforehand
	static Object call(String method, String... properties) throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		for (int i = 0; i < properties.length; i += 2) {
			PropertyInfo property = new PropertyInfo();
			property.setName(properties[i]);
			property.setValue(properties[i + 1]);
			request.addProperty(property);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(BuildConfig.URL).call("http://tempuri.org/" + method, envelope);
		return envelope.getResponse();
	}

	// The text of a PDF that the stand-in serves
	static String pdf(Intent view) throws Exception {
		try (InputStream in = new URL(view.getDataString()).openStream()) {
			// ISO-8859-1 maps each byte to one char, so the PDF's bytes can be searched as text
			// unchanged.
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}
}
