import fr.syvavia.utils.net.ServerProtocol;
import fr.syvavia.utils.net.SocketProtocol;
import fr.syvavia.utils.net.protocols.ExampleTextProtocol;

import java.net.InetAddress;

/**
 * A server and a client of the example text protocol on a loopback port: the client greets, sends a
 * two-line message and reads the server's answer.
 */
public class Example {

    public static void main(final String[] args) throws Exception {

        // Port 0 lets the system pick a free port, and the client learns it from getLocalPort, so
        // the server has to be built first.
        try (ServerProtocol server = new ServerProtocol(0, 50, InetAddress.getLoopbackAddress(), new ExampleTextProtocol());
                SocketProtocol client = new SocketProtocol(InetAddress.getLoopbackAddress(), server.getLocalPort(), new ExampleTextProtocol())) {

            client.sendHelloMessage();
            client.sendMessage("first line\nsecond line");

            // The greeting and the message wait in the connection until the server accepts it.
            try (SocketProtocol accepted = server.accept()) {

                final String received = accepted.getMessage(2000);
                System.out.println("server received: " + received.replace("\n", " | "));

                // The reply counts the lines received; "first line\nsecond line" splits into 2.
                accepted.sendMessage("got " + received.split("\n").length + " lines");
                System.out.println("client got back: " + client.getMessage(2000));

            }

        }

    }

}
