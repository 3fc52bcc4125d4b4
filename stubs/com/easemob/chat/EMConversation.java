/* Stand-in for the Easemob chat SDK (not served by any registry here): a small chat service held in this process. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }
}
