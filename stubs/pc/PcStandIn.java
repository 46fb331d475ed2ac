/*
 * Stand-in for the PC program of the Wi-Fi mode, which is not part of this repository. It says
 * hello to the phone's UDP port 9530 until the phone answers, records every "Wifi Keyboard:"
 * message, and answers the clipboard requests on the phone's port 9531 from a text it holds.
 */
package pc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PcStandIn implements Runnable {

    public static final String PREFIX = "Wifi Keyboard:";

    public final InetAddress phone;
    public final DatagramSocket socket;
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /** The PC's clipboard. */
    public volatile String clipboard;
    /** While false, every clipboard request is refused with "clipres/0:". */
    public volatile boolean clipboardShared = true;
    public volatile boolean answered = false;

    public PcStandIn(String phoneHost, String clipboard) throws IOException {
        this.phone = InetAddress.getByName(phoneHost);
        this.clipboard = clipboard;
        socket = new DatagramSocket(0, phone);
        new Thread(this::sayHello).start();
        new Thread(this).start();
    }

    public void sayHello() {
        for (int i = 0; i < 100 && !answered && !socket.isClosed(); i++) {
            send("hello", 9530);
            sleep(100);
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            answered = true;
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (!message.startsWith(PREFIX)) {
                continue;
            }
            message = message.substring(PREFIX.length());
            received.add(message);
            if (message.startsWith("clip:")) {
                answerClipboard(message.substring("clip:".length()));
            }
        }
    }

    public void answerClipboard(String request) {
        String reply;
        if (!clipboardShared) {
            reply = "clipres/0:";
        } else if (request.startsWith("req/")) {
            reply = "clipres/1:" + clipboard;
        } else if (request.startsWith("set/")) {
            clipboard = request.substring("set/".length());
            reply = "clipres/2:";
        } else if (request.startsWith("s&p/")) {
            clipboard = request.substring("s&p/".length());
            reply = "clipres/3:";
        } else {
            return;
        }
        // The phone opens its reply port only after sending the request.
        sleep(50);
        send(reply, 9531);
    }

    public void send(String text, int port) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, phone, port));
        } catch (IOException e) {
            // Closed, or nobody listening: like a PC whose packet is lost.
        }
    }

    /** The next message the phone sent, or null after the timeout. */
    public String next(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    public void close() {
        socket.close();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
