/*
 * Builds product list rows with a title, a promotion text, the first address and a thumbnail. When
 * online, the remote thumbnail is loaded and the image view is resized to the full screen width
 * once the bitmap arrives. When offline, a file named post_thumb_<id> under external storage is
 * shown instead. Tapping a row shows ActivityMain's progress dialog and puts the product's id,
 * first-address coordinates, title and promotion on the activity intent. It then pushes
 * FragmentProductDetails with a back-stack entry.
 */
package fun.app.store.utillife.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import fun.app.store.utillife.ActivityMain;
import fun.app.store.utillife.R;
import fun.app.store.utillife.data.Product;
import fun.app.store.utillife.fragment.FragmentProductDetails;
import fun.app.store.utillife.utils.DeviceManager;
import fun.app.store.utillife.utils.Utils;

import java.util.List;

public class AdapterProductList extends ArrayAdapter<Product> {
	
	private final Context context;

	public AdapterProductList(Context context, List<Product> objects) {
		super(objects);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;
		// Lookups happen once per inflated view; recycled views take their holder from the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_product, viewGroup,
					false);

			holder = new ViewHolder();

			holder.textViewTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.textViewPromotion = (TextView) convertView
					.findViewById(R.id.tv_promotion);
			holder.textAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.imageViewThumbNail = (ImageView) convertView
					.findViewById(R.id.iv_thumb_nail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(true).build();
		
		// A final local is needed so the anonymous loading listener can reach the image view.
		final ImageView imageViewThumbNail = holder.imageViewThumbNail;
		
		if (Utils.isNetworkConnected(context)) {
			// Load online
			imageLoader.displayImage(getItem(position).getThumbNail(),
					holder.imageViewThumbNail, options,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Only a completed load with a bitmap changes the view size. The
							// started, failed and cancelled callbacks do nothing, so the view
							// keeps its current size in those cases.
							if (loadedImage != null) {
								// Stretch the thumbnail to screen width, keeping its aspect ratio
								int width = loadedImage.getWidth();
								int height = loadedImage.getHeight();
								// The float cast prevents integer division. For example, a 1080 px
								// screen and a 600x400 image give a ratio of 1.8 and a new size of
								// 1080x720, whereas int division would give 1.
								float ratio = (float) DeviceManager.getScreenWidth(context) / width;
								
								int newHeight = (int) (ratio * height);
								imageViewThumbNail.getLayoutParams().width  = DeviceManager.getScreenWidth(context);
								imageViewThumbNail.getLayoutParams().height = newHeight;
							} 
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
									
						}

					});
		} else {
			// Load offline
			String folderImage = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + Utils.FOLDER;
			imageLoader.displayImage(folderImage + "post_thumb_" + getItem(position).getId(), holder.imageViewThumbNail, options);
		}

		holder.textViewTitle.setText(getItem(position).getTitle());
		holder.textViewPromotion.setText(getItem(position).getPromotion());

		// A product without an address shows an empty one.
		holder.textAddress.setText(getItem(position).getFirstAddress()
				.getDia_chi());
		convertView.invalidate();

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				((ActivityMain) AdapterProductList.this.context).showProgressDialog();
				((ActivityMain) AdapterProductList.this.context).getIntent().putExtra(
						"product_id", getItem(position).getId());
                ((ActivityMain) AdapterProductList.this.context).getIntent().putExtra("latitude",
                                                                                getItem(position).getFirstAddress().getVi_do());
                ((ActivityMain) AdapterProductList.this.context).getIntent().putExtra("longitude", getItem(position).getFirstAddress().getKinh_do());
                ((ActivityMain) AdapterProductList.this.context).getIntent().putExtra("title", getItem(position).getTitle());
                ((ActivityMain) AdapterProductList.this.context).getIntent().putExtra("description", getItem(position).getPromotion());
				
				// The progress dialog shown above stays up until something calls
				// hideProgressDialog. The "description" extra holds the promotion text, and the
				// coordinates come from getFirstAddress as getVi_do and getKinh_do.
				FragmentProductDetails productDetails = new FragmentProductDetails();
				((ActivityMain) AdapterProductList.this.context).pushFragment(productDetails, true);
			}
		});
		
		return convertView;
	}
	

	static class ViewHolder {
		TextView textViewTitle;
		TextView textAddress;
		TextView textViewPromotion;
		ImageView imageViewThumbNail;
	}
}
