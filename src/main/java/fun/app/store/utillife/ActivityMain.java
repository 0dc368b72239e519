/*
 * Runs the main screen, where a ViewPager shows one page per entry of Shared.categoryList and
 * detail fragments are pushed over it into the container view. It also wires a navigation drawer
 * and a custom bar with drawer and map icons. Changing page updates the bar's category title.
 * Drawer picks are shifted by one, because list index 0 is the nearby entry that the splash screen
 * inserts. The adapters put extras on this activity's intent and then call pushFragment. A back
 * press or the map icon pops one pushed fragment before anything else happens.
 */
package fun.app.store.utillife;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import fun.app.store.utillife.adapter.ViewPagerAdapter;
import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.fragment.FragmentNearBy;
import fun.app.store.utillife.fragment.FragmentProductList;
import fun.app.store.utillife.fragment.NavigationDrawerFragment;
import fun.app.store.utillife.utils.SmartLog;

public class ActivityMain extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
		View.OnClickListener {
	private NavigationDrawerFragment navigationDrawerFragment;
	private ViewPager viewPager;
	
	private RelativeLayout llActionBar;
	private ImageView ivActionBarDrawer;
	private ImageView ivMap;
	private ImageView ivLogo;
	private TextView tvCategoryName;
	private ImageView ivActionBarNearBy;
	private FrameLayout rootContainer;

	private ProgressDialog progressDialog;
	
	/**
	 * Static references that other classes can read; nothing in this class assigns them.
	 */
	public static FragmentNearBy fragmentNearBy;
	public static FragmentProductList fragmentProductList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// ImageLoader must be initialised before any adapter calls displayImage, and the pager
		// adapter created below leads to those calls.
		imageLoaderConfig();
		setupActionBar();
		rootContainer = (FrameLayout) findViewById(R.id.container);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new ViewPagerAdapter(ActivityMain.this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page position is used directly as a Shared.categoryList index. The title is
				// found by looking the id back up, so it becomes null when no id matches.
				setCategoryName(getCategoryNameById(Shared.categoryList.get(position).getId()));
			}
		});
		// Opens on page 1, the first real category, skipping the nearby page at index 0.
		setViewPagerPosition(1);

		// The drawer is found through the platform fragment manager, while pushed fragments go
		// through the support manager.
		navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
	}

	

	/**
	 * Takes the custom bar from the activity layout and sends clicks on its drawer and map icons
	 * to onClick. The platform action bar is set up and then hidden.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		llActionBar = (RelativeLayout) findViewById(R.id.custom_actionbar);
		
		ivActionBarDrawer = (ImageView) llActionBar.findViewById(R.id.iv_drawable_menu);
		ivActionBarDrawer.setOnClickListener(this);
		
		ivMap = (ImageView) llActionBar.findViewById(R.id.iv_map);
		ivMap.setOnClickListener(this);
		
		tvCategoryName = (TextView) llActionBar.findViewById(R.id.tv_category_name);
		tvCategoryName.setSelected(true);
		
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		
		actionBar.hide();
	}



	/**
	 * The dialog is created once and reused, because hideProgressDialog only dismisses it.
	 * AdapterProductList shows it before opening product details.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ActivityMain.this);
			progressDialog.setMessage("Đang tải dữ liệu...");
		} 
		progressDialog.show();
	}
	
	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	public void setCategoryName(String categoryName) {
		tvCategoryName.setText(categoryName);
	}
	
	/**
	 * Scans the list linearly with a case-insensitive id match. Returns the first match's name, or
	 * null if the list is null or no id matches.
	 */
	public String getCategoryNameById(String categoryId) {
		String categoryName =null;
		if (Shared.categoryList != null) {
			for (int i = 0 ;i < Shared.categoryList.size(); i ++) {
				if (Shared.categoryList.get(i).getId().equalsIgnoreCase(categoryId)) {
					SmartLog.e("CATEGORY OK", Shared.categoryList.get(i).getId() + "|" + Shared.categoryList.get(i).getName());
					categoryName = Shared.categoryList.get(i).getName();
					break;
				}
			}
		}
		
		return categoryName;
	}
	
	private void imageLoaderConfig() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ActivityMain.this).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		if (viewPager != null) {
			// Drawer positions map one page higher. For example, drawer position 2 opens page 3
			// and takes its title from Shared.categoryList.get(3) by index rather than by id.
			viewPager.setCurrentItem(position + 1);
			setCategoryName(Shared.categoryList.get(position + 1).getName());
			// Removes one pushed fragment so the selected page is visible again.
			popBackStack();
		}
	}

	public void setViewPagerPosition(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}
	
	public void restoreActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
	}
	
	/**
	 * Each push through the addToFragBack path replaces the container contents and adds one
	 * back-stack entry, which onBackPressed or popBackStack removes again.
	 */
	public void pushFragment(Fragment fragment, boolean addToFragBack) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out);
		
		if (addToFragBack) {
			transaction.replace(R.id.container, fragment).addToBackStack("fragBack");
		}
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// One back press removes one pushed fragment. The activity handles back as usual only when
		// the stack is empty.
		if(fragmentManager.getBackStackEntryCount() != 0) {
			fragmentManager.popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	public void popBackStack() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if(fragmentManager.getBackStackEntryCount() != 0) {
			fragmentManager.popBackStack();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_drawable_menu:
			navigationDrawerFragment.toggleNavigationDrawer();
			break;
			
		// Pops one pushed fragment, then shows page 0, the nearby category.
		case R.id.iv_map:
		    FragmentManager fragmentManager = getSupportFragmentManager();
			if(fragmentManager.getBackStackEntryCount() != 0) {
				fragmentManager.popBackStack();
			}
			setViewPagerPosition(0);
			break;

		default:
			break;
		}
	}
}
