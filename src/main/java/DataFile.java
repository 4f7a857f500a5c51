import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A packet between the client and the server: its type, then the length and bytes of its data.
 */
public final class DataFile {

	public static final byte LOGIN = 1;
	public static final byte SLOTS = 2;
	public static final byte ERROR = 4;
	public static final byte CHAT = 5;
	public static final byte SELECT = -28;

	public byte type;
	/** Writes the data of a packet to send. */
	public DataOutputStream out;
	/** Reads the data of a received packet. */
	public DataInputStream stream;
	private ByteArrayOutputStream data;

	public DataFile(byte type) {
		this.type = type;
		data = new ByteArrayOutputStream();
		out = new DataOutputStream(data);
	}

	/**
	 * A received packet has only stream; out and writeTo belong to packets built with the other
	 * constructor.
	 */
	public DataFile(byte type, byte[] data) {
		this.type = type;
		stream = new DataInputStream(new ByteArrayInputStream(data));
	}

	public void writeTo(DataOutputStream target) throws IOException {
		byte[] bytes = data.toByteArray();
		// The wire format is one type byte, a four-byte big-endian length, then the data. For
		// example, 3 data bytes make 8 bytes in all.
		target.writeByte(type);
		target.writeInt(bytes.length);
		target.write(bytes);
		target.flush();
	}

	public static DataFile readFrom(DataInputStream source) throws IOException {
		byte type = source.readByte();
		byte[] bytes = new byte[source.readInt()];
		// Blocks until all bytes arrive; throws EOFException if the stream ends first.
		source.readFully(bytes);
		return new DataFile(type, bytes);
	}
}
