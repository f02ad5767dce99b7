/*
 * Robolectric tests of the drug list fragment inside the order activity. They cover the folded and
 * unfolded prescription rows, the fee footer before submission, the insurance switch with its
 * confirm dialog, the provider intro and the customer-service list, coupon selection, and the
 * order-record footer. Fixtures are JSON strings built from MATCH, with later fields overriding
 * its defaults. start destroys any earlier activity, idles the main looper so that posted work
 * runs, and keeps the list's last adapter view as the footer. The view, text and click helpers all
 * search that footer.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.wellebex.R;
import com.wellebex.bridge.contants.*;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.*;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseOrderActivity;
import com.wellebex.ui.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class OnlinePurchaseDrugListFragmentTest {
    private static final Gson GSON = new Gson();
    /**
     * One drug of quantity 2 at 10.00. P1 holds it three times and P2 once, so MATCH has 2
     * prescriptions and 4 drugs.
     */
    private static final String D = "{'drugName':'D1','quantity':2,'price':'10.00'}";
    private static final String P1 = "{'pscriptId':'p1','accBizId':'a1','accessPatId':'ap1','dtls':[" + D + "," + D + "," + D + "]}";
    private static final String P2 = "{'pscriptId':'p2','dtls':[" + D + "]}";
    /** Drugs 30, no insurance fee, a provider with insurance and every contact, two prescriptions. */
    private static final String MATCH = "{'hosId':9,'patId':'pat','bizType':1,'drugTotalSelfFee':'30','drugTotalHealFee':'0',"
            + "'provider':{'needInsurance':1,'hotline':'400','qq':'q1','wx':'w1','insuranceInfo':'a<br/>b'},'psIds':[" + P1 + "," + P2 + "]";
    /**
     * Reassigned by start; tearDown destroys only the last activity.
     */
    private ActivityController<OnlinePurchaseOrderActivity> controller;
    /**
     * The footer the list wraps around its rows. Because the header/footer adapter returns that
     * same view object, later redraws show up in it without calling getView again.
     */
    private View footer;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The match with the given fields replacing the defaults. */
    private static OnlinePurchaseOltDrugMatchRes match(String fields) {
        // The extra fields come after MATCH's own, so for example ",'psIds':[P1]" leaves only one
        // prescription.
        return GSON.fromJson(MATCH + fields + "}", OnlinePurchaseOltDrugMatchRes.class);
    }

    private static OnlinePurchaseShopDrugDeliveryRes delivery(String fee) {
        // The fee is a string, and tests also pass "" and "abc" to reach the free and unparsable
        // cases.
        return GSON.fromJson("{'deliveryFee':'" + fee + "'}", OnlinePurchaseShopDrugDeliveryRes.class);
    }

    private static Intent order(String fields, String fee) {
        return new Intent().putExtra("druggist", match(fields)).putExtra("delivery", delivery(fee));
    }

    private OnlinePurchaseOrderActivity start(Intent intent) {
        // Destroying the earlier activity lets a test restart with a new intent and still have
        // tearDown clean up only one.
        if (controller != null) {
            controller.destroy();
        }
        controller = Robolectric.buildActivity(OnlinePurchaseOrderActivity.class, intent).setup();
        // Runs work that setup posted to the main looper, so the footer already holds its computed
        // texts.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = list().getAdapter();
        // The last adapter position is the footer view.
        footer = adapter.getView(adapter.getCount() - 1, null, list());
        return controller.get();
    }

    private ListView list() {
        return controller.get().findViewById(R.id.shopListLv);
    }

    private OnlinePurchaseDrugListFragment fragment() {
        return (OnlinePurchaseDrugListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.orderDrugListFl);
    }

    private View view(int id) {
        return footer.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Runs work the click posted, such as showing a dialog, before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The prescription rows shown. */
    private ListAdapter rows() {
        // Unwrapping drops the header and footer, so the count is the number of prescription rows
        // shown.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private ViewGroup drugs(View row) {
        return (ViewGroup) row.findViewById(R.id.drugsLL);
    }

    @Test
    public void showsRowsFoldedAndOpensThePrescription() {
        Activity activity = start(order("", "0").putExtra(DrugItemViewType.class.getName(), DrugItemViewType.Prescription));
        View row = rows().getView(0, null, list());
        // Folded, only the first prescription is shown, and only its first drug, even though P1
        // holds three drugs.
        assertEquals(1, rows().getCount());
        assertEquals(1, drugs(row).getChildCount());
        View drug = drugs(row).getChildAt(0);
        assertEquals("D1", ((TextView) drug.findViewById(R.id.drugNameTV)).getText().toString());
        assertEquals("x2", ((TextView) drug.findViewById(R.id.drugQuantityTV)).getText().toString());
        assertEquals("¥10.00", ((TextView) drug.findViewById(R.id.drugPriceTV)).getText().toString());
        assertNotNull(((ImageView) drug.findViewById(R.id.drugIV)).getDrawable());
        // The fold label counts 2 prescriptions and 3 + 1 = 4 drugs.
        assertEquals("展开（共2张处方，4种药品）", text(R.id.spreadTV));
        click(R.id.spreadTV);
        assertEquals(2, rows().getCount());
        // Unfolded, both prescriptions show, and the first one shows all three of its drugs.
        assertEquals(3, drugs(rows().getView(0, null, list())).getChildCount());
        assertEquals("收起（共2张处方，4种药品）", text(R.id.spreadTV));
        click(R.id.spreadTV);
        assertEquals(1, rows().getCount());

        // The row view taken before folding still opens the detail of prescription p1.
        row.findViewById(R.id.pscriptNoBtn).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val(), detail.getAction());
        assertEquals("p1", detail.getStringExtra("pscriptId"));
        assertEquals(9, detail.getLongExtra("hosId", 0));
        // accBizId a1 is sent as a one-element list, alongside hosId 9 from the match and the
        // prescription's patient ids.
        assertEquals("[a1]", detail.getStringArrayListExtra("accessPrescriptId").toString());
        assertEquals("pat", detail.getStringExtra("patId"));
        assertEquals("ap1", detail.getStringExtra("accessPatId"));
    }

    @Test
    public void foldControlCountsOnePrescriptionAndHidesForOneDrug() {
        start(order(",'psIds':[" + P1 + "]", "0"));
        // With a single prescription, the label counts only the drugs (3).
        assertEquals("展开（共3种药品）", text(R.id.spreadTV));
        // This row's prescription-number button is hidden.
        assertEquals(View.GONE, rows().getView(0, null, list()).findViewById(R.id.pscriptNoBtn).getVisibility());
        start(order(",'psIds':[" + P2 + "]", "0"));
        // A single prescription with one drug has nothing to fold, so the fold control is hidden.
        assertEquals(View.GONE, view(R.id.spreadTV).getVisibility());
    }

    @Test
    public void feesBeforeSubmission() {
        // Drugs 30 plus freight 10 give a self pay of 40; an insurance fee of 0 is shown as free.
        start(order("", "10"));
        assertEquals("¥30.00", text(R.id.firstSumTxt));
        assertEquals("运送费：", text(R.id.freightHintTV));
        assertEquals("¥10.00", text(R.id.freightTxt));
        assertEquals("-免费", text(R.id.healthTV));
        assertEquals("¥40.00", text(R.id.selfpayTV));
        // setDatas recomputes the footer: 30 + 5 = 35.
        fragment().setDatas(match(""), delivery("5"));
        assertEquals("¥5.00", text(R.id.freightTxt));
        assertEquals("¥35.00", text(R.id.selfpayTV));

        // An empty fee shows the freight as free, and insurance 12.5 is subtracted: 30 − 12.5 =
        // 17.50.
        start(order(",'drugTotalHealFee':'12.5'", ""));
        assertEquals("免费", text(R.id.freightTxt));
        assertEquals("-¥12.50", text(R.id.healthTV));
        assertEquals("¥17.50", text(R.id.selfpayTV));

        // expressType 1 shows cash-on-delivery freight, which is not added. The unparsable
        // insurance fee 'x' shows "-" and subtracts nothing, leaving 30.
        start(order(",'expressType':1,'drugTotalHealFee':'x'", "abc"));
        assertEquals("快递到付", text(R.id.freightTxt));
        assertEquals("-", text(R.id.healthTV));
        assertEquals("¥30.00", text(R.id.selfpayTV));

        // The totalFee extra replaces the drug sum with 20. Insurance 45 exceeds it, and self pay
        // shows "0" rather than the formatted "¥0.00" that the coupon case gives.
        start(order(",'drugTotalHealFee':'45'", "").putExtra("totalFee", 20.0));
        assertEquals("¥20.00", text(R.id.firstSumTxt));
        assertEquals("0", text(R.id.selfpayTV));
    }

    @Test
    public void insuredSwitchIntroAndServiceList() {
        Activity activity = start(order("", "0"));
        assertEquals(View.VISIBLE, view(R.id.insuredRL).getVisibility());
        // The switch shows and starts on because the provider's needInsurance is 1.
        assertTrue(fragment().isInsured());
        click(R.id.onLinePurchaseInsuredToggleButton);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask instanceof MaterialDialog);
        assertEquals("关闭后将不使用医保支付，确定关闭吗？", shadowOf(ask).getMessage().toString());
        // Turning insurance off asks first; the negative button keeps it on.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment().isInsured());
        click(R.id.onLinePurchaseInsuredToggleButton);
        // The positive button turns it off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment().isInsured());
        // Turning it back on needs no confirmation.
        click(R.id.onLinePurchaseInsuredToggleButton);
        assertTrue(fragment().isInsured());

        click(R.id.onLinePurchaseInsuredTV);
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof ProvideAndInsuredDialog && intro.isShowing());
        // The provider's "<br/>" in insuranceInfo is shown as a line break.
        assertEquals("a\nb", ((TextView) intro.findViewById(R.id.dialogContentTV)).getText().toString());
        intro.findViewById(R.id.dialogButtonTV).performClick();
        assertFalse(intro.isShowing());

        click(R.id.contactServiceTV);
        AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
        // One item for each contact the provider has, in the order phone, QQ, WeChat.
        assertEquals("[客服电话：400, 客服QQ：q1, 客服微信：w1]", java.util.Arrays.toString(shadowOf(service).getItems()));
        // The first item dials the hotline.
        shadowOf(service).clickOnItem(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400", dial.getDataString());

        // needInsurance 0 hides the switch and leaves insurance off; supportInvoice 1 shows the
        // invoice row.
        start(order(",'provider':{'needInsurance':0,'supportInvoice':1}", "0"));
        assertEquals(View.GONE, view(R.id.insuredRL).getVisibility());
        assertFalse(fragment().isInsured());
        assertEquals(View.VISIBLE, view(R.id.invIdLL).getVisibility());

        // No provider: no invoice row, no service list, and the intro says there is none.
        start(order(",'provider':null", "0"));
        // With the provider null, the invoice row is hidden.
        assertEquals(View.GONE, view(R.id.invIdLL).getVisibility());
        click(R.id.contactServiceTV);
        // No new dialog appears, so the latest dialog is still the service list from the earlier
        // start.
        assertSame(service, ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.onLinePurchaseInsuredTV);
        click(R.id.onLinePurchaseInsuredTV);
        // With no provider, the intro shows the none text.
        assertEquals("暂无", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogContentTV)).getText().toString());
    }

    @Test
    public void chosenOrCancelledCouponRecalculatesSelfPay() {
        Activity activity = start(order("", "0"));
        assertEquals("¥30.00", text(R.id.selfpayTV));
        click(R.id.couponSelectLL);
        // The coupon screen gets the current cost of 30, payBizType 3 and hosId 9.
        IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CouponActionContants.ACTION_COUPON_SELECT_A1.val(), select.intent.getAction());
        assertEquals(30.0, select.intent.getDoubleExtra("allCost", 0), 0);
        assertEquals(3, select.intent.getIntExtra("payBizType", 0));
        assertEquals(9, select.intent.getLongExtra("hosId", 0));

        // Coupon 5 gives 30 − 5 = 25, and its name replaces the placeholder.
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, coupon(5));
        assertEquals("¥25.00", text(R.id.selfpayTV));
        assertEquals("C5", text(R.id.couponSelectTV));
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_OK, coupon(50));
        // Coupon 50 exceeds the cost, and self pay stops at 0.00 rather than going negative.
        assertEquals("¥0.00", text(R.id.selfpayTV));
        // Cancelling clears the coupon, restoring 30 and the placeholder text.
        shadowOf(activity).receiveResult(select.intent, Activity.RESULT_CANCELED, null);
        assertEquals("¥30.00", text(R.id.selfpayTV));
        assertEquals("请选择优惠券", text(R.id.couponSelectTV));
    }

    private static Intent coupon(int amount) {
        return new Intent().putExtra("coupon", GSON.fromJson("{'couponName':'C" + amount + "','amount':" + amount + "}", CouponVoRes.class));
    }

    /** An order record: goods 50, insurance 20, delivery 10, a coupon, pay mode and invoice (title type, none below 0). */
    private Intent record(double couponFee, Integer payMode, int titleType, DrugItemViewType type) {
        // A null payMode is concatenated as the JSON literal null. A negative titleType leaves out
        // invoiceInfo. The inner match is closed after drugTotalHealFee 20 overrides MATCH's 0.
        String json = "{'orderNo':'42','createTime':'2024-05-01','totalFee':50,'couponFee':" + couponFee + ",'payMode':" + payMode
                + ",'needInsurance':1,'deliveryStatus':1,'hotline':'0571','docId':8,'delivery':{'deliveryFee':'10'},"
                + (titleType < 0 ? "" : "'invoiceInfo':{'invTypeDesc':'E','taxNo':'X','titleType':" + titleType + "},")
                + "'match':" + MATCH + ",'drugTotalHealFee':'20'}}";
        return new Intent().putExtra(OnlinePurchaseRecordDetailRes.class.getName(), GSON.fromJson(json, OnlinePurchaseRecordDetailRes.class))
                .putExtra(DrugItemViewType.class.getName(), type);
    }

    @Test
    public void orderDetailFooter() {
        // Coupon 5, pay mode 0, title type 0, with the prescription view type.
        Activity activity = start(record(5, 0, 0, DrugItemViewType.Prescription));
        assertEquals("创建时间：2024-05-01", text(R.id.olpCreateTimeTV));
        assertEquals("订单编号：42", text(R.id.olpOrderNoTV));
        assertEquals("-¥5.00", text(R.id.couponTV));
        // The insurance fee appears as its raw string, without two-decimal formatting.
        assertEquals("-¥20", text(R.id.healthTxt));
        // 35 is the 40 that the same record shows without a coupon, less the coupon of 5.
        assertEquals("¥35.00", text(R.id.realPayCountTV));
        assertEquals("已使用医保", text(R.id.insuredTxt));
        assertEquals("发票类型：E", text(R.id.invidTypeTV));
        // Title type 0 hides the invoice number; the title type 1 record below shows it.
        assertEquals(View.GONE, view(R.id.invidNoTV).getVisibility());
        click(R.id.olpCopyOrderTV);
        // Copying puts the order number on the clipboard and confirms it with a toast.
        assertEquals("42", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单编号已复制", ShadowToast.getTextOfLatestToast());
        click(R.id.consultingTV);
        // Consulting dials the record's own hotline.
        assertEquals("tel:0571", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.contractServiceTV);
        // For a record, the service link shows no list dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.medicalConsTV);
        // Medical consultation opens the doctor detail screen with the record's docId 8.
        Intent doctor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), doctor.getAction());
        assertEquals(8, doctor.getLongExtra("doctorId", 0));

        // Pay mode 1 with no coupon hides the coupon, the used-insurance row and the consulting
        // link, and the total shows 40.
        start(record(0, 1, 1, DrugItemViewType.Prescription));
        assertEquals(View.GONE, view(R.id.couponLL).getVisibility());
        assertEquals(View.GONE, view(R.id.hadInsuredLL).getVisibility());
        assertEquals(View.GONE, view(R.id.consultingTV).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.invidNoTV).getVisibility());
        assertEquals("¥40.00", text(R.id.realPayCountTV));

        // Pay mode 2 shows pay-at-store instead of an amount and hides the freight and insurance
        // rows.
        start(record(0, 2, 1, DrugItemViewType.Prescription));
        assertEquals("到店支付", text(R.id.realPayCountTV));
        assertEquals(View.GONE, view(R.id.freightLL).getVisibility());
        assertEquals(View.GONE, view(R.id.healthLL).getVisibility());

        // A null pay mode shows the same amount as pay mode 0 would without a coupon.
        start(record(0, null, -1, DrugItemViewType.Prescription));
        assertEquals("¥40.00", text(R.id.realPayCountTV));

        // Without the prescription view type, the record footer lacks the order-number row but
        // still has the self-pay view.
        start(record(0, 0, -1, DrugItemViewType.None));
        assertNull(view(R.id.olpOrderNoTV));
        assertNotNull(view(R.id.selfpayTV));
    }
}
