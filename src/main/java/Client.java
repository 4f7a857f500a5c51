import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the game server. A request opens a connection, whose answers are read until the
 * server closes it; ConnectionCloser closes one that is left open.
 */
public final class Client implements Runnable {

	public static boolean closed;
	private static Client instance;

	public String userName;
	public boolean connected;
	public boolean busy;
	public Link connection = new Link(this);
	DataOutputStream out;
	private StreamConnection socket;
	private DataInputStream in;

	public static Client getInstance() {
		if (instance == null) {
			instance = new Client();
			// Requires the MIDlet to be started; "guest" is used when no property is set.
			instance.userName = NothingNinja.setting("Game-User", "guest");
		}
		return instance;
	}

	/** The open connection of a client. */
	static StreamConnection openConnection(Client client) {
		return client.socket;
	}

	/** Logs in; the server answers with the character slots. */
	public void connect() {
		DataFile login = new DataFile(DataFile.LOGIN);
		try {
			login.out.writeUTF(userName);
		} catch (IOException e) {
		}
		connection.send(login);
	}

	void open() throws IOException {
		socket = (StreamConnection) Connector.open(NothingNinja.setting("Game-Server", null));
		out = socket.openDataOutputStream();
		in = socket.openDataInputStream();
		// Set before the threads start, so a send made meanwhile does not open a second
		// connection.
		connected = true;
		closed = false;
		new Thread(new ConnectionCloser(connection)).start();
		new Thread(this).start();
	}

	/** Reads the answers of the open connection until it closes. */
	public void run() {
		// Keeps the stream this thread reads. If open() has since replaced it, the flags belong to
		// the newer connection and are left alone.
		DataInputStream input = in;
		try {
			while (true) {
				// Ends on any IOException, including EOFException when the server closes.
				Relay.receive(DataFile.readFrom(input));
			}
		} catch (IOException e) {
		}
		if (input == in) {
			connected = false;
			busy = false;
		}
	}
}
