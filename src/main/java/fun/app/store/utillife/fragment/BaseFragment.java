package fun.app.store.utillife.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import fun.app.store.utillife.ActivityMain;

/**
 * Screens of the main activity: they reach it through mainActivity once attached.
 */
public class BaseFragment extends Fragment {
	protected ActivityMain mainActivity;
	private String fragmentName;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host is ActivityMain, and mainActivity is
		// null until this runs.
		mainActivity = (ActivityMain) activity;
	}

	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}
}
