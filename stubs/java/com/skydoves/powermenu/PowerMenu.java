package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PowerMenu (com.skydoves.powermenu), whose served releases need AndroidX: a small
 * popup menu. It shows its items as a vertical list of TextViews in a PopupWindow dropped down
 * from an anchor, and tells the listener which one is tapped.
 */
public class PowerMenu {
    private final List<PowerMenuItem> items;
    private final List<TextView> rows = new ArrayList<>();
    private final int textColor;
    private final int menuColor;
    private final int selectedTextColor;
    private final int selectedMenuColor;
    private final OnMenuItemClickListener<PowerMenuItem> listener;
    private final PopupWindow popupWindow;

    private PowerMenu(Builder builder) {
        Context context = builder.context;
        items = new ArrayList<>(builder.items);
        textColor = builder.textColor;
        menuColor = builder.menuColor;
        selectedTextColor = builder.selectedTextColor;
        selectedMenuColor = builder.selectedMenuColor;
        listener = builder.listener;

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 8);
        list.setPadding(0, padding, 0, padding);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).title);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinWidth(dp(context, 160));
            row.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 12));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position, items.get(position));
                    }
                }
            });
            rows.add(row);
            list.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            paint(i);
        }

        GradientDrawable background = new GradientDrawable();
        background.setColor(menuColor);
        background.setCornerRadius(dp(context, builder.cornerRadius));
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setElevation(dp(context, builder.shadow));
        popupWindow.setOutsideTouchable(true);
    }

    /** Shows the menu dropped down from the anchor. */
    public void showAsDropDown(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAsDropDown(anchor);
    }

    /** Marks the item at the position as the selected one. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
            paint(i);
        }
    }

    /** Dismisses the menu. */
    public void dismiss() {
        popupWindow.dismiss();
    }

    private void paint(int position) {
        boolean selected = items.get(position).selected;
        TextView row = rows.get(position);
        row.setTextColor(selected ? selectedTextColor : textColor);
        row.setBackgroundColor(selected ? selectedMenuColor : Color.TRANSPARENT);
    }

    private static int dp(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private float cornerRadius;
        private float shadow;
        private int textColor = Color.BLACK;
        private int menuColor = Color.WHITE;
        private int selectedTextColor = Color.BLACK;
        private int selectedMenuColor = Color.LTGRAY;
        private OnMenuItemClickListener<PowerMenuItem> listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds an item; items keep the order they are added in. */
        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        /** Sets the menu's corner radius, in dp. */
        public Builder setMenuRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Sets the menu's shadow (elevation), in dp. */
        public Builder setMenuShadow(float shadow) {
            this.shadow = shadow;
            return this;
        }

        /** Sets the text colour of the items. */
        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /** Sets the menu's background colour. */
        public Builder setMenuColor(int color) {
            this.menuColor = color;
            return this;
        }

        /** Sets the text colour of the selected item. */
        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        /** Sets the background colour of the selected item. */
        public Builder setSelectedMenuColor(int color) {
            this.selectedMenuColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the menu. */
        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
