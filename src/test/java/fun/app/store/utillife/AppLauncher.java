/*
 * Runs the real startup path against the local ApiServer through AppTestSupport and lets the main
 * looper run for a while. It then prints the bar title, every drawer label, and the title,
 * promotion and address of each row on pager page 1. Finally it draws the window into a PNG.
 */
package fun.app.store.utillife;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (not a test): mvn -B test -Dtest=AppLauncher. Prints the main
 * screen and saves it as target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestSupport {

	@Test
	public void start() throws Exception {
		ActivityMain main = startApp();
		// Twenty rounds of a 100 ms real sleep plus 200 ms of looper time give background loads a
		// chance to finish before anything is read.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		System.out.println("Bar title: " + title(main));
		ListView drawer = drawer(main);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			System.out.println("Drawer: " + drawer.getAdapter().getItem(i));
		}
		// Page 1 is the first category after the nearby page.
		for (View row : rows(products(main, 1))) {
			System.out.println("Row: " + text(row, R.id.tv_title) + " | " + text(row, R.id.tv_promotion) + " | "
					+ text(row, R.id.tv_address));
		}
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; native graphics mode makes the drawing
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, which is the project root when run
		// through mvn.
		File file = new File("target/main-screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
