/*
 * Wraps one inflated layout as a ViewBinding. The constructor stores a root ViewGroup, three
 * views, four loosely typed items and an int tag. getRoot uses that tag to choose whether the root
 * is returned through the LinearLayout getter or the RelativeLayout getter, so the tag must agree
 * with the root's actual class.
 */
package android.support.v4.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DefaultExtras implements ViewBinding {
    /**
     * Held as Object but always assigned from the constructor's ViewGroup argument; both getters
     * cast it.
     */
    public Object root;
    public Object firstView;
    public Object firstItem;
    public Object secondItem;
    public Object thirdItem;
    public Object secondView;
    public Object thirdView;
    public Object fourthItem;
    // Selects which layout variant this binding wraps.
    public final int type;

    /**
     * Every branch returns the same cast of root, so the tag does not change the outcome here; a
     * root that is not a LinearLayout throws ClassCastException.
     */
    public final LinearLayout getLinearLayout() {
        switch (this.type) {
            case 1:
                return (LinearLayout) this.root;
            case 2:
                return (LinearLayout) this.root;
            default:
                return (LinearLayout) this.root;
        }
    }

    public final RelativeLayout getRelativeLayout() {
        switch (this.type) {
            case 4:
                return (RelativeLayout) this.root;
            case 5:
                return (RelativeLayout) this.root;
            default:
                return (RelativeLayout) this.root;
        }
    }

    /**
     * Tags 1, 2 and 3 go through the LinearLayout getter and every other tag, 0 included, goes
     * through the RelativeLayout one; for example, tag 4 with a LinearLayout root throws
     * ClassCastException.
     */
    @Override
    public final View getRoot() {
        switch (this.type) {
            case 1:
                return getLinearLayout();
            case 2:
                return getLinearLayout();
            case 3:
                return getLinearLayout();
            case 4:
                return getRelativeLayout();
            case 5:
                return getRelativeLayout();
            default:
                return getRelativeLayout();
        }
    }

    public DefaultExtras(ViewGroup viewGroup, View view, Object obj, Object obj2, Object obj3, View view2, View view3, Object obj4, int i) {
        this.type = i;
        this.root = viewGroup;
        this.firstView = view;
        this.firstItem = obj;
        this.secondItem = obj2;
        this.thirdItem = obj3;
        this.secondView = view2;
        this.thirdView = view3;
        this.fourthItem = obj4;
    }
}
