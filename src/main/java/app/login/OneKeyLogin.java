/*
 * Builds and launches a customized one-tap phone-number login screen through the JVerification SDK
 * and passes a successful result to the app's server. Call preLogin first: it stores a status in
 * AppState, and startLogin reads that status to decide whether to try the SDK login at all.
 * startLogin rebuilds the page config with setupAuthPage, then calls loginAuth. The SDK result
 * reaches onLoginResult, which either posts the code to the server or reports failure through the
 * LoginCallback. The inProgress flag is shared by these methods so that a second login cannot
 * start while one is pending.
 */
package app.login;

import app.network.ApiRequest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.yovae.wz.view.PhoneLoginActivity;

import com.umeng.analytics.MobclickAgent;
import com.zyu.mglexx.R;

import app.util.CommonUtils;

import app.storage.SharedPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.state.AppState;

/**
 * Holds the context, the callback and the overlay login button across one login attempt, so each
 * instance should serve a single screen.
 */
public class OneKeyLogin {
    /**
     * Kept as a field because the page-event listener in startLogin shows, hides and re-stacks
     * this view after the SDK has put it in its own layout.
     */
    private ImageView loginButton;
    Context context;
    /**
     * Set by startLogin and cleared on every failure path and in onLoginResult, so the flag blocks
     * only overlapping attempts.
     */
    boolean inProgress = false;
    LoginCallback callback;

    public OneKeyLogin(Context c, LoginCallback callback) {
        this.context = c;
        this.callback = callback;
    }

    /**
     * Builds four custom image views and the privacy links, then registers the whole config with
     * the SDK. Because it creates new views on every call, loginButton always points at the view
     * in the newest config.
     */
    private void setupAuthPage() {
        ImageView backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.back);
        backButton.setPadding(toPx(10), toPx(10), toPx(10), toPx(10));
        // The width and height are replaced right after, so only the margins and rules here
        // matter.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.width = toPx(44);
        rlp.height = toPx(44);

        backButton.setLayoutParams(rlp);

        ImageView tagText = new ImageView(context);
        tagText.setImageResource(R.drawable.onekey_number_tag);

        rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.width = toPx(134);
        rlp.height = toPx(21);
        rlp.topMargin = toPx(170);
        rlp.addRule(CENTER_HORIZONTAL);

        tagText.setLayoutParams(rlp);

        loginButton = new ImageView(context);
        loginButton.setImageResource(R.drawable.onekey_login_btn_nocheck_bg);

        rlp = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rlp.width = toPx(330);
        rlp.height = toPx(42);
        rlp.topMargin = toPx(315);
        rlp.addRule(CENTER_HORIZONTAL);

        loginButton.setLayoutParams(rlp);
        // The image sits at the same vertical offset (315) as the SDK's own login button, so it
        // appears over it only while privacy is not yet agreed.
        loginButton.setVisibility(AppState.privacyAgreed ? View.GONE : View.VISIBLE);

        ImageView otherButton = new ImageView(context);
        otherButton.setImageResource(R.drawable.onekey_other_btn);

        rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.width = toPx(201);
        rlp.height = toPx(20);
        rlp.topMargin = toPx(380);
        rlp.addRule(CENTER_HORIZONTAL);

        otherButton.setLayoutParams(rlp);

        ImageView otherLogo = new ImageView(context);
        otherLogo.setImageResource(R.drawable.onekey_login_oher_logo);


        rlp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rlp.width = toPx(153);
        rlp.height = toPx(130);
        rlp.topMargin = toPx(420);
        rlp.addRule(CENTER_HORIZONTAL);

        otherLogo.setLayoutParams(rlp);

        // Each entry pairs a link title with the page opened from the privacy text; the empty
        // third argument is passed unchanged.
        List<PrivacyBean> pb = new ArrayList<>();

        pb.add(new PrivacyBean("《用户协议》","https://api.example/license", ""));
        pb.add(new PrivacyBean("《隐私政策》","https://api.example/privacy", ""));


        // Sizes and offsets here are passed as plain numbers, while the custom views above go
        // through toPx. The tag and login button are added with false and the other button and
        // logo with true, and each gets its own click handler.
        JVerifyUIConfig config = new JVerifyUIConfig.Builder()
                .setLogoImgPath("ic_launcher_r")
                .setLogoWidth(74)
                .setLogoHeight(74)
                .setStatusBarTransparent(true)
                .setStatusBarDarkMode(true)
                .setNavColor(Color.parseColor("#FFF0F5FF"))
                .setNavText("")
                .setNavReturnImgPath("back")
                .setAuthBGImgPath("onekey_bg")
                .setNavReturnBtnWidth(24)
                .setNavReturnBtnHeight(24)
                .setNavReturnBtnOffsetX(10)
                .setNavReturnBtnOffsetY(10)
                .setLogBtnText("")
                .setLogBtnImgPath("login_go")
                .setLogBtnWidth(326)
                .setLogBtnHeight(42)
                .setLogBtnOffsetY(315)
                .setAppPrivacyColor(Color.parseColor("#848484"), Color.parseColor("#848484"))
                .setPrivacyUnderlineText(false)
                .setUncheckedImgPath("onekey_login_check_no")
                .setCheckedImgPath("onekey_login_check_ok")
                .setPrivacyState(AppState.privacyAgreed)

