/*
 * Opens real loopback connections to check the protocol layer end to end with both example
 * protocols. A client must send its hello before any message. The server's accept answers a client
 * that has the wrong protocol or skips the hello, then keeps waiting for a valid one. Messages
 * keep their line breaks across the wire, getMessage waits only up to its timeout, and multicast
 * datagrams carry the same messages.
 */
package fr.syvavia.utils.net;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.io.IO;
import fr.syvavia.utils.net.protocols.ContentType;
import fr.syvavia.utils.net.protocols.ExampleJsonProtocol;
import fr.syvavia.utils.net.protocols.ExampleTextProtocol;
import fr.syvavia.utils.net.protocols.Protocol;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.api.Test;

class ProtocolMessagingTest {

    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * Each parameterized test runs once per example protocol, with a fresh instance on each side.
     */
    static Stream<Supplier<Protocol>> protocols() {
        return Stream.of(ExampleTextProtocol::new, ExampleJsonProtocol::new);
    }

    @ParameterizedTest
    @MethodSource("protocols")
    void handshakeThenTwoLineMessagesEachWay(final Supplier<Protocol> protocol) throws Exception {
        // Port 0 lets the system pick a free port, which the client reads back through
        // getLocalPort.
        try (ServerProtocol server = new ServerProtocol(0, 50, LOOPBACK, protocol.get());
                SocketProtocol client = new SocketProtocol(LOOPBACK, server.getLocalPort(), protocol.get())) {
            client.sendHelloMessage();
            // Sent before accept runs, which works because the data waits in the connection.
            client.sendMessage("one\ntwo");
            try (SocketProtocol accepted = server.accept()) {
                assertEquals("one\ntwo", accepted.getMessage(2000));
                accepted.sendMessage("three\nfour");
                assertEquals("three\nfour", client.getMessage(2000));
            }
        }
    }

    @Test
    void refusedClientsAreAnsweredThenTheNextClientIsAccepted() throws Exception {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        // Three clients reach the server in turn: one speaks another protocol, one skips the
        // hello, and one does it right.
        try (ServerProtocol server = new ServerProtocol(0, 50, LOOPBACK, new ExampleTextProtocol());
                SocketProtocol other = new SocketProtocol(LOOPBACK, server.getLocalPort(), new Protocol("Other", ContentType.TEXT, "1.0") {});
                SocketProtocol rude = new SocketProtocol(LOOPBACK, server.getLocalPort(), new ExampleTextProtocol());
                SocketProtocol polite = new SocketProtocol(LOOPBACK, server.getLocalPort(), new ExampleTextProtocol())) {
            // accept runs on another thread because it keeps blocking until a valid client
            // arrives.
            final Future<SocketProtocol> accepted = executor.submit(server::accept);

            other.sendHelloMessage();
            final BufferedReader answer = IO.buildStandardInputStream(other.getInputStream());
            // A wrong protocol is still answered with a valid text header, followed by the refusal
            // line.
            assertTrue(new ExampleTextProtocol().checkHeader(answer));
            assertEquals("Bad Protocol", answer.readLine());

            rude.sendMessage("hi");
            assertEquals("Unnatended Hello Message", rude.getMessage(2000));
            // Two refused clients have not ended accept.
            assertFalse(accepted.isDone());

            polite.sendHelloMessage();
            polite.sendMessage("after");
            // The polite client is the one that accept finally returns.
            assertEquals("after", accepted.get(5, TimeUnit.SECONDS).getMessage(2000));
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    void aConnectedSocketIsWrapped() throws Exception {
        try (ServerProtocol server = new ServerProtocol(0, 50, LOOPBACK, new ExampleTextProtocol());
                SocketProtocol client = new SocketProtocol(new Socket(LOOPBACK, server.getLocalPort()), new ExampleTextProtocol())) {
            client.sendHelloMessage();
            client.sendMessage("wrapped");
            try (SocketProtocol accepted = server.accept()) {
                assertEquals("wrapped", accepted.getMessage(2000));
                accepted.sendMessage("back");
                assertEquals("back", client.getMessage(2000));
            }
        }
    }

    @Test
    void getMessageWaitsForALateMessageThenTimesOut() throws Exception {
        try (ServerProtocol server = new ServerProtocol(0, 50, LOOPBACK, new ExampleTextProtocol());
                SocketProtocol client = new SocketProtocol(LOOPBACK, server.getLocalPort(), new ExampleTextProtocol())) {
            client.sendHelloMessage();
            final SocketProtocol accepted = server.accept();
            final Thread late = new Thread(() -> {
                try {
                    Thread.sleep(500);
                    client.sendMessage("late");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            late.start();
            // The message arrives after getMessage has started waiting but before it gives up.
            assertEquals("late", accepted.getMessage(2000));
            // Nothing more is sent, so a short wait ends in SocketTimeoutException.
            assertThrows(SocketTimeoutException.class, () -> accepted.getMessage(200));
            late.join();
        }
    }

    @Test
    void headerCutShortIsAMismatch() {
        // The header stops at a blank line, so the check returns false rather than throwing.
        assertFalse(new ExampleTextProtocol().checkHeader(new BufferedReader(new StringReader("SNetwork API V1\n\n"))));
    }

    @ParameterizedTest
    @MethodSource("protocols")
    void datagramComesBackAsTheMessage(final Supplier<Protocol> protocol) throws Exception {
        // The receiver binds a free port; the sender needs none and addresses localhost at the
        // receiver's port.
        try (MulticastSocketProtocol receiver = new MulticastSocketProtocol(0, protocol.get());
                MulticastSocketProtocol sender = new MulticastSocketProtocol(protocol.get())) {
            sender.sendMessage("localhost", receiver.getLocalPort(), "one\ntwo");
            assertEquals("one\ntwo", receiver.getMessage(2000));
        }
    }
}
