/*
 * Robolectric test of which panel fragment the order activity puts in its panel container for each
 * kind of start intent: a drug match without stores, a match with pickup stores, an order record,
 * and an intent with no extras. The start helper sets the activity up, checks the panel type and
 * that a drug list fragment is present, and then destroys the activity so that nothing stays
 * registered before the next start. The bare start is checked separately because it has no drug
 * list fragment.
 */
package com.wellebex.onlinepurchase.a1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseDrugListFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseGetDrugBySelfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnlinePurchaseOrderActivityTest {
    /**
     * Drug-match JSON in the single-quoted form Gson accepts. The %s slot adds fields before the
     * closing brace: empty for a delivery order, or STORES for pickup.
     */
    private static final String MATCH = "{'expressType':0,'drugTotalSelfFee':'12','drugTotalHealFee':'0',"
            + "'provider':{'needInsurance':0},'psIds':[{'pscriptId':'p1','dtls':[{'drugName':'A'}]}]%s}";
    /**
     * One pickup store; with it present, the panel is expected to switch to self pickup.
     */
    private static final String STORES = ",'drugStores':[{'storeName':'S1'}]";

    /**
     * setup() drives the activity through create, start and resume, so both fragments exist by the
     * time they are checked. The activity is destroyed before it is returned, because the address
     * panel stays on the EventBus until destroy.
     */
    private OnlinePurchaseOrderActivity start(Intent intent, Class<?> panelType) {
        ActivityController<OnlinePurchaseOrderActivity> controller =
                Robolectric.buildActivity(OnlinePurchaseOrderActivity.class, intent).setup();
        OnlinePurchaseOrderActivity activity = controller.get();
        assertTrue(panelType.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.orderPanelFl)));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.orderDrugListFl)
                instanceof OnlinePurchaseDrugListFragment);
        controller.destroy();
        return activity;
    }

    @Test
    public void showsAddressPanelForDeliveryAndPickupPanelForAStore() {
        Gson gson = new Gson();
        // A match without stores gets the address panel.
        start(new Intent().putExtra("druggist", gson.fromJson(String.format(MATCH, ""), OnlinePurchaseOltDrugMatchRes.class)),
                OnlinePurchaseAddressFragment.class);
        // The same match with a store gets the pickup panel.
        start(new Intent().putExtra("druggist", gson.fromJson(String.format(MATCH, STORES), OnlinePurchaseOltDrugMatchRes.class)),
                OnlinePurchaseGetDrugBySelfFragment.class);
        // An order record that carries a drugStore is also expected to get the pickup panel. It is
        // passed under the record class name as the extra key.
        OnlinePurchaseRecordDetailRes record = gson.fromJson("{'orderNo':'42','deliveryStatus':1,'payMode':0,'needInsurance':0,"
                + "'drugStore':{'storeName':'S2'},'match':" + String.format(MATCH, "") + "}", OnlinePurchaseRecordDetailRes.class);
        start(new Intent().putExtra(OnlinePurchaseRecordDetailRes.class.getName(), record), OnlinePurchaseGetDrugBySelfFragment.class);

        // From the app icon: no extras, so the add-address panel with its hint and no drug list.
        ActivityController<OnlinePurchaseOrderActivity> bareController =
                Robolectric.buildActivity(OnlinePurchaseOrderActivity.class, new Intent()).setup();
        OnlinePurchaseOrderActivity bare = bareController.get();
        // With no extras, the panel still falls back to the address fragment, but no drug list
        // fragment is added.
        assertTrue(bare.getSupportFragmentManager().findFragmentById(R.id.orderPanelFl) instanceof OnlinePurchaseAddressFragment);
        assertNull(bare.getSupportFragmentManager().findFragmentById(R.id.orderDrugListFl));
        assertEquals(View.VISIBLE, bare.findViewById(R.id.addAddrLl).getVisibility());
        // The expected hint is the no-address string formatted with the distribution-condition
        // string as its argument.
        assertEquals(bare.getString(R.string.wellebex_onlinepurchase_no_address_hint,
                bare.getString(R.string.wellebex_onlinepurchase_distribution_condition_hint)),
                ((TextView) bare.findViewById(R.id.addrHintTV)).getText().toString());
        // The address panel unregisters from the EventBus only when destroyed.
        bareController.destroy();
    }
}
