/*
 * Holds one card's image link, read from the JSON key image_url by Gson.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class Card {
	@SerializedName("image_url")
	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
