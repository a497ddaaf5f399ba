/*
 * Accepts one value for the current fieldDescriptor and forwards it to the c_2 writer with the
 * nested flag, choosing the writer method by value type. Every add calls markValueWritten first,
 * so a second value throws EncodingException. Nothing here clears hasValue or sets
 * fieldDescriptor, so reusing the context requires setting those fields from outside.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.proto.c_2;

import java.io.IOException;

/**
 * ValueEncoderContext implementation used to write a single value.
 */
public final class FieldValueEncoderContext implements ValueEncoderContext {
    public final c_2 protoWriter;
    /**
     * Null until assigned from outside; each add passes it on as is.
     */
    public FieldDescriptor fieldDescriptor;
    public boolean hasValue = false;
    /**
     * Starts false and is passed unchanged to every writer call.
     */
    public boolean nested = false;

    public FieldValueEncoderContext(c_2 protoWriter) {
        this.protoWriter = protoWriter;
    }

    /**
     * Runs before the write, so a rejected second value writes nothing.
     */
    public void markValueWritten() {
        if (hasValue) {
            throw new EncodingException(
                    "Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        markValueWritten();
        protoWriter.a(fieldDescriptor, value, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        markValueWritten();
        protoWriter.c(fieldDescriptor, value, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        markValueWritten();
        protoWriter.b(fieldDescriptor, value, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        markValueWritten();
        protoWriter.d(fieldDescriptor, value, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        markValueWritten();
        protoWriter.e(fieldDescriptor, value, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        markValueWritten();
        // Booleans use the int method: true is written as 1, false as 0.
        protoWriter.d(fieldDescriptor, value ? 1 : 0, nested);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        markValueWritten();
        protoWriter.a(fieldDescriptor, bytes, nested);
        return this;
    }
}
