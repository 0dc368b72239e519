/*
 * Stand-in for the support library's DrawerLayout, which the served support-v4 r7 lacks: a
 * FrameLayout whose drawer child is shown over the content when open and gone when closed.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows at once, with no slide animation, unlike the support DrawerLayout.
	 */
	public void openDrawer(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		drawerView.bringToFront();
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
	}

	public boolean isDrawerOpen(View drawerView) {
		return drawerView.getVisibility() == VISIBLE;
	}
}
