package core.base;

import java.util.concurrent.atomic.AtomicInteger;

/** How many guarded sections that want storage errors to end the process are running. */
public class CrashGuard {
    private static final AtomicInteger ACTIVE = new AtomicInteger();

    public static int activeCount() {
        return ACTIVE.get();
    }
}
