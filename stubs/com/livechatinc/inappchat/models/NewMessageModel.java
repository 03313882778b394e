// Stand-in for the LiveChat in-app chat library: a message the chat window received.
package com.livechatinc.inappchat.models;

/**
 * Empty here, unlike the library's model, which carries the message.
 */
public class NewMessageModel {
}
