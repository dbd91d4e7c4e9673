package uz.fishandbread.delivery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import uz.fishandbread.delivery.Activities.MainActivity;

/**
 * The app's start under Robolectric (README's start command, not part of the tests): the stub
 * server with its seed data, courier "7" signed in, MainActivity launched as the launcher does.
 * Prints each row of the active orders and writes what the screen shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppUnderTest {

    @Test
    public void start() throws IOException {
        MainActivity activity = startMain();
        ListView list = list(activity);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(String.join(" | ", texts(row(activity, i))));
        }

        View screen = activity.getWindow().getDecorView();
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Measured and laid out at exactly the display's size, so the view fills the bitmap drawn
        // below pixel for pixel.
        screen.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        // Pixels are painted only because the class runs in NATIVE graphics mode.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; this throws if target/ does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
