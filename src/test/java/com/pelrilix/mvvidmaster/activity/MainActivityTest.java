/*
 * Checks that MainActivity's start button launches All_Category, read from the next started
 * activity Robolectric records.
 */
package com.pelrilix.mvvidmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pelrilix.mvvidmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theButtonOpensAllCategory() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // performClick runs the listener at once, so the intent is already recorded when the
        // assert reads it.
        main.findViewById(R.id.start).performClick();
        assertEquals(All_Category.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
