/*
 * Shows self-pickup details for an online purchase: pharmacy name, location, reminder, contact and
 * map entries, a barcode of the order number and the order status. initLayout reads the arguments,
 * puts icons on the two action labels, fills the store views, wires clicks and, when an order
 * detail exists, starts a CreateQrCodeTask whose success callback fills the image view. The shared
 * drugStore field comes from the order detail when present, otherwise from the first store of the
 * drug match result. Both click actions read that field.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.OrderStatusEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugStore;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseQrTaskListener;
import com.wellebex.zxing.enums.QrCodeTypeEnum;
import com.wellebex.zxing.task.CreateQrCodeTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class OnlinePurchaseGetDrugBySelfFragment extends WellebexBaseFragment implements View.OnClickListener {
	
	/**药店名称*/
	@InjectView
	private TextView bySelfBranchTV;
	/**地址*/
	@InjectView
	private TextView bySelfAddressTV;
	/**联系药店*/
	@InjectView
	private TextView bySelfCallTV;
	/**地图引导*/
	@InjectView
	private TextView bySelfMapTV;

	/**二维码*/
	@InjectView
	private ImageView olpQRCodeIV;

	/**注意事项*/
	@InjectView
	private TextView remindTV;

	/**地址详细信息*/
	@InjectView
	private TextView addressDetailTV;

	/**订单详情状态*/
	@InjectView
	private TextView olpBySelfStatusTV;

	/**
	 * 自提药店列表
	 * */
	private List<OnlinePurchaseDrugStore> mDrugStoreList;
	
	/**
	 * The store shown on screen and used by the call and map actions; initViewData sets it, and it
	 * may stay null.
	 */
	private OnlinePurchaseDrugStore drugStore;
	
	/**接收信息*/
	private List<OnlinePurchaseDrugStore> drugStoreList;

	//收货地址信息
	private RecvAddrRes address;
	//物流数据
	private OnlinePurchaseShopDrugDeliveryRes delivery;
	//药品匹配信息
	private OnlinePurchaseOltDrugMatchRes druggist;
	private ProvideAndInsuredDialog mProvideAndInsuredDialog;

	private DisplayImageOptions options;

	/**
	 * 生成二维码task
	 */
	private CreateQrCodeTask mQrCodeTask;

	/**
	 * 处方详情
	 */
	private OnlinePurchaseRecordDetailRes detailRes;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_get_drug_by_self;
	}

	@Override
	protected void initLayout() {
		getBundData();
		initIcon();
		initViewData();
		initListener();

        // The code type is the bar-code kind and the content is the order number as text. Nothing
        // is generated when there is no order detail, so the image keeps its layout default.
        String type = QrCodeTypeEnum.CODE_BAR.getCodeType();
        if (detailRes != null) {
            mQrCodeTask = new CreateQrCodeTask(mParent, new OnlinePurchaseQrTaskListener() {
                @Override
                protected void executeQrTaskSuccess(Bitmap bitmap) {
                    try {
                        // A failure while setting the bitmap is logged through the Ioc logger
                        // rather than thrown from the task callback.
                        olpQRCodeIV.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        Ioc.getIoc().getLogger().e(e);
                    }
                }
            }, String.valueOf(detailRes.getOrderNo()), type, 0, 0, 0);
            mQrCodeTask.execute(0);
        }
	}
	
	private boolean getBundData() {
		// Reads the delivery, address, match and detail parcelables from the arguments. The return
		// value is true only when the match result is present.
		Bundle bundle = getArguments();
		delivery =bundle.getParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName());
		address = bundle.getParcelable("recvAddrParcel");
		druggist=bundle.getParcelable(OnlinePurchaseOltDrugMatchRes.class.getName());
		detailRes = bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
		
		return druggist != null;
	}

	private void initViewData(){
		options = ImageUtils.createDisplayImageOptions(
				R.drawable.wellebex_app_small_image_loading,
				R.drawable.wellebex_onlinepurchase_default_drug,
				R.drawable.wellebex_onlinepurchase_default_drug);

		// The order detail's store wins; without a detail, the first store of the match result is
		// used.
		if (detailRes != null) {
			drugStore = detailRes.getDrugStore();
		} else {
			drugStore = druggist.getDrugStores().get(0);
		}

		if (drugStore != null) {
			bySelfBranchTV.setText(drugStore.getStoreName());
			addressDetailTV.setText(drugStore.getLocation());
			remindTV.setText(drugStore.getReminder());
		}

		// The status label only shows with an order detail. setOlpStatus gives HaveDelivery and
		// PendingDelivery codes a green background and any other code a gray one.
		olpBySelfStatusTV.setVisibility(detailRes == null ? View.GONE : View.VISIBLE);
		if (detailRes != null) {
			setOlpStatus();
		}
	}

	private void setOlpStatus() {
		olpBySelfStatusTV.setText(detailRes.getDeliveryStatusDesc());
		Integer status = detailRes.getDeliveryStatus();
		if (OrderStatusEnums.HaveDelivery.statusCode == status || OrderStatusEnums.PendingDelivery.statusCode == status) {
		    olpBySelfStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_green_corner_green));
		} else {
			olpBySelfStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_gray_corner_gray));
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener(){
		bySelfCallTV.setOnClickListener(this);
		bySelfMapTV.setOnClickListener(this);
	}
	/**
	 * 初始化图标
	 */
	private void initIcon(){
		//设置药店电话图标
		if(bySelfCallTV!=null){
			// The two leading spaces matter: the ImageSpan replaces index 0 to 1 with the icon and
			// the second space keeps a gap before the label. Setting bounds to the intrinsic size
			// is needed for the ImageSpan to draw the drawable.
			StringBuilder mConsultSb = new StringBuilder();
			mConsultSb.append("  ").append(getResources().getString(R.string.wellebex_onlinepurchase_contract_drugprovider));

			//首字符用于显示图标
			SpannableString mSpnConsultStr = new SpannableString(mConsultSb.toString());
			Drawable drawableConsult = getResources().getDrawable(R.drawable.wellebex_online_purchase_getmedicine_call);
			drawableConsult.setBounds(0, 0, drawableConsult.getIntrinsicWidth(), drawableConsult.getIntrinsicHeight());

			mSpnConsultStr.setSpan(new ImageSpan(drawableConsult, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bySelfCallTV.setText(mSpnConsultStr);
		}
		//地址地图显示图标
		if(bySelfMapTV!=null){
			// Same icon-over-first-space scheme as the call label, using the address drawable.
			StringBuilder mStringBuilder = new StringBuilder();
			mStringBuilder.append("  ").append(getResources().getString(R.string.wellebex_onlinepurchase_check_map));
			SpannableString mSpannableString = new SpannableString(mStringBuilder.toString());
			Drawable drawableMap = getResources().getDrawable(R.drawable.wellebex_online_purchase_address);
			drawableMap.setBounds(0, 0,drawableMap.getIntrinsicWidth(),drawableMap.getIntrinsicHeight());
			mSpannableString.setSpan(new ImageSpan(drawableMap, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bySelfMapTV.setText(mSpannableString);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a store (an order detail may have none) neither entry does anything.
		if(bySelfCallTV==v && drugStore != null){
			// The store phone is offered as the single option of a dialog, and only picking
			// position 0 leads to dialing.
			String [] chatArray = {drugStore.getStorePhone()};
			AlertDialogUtil.showSettingAlert(mParent, chatArray, 0, new IDialogSelectListener() {
				
				@Override
				public void onItemSelect(String content, int position) {
					if (position == 0) {
						goCallPhone();
					}
				}
			});
		}else if(bySelfMapTV==v && drugStore != null){
			// Map guidance uses only the store.
			startMapGuide();
		}
	}
	/**
	 * 去拨打电话
	 */
	private void goCallPhone() {

		// Dials only when the store has a phone. ACTION_DIAL opens the dialer with the number
		// filled in rather than placing the call, and the new-task flag starts it as a separate
		// task.
		if (!TextUtils.isEmpty(drugStore.getStorePhone())) {
			Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse("tel:" + drugStore.getStorePhone()) );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			startActivity(intent);
		}
	}
	
	/**
	 * 开启配送点详情-地图位置引导
	 */
	private void startMapGuide() {
		// The map screen gets the store's DMS id under the key "dpId", plus its name and location,
		// as a JSON bundle.
		BaseJSONObject jsonBundle = new BaseJSONObject();
		jsonBundle.put("dpId", drugStore.getDmsId());
		jsonBundle.put("showName", drugStore.getStoreName());
		jsonBundle.put("shopAddress", drugStore.getLocation());
		mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val(), jsonBundle);
	}
}
