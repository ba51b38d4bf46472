/*
 * Handles the server's reply to a one-key login request. On success it keeps the returned token
 * both in AppState and in preferences, so later requests and later starts use it, and then it
 * refreshes the profile. On failure it hands off to the login's callback.
 */
package app.login;

import android.content.Context;
import android.util.ArrayMap;

import app.network.ResponseCallback;
import app.profile.ProfileSync;
import app.state.AppState;
import app.storage.SharedPrefs;

public class ServerCallback implements ResponseCallback {
    private final OneKeyLogin login;

    public ServerCallback(OneKeyLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> data) {
        AppState.token = String.valueOf(data.get("token"));
        SharedPrefs.getInstance(login.context).putString("token", AppState.token);
        new ProfileSync(login.context).update();
    }

    @Override
    public void onFailure(ArrayMap<String, Object> error, Context context) {
        // The callback may be null, and then a failure does nothing further.
        if (login.callback != null) {
            login.callback.onLoginFailed();
        }
    }
}
