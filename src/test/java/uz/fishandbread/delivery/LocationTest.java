/*
 * Follows a location fix from the system to the stub server and to Realm. With fine location
 * granted, MainActivity starts LocationService, and the test creates that service from the started
 * intent. A simulated GPS fix must then reach the server as courier 7's position and be stored as
 * the only LocationModel row.
 */
package uz.fishandbread.delivery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.realm.Realm;

import uz.fishandbread.delivery.Activities.MainActivity;
import uz.fishandbread.delivery.Models.LocationModel;
import uz.fishandbread.delivery.Services.LocationService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppUnderTest {

    @Test
    public void fixesReachTheServerAndRealm() {
        // Granted before launch so that onCreate starts the service at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = startMain();
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric records the service intent but does not run the service, so the test builds
        // and creates it here.
        LocationService service = Robolectric.buildService(LocationService.class, started).create().get();
        // A foreground service must post a notification, and this checks that it did.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.3005);
        fix.setLongitude(69.2401);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        // The position is sent asynchronously, so the main looper runs until the server has it.
        waitFor(() -> server.position("7") != null);

        // A delta of 0 requires the coordinates to arrive exactly.
        assertArrayEquals(new double[]{41.3005, 69.2401}, server.position("7"), 0);
        List<LocationModel> stored = Realm.getDefaultInstance().where(LocationModel.class).findAll();
        assertEquals(1, stored.size());
        assertEquals(41.3005, stored.get(0).getLatitude(), 0);
        assertEquals(69.2401, stored.get(0).getLongitude(), 0);
    }
}
