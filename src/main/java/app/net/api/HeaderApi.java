/*
 * Declares two Retrofit calls to a URL given per call, each sending a caller-built header list
 * through @HeaderList; the POST also carries a byte-array body, and both return a Call for the raw
 * response.
 */
package app.net.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;

import core.base.Header;
import core.base.RawResponseBody;

import java.util.List;

public interface HeaderApi {

    // POST with headers + bytes body
    @POST
    Call<RawResponseBody> postWithHeadersAndBody(
            @Url String url,
            @HeaderList List<Header> headers,
            @Body TypedByteArray body);

    // GET with headers (no body)
    @GET
    Call<RawResponseBody> getWithHeaders(
            @Url String url,
            @HeaderList List<Header> headers);
}
