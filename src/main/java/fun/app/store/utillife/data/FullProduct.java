/*
 * Detail record of one product, filled by Gson. It holds the promotion, conditions and details
 * text, the places the offer applies to, contact and address fields, and five numbered image
 * links. Each field is only read back through its getter, and any key missing from the JSON leaves
 * its field null.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class FullProduct {
	@SerializedName("promotions")
	private String promotions;

	@SerializedName("conditions")
	private String conditions;

	@SerializedName("details")
	private String details;

	/**
	 * The JSON key uses underscores while the field is camel case. The annotation links the two,
	 * so the field can be renamed, but the string has to match the server's key.
	 */
	@SerializedName("applied_locations")
	private String appliedLocations;

	@SerializedName("phone")
	private String phone;

	@SerializedName("email")
	private String email;

	@SerializedName("website")
	private String website;

	@SerializedName("address")
	private String address;

	/**
	 * Images come as five fixed slots, not a list. A product with fewer images leaves the later
	 * slots null.
	 */
	@SerializedName("image_url_1")
	private String imageUrl1;

	@SerializedName("image_url_2")
	private String imageUrl2;

	@SerializedName("image_url_3")
	private String imageUrl3;

	@SerializedName("image_url_4")
	private String imageUrl4;

	@SerializedName("image_url_5")
	private String imageUrl5;

	public String getPromotions() {
		return promotions;
	}

	public String getConditions() {
		return conditions;
	}

	public String getDetails() {
		return details;
	}

	public String getAppliedLocations() {
		return appliedLocations;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getWebsite() {
		return website;
	}

	public String getAddress() {
		return address;
	}

	public String getImageUrl1() {
		return imageUrl1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public String getImageUrl3() {
		return imageUrl3;
	}

	public String getImageUrl4() {
		return imageUrl4;
	}

	public String getImageUrl5() {
		return imageUrl5;
	}
}
