package com.wellebex.onlinepurchase.a1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseDrugListFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseGetDrugBySelfFragment;

/**
 * The order screen of an online drug purchase: the delivery-address panel, or the self-pickup
 * panel when the order has a pickup store, above the drug list. The intent's extras are the
 * ones the fragments read; the match and delivery come under "druggist" and "delivery", or from
 * the order record under its class name.
 */
public class OnlinePurchaseOrderActivity extends WellebexBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wellebex_activity_onlinepurchase_order);
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        OnlinePurchaseRecordDetailRes detailRes = extras.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
        OnlinePurchaseOltDrugMatchRes druggist = detailRes != null ? detailRes.getMatch()
                : (OnlinePurchaseOltDrugMatchRes) extras.getParcelable("druggist");
        OnlinePurchaseShopDrugDeliveryRes delivery = detailRes != null ? detailRes.getDelivery()
                : (OnlinePurchaseShopDrugDeliveryRes) extras.getParcelable("delivery");

        Bundle panelArgs = new Bundle(extras);
        panelArgs.putParcelable(OnlinePurchaseOltDrugMatchRes.class.getName(), druggist);
        panelArgs.putParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName(), delivery);
        boolean bySelf = detailRes != null ? detailRes.getDrugStore() != null
                : druggist != null && !Handler_Verify.isListTNull(druggist.getDrugStores());
        Fragment panel = bySelf ? new OnlinePurchaseGetDrugBySelfFragment() : new OnlinePurchaseAddressFragment();
        panel.setArguments(panelArgs);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(R.id.orderPanelFl, panel);
        // The drug list needs a match; without one (a start from the app icon) only the panel shows.
        if (druggist != null) {
            Fragment drugList = new OnlinePurchaseDrugListFragment();
            drugList.setArguments(extras);
            transaction.add(R.id.orderDrugListFl, drugList);
        }
        transaction.commit();
    }
}
