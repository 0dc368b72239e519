/*
 * Category read by Gson from JSON, or built directly through the constructor with all four values.
 * Only the id and the name have getters, so the image and the description are never read back from
 * this class.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class Category {
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("image")
	private String image;

	@SerializedName("description")
	private String description;

	public Category(String id, String name, String image, String description) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
