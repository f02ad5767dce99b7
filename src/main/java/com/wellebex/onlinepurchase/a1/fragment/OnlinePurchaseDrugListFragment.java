/*
 * Shows the drugs of an online drug purchase in a list, with a footer that sums up fees,
 * insurance, invoice and contact entries, in one of two modes. Order-detail mode applies when the
 * arguments carry a purchase record; pre-order mode applies when they carry the raw match and
 * delivery data. initLayout reads the arguments, builds the list and picks a footer layout, fills
 * the fee texts, loads a coupon child fragment and binds clicks, in that order, because each step
 * uses fields set by the one before. The list starts folded to the first drug of the first
 * prescription, held in psIds, while mPsIds keeps the full set; the spread label switches between
 * the two. Coupon callbacks work out the shown payable amount again from selfFee, which setFeeInfo
 * must have computed first.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.CouponBizType;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseInvoiceVo;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugListAdapter;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：线上购药->药品清单
 */
public class OnlinePurchaseDrugListFragment extends WellebexBaseFragment implements ICouponOperationListener, View.OnClickListener {

    /**
     * The list that gets both the adapter and the footer; all fee, contact and invoice views live
     * in that footer, not in the fragment layout itself.
     */
    @InjectView
    private ListView shopListLv;
    @InjectView
    private TextView firstSumTxt;
    @InjectView
    private TextView freightTxt;
    @InjectView
    private TextView selfpayTV;
    @InjectView
    private TextView healthTV;
    @InjectView
    private TextView couponTV;
    @InjectView
    private TextView mMedicalTV;
    @InjectView
    private TextView olpCreateTimeTV;
    /**
     * Bound by hand from whichever footer layout addTotalFooterView inflates, so views that belong
     * to the other layout stay null; that is why most uses check for null first.
     */
    private TextView consultingBtn, contractServiceTV, mOnLinePurchseTV, mInsuredTV, realPayCountTV,
            invidTypeTV, invidTitleTV, invidNoTV, invidGoodsDetailTV, mConsultTV, mContractServiceTV, mMedicalConsTV, mOlpOrderNoTV, mOlpCopyOrderTV,mSpreadTV;
    private View couponFramelayout, inflateInvidView;
    private LinearLayout insuredLL, mHealthLL, mFreightLL, mBottomContractLL, couponLL, orderAndCreatetimeLL;
    private TextView realPayTV;
    @InjectView
    private TextView insuredTxt;
    private LinearLayout realPayLL, invIdLL;
    private ToggleButton mInsuredToggleButton;
    @InjectView
    private TextView freightHintTV;
    @InjectView
    private TextView sumTxtHintTV;
    private RelativeLayout insuredRL;

    /**
     * Comes from the arguments and falls back to None; together with detailRes it decides which
     * footer layout is inflated.
     */
    private DrugItemViewType drugItemViewType;
    private PurchaseBizType bizType;
    /**
     * Supplies the prescription list, fee totals, express type, provider, hosId and patId; set
     * from the record, from the arguments, or later by setDatas.
     */
    private OnlinePurchaseOltDrugMatchRes druggist;
    private OnlinePurchaseShopDrugDeliveryRes deliveryRes;
    /**
     * Non-null only when the screen is opened from a purchase record, and most branches below use
     * that to tell order-detail mode from pre-order mode.
     */
    private OnlinePurchaseRecordDetailRes detailRes;
    private DrugListAdapter<OnlinePurchaseMatchResultRes> adapter;
    private double totalFee;// 商品总计（不含运费）
    private double couponFee = -1;// 优惠券费用   -1表示还未设置
    private String qq, hotLine, wx;
    /**
     * The payable amount computed by the latest setFeeInfo call, after insurance, delivery and any
     * positive couponFee; selectedCoupon subtracts the chosen coupon from it.
     */
    private double selfFee;
    private long invIdLong;
    private String createTime;
    /**
     * False means folded (one drug shown); each click on the spread label flips it.
     */
    private boolean isSpread = false;
    private TextView invIdTV;
    /**
     * psIds is the list instance handed to the adapter and is changed in place so
     * notifyDataSetChanged shows the new rows; mPsIds holds the full set of prescriptions, used to
     * restore the list and to count drugs.
     */
    private ArrayList<OnlinePurchaseMatchResultRes> psIds,mPsIds = new ArrayList<>();
    /**
     * Provider used for service contacts and the insurance dialog; read from the record in detail
     * mode or from the arguments before ordering.
     */
    private OnlinePurchaseProviderRes desProvider;
    private ProvideAndInsuredDialog mProvideAndInsuredDialog;
    /**
     * The one-drug entry shown when folded; it is built once from the first prescription and then
     * added again on every later fold.
     */
    private OnlinePurchaseMatchResultRes matchResultRes;




    /**
     * Root layout for the base fragment; the footer layouts are inflated separately in
     * addTotalFooterView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_shop_med_list_a1;
    }

    /**
     * getBundleData must run first because the list, the footer choice and the fees read
     * detailRes, druggist and drugItemViewType; initListView inflates the footer whose views
     * setFeeInfo fills; loadCouponFragment needs couponFramelayout from the pre-order footer.
     */
    @Override
    protected void initLayout() {
        getBundleData();
        initListView();
        setFeeInfo(deliveryRes);
        loadCouponFragment();
        initListener();
    }

