// Stand-in for android.support.v4.widget.SwipeRefreshLayout of the Android support library (19.1 and later;
// not on Maven Central, the build has support-v4 r7): a FrameLayout that calls onRefresh after a pull-down
// while its child is scrolled to the top. Not rebuilt; only the members the app calls.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * No progress indicator is drawn while refreshing in this stub. The support library's layout
     * shows one until setRefreshing(false) is called.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** True when the child can still scroll up (then a pull-down scrolls it instead of refreshing). */
    public boolean canChildScrollUp() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return !refreshing && !canChildScrollUp() && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && downY >= 0 && ev.getY() - downY > touchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0 && !refreshing
                && ev.getY() - downY > 2 * touchSlop()) {
            refreshing = true;
            if (listener != null) listener.onRefresh();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) downY = -1;
        return true;
    }

    private float touchSlop() {
        return 24 * getResources().getDisplayMetrics().density;
    }
}
