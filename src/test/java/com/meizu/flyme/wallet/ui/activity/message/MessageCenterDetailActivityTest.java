/*
 * Builds MessageCenterDetailActivity through Robolectric's full start-up, once with a MessageBean
 * extra under the key "MessageBean" and once without. With a bean, its title and content must fill
 * the text views, with the image and unread count gone. Without one, the screen must be finishing.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.obrinex.fraud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message detail: a pushed message opened from the message list. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterDetailActivityTest {

    @Test
    public void showsTheMessageItWasStartedWith() {
        MessageBean bean = new MessageBean();
        bean.setTitle("Card blocked");
        bean.setContent("Someone tried to use your card abroad.");
        // The push time is set as well, so the bean carries a time along with its title and
        // content.
        bean.setPushTime(System.currentTimeMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterDetailActivity.class)
                .putExtra("MessageBean", bean);

        // setup() runs the lifecycle through resume, so onCreate has already read the extra by the
        // time the views are checked.
        MessageCenterDetailActivity activity = Robolectric.buildActivity(MessageCenterDetailActivity.class, intent).setup().get();

        assertEquals("Card blocked", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Someone tried to use your card abroad.", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
        // The bean has no image, and the image view is expected to be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_read_num).getVisibility());
    }

    @Test
    public void closesWithoutAMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterDetailActivity.class);

        MessageCenterDetailActivity activity = Robolectric.buildActivity(MessageCenterDetailActivity.class, intent).setup().get();

        // With no bean in the intent, the activity must have called finish during setup.
        assertTrue(activity.isFinishing());
    }
}
