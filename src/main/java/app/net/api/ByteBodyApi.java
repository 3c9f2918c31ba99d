/*
 * Declares Retrofit calls whose full target URL is given per call through @Url; each returns an
 * unexecuted Call that yields the raw response body.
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

// ByteBody 版
public interface ByteBodyApi {
    /**
     * Sends the byte array as the request body, with no per-call headers.
     */
    @POST
    Call<RawResponseBody> postBytes(@Url String url,@Body TypedByteArray body);

    @GET
    Call<RawResponseBody> getWithHeaders(@Url String url, @HeaderList List<Header> headers);
}
