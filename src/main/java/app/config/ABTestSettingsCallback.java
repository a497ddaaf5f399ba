package app.config;

import app.lib.task.ApiCallback;
import com.welvibex.android.api.configuration.ABTestSettingsResponseCB;
import com.welvibex.android.model.configuration.ABTestSettings;

/**
 * ApiCallback for ConfigLoader to receive AB test settings
 */
public final class ABTestSettingsCallback extends ApiCallback {

    public final ConfigLoader owner;

    public ABTestSettingsCallback(ConfigLoader owner) {

        this.owner = owner;
    }

    @Override
    public void onRequestSuccess(Object obj) {

        // We got response from server
        ABTestSettingsResponseCB response = (ABTestSettingsResponseCB)obj;
        // The pending sources settings are cleared on both paths, so the sources callback cannot
        // apply an older value later.
        owner.abTestSettingsRequest = null;
        owner.manager.lastSourcesSettings = null;

        // Apply AB test settings
        ABTestSettings abTestSettings = response.getResponse();
        // The settings are applied before the configurations load. The sources callback throws if
        // no settings are set.
        owner.manager.setAbTestSettings(abTestSettings);

        // Now load configurations for specified settings
        owner.loadConfigurations(abTestSettings);

    }

    @Override
    public void onRequestFailure(Throwable serviceException) {
        owner.abTestSettingsRequest = null;
        owner.manager.lastSourcesSettings = null;
        // Try to recover from the error
        ConfigLoader.recoverFromError(owner, serviceException);
    }
}
