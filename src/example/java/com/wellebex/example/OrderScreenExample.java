/*
 * Loads an order from JSON with Gson, turns its fields into the start intent's extras, and runs
 * OnlinePurchaseOrderActivity under Robolectric until the main looper is idle. It then walks the
 * window's views to print their visible texts and renders the decor view into a PNG. Last, it
 * registers a fake package for SHARE_MEDIA.WEIXIN, with one activity that accepts ACTION_SEND
 * text/plain. The activity's share click then has an app to resolve to, and the test prints that
 * intent's extras. The share setup uses the activity's own package manager, so it can only run
 * once the activity exists.
 */
package com.wellebex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.activity.OnlinePurchaseOrderActivity;
import com.wellebex.umeng.manager.ShareContentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part only: reads an order from JSON (-Dorder=FILE, else the sample order.json),
 * starts the order screen with it, prints the texts it shows, writes target/order-screen.png,
 * then shares the order to WeChat and prints what the WeChat app received.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OrderScreenExample {

    /** The order file: the start intent's extras by name, the view type and order record too. */
    static class Order {
        /**
         * Gson fills these fields by their names, so each JSON key must match a field name
         * exactly; a missing key leaves its field null.
         */
        OnlinePurchaseOltDrugMatchRes druggist;
        OnlinePurchaseShopDrugDeliveryRes delivery;
        OnlinePurchaseRecordDetailRes detail;
        OnlinePurchaseProviderRes provider;
        RecvAddrRes recvAddrParcel;
        DrugItemViewType viewType;
        /**
         * These are boxed so that a missing key stays null and its extra is left out, instead of
         * being put as 0 or false.
         */
        Long dpId;
        Boolean isAddAddressType;
        String reminder;
        Double totalFee;
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("order");
        Order order;
        // Both branches read the text as UTF-8, and try-with-resources closes the reader once Gson
        // has parsed it.
        try (Reader reader = file == null
                ? new InputStreamReader(getClass().getResourceAsStream("/order.json"), StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            // The enum field viewType is read from the constant's name, so the JSON must hold
            // "None" or "Prescription".
            order = new Gson().fromJson(reader, Order.class);
        }
        // The enum viewType goes in as a Serializable extra, and a null object field still puts
        // its key, with a null value.
        Intent intent = new Intent()
                .putExtra("druggist", order.druggist)
                .putExtra("delivery", order.delivery)
                .putExtra(OnlinePurchaseRecordDetailRes.class.getName(), order.detail)
                .putExtra(OnlinePurchaseProviderRes.class.getName(), order.provider)
                .putExtra("recvAddrParcel", order.recvAddrParcel)
                .putExtra(DrugItemViewType.class.getName(), order.viewType)
                .putExtra("reminder", order.reminder);
        // The primitive extras are put only when the JSON has them, so the activity falls back to
        // its own defaults when a key is absent.
        if (order.dpId != null) {
            intent.putExtra("dpId", order.dpId.longValue());
        }
        if (order.isAddAddressType != null) {
            intent.putExtra("isAddAddressType", order.isAddAddressType.booleanValue());
        }
        if (order.totalFee != null) {
            intent.putExtra("totalFee", order.totalFee.doubleValue());
        }
        // setup() drives the activity through create, start, post-create, resume and visible
        // before returning it.
        Activity activity = Robolectric.buildActivity(OnlinePurchaseOrderActivity.class, intent).setup().get();
        // The first idle runs what the lifecycle posted. The pause lets work on other threads post
        // its results, and the second idle runs those callbacks before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== The order screen shows ==");
        // This prints in depth-first order, so the lines follow the view tree's order.
        printTexts(root);
        // The qualifiers give a 411 by 891 dp screen at xxhdpi, 3 px per dp, so the bitmap is up
        // to 1233 by 2673 px. createBitmap throws if the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode on the class.
        root.draw(new Canvas(bitmap));
        Files.createDirectories(Paths.get("target"));
        try (FileOutputStream out = new FileOutputStream("target/order-screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/order-screen.png ==");

        // Installing a package under the share target's package name makes the package manager
        // report that app as present.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SHARE_MEDIA.WEIXIN.getAppPackage();
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.installPackage(weChat);
        ComponentName weChatShare = new ComponentName(weChat.packageName, weChat.packageName + ".Share");
        packageManager.addActivityIfNotPresent(weChatShare);
        // An implicit startActivity resolves only activities whose filter has CATEGORY_DEFAULT, so
        // this filter must match ACTION_SEND, DEFAULT and text/plain together.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packageManager.addIntentFilterForActivity(weChatShare, filter);
        ShareContentManager share = new ShareContentManager(activity);
        share.addShareInfo("我的购药订单", "订单详情见 shop.example.com/order", "shop.example.com/order", "");
        // This calls the click listener directly with WEIXIN, in place of a tap on a share panel.
        share.getItemClickListener().onClick(SHARE_MEDIA.WEIXIN);
        // Robolectric records started activities instead of launching them. This returns and
        // removes the oldest one, or null when nothing was started.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        System.out.println("== WeChat received ==");
        System.out.println(sent == null ? "nothing" : sent.getExtras());
    }

    /**
     * A view that is INVISIBLE or GONE hides its whole subtree. Every TextView with text is
     * printed, including buttons and edit fields. Only groups are descended into, so an empty
     * TextView prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
