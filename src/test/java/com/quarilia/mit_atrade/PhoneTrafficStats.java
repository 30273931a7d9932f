/*
 * Counts the bytes that pass through the JVM's client sockets and answers Android's per-uid
 * traffic queries from those counts. install puts a Counter in as the JVM-wide socket factory.
 * Each socket that factory makes wraps the platform socket implementation and forwards every call
 * to it by reflection, and its wrapped streams add reads to rx and writes to tx. The two shadowed
 * TrafficStats methods find the factory again through Socket's private field, so they still see
 * the counts when the Counter was made in an earlier test's sandbox. Before install has run, and
 * for any uid but the app's, they answer UNSUPPORTED.
 */
package com.quarilia.mit_atrade;

import android.net.TrafficStats;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * The phone's count of the app's traffic, which {@link TrafficStats} answers for the app's uid: the host counts the
 * bytes that go over the app's sockets (its HTTP calls, the quote socket, the probes). Each client socket of the JVM
 * is the JVM's own socket, handed every call, whose streams count what they carry; the stand-in's sockets are its
 * server's and not counted.
 */
@Implements(TrafficStats.class)
public class PhoneTrafficStats {

    /** Puts the counting sockets in place once in the JVM (the factory outlives each test's sandbox). */
    @SuppressWarnings("deprecation")
    static void install() throws IOException {
        // Socket.setSocketImplFactory may be called only once per JVM and throws on a second call,
        // so the factory is put in only when no counting one is there yet.
        if (counts() == null) {
            Socket.setSocketImplFactory(new Counter());
        }
    }

