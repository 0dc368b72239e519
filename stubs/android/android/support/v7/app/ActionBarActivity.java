/*
 * Stand-in for appcompat's ActionBarActivity (appcompat is not served): a support FragmentActivity
 * that leaves <fragment> tags to the platform, so that a platform fragment can sit in its layout.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

public class ActionBarActivity extends FragmentActivity {

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Gives null here, unlike FragmentActivity, so the platform inflates the fragment.
		if ("fragment".equals(name)) {
			return null;
		}
		return super.onCreateView(name, context, attrs);
	}
}