                .setPrivacyTextSize(12)
                .setPrivacyCheckboxSize(16)
                .setPrivacyTopOffsetY(580)
                .setPrivacyOffsetX(15)
                .setPrivacyNameAndUrlBeanList(pb)
                .setPrivacyNavColor(Color.parseColor("#ffffff"))
                .setPrivacyNavTitleTextColor(Color.parseColor("#333333"))
                .setPrivacyNavTitleTextSize(18)
                .setPrivacyNavReturnBtn(backButton)
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyStatusBarDarkMode(true)
                .setPrivacyNavTitleTextBold(true)
                .setNumberColor(Color.parseColor("#323232"))
                .setNumberSize(32)
                .setNumberTextBold(false)
                .setNumFieldOffsetY(201)
                .setSloganTextColor(Color.parseColor("#848484"))
                .setSloganTextSize(12)
                .setSloganOffsetY(252)
                .addCustomView(tagText, false, OneKeyLogin::attachNumberTag)
                .addCustomView(loginButton, false, OneKeyLogin::attachLoginButton)
                .addCustomView(otherButton, true, OneKeyLogin.this::openPhoneLogin)
                .addCustomView(otherLogo, true, OneKeyLogin::dismissAuthPage)
                .build();

        // The config must be set before loginAuth, which is why startLogin calls setupAuthPage
        // first.
        JVerificationInterface.setCustomUIWithConfig(config);

    }

    private static void attachNumberTag(Context context, View view) {


    }

    private static void attachLoginButton(Context context, View view) {
    }

    /**
     * Uses the stored context rather than the one the SDK passes in.
     */
    private void openPhoneLogin(Context context, View view) {
        this.context.startActivity(new Intent(this.context, PhoneLoginActivity.class));

    }

    private static void dismissAuthPage(Context context, View view) {
        JVerificationInterface.dismissLoginAuthActivity();
    }

    private static void onPreLoginResult(int code, String content, JSONObject operator) {

        // Any code other than 7000 stores 2, and startLogin treats 2 as an immediate failure. For
        // example, a 7000 result stores 1 and later lets loginAuth run.
        AppState.preLoginStatus = code == 7000 ? 1 : 2;



    }

    /**
     * Only code 6000 contacts the server. Every other code counts as a failure event, but the
     * callback is skipped for 6002.
     */
    private void onLoginResult(int code, String content, String operator, JSONObject jsonObject) {
        if (code == 6000) {
            String invit = SharedPrefs.getInstance(context).getString("invit");
            // Body shape: "code=<content>" plus "&referrer=<invit>" only when a referrer was
            // saved, then "&" and the common params. For content "abc" and no saved invit, the
            // body starts "code=abc&". Both values are URL-encoded with the platform default
            // charset.
            new ApiRequest(context, new ServerCallback(this)).post(
                    "https://api.example/api/v2/auth/jiguang", "code=" + URLEncoder.encode(content) + (CommonUtils.isEmpty(invit) ? "" : "&referrer=" + URLEncoder.encode(invit)) + "&" + CommonUtils.getCommonParams(context)
            );
            // Cleared as soon as the request is sent, not when the server answers.
            inProgress = false;

        } else {
            MobclickAgent.onEvent(context, "onekey_login_fails");
            inProgress = false;


            // 6002: the user cancelled the login
            if (code != 6002)
            {
                if (callback != null)
                {
                    callback.onLoginFailed();

                }
            }



        }

    }

    /**
     * Converts design sizes in dp to pixels for the current screen through CommonUtils.dp2px.
     */
    protected int toPx(int dp) {

        return CommonUtils.dp2px(context, dp);
    }

    public void preLogin() {
        JVerificationInterface.preLogin(context, 3000, (code, content, operator) -> onPreLoginResult(code, content, operator));
    }

    /**
     * Entry point for a login attempt. It either fails at once through the callback or hands
     * control to the SDK's auth page.
     */
    public void startLogin() {

        // Ignores repeat taps while an attempt is still open.
        if (inProgress)
            return;

        inProgress = true;

        setupAuthPage();

        MobclickAgent.onEvent(context, "onekey_login");

        // Fails early if preLogin reported failure, or if the SDK is not initialized or cannot
        // verify on this device. A preLoginStatus of 1 or an unset value lets it continue.
        if (AppState.preLoginStatus == 2 || !JVerificationInterface.isInitSuccess() || !JVerificationInterface.checkVerifyEnable(context)) {

            MobclickAgent.onEvent(context, "onekey_login_fails");
            inProgress = false;

            if (callback != null)
            {
                callback.onLoginFailed();
            }

            return;
        }

        //适配ui
        JVerificationInterface.loginAuth(context, true, (code, content, operator, jsonObject) -> onLoginResult(code, content, operator, jsonObject),
                new AuthPageEventListener() {
                    @Override
                    public void onEvent(int code, String s) {

                        // Removing and re-adding the button makes it the last child of its parent,
                        // so it is drawn above views the SDK added afterwards.
                        if (code == 7) {

                            if (loginButton != null) {
                                // Assumes the SDK placed the view directly inside a
                                // RelativeLayout; any other parent type would throw on this cast.
                                RelativeLayout parent = (RelativeLayout) loginButton.getParent();
                                parent.removeView(loginButton);
                                parent.addView(loginButton);

                                loginButton.setVisibility(View.VISIBLE);
                            }
                        }
                        // Hides the overlay so taps reach the SDK's own login button underneath.
                        if (code == 6) {
                            if (loginButton != null) {
                                loginButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });




    }
}
