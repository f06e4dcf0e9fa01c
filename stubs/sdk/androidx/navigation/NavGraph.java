/* Stand-in for androidx.navigation (not served by any registry for the support library): a navigation graph, only the members the app calls. */
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * The destinations of a graph and the one it opens on. Actions put on the graph itself are
 * global: they can be taken from any destination.
 */
public class NavGraph extends NavDestination {
    private final Map<Integer, NavDestination> mNodes = new HashMap<>();
    private int mStartDestination;

    NavGraph(int id, CharSequence label) {
        super(id, label, null);
    }

    /**
     * Sets the destination the graph opens on when a NavController is given it.
     */
    public void setStartDestination(int startDestId) {
        mStartDestination = startDestId;
    }

    int getStartDestination() {
        return mStartDestination;
    }

    void addDestination(NavDestination destination) {
        mNodes.put(destination.getId(), destination);
    }

    /** the destination with this id, or null */
    NavDestination findNode(int id) {
        return mNodes.get(id);
    }
}
