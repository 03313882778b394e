package com.brivato.livechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.livechatinc.inappchat.ChatWindowConfiguration;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

import java.util.HashMap;

/**
 * Hosts the chat window for the licence, group, name and email that RNLiveChatModule put in the
 * intent, and listens to it. onChatWindowVisibilityChanged(false) leaves the screen through
 * onBackPressed.
 */
public final class LmsLiveChatView extends FragmentActivity
        implements ChatWindowView.ChatWindowEventsListener{

    private ChatWindowView chatWindowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The chat view is created at most once per activity instance. If it comes back null, the
        // field stays null and every later call on it is skipped.
        if (this.chatWindowView == null) {
            ChatWindowView chatWindowView = ChatWindowView.createAndAttachChatWindowInstance(this);
            if (chatWindowView != null) {
                chatWindowView.setUpWindow(new ChatWindowConfiguration(
                        getIntent().getStringExtra(RNLiveChatModule.LIVE_CHAT_ID),
                        getIntent().getStringExtra(RNLiveChatModule.GROUP_ID),
                        getIntent().getStringExtra(RNLiveChatModule.CUST_NAME),
                        getIntent().getStringExtra(RNLiveChatModule.CUST_EMAIL),
                        new HashMap<String, String>()));
                chatWindowView.setUpListener(this);
                chatWindowView.initialize();
            }
            this.chatWindowView = chatWindowView;
        }

        if (chatWindowView != null) {
            chatWindowView.showChatWindow();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to the chat view first, when one exists, and then to super.
        if (chatWindowView != null) {
            chatWindowView.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    
    @Override
    public void onNewMessage(NewMessageModel chatMessage, boolean b) {

    }

    @Override
    public void onStartFilePickerActivity(Intent intent, int i) {

    }


    @Override
    public boolean handleUri(Uri uri) {
        return true;
    }

    @Override
    public void onChatWindowVisibilityChanged(boolean isProgressShowing) {
        // Only false triggers back navigation. true is ignored.
        if (!isProgressShowing) {
            onBackPressed();
        }
    }
}
