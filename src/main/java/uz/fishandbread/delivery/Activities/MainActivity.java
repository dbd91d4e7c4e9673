/*
 * Shows the courier's active orders. On create it wires the report button, then starts the
 * location foreground service if fine location is already held, or asks for it. Loading is a
 * chain: a connectivity check, then get-data, whose branches are upserted into Realm, then, only
 * on code 200, get-active-orders for the courier id in preferences, which replaces every stored
 * order and binds them to the list. A non-200 code toasts the server's message, a transport
 * failure toasts the exception's message, and an unsuccessful HTTP status does nothing. The
 * activity's Realm instance is shared by both callbacks and the list's results.
 */
package uz.fishandbread.delivery.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.fishandbread.delivery.Adapters.ActiveOrdersAdapter;
import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.Models.ActiveOrders;
import uz.fishandbread.delivery.Network.NetworkInterface;
import uz.fishandbread.delivery.Network.ResponseData;
import uz.fishandbread.delivery.Network.ResponseOrder;
import uz.fishandbread.delivery.Network.RetrofitClient;
import uz.fishandbread.delivery.R;
import uz.fishandbread.delivery.Services.LocationService;
import uz.fishandbread.delivery.Utils.AndroidUtilities;
import uz.fishandbread.delivery.Utils.ConnectivityReceiver;

/**
 * The start: the courier's active orders. The branches (get-data) and then the courier's orders
 * (get-active-orders) are loaded from the server into Realm, and the orders are shown from Realm.
 * Location tracking starts here once the location permission is granted.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Told by the list's adapter when an order left Realm, so the list is shown anew.
     */
    public interface OnDataChangedListener {
        void onChange();
    }

    /**
     * Built from the shared Retrofit instance. Its calls are enqueued, so on Android their
     * callbacks run on the main thread, the same thread that opened the Realm they write to.
     */
    private NetworkInterface retrofitClient = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);
    private Realm realm = Realm.getDefaultInstance();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list = findViewById(R.id.list);

        findViewById(R.id.reportBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ReportActivity.class));
            }
        });

        // With the permission already held, the service starts at once. Otherwise request code 1
        // asks for it and onRequestPermissionsResult starts the service. Loading the data waits
        // for neither.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationService();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        loadData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since the request names one permission. An empty array,
        // as from a cancelled request, starts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationService();
        }
    }

    private void startLocationService() {
        // On newer Android a service started this way must promote itself to the foreground soon
        // after; LocationTest checks that it posts a foreground notification.
        ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));
    }

    private void loadData() {
        // Without a network nothing is requested and the list keeps no adapter.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, "Пожалуйста проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
            return;
        }
        retrofitClient.getData(Application.KEY).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    ResponseData data = response.body();
                    // The code is the server's own status inside a successful body. Orders are
                    // requested only after the branches are stored, so each order's terminal id
                    // can find its branch.
                    if (data.getCode() == 200) {
                        realm.beginTransaction();
                        // insertOrUpdate upserts by primary key, so branches from an earlier load
                        // are updated rather than duplicated, and branches missing from this
                        // answer remain.
                        realm.insertOrUpdate(data.getBranches());
                        realm.commitTransaction();
                        loadOrders();
                    } else {
                        Toast.makeText(MainActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadOrders() {
        // The courier id is read from preferences as a string and is null when none is stored.
        retrofitClient.getActiveOrders(Application.KEY, AndroidUtilities.getPreference("id", null)).enqueue(new Callback<ResponseOrder>() {
            @Override
            public void onResponse(Call<ResponseOrder> call, Response<ResponseOrder> response) {
                if (response.isSuccessful()) {
                    ResponseOrder data = response.body();
                    if (data.getCode() == 200) {
                        // The stored active orders are replaced by the server's list.
                        realm.beginTransaction();
                        // Deleting in the same transaction as the insert drops orders the server
                        // no longer lists, which an upsert alone would keep.
                        realm.delete(ActiveOrders.class);
                        realm.insertOrUpdate(data.getOrders());
                        realm.commitTransaction();
                        showOrders();
                    } else {
                        Toast.makeText(MainActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseOrder> call, Throwable t) {
                Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOrders() {
        // The adapter gets live results of every stored order. Its listener rebuilds the adapter
        // with a fresh query when an order leaves Realm.
        list.setAdapter(new ActiveOrdersAdapter(this, realm.where(ActiveOrders.class).findAll(), new OnDataChangedListener() {
            @Override
            public void onChange() {
                showOrders();
            }
        }));
    }
}
