/**
 * Describes one item slot: its id, label, size values, count and the AssetLoader that owns it.
 * Both constructors turn a type code into a height through a switch. The id-based constructor and
 * the static helpers resolve owners among Callback.slots: the slot uses AssetLoader.client() when
 * its id equals that client's currentId, and otherwise the result of Callback.findOwner.
 */
public final class ItemSlot {
	public int id;
	public int width;
	public short height;
	public String label;
	public boolean active;
	public AssetLoader owner;
	public int count;

	public ItemSlot(byte type, int width, String text, int count) {
		boolean locked = GameStage.isLocked;
		boolean paused = InputScreen.isPaused;
		if (!locked) {
			// Type codes 0 to 6 pick a height, so type 3 gives 643, and a code outside that range
			// leaves height at 0. While InputScreen.isPaused, each case falls through to the next,
			// so the height ends as 1119.
			switch (type) {
				case 0:
					this.height = 647;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 1:
					this.height = 1182;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 2:
					this.height = 1181;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 3:
					this.height = 643;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 4:
					this.height = 645;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 5:
					this.height = 676;
					if (locked) {
						break;
					}
					if (!paused) {
						break;
					}
				case 6:
					this.height = 1119;
					break;
			}
			this.label = text;
			this.width = width;
			this.count = count;
		}
	}

	public ItemSlot(int id, byte type, String text, boolean active) {
		boolean locked = GameStage.isLocked;
		int paused = (InputScreen.isPaused ? 1 : 0);
		this.id = id;
		this.active = active;
		// while locked, the type value is what gets compared with the current id
		int ownerId = type;
		if (!locked) {
			switch (type) {
				case 0:
					this.height = 647;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 1:
					this.height = 1182;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 2:
					this.height = 1181;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 3:
					this.height = 643;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 4:
					this.height = 645;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 5:
					this.height = 676;
					if (locked) {
						break;
					}
					if (paused == 0) {
						break;
					}
				case 6:
					this.height = 1119;
					break;
			}
			this.label = text;
			ownerId = id;
		}
		// When not locked, ownerId is the slot id, so a slot whose id equals the client's
		// currentId is owned by the client itself.
		if (ownerId == AssetLoader.client().currentId) {
			this.owner = AssetLoader.client();
		} else {
			this.owner = Callback.findOwner(id);
		}
	}

	/**
	 * Looks up the owner again for each slot in Callback.slots whose id differs from the client's
	 * currentId; slots matching that id keep their current owner.
	 */
	public static void refreshOwners() {
		int i = InputScreen.isPaused ? 1 : 0;
		int i2 = 0;
		// when not locked but paused, the first slot is handled before any bound check
		boolean checkBound = GameStage.isLocked || i == 0;
		while (!checkBound || i < Callback.slots.size()) {
			ItemSlot s = (ItemSlot) Callback.slots.elementAt(i2);
			if (s.id != AssetLoader.client().currentId) {
				s.owner = Callback.findOwner(s.id);
			}
			i2++;
			i = i2;
			checkBound = true;
		}
	}

	/**
	 * Clears the owner of the first slot whose id matches and stops there, so later slots with the
	 * same id keep theirs; if no slot matches, nothing changes.
	 */
	public static void releaseOwner(int id) {
		int i = InputScreen.isPaused ? 1 : 0;
		int i2 = 0;
		// when not locked but paused, the first slot is handled before any bound check
		boolean checkBound = GameStage.isLocked || i == 0;
		while (!checkBound || i < Callback.slots.size()) {
			ItemSlot s = (ItemSlot) Callback.slots.elementAt(i2);
			if (s.id == id) {
				s.owner = null;
				return;
			}
			i2++;
			i = i2;
			checkBound = true;
		}
	}
}
