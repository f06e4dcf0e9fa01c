/* Stand-in for androidx.navigation (not served by any registry for the support library): moves between the destinations of a graph, only the members the app calls. */
package androidx.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the destinations of a {@link NavGraph} as fragments in one container of a fragment
 * manager (the host's child fragments). Every destination navigated to is a back-stack entry of
 * that manager, so "up", the back key and the manager agree: entries popped by either are
 * taken off this controller's stack too, and the listeners hear of the destination now shown.
 */
public class NavController {
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final NavInflater mNavInflater;
    private final List<NavDestination> mBackStack = new ArrayList<>();
    private final List<OnNavigatedListener> mListeners = new CopyOnWriteArrayList<>();
    private NavGraph mGraph;
    /** the manager's back-stack size seen last */
    private int mEntryCount;

    /**
     * Told of each destination shown: the first one of a graph, then every navigate and pop.
     */
    public interface OnNavigatedListener {
        void onNavigated(NavController controller, NavDestination destination);
    }

    /**
     * A controller showing destinations in the view containerId of fragmentManager's host.
     */
    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mNavInflater = new NavInflater(context);
        mFragmentManager.addOnBackStackChangedListener(this::onBackStackChanged);
    }

    public NavInflater getNavInflater() {
        return mNavInflater;
    }

    public void addOnNavigatedListener(OnNavigatedListener listener) {
        mListeners.add(listener);
    }

    /**
     * Opens the graph on its start destination. When the container already shows a destination
     * (the host was recreated with its fragments), its back stack is taken over instead.
     *
     * @throws IllegalArgumentException when the start destination is not in the graph
     */
    public void setGraph(NavGraph graph) {
        NavDestination start = graph.findNode(graph.getStartDestination());
        if (start == null) {
            throw new IllegalArgumentException("start destination " + name(graph.getStartDestination())
                    + " is not in the navigation graph");
        }
        mGraph = graph;
        mBackStack.clear();
        mBackStack.add(start);
        mEntryCount = mFragmentManager.getBackStackEntryCount();
        if (mFragmentManager.findFragmentById(mContainerId) != null) {
            for (int i = 0; i < mEntryCount; i++) {
                NavDestination node = findEntry(mFragmentManager.getBackStackEntryAt(i).getName());
                if (node != null) {
                    mBackStack.add(node);
                }
            }
        } else {
            mFragmentManager.beginTransaction()
                    .replace(mContainerId, instantiate(start, null))
                    .commit();
        }
        dispatchNavigated();
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /**
     * Shows a destination on top of the current one. resId is an action of the current
     * destination or of the graph, or a destination id.
     *
     * @param args the arguments of the new destination's fragment (may be null)
     * @throws IllegalArgumentException when resId leads to no destination of the graph
     */
    public void navigate(int resId, Bundle args) {
        if (mGraph == null) {
            throw new IllegalStateException("navigate() before setGraph()");
        }
        int destId = resId;
        Integer actionDest = mBackStack.get(mBackStack.size() - 1).getActionDestination(resId);
        if (actionDest == null) {
            actionDest = mGraph.getActionDestination(resId);
        }
        if (actionDest != null) {
            destId = actionDest;
        }
        NavDestination node = mGraph.findNode(destId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination " + name(resId)
                    + " is unknown to this NavController");
        }
        mFragmentManager.beginTransaction()
                .replace(mContainerId, instantiate(node, args))
                .addToBackStack(String.valueOf(node.getId()))
                .commit();
        mBackStack.add(node);
        dispatchNavigated();
    }

    /**
     * Goes back to the previous destination.
     *
     * @return false when the current destination is the first one (nothing to go back to)
     */
    public boolean navigateUp() {
        if (mBackStack.size() <= 1) {
            return false;
        }
        mFragmentManager.popBackStack();
        return true;
    }

    /** entries popped from the manager (navigateUp or the back key) leave this stack too */
    private void onBackStackChanged() {
        int count = mFragmentManager.getBackStackEntryCount();
        boolean popped = false;
        while (mEntryCount > count && mBackStack.size() > 1) {
            mBackStack.remove(mBackStack.size() - 1);
            mEntryCount--;
            popped = true;
        }
        mEntryCount = count;
        if (popped) {
            dispatchNavigated();
        }
    }

    private void dispatchNavigated() {
        NavDestination current = mBackStack.get(mBackStack.size() - 1);
        for (OnNavigatedListener listener : mListeners) {
            listener.onNavigated(this, current);
        }
    }

    private Fragment instantiate(NavDestination node, Bundle args) {
        if (node.getClassName() == null) {
            throw new IllegalArgumentException("destination " + name(node.getId()) + " names no fragment class");
        }
        return Fragment.instantiate(mContext, node.getClassName(), args);
    }

    /** the destination a back-stack entry was named for (its id), or null */
    private NavDestination findEntry(String entryName) {
        try {
            return entryName == null ? null : mGraph.findNode(Integer.parseInt(entryName));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String name(int id) {
        try {
            return mContext.getResources().getResourceName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}
