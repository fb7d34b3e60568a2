package com.fennovia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamHomeTest {

    @Test
    public void createAndOpenTeam() {
        BonziNativeActivity home = AppRun.teamHome("Cara", "Hawks");
        assertEquals("Hawks", com.fennovia.helpers.AppStatus.getSharedStringValue("team_name", home));
    }
}
