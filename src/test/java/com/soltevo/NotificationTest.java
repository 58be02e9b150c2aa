/*
 * Robolectric tests of the notification bell on the dashboard toolbar and of the list it opens.
 * One test checks that the list starts with ten items and grows page by page as it is scrolled to
 * its end. The other checks that the count stored in the session is drawn as the bell's badge
 * until the list has been opened. The badge is read by drawing its layer onto a Canvas that
 * records text instead of pixels.
 */
package com.soltevo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevo.activity.DashBoardActivity;
import com.soltevo.activity.NotificationActivity;
import com.soltevo.util.SessionManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class NotificationTest extends AppTest {

    /** The count that the toolbar's bell draws as its badge ("" when it draws none). */
    static String badge(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The bell icon must be a LayerDrawable whose badge layer has the id ic_notification; any
        // other icon makes the cast throw ClassCastException.
        LayerDrawable bell = (LayerDrawable) toolbar.getMenu().findItem(R.id.action_notification).getIcon();
        Drawable badge = bell.findDrawableByLayerId(R.id.ic_notification);
        // The badge is given 48 by 48 bounds so that it has an area to draw into.
        badge.setBounds(0, 0, 48, 48);
        StringBuilder drawn = new StringBuilder();
        // drawCircle is overridden to do nothing and drawText to record its text, so the result
        // joins every string drawn: "" when no text is drawn, "3" for a stored count of 3.
        badge.draw(new Canvas() {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    /** Scrolls the list to its last item, as a finger would, and lets the screen draw. */
    static int scrollToEnd(RecyclerView list) {
        // Jumps to the last adapter position and advances the main looper 100 ms, which gives the
        // list time to load and add the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returns the size after the wait; the caller compares it with the size before.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theBellShowsTheNotificationsAPageAtATimeAsTheListScrolls() {
        DashBoardActivity dashboard = dashboardController().get();
        shadowOf(dashboard).clickMenuItem(R.id.action_notification);
        NotificationActivity notifications = next(dashboard, NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.notificationlist);
        // The first page holds exactly ten notifications.
        assertEquals(10, list.getAdapter().getItemCount());
        int count = 10;
        // The loop is capped at ten rounds, so a list that kept growing cannot loop forever.
        for (int i = 0; i < 10 && scrollToEnd(list) > count; i++) {   // each page asks for the next, until one adds none
            count = list.getAdapter().getItemCount();
        }
        assertTrue(count > 10);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the last row must also be on screen after the scroll.
        View last = list.findViewHolderForAdapterPosition(count - 1).itemView;
        assertEquals("Welcome", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());   // the oldest
    }

    @Test
    public void theBadgeShowsTheCountUntilTheListIsOpened() {
        ActivityController<DashBoardActivity> controller = dashboardController();
        DashBoardActivity dashboard = controller.get();
        // No badge text is drawn before any count has been stored.
        assertEquals("", badge(dashboard));
        // The count is stored first and data_changed is broadcast afterwards; the badge must then
        // show the stored value.
        new SessionManager(dashboard).setCount("3");   // as a push message would
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("data_changed"));
        idle();
        assertEquals("3", badge(dashboard));

        shadowOf(dashboard).clickMenuItem(R.id.action_notification);
        // Pausing before the list opens, as leaving the dashboard does. Opening the list resets
        // the stored count to "0", and once the dashboard resumes, a count of 0 draws no badge
        // text.
        controller.pause();
        next(dashboard, NotificationActivity.class);
        assertEquals("0", new SessionManager(dashboard).getCount());
        controller.resume();
        idle();
        assertEquals("", badge(dashboard));
    }
}
