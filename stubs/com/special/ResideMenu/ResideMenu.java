// Stand-in for the side menu library com.specyci:residemenu, which no registry here serves: a small
// working menu written from MainActivity's calls alone. It keeps the left menu only and has no
// swipe gesture, since MainActivity turns swiping off both ways.
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout mLayoutLeftMenu;
    private View mViewActivity;
    private OnMenuListener mMenuListener;
    private float mScaleValue = 0.5f;

    public ResideMenu(Context context) {
        super(context);
        mLayoutLeftMenu = new LinearLayout(context);
        mLayoutLeftMenu.setOrientation(LinearLayout.VERTICAL);
        mLayoutLeftMenu.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutLeftMenu.setVisibility(GONE);
        addView(mLayoutLeftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setBackground(int drawable) {
        setBackgroundResource(drawable);
    }

    /**
     * Moves the activity's window content in front of the menu, and the menu into its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mViewActivity = decor.getChildAt(0);
        decor.removeView(mViewActivity);
        addView(mViewActivity);
        decor.addView(this, 0);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public void setScaleValue(float scaleValue) {
        mScaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        mLayoutLeftMenu.addView(menuItem);
    }

    public void setSwipeDirectionDisable(int direction) {
        // No swipe gesture is kept, so there is nothing to turn off.
    }

    /**
     * Shows the items and shrinks the content by the scale value into the right half.
     */
    public void openMenu(int direction) {
        mLayoutLeftMenu.setVisibility(VISIBLE);
        mViewActivity.setPivotX(0);
        mViewActivity.setPivotY(mViewActivity.getHeight() / 2f);
        // The scale changes at once here, whereas the library animates it.
        mViewActivity.setScaleX(mScaleValue);
        mViewActivity.setScaleY(mScaleValue);
        mViewActivity.setTranslationX(getWidth() / 2f);
        // With no listener set this throws, whereas the library skips a null listener.
        mMenuListener.openMenu();
    }

    public void closeMenu() {
        mLayoutLeftMenu.setVisibility(GONE);
        mViewActivity.setScaleX(1);
        mViewActivity.setScaleY(1);
        mViewActivity.setTranslationX(0);
        mMenuListener.closeMenu();
    }

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }
}
