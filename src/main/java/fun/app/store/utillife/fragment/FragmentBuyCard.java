/*
 * Builds a card-purchase form. On creation, one background task loads the card images and the
 * province list from the server; its completion step then fills the province spinner and a column
 * of images. On send, the form is validated off the main thread and posted, and the server's
 * message is shown in an alert. Two tab buttons switch between two layouts. The province spinner's
 * positions match indexes in mListProvince, and the send step relies on that to pick the province
 * id.
 */
package fun.app.store.utillife.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import fun.app.store.utillife.R;
import fun.app.store.utillife.common.Const;
import fun.app.store.utillife.data.Card;
import fun.app.store.utillife.data.Province;
import fun.app.store.utillife.data.UserInfo;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.SmartLog;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBuyCard extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "FragmentBuyCard";
	/**
	 * Cards parsed from the slide endpoint; this stays null if that request or its parsing fails,
	 * and then no images are added.
	 */
	private ArrayList<Card> mListCard;
	/**
	 * Provinces in server order; the city spinner lists their names in the same order, so a
	 * spinner position is an index into this list.
	 */
	private ArrayList<Province> mListProvince;
	private LinearLayout mCardLayout, mOtherCardLayout;
	private Button mTabCard, mTabOtherCard, mSendButton;
	private EditText mName, mAddress, mPhone, mEmail, mDistrict;
	private Spinner mCity, mPayType;
	private LinearLayout rootView, cardListLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout attributes are not resolved against the
		// container.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_buy_card, null);
		// loadUI binds the widgets and starts the background load, so the request begins as soon
		// as the view is created.
		loadUI();
		setFragmentName(getResources().getString(R.string.tab_buy_card));
		return rootView;
	}

	private void loadUI() {
		mCardLayout = (LinearLayout) rootView.findViewById(R.id.card_layout);
		mOtherCardLayout = (LinearLayout) rootView.findViewById(R.id.other_card_layout);
		mTabCard = (Button) rootView.findViewById(R.id.card1_btn);
		mTabOtherCard = (Button) rootView.findViewById(R.id.card2_btn);
		mSendButton = (Button) rootView.findViewById(R.id.btn_send);

		mName = (EditText) rootView.findViewById(R.id.et_name);
		mAddress = (EditText) rootView.findViewById(R.id.et_address);
		mDistrict = (EditText) rootView.findViewById(R.id.et_district);
		mPhone = (EditText) rootView.findViewById(R.id.et_phone);
		mEmail = (EditText) rootView.findViewById(R.id.et_email);
		mCity = (Spinner) rootView.findViewById(R.id.sp_city);		
		mPayType = (Spinner) rootView.findViewById(R.id.sp_paytype);
		// Copies the payment_methods array into a list for SpAdapter; list order decides the
		// payment code sent later, with position 0 becoming m1.
		String[] payArray = getResources().getStringArray(R.array.payment_methods);
		ArrayList<String> payList = new ArrayList<String>();
		for(int i=0; i<payArray.length; i++){
			payList.add(payArray[i]);
		}
		SpAdapter mPayAdapter = new SpAdapter(getActivity(), payList);
		mPayType.setAdapter(mPayAdapter);
		mPayType.setSelection(0);
		mTabCard.setOnClickListener(this);
		mTabOtherCard.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		cardListLayout = (LinearLayout) rootView.findViewById(R.id.list_card);
		// Called last, after cardListLayout is bound, because onPostExecute adds image views to
		// it.
		getCards();
	}

	private void getCards() {
		TaskUtils getCardsTask = new TaskUtils(getActivity(),
				getResources().getString(R.string.loading_data)) {
			@Override
			protected Void doInBackground(Void... params) {
				// Cards come from the slide endpoint. Its JSON must hold a data array; otherwise
				// getJSONArray throws and mListCard keeps its old value.
				RestClient restClient = new RestClient(Const.URL_TNCS_SLIDE);
				SmartLog.e(TAG, "URL ---> " + Const.URL_TNCS_SLIDE);
				try {
					restClient.execute(RestClient.RequestMethod.GET);
					String response = restClient.getResponse();
					SmartLog.e(TAG, "response ---> " + response);
					if (!TextUtils.isEmpty(response)) {
						// The raw response is written to file_buycard before parsing, so it is
						// saved even when the JSON turns out invalid.
						Utils.saveFile(response, "file_buycard");
						JSONObject responseObject = new JSONObject(response);
						if (responseObject != null) {
							JSONArray cardArray = responseObject.getJSONArray("data");
							Gson gson = new Gson();
							// An anonymous TypeToken subclass keeps the generic List<Card> type,
							// so Gson builds Card objects rather than maps.
							Type listType = new TypeToken<List<Card>>() {
							}.getType();
							mListCard = gson.fromJson(cardArray.toString(), listType);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					SmartLog.e(TAG, e.getMessage());
				}				
				// Provinces are fetched on the same background thread after the cards, whether or
				// not the card request worked, so both lists are settled before onPostExecute
				// runs.
				getProvince();
				return super.doInBackground(params);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Names are copied in mListProvince order, so that a spinner position can index
				// that list.
				ArrayList<String> strProvince = new ArrayList<String>();
				if(mListProvince != null){
					for(int i=0; i<mListProvince.size(); i++){
						strProvince.add(mListProvince.get(i).getName());
					}
				}
				SpAdapter adapter = new SpAdapter(getActivity(), strProvince);
				mCity.setAdapter(adapter);
				mCity.setSelection(0);						

				// One ImageView per card is appended to cardListLayout in list order, centred
				// horizontally, with pixel margins of 15 left and right and 5 top and bottom.
				if(mListCard != null){
					for(int i=0; i<mListCard.size(); i++){
						ImageView imgView = new ImageView(getActivity());
						imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER_HORIZONTAL;
						params.setMargins(15, 5, 15, 5);
						cardListLayout.addView(imgView, params);
						ImageLoader imageLoader = ImageLoader.getInstance();
						// Memory and disk caching let repeat displays of the same URL reuse the
						// stored image.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
				  		.cacheOnDisk(true)
				  		.cacheInMemory(true)
				  		.build();
						imageLoader.displayImage(mListCard.get(i).getImage_url(), imgView, options);
					}
				}
			}
		};
		getCardsTask.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {		
		case R.id.card1_btn:
			mCardLayout.setVisibility(View.VISIBLE);
			mOtherCardLayout.setVisibility(View.GONE);
			mTabCard.setBackgroundResource(R.drawable.button_left_selected);
			mTabOtherCard.setBackgroundResource(R.drawable.button_right);
			break;
		case R.id.card2_btn:
			mCardLayout.setVisibility(View.GONE);
			mOtherCardLayout.setVisibility(View.VISIBLE);
			mTabCard.setBackgroundResource(R.drawable.button_left);
			mTabOtherCard.setBackgroundResource(R.drawable.button_right_selected);
			break;
		case R.id.btn_send:
			sendInfo();
			break;
		default:
			break;
		}
	}
	
	private void sendInfo(){
		TaskUtils sendInfoTask = new TaskUtils(getActivity(),
				getResources().getString(R.string.loading_data)) {
			// These defaults survive when the request fails or returns an empty body, so the alert
			// then shows Unknow error.
			private boolean mStatus = false;
			private int mCode = 200;
			private String message = "Unknow error";
			@Override
			protected Void doInBackground(Void... params) {
				RestClient restClient = new RestClient(Const.URL_TNCS_BUY);
				String hoten = mName.getText().toString();	
				String diachi = mAddress.getText().toString();
				String quanhuyen = mDistrict.getText().toString();
				String email = mEmail.getText().toString();
				String dienthoai = mPhone.getText().toString();
				// The payment code is the 1-based spinner position: the third method, at position
				// 2, is sent as m3.
				int thanhtoan = mPayType.getSelectedItemPosition()+1;
				// No province is chosen when the province list failed to load or came back empty.
				String tinhthanh = mCity.getSelectedItemPosition() < 0 ? "" : mListProvince.get(mCity.getSelectedItemPosition()).getId();
				// Validation happens before any request. A blank field, a blank province id or no
				// selected province ends the task with the message set and nothing sent.
				if(hoten.trim().equals("") || diachi.trim().equals("") || quanhuyen.trim().equals("") || email.trim().equals("") || dienthoai.trim().equals("") || tinhthanh.trim().equals("")){
					message = "Input data can not empty!";
					return super.doInBackground(params);
				}else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
					message = "Invalid email address!";
					return super.doInBackground(params);
				}
				restClient.addParam(UserInfo.NAME, hoten);
				restClient.addParam(UserInfo.ADDRESS, diachi);
				restClient.addParam(UserInfo.PROVINCE, tinhthanh);
				restClient.addParam(UserInfo.DISTRICT, quanhuyen);
				restClient.addParam(UserInfo.EMAIL, email);
				restClient.addParam(UserInfo.PHONE, dienthoai);
				restClient.addParam(UserInfo.PAYMENT, "m"+thanhtoan);
				try {
					// The parameters added above are sent with the POST; the reply is expected as
					// JSON holding status, code and message.
					restClient.execute(RestClient.RequestMethod.POST);
					String response = restClient.getResponse();
					SmartLog.e(TAG, "response ---> " + response);
					if (!TextUtils.isEmpty(response)) {
						JSONObject responseObject = new JSONObject(response);
						if (responseObject != null) {
							// Keys are read in order, so if code or message is missing, the
							// JSONException leaves the later values at their defaults.
							mStatus = responseObject.getBoolean("status");
							mCode = responseObject.getInt("code");
							message = responseObject.getString("message");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					SmartLog.e(TAG, e.getMessage());
				}				
				return super.doInBackground(params);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The alert is shown for every outcome, whether success, server error or local
				// validation, with only the message text differing.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(message);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				builder.create().show();
			}
		};
		sendInfoTask.execute();
	}

	/**
	 * Blocks on the request on the caller's thread; getCards calls it from its background work. On
	 * any failure mListProvince keeps its previous value.
	 */
	private void getProvince() {
		RestClient restClient = new RestClient(Const.URL_TNCS_PROVINCE);
		SmartLog.e(TAG, "URL ---> " + Const.URL_TNCS_PROVINCE);
		
		try {
			restClient.execute(RestClient.RequestMethod.GET);
			String response = restClient.getResponse();
			SmartLog.e(TAG, "response ---> " + response);
			if (!TextUtils.isEmpty(response)) {
				JSONObject responseObject = new JSONObject(response);
				if (responseObject != null) {
					// Expects the province array under data, as the card response does.
					JSONArray provinceArray = responseObject.getJSONArray("data");
					Gson gson = new Gson();
					Type listType = new TypeToken<List<Province>>() {
					}.getType();
					mListProvince = gson.fromJson(provinceArray.toString(), listType);					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SmartLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Minimal string adapter used by both spinners; it keeps the caller's list and reports each
	 * position as its own id.
	 */
	class SpAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<String> mData;

		public SpAdapter(Context ctx, ArrayList<String> data) {
			mContext = ctx;
			mData = data;
		}

		@Override
		public Object getItem(int i) {
			return mData.get(i);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			View mView;
			// Reuses the recycled row when one is given and inflates item_spinner only otherwise;
			// the parent is passed for layout params, but the row is not attached to it.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = inflater.inflate(R.layout.item_spinner,
						viewGroup, false);
			} else {
				mView = view;
			}
			TextView txt = (TextView) mView.findViewById(R.id.tv_title);
			txt.setText(mData.get(i));
			return mView;
		}
	}	

}
