package com.wellebex.coupon.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * The coupon picker of an order: one row showing the chosen coupon or the prompt to choose one.
 * Its parent fragment is the ICouponOperationListener; a tap, when the parent allows it, opens the
 * coupon-select screen for result with this fragment's arguments as extras.
 */
public class CouponFragment extends WellebexBaseFragment {
    private static final int REQUEST_SELECT_COUPON = 0x31;

    @InjectView
    private View couponSelectLL;
    @InjectView
    private TextView couponSelectTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_coupon_a1;
    }

    @Override
    protected void initLayout() {
        couponSelectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener().isCouponSelectAble()) {
                    Intent intent = new Intent(CouponActionContants.ACTION_COUPON_SELECT_A1.val());
                    intent.putExtras(getArguments());
                    // Started through the parent, which hands the result on to this fragment.
                    getParentFragment().startActivityForResult(intent, REQUEST_SELECT_COUPON);
                }
            }
        });
    }

    private ICouponOperationListener getListener() {
        return (ICouponOperationListener) getParentFragment();
    }

    /**
     * RESULT_OK with a "coupon" extra selects it; any other result cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT_COUPON) {
            return;
        }
        CouponVoRes coupon = resultCode == Activity.RESULT_OK && data != null ? (CouponVoRes) data.getParcelableExtra("coupon") : null;
        if (coupon != null) {
            couponSelectTV.setText(coupon.getCouponName());
            getListener().onCouponSelected(coupon);
        } else {
            couponSelectTV.setText(R.string.wellebex_drug_list_choose_coupon);
            getListener().onCouponCancel();
        }
    }
}
