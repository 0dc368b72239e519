/*
 * One entry of the news list, read by Gson: id, title, summary and thumbnail link, each only read
 * back through its getter. The thumbnail comes from the key thumb_nail.
 */
package fun.app.store.utillife.data;

import com.google.gson.annotations.SerializedName;

public class News {
	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	@SerializedName("summary")
	private String summary;

	@SerializedName("thumb_nail")
	private String thumbNail;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbNail() {
		return thumbNail;
	}
}
