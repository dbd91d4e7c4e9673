/*
 * Shows the courier's report in a ListView that is created in code and used as the whole content
 * view. One get-report call for the courier id in preferences fills it. On code 200 the rows go to
 * ReportAdapter in the server's order, any other code toasts the server's message, and a transport
 * failure toasts the exception's message.
 */
package uz.fishandbread.delivery.Activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.fishandbread.delivery.Adapters.ReportAdapter;
import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.Network.NetworkInterface;
import uz.fishandbread.delivery.Network.ResponseReport;
import uz.fishandbread.delivery.Network.RetrofitClient;
import uz.fishandbread.delivery.Utils.AndroidUtilities;
import uz.fishandbread.delivery.Utils.ConnectivityReceiver;

/**
 * The courier's report from get-report, shown through ReportAdapter.
 */
public class ReportActivity extends AppCompatActivity {

    private NetworkInterface retrofitClient = RetrofitClient.getRetrofitInstance().create(NetworkInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Final so the callback can bind to it. It has no id, so tests reach it as the first child
        // of android.R.id.content.
        final ListView list = new ListView(this);
        setContentView(list);

        // Without a network the request is skipped, and the list stays empty with no adapter.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, "Пожалуйста проверьте подключение к интернету", Toast.LENGTH_SHORT).show();
            return;
        }
        retrofitClient.getReport(Application.KEY, AndroidUtilities.getPreference("id", null)).enqueue(new Callback<ResponseReport>() {
            @Override
            public void onResponse(Call<ResponseReport> call, Response<ResponseReport> response) {
                // An unsuccessful HTTP status shows nothing and leaves the list without an
                // adapter.
                if (response.isSuccessful()) {
                    ResponseReport data = response.body();
                    if (data.getCode() == 200) {
                        list.setAdapter(new ReportAdapter(ReportActivity.this, data.getReport()));
                    } else {
                        Toast.makeText(ReportActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseReport> call, Throwable t) {
                Toast.makeText(ReportActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
