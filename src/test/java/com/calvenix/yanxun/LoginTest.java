package com.calvenix.yanxun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logsInWithSeedAccount() {
        assertFalse(Host.login("teacher").isEmpty());
    }
}
