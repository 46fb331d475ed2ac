/*
 * Runs a UDP link to one peer on a background thread. run() binds port 9530 and blocks until the
 * first datagram arrives. It takes that sender as the peer, marks the link connected, sends the
 * speed setting and dismisses the progress dialog. It then loops, receiving datagrams and
 * following the peer to a new port when its address stays the same. The three send methods all
 * prefix "Wifi Keyboard:" and address the stored peer, and none of them sends before connected is
 * set.
 */
package app.keyinput;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

public class WifiConnectActivity extends Activity implements Runnable, Serializable {
	public transient DatagramSocket socket;
	/**
	 * Set by run() after the first datagram and checked by every send method.
	 */
	public boolean connected = false;
	/**
	 * The last datagram accepted from the peer. Its address and port are the destination for all
	 * sends.
	 */
	public transient DatagramPacket remotePacket;
	public transient ProgressDialog progressDialog;

	public WifiConnectActivity(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			socket = new DatagramSocket(9530);
			byte[] data = new byte[100];
			DatagramPacket p = new DatagramPacket(data, data.length);
			// Stored before receive so that the same object is filled with the sender's address
			// and port.
			remotePacket = p;
			socket.receive(p);
			connected = true;
			sendMessage("speed:" + AppSettings.speed);
			progressDialog.cancel();

		} catch (Exception e) {
			e.printStackTrace();
			// Without a bound port there is nothing to listen on.
			if (socket == null) return;
		}
		while (true) {
			byte[] data = new byte[100];
			DatagramPacket p = new DatagramPacket(data, data.length);
			try {
				socket.receive(p);
				// Only a different port at the current peer's address is accepted, which re-sends
				// the speed setting. For example, with the peer at A:5000, a datagram from A:5001
				// switches to it, while one from B:5000 is ignored.
				if (p.getPort() != remotePacket.getPort() && p.getAddress().equals(remotePacket.getAddress())) {
					this.remotePacket = p;
					sendMessage("speed:" + AppSettings.speed);
				}
			} catch (IOException e) {
				// Closing the socket elsewhere makes receive throw, which ends the loop. Other I/O
				// errors are printed and listening goes on.
				if (socket.isClosed()) {
					break;
				} else {
					e.printStackTrace();
				}
			}
			// Waits one second after each receive or error before listening again.
			SystemClock.sleep(1000);
		}
	}

	// Attempts to send to the connected peer
	public void sendMessage(String message) {
		try {
			if (this.connected) {
				message = "Wifi Keyboard:" + message;
				byte[] bytes = message.getBytes();
				DatagramPacket p = new DatagramPacket(bytes,
						bytes.length, remotePacket.getAddress(),
						remotePacket.getPort());
				Log.d("WifiConnect", "sending to" + remotePacket.getAddress().toString() + ":"
						+ remotePacket.getPort());
				socket.send(p);
			}
		} catch (Exception e) {
			Log.d("WifiConnect error", e.toString());
		}

	}

	/**
	 * Sends on the main socket, then binds a new socket on port 9531 and waits up to 500 ms for a
	 * single reply, which must arrive on that port. A timeout is rethrown, other failures return
	 * null, and the reply socket is closed in every case.
	 */
	public String sendAndReceive(String message) throws SocketTimeoutException {
		DatagramSocket localSocket = null;
		try {
			if (this.connected) {
				message = "Wifi Keyboard:" + message;
				byte[] bytes = message.getBytes();
				DatagramPacket p = new DatagramPacket(bytes,
						bytes.length, remotePacket.getAddress(),
						remotePacket.getPort());
				socket.send(p);
				localSocket = new DatagramSocket(9531);
				byte[] data = new byte[4096];
				DatagramPacket received = new DatagramPacket(data, data.length);
				localSocket.setSoTimeout(500);
				localSocket.receive(received);
				String finalMessage = new String(received.getData(), received.getOffset(),
						received.getLength());
				Log.d("sendreceive return", finalMessage);
				return finalMessage;
			} else {
				// Not being connected is reported as a timeout, so callers handle both cases the
				// same way.
				throw new SocketTimeoutException("Server not Connected");
			}
		} catch (SocketTimeoutException sock) {
			throw sock;
		} catch (Exception e) {
			Log.d("WifiConnect", "sendreceive error: " + e.toString());
			return null;
		} finally {
			if (localSocket != null) {
				localSocket.close();
			}
		}
	}

	// Call when a view is clicked, sends its tag (or one of its comma-separated variants)
	public void send(View view) {
		try {
			if (connected) {
				String message = view.getTag().toString();
				Log.v("N&P", String.valueOf(AppSettings.multimediaEnabled));
				// A tag with commas holds variants. numLockEnabled picks the first, otherwise
				// multimediaEnabled picks the third, otherwise the second is used. For example,
				// "a,b,c" gives a, c or b. A tag with only two parts and multimedia on throws,
				// which is caught and printed, and nothing is sent.
				if (message.contains(",")) {
					if (AppSettings.numLockEnabled) {
						message = message.split(",")[0];
					} else if (AppSettings.multimediaEnabled) {

						message = message.split(",")[2];
					} else {
						message = message.split(",")[1];
					}

				}
				message = "Wifi Keyboard:" + message;
				Log.v("N&P", message);
				byte[] bytes = message.getBytes();
				DatagramPacket p = new DatagramPacket(bytes,
						bytes.length, remotePacket.getAddress(),
						remotePacket.getPort());
				socket.send(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
