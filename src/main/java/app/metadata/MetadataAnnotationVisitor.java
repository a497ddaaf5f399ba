/*
 * Feeds annotation arguments into a MetadataHeaderReader, choosing which argument names to read
 * according to kind. Kind 0 reads k, mv, xs and xi as scalars and d1 and d2 as string arrays. Kind
 * 1 reads only the array b. Any other kind reads version and multifileClassName as scalars and
 * data, filePartClassNames and strings as arrays. Arrays are gathered by StringArrayCollector
 * subclasses, each given this visitor and a slot number of 0, 1 or 2.
 */
package app.metadata;

import app.constant.ClassLiteral;
import app.name.ClassId;
import app.name.Name;
import app.visitor.AnnotationArgumentVisitor;
import app.visitor.AnnotationArrayArgumentVisitor;

public final class MetadataAnnotationVisitor implements AnnotationArgumentVisitor {
	public final MetadataHeaderReader target;
	public int kind;

	public MetadataAnnotationVisitor(MetadataHeaderReader reader, int kind) {
		this.kind = kind;
		this.target = reader;
	}

	public MetadataAnnotationVisitor(MetadataHeaderReader reader, int kind, int unused) {
		// The third argument is ignored, and any kind other than 1 or 2 becomes 0.
		this(reader, kind == 1 ? 1 : kind == 2 ? 2 : 0);
	}

	@Override
	public final void visitEnd() {
		// The switches here and in the next two methods have no cases, so these events change
		// nothing for any kind.
		switch (this.kind) {
		}
	}

	@Override
	public final void visitClassLiteral(Name name, ClassLiteral classLiteral) {
		switch (this.kind) {
		}
	}

	@Override
	public final void visitEnum(Name name, ClassId enumClassId, Name entryName) {
		switch (this.kind) {
		}
	}

	@Override
	public final AnnotationArrayArgumentVisitor visitArray(Name name) {
		StringArrayCollector collector;
		switch (this.kind) {
			case 0:
				String identifier = name.asString();
				if ("d1".equals(identifier)) {
					// kind is 0 in this branch, so d1 always gets a HeaderArrayCollector for slot
					// 0, and names other than d1 and d2 return null.
					switch (this.kind) {
						case 0:
							collector = new HeaderArrayCollector(this, 0);
							break;
						default:
							collector = new ClassPartArrayCollector(this, 0);
							break;
					}
				} else {
					collector = null;
				}
				if ("d2".equals(identifier)) {
					switch (this.kind) {
						case 0:
							collector = new HeaderArrayCollector(this, 1);
							break;
						default:
							collector = new ClassPartArrayCollector(this, 1);
							break;
					}
				}
				return collector;
			case 1:
				if (!"b".equals(name.asString())) {
					return null;
				}
				return new HeaderArrayCollector(this, 2);
			default:
				// kind is neither 0 nor 1 here, so the inner switches pick
				// ClassPartArrayCollector. data and filePartClassNames go to slot 0, and strings
				// goes to slot 1.
				StringArrayCollector partCollector = null;
				String partIdentifier = name.asString();
				if ("data".equals(partIdentifier) || "filePartClassNames".equals(partIdentifier)) {
					switch (this.kind) {
						case 0:
							partCollector = new HeaderArrayCollector(this, 0);
							break;
						default:
							partCollector = new ClassPartArrayCollector(this, 0);
							break;
					}
				}
				if ("strings".equals(partIdentifier)) {
					switch (this.kind) {
						case 0:
							partCollector = new HeaderArrayCollector(this, 1);
							break;
						default:
							partCollector = new ClassPartArrayCollector(this, 1);
							break;
					}
				}
				return partCollector;
		}
	}

	@Override
	public final AnnotationArgumentVisitor visitAnnotation(ClassId classId, Name name) {
		switch (this.kind) {
		}
		// Nested annotation arguments are not visited.
		return null;
	}

	@Override
	public final void visit(Object value, Name name) {
		MetadataHeaderReader reader = this.target;
		switch (this.kind) {
			case 0:
				String identifier = name.asString();
				if ("k".equals(identifier)) {
					if (!(value instanceof Integer)) {
						return;
					}
					int id = ((Integer) value).intValue();
					// Unknown ids fall back to MetadataKind.UNKNOWN instead of leaving headerKind
					// null, and non-Integer values are ignored.
					MetadataKind headerKind = (MetadataKind) MetadataKind.entryById.get(id);
					if (headerKind == null) {
						headerKind = MetadataKind.UNKNOWN;
					}
					reader.headerKind = headerKind;
					return;
				}
				if ("mv".equals(identifier)) {
					if (!(value instanceof int[])) {
						return;
					}
					int[] versionArray = (int[]) value;
					reader.versionArray = versionArray;
					return;
				} else if ("xs".equals(identifier)) {
					if (!(value instanceof String)) {
						return;
					}
					String str = (String) value;
					// An empty xs string leaves any earlier extraString in place.
					if (!str.isEmpty()) {
						reader.extraString = str;
						return;
					}
					return;
				} else if ("xi".equals(identifier)) {
					if (!(value instanceof Integer)) {
						return;
					}
					Integer num = (Integer) value;
					reader.extraInt = num;
					return;
				} else if ("pn".equals(identifier) && value instanceof String && !((String) value).isEmpty()) {
					// the package name is not stored
				}
				return;
			case 1:
				return;
			default:
				String classIdentifier = name.asString();
				if ("version".equals(classIdentifier)) {
					if (!(value instanceof int[])) {
						return;
					}
					int[] version = (int[]) value;
					reader.versionArray = version;
					return;
				} else {
					if ("multifileClassName".equals(classIdentifier)) {
						// Unlike xs, a non-String value here clears extraString to null.
						reader.extraString = value instanceof String ? (String) value : null;
						return;
					}
					return;
				}
		}
	}
}
