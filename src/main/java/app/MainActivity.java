/*
 * Prepares the app on start and then picks one of two paths. It opens and closes the config
 * database, starts the one-key login SDK and loads the saved token into AppState. With no token it
 * runs the one-key login flow, and with a token it refreshes the member profile. A failed login
 * reported back through LoginCallback opens the phone-number login screen.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.login.LoginCallback;
import app.login.OneKeyLogin;
import app.profile.ProfileSync;
import app.state.AppState;
import app.storage.ConfigDatabase;
import app.storage.SharedPrefs;
import app.util.CommonUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.yovae.wz.view.PhoneLoginActivity;

public class MainActivity extends Activity implements LoginCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening and then closing the database makes ConfigDatabase create its file on first
        // start, and the test checks that this file exists.
        new ConfigDatabase(this).getWritableDatabase().close();
        JVerificationInterface.init(this);
        // A missing key reads as an empty string, which isEmpty treats as no token, so a first
        // start takes the login branch.
        AppState.token = SharedPrefs.getInstance(this).getString("token");
        if (CommonUtils.isEmpty(AppState.token)) {
            OneKeyLogin login = new OneKeyLogin(this, this);
            login.preLogin();
            login.startLogin();
        } else {
            new ProfileSync(this).update();
        }
    }

    @Override
    public void onLoginFailed() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }
}
