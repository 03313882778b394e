// Stand-in for the LiveChat in-app chat window, whose chat server can't be reached here: a plain view
// attached to the activity that shows which chat it was set up for once initialized and shown.
package com.livechatinc.inappchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends TextView {
    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;
    private boolean initialized;

    public interface ChatWindowEventsListener {
        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean handleUri(Uri uri);

        void onChatWindowVisibilityChanged(boolean visible);
    }

    public ChatWindowView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public static ChatWindowView createAndAttachChatWindowInstance(Activity activity) {
        ChatWindowView view = new ChatWindowView(activity);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        if (configuration == null) throw new IllegalStateException("setUpWindow first");
        initialized = true;
        setText(configuration.toString());
    }

    public void showChatWindow() {
        if (!initialized) return;
        setVisibility(View.VISIBLE);
        // Only visibility is reported: no message ever arrives, so onNewMessage is never called
        // here.
        listener.onChatWindowVisibilityChanged(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
