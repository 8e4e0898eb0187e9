// Stand-in for the ChipNavigationBar library: a horizontal bar with one chip per item of the menu named by app:cnb_menuResource.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Only app:cnb_menuResource is read here; any of the library's other XML attributes are ignored,
 * and chip colours are fixed in code.
 */
public class ChipNavigationBar extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto", "cnb_menuResource", 0);
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addChip(menu.getItem(i));
            }
        }
    }

    private void addChip(MenuItem item) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        TextView chip = new TextView(getContext());
        chip.setId(item.getItemId());
        chip.setText(item.getTitle());
        chip.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        chip.setCompoundDrawablePadding(pad / 2);
        chip.setPadding(pad, pad, pad, pad);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setTextColor(0xFFBDBDBD);
        chip.setClickable(true);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(v.getId(), true);
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        addView(chip, params);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * With true, selects the chip with this id (unselecting the others) and tells the listener,
     * even if it was already selected. With false, only unselects that chip.
     */
    public void setItemSelected(int id, boolean selected) {
        if (findViewById(id) == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView chip = (TextView) getChildAt(i);
            if (chip.getId() == id) {
                mark(chip, selected);
            } else if (selected) {
                mark(chip, false);
            }
        }
        if (selected && listener != null) {
            listener.onItemSelected(id);
        }
    }

    /** A selected chip gets a filled rounded red background with white text; others light grey text, no background. */
    private void mark(TextView chip, boolean selected) {
        chip.setSelected(selected);
        if (selected) {
            GradientDrawable fill = new GradientDrawable();
            fill.setColor(0xFFB71C1C);
            fill.setCornerRadius(24 * getResources().getDisplayMetrics().density);
            chip.setBackground(fill);
            chip.setTextColor(Color.WHITE);
        } else {
            chip.setBackground(null);
            chip.setTextColor(0xFFBDBDBD);
        }
    }
}
