/*
 * Builds the category grid cells, each showing a category name and a bundled drawable thumbnail.
 * Thumbnails are chosen by position, cycling through THUMB_ID. Tapping a cell stores the category
 * id and name on ActivityMain's intent and pushes a FragmentProductList with a back-stack entry.
 */
package fun.app.store.utillife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fun.app.store.utillife.ActivityMain;
import fun.app.store.utillife.R;
import fun.app.store.utillife.data.Category;
import fun.app.store.utillife.fragment.FragmentProductList;
import fun.app.store.utillife.utils.DeviceManager;

import java.util.List;

public class AdapterCategoryList extends ArrayAdapter<Category> {
	
    private final Context context;
	/**
	 * Indexed by position modulo its length, so thumbnails repeat after nine items. For example,
	 * position 10 uses index 1, which is cat_5.
	 */
	public static final int[] THUMB_ID = {R.drawable.cat_9, R.drawable.cat_5,
		R.drawable.cat_10, R.drawable.cat_4, R.drawable.cat_2,
		R.drawable.cat_3, R.drawable.cat_7,     
		R.drawable.cat_6, R.drawable.cat_8};
	public AdapterCategoryList(Context context, List<Category> objects) {
		super(objects);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		// Inflation and sizing happen only for new views; recycled views reuse the holder stored
		// in their tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_category, viewGroup,
					false);

			holder = new ViewHolder();
			
			holder.textViewName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.imageViewThumbNail = (ImageView) convertView.findViewById(R.id.iv_thumb_nail);
			// The square thumbnail is a third of the screen width minus 25 px. For example, a 1080
			// px screen gives 335 px.
			holder.imageViewThumbNail.getLayoutParams().width = DeviceManager.getScreenWidth(context) / 3 - 25;
			holder.imageViewThumbNail.getLayoutParams().height = DeviceManager.getScreenWidth(context) / 3 - 25;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		
		String drawableUrl = "drawable://" + THUMB_ID[position % THUMB_ID.length];
		imageLoader.displayImage(drawableUrl, holder.imageViewThumbNail, options);
		
		holder.textViewName.setText(getItem(position).getName());
		convertView.invalidate();
		
		convertView.setOnClickListener( new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				((ActivityMain) context).getIntent().putExtra("id", getItem(position).getId());
				((ActivityMain) context).getIntent().putExtra("name", getItem(position).getName());
				((ActivityMain) context).pushFragment(new FragmentProductList(), true);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView textViewName;
		ImageView imageViewThumbNail;
	}
}
