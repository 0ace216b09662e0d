/*
 * Multicast UDP socket that sends and receives messages under a Protocol, one message per
 * datagram. A message is the protocol header plus text, or a JSON object with header and content
 * keys, followed by the end marker line. getMessage turns one datagram back into the content
 * string, or null when the header check fails. Both ends must use the same content type.
 */
package fr.syvavia.utils.net;

import fr.syvavia.utils.io.IO;
import fr.syvavia.utils.net.protocols.ContentType;
import fr.syvavia.utils.net.protocols.Protocol;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class MulticastSocketProtocol extends MulticastSocket {

    private Protocol the_protocol;

    /**
     * Binds to any free local port, as MulticastSocket's no-argument constructor does.
     */
    public MulticastSocketProtocol(final Protocol protocol) throws IOException {

        this.setProtocol(protocol);

    }

    public MulticastSocketProtocol(final int port, final Protocol protocol) throws IOException {

        super(port);

        this.setProtocol(protocol);

    }

    public MulticastSocketProtocol(final SocketAddress bindaddr, final Protocol protocol) throws IOException {

        super(bindaddr);

        this.setProtocol(protocol);

    }

    private void setProtocol(final Protocol protocol) {

        this.the_protocol = protocol;

    }

    public Protocol getProtocol() {

        return this.the_protocol;

    }

    public String getMessage() throws IOException {

        return this.getMessage(0);

    }

    /**
     * A timeout of 0 blocks until a datagram arrives; otherwise receive throws
     * SocketTimeoutException after that many milliseconds.
     */
    public String getMessage(final int timeout) throws IOException, SocketTimeoutException {

        this.setSoTimeout(timeout);

        // receive truncates a datagram longer than this buffer.
        final DatagramPacket udp_packet = new DatagramPacket(new byte[super.getReceiveBufferSize()], super.getReceiveBufferSize());

        super.receive(udp_packet);

        // The reader covers the whole buffer, unused trailing bytes included, so reading ends at
        // the end marker and not at the datagram length.
        final BufferedReader input = IO.buildStandardInputStream(new ByteArrayInputStream(udp_packet.getData()));

        if (this.the_protocol.getType() == ContentType.TEXT) {

            if (this.the_protocol.checkHeader(input)) {

                String ligne, message = "";

                for (ligne = input.readLine(); !Values.API_MSG_END.equals(ligne); ligne = input.readLine()) {

                    if (ligne == null) throw new EOFException("Message end not found");

                    message += ligne + "\n";

                }

                input.close();

                // Each line was stored with a newline, so only the last one is dropped: lines "a"
                // and "b" give "a\nb\n", returned as "a\nb".
                return message.substring(0, message.length() - 1);

            }

        } else if (this.the_protocol.getType() == ContentType.JSON) {

            // The object is parsed before the header check, so malformed content throws
            // JSONException instead of returning null.
            JSONObject json = Jsonized(input);

            if (this.the_protocol.checkHeader(json)) {

                input.close();

                return json.get(Values.JSON_MSG_KEY).toString();

            }

        } else {

            throw new RuntimeException("Unrecognized content type : " + this.the_protocol.getType());

        }

        input.close();

        return null;

    }

    /**
     * Joins every line up to the end marker and parses them as one JSON object; a missing marker
     * raises EOFException.
     */
    private static JSONObject Jsonized(final BufferedReader input) throws IOException {

        String ligne, content = "";

        for (ligne = input.readLine(); !Values.API_MSG_END.equals(ligne); ligne = input.readLine()) {

            if (ligne == null) throw new EOFException("Message end not found");

            content += ligne + "\n";

        }

        return new JSONObject(content);

    }

    public void sendMessage(final String hostname, final int port, final String message) throws IOException {

        // Everything is written to memory first, so the whole message goes out as one datagram.
        final ByteArrayOutputStream byte_stream = new ByteArrayOutputStream(super.getSendBufferSize());

        final BufferedWriter output = IO.buildStandardOutputStream(byte_stream);

        if (this.the_protocol.getType() == ContentType.TEXT) {

            output.write(this.the_protocol.getHeader());

            output.write(message + "\n");

        } else if (this.the_protocol.getType() == ContentType.JSON) {

            JSONObject json = new JSONObject();

            json.put(Values.JSON_API_HEADER_KEY, this.the_protocol.getJsonHeader());

            json.put(Values.JSON_MSG_KEY, message);

            output.write(json.toString() + "\n");

        } else {

            throw new RuntimeException("Unrecognized content type : " + this.the_protocol.getType());

        }

        output.write(Values.API_MSG_END + "\n");
        output.flush();
        output.close();

        // The hostname is resolved on every send, and size() is the number of bytes written.
        final DatagramPacket packet = new DatagramPacket(byte_stream.toByteArray(), byte_stream.size(), InetAddress.getByName(hostname), port);

        super.send(packet);

    }

}
