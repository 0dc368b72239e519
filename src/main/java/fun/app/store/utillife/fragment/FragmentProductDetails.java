/*
 * Shows the details of one product. A TaskUtils task requests the product detail endpoint with the
 * "product_id" taken from the hosting activity's intent, then parses "data.product" from the JSON
 * reply into a FullProduct with Gson. onPostExecute fills the text views with HTML-rendered fields
 * and builds an image slider from up to five image URLs. The product field is written on the
 * background thread and read only after the task completes. Tapping the address opens
 * FragmentLocation with the activity's intent extras.
 */
package fun.app.store.utillife.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;

import fun.app.store.utillife.R;
import fun.app.store.utillife.data.FullProduct;
import fun.app.store.utillife.utils.RestClient;
import fun.app.store.utillife.utils.TaskUtils;
import fun.app.store.utillife.utils.Utils;

import java.util.Random;

import org.json.JSONObject;

public class FragmentProductDetails extends BaseFragment {

    private LinearLayout rootView;
    private TextView textViewDiscount;
    private TextView textViewConditions;
    private TextView textViewAppliedLocations;
    private TextView textViewInformation;
    private TextView textViewPhone;
    private TextView textViewEmail;
    private TextView textViewWebsite;
    private TextView textViewAddress;
    /**
     * Stays null when the request, the JSON parse or the Gson mapping fails, and onPostExecute
     * then leaves every view unfilled.
     */
    private FullProduct product;
    private SliderLayout sliderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_product_details, null);

        loadUI();

        return rootView;
    }

    private void loadUI() {
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);
        textViewDiscount = (TextView) rootView.findViewById(R.id.tv_discount);
        textViewConditions = (TextView) rootView.findViewById(R.id.tv_conditions);
        textViewInformation = (TextView) rootView.findViewById(R.id.tv_details);
        textViewAppliedLocations = (TextView) rootView.findViewById(R.id.tv_applied_locations);
        textViewPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        textViewEmail = (TextView) rootView.findViewById(R.id.tv_email);
        textViewWebsite = (TextView) rootView.findViewById(R.id.tv_website);
        textViewAddress = (TextView) rootView.findViewById(R.id.tv_address);
        // The activity's intent extras, not this fragment's arguments, are forwarded, so
        // FragmentLocation receives the same extras that chose this product.
        textViewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentLocation fragmentLocation = new FragmentLocation();
                fragmentLocation.setArguments(mainActivity.getIntent().getExtras());
                mainActivity.pushFragment(fragmentLocation, true);
            }
        });
        // Called only after every view is looked up, because onPostExecute writes into all of
        // them.
        getProductDetails();
    }

    private void getProductDetails() {
        TaskUtils getProductDetailsTask = new TaskUtils(getActivity(), getResources().getString(
                R.string.loading_data)) {
            @Override
            protected Void doInBackground(Void... params) {
                RestClient restClient = new RestClient("https://promo.example/api/product/detail.php");
                // Read from the activity's intent at run time; unlike the list screens, this
                // request has no cached-file fallback.
                String productId = mainActivity.getIntent().getStringExtra("product_id");
                restClient.addParam("product_id", productId);
                try {
                    restClient.execute(RestClient.RequestMethod.GET);

                    String response = restClient.getResponse();

                    // An empty response leaves product null and the screen blank.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject != null) {
                            // org.json throws when "data" or "product" is missing; the catch below
                            // handles that and product remains null.
                            JSONObject dataObject = responseObject.getJSONObject("data");
                            if (dataObject != null) {
                                JSONObject productObject = dataObject.getJSONObject("product");
                                Gson gson = new Gson();
                                product = gson.fromJson(productObject.toString(), FullProduct.class);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The progress dialog is hidden on every path, including when no product was
                // parsed.
                mainActivity.hideProgressDialog();
                if (product != null) {
                    // Server fields are rendered as HTML, so tags in promotions, conditions and
                    // details show as styled text.
                    textViewDiscount.setText(Html.fromHtml(product.getPromotions()));
                    textViewConditions.setText(Html.fromHtml(product.getConditions()));
                    textViewInformation.setText(Html.fromHtml(product.getDetails()));
                    textViewAppliedLocations.setText(Html.fromHtml(product.getAppliedLocations()));
                    // The localized label and the value are joined before HTML rendering. For
                    // example, the phone_num label followed by the product's phone number forms
                    // one styled line.
                    textViewPhone.setText(Html.fromHtml(mainActivity.getResources().getString(
                            R.string.phone_num)
                            + product.getPhone()));
                    textViewEmail.setText(Html.fromHtml(mainActivity.getResources().getString(
                            R.string.email_add) + product.getEmail()));
                    textViewWebsite.setText(Html.fromHtml(mainActivity.getResources().getString(
                            R.string.website) + product.getWebsite()));
                    textViewAddress.setText(Html.fromHtml(mainActivity.getResources().getString(
                            R.string.addrezz) + product.getAddress()));

                    // Each of the five image URLs is added only when Utils.checkNullOrEmpty
                    // rejects it as empty, keeping order 1 to 5. For example, with only URLs 1 and
                    // 3 set, the slider gets two slides in that order, and with none set it gets
                    // none.
                    if (!Utils.checkNullOrEmpty(product.getImageUrl1())) {
                        DefaultSliderView firstSliderImage = new DefaultSliderView(mainActivity);
                        firstSliderImage.image(product.getImageUrl1());
                        sliderLayout.addSlider(firstSliderImage);
                    }

                    if (!Utils.checkNullOrEmpty(product.getImageUrl2())) {
                        DefaultSliderView secondSliderImage = new DefaultSliderView(mainActivity);
                        secondSliderImage.image(product.getImageUrl2());
                        sliderLayout.addSlider(secondSliderImage);
                    }

                    if (!Utils.checkNullOrEmpty(product.getImageUrl3())) {
                        DefaultSliderView thirdSliderImage = new DefaultSliderView(mainActivity);
                        thirdSliderImage.image(product.getImageUrl3());
                        sliderLayout.addSlider(thirdSliderImage);
                    }

                    if (!Utils.checkNullOrEmpty(product.getImageUrl4())) {
                        DefaultSliderView fourthSliderImage = new DefaultSliderView(mainActivity);
                        fourthSliderImage.image(product.getImageUrl4());
                        sliderLayout.addSlider(fourthSliderImage);
                    }

                    if (!Utils.checkNullOrEmpty(product.getImageUrl5())) {
                        DefaultSliderView fifthSliderImage = new DefaultSliderView(mainActivity);
                        fifthSliderImage.image(product.getImageUrl5());
                        sliderLayout.addSlider(fifthSliderImage);
                    }

                    // nextInt(length) returns an index from 0 to length minus 1, so every preset
                    // transformer can be picked and the index never runs past the array.
                    SliderLayout.Transformer[] transformers = SliderLayout.Transformer.values();
                    int randomTransformId = new Random().nextInt(transformers.length);

                    sliderLayout.setPresetTransformer(transformers[randomTransformId]);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    sliderLayout.setCustomAnimation(new DescriptionAnimation());
                    // Each slide stays for 3500 milliseconds before the slider moves on.
                    sliderLayout.setDuration(3500);
                }
            }
        };
        getProductDetailsTask.execute();
    }
}
