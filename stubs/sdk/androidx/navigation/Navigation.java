/* Stand-in for androidx.navigation (not served by any registry for the support library): finds the NavController of a view, only the members the app calls. */
package androidx.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

/**
 * Finds the {@link NavController} of a navigation host from any view inside it: the host's view
 * carries its controller as its tag.
 */
public final class Navigation {

    private Navigation() {
    }

    /**
     * The controller of the host whose view (or one of its children) has this id.
     *
     * @throws IllegalArgumentException when the activity has no view with that id
     * @throws IllegalStateException    when that view is in no navigation host
     */
    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        NavController controller = findViewNavController(view);
        if (controller == null) {
            throw new IllegalStateException("Activity " + activity + " does not have a NavController set on " + viewId);
        }
        return controller;
    }

    /**
     * The controller of the host this view is shown in.
     *
     * @throws IllegalStateException when the view is in no navigation host
     */
    public static NavController findNavController(View view) {
        NavController controller = findViewNavController(view);
        if (controller == null) {
            throw new IllegalStateException("View " + view + " does not have a NavController set");
        }
        return controller;
    }

    /** marks view as the view of the host of controller */
    public static void setViewNavController(View view, NavController controller) {
        view.setTag(controller);
    }

    private static NavController findViewNavController(View view) {
        while (view != null) {
            if (view.getTag() instanceof NavController) {
                return (NavController) view.getTag();
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
