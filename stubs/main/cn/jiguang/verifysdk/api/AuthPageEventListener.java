// Stand-in for the one-key login SDK's auth page event listener (6: privacy checked, 7: unchecked).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
