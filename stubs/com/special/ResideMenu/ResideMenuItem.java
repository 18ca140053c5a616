// Stand-in for com.specyci:residemenu's menu item: see ResideMenu.
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {

    /**
     * A blank spacer as tall as an item.
     */
    public ResideMenuItem(Context context) {
        super(context);
        // Sizes the row in code from a 16dp unit, while the library's item inflates its own layout
        // resource instead.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setMinimumHeight(padding * 4);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, 0, padding, 0);
    }

    public ResideMenuItem(Context context, int icon, String title) {
        this(context);
        int padding = getPaddingLeft();
        ImageView imageIcon = new ImageView(context);
        imageIcon.setImageResource(icon);
        addView(imageIcon, new LayoutParams(padding * 3, padding * 3));
        TextView textTitle = new TextView(context);
        textTitle.setText(title);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(20);
        textTitle.setPadding(padding, 0, 0, 0);
        addView(textTitle);
    }
}
