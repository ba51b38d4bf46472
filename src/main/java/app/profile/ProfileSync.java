/*
 * Fetches the signed-in member's profile with a GET request and keeps the result in the shared
 * AppState. AppState.profileLoading is set true before the request and cleared in both outcomes.
 * The outcome is then forwarded to the optional caller-supplied callback, and a "has_ecpm" value
 * of 1 also logs an "ecpm" analytics event.
 */
package app.profile;

import app.network.ApiRequest;

import android.content.Context;
import android.util.ArrayMap;

import com.umeng.analytics.MobclickAgent;

import app.util.CommonUtils;

import app.network.ResponseCallback;

import app.state.AppState;

public class ProfileSync
{
	private Context context;
	private ResponseCallback callback;

	public ProfileSync( Context context )
	{
		this.context = context;
	}

	public ProfileSync( Context context, ResponseCallback callback )
	{
		this.context = context;
        this.callback = callback;
	}

    public void update()
    {
        // With no token, the request is skipped, so profileLoading is left unchanged and the
        // callback is never called.
        if ( CommonUtils.isEmpty(AppState.token) )
        {
            return;
        }
        AppState.profileLoading = true;
        new ApiRequest( this.context, new ResponseCallback() {
            @Override
            public void onSuccess( ArrayMap<String,Object> data )
            {
                AppState.profileLoading = false;
                AppState.profile = data;
                // The callback is given the freshly stored profile before the has_ecpm check runs.
                if( ProfileSync.this.callback != null ) ProfileSync.this.callback.onSuccess( AppState.profile );
                // String.valueOf lets both a numeric 1 and a string "1" parse to 1 and trigger the
                // event.
                if ( data.containsKey("has_ecpm") && Integer.parseInt(String.valueOf( data.get("has_ecpm") )) == 1 )
                {
                    MobclickAgent.onEvent(ProfileSync.this.context,"ecpm");
                }
            }

            @Override
            public void onFailure( ArrayMap<String,Object> error, Context context )
            {
                // Cleared on failure too, so the loading flag does not stay set after an error.
                AppState.profileLoading = false;
                if( ProfileSync.this.callback != null ) ProfileSync.this.callback.onFailure( error, context );
            }
        }, "GET" ).execute("https://service.example/api/v2/member/profile", null);
    }
}
