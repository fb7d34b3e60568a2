package com.fennovia.schedules;

import static com.fennovia.schedules.ScheduleSteps.*;

import com.fennovia.AppRun;
import com.fennovia.BonziNativeActivity;
import com.fennovia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @Test
    public void addEventShowsInList() {
        BonziNativeActivity home = schedules("Ada", "Owls");
        add(home, 2, 3);
        AppRun.type(home, R.id.editTextEventName, "Picnic");
        save(home, "Event: Picnic");
    }
}
