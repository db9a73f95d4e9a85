package j.m0;

import j.g0;
import j.m0.h.g_2;
import j.o;
import j.p;
import j.x;

import javax.net.ssl.SSLSocket;

/**
 * Shared instance of this abstract type; it starts null and must be assigned before any call
 * through it.
 */
public abstract class c_2 {
    public static c_2 a;

    public abstract void a(x.a_2 headersBuilder, String line);

    public abstract void a(x.a_2 headersBuilder, String name, String value);

    public abstract void a(p connectionSpec, SSLSocket sslSocket, boolean flag);

    public abstract g_2 a(o connection);

    public abstract j.m0.h.d_2 a(g0 request);

    public abstract int a(g0.a_2 requestBuilder);

    public abstract boolean a(j.e_2 address, j.e_2 address2);

    public abstract void a(g0.a_2 requestBuilder, j.m0.h.d_2 exchange);
}
