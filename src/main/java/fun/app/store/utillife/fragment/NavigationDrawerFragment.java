/*
 * Builds the drawer's list in code and sends each tap either to the host activity's page selection
 * or to a screen pushed over the pager. setUp must run after onCreateView, because it fills
 * drawerListView and stores the DrawerLayout that toggleNavigationDrawer and onItemClick use. The
 * labels are the entries of Shared.categoryList after index 0, then five fixed entries.
 * onItemClick turns a position back into a category or a fixed entry using that same count.
 */
package fun.app.store.utillife.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fun.app.store.utillife.ActivityMain;
import fun.app.store.utillife.R;
import fun.app.store.utillife.common.Const;
import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.dialog.DialogFunctionIsBeingBuilt;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer listing the categories after "Quanh đây", then the screens that are pushed over the
 * pager.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Implemented by the host activity; it receives the drawer position of a chosen category.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Set in onAttach from the host activity.
	 */
	private NavigationDrawerCallbacks callbacks;
	private DrawerLayout drawerLayout;
	/**
	 * The drawer's view, found by setUp; every open, close and isDrawerOpen call targets it.
	 */
	private View fragmentContainerView;
	private ListView drawerListView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// NavigationDrawerCallbacks.
		callbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A white ListView made here is the whole view, so the fragment needs no layout file.
		drawerListView = new ListView(getActivity());
		drawerListView.setBackgroundColor(Color.WHITE);
		drawerListView.setOnItemClickListener(this);
		return drawerListView;
	}

	/**
	 * fragmentId is looked up in the activity, so the fragment must already be attached.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		fragmentContainerView = getActivity().findViewById(fragmentId);
		List<String> names = new ArrayList<String>();
		// Starting at 1 drops the first category. With categories [Quanh đây, A, B] the list reads
		// A, B, so drawer position p shows category p + 1.
		for (int i = 1; i < Shared.categoryList.size(); i++) {
			names.add(Shared.categoryList.get(i).getName());
		}
		// These five entries must stay in this order, because onItemClick matches them by offsets
		// 0 to 4 after the categories.
		names.add(getString(R.string.tab_category));
		names.add(getString(R.string.news_title));
		names.add(getString(R.string.tab_buy_card));
		names.add(getString(R.string.tab_notification));
		names.add(getString(R.string.tab_favorite));
		drawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, names));
		// The drawer starts closed once its list is filled.
		drawerLayout.closeDrawer(fragmentContainerView);
	}

	public void toggleNavigationDrawer() {
		// Toggles the drawer: it opens when closed and closes when open.
		if (drawerLayout.isDrawerOpen(fragmentContainerView)) {
			drawerLayout.closeDrawer(fragmentContainerView);
		} else {
			drawerLayout.openDrawer(fragmentContainerView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the drawer before acting, on both the category branch and the fixed-entry branch.
		drawerLayout.closeDrawer(fragmentContainerView);
		// Same count as the loop in setUp. With 5 categories, categoryCount is 4: positions 0 to 3
		// are categories, and position 4 is offset 0, the category screen.
		int categoryCount = Shared.categoryList.size() - 1;
		if (position < categoryCount) {
			// Passes the drawer position unchanged, which is one less than the category's index in
			// Shared.categoryList.
			callbacks.onNavigationDrawerItemSelected(position);
			return;
		}
		ActivityMain activity = (ActivityMain) getActivity();
		// With 5 categories, position 8 gives offset 4 and falls to the default branch.
		switch (position - categoryCount) {
		case 0:
			activity.pushFragment(new FragmentCategory(), true);
			break;
		case 1:
			activity.pushFragment(new FragmentNews(), true);
			break;
		case 2:
			activity.pushFragment(new FragmentBuyCard(), true);
			break;
		case 3:
			FragmentNotification fragmentNotification = new FragmentNotification();
			Bundle arguments = new Bundle();
			// The notification screen gets its page address as the "url" argument.
			arguments.putString("url", Const.URL_TNCS_TKM);
			fragmentNotification.setArguments(arguments);
			activity.pushFragment(fragmentNotification, true);
			break;
		// Offset 4, the last fixed entry, and any higher offset show the dialog instead of pushing
		// a screen.
		default:
			new DialogFunctionIsBeingBuilt(activity).show();
			break;
		}
	}
}
