/*
 * Opens live chat through the RNLiveChat module, which resolves true and starts the chat screen
 * with the given licence, group and visitor details. The second test builds that screen from the
 * started intent and reads back what its chat window shows.
 */
package com.brivato.livechat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.brivato.ReactJs;
import com.livechatinc.inappchat.ChatWindowView;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LmsLiveChatViewTest {
    static Intent launch() throws Throwable {
        // These values are read back from the chat window below, so changing one here means
        // changing the expected text too.
        assertEquals(List.of("resolve", true), ReactJs.callForAnswer("RNLiveChat", "launchLiveChat",
                Map.of("licenseId", "1520", "groupId", "7", "name", "Ann", "email", "ann@x.ae")));
        return shadowOf(ReactJs.app()).getNextStartedActivity();
    }

    @Test
    public void launchLiveChatResolvesAndStartsTheChatScreen() throws Throwable {
        assertEquals(LmsLiveChatView.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void chatWindowShowsTheLaunchedChat() throws Throwable {
        Activity a = Robolectric.buildActivity(LmsLiveChatView.class, launch()).setup().get();
        // The chat window is expected as the first child of the content view.
        ChatWindowView w = (ChatWindowView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, w.getVisibility());
        // The window's text joins licence, group, name and email in this fixed format.
        assertEquals("licence 1520, group 7, Ann <ann@x.ae>", w.getText().toString());
    }
}
