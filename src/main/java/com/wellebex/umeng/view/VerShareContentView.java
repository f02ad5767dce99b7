/*
 * Lays share-platform items out as a vertical stack of horizontal rows, four items to a row. One
 * shared HorShareContentView.Items holder builds every item view and also stores the click
 * listener, so both the layout and the listener go through the same object. Each usePlatforms call
 * rebuilds the rows from scratch.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.umeng.listener.IShareItemClickListener;

/**
 * 按4列网格排列的分享平台
 */
public class VerShareContentView extends LinearLayout {
    /**
     * Items per row, and also each row's weight sum, so an item of weight 1 takes a quarter of the
     * row width.
     */
    private static final int COLUMNS = 4;
    private final HorShareContentView.Items items = new HorShareContentView.Items();

    public VerShareContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void useDefaultPlatorms() {
        usePlatforms(HorShareContentView.Items.DEFAULT_PLATFORMS);
    }

    /** Rows of four equal columns; a short last row keeps the column width. */
    public void usePlatforms(SHARE_MEDIA... platforms) {
        // Clears earlier rows so that a repeated call replaces the grid instead of adding to it;
        // an empty platform list leaves no rows.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < platforms.length; i++) {
            // A new row starts at indexes 0, 4, 8 and so on, so six platforms give a row of four
            // and then a row of two. row is null only before i = 0, and that first pass always
            // creates it.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // The weight sum is fixed at four rather than the item count, so the two items of
                // a short row each still take a quarter width.
                row.setWeightSum(COLUMNS);
                addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Zero width with weight 1 lets the weight alone decide each item's width.
            row.addView(items.build(getContext(), platforms[i]),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setItemClickListener(IShareItemClickListener listener) {
        // Stored on the same holder that builds the item views.
        items.listener = listener;
    }
}
