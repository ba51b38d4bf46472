package app.state;

import android.util.ArrayMap;

public class AppState {
    public static boolean privacyAgreed = false;
    public static int preLoginStatus = 0;
    public static String token;
    public static boolean profileLoading = false;
    public static ArrayMap<String, Object> profile;
}
