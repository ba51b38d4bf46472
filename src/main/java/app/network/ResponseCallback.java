/*
 * Receives an ApiRequest's outcome: the reply's data on success, or the whole reply on failure.
 */
package app.network;

import android.content.Context;
import android.util.ArrayMap;

public interface ResponseCallback {
    void onSuccess(ArrayMap<String, Object> data);

    void onFailure(ArrayMap<String, Object> error, Context context);
}
