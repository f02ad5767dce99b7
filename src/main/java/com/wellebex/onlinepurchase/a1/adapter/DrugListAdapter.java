/*
 * Backs an adapter view with one row per match result, each row listing that result's drugs.
 * getView reuses a given row or inflates one and sets the title from the purchase business type.
 * It shows the prescription-number button only for the Prescription view type and rebuilds the
 * drug views from the item's details on every call. getView attaches whatever button listener is
 * set at that moment, so rows built before setOnPscriptNoBtnClickListener keep the old listener
 * until they are redrawn.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellebex.R;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;

import java.util.List;

/**
 * Rows of a drug list: one per prescription, with its drugs (picture, name, quantity, price).
 * The title names a prescription purchase or plain drugs; the Prescription view type adds a button
 * whose tag is the row's item and whose click goes to the listener.
 */
public class DrugListAdapter<T extends OnlinePurchaseMatchResultRes> extends BaseAdapter {
    private final DisplayImageOptions options;
    private final List<T> list;
    private final DrugItemViewType viewType;
    private final PurchaseBizType bizType;
    /**
     * May stay null, and a null listener makes the button do nothing on click.
     */
    private View.OnClickListener onPscriptNoBtnClickListener;

    public DrugListAdapter(DisplayImageOptions options, List<T> list, DrugItemViewType viewType, PurchaseBizType bizType) {
        this.options = options;
        this.list = list;
        this.viewType = viewType;
        this.bizType = bizType;
    }

    public void setOnPscriptNoBtnClickListener(View.OnClickListener listener) {
        this.onPscriptNoBtnClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // No bounds or null check, so the position must lie in 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A recycled row still holds the previous item's title, tag and drug views, which is why
        // every part below is reset rather than set only when needed.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.wellebex_item_onlinepurchase_prescription_a1, parent, false);
        T item = getItem(position);
        ((TextView) row.findViewById(R.id.pscriptTitleTV)).setText(bizType == PurchaseBizType.Prescription
                ? R.string.wellebex_drug_list_title_prescription : R.string.wellebex_drug_list_title_drug);
        View pscriptNoBtn = row.findViewById(R.id.pscriptNoBtn);
        pscriptNoBtn.setVisibility(viewType == DrugItemViewType.Prescription ? View.VISIBLE : View.GONE);
        // The tag lets the one shared click listener learn, through v.getTag(), which item's
        // button was pressed.
        pscriptNoBtn.setTag(item);
        pscriptNoBtn.setOnClickListener(onPscriptNoBtnClickListener);

        LinearLayout drugsLL = (LinearLayout) row.findViewById(R.id.drugsLL);
        // Without this, a recycled row would keep the previous item's drugs and add the new ones
        // after them.
        drugsLL.removeAllViews();
        if (item.getDtls() != null) {
            // Read once per row, outside the loop, and put in front of each price as is, so a
            // price of 12.5 shows as the unit text followed by 12.5.
            String moneyUnit = parent.getResources().getString(R.string.wellebex_money_unit_hint);
            for (OnlinePurchaseDrugInfoRes drug : item.getDtls()) {
                View drugView = inflater.inflate(R.layout.wellebex_item_onlinepurchase_drug_a1, drugsLL, false);
                ((TextView) drugView.findViewById(R.id.drugNameTV)).setText(drug.getDrugName());
                ((TextView) drugView.findViewById(R.id.drugQuantityTV)).setText("x" + drug.getQuantity());
                ((TextView) drugView.findViewById(R.id.drugPriceTV)).setText(moneyUnit + drug.getPrice());
                // ImageLoader fetches the picture asynchronously and shows it with the given
                // display options.
                ImageLoader.getInstance().displayImage(drug.getImageUrl(), (ImageView) drugView.findViewById(R.id.drugIV), options);
                drugsLL.addView(drugView);
            }
        }
        return row;
    }
}
