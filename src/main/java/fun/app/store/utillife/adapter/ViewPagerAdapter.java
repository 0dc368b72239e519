/*
 * Supplies the pages of a tabbed pager. Page 0 is a single nearby fragment kept in a static field
 * of ActivityMain and reused. Every other page is a new product-list fragment tied to the category
 * at that index in Shared.categoryList. Page count and titles come from that shared list; while it
 * is null there is one page and the titles come from a fixed array.
 */
package fun.app.store.utillife.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fun.app.store.utillife.ActivityMain;
import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.fragment.BaseFragment;
import fun.app.store.utillife.fragment.FragmentNearBy;
import fun.app.store.utillife.fragment.FragmentProductList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Fallback titles, read only while Shared.categoryList is null or empty; with it null getCount
	 * is 1, so only index 0 is read.
	 */
	private String[] tabTitles = { "Nhà hàng - Cafe", "Ô tô - Xe máy",
			"Hàng tiêu dùng", "Sức khoẻ - Spa", "Thời trang - Mỹ phẩm",
			"Dịch vụ", "Giáo dục - Đào tạo", "Du lịch - Khách sạn",
			"Thể dục - Thể thao" };
	Context context;

	public ViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return Shared.categoryList != null ? Shared.categoryList.size() : 1;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		if (position == 0) {
			// Created on first request only, so page 0 always gets back the same instance.
			if (ActivityMain.fragmentNearBy == null) {
				ActivityMain.fragmentNearBy = new FragmentNearBy();
			}
			fragment = ActivityMain.fragmentNearBy;
		} else {
			fragment = new FragmentProductList();
			if (Shared.categoryList != null && Shared.categoryList.size() > 0) {
				((FragmentProductList) fragment).setCategoryId(Shared.categoryList
						.get(position).getId());
			}
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Shared.categoryList != null && Shared.categoryList.size() > 0 ? Shared.categoryList
				.get(position).getName() : tabTitles[position];
	}
}
