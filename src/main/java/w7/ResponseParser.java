package w7;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import fa.ParserConfig;

/**
 * Reads the body of a web response as text, following the options in config (a ParserConfig).
 * Kind 9 reads a page for YoutubeUrlFetcher. parse() reads the whole body and build() gives the
 * text read.
 */
public final class ResponseParser {
    public final int kind;
    public final Object config = new ParserConfig();
    private final StringBuilder text = new StringBuilder();

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    /** Reads the reader to its end and closes it; the text adds to what was read before. */
    public ResponseParser parse(Reader reader) throws IOException {
        ParserConfig options = (ParserConfig) config;
        BufferedReader lines = new BufferedReader(reader);
        try {
            String line;
            while ((line = lines.readLine()) != null) {
                text.append(line);
                if (options.verbose) {
                    text.append('\n');
                }
            }
        } catch (IOException e) {
            if (!options.lenient || text.length() == 0) {
                throw e;
            }
        } finally {
            lines.close();
        }
        if (options.enabled && text.indexOf("</html>") < 0) {
            throw new IOException("The response is not a whole page");
        }
        return this;
    }

    /** The text read so far. */
    public CharSequence build() {
        return text;
    }
}
