package j.m0;

import okhttp3.internal.Util;

// Runs a() with the current thread temporarily renamed to the formatted name.
public abstract class d_2 implements Runnable {
    public final String b;

    public d_2(String format, Object... args) {
        // The name is formatted once here and reused on every run.
        this.b = Util.format(format, args);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Saved first so finally restores it even when a() throws.
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(this.b);
        try {
            a();
        } finally {
            Thread.currentThread().setName(name);
        }
    }

    public abstract void a();
}
