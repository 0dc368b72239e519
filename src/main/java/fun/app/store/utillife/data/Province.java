/*
 * Province read by Gson, with an id and a display name, both read back through getters.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class Province {
	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
