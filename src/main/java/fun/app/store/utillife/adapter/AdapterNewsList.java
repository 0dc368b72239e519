/*
 * Builds news list rows with a title, a summary and a square thumbnail. The thumbnail source
 * depends on connectivity: the item's remote thumbnail URL when online, and otherwise a file named
 * news_thumb_<id> under external storage. Tapping a row stores the news id on ActivityMain's
 * intent and pushes FragmentNewsDetails with a back-stack entry.
 */
package fun.app.store.utillife.adapter;

import android.content.Context;
import android.os.Environment;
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
import fun.app.store.utillife.data.News;
import fun.app.store.utillife.fragment.FragmentNewsDetails;
import fun.app.store.utillife.utils.DeviceManager;
import fun.app.store.utillife.utils.Utils;

import java.util.List;

public class AdapterNewsList extends ArrayAdapter<News> {
	
    private final Context context;

	public AdapterNewsList(Context context, List<News> objects) {
		super(objects);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		// Views are inflated and sized only when there is nothing to recycle; otherwise the holder
		// comes back from the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_news, viewGroup,
					false);

			holder = new ViewHolder();
			
			holder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.textViewDescription = (TextView) convertView.findViewById(R.id.tv_description);
			holder.imageViewThumbNail = (ImageView) convertView.findViewById(R.id.iv_thumb_nail);
			// The thumbnail is a sixth of the screen width on each side. For example, a 1080 px
			// screen gives 180 px.
			holder.imageViewThumbNail.getLayoutParams().width = DeviceManager.getScreenWidth(context) / 6;
			holder.imageViewThumbNail.getLayoutParams().height = DeviceManager.getScreenWidth(context) / 6;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		
		imageLoader.displayImage(getItem(position).getThumbNail(), holder.imageViewThumbNail, options);
		if(Utils.isNetworkConnected(context)) {
			// Load online
			imageLoader.displayImage(getItem(position).getThumbNail(), holder.imageViewThumbNail, options);
		} else {
			// Load offline
			String folderImage = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + Utils.FOLDER;
			imageLoader.displayImage(folderImage + "news_thumb_" + getItem(position).getId(), holder.imageViewThumbNail, options);
		}
		
		holder.textViewTitle.setText(getItem(position).getTitle());
		holder.textViewDescription.setText(getItem(position).getSummary());
		convertView.invalidate();
		
		convertView.setOnClickListener( new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				((ActivityMain) context).getIntent().putExtra("news_id", getItem(position).getId());
				((ActivityMain) context).pushFragment(new FragmentNewsDetails(), true);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView textViewTitle;
		TextView textViewDescription;
		ImageView imageViewThumbNail;
	}
}
