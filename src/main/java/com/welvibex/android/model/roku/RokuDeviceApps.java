/*
 * Simple XML mapping for an "apps" root whose inline child elements fill a list of RokuDeviceApp.
 */
package com.welvibex.android.model.roku;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "apps")
public class RokuDeviceApps {

	@ElementList(inline = true)
	private List<RokuDeviceApp> list;

	public List<RokuDeviceApp> getProperties() {
		return list;
	}
}
