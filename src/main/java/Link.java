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
			// A connection is opened on the first send, or after the last one was closed.
			if (!client.connected) {
				client.open();
			}
			client.busy = true;
			packet.writeTo(client.out);
		} catch (Exception e) {
			// no server: a message, with the failed request's type as its code
			e.printStackTrace();
			// The failed request's type is used as the code.
			TextUtil.showDialog(Strings.defaultNotice, packet.type);
		}
	}
}
