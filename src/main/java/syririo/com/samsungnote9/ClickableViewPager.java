/*
 * Adds tap reporting to a ViewPager without taking over its swiping. A touch listener passes every
 * event to a GestureDetector, and its single-tap callback reports the page showing at that moment.
 */
package syririo.com.samsungnote9;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that reports a tap on its current page; a swipe is no tap.
 */
public class ClickableViewPager extends ViewPager {

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onItemClickListener.onItemClick(getCurrentItem());
                return true;
            }
        });
        // Returning false lets the ViewPager still handle each event, so swipes keep working.
        // GestureDetector skips onSingleTapUp once the finger moves past the touch slop, which is
        // why a swipe is no tap.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
