/*
 * Retrofit interface with one GET request whose full URL is supplied at call time through @Url,
 * returning the raw response body for the caller to parse.
 */
package free.superb.vpn.master.proxy.unblock.util;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ServerApi {

    @GET
    Call<ResponseBody> fetchServers(@Url String url);

}
