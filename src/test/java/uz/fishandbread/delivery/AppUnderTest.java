package uz.fishandbread.delivery;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import deliveryserver.DeliveryServer;
import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a courier runs it: the stub server with its seed data on the address that
 * R.string.server_url names, a clean session of courier "7" as a sign-in leaves it, and
 * MainActivity started by the launcher intent.
 */
public abstract class AppUnderTest {
    protected DeliveryServer server;

    @Before
    public void startServer() throws IOException {
        // The port must match the address in R.string.server_url. Each test gets a fresh server,
        // stopped in stopServer.
        server = new DeliveryServer(8765);
        // Clears what an earlier test left in preferences and Realm before the session is set up.
        AndroidUtilities.logOut();
        AndroidUtilities.setPreference("id", "7");
        AndroidUtilities.setPreference("authorized", "true");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs onCreate through onResume, so loading starts before this returns.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Launches MainActivity and waits until its list shows the orders that the server returned. */
    protected static MainActivity startMain() {
        MainActivity activity = launch();
        // The adapter is set only after both the branches call and the orders call succeed.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    protected static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.list);
    }

    /** Row i of the list, bound by the list's adapter as the ListView binds it. */
    protected static View row(MainActivity activity, int i) {
        ListView list = list(activity);
        // A null convertView makes the adapter bind a new row for index i.
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of the visible TextViews (buttons too) in the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing, and neither do its children. This is how a hidden comment
        // block drops out of a row.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs the main looper, where Retrofit hands its answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A deadline of 10 seconds, that is 10_000_000_000 nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        // Handles answers that are already queued before the first check.
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // Gives the server and the HTTP threads time to post their answers to the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }
}
