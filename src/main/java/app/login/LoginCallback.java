/*
 * Callback the login flow uses to tell its host that one-key login failed.
 */
package app.login;

public interface LoginCallback {
    void onLoginFailed();
}
