// Stand-in for androidx's SwipeRefreshLayout (no registry here serves it): a plain ViewGroup that lays its children
// out one over another.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * No pull gesture or spinner, and no setRefreshing or setOnRefreshListener, unlike androidx's
 * SwipeRefreshLayout.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
