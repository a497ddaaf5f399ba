/*
 * SourcePlayerBase for source 64, which openSource always sends to its subscribe page.
 */
package app.data.request;

public final class AmazonPrimeLauncher extends SourcePlayerBase {

    public AmazonPrimeLauncher() {
        super(64, "Amazon Prime");
    }
}
