// Stand-in for the LiveChat in-app chat library: what the chat window is opened for.
package com.livechatinc.inappchat;

import java.util.HashMap;

public class ChatWindowConfiguration {
    final String licenceNumber;
    final String groupId;
    final String visitorName;
    final String visitorEmail;

    public ChatWindowConfiguration(String licenceNumber, String groupId, String visitorName,
                                   String visitorEmail, HashMap<String, String> customParams) {
        // customParams is ignored here, while the real configuration passes them to the chat.
        this.licenceNumber = licenceNumber;
        this.groupId = groupId;
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
    }

    @Override
    public String toString() {
        return "licence " + licenceNumber + ", group " + groupId + ", " + visitorName + " <" + visitorEmail + ">";
    }
}
