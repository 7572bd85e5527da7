package com.galdador.ekarmicapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.PortalStub;

/** Starts the portal stand-in on a free port, points the app's HTTP at it, and waits for its answers. */
final class Portal {

    static PortalStub start(Path csv) throws IOException {
        PortalStub portal = new PortalStub(0, csv);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        return portal;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }
}
