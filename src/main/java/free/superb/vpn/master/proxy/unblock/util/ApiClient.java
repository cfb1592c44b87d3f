/*
 * Lazily builds a single OkHttpClient limited to one TLS connection spec, a Retrofit instance on
 * top of it, and the ServerApi service that callers get through getApiService. The service is
 * created the first time ApiServiceHolder is loaded, which runs getRetrofit and then
 * getOkHttpClient, so nothing is built until getApiService is first called.
 */
package free.superb.vpn.master.proxy.unblock.util;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiClient {

    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    /**
     * Retrofit resolves the relative paths declared in ServerApi against this URL, and it rejects
     * a base URL that does not end in a slash.
     */
    private static String baseUrl = "https://vpn-api.example/";


    private ApiClient() {}

    public static ApiClient getInstance() {
        return ClientHolder.instance;
    }

    private Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.baseUrl(baseUrl);
                retrofitBuilder.client(getOkHttpClient());
                retrofit = retrofitBuilder.build();
            }
        }
        return retrofit;
    }


    private OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock so that a thread which waited on it does not build
                // a second client.
                if (okHttpClient == null) {
                    // Copy the spec's cipher suites and add TLS_DHE_RSA_WITH_AES_128_GCM_SHA256 when it is missing.
                    List<CipherSuite> cipherSuites = ConnectionSpec.MODERN_TLS.cipherSuites();
                    if (cipherSuites != null && !cipherSuites.contains(CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)) {
                        // Copied because the list returned by the spec may not be modifiable.
                        cipherSuites = new ArrayList<>(cipherSuites);
                        cipherSuites.add(CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256);
                    }
                    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .cipherSuites(cipherSuites.toArray(new CipherSuite[0]))
                            .build();
                    // With only this TLS spec in the list, plain http URLs cannot be used by this
                    // client.
                    List<ConnectionSpec> specs = Collections.singletonList(spec);
                    OkHttpClient.Builder builder = new OkHttpClient()
                            .newBuilder();
                    builder.connectionSpecs(specs);
                    okHttpClient = builder.build();
                }
            }
        }
        return okHttpClient;
    }


    public ServerApi getApiService() {
        return ApiServiceHolder.service;
    }

    private static class ClientHolder {

        private final static ApiClient instance = new ApiClient();
    }

    private static class ApiServiceHolder {

        final private static ServerApi service = getInstance().getRetrofit().create(ServerApi.class);
    }
}
