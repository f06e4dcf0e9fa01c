/*
 * Tests the message centre with Robolectric: messages are handed to the push SDK's message handler
 * as custom pushes, and the home screen's top icon opens the centre. Rows are found by their text
 * among the children of the first shown RecyclerView and then clicked. setUp starts the local
 * server and a fresh process state, and tearDown ends the background work through LocalServer.
 * started drains the application's queue of started intents until it finds the one for the wanted
 * screen, and LocalServer.start then brings that screen up.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message centre, opened from the home page: categories with unread counts, a list, a detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        LocalServer.endBackgroundWork();
    }

    @Test
    public void theCategoriesCountTheUnreadAndReadingClearsTheCount() throws Exception {
        Activity main = LocalServer.launchToMain();
        deliver("l1", 2, "Loan A", null);
        deliver("l2", 2, "Loan B", null);
        deliver("s1", 3, "Spring sale", "Join");
        ShadowLooper.idleMainLooper();
        // Unread pushes make the home screen show the dot on its top icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_top_tips).getVisibility());

        Activity centre = openCentre(main);
        // Two pushes of type 2 are counted under 借贷推荐 and one of type 3 under 活动推荐.
        assertEquals("2", unread(row(centre, "借贷推荐")));
        assertEquals("1", unread(row(centre, "活动推荐")));
        row(centre, "借贷推荐").performClick();
        ShadowLooper.idleMainLooper();
        List<String> list = LocalServer.texts(centre.getWindow().getDecorView());
        assertTrue(list.toString(), list.contains("Loan A") && list.contains("Loan B") && !list.contains("Spring sale"));
        // Loan B has no button text, so its row opens the detail screen.
        row(centre, "Loan B").performClick();
        Activity detail = LocalServer.start(started(MessageCenterDetailActivity.class));
        assertTrue(LocalServer.texts(detail.getWindow().getDecorView()).contains("Loan B"));
        detail.finish();
        // Back from the message list returns to the category rows, which are looked up again after
        // idling.
        centre.findViewById(R.id.app_back).performClick();
        ShadowLooper.idleMainLooper();

        // After the loan messages have been read, that category shows no count, while the other
        // category still shows 1.
        assertNull(unread(row(centre, "借贷推荐")));
        assertEquals("1", unread(row(centre, "活动推荐")));
    }

    @Test
    public void aMessageWithAButtonOpensItsTargetInsteadOfTheDetail() throws Exception {
        Activity main = LocalServer.launchToMain();
        deliver("s2", 3, "Spring sale", "Join");
        ShadowLooper.idleMainLooper();
        Activity centre = openCentre(main);
        row(centre, "活动推荐").performClick();
        ShadowLooper.idleMainLooper();

        row(centre, "Spring sale").performClick();

        // With button text set, the row starts the screen named in goContent rather than the
        // detail screen.
        assertNotNull(started(SecurityHomeActivity.class));
    }

    /** a custom push of the given kind, as the push SDK hands it over */
    private void deliver(String msgId, int pushType, String title, String btnText) throws Exception {
        // showType is 0 for every message. goContent stays null unless btnText is given, in which
        // case it names SecurityHomeActivity.
        JSONObject bean = new JSONObject().put("msgId", msgId).put("pushType", pushType).put("showType", 0)
                .put("title", title).put("content", title + " content").put("btnText", btnText)
                .put("goContent", btnText == null ? null : SecurityHomeActivity.class.getName());
        // The bean travels as a JSON string under body.custom of a message whose display_type is
        // custom, with msg_id matching the bean's msgId.
        PushAgent.getInstance(mApp).getMessageHandler().handleMessage(mApp, new UMessage(new JSONObject()
                .put("msg_id", msgId).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", bean.toString()))));
    }

    /** taps the message icon at the top of the home page */
    private Activity openCentre(Activity main) throws Exception {
        main.findViewById(R.id.iv_top_2).performClick();
        Activity centre = LocalServer.start(started(MessageCenterActivity.class));
        ShadowLooper.idleMainLooper();
        return centre;
    }

    /** the row of the shown list that has this text */
    private static View row(Activity activity, String text) {
        // Only the first shown RecyclerView in depth-first order is searched.
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Only laid-out children are checked, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LocalServer.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + LocalServer.texts(list));
    }

    /** a row's unread count, null when none shows */
    private static String unread(View row) {
        TextView count = row.findViewById(R.id.tv_not_read_num);
        // A count that is hidden or gone reads as null.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // isShown also requires every ancestor to be visible, so lists on hidden pages are
        // skipped.
        if (cls.isInstance(view) && view.isShown()) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent started(Class<? extends Activity> cls) {
        // Idles first so activity starts posted by the click have been made.
        ShadowLooper.idleMainLooper();
        Intent next;
        // Pops intents until one's component names cls. Intents before it are dropped, and null is
        // returned once the queue is empty.
        while ((next = Shadows.shadowOf(mApp).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
