/* Stand-in for the Easemob chat SDK (not served by any registry here): a small chat service held in this process. */
package com.easemob.chat;

public class EMMessage {
    String from;
    final String to;
    final String text;

    private EMMessage(String to, String text) {
        this.to = to;
        this.text = text;
    }

    public static EMMessage createTxtSendMessage(String text, String to) {
        return new EMMessage(to, text);
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }
}
