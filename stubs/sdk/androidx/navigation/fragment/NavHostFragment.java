/* Stand-in for androidx.navigation.fragment (not served by any registry for the support library): the navigation host, a support-library fragment. */
package androidx.navigation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * The area a navigation graph is shown in: a layout's &lt;fragment android:id
 * android:name="androidx.navigation.fragment.NavHostFragment"&gt;. Its destinations are its child
 * fragments; its view carries the {@link NavController} (see
 * androidx.navigation.Navigation.findNavController). It is always the activity's primary
 * navigation fragment, so the back key pops its destinations before it closes the activity.
 */
public class NavHostFragment extends Fragment {
    private NavController mNavController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (savedInstanceState == null) {
            requireFragmentManager().beginTransaction().setPrimaryNavigationFragment(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // the destinations' fragments are put into this view, found by the host's own id
        frameLayout.setId(getId());
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Navigation.setViewNavController(view, mNavController);
    }
}
