package fun.app.store.utillife;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.stub.ApiServer;
import fun.app.store.utillife.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app against the API stand-in, with its background tasks run in line. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected ApiServer server;
	/** The main screen's lifecycle, once startApp() has opened it. */
	protected ActivityController<ActivityMain> mainController;

	@Before
	public void startServer() throws IOException {
		server = ApiServer.start();
		// Undone by clearProxy in stopServer.
		ApiServer.useAsProxy(server.port());
		// Static state outlives one test in the same JVM, so it is reset here and each test starts
		// like a fresh launch.
		Shared.categoryList = null;
		ActivityMain.fragmentNearBy = null;
		// AsyncTask work runs on the calling thread, so idle() finishes both doInBackground and
		// onPostExecute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		ApiServer.clearProxy();
		server.stop();
	}

	/** Starts the launcher activity and follows it into the main screen. */
	protected ActivityMain startApp() {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		idle();
		// Robolectric does not launch the splash's next activity, so it is built here from that
		// intent.
		Intent next = shadowOf(splash).getNextStartedActivity();
		mainController = Robolectric.buildActivity(ActivityMain.class, next).setup();
		idle();
		return mainController.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Fragment page(ActivityMain main, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** The product list of the given pager page. */
	protected static ListView products(ActivityMain main, int page) {
		return (ListView) page(main, page).getView().findViewById(R.id.lv_products);
	}

	/** The bar title. */
	protected static String title(ActivityMain main) {
		return text(main.findViewById(R.id.custom_actionbar), R.id.tv_category_name);
	}

	protected static Fragment pushed(ActivityMain main) {
		// Idles first so that any pending fragment transaction is committed.
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The rows that the list's adapter makes, as the list would show them. */
	protected static List<View> rows(AbsListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for each index.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	protected static ListView drawer(ActivityMain main) {
		return (ListView) main.findViewById(R.id.navigation_drawer);
	}

	/** Chooses the drawer entry with this label, as a tap on it does. */
	protected static void choose(ActivityMain main, String label) {
		ListView drawer = drawer(main);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			if (label.equals(drawer.getAdapter().getItem(i))) {
				// Goes through the list's click listener with the row index as the id; the view
				// passed is null.
				drawer.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no drawer entry " + label);
	}

	/** The given text of every row. */
	protected static List<String> texts(AbsListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			texts.add(text(row, id));
		}
		return texts;
	}

	protected static void goOffline(ActivityMain main) {
		// With no active network, Utils.isNetworkConnected returns false.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Saves one of the stand-in's images under the given name in the app's offline folder. */
	protected static void saveImage(String image, String name) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Utils.FOLDER);
		folder.mkdirs();
		// The source path is relative to the working directory, which is the project root under
		// Maven.
		Files.copy(new File("stubs/server/images", image).toPath(), new File(folder, name).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** Waits a few seconds for the image loader to show another image in the view. */
	protected static boolean imageChanges(ImageView view) throws InterruptedException {
		Drawable shown = view.getDrawable();
		// At most 100 rounds of 50 ms, about 5 s. The check is by identity, so any new Drawable
		// counts as a change.
		for (int i = 0; i < 100 && view.getDrawable() == shown; i++) {
			Thread.sleep(50);
			idle();
		}
		return view.getDrawable() != shown;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
