/*
 * TCP socket that exchanges messages under a Protocol, over its own connection or over another
 * Socket it wraps. A message is text lines after the protocol header, or one JSON object with
 * header and content, and the end marker line closes it. getMessage returns the content, or null
 * when the header does not match. The reader and writer are built on first use and then reused, so
 * messages on one stream are read back to back.
 */
package fr.syvavia.utils.net;

import fr.syvavia.utils.io.IO;
import fr.syvavia.utils.net.protocols.ContentType;
import fr.syvavia.utils.net.protocols.Protocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class SocketProtocol extends Socket {

    private Protocol the_protocol;

    /**
     * The connected socket the messages go through: this one, or the socket it wraps.
     */
    private Socket the_socket = this;

    /**
     * Kept between calls so that bytes already buffered from a following message are not lost.
     */
    private BufferedReader input;
    private BufferedWriter output;

    /**
     * Leaves the socket unconnected; ServerProtocol.accept connects it through implAccept.
     */
    public SocketProtocol(final Protocol protocol) throws IOException {

        this.setProtocol(protocol);

    }

    public SocketProtocol(final InetAddress address, final int port, final InetAddress localAddr, final int localPort, final Protocol protocol)
            throws IOException {

        super(address, port, localAddr, localPort);

        this.setProtocol(protocol);

    }

    public SocketProtocol(final InetAddress address, final int port, final Protocol protocol) throws IOException {

        super(address, port);

        this.setProtocol(protocol);

    }

    public SocketProtocol(final Proxy proxy, final Protocol protocol) throws IOException {

        super(proxy);

        this.setProtocol(protocol);

    }

    public SocketProtocol(final String host, final int port, final InetAddress localAddr, final int localPort, final Protocol protocol)
            throws IOException {

        super(host, port, localAddr, localPort);

        this.setProtocol(protocol);

    }

    public SocketProtocol(final String host, final int port, final Protocol protocol) throws UnknownHostException, IOException {

        super(host, port);

        this.setProtocol(protocol);

    }

    public SocketProtocol(final SocketImpl impl, final Protocol protocol) throws IOException {

        super(impl);

        this.setProtocol(protocol);

    }

    /**
     * This socket itself stays unconnected; all reads, writes and timeouts go to the given socket.
     */
    public SocketProtocol(final Socket socket, final Protocol protocol) throws IOException {

        this(protocol);

        this.the_socket = socket;

    }

    private void setProtocol(final Protocol protocol) {

        this.the_protocol = protocol;

    }

    public Protocol getProtocol() {

        return this.the_protocol;

    }

    public void sendHelloMessage() throws IOException {

        // Wait until the socket is connected before greeting
        while (!this.the_socket.isConnected()) {

            try {

                // Polls every 10 milliseconds with no upper bound; an interrupt is rethrown as an
                // unchecked exception.
                Thread.sleep(10);

            } catch (InterruptedException e) {

                throw new RuntimeException(e);

            }

        }

        this.sendMessage(Values.API_HELLO);

    }

    public String getMessage() throws IOException {

        return this.getMessage(0);

    }

    public String getMessage(final int timeout) throws IOException, SocketTimeoutException {

        // The timeout is set on the underlying socket at each call and stays in force until the
        // next call changes it.
        this.the_socket.setSoTimeout(timeout);

        if (this.input == null) this.input = IO.buildStandardInputStream(this.the_socket.getInputStream());

        // Waits up to the timeout for the message to start, since checkHeader takes a read failure
        // for a mismatch: SocketTimeoutException when none comes.
        this.input.mark(1);
        // At end of stream nothing is reset, and the header check then finds no data.
        if (this.input.read() != -1) this.input.reset();

        if (this.the_protocol.getType() == ContentType.TEXT) {

            if (this.the_protocol.checkHeader(this.input)) {

                String ligne, message = "";

                for (ligne = this.input.readLine(); !Values.API_MSG_END.equals(ligne); ligne = this.input.readLine()) {

                    if (ligne == null) throw new EOFException("Message end not found");

                    message += ligne + "\n";

                }

                // The last newline added by the loop is dropped, so lines "a" and "b" come back as
                // "a\nb".
                return message.substring(0, message.length() - 1);

            }

        } else if (this.the_protocol.getType() == ContentType.JSON) {

            final JSONObject json = Jsonized(this.input);

            // On a header mismatch this falls through to return null; the object has already been
            // read, so the next call starts at the following message.
            if (this.the_protocol.checkHeader(json)) return json.get(Values.JSON_MSG_KEY).toString();

        } else throw new RuntimeException("Unrecognized content type : " + this.the_protocol.getType());

        return null;

    }

    private static JSONObject Jsonized(final BufferedReader input) throws IOException {

        String ligne, content = "";

        // Collects lines up to the end marker and parses them as one JSON object; EOFException if
        // the stream ends first.
        for (ligne = input.readLine(); !Values.API_MSG_END.equals(ligne); ligne = input.readLine()) {

            if (ligne == null) throw new EOFException("Message end not found");

            content += ligne + "\n";

        }

        return new JSONObject(content);

    }

    public void sendMessage(final String message) throws IOException {

        if (this.output == null) this.output = IO.buildStandardOutputStream(this.the_socket.getOutputStream());

        if (this.the_protocol.getType() == ContentType.TEXT) {

            // In text mode the header comes before the message lines, and those lines must not
            // hold the end marker line, or the reader stops early.
            this.output.write(this.the_protocol.getHeader());

            this.output.write(message + "\n");

        } else if (this.the_protocol.getType() == ContentType.JSON) {

            final JSONObject json = new JSONObject();

            json.put(Values.JSON_API_HEADER_KEY, this.the_protocol.getJsonHeader());

            json.put(Values.JSON_MSG_KEY, message);

            this.output.write(json.toString() + "\n");

        } else throw new RuntimeException("Unrecognized content type : " + this.the_protocol.getType());

        this.output.write(Values.API_MSG_END + "\n");
        // Flushing without closing keeps the stream open for later messages.
        this.output.flush();

    }

    @Override
    public void close() throws IOException {

        super.close();

        // A wrapped socket is closed too, after this socket's own close.
        if (this.the_socket != this) this.the_socket.close();

    }

}
