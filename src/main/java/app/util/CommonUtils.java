/*
 * Small helpers for empty-string checks, dp-to-pixel conversion and the platform and version query
 * string.
 */
package app.util;

import android.content.Context;

public class CommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static int dp2px(Context context, int dp) {
        // 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getCommonParams(Context context) {
        try {
            return "platform=android&version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "platform=android&version=";
        }
    }
}
