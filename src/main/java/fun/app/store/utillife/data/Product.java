/*
 * One entry of the product list, read by Gson. It holds the id, title, promotion text and
 * thumbnail link, plus the list of Location objects under the JSON key address.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {
	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("promotion")
	private String promotion;

	@SerializedName("thumb_nail")
	private String thumbNail;

	@SerializedName("address")
	private List<Location> address;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPromotion() {
		return promotion;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public List<Location> getAddress() {
		return address;
	}

	/** The first address, or an empty one when the product has none. */
	public Location getFirstAddress() {
		// If address is null or [], this returns a new Location made of four empty strings, so
		// callers can read fields without a null check. A fresh empty Location is built on every
		// call.
		return address == null || address.isEmpty() ? new Location("", "", "", "") : address.get(0);
	}
}
