/*
 * Holds a post record: its author, a list of Slot entries, a numeric state code and display
 * fields. copy makes an independent entry list, and applyLevel builds on it to return a leveled
 * variant without touching the original. Predicates classify the post by state code, by author
 * trust or by author reputation tier. formatTimestamp and timeAgo render the timestamp, and
 * formatTimestamp reads the time zone id that the static initializer sets when the class loads.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Post {

    /**
     * Must be non-null before hasFlag, getTier, matchesLevel, isSmall, isLarge or isFirst is
     * called, since they read it without a check.
     */
    public Author author;
    /**
     * Vector of Slot objects; null is allowed, and copy and applyLevel then skip it.
     */
    public Vector entries;
    public int category;
    private int rank;
    public int score, votes;
    /**
     * Epoch milliseconds; zero or negative is shown as the unknown-time string by both formatting
     * methods.
     */
    public long timestamp;
    public boolean selected;
    public int width, level;
    public int cost, bonus, extra;
    private int mode;
    /**
     * Numeric code that isActive, isOpen, isReady, isPaused, isStopped and isArchived test against
     * fixed values.
     */
    public int index, state;
    public boolean locked;
    public FrameSet display;
    public int sequence;
    public Image icon;
    /**
     * Set once by the static initializer and used only by formatTimestamp.
     */
    private static final String timeZoneId;

    /**
     * Shares author and each Slot's tag with this post, but gives each entry a new Slot; display,
     * sequence and icon are not copied and stay at their defaults.
     */
    public final Post copy() {
        Post p = new Post();
        p.author = this.author;
        if (this.entries != null) {
            p.entries = new Vector();
            for (int i = 0; i < this.entries.size(); ++i) {
                // A fresh Slot per entry lets applyLevel change amounts on the copy without
                // altering this post's entries.
                Slot s = new Slot();
                s.tag = ((Slot) this.entries.elementAt(i)).tag;
                s.amount = ((Slot) this.entries.elementAt(i)).amount;
                p.entries.addElement(s);
            }
        }
        p.category = this.category;
        p.rank = this.rank;
        p.score = this.score;
        p.votes = this.votes;
        p.timestamp = this.timestamp;
        p.selected = this.selected;
        p.width = this.width;
        p.level = this.level;
        p.cost = this.cost;
        p.bonus = this.bonus;
        p.extra = this.extra;
        p.mode = this.mode;
        p.index = this.index;
        p.state = this.state;
        p.locked = this.locked;
        return p;
    }

    // Returns a selected copy at the given level, with entry amounts scaled by the level difference.
    public final Post applyLevel(int newLevel) {
        // Working on a copy leaves this post's level and amounts unchanged.
        Post leveled = this.copy();
        leveled.selected = true;
        // Delta may be negative, which lowers amounts; e.g. level 2 to 5 gives delta 3, so a tag 6
        // entry gains 45 and a tag 16 entry gains 9.
        int delta = newLevel - leveled.level;
        if (delta != 0) {
            leveled.level = newLevel;
            if (leveled.entries != null) {
                for (int i = 0; i < leveled.entries.size(); i++) {
                    Slot slot = (Slot) leveled.entries.elementAt(i);
                    // Tag ids not named in any branch keep their amount.
                    if (slot.tag.id == 6 || slot.tag.id == 7) {
                        slot.amount += 15 * delta;
                    } else if (slot.tag.id == 8 || slot.tag.id == 9 || slot.tag.id == 19) {
                        slot.amount += 10 * delta;
                    } else if (slot.tag.id == 10 || slot.tag.id == 11 || slot.tag.id == 12 || slot.tag.id == 13
                            || slot.tag.id == 14 || slot.tag.id == 15 || slot.tag.id == 17 || slot.tag.id == 18
                            || slot.tag.id == 20) {
                        slot.amount += 5 * delta;
                    } else if (slot.tag.id == 21 || slot.tag.id == 22 || slot.tag.id == 23 ||
                            slot.tag.id == 24 || slot.tag.id == 25 || slot.tag.id == 26) {
                        slot.amount += 150 * delta;
                    } else if (slot.tag.id == 16) {
                        slot.amount += 3 * delta;
                    }
                }
            }
        }
        return leveled;
    }

    public final boolean hasFlag() {
        // True for trust 0 through 15 inclusive.
        return this.author.trust >= 0 && this.author.trust <= 15;
    }

    public final String formatTimestamp() {
        if (this.timestamp <= 0L) {
            return Strings.unknownTime;
        }
        Calendar calendar = Calendar.getInstance();
        // Uses the id decoded at class load; all calendar fields below are read in that zone.
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        calendar.setTime(new Date(this.timestamp));
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        // Parts are not zero-padded, and the only visible separator is the space between year and
        // hour.
        return new StringBuffer(String.valueOf(day)).append("")
                .append(month)
                .append("")
                .append(year)
                .append(" ")
                .append(hour)
                .append("")
                .append(minute)
                .append("")
                .toString();
    }

    /**
     * Reports the elapsed time in the largest unit it reaches: 30-day months, weeks, days, hours,
     * then minutes, truncated by integer division; e.g. 90,000 seconds is under a week but over a
     * day, so it gives 1 day.
     */
    public final String timeAgo() {
        long time = this.timestamp;

        if (time > 0L) {
            time = System.currentTimeMillis() - time;
            long seconds = time / 1000L;
            if (seconds >= 2592000L) {
                // 2,592,000 seconds is 30 days.
                long count = time / 1000L / 2592000L;
                return new StringBuffer(String.valueOf(count))
                        .append(" ")
                        .append(Strings.monthsAgo)
                        .toString();
            }

            seconds = time / 1000L;
            if (seconds >= 604800L) {
                long count = time / 1000L / 604800L;
                return new StringBuffer(String.valueOf(count))
                        .append(" ")
                        .append(Strings.weeksAgo)
                        .toString();
            }

            seconds = time / 1000L;
            if (seconds >= 86400L) {
                long count = time / 1000L / 86400L;
                return new StringBuffer(String.valueOf(count))
                        .append(" ")
                        .append(Strings.daysAgo)
                        .toString();
            }

            seconds = time / 1000L;
            if (seconds >= 3600L) {
                long count = time / 1000L / 3600L;
                return new StringBuffer(String.valueOf(count))
                        .append(" ")
                        .append(Strings.hoursAgo)
                        .toString();
            }

            seconds = time / 1000L;
            if (seconds >= 60L) {
                long count = time / 1000L / 60L;
                return new StringBuffer(String.valueOf(count))
                        .append(" ")
                        .append(Strings.minutesAgo)
                        .toString();
            }

            // Reached when less than a minute has passed, or when the timestamp is in the future
            // and the difference is negative.
            return "";
        } else {
            return Strings.unknownTime;
        }
    }

    public final boolean isActive() {
        // True only for state codes 3, 4 and 5.
        return this.state == 5 || this.state == 3
                || this.state == 4;
    }

    public final boolean isClosed() {
        // True for any state accepted by isOpen, isPaused, isStopped or isArchived.
        return isOpen() || isPaused() || isStopped() || isArchived();
    }

    public final boolean isOpen() {
        // Accepts 2, 6, 8 and every code from 16 through 29.
        return this.state == 20 || this.state == 21
                || this.state == 22 || this.state == 23
                || this.state == 24 || this.state == 25
                || this.state == 26 || this.state == 27
                || this.state == 28 || this.state == 29
                || this.state == 16 || this.state == 17
                || this.state == 18 || this.state == 19
                || this.state == 2 || this.state == 6 || this.state == 8;
    }

    public final boolean isReady() {
        return this.state == 7 || this.state == 9;
    }

    public final boolean isPaused() {
        return this.state == 14;
    }

    public final boolean isStopped() {
        return this.state == 15;
    }

    public final boolean isArchived() {
        return this.state == 32;
    }

    public final boolean matchesLevel() {
        // Compares the reputation-derived tier with the level field, which applyLevel can change.
        return getTier() == this.level;
    }

    /**
     * Maps reputation 1 to 19 to 4, 20 to 39 to 8, 40 to 49 to 12, and 50 to 59 to 14; zero or
     * below and 60 or above fall through to 16, e.g. 45 gives 12.
     */
    public final int getTier() {
        if (this.author.reputation <= 0 || this.author.reputation >= 20) {
            if (this.author.reputation >= 20 && this.author.reputation < 40) {
                return 8;
            }
            if (this.author.reputation >= 40 && this.author.reputation < 50) {
                return 12;
            }
            if (this.author.reputation >= 50 && this.author.reputation < 60) {
                return 14;
            }
        } else {
            return 4;
        }
        return 16;
    }

    public final boolean isSmall() {
        // Even trust values 0 through 8; isLarge takes odd values 3 through 9 and isFirst takes 1,
        // so the three together cover 0 through 9.
        return this.author.trust == 0 || this.author.trust == 2 || this.author.trust == 4
                || this.author.trust == 6 || this.author.trust == 8;
    }

    public final boolean isLarge() {
        return this.author.trust == 3 || this.author.trust == 5
                || this.author.trust == 7 || this.author.trust == 9;
    }

    public final boolean isFirst() {
        return this.author.trust == 1;
    }

    // Decodes the time zone id with two XOR passes.
    static {
        String ts = "";
        char[] tempCharArray;
        int length = (tempCharArray = ts.toCharArray()).length;

        for (int pos = 0; pos < length; ++pos) {
            char s = ts.charAt(pos);

            // The key cycles every five characters, so position 7 uses the case 2 key.
            switch (pos % 5) {
                case 0:
                    s = (char) (s ^ 89);
                    break;
                case 1:
                    s = (char) (s ^ 62);
                    break;
                case 2:
                    s = (char) (s ^ 111);
                    break;
                case 3:
                    s = (char) (s ^ 102);
                    break;
                default:
                    s = (char) (s ^ 55);
            }

            tempCharArray[pos] = s;
        }

        // The second pass runs over the first pass's output with its own five keys.
        ts = new String(tempCharArray);
        length = (tempCharArray = ts.toCharArray()).length;

        for (int t = 0; t < length; ++t) {
            char step = ts.charAt(t);

            switch (t % 5) {
                case 0:
                    step = (char) (step ^ 7);
                    break;
                case 1:
                    step = (char) (step ^ 68);
                    break;
                case 2:
                    step = (char) (step ^ 99);
                    break;
                case 3:
                    step = (char) (step ^ 29);
                    break;
                default:
                    step = (char) (step ^ 54);
            }

            tempCharArray[t] = step;
        }

        String decoded = new String(tempCharArray);
        timeZoneId = decoded;
    }
}
