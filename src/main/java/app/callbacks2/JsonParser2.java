package app.callbacks2;

import android.util.JsonReader;

import java.io.IOException;

/**
 * The return type depends on the implementation, so callers cast the result.
 */
public interface JsonParser2 {
    /**
     * Reads a value from the given JSON reader.
     * @param reader to read JSON from
     * @return object that was read
     * @throws IOException when reading from reader fails or JSON is malformed
     */
    Object read(JsonReader reader) throws IOException;
}
