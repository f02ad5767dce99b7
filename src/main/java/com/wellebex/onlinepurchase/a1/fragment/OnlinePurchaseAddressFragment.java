/*
 * Shows the delivery address panel of an online purchase. It shows either an add-address prompt,
 * or the recipient's name, masked phone and full address, along with delivery text, a
 * delivery-area button, a tracking line, the order status and a reminder. State comes from the
 * fragment arguments in initLayout or from setDatas, and showAddrInfo redraws every view from the
 * current fields after each change. In add-address mode the panels open address screens. An
 * address returned through onActivityResult is posted on EventBus as UserRecvAddrEvent. This
 * fragment also receives that event in onEventMainThread, between registering in initLayout and
 * unregistering in onDestroy.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.OrderStatusEnums;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import de.greenrobot.event.EventBus;

public class OnlinePurchaseAddressFragment extends WellebexBridgeFragment {
	/**
	 * 添加收货地址的控件
	 */
	@InjectView
	private View addAddrLl;

	/**
	 * 添加收货地址的控件
	 */
	@InjectView
	private TextView addAddrTV;

	/**
	 * 显示收货地址的父容器控件
	 */
	@InjectView
	private View showAddrLl;

	/**
	 * 地址标题栏
	 */
	@InjectView
	private LinearLayout addressTitleLL;

	/**
	 * 添加地址提示
	 */
	@InjectView
	private TextView addrHintTV;

	/**
	 * 姓名、手机号
	 */
	@InjectView
	private TextView accountTxt;

	/**
	 * 显示详细地址
	 */
	@InjectView
	private TextView addrTxt;

	/**
	 * 物流
	 */
	@InjectView
	private TextView deliveryTV;

	/**
	 * 送货区域
	 */
	@InjectView
	private TextView deliveryAreaBtn;

	/**
	 * 物流单号
	 */
	@InjectView
	private TextView ordernoTV;

	/**
	 * 订单状态
	 */
	@InjectView
	private TextView orderStatusTV;

	/**
	 * 提示
	 */
	@InjectView
	private TextView promptTV;

	/**
	 * 提示信息的分割线
	 */
	@InjectView
	private View divideLine;

	/**
	 * 跳转收货地址的箭头
	 */
	@InjectView
	private ImageView goArrow;

	/**
	 * 收货地址
	 */
	private RecvAddrRes recvAddrRes;

	/**
	 * 送货区域
	 */
	private OnlinePurchaseOltDrugMatchRes drugMatchRes;

	/**
	 * 物流数据
	 */
	private OnlinePurchaseShopDrugDeliveryRes deliveryRes;

	/**
	 * 配送点id
	 */
	private long dpId;

	/**
	 * <提示信息>
	 */
	private String reminder;

	/**
	 * 处方详情信息
	 */
	private OnlinePurchaseRecordDetailRes detailRes;

	/**
	 * 物流公司
	 */
	private String expressName;

	/**
	 * 物流号
	 */
	private String expressNo;
	/**
	 * <是否添加收货地址类型>
	 */
	private boolean isAddAddressType;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_add_address_a1;
	}

	@Override
	protected void initLayout() {
		// Registration comes first so address events reach onEventMainThread for the whole life of
		// the view; onDestroy undoes it.
		EventBus.getDefault().register(this);
		// Without arguments nothing is drawn here, and the views keep their layout defaults until
		// setDatas supplies state.
		if (getBundleData()) {
			showAddrInfo();
		}

		// The address panels open other screens only in add-address mode. The delivery-area button
		// is always wired, but showAddrInfo hides it unless a delivery scope is present.
		if(isAddAddressType){
			addAddrTV.setOnClickListener(clickListener);
			showAddrLl.setOnClickListener(clickListener);
		}

		deliveryAreaBtn.setOnClickListener(clickListener);

	}

	/**
	 * <接收数据>
	 */
	private boolean getBundleData() {
		// Returns true whenever an arguments bundle exists, even if it holds none of the keys. A
		// missing dpId becomes -1 and a missing mode flag defaults to add-address mode.
		boolean result = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			deliveryRes = bundle.getParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName());
			recvAddrRes = bundle.getParcelable("recvAddrParcel");
			drugMatchRes = bundle.getParcelable(OnlinePurchaseOltDrugMatchRes.class.getName());
			dpId = bundle.getLong("dpId", -1);
			isAddAddressType = bundle.getBoolean("isAddAddressType", true);
			reminder = bundle.getString("reminder");
			detailRes = bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
			result = true;
		}
		return result;
	}

	/**
	 * Replaces every input except detailRes, which keeps the value read from the arguments.
	 */
	public void setDatas(OnlinePurchaseShopDrugDeliveryRes deliveryRes,
						 RecvAddrRes recvAddrRes, OnlinePurchaseOltDrugMatchRes drugMatchRes, long dpId,boolean isAddAddressType,String reminder) {
		this.deliveryRes = deliveryRes;
		this.recvAddrRes = recvAddrRes;
		this.drugMatchRes = drugMatchRes;
		this.dpId = dpId;
		this.isAddAddressType = isAddAddressType;
		this.reminder = reminder;

		// View access here throws if the injected views are not set yet; the exception is printed,
		// but the fields assigned above stay in place.
		try {
			// The mode may change here after initLayout, so the panels' clicks follow it.
			addAddrTV.setOnClickListener(isAddAddressType ? clickListener : null);
			showAddrLl.setOnClickListener(isAddAddressType ? clickListener : null);
			showAddrInfo();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置送药状态信息
	 */
	private void setOrderStatus() {
		// With no order detail the status view is hidden. Otherwise it shows the status
		// description on a green background for HaveDelivery or PendingDelivery codes and a gray
		// one for any other code.
		if (detailRes == null) {
			orderStatusTV.setVisibility(View.GONE);
		} else {
			orderStatusTV.setVisibility(View.VISIBLE);
			if (detailRes != null) {
				Integer status = detailRes.getDeliveryStatus();
				String statusDesc = detailRes.getDeliveryStatusDesc();
				orderStatusTV.setText(statusDesc);
				if (OrderStatusEnums.HaveDelivery.statusCode == status || OrderStatusEnums.PendingDelivery.statusCode == status) {
					orderStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_green_corner_green));
				} else {
					orderStatusTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.wellebex_shape_gray_corner_gray));
				}
			}
		}
	}

	/**
	 * 弹出配送区域弹出框
	 */
	private void showDeliveryAreaDialog() {
		// The dialog shows the full scope text; its button is only visible when that scope is
		// non-empty.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
		builder.theme(Theme.LIGHT);
		builder.title(R.string.wellebex_onlinepurchase_delivery_area);
		builder.content(drugMatchRes.getDeliveryScope());
		builder.positiveText(R.string.wellebex_dialog_iknow_hint);
		builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
		builder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 281 is the request code the address panel uses when it opens the selection screen. The
		// chosen address is stored, posted so other subscribers update, and then redrawn here.
		if (requestCode == 281 && resultCode == 41) {
			recvAddrRes = data.getParcelableExtra("recvAddrParcel");
			UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
			userRecvAddrEvent.setRecvAddrRes(recvAddrRes);
			EventBus.getDefault().post(userRecvAddrEvent);
			showAddrInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 地址信息
	 */
	private void showAddrInfo() {
		//是否为添加地址类型  是显示添加，否显示地址信息
		if (isAddAddressType && recvAddrRes == null) {
			// The prompt appears only in add-address mode with no address. In display mode with no
			// address the address panel still shows, but its text views are not filled.
			addAddrLl.setVisibility(View.VISIBLE);
			showAddrLl.setVisibility(View.GONE);
		}else{
			addAddrLl.setVisibility(View.GONE);
			showAddrLl.setVisibility(View.VISIBLE);
		}

		// The reminder drives the prompt text and its divider together, so both hide when it is
		// null or empty.
		boolean isReminderEmpty = TextUtils.isEmpty(reminder);
        promptTV.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
        divideLine.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
		promptTV.setText(reminder);
        // The arrow shows exactly when the panels are clickable, that is, in add-address mode.
        goArrow.setVisibility(isAddAddressType ? View.VISIBLE : View.GONE);

		if (recvAddrRes != null) {
			// end marks the point after the name and its two-space gap, so the middle text size
			// covers the name and gap and the small size covers the masked phone. For a name "Li",
			// end is 4 and the phone spans from 4 to the end.
			StringBuilder sbAccount = new StringBuilder(recvAddrRes.getName());

			sbAccount.append("  ");
			int end = sbAccount.length();
			CharSequence phone=EncryptPhoneUtil.encryptPhone(recvAddrRes.getPhone(),true,true);
			sbAccount.append(phone);

			Spannable sp = new SpannableString(sbAccount);

			sp.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.wellebex_dimen_middle_text)),0,
                    end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.wellebex_dimen_small_text)),end,
                    sbAccount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			accountTxt.setText(sp);

			// The province, city, area, street and detail parts are joined with no separators.
			StringBuilder addrSb = new StringBuilder("");
			addrSb.append(recvAddrRes.getProvinceName());
			addrSb.append(recvAddrRes.getCityName());
			addrSb.append(recvAddrRes.getAreaName());
			addrSb.append(recvAddrRes.getStreetName());
			addrSb.append(recvAddrRes.getDetail());

			addrTxt.setText(addrSb);
			// The delivery text and area button are only updated while an address exists; without
			// one they keep whatever visibility they had before.
			String delivery = deliveryRes == null ? null : deliveryRes.getDelivery();
			if (TextUtils.isEmpty(delivery)) {
				deliveryTV.setVisibility(View.GONE);
			} else {
				deliveryTV.setVisibility(View.VISIBLE);
				deliveryTV.setText(delivery);
			}

			String deliveryScope = drugMatchRes == null ? null : drugMatchRes.getDeliveryScope();
			if (TextUtils.isEmpty(deliveryScope)) {
				deliveryAreaBtn.setVisibility(View.GONE);
			} else {
				deliveryAreaBtn.setVisibility(View.VISIBLE);
			}

		}

		// Builds the tracking line as label, space, number, space, company. An empty number or
		// name becomes "". The size and colour spans cover the number, or one character (the
		// space) when it is empty. For a two-character label plus space (length 3) and number
		// "SF123", the span runs from 3 to 8.
		ordernoTV.setVisibility(detailRes == null ? View.GONE : View.VISIBLE);
		if (detailRes != null) {
			expressNo = detailRes.getExpressNo();
			expressName = detailRes.getExpressName();

			StringBuilder expressSB = new StringBuilder(getString(R.string.wellebex_prescription_expressrno)).append(" ");
			int length = expressSB.length();

			expressSB.append(Handler_String.isEmpty(expressNo) ? "" : expressNo).append(" ");
			expressSB.append(Handler_String.isEmpty(expressName) ? "" : expressName);

			Spannable expressSp = new SpannableString(expressSB);
			expressSp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text)), length, length + (Handler_String.isEmpty(expressNo) ? " " : expressNo).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			expressSp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_87_black)), length, length + (Handler_String.isEmpty(expressNo) ? " " : expressNo).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			ordernoTV.setText(expressSp);
		}
		// The status and hint are refreshed on every redraw, whether or not an address exists.
		setOrderStatus();

		//设置配送地址提示文案
		setAddressHint();

	}

	/**
	 * 设置配送地址提示文案
	 */
	private void setAddressHint() {
		// Uses the shop's delivery text when non-empty, otherwise a default condition string, and
		// formats it into the no-address hint.
		String delivery = null;
		if (deliveryRes != null) {
			delivery = deliveryRes.getDelivery();
		}

		if (TextUtils.isEmpty(delivery)) {
			delivery = getString(R.string.wellebex_onlinepurchase_distribution_condition_hint);
		}
		addrHintTV.setText(getString(R.string.wellebex_onlinepurchase_no_address_hint, delivery));
	}


	View.OnClickListener clickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// The add link only starts the edit screen and awaits no result; the address changes
			// here only through onActivityResult or UserRecvAddrEvent.
			if (v == addAddrTV) {
				Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1.val());
				intent.putExtra("dpId", dpId);
				startActivity(intent);
			} else if (v == showAddrLl) {
				// Passes the current address (possibly null) so the selection screen can mark it;
				// the reply comes back to onActivityResult under 281.
				Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1.val());
				intent.putExtra("dpId", dpId);
				intent.putExtra("recvAddrParcel",recvAddrRes);
				startActivityForResult(intent, 281);
			} else if (v == deliveryAreaBtn) {
				showDeliveryAreaDialog();
			}
		}
	};
	
	/**
	 * EventBus calls this on the main thread, so views can be touched. A null address in the event
	 * clears the display and, in add-address mode, brings back the add prompt.
	 */
	public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent){
		recvAddrRes = userRecvAddrEvent.getRecvAddrRes();
		showAddrInfo();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