    /** Received and sent bytes, from the JVM's socket factory (it may come from an earlier sandbox). */
    @SuppressWarnings("unchecked")
    private static long[] counts() {
        try {
            // The factory is read back from Socket's private static field rather than kept in a
            // static here, because this class is loaded anew in each sandbox while the factory
            // lives for the whole JVM.
            Field f = Socket.class.getDeclaredField("factory");
            f.setAccessible(true);
            Object factory = f.get(null);
            // The check is against Supplier, a JDK interface shared by every class loader, rather
            // than Counter, whose class differs from sandbox to sandbox; no factory, or any other
            // kind, gives null.
            return factory instanceof Supplier ? ((Supplier<long[]>) factory).get() : null;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field ends the call with IllegalStateException rather than
            // giving a count.
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        long[] c = counts();
        // Example: after 1500 bytes read and 300 written, a query for Process.myUid() answers 1500
        // here and 300 from getUidTxBytes, and a query for any other uid answers UNSUPPORTED.
        return c == null || uid != Process.myUid() ? TrafficStats.UNSUPPORTED : c[0];
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        long[] c = counts();
        return c == null || uid != Process.myUid() ? TrafficStats.UNSUPPORTED : c[1];
    }

    /**
     * Both the factory the JVM asks for each new client socket and the holder of the totals, which
     * every socket it made adds to; the totals only grow.
     */
    private static final class Counter implements SocketImplFactory, Supplier<long[]> {
        final AtomicLong rx = new AtomicLong();
        final AtomicLong tx = new AtomicLong();

        @Override
        public SocketImpl createSocketImpl() {
            return new CountingSocket(this);
        }

        @Override
        public long[] get() {
            // A fresh array of received then sent bytes; the two values are read one after the
            // other, not as a single snapshot.
            return new long[] {rx.get(), tx.get()};
        }
    }

    /** The JVM's own socket implementation, each call handed on, its streams counted. */
    private static final class CountingSocket extends SocketImpl {
        private final Counter counter;
        private final SocketImpl socket;

        CountingSocket(Counter counter) {
            this.counter = counter;
            try {
                // SocketImpl's static createPlatformSocketImpl is not public, so it is reached by
                // reflection, with false for a non-server socket; its IOException is wrapped
                // because createSocketImpl cannot throw checked exceptions.
                this.socket = (SocketImpl) call(null, "createPlatformSocketImpl", new Class<?>[] {boolean.class}, false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** Hands a call to the JVM's socket; what it throws is thrown as it is. */
        private static Object call(Object target, String name, Class<?>[] types, Object... args) throws IOException {
            try {
                // The method is looked up on SocketImpl, which declares these protected methods,
                // so invoking it on the platform object runs that object's own override.
                Method m = SocketImpl.class.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps what the reflected method threw, so callers see the same IOException,
                // Error or runtime exception that a direct call would give.
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw (RuntimeException) e.getCause();
            } catch (ReflectiveOperationException e) {
                // A method that cannot be found or opened is reported as IllegalStateException,
                // not as an I/O failure.
                throw new IllegalStateException(e);
            }
        }

        private Object on(String name, Class<?>[] types, Object... args) throws IOException {
            return call(socket, name, types, args);
        }

        /**
         * Used by the getters, whose overrides may not throw IOException; such an exception comes
         * out wrapped as UncheckedIOException.
         */
        private Object get(String name) {
            try {
                return on(name, new Class<?>[0]);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /**
         * This and the calls below hand the call, with its exact parameter types, to the platform
         * socket and add nothing of their own.
         */
        @Override
        protected void create(boolean stream) throws IOException {
            on("create", new Class<?>[] {boolean.class}, stream);
        }

        @Override
        protected void connect(String host, int port) throws IOException {
            on("connect", new Class<?>[] {String.class, int.class}, host, port);
        }

        @Override
        protected void connect(InetAddress address, int port) throws IOException {
            on("connect", new Class<?>[] {InetAddress.class, int.class}, address, port);
        }

        @Override
        protected void connect(SocketAddress address, int timeout) throws IOException {
            on("connect", new Class<?>[] {SocketAddress.class, int.class}, address, timeout);
        }

        @Override
        protected void bind(InetAddress host, int port) throws IOException {
            on("bind", new Class<?>[] {InetAddress.class, int.class}, host, port);
        }

        @Override
        protected void listen(int backlog) throws IOException {
            on("listen", new Class<?>[] {int.class}, backlog);
        }

        @Override
        protected void accept(SocketImpl s) throws IOException {
            on("accept", new Class<?>[] {SocketImpl.class}, s);
        }

        @Override
        protected InputStream getInputStream() throws IOException {
            return new FilterInputStream((InputStream) on("getInputStream", new Class<?>[0])) {
                @Override
                public int read() throws IOException {
                    int b = super.read();
                    // read() gives -1 at end of stream, which adds nothing; any byte read adds
                    // one.
                    counter.rx.addAndGet(b < 0 ? 0 : 1);
                    return b;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int n = super.read(b, off, len);
                    // n is -1 at end of stream, and Math.max keeps that from lowering the count;
                    // FilterInputStream's read(byte[]) goes through this method, so those reads
                    // are counted once.
                    counter.rx.addAndGet(Math.max(n, 0));
                    return n;
                }
            };
        }

        @Override
        protected OutputStream getOutputStream() throws IOException {
            // Writes add to tx only after the platform stream has taken them, so a write that
            // throws is not counted.
            return new FilterOutputStream((OutputStream) on("getOutputStream", new Class<?>[0])) {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    counter.tx.incrementAndGet();
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Writes to out directly: FilterOutputStream's own array write sends each byte
                    // through write(int), which would count every byte again on top of len.
                    out.write(b, off, len);
                    counter.tx.addAndGet(len);
                }
            };
        }

        @Override
        protected int available() throws IOException {
            return (Integer) on("available", new Class<?>[0]);
        }

        @Override
        protected void close() throws IOException {
            on("close", new Class<?>[0]);
        }

        @Override
        protected void shutdownInput() throws IOException {
            on("shutdownInput", new Class<?>[0]);
        }

        @Override
        protected void shutdownOutput() throws IOException {
            on("shutdownOutput", new Class<?>[0]);
        }

        @Override
        protected void sendUrgentData(int data) throws IOException {
            on("sendUrgentData", new Class<?>[] {int.class}, data);
        }

        @Override
        protected InetAddress getInetAddress() {
            return (InetAddress) get("getInetAddress");
        }

        @Override
        protected int getPort() {
            return (Integer) get("getPort");
        }

        @Override
        protected int getLocalPort() {
            return (Integer) get("getLocalPort");
        }

        @Override
        public void setOption(int option, Object value) throws java.net.SocketException {
            // setOption and getOption are public on SocketImpl, so they are called directly
            // without reflection.
            socket.setOption(option, value);
        }

        @Override
        public Object getOption(int option) throws java.net.SocketException {
            return socket.getOption(option);
        }
    }
}
