/* Stand-in for the Easemob chat SDK (not served by any registry here): a small chat service held in this process. */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps accounts, nicknames and conversations in this process's maps instead of on Easemob's
 * servers. Every callback runs at once on the calling thread while the manager's lock is held,
 * where the real SDK works over the network. A sent message goes into both users' conversations at
 * the same moment, so the peer sees it with no delivery step.
 */
public class EMChatManager {
    public static final int USER_ALREADY_EXIST = -1015;
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    public static final int NOT_LOGGED_IN = -1001;

    private static final EMChatManager INSTANCE = new EMChatManager();

    /** The service's side: accounts and each user's conversations by peer. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Map<String, EMConversation>> stored = new HashMap<String, Map<String, EMConversation>>();
    private final Map<String, String> nicks = new HashMap<String, String>();
    private Map<String, EMConversation> loaded = new HashMap<String, EMConversation>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccountOnServer(String name, String password) throws EaseMobException {
        if (accounts.containsKey(name)) {
            throw new EaseMobException(USER_ALREADY_EXIST, "user already exists");
        }
        accounts.put(name, password);
    }

    public synchronized void login(String name, String password, EMCallBack callback) {
        if (!accounts.containsKey(name) || !accounts.get(name).equals(password)) {
            callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
            return;
        }
        currentUser = name;
        loaded = new HashMap<String, EMConversation>();
        callback.onSuccess();
    }

    public synchronized void logout(EMCallBack callback) {
        currentUser = null;
        loaded = new HashMap<String, EMConversation>();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        nicks.put(currentUser, nick);
        return true;
    }

    public synchronized void loadAllConversations() {
        if (currentUser != null && stored.containsKey(currentUser)) {
            loaded.putAll(stored.get(currentUser));
        }
    }

    private EMConversation conversation(String owner, String peer) {
        if (!stored.containsKey(owner)) {
            stored.put(owner, new HashMap<String, EMConversation>());
        }
        if (!stored.get(owner).containsKey(peer)) {
            stored.get(owner).put(peer, new EMConversation());
        }
        return stored.get(owner).get(peer);
    }

    /** The logged-in user's conversation with peer. */
    public synchronized EMConversation getConversation(String peer) {
        if (currentUser == null) {
            return new EMConversation();
        }
        loaded.put(peer, conversation(currentUser, peer));
        return loaded.get(peer);
    }

    /** Stores the message for sender and receiver alike. */
    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        if (currentUser == null) {
            callback.onError(NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.from = currentUser;
        conversation(currentUser, message.to).messages.add(message);
        if (!currentUser.equals(message.to)) {
            conversation(message.to, currentUser).messages.add(message);
        }
        callback.onSuccess();
    }
}
