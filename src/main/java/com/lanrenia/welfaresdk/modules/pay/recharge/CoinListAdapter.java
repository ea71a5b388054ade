/*
 * Backs the grid of recharge packages. For each cell, convert writes the package name and picks
 * highlighted or plain colours by comparing the cell's position with the stored selection index.
 * The recharge screen reads that index back when it builds an order. Calling selected redraws
 * every cell, so the previous cell loses its highlight.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class CoinListAdapter extends BaseListAdapter<CoinBean> {
    /**
     * Index of the highlighted cell. It starts at 0 so the first package is preselected; -1
     * matches no position, so every cell draws plain.
     */
    private int select = 0;

    public int getSelect() {
        return select;
    }

    /**
     * Shared by all cells: when true each cell shows its item_tag view, otherwise the tag is
     * INVISIBLE and still keeps its space in the layout.
     */
    private boolean showTip = false;

    CoinListAdapter(Context context, ArrayList<CoinBean> data) {
        super(context, "sdk7477_item_withdraw_text", data);
    }

    @Override
    protected void convert(BaseListHolder holder, CoinBean item) {
        holder.setText("item_text", item.name);
        if (showTip) {
            holder.setViewVisibility("item_tag", View.VISIBLE);
        } else {
            holder.setViewVisibility("item_tag", View.INVISIBLE);
        }
        TextView textView = (TextView) holder.getView("item_text");
        // Positions are never negative, so a selection of -1 leaves this false for every cell.
        if (select == holder.getPosition()) {
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_frame5_theme_hint_bg")));

        } else {
            textView.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
            textView.setBackground(context.getResources().getDrawable(RHelper.drawable("sdk7477_round_grad_5")));

        }
    }

    public void setShowTip(boolean show) {
        showTip = show;
    }

    /**
     * Passing -1 clears the highlight when the user types a custom amount.
     */
    void selected(int position) {
        select = position;
        notifyDataSetChanged();
    }
}
