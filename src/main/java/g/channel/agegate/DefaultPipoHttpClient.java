/*
 * Runs HTTP GET and POST requests off the calling thread and reports the response body or a
 * PipoError through a PipoResponseCallback. get and post only submit work to the executor from
 * PipoState.getInstance().networkIO(), so the request and the callback run on whatever thread that
 * executor uses. doGet and doPost follow the same flow: open an HttpURLConnection with one-minute
 * timeouts, accept only status 200, join the body lines into one string, and pass any other status
 * or IOException to onFailed. The connection is disconnected in finally whether the request
 * succeeds or fails.
 */
package g.channel.agegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DefaultPipoHttpClient implements PipoHttpClient {

    /**
     * Both values are in milliseconds, as HttpURLConnection expects, so 60000 is one minute for
     * connecting and one minute for each read.
     */
    private static final int connectTimeout = 60000;
    private static final int readTimeout = 60000;

    @Override
    public void get(final String url, final PipoResponseCallback callback) {
        // Returns at once; the caller learns the outcome only through the callback.
        PipoState.getInstance().networkIO().execute(() -> {
            doGet(url,callback);
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final PipoResponseCallback callback) {
        PipoState.getInstance().networkIO().execute(() -> {
            doPost(url,params,callback);
        });
    }

    private static void doGet(String str_url,PipoResponseCallback callback){
        PipoLog.i("{PipoPay}","DefaultPipoHttpClient: do get with url of " +str_url );
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        StringBuffer resultBuffer = new StringBuffer();
        String tempLine = null;
        try {
            URL url = new URL(str_url);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            // Only exactly 200 counts as success, so a 201 or a 404 both reach onFailed, with that
            // status as the detail error code.
            if(conn.getResponseCode() == 200){
                inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // readLine drops line terminators and nothing is added back, so a body of "a\nb"
                // is delivered as "ab".
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
                reader.close();
                inputStream.close();
                callback.onResponse(resultBuffer.toString());
            }else{
                callback.onFailed(new PipoError().withDetailErrorCode(conn.getResponseCode()).withMessage("response code error"));
            }
        } catch (MalformedURLException e) {
            if(callback!=null){
                callback.onFailed(new PipoError().withMessage(e.getLocalizedMessage()));
            }
        } catch (IOException e) {
            if(callback!=null){
                callback.onFailed(new PipoError().withMessage(e.getLocalizedMessage()));
            }
        } finally {
            // conn stays null when the URL fails to parse, so the check avoids a
            // NullPointerException there.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void doPost(final String str_url, final Map<String, String> params, PipoResponseCallback callback) {
        PipoLog.i("{PipoPay}","DefaultPipoHttpClient: do post with url of " +str_url );
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        StringBuffer resultBuffer = new StringBuffer();
        String tempLine = null;

        // Builds the body as key=value pairs joined by "&", in the map's key iteration order; only
        // values are URL-encoded as UTF-8, so {"a": "x y"} gives "a=x+y".
        StringBuffer params_buff = new StringBuffer();
        for (String key : params.keySet()) {
            // The separator is added only once a pair is already present, so the body never starts
            // with "&".
            if (params_buff.length() != 0) {
                params_buff.append("&");
            }
            try {
                params_buff.append(key).append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        try {
            URL url = new URL(str_url);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Content-Length", String.valueOf(params_buff.length()));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoInput(true);
            // setDoOutput(true) has to come before getOutputStream, which otherwise throws.
            conn.setDoOutput(true);
            // The body is written and the writer closed before getResponseCode, which sends the
            // request and waits for the status line.
            PrintWriter printWriter = new PrintWriter(conn.getOutputStream());
            printWriter.write(params_buff.toString());
            printWriter.flush();
            printWriter.close();
            if(conn.getResponseCode() == 200){
                inputStream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
                reader.close();
                inputStream.close();
                callback.onResponse(resultBuffer.toString());
            }else{
                callback.onFailed(new PipoError().withDetailErrorCode(conn.getResponseCode()).withMessage("response code error"));
            }
        } catch (MalformedURLException e) {
            if(callback!=null){
                callback.onFailed(new PipoError().withMessage(e.getLocalizedMessage()));
            }
        } catch (IOException e) {
            if(callback!=null){
                callback.onFailed(new PipoError().withMessage(e.getLocalizedMessage()));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
