package com.brivato.livechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.livechatinc.inappchat.ChatWindowView;

/**
 * Hosts the chat window and listens to it. f(false) leaves the screen through onBackPressed.
 */
public final class LmsLiveChatView extends FragmentActivity
        implements ChatWindowView.g_2{

    private ChatWindowView chatWindowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chat view is created at most once per activity instance. If k returns null, the
        // field stays null and every later call on it is skipped.
        if (this.chatWindowView == null) {
            ChatWindowView chatWindowView = ChatWindowView.k(this);
            if (chatWindowView != null) {
                chatWindowView.setUpListener(this);
                chatWindowView.o();
            } else {
                chatWindowView = null;
            }
            this.chatWindowView = chatWindowView;
        }

        ChatWindowView chatWindowView = this.chatWindowView;
        if (chatWindowView != null) {
            chatWindowView.C();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the chat view first, when one exists, and then to super.
        ChatWindowView chatWindowView = this.chatWindowView;
        if (chatWindowView != null && chatWindowView != null) {
            chatWindowView.r(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    
    @Override
    public void a(K9.b_2 chatMessage, boolean b) {

    }

    @Override
    public void d(Intent intent, int i) {

    }


    @Override
    public boolean e(Uri uri) {
        return true;
    }

    @Override
    public void f(boolean isProgressShowing) {
        // Only false triggers back navigation. true is ignored.
        if (!isProgressShowing) {
            onBackPressed();
        }
    }
}
