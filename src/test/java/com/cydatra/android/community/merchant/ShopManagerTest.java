/*
 * Robolectric tests of the merchant's shop screens against the stub gateway, which keeps each shop
 * as JSON under its phone. setUp resets the server, prepares the device and gives BaseActivity a
 * fresh static Shop, so no shop state carries over between tests. open starts the manager screen
 * for a phone; openLoaded also waits until the start-price field has text, the sign that the shop
 * came back from the server. The tests then edit fields, save, press Back, pick a picture or open
 * the price list, and read gateway.shop(phone) to see what the server now holds.
 */
package com.cydatra.android.community.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.TestSupport;
import com.cydatra.android.community.activity.PriceListActivity;
import com.cydatra.android.community.activity.ShopRegisterFileActivity;
import com.cydatra.android.community.activity.ShopRegisterManagerActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.model.Shop;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Gateway;

/** The merchant's shop screen: the shop of a phone from the gateway, saving changes, leaving with changes, the ID picture, the prices. */
@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {

    /**
     * A phone the gateway has a shop for: approved, start price 10, on-site fee 2, radius 2000
     * metres, open 08:00-20:00.
     */
    private static final String PHONE = "13800000001";
    private final Gateway gateway = TestSupport.server().gateway;

    @Before
    public void setUp() {
        TestSupport.server().reset();
        RegistrationTest.arrangeDevice();
        // storeSession is static and shared by every activity, so a fresh Shop stops an earlier
        // test's shop leaking in.
        BaseActivity.storeSession = new Shop();
    }

    private static ShopRegisterManagerActivity open(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopRegisterManagerActivity.class);
        intent.putExtra("userPhone", phone);
        return Robolectric.buildActivity(ShopRegisterManagerActivity.class, intent).setup().get();
    }

    private static ShopRegisterManagerActivity openLoaded() {
        ShopRegisterManagerActivity activity = open(PHONE);
        TextView fees = activity.findViewById(R.id.start_price_et);
        // The fields fill only after the server replies, so an empty start price means the shop
        // has not loaded yet.
        TestSupport.waitFor(() -> fees.getText().length() > 0);
        return activity;
    }

    private static String text(ShopRegisterManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void back(ShopRegisterManagerActivity activity) {
        // Calls onKeyDown directly so the screen's own Back handling, including its
        // unsaved-changes check, runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theShopOfThePhoneShowsAndASavedChangeIsWhatTheServerReturns() {
        ShopRegisterManagerActivity activity = openLoaded();
        assertEquals("通过审核", text(activity, R.id.approvalFlag_tv));
        assertEquals("10", text(activity, R.id.start_price_et));
        assertEquals("2000米", text(activity, R.id.radius_tv));
        assertEquals("08:00-20:00", text(activity, R.id.open_time_tv));

        ((EditText) activity.findViewById(R.id.start_price_et)).setText("15");
        activity.findViewById(R.id.save_btn).performClick();
        // Saving is asynchronous; the test waits until the gateway's sendFees has changed from 10
        // to 15.
        TestSupport.waitFor(() -> gateway.shop(PHONE).get("sendFees").getAsInt() == 15);
        assertEquals(15, gateway.shop(PHONE).get("sendFees").getAsInt());

        // A freshly opened screen shows 15, so the value came back from the server and not from
        // the old screen.
        assertEquals("15", text(openLoaded(), R.id.start_price_et));
    }

    @Test
    public void aPhoneWithoutAShopShowsTheServersMessage() {
        // The gateway has no shop for this number, so the screen shows the server's message as a
        // toast.
        open("13700000000");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该手机号的商家", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithChangesAsksAndCancelLeavesTheServerAsItWas() {
        ShopRegisterManagerActivity activity = openLoaded();
        ((EditText) activity.findViewById(R.id.on_site_fees_et)).setText("5");
        // An edited field makes Back ask first: a dialog appears and the screen stays open.
        back(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());

        // The negative button leaves without saving, so the server's on-site fee stays 2.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(2, gateway.shop(PHONE).get("onSiteFees").getAsInt());
    }

    @Test
    public void leavingWithoutChangesAsksNothing() {
        ShopRegisterManagerActivity activity = openLoaded();
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShopFileComesBackAndTwoEqualPhonesAreRefused() {
        ShopRegisterManagerActivity activity = openLoaded();
        // The row is looked up inside its including layout, since its clickable view has the
        // generic id layout.
        activity.findViewById(R.id.shop_basic_file_layout).findViewById(R.id.layout).performClick();
        Intent file = shadowOf(activity).getNextStartedActivity();
        assertEquals(PHONE, ((Shop) file.getSerializableExtra("shop")).getPhone1());

        // The returned file gives both contact phones the same number; saving is refused with a
        // toast and the server keeps its old store name.
        shadowOf(activity).receiveResult(file, Activity.RESULT_OK, new Intent()
                .putExtra("storeName", "长安水站").putExtra("address", "雁塔区科技路1号")
                .putExtra("phone1", PHONE).putExtra("phone2", PHONE));
        activity.findViewById(R.id.save_btn).performClick();

        assertEquals("两个联系电话不能相同", ShadowToast.getTextOfLatestToast());
        assertEquals("长安便民水站", gateway.shop(PHONE).get("storeName").getAsString());
    }

    private static void pickIdPicture(ShopRegisterManagerActivity activity) throws Exception {
        activity.findViewById(R.id.id_card_layout).performClick();
        // Writes a small four-byte file to the cache directory and returns its file URI as the
        // picker's result.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        Files.write(picture.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aPickedIdPictureIsUploadedAndItsPromptStaysHidden() throws Exception {
        ShopRegisterManagerActivity activity = openLoaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_card_tv).getVisibility());
        pickIdPicture(activity);

        // The prompt hides as soon as a picture is picked; the upload is stored on the gateway as
        // id/<phone>.jpg.
        assertEquals(View.GONE, activity.findViewById(R.id.id_card_tv).getVisibility());
        TestSupport.waitFor(() -> gateway.shop(PHONE).has("licenceFile"));
        assertEquals("id/" + PHONE + ".jpg", gateway.shop(PHONE).get("licenceFile").getAsString());
        // A reopened screen also hides the prompt, because the server now holds a licence file.
        assertEquals(View.GONE, openLoaded().findViewById(R.id.id_card_tv).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thePriceRowOpensThePricesOfTheShopsStore() {
        ShopRegisterManagerActivity activity = openLoaded();
        activity.findViewById(R.id.price_layout).performClick();
        // The price list is fetched first, so the test peeks until an activity is started without
        // taking it off the queue.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent prices = shadowOf(activity).getNextStartedActivity();
        assertEquals(PriceListActivity.class.getName(), prices.getComponent().getClassName());
        List<PriceDetail> list = (List<PriceDetail>) prices.getSerializableExtra("priceList");
        assertEquals(1, list.size());
        assertEquals("桶装水", list.get(0).getName());
        assertEquals("15", list.get(0).getPrice());
    }

    @Test
    public void aNewMerchantsFileDescriptionAndIdPictureBecomeHisShopOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopRegisterFileActivity.class);
        intent.putExtra("account", "13912345678");
        // Saving this screen starts the manager screen, and its intent is used below to build that
        // screen.
        ShopRegisterFileActivity file = Robolectric.buildActivity(ShopRegisterFileActivity.class, intent).setup().get();
        ((EditText) file.findViewById(R.id.store_name_et)).setText("小雁塔干洗");
        ((EditText) file.findViewById(R.id.address_et)).setText("碑林区友谊西路2号");
        ((EditText) file.findViewById(R.id.phone1_et)).setText("029-87654321");
        file.findViewById(R.id.save_btn).performClick();

        Intent manage = shadowOf(file).getNextStartedActivity();
        ShopRegisterManagerActivity activity = Robolectric.buildActivity(ShopRegisterManagerActivity.class, manage)
                .setup().get();
        pickIdPicture(activity);
        // The new phone's shop record appears on the gateway only after the picture is picked, so
        // the test waits for it.
        TestSupport.waitFor(() -> gateway.shop("13912345678") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.id_card_tv).getVisibility());
        // No toast at all means the upload and the picture handling raised no error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.service_introduction_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("衣物干洗");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button, so the description is in place before
        // saving.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> gateway.shop("13912345678").has("storeName"));

        JsonObject shop = gateway.shop("13912345678");
        assertEquals("小雁塔干洗", shop.get("storeName").getAsString());
        assertEquals("衣物干洗", shop.get("serviceDesc").getAsString());
        // A newly created shop is saved with statusFlag 0.
        assertEquals(0, shop.get("statusFlag").getAsInt());
        assertEquals("id/13912345678.jpg", shop.get("licenceFile").getAsString());
        ShopRegisterManagerActivity reopened = open("13912345678");
        TestSupport.waitFor(() -> text(reopened, R.id.start_price_et).length() > 0);
        assertEquals(View.GONE, reopened.findViewById(R.id.id_card_tv).getVisibility());
    }

    @Test
    public void theRadiiOfferedAreThoseOfTheShopsStoreType() {
        ((JsonObject) ReflectionHelpers.getField(gateway, "radii")).addProperty("3", "1000,2000,3000");
        ShopRegisterManagerActivity activity = openLoaded();
        TestSupport.waitFor(() -> "1000,2000,3000".equals(ReflectionHelpers.getField(activity, "radiusOptionsText")));
        assertEquals("1000,2000,3000", ReflectionHelpers.getField(activity, "radiusOptionsText"));
    }
}
