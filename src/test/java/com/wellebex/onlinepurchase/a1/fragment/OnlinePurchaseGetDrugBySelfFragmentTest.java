/*
 * Robolectric tests of the self-pickup panel. Through the static import, they reuse the address
 * test's Gson, MATCH, start, view, text and shown helpers and its static controller. Before
 * submission they check the first store's details and the map and call actions. For an order
 * record they check the status badge and a code image, which a zxing reader decodes back to the
 * order number.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import static com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.wellebex.R;
import com.wellebex.netbus.a1.response.onlinepurchase.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OnlinePurchaseGetDrugBySelfFragmentTest {
    /**
     * dmsId is the store id that the map intent carries as dpId.
     */
    static final String STORE = "{'dmsId':9,'storeName':'S1','location':'L1','reminder':'R1','storePhone':'123'}";

    @After
    public void tearDown() {
        // Destroys the activity created by the shared start.
        controller.destroy();
    }

    /** Before submission, stores S1 and S2. */
    ShadowActivity pickup() {
        // Two stores, of which the panel is expected to show only the first.
        return start(new Intent().putExtra("druggist",
                GSON.fromJson(MATCH + ",'drugStores':[" + STORE + ",{'storeName':'S2'}]}", OnlinePurchaseOltDrugMatchRes.class)));
    }

    @Test
    public void showsTheFirstStoreBeforeSubmissionAndOpensItsMap() {
        ShadowActivity activity = pickup();
        assertEquals("S1|L1|R1", text(R.id.bySelfBranchTV, R.id.addressDetailTV, R.id.remindTV));
        // Before submission there is no status to show.
        shown(View.GONE, R.id.olpBySelfStatusTV);

        view(R.id.bySelfMapTV).performClick();
        Intent next = activity.getNextStartedActivity();
        // The map screen gets the first store's dmsId as dpId, along with its name and location.
        assertEquals("com.wellebex.hosnavi.ACTION_HOSNAVI_HOSMAP_A1 9 S1 L1", next.getAction() + " "
                + next.getLongExtra("dpId", 0) + " " + next.getStringExtra("showName") + " " + next.getStringExtra("shopAddress"));
    }

    @Test
    public void showsTheRecordStoreStatusAndABarCodeOfTheOrderNo() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so the code image is drawn during setup.
        // It must be set before start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(new Intent().putExtra(OnlinePurchaseRecordDetailRes.class.getName(), GSON.fromJson("{'orderNo':'20240042',"
                + "'deliveryStatus':1,'deliveryStatusDesc':'Ready','payMode':0,'needInsurance':0,'drugStore':" + STORE
                + ",'match':" + MATCH + "}}", OnlinePurchaseRecordDetailRes.class)));
        // Runs onPostExecute and other main-looper work, so the image is in the view before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S1|Ready", text(R.id.bySelfBranchTV, R.id.olpBySelfStatusTV));
        assertEquals(R.drawable.wellebex_shape_green_corner_green,
                shadowOf(view(R.id.olpBySelfStatusTV).getBackground()).getCreatedFromResId());

        // The pixels are read back and decoded with zxing, so the check is about the content the
        // image holds rather than its size.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(R.id.olpQRCodeIV)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        assertEquals("20240042", new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText());
    }

    @Test
    public void callListDialsTheStorePhone() {
        ShadowActivity activity = pickup();
        view(R.id.bySelfCallTV).performClick();
        // The first item of the call list dials the store's phone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:123", dial.getAction() + " " + dial.getDataString());
    }
}
