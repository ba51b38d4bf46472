// Stand-in for the one-key login SDK (a sign-in service): verification works on a mobile network;
// the auth page is a plain dialog.
package cn.jiguang.verifysdk.api;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import java.util.UUID;

import org.json.JSONObject;

public class JVerificationInterface {
    public interface PreLoginListener { void onResult(int code, String content, JSONObject operator); }
    public interface VerifyListener { void onResult(int code, String content, String operator, JSONObject extra); }

    private static boolean initSuccess;
    private static JVerifyUIConfig uiConfig;
    private static Dialog authPage;

    /**
     * The context is ignored and init always succeeds, whereas the SDK's init can fail, which
     * isInitSuccess then reports.
     */
    public static void init(Context context) {
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        // The timeout is ignored and the listener runs before preLogin returns, whereas the SDK
        // gives up after the timeout.
        listener.onResult(checkVerifyEnable(context) ? 7000 : 7001, "", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener events) {
        Dialog page = authPage = new Dialog(context);
        RelativeLayout root = new RelativeLayout(context);
        CheckBox privacy = new CheckBox(context);
        privacy.setChecked(uiConfig.privacyState);
        privacy.setOnCheckedChangeListener((box, checked) -> events.onEvent(checked ? 6 : 7, ""));
        Button login = new Button(context);
        login.setText("Login");
        login.setOnClickListener(v -> {
            if (privacy.isChecked()) {
                listener.onResult(6000, UUID.randomUUID().toString(), "mobile", null);
                if (autoFinish) {
                    page.dismiss();
                }
            }
        });
        root.addView(privacy);
        root.addView(login);
        for (View view : uiConfig.customViews) {
            root.addView(view);
        }
        page.setContentView(root);
        page.setOnCancelListener(d -> listener.onResult(6002, "", "", null));
        page.show();
    }

    public static void dismissLoginAuthActivity() {
        authPage.dismiss();
    }
}
