package com.welvibex.android.model.roku;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One channel installed on a Roku device: an app element of the query/apps reply, e.g.
 * &lt;app id="12" type="appl" version="4.1.2"&gt;Channel name&lt;/app&gt;. strict = false skips the
 * type, the version and the name, which are not kept.
 */
@Root(name = "app", strict = false)
public class RokuDeviceApp {

	@Attribute(name = "id")
	private String id;

	public String getId() {
		return id;
	}
}
