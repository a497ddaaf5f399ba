package effects;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's overscroll glow drawn topOffset pixels further down, so that the top glow shows below
 * the toolbar and header that cover the top of the list (ScrollableFragment moves it with them).
 */
public class OffsetEdgeEffect extends EdgeEffect {
    /** One of RecyclerView.EdgeEffectFactory's DIRECTION_* values. */
    public final int direction;
    public int topOffset;

    public OffsetEdgeEffect(Context context, int direction, int topOffset) {
        super(context);
        this.direction = direction;
        this.topOffset = topOffset;
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (direction != RecyclerView.EdgeEffectFactory.DIRECTION_TOP || topOffset == 0) {
            return super.draw(canvas);
        }
        int count = canvas.save();
        canvas.translate(0, topOffset);
        boolean more = super.draw(canvas);
        canvas.restoreToCount(count);
        return more;
    }
}
