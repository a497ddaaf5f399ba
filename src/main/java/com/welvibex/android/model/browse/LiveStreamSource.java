/*
 * A live stream source whose public URL fields can be turned into a Source for code that expects a
 * browse source.
 */
package com.welvibex.android.model.browse;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvibex.android.model.ObjectWithId;

public class LiveStreamSource extends ObjectWithId {
	public String android_url;
	public String type;
	public String url;
	public String video_url;
	private String roku_external_url;
	private Source source;

	@JsonIgnore
	public Source getFakeBrowseSource() {
		// The Source is built once, on the first call, from the field values at that moment, and
		// later changes to these fields do not reach it.
		if (source == null) {
			source = new Source();
			source.setId(id);
			source.setName(name);
			source.setType(type);
			source.setVideo_file_url(video_url);
			source.setUrl(url);
			source.setAndroid_url(android_url);
		}
		return source;
	}

	@Override
	@NonNull
	public String toString() {
		return "LiveStreamSource{"
				+ "type='" + type + '\''
				+ ", url='" + url + '\''
				+ ", android_url='" + android_url + '\''
				+ ", video_url='" + video_url + '\''
				+ ", roku_external_url='" + roku_external_url + '\''
				+ '}';
	}
}