    /**
     * Registers this fragment as click handler for the footer views that exist in the inflated
     * layout; the null checks skip views of the other layout, while mSpreadTV is bound in both
     * branches and so is used without a check.
     */
    private void initListener() {
        if (mInsuredToggleButton != null) {
            mInsuredToggleButton.setOnClickListener(this);
        }
        if (mOnLinePurchseTV != null) {
            mOnLinePurchseTV.setOnClickListener(this);
        }
        if(mInsuredTV !=null){
            mInsuredTV.setOnClickListener(this);
        }
        if (consultingBtn != null) {
            consultingBtn.setOnClickListener(this);
        }
        if (contractServiceTV != null) {
            contractServiceTV.setOnClickListener(this);
        }
        if (mContractServiceTV != null) {
            mContractServiceTV.setOnClickListener(this);
        }
        if (mConsultTV != null) {
            mConsultTV.setOnClickListener(this);
        }
        if (mMedicalConsTV != null) {
            mMedicalConsTV.setOnClickListener(this);
        }
        if (mOlpCopyOrderTV != null) {
            mOlpCopyOrderTV.setOnClickListener(this);
        }
        if (invIdLL != null) {
            invIdLL.setOnClickListener(this);
        }
        //展开
        mSpreadTV.setOnClickListener(this);
    }

    /**
     * Lets the host push new match and delivery data and refresh the fee texts; the adapter is not
     * rebuilt, so the drug rows keep what initListView gave them, and totalFee is taken from the
     * new match only while it is still zero or less.
     */
    public void setDatas(OnlinePurchaseOltDrugMatchRes druggist, OnlinePurchaseShopDrugDeliveryRes deliveryRes) {
        this.druggist = druggist;
        this.deliveryRes = deliveryRes;
        setFeeInfo(deliveryRes);
    }

