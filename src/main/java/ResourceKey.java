/**
 * On its first call, getKey builds a text from info.format with each "#" replaced by value,
 * divided by 1000 for info types 62 and 64 (1500 shows as 1.5). It caches that text in key. While
 * GameStage.isLocked it returns the cached key as it stands.
 */
public final class ResourceKey {
	public int value;
	public Info info;
	private String key;

	public final String getKey() {
		boolean locked = GameStage.isLocked;
		String k = this.key;
		if (!locked) {
			if (k == null) {
				// types 62 and 64 hold values scaled by 1000
				boolean scaled = this.info.type == 62 || this.info.type == 64;
				if (scaled) {
					this.key = TextUtil
							.replaceAll(
									this.info.format,
									"#",
									new StringBuffer(String
											.valueOf(((float) this.value) / 1000.0F))
											.toString());
				}
				if (!scaled || InputScreen.isPaused) {
					this.key = TextUtil.replaceAll(this.info.format, "#",
							new StringBuffer(String.valueOf(this.value)).toString());
				}
			}
			k = this.key;
		}
		return k;
	}
}
