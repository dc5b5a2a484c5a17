/*
 * Drives MainActivity under Robolectric to check five things: the three tabs and their web pages,
 * page addresses after recreation, swipe paging under CustomViewPager's switch, the tiles that
 * open CustomTextActivity, and the exit dialog on back. Before each test, startApp builds a fresh
 * activity and stores the controller, activity and pager that the helpers and tests share.
 * loadedUrl reads what a page's WebView was asked to load, swipeLeft feeds a synthetic gesture to
 * any touch handler, and pressBack returns the dialog that back brings up.
 */
package kz.welrorix.DarigerJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * TITLES and URLS are in tab order; the tests pair them with tabs by index.
     */
    private static final String[] TITLES = {"ПРОТОКОЛЫ", "ЛЕКАРСТВА", "МАТЕРИАЛЫ"};
    private static final String[] URLS = {"https://healthgrid.example/protocols",
            "https://healthgrid.example/drugs", "https://healthgrid.example/materials"};

    /**
     * The controller is kept so a test can recreate the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CustomViewPager pager;

    @Before
    public void startApp() {
        // setup() runs the activity through create, start, resume and visible, so views are laid
        // out and the pages are attached.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.container);
    }

    /**
     * This expects the page's root view to be a WebView, as WebPageFragment builds it, and also
     * checks that JavaScript was enabled; the shadow records the last url passed to loadUrl
     * without any network.
     */
    private static String loadedUrl(Fragment page) {
        WebView webView = (WebView) page.getView();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void eachTabShowsItsOwnWebPage() {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TITLES[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(URLS[i], loadedUrl(adapter.getItem(i)));
        }
    }

    @Test
    public void pagesKeepTheirAddressesWhenRecreated() {
        // Recreation rebuilds the activity from saved state, so the urls here come from the
        // restored pages' arguments; a set is compared because the order of getFragments is not
        // relied on.
        activity = controller.recreate().get();
        HashSet<String> urls = new HashSet<>();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            urls.add(loadedUrl(page));
        }
        assertEquals(new HashSet<>(Arrays.asList(URLS)), urls);
    }

    /** Sends a swipe to the left across the pager to the handler; tells whether it took any event. */
    private boolean swipeLeft(Predicate<MotionEvent> handler) {
        // Every event shares this down time and the events are 20 ms apart: the gesture starts at
        // 90% of the width and ten moves of 8% end it at 10%, which is 80% of the width in 200 ms,
        // with the up event at 220 ms.
        long time = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        boolean taken = handler.test(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x -= pager.getWidth() * 0.08f;
            taken |= handler.test(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        return taken | handler.test(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void swipePagesOnlyWhilePagingIsEnabled() {
        // The pager starts on page 0, and a left swipe moves it to page 1.
        swipeLeft(pager::dispatchTouchEvent);
        assertEquals(1, pager.getCurrentItem());

        pager.setPagingEnabled(false);
        // With paging disabled, the same swipe must leave the pager on page 1.
        swipeLeft(pager::dispatchTouchEvent);
        assertEquals(1, pager.getCurrentItem());
        // A real WebView takes the touches itself; the pager must not take them from the page.
        assertFalse(swipeLeft(pager::onInterceptTouchEvent));
    }

    @Test
    public void eachTileOpensItsFormattedText() {
        // Tiles and headings are matched by index.
        int[] tiles = {R.id.MedElementImage, R.id.SosMedImage, R.id.rcrzImage};
        String[] headings = {"HealthGrid", "Nova Care Service", "О приложении"};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Robolectric records started intents instead of launching them, and this pops the
            // next one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CustomTextActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("customText").startsWith("<h1>" + headings[i] + "</h1>"));

            // The text screen is built from the captured intent to check how the HTML renders.
            CustomTextActivity textScreen = Robolectric.buildActivity(CustomTextActivity.class, intent).setup().get();
            TextView text = textScreen.findViewById(R.id.customText);
            assertTrue(text.getText().toString().startsWith(headings[i] + "\n"));
            assertFalse(text.getText().toString().contains("<"));
            Spanned spanned = (Spanned) text.getText();
            // At least one StyleSpan must be present, showing that the heading's styling survived
            // parsing.
            assertTrue(spanned.getSpans(0, spanned.length(), StyleSpan.class).length > 0);
        }
    }

    private AlertDialog pressBack() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksBeforeExiting() {
        AlertDialog dialog = pressBack();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("Выйти из приложения?", title.getText().toString());
        assertEquals("ДА", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        View no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("НЕТ", ((TextView) no).getText().toString());

        no.performClick();
        // Idling the main looper runs any posted dismiss work before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        dialog = pressBack();
        // Back on the dialog cancels it, and the activity must keep running.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The old manager is saved for restoring; the replacement allows every permission check
        // but turns System.exit into a SecurityException that carries the status, so the exit can
        // be observed without ending the test JVM.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // This is reached only if clicking ДА did not call exit.
            fail("ДА did not end the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restoring the manager lets later tests run with normal exit behaviour.
            System.setSecurityManager(old);
        }
    }
}
