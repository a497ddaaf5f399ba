package app.config;

/**
 * The one show loader of the app. The show detail screen and the season selector start their loads
 * on it, and it posts the results on EventBus.
 */
public abstract class ShowLoaderHolder {
    public static final ShowLoader instance = new ShowLoader();
}
