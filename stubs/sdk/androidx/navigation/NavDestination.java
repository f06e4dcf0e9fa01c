/* Stand-in for androidx.navigation (not served by any registry for the support library): a destination of a graph, only the members the app calls. */
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen of a navigation graph: its id, label, the fragment class that shows it and the
 * actions (action id to destination id) that leave it.
 */
public class NavDestination {
    private final int mId;
    private final CharSequence mLabel;
    private final String mClassName;
    private final Map<Integer, Integer> mActions = new HashMap<>();

    NavDestination(int id, CharSequence label, String className) {
        mId = id;
        mLabel = label;
        mClassName = className;
    }

    public int getId() {
        return mId;
    }

    /** the android:label of the graph entry, or null when it has none */
    public CharSequence getLabel() {
        return mLabel;
    }

    /** the fragment class shown for this destination (android:name) */
    String getClassName() {
        return mClassName;
    }

    void putAction(int actionId, int destinationId) {
        mActions.put(actionId, destinationId);
    }

    /** the destination id of an action of this destination, or null when it has no such action */
    Integer getActionDestination(int actionId) {
        return mActions.get(actionId);
    }
}
