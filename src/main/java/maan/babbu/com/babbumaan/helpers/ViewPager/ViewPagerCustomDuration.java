/*
 * Reflection swaps a fixed-duration Scroller into ViewPager's private mScroller field. The page
 * animations that ViewPager starts through that scroller then run for the time given to
 * setScrollDuration.
 */
package maan.babbu.com.babbumaan.helpers.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A WrapContentViewPager whose page changes animate in a set time.
 */
public class ViewPagerCustomDuration extends WrapContentViewPager {

    public ViewPagerCustomDuration(Context context) {
        super(context);
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces ViewPager's private scroller with one that always takes the given milliseconds.
     */
    public void setScrollDuration(int duration) {
        try {
            // The private field is declared on the support ViewPager itself, so the lookup uses
            // that class rather than getClass(), which would point at this subclass.
            Field scroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedDurationScroller(getContext(), duration));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field is missing or cannot be set, the trace is printed and ViewPager keeps
            // its default timing.
            e.printStackTrace();
        }
    }

    private static class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            // The duration ViewPager computed is dropped in favour of the fixed one.
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
