// Stand-in for the phone-number login screen, which lies outside this project: an empty Activity.
package cn.yovae.wz.view;

import android.app.Activity;

public class PhoneLoginActivity extends Activity {
}
