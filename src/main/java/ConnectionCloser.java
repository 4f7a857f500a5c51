import javax.microedition.io.Connection;

final class ConnectionCloser implements Runnable {
	private Link owner;

	ConnectionCloser(Link link) {
		this.owner = link;
	}

	// Waits 20 seconds, then closes the connection if it is still open.
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
		}
		Client cli = this.owner.client;
		if (!GameStage.isLocked && !cli.connected) {
			return;
		}
		try {
			((Connection) Client.openConnection(this.owner.client))
					.close();
		} catch (Exception e) {
		}
		Client.closed = true;
		Client cli2 = this.owner.client;
		cli2.connected = false;
		Client cli3 = this.owner.client;
		cli3.busy = false;
		Relay.reset();
	}
}
