/*
 * Holds one metadata header read from an annotation: its kind, version, data and strings arrays,
 * file part class names, multifile class name and an extra int.
 */
package app.metadata;

import app.version.MetadataVersion;

public final class Metadata2 {
	public final MetadataKind kind;
	public final MetadataVersion version;
	public final String[] data;
	public final String[] strings;
	public final String[] filePartClassNames;
	public final String multifileClassName;
	public final int extraInt;

	public Metadata2(MetadataKind kind, MetadataVersion version, String[] data, String[] strings, String[] filePartClassNames, String multifileClassName, int extraInt) {
		com.bumptech.glide.e_2.p(kind, "kind");
		this.kind = kind;
		this.version = version;
		this.data = data;
		this.strings = strings;
		this.filePartClassNames = filePartClassNames;
		this.multifileClassName = multifileClassName;
		this.extraInt = extraInt;
	}

	@Override
	public final String toString() {
		// Only kind and version appear in the text.
		return this.kind + " version=" + this.version;
	}
}
