/*
 * Gathers the String elements of one annotation array argument in visit order, drops any other
 * value, and hands the result to onValues as a String[] on visitEnd. Enums, class literals and
 * nested annotations are ignored.
 */
package app.metadata;

import java.util.ArrayList;

import app.constant.ClassLiteral;
import app.name.ClassId;
import app.name.Name;
import app.visitor.AnnotationArgumentVisitor;
import app.visitor.AnnotationArrayArgumentVisitor;

public abstract class StringArrayCollector implements AnnotationArrayArgumentVisitor {
	public final ArrayList values = new ArrayList();

	@Override
	public final void visitEnd() {
		// If no strings were visited, onValues receives an empty array.
		this.onValues((String[]) this.values.toArray(new String[0]));
	}

	@Override
	public final void visitEnum(ClassId enumClassId, Name entryName) {
	}

	@Override
	public final AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
		return null;
	}

	@Override
	public final void visit(Object value) {
		if (value instanceof String) {
			this.values.add((String) value);
		}
	}

	@Override
	public final void visitClassLiteral(ClassLiteral classLiteral) {
	}

	public abstract void onValues(String[] collected);
}
