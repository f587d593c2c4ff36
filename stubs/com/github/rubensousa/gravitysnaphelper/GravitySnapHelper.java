// Stand-in for GravitySnapHelper, served only for androidx: snaps the support RecyclerView's
// items to the given gravity (START/TOP or END/BOTTOM edge; any other gravity snaps to the
// centre, as LinearSnapHelper does).
package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {

    private final boolean snapToStart;
    private final boolean snapToEnd;

    public GravitySnapHelper(int gravity) {
        // Any other gravity falls back here to LinearSnapHelper's centre snapping, whereas the
        // library's constructor throws IllegalArgumentException for a gravity it does not support.
        snapToStart = gravity == Gravity.START || gravity == Gravity.TOP;
        snapToEnd = gravity == Gravity.END || gravity == Gravity.BOTTOM;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        if (!snapToStart && !snapToEnd) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance(targetView, OrientationHelper.createHorizontalHelper(layoutManager));
        } else {
            out[1] = distance(targetView, OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if ((!snapToStart && !snapToEnd) || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int d = Math.abs(distance(child, helper));
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    private int distance(View view, OrientationHelper helper) {
        return snapToStart
                ? helper.getDecoratedStart(view) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(view) - helper.getEndAfterPadding();
    }
}
