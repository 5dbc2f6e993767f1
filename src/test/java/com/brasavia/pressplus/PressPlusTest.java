/*
 * Robolectric tests for the PressPlus paywall and purchase flow and for the Amazon purchase
 * observer, all driven through the reader activity. start() creates BrasaViaPressPlus before the
 * reader is built, and makes AsyncTask work run at once on the calling thread. authorized points
 * at the file in which the reader stores the last login outcome as "logged" or "notlogged". Tests
 * check the dialogs on a failed tick, the fall back to that file on a tick error, the purchase
 * screens from product details to confirmation, a header logo fetched without blocking the screen,
 * and the observer taking every purchase status. unpaid() resets the shared SDK after each test.
 */
package com.brasavia.pressplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.brasavia.android.BrasaVia;
import com.brasavia.android.BrasaViaTest;
import com.brasavia.android.LocalServer;
import com.brasavia.android.iab.amazon.AmazonPurchaseObserver;
import com.brasavia.android.translate.Translator;
import com.brasavia.android.util.HelperFileUtil;
import com.pressplus.android.PressPlus;
import com.pressplus.android.PressPlusException;
import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.Product;
import com.pressplus.android.model.User;
import com.telsavio.gridview.app.R;

import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PressPlusTest {

    /**
     * GetInstance returns a shared SDK object, so paid state, user and border carry across tests
     * unless unpaid() resets them.
     */
    PressPlus sdk = PressPlus.GetInstance();
    BrasaVia reader;
    String authorized;

    @Before
    public void start() {
        new BrasaViaPressPlus();
        // Running AsyncTask bodies inline means a dialog or file write started by a task is done
        // by the time the looper has idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        reader = Robolectric.buildActivity(BrasaVia.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The file name is appended to localStorage directly, with no separator added.
        authorized = reader.localStorage + "isAuthorizedForZone.txt";
    }

    @After
    public void unpaid() {
        sdk.setPaid(false);
        sdk.logIn(null);
        sdk.setActiveBorder(null);
    }

    void write(String text) throws Exception {
        // Overwrites the stored login outcome so tickError can be tested against both values.
        HelperFileUtil.writeFile(new java.io.ByteArrayInputStream(text.getBytes()), new FileOutputStream(authorized));
    }

    @Test
    public void failedTickAsksToLogInUntilPaid() {
        // Building the reader in start() already ran a tick that failed because the SDK is unpaid,
        // which shows the login dialog and records notlogged.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("PressPlus Login", shadowOf(alert).getTitle().toString());
        assertEquals(Translator.getInstance().pressPlusContinue, shadowOf(alert).getMessage().toString());
        assertEquals("notlogged", HelperFileUtil.readFile(authorized));

        sdk.setPaid(true);
        // With the SDK now paid, the positive button retries, closes the same dialog without
        // opening another, and records logged.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("logged", HelperFileUtil.readFile(authorized));
    }

    @Test
    public void tickErrorFallsBackToTheStoredLogin() throws Exception {
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        write("logged");
        // On a tick error the reader falls back to the stored outcome: with logged it counts as
        // authenticated and shows no new dialog.
        BrasaViaPressPlus.getInstance().tickError("c", "z", new PressPlusException("offline"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BrasaViaPressPlus.getInstance().pressPlusAuthenticated);
        assertSame(login, ShadowAlertDialog.getLatestAlertDialog());

        write("notlogged");
        // With notlogged stored, the same error brings up an error dialog offering Retry and Exit.
        BrasaViaPressPlus.getInstance().tickError("c", "z", new PressPlusException("offline"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(Translator.getInstance().pressPlusError, shadowOf(error).getMessage().toString());
        assertEquals("Retry", error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", error.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass points any intent, including one returned by click(), at the screen under test,
        // so the extras carry over.
        return Robolectric.buildActivity(screen, intent.setClass(reader, screen)).setup().get();
    }

    Intent click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseScreensRecordAddressAndCardAndRefusePayment() throws Exception {
        Product paper = new Product("psc1", "Print edition", 9.99, "<b>Daily</b> paper", true);
        Product pass = new Product("free1", "Free pass", 0, "Free", false);
        // The border has no logo URL and holds one paid and one free product; the list is copied
        // into an ArrayList so the border gets a modifiable list.
        sdk.setActiveBorder(new Border(null, new ArrayList<>(List.of(paper, pass))));
        Intent forPaper = new Intent().putExtra(PPAbstractActivity.PRODUCT_ID, "psc1");

        ProductDetails details = open(ProductDetails.class, forPaper);
        // The summary is the name, three spaces and the price in the default locale's currency
        // format, and the details text has its HTML tags removed.
        assertEquals("Print edition   " + NumberFormat.getCurrencyInstance().format(9.99), text(details, R.id.pp_product_summary));
        assertEquals("Daily paper", text(details, R.id.pp_product_details));
        // With no user logged in, buying leads to account creation; after logIn the same button
        // leads to the address form.
        assertEquals(CreateAccount.class.getName(), click(details, R.id.pp_purchase).getComponent().getClassName());

        User user = new User("ann@example.org", "A-1", "Ann Reader");
        sdk.logIn(user);
        assertEquals(ConfirmAddress.class.getName(), click(details, R.id.pp_purchase).getComponent().getClassName());

        ConfirmAddress form = open(ConfirmAddress.class, forPaper);
        ((TextView) form.findViewById(R.id.pp_first_name)).setText("Ann");
        ((TextView) form.findViewById(R.id.pp_city)).setText("Bonn");
        ((Spinner) form.findViewById(R.id.pp_country)).setSelection(3);
        // Next saves the form fields into the logged-in user's first address map before opening
        // Payment.
        Intent payment = click(form, R.id.pp_next);
        assertEquals("Ann", user.getAddresses().get(0).get("firstName"));
        assertEquals("Bonn", user.getAddresses().get(0).get("city"));
        assertEquals("DE", user.getAddresses().get(0).get("country"));
        assertEquals(Payment.class.getName(), payment.getComponent().getClassName());

        Payment pay = open(Payment.class, payment);
        ((TextView) pay.findViewById(R.id.pp_card_number)).setText("4000123412341234");
        // No activity starts, the card's last four digits are still saved on the user, and a toast
        // names the product that was not subscribed.
        assertEquals(null, click(pay, R.id.pp_next));
        assertEquals("1234", user.getLastPaymentMethod().get("lastFour"));
        assertEquals("Payments can't be taken here: Print edition was not subscribed.", ShadowToast.getTextOfLatestToast());

        // A free product skips address and payment: purchase leads straight to
        // PaymentConfirmation.
        ProductDetails free = open(ProductDetails.class, new Intent().putExtra(PPAbstractActivity.PRODUCT_ID, "free1"));
        PaymentConfirmation confirmation = open(PaymentConfirmation.class, click(free, R.id.pp_purchase));
        // The confirmation table is HTML loaded into a web view, so the test searches its raw data
        // for the account and product details.
        String table = shadowOf((WebView) confirmation.findViewById(R.id.pp_payment_table)).getLastLoadDataWithBaseURL().data;
        for (String shown : new String[] {"ann@example.org", "A-1", "Ann Reader", "Free pass"}) {
            assertTrue(table, table.contains(shown));
        }
        // For the free product both receipt amounts are 0.0, formatted with the app's own receipt
        // string.
        assertEquals(String.format(confirmation.getString(R.string.pp_payment_receipt), 0.0, 0.0), text(confirmation, R.id.pp_payment_receipt));
    }

    @Test
    public void headerLogoArrivesWithoutHoldingTheScreen() throws Exception {
        // A real thread pool replaces the inline executor so the logo download can block without
        // holding the main thread.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        LocalServer server = new LocalServer();
        server.files.put("/logo.jpg", BrasaViaTest.jpeg(8, 8));
        // The gate holds the logo halfway, so the screen must finish setup and show no bitmap
        // before the image has arrived.
        server.gate = new CountDownLatch(1);
        sdk.setActiveBorder(new Border(server.url("/logo.jpg"), new ArrayList<>()));
        ImageView logo = open(ConfirmAddress.class, new Intent()).findViewById(R.id.header_logo);
        assertFalse(logo.getDrawable() instanceof BitmapDrawable);

        server.gate.countDown();
        // Polls up to 1000 times, 10 ms apart, so about ten seconds, idling the main looper each
        // time so the finished download can reach the view.
        for (int i = 0; i < 1000 && !(logo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Width 8 matches the 8×8 JPEG served, so the view shows the downloaded image.
        assertEquals(8, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        server.stop();
    }

    @Test
    public void amazonObserverIsRegisteredAtStartAndTakesEveryStatus() {
        // This debug line, written during reader startup, shows the observer got onSdkAvailable in
        // sandbox mode.
        assertTrue(ShadowLog.getLogsForTag("D").stream().anyMatch(
                l -> l.msg.equals("AmaIABDebug AmazonPurchaseObserver.onSdkAvailable called isSandboxMode=true")));
        AmazonPurchaseObserver observer = new AmazonPurchaseObserver(reader);
        // Every status value is fed to the observer; the test only requires that none of them
        // throws.
        for (PurchaseResponse.PurchaseRequestStatus status : PurchaseResponse.PurchaseRequestStatus.values()) {
            observer.onPurchaseResponse(new PurchaseResponse("r1", status));
        }
        observer.onGetUserIdResponse(new GetUserIdResponse("r2", "u1"));
    }
}
