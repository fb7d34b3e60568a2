package com.fennovia.slidingmenu.animation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovia.R;

/**
 * A side menu over the activity's content. The menu takes four fifths of the width at the left;
 * while it is open a dim layer covers the rest of the content, and a tap on it closes the menu.
 * Opening and closing are immediate, so the state goes straight between closed and open.
 */
public class MenuDrawer extends FrameLayout {

    /**
     * Drawer states as getDrawerState() reports them. The values are bits: 1 closing, 2 dragging
     * and 4 opening stand for the phases of a moving drawer, which this one never is in.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;

    private static final int SCRIM_COLOR = 0x99000000;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);
    }

    private final FrameLayout mContentContainer;
    private final View mScrim;
    private final FrameLayout mMenuContainer;
    private int mDrawerState = STATE_CLOSED;
    private OnDrawerStateChangeListener mListener;

    public MenuDrawer(Context context) {
        super(context);
        mContentContainer = new FrameLayout(context);
        addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScrim = new View(context);
        mScrim.setBackgroundColor(SCRIM_COLOR);
        mScrim.setVisibility(GONE);
        mScrim.setOnClickListener(v -> closeMenu());
        addView(mScrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        mMenuContainer.setClickable(true);
        mMenuContainer.setVisibility(GONE);
        addView(mMenuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.START));
    }

    /**
     * Makes a drawer the content view of the activity. The type is kept for the callers' form;
     * every drawer lays its menu over the content.
     */
    public static MenuDrawer attach(Activity activity, int type, Position position) {
        MenuDrawer drawer = new MenuDrawer(activity);
        activity.setContentView(drawer);
        return drawer;
    }

    public void setContentView(int layoutResId) {
        mContentContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mContentContainer, true);
    }

    public void setContentView(View view) {
        if (view.getParent() == mContentContainer && mContentContainer.getChildCount() == 1) {
            return;
        }
        mContentContainer.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mContentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuView(int layoutResId) {
        mMenuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenuContainer, true);
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        mListener = listener;
    }

    public int getDrawerState() {
        return mDrawerState;
    }

    public void openMenu() {
        openMenu(true);
    }

    /** The menu shows at once; there is no animation to skip. */
    public void openMenu(boolean animate) {
        mMenuContainer.setVisibility(VISIBLE);
        mScrim.setVisibility(VISIBLE);
        setDrawerState(STATE_OPEN);
    }

    public void closeMenu() {
        mMenuContainer.setVisibility(GONE);
        mScrim.setVisibility(GONE);
        setDrawerState(STATE_CLOSED);
    }

    public void toggleMenu(boolean animate) {
        if (mDrawerState == STATE_OPEN) {
            closeMenu();
        } else {
            openMenu(animate);
        }
    }

    private void setDrawerState(int state) {
        if (state == mDrawerState) {
            return;
        }
        int oldState = mDrawerState;
        mDrawerState = state;
        if (mListener != null) {
            mListener.onDrawerStateChange(oldState, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The menu width follows the drawer's width, also after a rotation.
        mMenuContainer.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) * 4 / 5;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
