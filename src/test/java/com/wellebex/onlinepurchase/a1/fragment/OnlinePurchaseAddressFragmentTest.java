/*
 * Robolectric tests of the address panel in the order activity. They cover display mode for an
 * order record, add mode before submission, the delivery-scope dialog, the intents that open the
 * add and select screens, and redrawing after a picked result or a posted UserRecvAddrEvent. The
 * helpers and the controller are static so the self-pickup test can reuse them through a static
 * import. Each start overwrites controller, so a test that starts twice destroys the first
 * activity itself, and tearDown destroys the last one. The test object registers on the default
 * EventBus only where it needs to capture the event the fragment posts.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.R;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.netbus.a1.response.onlinepurchase.*;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseOrderActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class OnlinePurchaseAddressFragmentTest {
    static final Gson GSON = new Gson();
    /**
     * Left without its closing brace so callers can append fields. start closes it with "}", while
     * record closes it and expects its own json argument to close the outer record.
     */
    static final String MATCH = "{'deliveryScope':'Zone A','provider':{'needInsurance':0},'psIds':[{'dtls':[{}]}]";
    /**
     * Set by every start and read by view(), which is how the static helpers and the self-pickup
     * test reach the current activity.
     */
    static ActivityController<OnlinePurchaseOrderActivity> controller;
    /**
     * The last event delivered to onEvent; it stays null until this object is registered and an
     * event arrives.
     */
    UserRecvAddrEvent posted;

    /**
     * greenrobot EventBus finds this subscriber method by its name, onEvent, once register(this)
     * has run.
     */
    public void onEvent(UserRecvAddrEvent event) {
        posted = event;
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Destroys whichever activity the last start created.
        controller.destroy();
    }

    /**
     * Every address part is one letter, so the joined address reads PCASD, and only the name
     * differs between calls.
     */
    static RecvAddrRes addr(String name) {
        return GSON.fromJson("{'name':'" + name + "','phone':'13812345678','provinceName':'P','cityName':'C',"
                + "'areaName':'A','streetName':'S','detail':'D'}", RecvAddrRes.class);
    }

    /** Display mode, an order record. */
    static Intent record(String json) {
        // isAddAddressType false selects display mode. The record's match is closed here, and json
        // must supply the remaining fields and the outer closing brace, for example
        // ",'deliveryStatus':3}".
        return new Intent().putExtra("isAddAddressType", false).putExtra(OnlinePurchaseRecordDetailRes.class.getName(), GSON.fromJson(
                "{'payMode':0,'needInsurance':0,'delivery':{'delivery':'Courier'},'match':" + MATCH + "}" + json, OnlinePurchaseRecordDetailRes.class));
    }

    /** Before submission, add mode, courier "Courier", dpId 7. */
    static ShadowActivity start(RecvAddrRes addr) {
        // dpId is put as a long (7L) so that getLongExtra can read it back from the add and select
        // intents.
        return start(new Intent().putExtra("druggist", GSON.fromJson(MATCH + "}", OnlinePurchaseOltDrugMatchRes.class)).putExtra("dpId", 7L)
                .putExtra("delivery", GSON.fromJson("{'delivery':'Courier'}", OnlinePurchaseShopDrugDeliveryRes.class))
                .putExtra("recvAddrParcel", addr));
    }

    /** Shared with the self-pickup test. */
    static ShadowActivity start(Intent intent) {
        controller = Robolectric.buildActivity(OnlinePurchaseOrderActivity.class, intent).setup();
        return shadowOf(controller.get());
    }

    static View view(int id) {
        return controller.get().findViewById(id);
    }

    /** Texts joined by "|". */
    static String text(int... ids) {
        StringBuilder texts = new StringBuilder();
        // Each text gets a leading "|", and substring(1) drops the first one, so ids a and b give
        // "a|b". Called with no ids, substring(1) on the empty builder throws.
        for (int id : ids) texts.append("|").append(((TextView) view(id)).getText());
        return texts.substring(1);
    }

    static void shown(int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, view(id).getVisibility());
    }

    int size(int at) {
        // Size of the first AbsoluteSizeSpan covering the character at position at. In "Li
        // 138****5678", index 3 is the second space and index 4 is the first digit of the phone,
        // which the test expects at 16 and 13.
        return ((Spanned) ((TextView) view(R.id.accountTxt)).getText()).getSpans(at, at + 1, AbsoluteSizeSpan.class)[0].getSize();
    }

    int badge() {
        // The drawable resource the status badge background was created from, as recorded by
        // Robolectric's shadow.
        return shadowOf(view(R.id.orderStatusTV).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsAddressCourierReminderExpressAndStatus() {
        // deliveryStatus 2 with a description, an express number and a courier name, plus an
        // address and a reminder passed as extras.
        start(record(",'deliveryStatus':2,'deliveryStatusDesc':'Sent','expressNo':'E1','expressName':'SF'}")
                .putExtra("recvAddrParcel", addr("Li")).putExtra("reminder", "Bring ID"));
        // The phone keeps its first three and last four digits, with four asterisks between them,
        // and is separated from the name by two spaces.
        assertEquals("Li  138****5678|PCASD|Courier|Bring ID|物流单号： E1 SF|Sent", text(R.id.accountTxt, R.id.addrTxt,
                R.id.deliveryTV, R.id.promptTV, R.id.ordernoTV, R.id.orderStatusTV));
        assertEquals("16 13", size(3) + " " + size(4));
        // Status 2 gives the green badge; the status 3 record below gives the grey one.
        assertEquals(R.drawable.wellebex_shape_green_corner_green, badge());
        shown(View.VISIBLE, R.id.divideLine);

        // Grey otherwise; no reminder; display mode shows the address panel.
        controller.destroy();
        start(record(",'deliveryStatus':3}"));
        assertEquals(R.drawable.wellebex_shape_gray_corner_gray, badge());
        shown(View.GONE, R.id.promptTV, R.id.divideLine, R.id.addAddrLl);
        shown(View.VISIBLE, R.id.showAddrLl);
    }

    @Test
    public void areaButtonShowsTheDeliveryScope() {
        start(addr("Li"));
        view(R.id.deliveryAreaBtn).performClick();
        // The area button's dialog message is the match's deliveryScope.
        assertEquals("Zone A", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void addPanelOpensTheEditScreenAndSetDatasRedrawsTheHint() {
        // The cast selects the RecvAddrRes overload. A null address leaves the show panel hidden
        // and the add panel in place.
        ShadowActivity activity = start((RecvAddrRes) null);
        shown(View.GONE, R.id.showAddrLl);
        // Before setDatas, the hint ends with the courier name taken from the delivery extra.
        assertEquals("请添加收货地址，Courier", text(R.id.addrHintTV));
        view(R.id.addAddrTV).performClick();
        Intent next = activity.getNextStartedActivity();
        // The add screen is asked for with the same dpId 7 that start supplied.
        assertEquals("com.wellebex.usercenter.ACTION_USER_RECV_ADDR_MODIFY_A1 7", next.getAction() + " " + next.getLongExtra("dpId", 0));

        ((OnlinePurchaseAddressFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.orderPanelFl))
                .setDatas(null, null, null, 7, true, null);
        // After setDatas with null data and the add flag true, the hint ends with the
        // distribution-condition text instead of the courier name.
        assertEquals("请添加收货地址，满足配送条件", text(R.id.addrHintTV));

        // Add mode switched on by setDatas after a display-mode start: the add panel opens the edit screen too.
        controller.destroy();
        activity = start(record(",'deliveryStatus':3}"));
        ((OnlinePurchaseAddressFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.orderPanelFl))
                .setDatas(null, null, null, 7, true, null);
        view(R.id.addAddrTV).performClick();
        // A panel that started in display mode still opens the edit screen once setDatas has
        // switched it to add mode.
        assertNotNull(activity.getNextStartedActivity());
    }

    @Test
    public void addressPanelPicksAnAddressAndRedrawsOnResultAndEvent() {
        ShadowActivity activity = start(addr("Li"));
        view(R.id.showAddrLl).performClick();
        ShadowActivity.IntentForResult next = activity.getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, because the support activity
        // packs the fragment's index above its own 16-bit request code.
        assertEquals("com.wellebex.usercenter.ACTION_USER_RECV_ADDR_SELECT_A1 281 7 Li", next.intent.getAction() + " "
                + (next.requestCode & 0xffff) + " " + next.intent.getLongExtra("dpId", 0) + " "
                + next.intent.<RecvAddrRes>getParcelableExtra("recvAddrParcel").getName());

        // Registered before the result arrives, so the event the fragment posts on picking an
        // address is captured in posted.
        EventBus.getDefault().register(this);
        // The picked address Wu is redrawn into the panel and also posted on the bus.
        activity.receiveResult(next.intent, 41, new Intent().putExtra("recvAddrParcel", addr("Wu")));
        assertEquals("Wu", text(R.id.accountTxt).substring(0, 2));
        assertEquals("Wu", posted.getRecvAddrRes().getName());

        posted.setRecvAddrRes(addr("Ma"));
        // Posting the captured event again with another address redraws the panel, which shows the
        // fragment also subscribes to this event.
        EventBus.getDefault().post(posted);
        assertEquals("Ma", text(R.id.accountTxt).substring(0, 2));
    }
}
