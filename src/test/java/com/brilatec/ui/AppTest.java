package com.brilatec.ui;

import com.brilatec.stubs.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;

/** What each test of the running app shares: the backend stand-in up before it, the app's activities ended after each test. */
public abstract class AppTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @After
    public void endTheApp() throws Exception {
        AppDriver.endAll();
    }
}
