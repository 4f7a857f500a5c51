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
		if (!GameStage.isLocked && !this.owner.client.connected) {
			return;
		}
		try {
			Client.openConnection(this.owner.client).close();
		} catch (Exception e) {
		}
		Client.closed = true;
		this.owner.client.connected = false;
		this.owner.client.busy = false;
		Relay.reset();
	}
}
