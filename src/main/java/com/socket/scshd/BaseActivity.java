package com.socket.scshd;

import android.app.Activity;

/**
 * Base of the app's plain activities. It sets no content and no window feature, so subclasses
 * may still request their title features after super.onCreate.
 */
public class BaseActivity extends Activity {
}
