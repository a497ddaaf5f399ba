package app.events;

import com.welvibex.android.model.chromecast.CuePoint;
import java.util.List;

/**
 * Ad cue points reported by the Cast receiver.
 */
public final class CuePointsEvent {
    public final List<CuePoint> cuePoints;

    public CuePointsEvent(List<CuePoint> cuePoints) {
        this.cuePoints = cuePoints;
    }
}
