/*
 * Robolectric test of the weekday picker for an alarm: started with an alarm array, it marks each
 * set day, toggles a day on each tap, and returns the days as a boolean array when finished.
 */
package com.garteno.ybb.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garteno.ybb.AppTest;
import com.garteno.ybb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The alarm's repeat weekdays, started with an "alarm" array as its caller would. */
public class MyAlarmWeekActivityTest extends AppTest {

    @Test
    public void rowsShowDaysOfAlarmTapTogglesAndFinishReturnsWeek() throws Exception {
        // Indexes 2-8 hold Monday to Sunday: Monday, Thursday and Sunday are set.
        String[] alarm = {"07:30", "起床", "1", "0", "0", "1", "0", "0", "1"};
        MyAlarmWeekActivity week = Robolectric.buildActivity(MyAlarmWeekActivity.class,
                new Intent().putExtra("alarm", alarm)).setup().get();
        waitFor(() -> true);
        // Rows week1 to week7 follow array indexes 2 to 8, and a visible view tagged status marks
        // a set day.
        int[] rows = {R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5, R.id.week6, R.id.week7};
        boolean[] shown = new boolean[7];
        for (int i = 0; i < 7; i++) {
            shown[i] = week.findViewById(rows[i]).findViewWithTag("status").getVisibility() == View.VISIBLE;
        }
        assertArrayEquals(new boolean[]{true, false, false, true, false, false, true}, shown);

        // Each tap toggles its day: Tuesday turns on and Monday turns off.
        week.findViewById(R.id.week2).performClick();
        week.findViewById(R.id.week1).performClick();
        assertEquals(View.VISIBLE, week.findViewById(R.id.week2).findViewWithTag("status").getVisibility());
        assertEquals(View.GONE, week.findViewById(R.id.week1).findViewWithTag("status").getVisibility());

        assertTrue(screenText(week).contains("完成"));
        week.findViewById(R.id.tv_title_right).performClick();
        assertTrue(week.isFinishing());
        // The result code 100 and the week extra carry seven booleans back in Monday-to-Sunday
        // order.
        assertEquals(100, shadowOf(week).getResultCode());
        assertArrayEquals(new boolean[]{false, true, false, true, false, false, true},
                shadowOf(week).getResultIntent().getBooleanArrayExtra("week"));
    }
}
