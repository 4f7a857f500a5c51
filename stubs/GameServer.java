// Stand-in for the game's server (the real one is not part of this project): a small loopback
// server that speaks the client's packet format (DataFile: type byte, data length, data) and
// answers one request per connection, then closes it.
//   java stubs/GameServer.java PORT
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {

    // its own small table: class name, description, head, body, legs, weapon, appearance code
    static final Object[][] CLASSES = {
        { "ninja", "Quick blade", 1, 2, 3, 4, 0 },
        { "monk", "Iron fist", 5, 6, 7, 8, 1 },
    };
    // user -> characters: name, level, class row
    static final Map<String, List<Object[]>> characters = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte type = in.readByte();
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(in.readNBytes(in.readInt())));
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            DataOutputStream a = new DataOutputStream(answer);
            byte answerType;
            synchronized (characters) {
                switch (type) {
                case 1: // login: the user's three slots, the last one empty
                    answerType = 2;
                    for (Object[] c : charactersOf(data.readUTF())) {
                        Object[] row = CLASSES[(Integer) c[2]];
                        a.writeBoolean(true);
                        a.writeUTF((String) c[0]);
                        a.writeInt((Integer) c[1]);
                        a.writeUTF((String) row[1]);
                        for (int i = 2; i < 6; i++) {
                            a.writeInt((Integer) row[i]);
                        }
                        a.writeByte((Integer) row[6]);
                    }
                    a.writeBoolean(false);
                    break;
                case -28: // select: the character enters the game
                    data.readByte();
                    String name = data.readUTF();
                    Object[] found = find(name);
                    if (found == null) {
                        answerType = 4;
                        a.writeUTF("No character " + name);
                        a.writeShort(404);
                    } else {
                        answerType = -28;
                        a.writeInt(name.hashCode() & 0xffff);
                    }
                    break;
                case 5: // chat: the line comes back to its sender in the same channel
                    String text = data.readUTF();
                    String channel = data.readUTF();
                    String sender = data.readUTF();
                    answerType = 5;
                    a.writeUTF(channel);
                    a.writeUTF(sender);
                    a.writeUTF(text);
                    break;
                default:
                    return;
                }
            }
            byte[] bytes = answer.toByteArray();
            out.writeByte(answerType);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
            System.out.println("answered " + type + " with " + answerType);
        } catch (IOException e) {
            System.out.println("connection failed: " + e);
        }
    }

    static List<Object[]> charactersOf(String user) {
        return characters.computeIfAbsent(user, u -> {
            List<Object[]> list = new ArrayList<>();
            for (int i = 0; i < CLASSES.length; i++) {
                list.add(new Object[] { u + "-" + CLASSES[i][0], 1 + i * 4 + u.length() % 5, i });
            }
            return list;
        });
    }

    static Object[] find(String name) {
        for (List<Object[]> list : characters.values()) {
            for (Object[] c : list) {
                if (c[0].equals(name)) {
                    return c;
                }
            }
        }
        return null;
    }
}
