package uz.fishandbread.delivery.Network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import uz.fishandbread.delivery.Application;
import uz.fishandbread.delivery.R;

/**
 * The one Retrofit instance of the app, pointed at the server address in R.string.server_url.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    /**
     * Built once, under this lock. The base URL is read from resources through
     * Application.mContext, and Retrofit requires that it end in "/".
     */
    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Application.mContext.getString(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