    /**
     * In detail mode the record supplies match, delivery, totals, coupon fee, create time and
     * provider; before ordering the parcelables under "druggist", "delivery" and the provider
     * class name are read, totalFee defaults to 0 and couponFee stays -1. Without a bundle all of
     * these stay unset.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            detailRes = bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
            if (detailRes != null) {//从详情进入
                druggist = detailRes.getMatch();
                deliveryRes = detailRes.getDelivery();
                totalFee = detailRes.getTotalFee();
                couponFee = detailRes.getCouponFee();
                createTime = detailRes.getCreateTime();
                desProvider = detailRes.getProvider();
            } else {//提交订单前进入
                druggist = bundle.getParcelable("druggist");
                deliveryRes = bundle.getParcelable("delivery");
                totalFee = bundle.getDouble("totalFee", 0);
                desProvider = bundle.getParcelable(OnlinePurchaseProviderRes.class.getName());
            }
            drugItemViewType = (DrugItemViewType) bundle.getSerializable(DrugItemViewType.class.getName());
            if (drugItemViewType == null) {
                drugItemViewType = DrugItemViewType.None;
            }
            // A missing match maps to biz type code 0.
            bizType = PurchaseBizType.getPurchaseBizTypeByCode(druggist == null ? 0 : druggist.getBizType());
        }
    }

    /**
     * The adapter guard means this runs once per fragment instance; the footer is added before
     * setAdapter, which older ListView versions require.
     */
    private void initListView() {
        if (adapter == null) {
            addTotalFooterView();

            DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading, R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);
            psIds = druggist == null ? null : druggist.getPsIds();
            // Folding runs before the adapter is created, so the first render already shows only
            // one drug.
            if(mSpreadTV !=null){
                setSpreadFold();
            }
            adapter = new DrugListAdapter<>(options, psIds, drugItemViewType, bizType);
            // The prescription number button carries its row's match result in the view tag, which
            // is passed on to open that prescription.
            adapter.setOnPscriptNoBtnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    startToPrescriptionDetail((OnlinePurchaseMatchResultRes) v.getTag());
                }
            });
            shopListLv.setAdapter(adapter);
        }
    }

    /**
     * Copies the full list into mPsIds before showUnFoldView shrinks psIds, then labels the spread
     * text with counts from the full copy.
     */
    private void setSpreadFold() {
        mPsIds.clear();
        mPsIds.addAll(psIds);
        showUnFoldView();
        setSpreadText(mSpreadTV,true,mPsIds);
        //数量大于一才有展开
        setSpreadTextVisible();
    }

    /**
     * The label is hidden when there is one prescription with at most one drug, or when the first
     * prescription has no drug details; for example, one prescription with 3 drugs shows it, and
     * one prescription with one drug hides it.
     */
    private void setSpreadTextVisible() {
        if (mSpreadTV != null && psIds != null && psIds.get(0) != null && !Handler_Verify.isListTNull(psIds.get(0).getDtls())) {
            ArrayList<OnlinePurchaseDrugInfoRes> drugInfoList = mPsIds.get(0).getDtls();
            mSpreadTV.setVisibility(drugInfoList.size() <=1 && mPsIds.size() <=1 ?View.GONE : View.VISIBLE);
        }else if(mSpreadTV != null){
            mSpreadTV.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the shown list and puts in one entry that carries only the first drug of the first
     * full prescription, with its self fee and ids; the check reads the first element of the shown
     * list but takes the drug details from the full copy.
     */
    private void showUnFoldView() {
        if (psIds != null && psIds.get(0) != null && !Handler_Verify.isListTNull(mPsIds.get(0).getDtls())) {
            psIds.clear();
            OnlinePurchaseMatchResultRes resultRes = mPsIds.get(0);
            OnlinePurchaseDrugInfoRes dtlDetailRes = resultRes.getDtls().get(0);
            ArrayList<OnlinePurchaseDrugInfoRes> list = new ArrayList<>();
            list.add(dtlDetailRes);
            // Built only on the first fold; later folds reuse the same entry, so it keeps the data
            // from the first prescription seen then.
            if (matchResultRes == null) {
            matchResultRes  = new OnlinePurchaseMatchResultRes();
            matchResultRes.setSelfFee(resultRes.getSelfFee());
            matchResultRes.setDtls(list);
            matchResultRes.setPscriptId(resultRes.getPscriptId());
            matchResultRes.setAccBizId(resultRes.getAccBizId());
            matchResultRes.setAccessPatId(resultRes.getAccessPatId());
            }
            psIds.add(matchResultRes);
        }
    }


    /**
     * 跳转待支付处方详情
     *
     * @param matchResultRes
     */
    private void startToPrescriptionDetail(OnlinePurchaseMatchResultRes matchResultRes) {
        // hosId and patId come from the match and the ids from the row, so both are needed before
        // the intent is built.
        if (druggist == null || matchResultRes == null) {
            return;
        }
        Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
        intent.putExtra("pscriptId", matchResultRes.getPscriptId());
        intent.putExtra("hosId", druggist.getHosId());
        String accBizId = matchResultRes.getAccBizId();
        // The access prescription ids always travel as a list, which is empty when the row has no
        // accBizId.
        ArrayList<String> accessprescriptIds = new ArrayList<>();
        if (accBizId != null)
            accessprescriptIds.add(accBizId);
        intent.putStringArrayListExtra("accessPrescriptId", accessprescriptIds);
        intent.putExtra("patId", druggist.getPatId());
        intent.putExtra("accessPatId", matchResultRes.getAccessPatId());
        // Any failure to start the target activity, such as no handler for the action, is printed
        // and the click does nothing further.
        try {
            mParent.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The order-detail footer is used only when a record exists and the view type is Prescription;
     * every other case, including a record with another view type, gets the pre-order footer, and
     * the detail-only views then stay null. firstSumTxt and freightTxt exist in both layouts and
     * are bound after the branch.
     */
    private void addTotalFooterView() {
        View footerView = null;
        //购物详情>已下单
        if (detailRes != null && drugItemViewType == DrugItemViewType.Prescription) {
            footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_delivery_a1, null);
            // The create time row is hidden when the record has no create time.
            footerView.findViewById(R.id.olpCreateTimeTV).setVisibility(TextUtils.isEmpty(createTime) ? View.GONE : View.VISIBLE);
            olpCreateTimeTV = (TextView) footerView.findViewById(R.id.olpCreateTimeTV);
            sumTxtHintTV = (TextView) footerView.findViewById(R.id.sumTxtHintTV);
            couponTV = (TextView) footerView.findViewById(R.id.couponTV);
            olpCreateTimeTV.setText(new StringBuilder(getResources().getString(R.string.wellebex_onlinepurchase_create_time_hint)).append(createTime));
            couponLL = (LinearLayout) footerView.findViewById(R.id.couponLL);
            realPayTV = (TextView) footerView.findViewById(R.id.realPayTV);
            realPayCountTV = (TextView) footerView.findViewById(R.id.realPayCountTV);
            realPayLL = (LinearLayout) footerView.findViewById(R.id.realPayLL);
            insuredLL = (LinearLayout) footerView.findViewById(R.id.hadInsuredLL);
            mInsuredTV = (TextView) footerView.findViewById(R.id.insuredTV);
            mMedicalTV = (TextView) footerView.findViewById(R.id.healthTxt);
            insuredTxt = (TextView) footerView.findViewById(R.id.insuredTxt);
            mContractServiceTV = (TextView) footerView.findViewById(R.id.contractServiceTV);
            mConsultTV = (TextView) footerView.findViewById(R.id.consultingTV);
            mHealthLL = (LinearLayout) footerView.findViewById(R.id.healthLL);
            mFreightLL = (LinearLayout) footerView.findViewById(R.id.freightLL);
            mBottomContractLL = (LinearLayout) footerView.findViewById(R.id.bottomContractViewLL);
            mMedicalConsTV = (TextView) footerView.findViewById(R.id.medicalConsTV);
            mOlpOrderNoTV = (TextView) footerView.findViewById(R.id.olpOrderNoTV);
            mOlpCopyOrderTV = (TextView) footerView.findViewById(R.id.olpCopyOrderTV);
            mSpreadTV = (TextView) footerView.findViewById(R.id.spreadTV);
            orderAndCreatetimeLL = (LinearLayout) footerView.findViewById(R.id.orderAndCreatetimeLL);
            //发票
            invidTypeTV = (TextView) footerView.findViewById(R.id.invidTypeTV);
            invidTitleTV = (TextView) footerView.findViewById(R.id.invidTitleTV);
            invidNoTV = (TextView) footerView.findViewById(R.id.invidNoTV);
            invidGoodsDetailTV = (TextView) footerView.findViewById(R.id.invidGoodsDetailTV);




        } else {
            //提交订单前
            footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_buy_delivery_a1, null);
            mOnLinePurchseTV = (TextView) footerView.findViewById(R.id.onLinePurchaseInsuredTV);
            mInsuredToggleButton = (ToggleButton) footerView.findViewById(R.id.onLinePurchaseInsuredToggleButton);
            freightHintTV = (TextView) footerView.findViewById(R.id.freightHintTV);
            healthTV = (TextView) footerView.findViewById(R.id.healthTV);
            contractServiceTV = (TextView) footerView.findViewById(R.id.contactServiceTV);
            selfpayTV = (TextView) footerView.findViewById(R.id.selfpayTV);
            couponFramelayout = footerView.findViewById(R.id.couponFramelayout);
            // Starts switched on; initInsuredView may switch it off again according to the
            // provider's setting.
            mInsuredToggleButton.setToggleOn();
            insuredRL = (RelativeLayout) footerView.findViewById(R.id.insuredRL);
            mSpreadTV = (TextView) footerView.findViewById(R.id.spreadTV);
            invIdLL = (LinearLayout) footerView.findViewById(R.id.invIdLL);
            invIdTV = (TextView) footerView.findViewById(R.id.invIdTV);
            initInsuredView(insuredRL);
        }


        firstSumTxt = (TextView) footerView.findViewById(R.id.firstSumTxt);
        freightTxt = (TextView) footerView.findViewById(R.id.freightTxt);
        shopListLv.addFooterView(footerView);
    }

    /**
     * 待支付且门店支付，要求隐藏留言、费用明会费邮费优惠券
     */
    private void showPayInStoreView() {
        // Called from setFeeInfo only when payMode is above 0. Any such payMode hides the
        // insurance row and the store contact; payMode 2 also hides the freight, insurance fee and
        // coupon rows, so payMode 1 keeps the fee rows.
        if (detailRes != null && detailRes.getPayMode() != null && detailRes.getPayMode() > 0) {//门店支付
            insuredLL.setVisibility(View.GONE);
            mConsultTV.setVisibility(View.GONE);
            Integer payMode = detailRes.getPayMode();
            if (mFreightLL != null && mHealthLL != null && couponLL != null && payMode == 2) {
                mFreightLL.setVisibility(View.GONE);
                mHealthLL.setVisibility(View.GONE);
                couponLL.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Used before ordering only: provider needInsurance 1 shows the insurance row with the toggle
     * on, and any other value hides it and turns the toggle off.
     */
    private void initInsuredView(RelativeLayout insuredRL) {
        if (detailRes == null && druggist != null && druggist.getProvider() != null && insuredRL != null && mInsuredToggleButton != null) {
            Integer needInsurance = druggist.getProvider().getNeedInsurance();
            insuredRL.setVisibility(needInsurance == 1 ? View.VISIBLE : View.GONE);//是否需要医保 1 需要 0 不用
            if (needInsurance == 1) {
                mInsuredToggleButton.setToggleOn();
            } else {
                mInsuredToggleButton.setToggleOff();
            }
        }
    }

    /**
     * Runs only when the pre-order footer supplied the coupon container. The fragment class name
     * comes from a string resource and is created by reflection with the biz type, totalFee as
     * allCost, and hosId when known; a class or instantiation failure is logged and the area stays
     * empty.
     */
    private void loadCouponFragment() {
        if (couponFramelayout != null) {
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                String fragmentClass = getString(R.string.wellebex_coupon_fragment);
                Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
                Bundle param = new Bundle();
                param.putInt("payBizType", CouponBizType.ON_PURCHASE.getCode());
                param.putDouble("allCost", totalFee);
                if (druggist != null) {
                    param.putLong("hosId", druggist.getHosId());
                }
                fragment.setArguments(param);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The instance was just created, so isAdded is false here and the add branch runs.
                if (fragment.isAdded()) {
                    fragmentTransaction.show(fragment);
                } else {
                    fragmentTransaction.add(R.id.couponFramelayout, fragment);
                }
                // commitAllowingStateLoss lets the transaction go through even after the host has
                // saved its state, at the risk of losing it on restore.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
    }

    /**
     * 设置运费、总金额、优惠等数据
     *
     * @param deliveryRes
     */
    @SuppressLint("SetTextI18n")
    private void setFeeInfo(OnlinePurchaseShopDrugDeliveryRes deliveryRes) {
        // Called by initLayout and by setDatas, so every text here is written again on each
        // refresh; the money unit resource prefixes every amount.
        String moneyUnit = getResources().getString(R.string.wellebex_money_unit_hint);
        // Stays null when there is no delivery data or its fee does not parse; an empty fee string
        // counts as 0.
        Double deliveryFee = null;
        if (deliveryRes != null) {
            String deliveryFeeStr = deliveryRes.getDeliveryFee();
            try {
                deliveryFee = TextUtils.isEmpty(deliveryFeeStr) ? 0 : Double.valueOf(deliveryFeeStr);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        //优惠券弹框，同步费用 以及底部购物详情和优惠券费用同步  setFeeInfo  配送费 总金额 医保
        if (totalFee <= 0) {
            // A totalFee of zero or less falls back to the match's drug total self fee; a blank
            // value gives 0, and a missing match is treated as "0".
            String drugTotalSelfFee = druggist == null ? "0" : druggist.getDrugTotalSelfFee();
            if (Handler_String.isBlank(drugTotalSelfFee)) {
                totalFee = 0.0d;
            } else {
                totalFee = Double.parseDouble(drugTotalSelfFee);
            }
        }

        // The total is shown as an absolute value with two decimals.
        firstSumTxt.setText(new StringBuilder().append(moneyUnit).append(Handler_String.keepDecimal(Math.abs(totalFee), 2)));
        //配送方式，运费
        if (freightHintTV != null) {
            freightHintTV.setText(getString(R.string.wellebex_onlinepurchase_delivery_fee_hint));//运送费：
        }

        // Express type 1 shows the delivery-type text instead of a fee; otherwise a positive
        // delivery fee is shown with two decimals, and a zero, negative or unknown fee shows the
        // free text.
        boolean isExpressType = druggist.getExpressType() == 1;//快递类型

        if (isExpressType) {
            freightTxt.setText(R.string.wellebex_onlinepurchase_delivery_type_hint);
        } else if (deliveryFee != null && !(deliveryFee <= 0)) {
            //运送费
            StringBuilder deliveryFeeSB = new StringBuilder().append(moneyUnit).append(Handler_String.keepDecimal(deliveryFee, 2));
            freightTxt.setText(deliveryFeeSB);
        } else {
            freightTxt.setText(getResources().getString(R.string.wellebex_onlinepurchase_fre_count));//免费
        }

        //商品总计
        if (sumTxtHintTV != null) {
            sumTxtHintTV.setText(getResources().getString(R.string.wellebex_onlinepurchase_goods_total_hint));
        }
        // healFee stays null when the match's total insurance fee is missing or does not parse;
        // the failure is logged and the fee counts as 0 in the sums below.
        Double healFee = null;
        String drugTotalHealFee = druggist.getDrugTotalHealFee();
        try {
            healFee = Double.parseDouble(drugTotalHealFee);
        } catch (Throwable e) {
            Ioc.getIoc().getLogger().e(e);
        }
        //医保支付
        if (healthTV != null) {
            // Three outcomes: null shows "-", a positive fee shows "-" with unit and amount, and
            // zero or less shows "-" followed by the free text.
            if (healFee == null) {
                healthTV.setText("-");
            } else {
                StringBuilder healthFeeStr = new StringBuilder().append("-").append(moneyUnit).append(Handler_String.keepDecimal(healFee, 2));
                healthTV.setText(healthFeeStr);
            }
            if (healFee != null && healFee <= 0.0) {
                healthTV.setText("-" + getResources().getString(R.string.wellebex_onlinepurchase_fre_count));
            }
        }
        //实际支付 未减去优惠券就==自费
        if (selfpayTV != null) {
            // For example total 100, insurance 30, delivery 10 and couponFee -1 (unset) give 100 -
            // 30 + 10 - 0 = 80; with couponFee 20 the result is 60. A result of zero or less is
            // shown as a plain "0" without the unit.
            selfFee = totalFee - (healFee == null ? 0 : healFee) + (deliveryFee == null ? 0 : deliveryFee) - ((couponFee > 0) ? couponFee : 0.0);
            selfpayTV.setText(new StringBuilder().append(moneyUnit).append(Handler_String.keepDecimal(selfFee, 2)));
            if (selfFee <= 0) {
                selfpayTV.setText("0");
            }
        }
        //优惠券
        if (couponTV != null && couponFee != -1) {
            StringBuilder couponFeeStr = new StringBuilder().append("-").append(moneyUnit).append(Handler_String.keepDecimal(couponFee, 2));
            couponTV.setText(couponFeeStr);
            if (couponFee == 0 && couponLL != null) {
                couponLL.setVisibility(View.GONE);
            }
        }

        //判断配置是否需要医保
        if (detailRes != null && druggist != null && insuredRL != null) {
            if (detailRes == null && druggist != null && druggist.getProvider() != null) {
                //0表示不支持医保
                if (druggist.getProvider().getNeedInsurance() == 1) {
                    insuredRL.setVisibility(View.VISIBLE);
                } else if (druggist.getProvider().getNeedInsurance() == 0) {
                    insuredRL.setVisibility(View.GONE);
                } else {
                    insuredRL.setVisibility(View.GONE);
                }
            }
        }



        //是否包括医保   这里没有判断  需要医保也就是存在属性就支持医保   医保就显示没有才不显示
        if (insuredLL != null && detailRes != null && insuredTxt != null) {
            //是否需要医保 1 需要 0 不用
            Integer needInsurance = detailRes.getNeedInsurance();
            // The record's needInsurance 1 shows the row with the insured text, and any other
            // value hides it; a payMode above 0 then hides the row whatever its setting.
            insuredLL.setVisibility(needInsurance == 1 ? View.VISIBLE : View.GONE);
            insuredTxt.setText(needInsurance == 1 ? mParent.getResources().getString(R.string.wellebex_online_had_insured) : mParent.getResources().getString(R.string.wellebex_online_un_insured));
            if (detailRes.getPayMode() != null && detailRes.getPayMode() > 0) {
                insuredLL.setVisibility(View.GONE);
            }
        }


        //填写发票信息
        if (detailRes == null && druggist != null) {
            // The invoice entry appears before ordering only when the provider's supportInvoice
            // equals 1; comparing through Integer.valueOf(1).equals means a null value just hides
            // it.
            invIdLL.setVisibility(druggist.getProvider() != null && Integer.valueOf(1).equals(druggist.getProvider().getSupportInvoice()) ? View.VISIBLE : View.GONE);
        }



        //实际支付 再次计算
        if (detailRes != null && realPayCountTV != null) {
            // Same formula as selfFee but clamped at 0 and always shown with the unit; for example
            // total 50, insurance 60, no delivery and no coupon give -10, shown as 0.00. payMode 2
            // replaces the amount with the pay-in-store text.
            double finalRealPay = totalFee - (healFee == null ? 0 : healFee) + (deliveryFee == null ? 0 : deliveryFee) - ((couponFee > 0) ? couponFee : 0.0);
            finalRealPay = (finalRealPay <= 0)?0:finalRealPay;
            StringBuilder realPayStr = new StringBuilder().append(moneyUnit).append(Handler_String.keepDecimal(finalRealPay, 2));
            realPayCountTV.setText(realPayStr);
            if (detailRes != null && detailRes.getPayMode() != null && 2 == detailRes.getPayMode()) {
                realPayCountTV.setText(getResources().getString(R.string.wellebex_online_pay_in_store));
            }
        }

        // This runs after the block above and keeps its free text for zero or less.
        if (healFee == null && healthTV != null) {
            healthTV.setText("-");
        } else if (healthTV != null && healFee > 0) {
            StringBuilder healthFeeStr = new StringBuilder().append("-").append(moneyUnit).append(Handler_String.keepDecimal(healFee, 2));
            healthTV.setText(healthFeeStr);
        }

        //医保支付
        if (mMedicalTV != null && detailRes != null && detailRes.getMatch() != null) {
            // Uses the record's raw insurance fee string without reformatting; when it equals the
            // no-count resource text, "-" and the free text are shown instead.
            String totalHealFee = detailRes.getMatch().getDrugTotalHealFee();
            if (getResources().getString(R.string.wellebex_onlinepurchase_no_count).equals(totalHealFee)) {
                StringBuilder mSb = new StringBuilder().append("-").append(getResources().getString(R.string.wellebex_onlinepurchase_fre_count));
                mMedicalTV.setText(mSb);
            } else {
                StringBuilder healthFeeSB = new StringBuilder().append("-").append(moneyUnit).append(totalHealFee);
                mMedicalTV.setText(healthFeeSB);
            }
        }

        /**
         * 已下单 详情
         */
        if (mMedicalTV != null && detailRes != null) {
            // mMedicalTV and mOlpOrderNoTV are both bound only in the detail footer, so this check
            // also makes sure the order number view exists.
            mOlpOrderNoTV.setText("订单编号：" + detailRes.getOrderNo());
        }


        // The invoice block is filled only when the record carries invoice info; the detail
        // footer's invoice views are otherwise left as the layout defines them.
        if (detailRes != null) {
            //支付方式有值且是详情页面且不是第一次值是0 隐藏留言、费用明会费邮费优惠券
            if (detailRes.getPayMode() != null && detailRes.getPayMode() > 0) {
                showPayInStoreView();
            }
            //发票详情
            if (detailRes.getInvoiceInfo() != null) {
                showInvidView();
            }


        }

        // Runs last, so the contact labels are set again on each fee refresh.
        quickEntranceInfo();

    }

    /**
     * 发票详情
     */
    @SuppressLint("SetTextI18n")
    private void showInvidView() {
        // Each invoice line is a resource label joined with the value from the record's invoice
        // info.
        OnlinePurchaseInvoiceVo invoiceInfo = detailRes.getInvoiceInfo();
        Resources resources = mParent.getResources();
        invidTypeTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_type) + invoiceInfo.getInvTypeDesc());
        //抬头类型
        invidTitleTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_title_2) + invoiceInfo.getTitle());
        //纳税人识别号
        invidNoTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_order_no) + invoiceInfo.getTaxNo());
        invidGoodsDetailTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_detail) + invoiceInfo.getContent());
        displayInvidDetail(invoiceInfo);
    }


    /**
     * 根据抬头类型是否隐藏纳税人识别号
     *
     * @param invoiceInfo
     */
    private void displayInvidDetail(OnlinePurchaseInvoiceVo invoiceInfo) {
        // Title type 0 hides the taxpayer number line and any other value shows it; the type and
        // content lines are always shown.
        Integer titleType = invoiceInfo.getTitleType();
        invidTypeTV.setVisibility(View.VISIBLE);

        invidNoTV.setVisibility(titleType == 0 ? View.GONE : View.VISIBLE);
        invidGoodsDetailTV.setVisibility(View.VISIBLE);
    }


    /**
     * Each contact view that exists in the current footer gets its label with a leading icon; the
     * pre-order and detail footers share the same service text and icon.
     */
    private void quickEntranceInfo() {
        //提交订单前联系方式：
        if (contractServiceTV != null) {
            SpannableString mSpannableString = getSpannableInfo(R.string.wellebex_prescription_contract_service, R.drawable.wellebex_online_purchase_contact_service);
            contractServiceTV.setText(mSpannableString);
        }
        //提交订单后的 联系门店
        if (mConsultTV != null) {
            SpannableString spInfo = getSpannableInfo(R.string.wellebex_prescription_consult_drug, R.drawable.wellebex_online_purchase_contact_business);
            mConsultTV.setText(spInfo);
        }
        //提交订单后的 联系客服
        if (mContractServiceTV != null) {
            SpannableString spInfo = getSpannableInfo(R.string.wellebex_prescription_contract_service, R.drawable.wellebex_online_purchase_contact_service);
            mContractServiceTV.setText(spInfo);
        }

        //用药咨询
        if (mMedicalConsTV != null) {
            SpannableString spInfo = getSpannableInfo(R.string.wellebex_onlinepurchase_use_drug_consult, R.drawable.wellebex_onlinepurchase_contact_consultation);
            mMedicalConsTV.setText(spInfo);
        }
    }

    /**
     * 添加图片
     *
     * @param desStr     描述
     * @param drawableId 图片id
     * @return
     */
    @NonNull
    private SpannableString getSpannableInfo(int desStr, int drawableId) {
        // The first of the two leading spaces is drawn as the icon by the ImageSpan over index 0
        // to 1, and the second keeps a gap between icon and text; bounds are set to the intrinsic
        // size because ImageSpan draws the drawable with its bounds.
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("  ").append(getResources().getString(desStr));
        SpannableString mSpannableString = new SpannableString(mStringBuilder.toString());
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mSpannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }


    /**
     * The base is selfFee from the latest setFeeInfo, so it already excludes a positive couponFee.
     * For example selfFee 80 and a coupon cost of 20 show 60.00, and a cost of 100 is clamped to
     * 0.00; cancelling passes null through the same path.
     */
    public void selectedCoupon(CouponVoRes couponVoRes) {
        double couponCost = CouponUtil.getCouponCost(selfFee, couponVoRes);
        double fee = selfFee - couponCost;
        if (fee < 0) {
            fee = 0.0;
        }
        // A literal symbol is used here rather than the money unit resource used by setFeeInfo.
        String moneyUnit = "¥";
        if (selfpayTV != null) {
            selfpayTV.setText(new StringBuilder().append(moneyUnit).append(Handler_String.keepDecimal(fee, 2)));
        }
    }

    @Override
    public void onCouponCancel() {
        selectedCoupon(null);
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVoRes) {
        selectedCoupon(couponVoRes);
    }

    /**
     * Tells the coupon listener contract that a coupon may be picked from this screen.
     */
    @Override
    public boolean isCouponSelectAble() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity: both insurance views open the same intro dialog, and both
        // service views open the same contact dialog.
        if (v == mOnLinePurchseTV) {
            //点击了线上医保说明
            doInsuredIntroEvent();
        } else if (v == mInsuredToggleButton) {
            //开关
            doInsuredToggleButtonEvent();
        } else if(v == mInsuredTV){
            doInsuredIntroEvent();
        } else if (v == contractServiceTV) {
            //提交订单前的联系客服
            showServiceDialog();
        } else if (v == mContractServiceTV) {
            //提交订单后的联系客服
            showServiceDialog();
        } else if (v == mConsultTV) {
            //提交订单后的联系门店
            if (detailRes != null) {
                // In detail mode the store contact dials the record's hotline; nothing happens
                // before ordering.
                goToCallPhoneActivity(detailRes.getHotline());
            }
        } else if (v == mMedicalConsTV) {
            //用药咨询
            goDoctorDetail();
        } else if (v == mOlpCopyOrderTV) {
            //点击复制当前订单编号
            copyOrderNo(detailRes);
        } else if (v == mSpreadTV) {
            //展开收起
            isSpread = !isSpread;
            // Folding rebuilds the one-drug entry and expanding copies the full list back into the
            // same psIds instance, so the adapter only needs notifyDataSetChanged. The label then
            // gets the inverse of isSpread, so the expanded list shows the collapse word.
            if (!isSpread && psIds != null) {
                showUnFoldView();
                adapter.notifyDataSetChanged();
            } else if(psIds != null){
                psIds.clear();
                psIds.addAll(mPsIds);
                adapter.notifyDataSetChanged();
            }
            setSpreadText(mSpreadTV,!isSpread,mPsIds);
        } else if (v == invIdLL) {
        }
    }


    /**
     * Counts always come from the full list that callers pass in, so a folded view still reports
     * the whole order. With several prescriptions every drug is counted, for example 2
     * prescriptions with 3 and 2 drugs give 2 prescriptions and 5 drugs; with one, only its drug
     * count is shown.
     */
    private void setSpreadText(TextView mSpreadTV,boolean isSpread,ArrayList<OnlinePurchaseMatchResultRes> psIds) {
        StringBuilder spreadSB = new StringBuilder();
        spreadSB.append(isSpread ? "展开" : "收起");
        if (psIds != null && psIds.size() > 1) {
            int drugCount = 0;
            int psSize = psIds.size();
            for (int i = 0; i < psSize; i++) {
                ArrayList<OnlinePurchaseDrugInfoRes> infoList = psIds.get(i).getDtls();
                for (OnlinePurchaseDrugInfoRes res : infoList) {
                    drugCount++;
                }
            }
            spreadSB.append(mParent.getResources().getString(R.string.wellebex_online_purchase_dtls_and_drug, psSize, drugCount));//种药品和多张处方
        } else if (psIds != null && psIds.get(0) != null){
            spreadSB.append(mParent.getResources().getString(R.string.wellebex_online_purchase_dtls,psIds.get(0).getDtls().size()));
        }
        SpannableString sp = new SpannableString(spreadSB);
        // The colour span covers characters 0 to 2, which is exactly the two-character action word
        // at the start.
        sp.setSpan(new ForegroundColorSpan(mParent.getResources().getColor(R.color.wellebex_app_color_primary)),0,2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpreadTV.setText(sp);
    }

    /**
     *跳转到医生详情
     */
    private void goDoctorDetail() {
        // Reachable only through the medication consult view, which exists only in the detail
        // footer, so the record is present; the doctor id goes in the JSON parameters of the
        // opened action.
        BaseJSONObject object = new BaseJSONObject();
        object.put("doctorId", detailRes.getDocId());
        mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), object);

    }

    /**
     * 复制订单数据
     *
     * @param detailRes
     */
    private void copyOrderNo(@NonNull OnlinePurchaseRecordDetailRes detailRes) {
        // Any copy failure is logged, and the success toast is then shown in both cases.
        try {
            OnlineChatUtil.copyText(mParent, String.valueOf(detailRes.getOrderNo()));
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_online_purchase_copy_success));
    }

    /**
     * 客服弹框
     */
    private void showServiceDialog() {
        // Before ordering the contacts come from the match's provider, and in detail mode from
        // desProvider. They are kept in fields because the item callback reads hotLine later; each
        // listed entry is the matching label from the string array followed by its value, and
        // empty values are left out.
        if (detailRes == null && druggist != null && druggist.getProvider() != null) {
            hotLine = druggist.getProvider().getHotline();
            qq = druggist.getProvider().getQq();
            wx = druggist.getProvider().getWx();
        }
        if (detailRes != null && desProvider != null) {
            hotLine = desProvider.getHotline();
            qq = desProvider.getQq();
            wx = desProvider.getWx();
        }

        String[] serviceLabels = getResources().getStringArray(R.array.wellebex_custom_service_photo);
        List<String> mList = new ArrayList<>();
        if (!Handler_String.isEmpty(hotLine)) {//不为空显示拨打电话
            mList.add(serviceLabels[0] + hotLine);
        }
        if (!Handler_String.isEmpty(qq)) {
            mList.add(serviceLabels[1] + qq);
        }
        if (!Handler_String.isEmpty(wx)) {
            mList.add(serviceLabels[2] + wx);
        }


        if (!Handler_Verify.isListTNull(mList)) {
            // The dialog helper takes an array, so the filtered list is copied into one of the
            // same size.
            String[] mServiceArray = new String[mList.size()];
            for (int i =0;i<mList.size();i++){
                mServiceArray[i] = mList.get(i);
            }
            AlertDialogUtil.showSettingAlert(mParent, mServiceArray, 0, new IDialogSelectListener() {
                @Override
                public void onItemSelect(String content, int position) {
                    // Only the first item reacts, and it dials hotLine.
                    if (position == 0) {
                        goToCallPhoneActivity(hotLine);
                    }
                }
            }, true);
        }
    }

    /**
     * 拨打电话
     */
    private void goToCallPhoneActivity(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and lets the user place the call;
        // an empty number does nothing.
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 点击了医保说明
     */
    private void doInsuredIntroEvent() {
        // The insurance text comes from the record's provider in detail mode or from the match's
        // provider before ordering; "<br/>" tags become newlines, and an empty text shows a fixed
        // placeholder.
        String insuredInfo = null;
        if (detailRes != null && detailRes.getProvider() != null) {
            insuredInfo = detailRes.getProvider().getInsuranceInfo();
        } else if (detailRes == null && druggist != null && druggist.getProvider() != null) {
            insuredInfo = druggist.getProvider().getInsuranceInfo();
        }
        // The dialog is built again when none exists, when desProvider is set, or when the match
        // provider has dpInfo; otherwise the cached dialog is reused as it is.
        if (mProvideAndInsuredDialog == null || desProvider!= null || (druggist.getProvider() != null && druggist.getProvider().getDpInfo() != null)) {
            mProvideAndInsuredDialog = new ProvideAndInsuredDialog(mParent, mParent.getString(R.string.wellebex_onlinepurchase_insured_intro),
                    Handler_String.isEmpty(insuredInfo) ? "暂无" : insuredInfo.replaceAll("<br/>", "\n"), mParent.getString(R.string.wellebex_dialog_cancle_iknow), 0.65);
        }
        if (!mProvideAndInsuredDialog.isShowing()) {
            mProvideAndInsuredDialog.show();
        }
    }

    public long getInvid() {
        return invIdLong;
    }


    /**
     * 处理医保开关
     */
    private void doInsuredToggleButtonEvent() {
        // Switching insurance off needs a confirmation and happens only on the positive button,
        // while switching it on is immediate.
        final String warnOfCancle = mParent.getResources().getString(R.string.wellebex_online_purchase_express_line0);
        if (mInsuredToggleButton != null && mInsuredToggleButton.isToggleOn()) {
            new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(warnOfCancle).positiveText(R.string.wellebex_dialog_sure_hint)
                    .negativeText(R.string.wellebex_dialog_cancel_hint)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    mInsuredToggleButton.setToggleOff();
                }
            }).show();
        } else {
            mInsuredToggleButton.setToggleOn();
        }
    }


    /**
     * 返回医保状态
     *
     * @return
     */
    public boolean isInsured() {
        // Lets the host read the insurance choice; it is false when the pre-order footer, and so
        // the toggle, was never inflated.
        return mInsuredToggleButton != null && mInsuredToggleButton.isToggleOn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
