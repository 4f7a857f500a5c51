import java.io.IOException;

/**
 * The client's link to the server: each packet goes out over a connection opened for it.
 */
public final class Link {
	public Client client;

	public Link(Client client) {
		this.client = client;
	}

	public void send(DataFile packet) {
		try {
			if (!client.connected) {
				client.open();
			}
			client.busy = true;
			packet.writeTo(client.out);
		} catch (IOException e) {
			e.printStackTrace();
			Screen.showMessage(Strings.defaultNotice);
		}
	}
}
