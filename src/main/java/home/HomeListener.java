package home;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Listener of the home screen's bottom navigation.
 */
public interface HomeListener extends NavigationBarView.OnItemSelectedListener {
}
