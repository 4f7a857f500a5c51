/*
 * Starts the game server from stubs/GameServer.java in a child Java process on a free loopback
 * port and returns that port.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Starts the stand-in server from stubs/ on a free loopback port. */
final class StubServer {

	static int start() throws Exception {
		// Port 0 lets the system pick a free port, released at once so the server can bind it.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "stubs/GameServer.java", String.valueOf(port)).redirectErrorStream(true).start();
		// Ends the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks on the server's first output line before returning; later lines are echoed with a
		// server: prefix.
		out.readLine();
		new Thread(() -> out.lines().forEach(line -> System.out.println("server: " + line))).start();
		return port;
	}
}
