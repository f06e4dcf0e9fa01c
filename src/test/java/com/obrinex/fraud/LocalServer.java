package com.obrinex.fraud;

import android.os.Looper;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import org.robolectric.Shadows;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Tests' access to the replacement server (stubs/server), started once, with the app pointed at
 * it, and a wait that lets the main looper run while background requests complete.
 */
public final class LocalServer {
    private static ReplacementServer sServer;

    private LocalServer() {
    }

    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = ReplacementServer.start(0);
        }
        System.setProperty("wallet.server", sServer.url());
        return sServer.url();
    }

    /** runs the main looper until done is true, for 10 s at most */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** a presenter's view in a test lives as long as the test */
    public static <X> AutoDisposeConverter<X> unbound() {
        return AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
    }
}
