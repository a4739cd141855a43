package com.symemex.cotation;

import com.symemex.cotation.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import standin.host.Console;
import standin.server.StandInServer;

/** The phone start command (./run phone): the stand-in server, then the app through its launcher, driven by typed commands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's screen: the controls' placeholder words stay readable
public class PhoneConsole {

    @BeforeClass
    public static void server() {
        // Printing the base URL also starts the shared server before the app makes its first
        // request.
        System.out.println("stand-in server: " + StandInServer.shared().baseUrl());
    }

    @Test
    public void run() throws Exception {
        Console console = new Console(System.out);
        console.launch(HomeActivity.class, null);
        // Blocks on typed commands from standard input until the stream ends.
        console.run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void main(String[] args) {
        // The exit code is 0 only when the run passed, so the start command can report a failure.
        System.exit(JUnitCore.runClasses(PhoneConsole.class).wasSuccessful() ? 0 : 1);
    }
}
