/*
 * Runs one HTTP request on an AsyncTask and gives the parsed JSON reply to a ResponseCallback once
 * onPostExecute runs. When a token is set, it goes out as a header. Any exception becomes a reply
 * with code -1, and only code 0 counts as success.
 */
package app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.ArrayMap;

import app.state.AppState;
import app.util.CommonUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequest extends AsyncTask<String, Void, JSONObject> {
    private final Context context;
    private final ResponseCallback callback;
    private final String method;

    public ApiRequest(Context context, ResponseCallback callback) {
        this(context, callback, "POST");
    }

    public ApiRequest(Context context, ResponseCallback callback, String method) {
        this.context = context;
        this.callback = callback;
        this.method = method;
    }

    public void post(String url, String body) {
        // An AsyncTask can execute only once, so each request needs a new ApiRequest. The body may
        // be null, and then nothing is written.
        execute(url, body);
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            String base = System.getProperty("api.base");
            HttpURLConnection connection = (HttpURLConnection) (base == null ? url : new URL(base + url.getFile())).openConnection();
            connection.setRequestMethod(method);
            if (!CommonUtils.isEmpty(AppState.token)) {
                connection.setRequestProperty("token", AppState.token);
            }
            if (params[1] != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(params[1].getBytes());
            }
            return new JSONObject(new String(connection.getInputStream().readAllBytes()));
        } catch (Exception e) {
            // An unreachable server, an error status that makes getInputStream throw, or a body
            // that is not JSON all land here, so onPostExecute always receives a JSONObject.
            return new JSONObject(Map.of("code", -1, "msg", String.valueOf(e)));
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (reply.optInt("code", -1) == 0) {
            // A success reply with no data object gives an empty map, not null.
            callback.onSuccess(toMap(reply.optJSONObject("data")));
        } else {
            callback.onFailure(toMap(reply), context);
        }
    }

    private static ArrayMap<String, Object> toMap(JSONObject json) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        if (json != null) {
            json.keys().forEachRemaining(key -> map.put(key, json.opt(key)));
        }
        return map;
    }
}
