/*
 * Grid view that, when expanded, measures itself tall enough to lay out every row at full height
 * instead of scrolling; otherwise it measures as a normal GridView.
 */
package com.fennovia.rosters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class RostersParentGridView extends GridView
{
    boolean expanded = false;

    public RostersParentGridView(Context context)
    { super(context); }

    public RostersParentGridView(Context context, AttributeSet attrs)
    { super(context, attrs); }

    public RostersParentGridView(Context context, AttributeSet attrs, int defStyle)
    { super(context, attrs, defStyle); }

    public boolean isExpanded()
    { return expanded; }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // When expanded, measure to the full height of all rows
        if (isExpanded())
        {
            // Integer.MAX_VALUE >> 2 keeps the size within the bits MeasureSpec leaves free, since
            // its top two bits hold the mode. AT_MOST lets the grid take as much height as its
            // rows need.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        }else
            { super.onMeasure(widthMeasureSpec, heightMeasureSpec); }
    }

    public void setExpanded(boolean expanded)
    { this.expanded = expanded; }
}
