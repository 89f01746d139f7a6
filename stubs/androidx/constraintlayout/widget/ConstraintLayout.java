// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (an AAR): the constraints the code sets are handed on
// to the framework's RelativeLayout as the matching rules, and RelativeLayout lays the children out.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) getChildAt(i).getLayoutParams()).applyRules();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public static final int PARENT_ID = 0;
        public static final int UNSET = -1;

        public int topToTop = UNSET;
        public int topToBottom = UNSET;
        public int bottomToBottom = UNSET;
        public int leftToLeft = UNSET;
        public int rightToRight = UNSET;
        public int rightToLeft = UNSET;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        void applyRules() {
            rule(topToTop, ALIGN_PARENT_TOP, ALIGN_TOP);
            rule(topToBottom, ALIGN_PARENT_BOTTOM, BELOW);
            rule(bottomToBottom, ALIGN_PARENT_BOTTOM, ALIGN_BOTTOM);
            rule(leftToLeft, ALIGN_PARENT_LEFT, ALIGN_LEFT);
            rule(rightToRight, ALIGN_PARENT_RIGHT, ALIGN_RIGHT);
            rule(rightToLeft, ALIGN_PARENT_LEFT, LEFT_OF);
        }

        private void rule(int anchor, int parentVerb, int verb) {
            if (anchor == PARENT_ID) {
                addRule(parentVerb);
            } else if (anchor != UNSET) {
                addRule(verb, anchor);
            }
        }
    }
}
