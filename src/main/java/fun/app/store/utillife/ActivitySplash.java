/*
 * Loads the category list on a background task while the splash layout is shown, then opens
 * ActivityMain and finishes. The list comes from a remote endpoint and falls back to a local file
 * when the response is empty. It is parsed with Gson into Shared.categoryList. A nearby entry with
 * id "0" is put at the front, and categories whose name matches either of two constants are
 * removed. onPostExecute opens the main screen even after a failure, so the list it receives may
 * be empty.
 */
package fun.app.store.utillife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fun.app.store.utillife.common.Shared;
import fun.app.store.utillife.data.Category;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.SmartLog;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySplash extends Activity {
	public static final String TAG = "ActivitySplash";
	private CountDownTimer countDownTimer;
	/**
	 * Both names are compared case-insensitively, and any matching category is removed from the
	 * list.
	 */
	private static final String CATEGORY_HET_HAN = "Hết hạn";
	private static final String CATEGORY_GAN_HET_HAN = "Gần hết hạn";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivty_splash);
		getCategoryList();
	}

	private void getCategoryList() {
		// Makes sure the shared list exists and is empty before loading. A successful parse later
		// replaces it with the list Gson builds.
		if (Shared.categoryList == null) {
			Shared.categoryList = new ArrayList<Category>();
		} else {
			Shared.categoryList.clear();
		}
		
		TaskUtils getCategoryListTask = new TaskUtils(ActivitySplash.this, getResources().getString(R.string.loading_data)) {
		
			@Override
			protected Void doInBackground(Void... params) {
				RestClient restClient = new RestClient("https://store.example/api/diem-uu-dai/category.php?type=list");
				SmartLog.e(TAG, "URL ---> https://store.example/api/diem-uu-dai/category.php?type=list");
				try {
					restClient.execute(RestClient.RequestMethod.GET);
					String response = restClient.getResponse();
					SmartLog.e(TAG, "response ---> "+ response);
					// A null or empty response triggers a read of file_category through
					// Utils.getStringFromFile.
					if (TextUtils.isEmpty(response)) {
						response = Utils.getStringFromFile("file_category");
					} 
					
					if (!TextUtils.isEmpty(response)) {
						JSONObject responseObject = new JSONObject(response);
						if (responseObject != null) {
							// The response must be an object with a "data" array. If that is
							// missing, getJSONArray throws, and the catch below handles it.
							JSONArray categoryArray = responseObject.getJSONArray("data");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<Category>>(){}.getType();
							Shared.categoryList = gson.fromJson(categoryArray.toString(), listType);

							// Add 'Quanh day' category
							Category nearbyCategory = new Category("0", "Quanh đây", "", "");
							// Inserted at index 0 so that pager page 0 and ActivityMain's position
							// + 1 drawer offset both refer to this entry.
							Shared.categoryList.add(0, nearbyCategory);
							
							int length = Shared.categoryList.size();
							for (int i = 0; i < length; i ++) {
								boolean isCategoryExpired = Shared.categoryList.get(i).getName().equalsIgnoreCase(CATEGORY_GAN_HET_HAN);
								isCategoryExpired |= Shared.categoryList.get(i).getName().equalsIgnoreCase(CATEGORY_HET_HAN);
								
								if (isCategoryExpired) {
									// Removing an item shifts the later ones left, so i and length
									// both drop by one and the item moved into slot i is checked
									// next. For example, with [nearby, expired, B], removal at i =
									// 1 leaves length 2 and i 0, and the loop then checks B at
									// index 1.
									Shared.categoryList.remove(i);
									length = length - 1;
									i = i - 1;
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure is logged and swallowed, and the list keeps whatever it held
					// when the exception was thrown.
					e.printStackTrace();
					SmartLog.e(TAG, e.getMessage());
				}
				
				return super.doInBackground(params);
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs after the background step. finish() keeps the splash screen off the back
				// stack.
				super.onPostExecute(result);

				Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}
		};
		getCategoryListTask.execute();
	}

	private void startMainActivity() {
		countDownTimer = new CountDownTimer(3000, 3000) {

			@Override
			public void onTick(long data) {
			}

			@Override
			public void onFinish() {
				Intent intent = new Intent(ActivitySplash.this, ActivityMain.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				finish();
			}
		};

		countDownTimer.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
