package net.evnevik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start harness: starts the API stand-in, launches the app's launcher activity as Android would,
 * prints what the first screen shows and saves it as target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

  @Test
  public void launch() throws Exception {
    Activity activity = launchApp();
    View screen = activity.getWindow().getDecorView();
    System.out.println("Title: " + activity.getActionBar().getTitle());
    System.out.println("Screen: " + texts(screen));
    // An off-screen window has no size of its own, so it is measured and laid out at the bitmap's
    // 480 by 800 before drawing.
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, 480, 800);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must exist, as it does under a Maven build. PNG is lossless, so the
    // quality 100 has no effect.
    try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved target/launch.png");
  }
}
