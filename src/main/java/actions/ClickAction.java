package actions;

import com.welvibex.android.Application;
import com.welvibex.androidapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's hidden strings. decrypt, decode and resolve each return the value that a setting
 * gives for a hidden text (an encoded literal, or the value of a hidden string resource), or null
 * where no setting is made; nothing is decoded. The settings ship with the app in
 * res/raw/hidden_strings.xml, keyed by the hidden text.
 * <p>
 * A run or a test points the app at another server with the system property welvibex.api.base,
 * e.g. -Dwelvibex.api.base=http://127.0.0.1:18081/ : every setting that starts with the server
 * address the settings give under that name starts with the property's value instead.
 */
public final class ClickAction {

    private static final String SERVER = "welvibex.api.base";

    private Properties settings;

    /**
     * @param settings the settings to read, or null for the ones that ship with the app, read on
     *                 first use
     */
    public ClickAction(Object settings) {
        this.settings = (Properties) settings;
    }

    public String decrypt(String hidden) {
        return setting(hidden);
    }

    public String decode(String hidden) {
        return setting(hidden);
    }

    public String resolve(String hidden) {
        return setting(hidden);
    }

    private synchronized String setting(String hidden) {
        if (settings == null) {
            Properties shipped = new Properties();
            try (InputStream in = Application.instance.getResources().openRawResource(R.raw.hidden_strings)) {
                shipped.loadFromXML(in);
            } catch (IOException e) {
                throw new IllegalStateException("Unreadable hidden string settings", e);
            }
            settings = shipped;
        }
        String value = settings.getProperty(hidden);
        String server = settings.getProperty(SERVER);
        String override = System.getProperty(SERVER);
        if (value != null && server != null && override != null && value.startsWith(server)) {
            value = override + value.substring(server.length());
        }
        return value;
    }
}
