/*
 * Starts MainActivity and selects each bottom-navigation item in turn. After each AppRunner.settle
 * it checks that the navigation controller's current destination equals the selected id, so the
 * item ids double as destination ids.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensEachBottomNavScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        int[] screens = {R.id.kwisFragment, R.id.woordenFragment, R.id.bladwijzersFragment, R.id.infoFragment, R.id.tekstFragment};
        for (int id : screens) {
            nav.setSelectedItemId(id);
            AppRunner.settle();
            assertEquals(id, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        }
    }
}
