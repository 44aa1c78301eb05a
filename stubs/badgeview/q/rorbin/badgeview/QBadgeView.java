// Replacement for BadgeView (q.rorbin.badgeview) QBadgeView, written from the app's calls; the original is not served for androidx.
// A round label laid over the target's top-right corner (in the target parent's overlay), hidden while the number is 0.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {
    private final GradientDrawable background = new GradientDrawable();
    private View target;
    private int number;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        background.setCornerRadius(1000f);
        background.setColor(0xFFE84E40);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        setGravity(Gravity.CENTER);
        setBadgePadding(4, true);
        setVisibility(GONE);
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? value * getResources().getDisplayMetrics().density : value;
    }

    private void place() {
        if (target == null) {
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int right = target.getRight() - (int) offsetX;
        int top = target.getTop() + (int) offsetY;
        layout(right - width, top, right, top + getMeasuredHeight());
    }

    /**
     * A negative number shows its digits here, whereas the real QBadgeView draws a plain dot with
     * no text; 0 hides the badge in both.
     */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        setText(badgeNum > 99 ? "99+" : String.valueOf(badgeNum));
        setVisibility(badgeNum == 0 ? GONE : VISIBLE);
        place();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge bindTarget(View targetView) {
        target = targetView;
        ((ViewGroup) targetView.getParent()).getOverlay().add(this);
        targetView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        place();
        return this;
    }

    /**
     * Ignored in this stub, while the real QBadgeView draws a shadow under the badge when this is
     * true.
     */
    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px(size, isDpValue));
        place();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        int p = (int) px(padding, isDpValue);
        setPadding(p, 0, p, 0);
        place();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        place();
        return this;
    }
}
