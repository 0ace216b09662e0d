/*
 * Server socket whose accept returns only clients that open with the hello message. Each
 * connection is wrapped in a SocketProtocol that uses this server's protocol.
 */
package fr.syvavia.utils.net;

import fr.syvavia.utils.net.protocols.Protocol;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONException;

public class ServerProtocol extends ServerSocket {

    private Protocol the_protocol;

    public ServerProtocol(final int port, final int backlog, final InetAddress bindAddr, final Protocol protocol) throws IOException {

        super(port, backlog, bindAddr);

        this.setProtocol(protocol);

    }

    public ServerProtocol(final int port, final int backlog, final Protocol protocol) throws IOException {

        super(port, backlog);

        this.setProtocol(protocol);

    }

    public ServerProtocol(final int port, final Protocol protocol) throws IOException {

        super(port);

        this.setProtocol(protocol);

    }

    private void setProtocol(final Protocol protocol) {

        this. the_protocol = protocol;

    }

    public Protocol getProtocol() {

        return this.the_protocol;

    }

    @Override
    public SocketProtocol accept() throws IOException {
        // A refused client is closed and the next one is awaited.
        while (true) {
            // Each attempt needs a fresh SocketProtocol, since a refused one is closed and cannot
            // be used again.
            final SocketProtocol socket = new SocketProtocol(this.the_protocol);
            super.implAccept(socket);
            try {
                // Reads with no timeout, so a client that connects but sends nothing holds accept
                // until it sends or closes.
                final String hello = socket.getMessage();
                if (hello != null) {
                    if (Values.API_HELLO.equals(hello)) {
                        return socket;
                    } else socket.sendMessage("Unnatended Hello Message");
                } else socket.sendMessage("Bad Protocol");
            } catch (IOException | JSONException e) {
                // A client that breaks off or sends no readable greeting is refused too.
            }
            // Reached after a wrong greeting, a failed header check or a read error; the loop then
            // waits for the next client.
            socket.close();
        }
    }

}
