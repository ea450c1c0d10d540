// Stand-in for the support library's FragmentActivity: an empty type that Glide 3's method
// signatures name, so that javac can resolve them. Nothing in the app is one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
