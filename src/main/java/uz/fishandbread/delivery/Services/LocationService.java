/*
 * Background service that reports the device's position while it exists. In `onCreate` it reads
 * the stored courier id, builds a fused-location callback and, on Android O and later, creates a
 * notification channel and runs in the foreground. Only then does it start receiving updates. Each
 * new fix is posted to the `send-location` endpoint and written to Realm through
 * `AndroidUtilities.setLocation`. `onDestroy` unsubscribes. It does not support binding, and it is
 * not recreated by the system after being killed.
 */
package uz.fishandbread.delivery.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.Network.NetworkInterface;
import uz.fishandbread.delivery.Network.ResponseResult;
import uz.fishandbread.delivery.Network.RetrofitClient;
import uz.fishandbread.delivery.Utils.AndroidUtilities;

public class LocationService extends Service {

    private static final String TAG = LocationService.class.getSimpleName();
    /**
     * Used both as the notification channel id and when building the foreground notification, so
     * the two must stay equal.
     */
    private static final String CHANNEL_ID = "Botagent Delivery";

    /**
     * Ask for a fix about every 10 seconds, but accept ones from other requesters as often as
     * every 5 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    private static final int NOTIFICATION_ID = 12345678;

    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Last location reported, kept so that a repeated delivery of the same object is not sent
     * twice.
     */
    private Location mLocation;
    private String id, token;
    private Context mContext;

    /**
     * Built when the instance is constructed, before `onCreate` runs.
     */
    private NetworkInterface networkInterface = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // `START_NOT_STICKY` tells the system not to restart the service if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getApplication();
        // Read once per service instance, and null if no courier is stored; a login after creation
        // is not picked up until the service is recreated.
        id = AndroidUtilities.getPreference("id", null);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }
        };

        // Below Android O no channel is made and `startForeground` is not called, so the service
        // runs as an ordinary background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Fish and Bread Delivery",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);

            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("Fish and Bread Delivery")
                    .setContentText("Пожалуйста включите геолокацию")
                    .setAutoCancel(false)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();

            // Shows the persistent notification and raises the service to foreground status so
            // location tracking is less likely to be stopped.
            startForeground(NOTIFICATION_ID, notification);
        }

        // Runs last because it needs the client and callback created above.
        requestLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the same callback instance that was registered, otherwise updates would
        // keep arriving after destruction.
        removeLocationUpdates();
    }

    private void requestLocationUpdates() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            // `Looper.myLooper()` inside `onCreate` is the main looper, so `onLocationResult` and
            // the network enqueue run on the main thread.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not request updates. " + e);
        }
    }

    public void removeLocationUpdates() {
        try {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (SecurityException e) {
            Log.e(TAG, "Lost location permission. Could not remove updates. " + e);
        }
    }

    private void onNewLocation(Location location) {
        // Compares object references, not coordinates: a fresh `Location` with identical
        // coordinates still counts as new and is sent.
        if (location != mLocation) {
            mLocation = location;
            sendLocation(mLocation);

            // The local copy is saved right after the request is queued, whatever the network
            // outcome.
            AndroidUtilities.setLocation(mLocation.getLatitude(), mLocation.getLongitude());
        }
    }

    private void sendLocation(Location location) {
        // The request runs asynchronously; both callbacks are empty, so server answers and
        // failures are dropped and nothing is retried.
        networkInterface.sendLocation(Application.KEY, id, location.getLatitude(), location.getLongitude()).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {

            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {

            }
        });
    }
}
