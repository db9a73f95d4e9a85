/*
 * Declares abstract operations over OkHttp types, such as adding header lines, applying a
 * ConnectionSpec to an SSLSocket, comparing two Addresses and passing an Exchange to a
 * Response.Builder, with one shared instance kept in the static field a.
 */
package j.m0;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;

import javax.net.ssl.SSLSocket;

public abstract class c_2 {
    /**
     * Public, static and not final, so any code may assign it; it stays null until assigned.
     */
    public static c_2 a;

    public abstract void a(Headers.Builder headersBuilder, String line);

    public abstract void a(Headers.Builder headersBuilder, String name, String value);

    public abstract void a(ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean flag);

    public abstract RealConnectionPool a(ConnectionPool connection);

    public abstract Exchange a(Response request);

    public abstract int a(Response.Builder requestBuilder);

    public abstract boolean a(Address address, Address address2);

    public abstract void a(Response.Builder requestBuilder, Exchange exchange);
}
