/*
 * Static fields shared by login, requests and profile sync. Each one starts at its Java default.
 */
package app.state;

import android.util.ArrayMap;

public class AppState {
    public static boolean privacyAgreed;
    public static int preLoginStatus;
    public static String token;
    public static boolean profileLoading;
    public static ArrayMap<String, Object> profile;
}
