/* Stand-in for the Easemob chat SDK (not served by any registry here): a small chat service held in this process. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();
    private final List<String> groups = new ArrayList<String>();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The service holds no groups, so the loaded list is empty. */
    public void loadAllGroups() {
        groups.clear();
    }
}
