// Stand-in for androidx's ConstraintLayout (no registry here serves it): a plain ViewGroup that lays its children
// out one over another.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    /**
     * Only the inflation constructor exists here, while androidx's ConstraintLayout can also be
     * built in code from a Context alone.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
