package com.sydarel.app.roll.home;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.sydarel.app.roll.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheDrawerMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] ids = {R.id.nav_all, R.id.nav_statistics, R.id.nav_my_class, R.id.nav_classes,
                R.id.nav_attendance, R.id.nav_changed, R.id.nav_feedback, R.id.nav_sign_out};
        assertEquals(ids.length, menu.size());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], menu.getItem(i).getItemId());
        }
    }
}
