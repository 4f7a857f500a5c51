/*
 * Holds the message channels as a singleton: an ordered Vector of MessageLog entries with a cursor
 * index, a history Vector of names without duplicates, and static notice state. addItem sends an
 * incoming message to its channel's log, creating the log on first use, and writes a sender header
 * and the wrapped text lines. It may flush the client when the reader is on the log's last line.
 * The label strings are built by decode when the class loads and are picked by fixed index.
 * Callers reach the instance through getInstance, which creates it on first use.
 */
import java.util.Vector;

public final class MenuModel
{

    /**
     * Set by setNotice when a notice text arrives and cleared by reset.
     */
    static boolean pending;
    public int index;
    public Vector entries;
    public Vector history;
    static MenuModel instance;
    static String message;
    static String messageTitle;
    public static int timeout;
    public static boolean lockedA;
    public static boolean lockedB;
    public static boolean lockedC;
    public static boolean lockedD;
    public static boolean noticeShown;
    /**
     * Fifteen strings filled in the static block; the constructor, addItem and createItem pick
     * them by position.
     */
    private static final String labels[];

    /**
     * A null text is ignored, so the earlier notice stays as it was; otherwise message, title and
     * timeout are all replaced.
     */
    public static void setNotice(String text, String title, int duration)
    {
        boolean locked = GameStage.isLocked;
        
        if(!locked)
        {
            if(text == null)
            {
                return;
            }
            pending = true;
            message = text;
            // text is reused here to carry the title into the shared assignment below.
            text = title;
        }
        messageTitle = text;
        timeout = duration;
    }

    public static void showDefaultNotice()
    {
        setNotice(Strings.defaultNotice, null, 5000);
        noticeShown = true;
    }

    public static void showNotice(String text)
    {
        setNotice(text, null, 5000);
        noticeShown = true;
    }

    public static void reset()
    {
        // The message becomes an empty string, not null, while the title becomes null.
        message = "";
        messageTitle = null;
        timeout = 0;
        noticeShown = false;
        pending = false;
    }

    /**
     * Wraps around: with 4 entries, index 3 moves to 0.
     */
    public final void nextIndex()
    {
        boolean locked = GameStage.isLocked;
    
        index = index + 1;
        if(!locked)
        {
            if(index <= entries.size() - 1)
            {
                return;
            }
        }
        index = 0;
    }

    /**
     * Wraps around: index 0 moves to entries.size() - 1, which is 3 with four entries.
     */
    public final void previousIndex()
    {
        boolean locked = GameStage.isLocked;
    
        index = index - 1;
        if(!locked)
        {
            if(index >= 0)
            {
                return;
            }
        }
        index = entries.size() - 1;
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static MenuModel getInstance()
    {
        boolean locked = GameStage.isLocked;
        
        if(!locked)
        {
            if(instance == null)
            {
                instance = new MenuModel();
            }
        }
        return instance;
    }

    /**
     * Four fixed channels are created with type codes 0, 1, 3 and 4; each then gets starter lines
     * built from labels[0] and the strings after its name in its Strings array, three for the info
     * channel.
     */
    public MenuModel()
    {
    
        index = 0;
        history = new Vector();
        entries = new Vector();
        entries.addElement(new MessageLog(Strings.rootItems[0], 0));
        entries.addElement(new MessageLog(Strings.toolItems[0], 1));
        entries.addElement(new MessageLog(Strings.infoItems[0], 3));
        entries.addElement(new MessageLog(Strings.helpItems[0], 4));
        MessageLog messagelog = findItem(Strings.infoItems[0]);
        messagelog.append((new StringBuffer()).append(labels[0]).append(Strings.infoItems[1]).toString());
        messagelog.append((new StringBuffer()).append(labels[0]).append(Strings.infoItems[2]).toString());
        messagelog.append((new StringBuffer()).append(labels[0]).append(Strings.infoItems[3]).toString());
        findItem(Strings.toolItems[0]).append((new StringBuffer()).append(labels[0]).append(Strings.toolItems[1]).toString());
        findItem(Strings.helpItems[0]).append((new StringBuffer()).append(labels[0]).append(Strings.helpItems[1]).toString());
        findItem(Strings.rootItems[0]).append((new StringBuffer()).append(labels[0]).append(Strings.rootItems[1]).toString());
    }

    /**
     * Scans the entries in order and returns the first log whose name equals the argument, or null
     * when none does.
     */
    public final MessageLog findItem(String name)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
        int i = 0;
        int bound = paused;
        // step 0 checks an entry, step 1 takes the index as bound, step 2 tests the bound
        int step;
        if(!locked)
        {
            // With isPaused false, step 1 tests the bound before element 0 is read; with it true,
            // element 0 is checked first.
            step = paused != 0 ? 0 : 1;
        } else
        {
            step = 2;
        }
        do
        {
            switch(step)
            {
            case 0:
                MessageLog messagelog;
                if((messagelog = (MessageLog)entries.elementAt(i)).name.equals(name))
                {
                    return messagelog;
                }
                i++;
                step = 1;
                break;

            case 1:
                bound = i;
                step = 2;
                break;

            default:
                if(bound >= entries.size())
                {
                    return null;
                }
                step = 0;
                break;
            }
        } while(true);
    }

    public final void addItem(String channel, String sender, String text)
    {
        boolean locked = GameStage.isLocked;
        MessageLog messagelog = findItem(channel);
        if(!locked)
        {
            if(messagelog == null)
            {
                messagelog = createItem(channel);
            }
            
        }
        // atBottom becomes 1 only when Callback is enabled, this log is the current entry, and
        // Callback.pageBase equals the last line index before the new lines are added, e.g. 10
        // lines with pageBase 9.
        int atBottom = 0;
        if(Callback.enabled && getInstance().getCurrent() == messagelog)
        {
            int selected = Callback.pageBase;
            if(!locked)
            {
                if(selected == messagelog.lines.size() - 1)
                {
                    selected = 1;
                    atBottom = selected;
                }
            } else
            {
                atBottom = selected;
            }
        }
        String senderLine;
        // Three set sender values map to fixed header lines (labels[10], labels[1], labels[2]);
        // any other sender gives labels[4] plus the sender plus a newline.
        boolean matched = sender.equals(labels[3]);
        if(!locked && matched)
        {
            senderLine = labels[10];
        } else
        if(!locked && sender.equals(labels[7]))
        {
            senderLine = labels[1];
        } else
        {
            if(!locked)
            {
                matched = sender.equals(labels[11]);
            }
            if(matched)
            {
                senderLine = labels[2];
            } else
            {
                senderLine = (new StringBuffer()).append(labels[4]).append(sender).append(TextUtil.newline()).toString();
            }
        }
        messagelog.lines.addElement(senderLine);
        // The text is wrapped to 160 pixels in the caption font, and each piece is stored with
        // labels[9] in front.
        Vector wrapped = BitmapFont.fontCaption.wrapText(text, 160);
        int lineIndex = 0;
        do
        {
            int k = 0;
            boolean finished;
            String line = null;
            if(lineIndex < wrapped.size())
            {
                line = (new StringBuffer()).append("").append(wrapped.elementAt(lineIndex)).toString();
                // A piece containing labels[13] has every occurrence replaced by labels[8] and is
                // followed by an extra labels[6] line.
                k = line.indexOf(labels[13]);
                finished = false;
            } else
            {
                finished = true;
            }
            do
            {
                if(finished)
                {
                    // After the last piece, the client is flushed only when the reader was at the
                    // bottom.
                    k = atBottom;
                    if(!locked)
                    {
                        if(k != 0)
                        {
                            Callback.getClient().flush();
                        }
                        if(!locked)
                        {
                            // The counter is compared before it is incremented: with L the length
                            // of labels[5], the four-line block goes in on the call where the
                            // counter was L + 1, then it resets to 0, so once every L + 2 messages
                            // across all channels.
                            if(TextUtil.messagesSinceNotice++ > labels[5].length())
                            {
                                messagelog.lines.addElement(" ");
                                messagelog.lines.addElement(labels[12]);
                                messagelog.lines.addElement(labels[6]);
                                messagelog.lines.addElement(" ");
                                TextUtil.messagesSinceNotice = 0;
                            }
                            // Trimming runs after all the new lines are in, so it sees the full
                            // log.
                            messagelog.trimLines();
                        }
                        return;
                    }
                    finished = false;
                    continue;
                }
                if(!locked)
                {
                    if(k > -1)
                    {
                        line = TextUtil.replaceAll(line, labels[13], labels[8]);
                        messagelog.lines.addElement((new StringBuffer()).append(labels[9]).append(line).toString());
                        messagelog.lines.addElement(labels[6]);
                    } else
                    {
                        messagelog.lines.addElement((new StringBuffer()).append(labels[9]).append(line).toString());
                    }
                    lineIndex++;
                    k = 0;
                }
                if(k == 0)
                {
                    break;
                }
                finished = true;
            } while(true);
        } while(true);
    }

    public final MessageLog getCurrent()
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when index is outside entries.
        return (MessageLog)entries.elementAt(index);
    }

    /**
     * New channels get type code 2 and go to the end of entries, so nextIndex visits them in the
     * order they were created; off compact screens they start with one intro line.
     */
    public final MessageLog createItem(String name)
    {
        boolean locked = GameStage.isLocked;
        MessageLog messagelog = new MessageLog(name, 2);
        if(!locked)
        {
            if(!Screen.compact)
            {
                messagelog.append((new StringBuffer()).append(labels[14]).append(Strings.suffix).toString());
            }
            entries.addElement(messagelog);
        }
        return messagelog;
    }

    /**
     * Appends name to history only when no equal string is already there, so history holds no
     * duplicates.
     */
    public final void addEntry(String name)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
        int i = 0;
        int bound = paused;
        int step;
        if(!locked)
        {
            // An empty history goes straight to the bound test, which appends the name.
            step = paused != 0 && history.size() > 0 ? 0 : 1;
        } else
        {
            step = 2;
        }
        do
        {
            switch(step)
            {
            case 0:
                if(((String)history.elementAt(i)).equals(name))
                {
                    return;
                }
                i++;
                step = 1;
                break;

            case 1:
                bound = i;
                step = 2;
                break;

            default:
                if(bound >= history.size())
                {
                    history.addElement(name);
                    return;
                }
                step = 0;
                break;
            }
        } while(true);
    }

    /**
     * Removes only the first equal string; a name that is not present leaves history unchanged.
     */
    public final void removeEntry(String name)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
        int i = 0;
        int bound = paused;
        int step;
        if(!locked)
        {
            step = paused != 0 && history.size() > 0 ? 0 : 1;
        } else
        {
            step = 2;
        }
        do
        {
            switch(step)
            {
            case 0:
                if(((String)history.elementAt(i)).equals(name))
                {
                    history.removeElementAt(i);
                    return;
                }
                i++;
                step = 1;
                break;

            case 1:
                bound = i;
                step = 2;
                break;

            default:
                if(bound >= history.size())
                {
                    return;
                }
                step = 0;
                break;
            }
        } while(true);
    }

    // each stored string is XOR-masked in two passes, both keyed by position modulo five
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int mask;
            switch(i % 5)
            {
            case 0:
                mask = 45;
                break;

            case 1:
                mask = 13;
                break;

            case 2:
                mask = 7;
                break;

            case 3:
                mask = 12;
                break;

            default:
                mask = 52;
                break;
            }
            // The two passes combine into one XOR per position with the two masks XORed together,
            // so decoding a result of decode gives back the input.
            ac[i] = (char)(ac[i] ^ mask);
        }
        for(int i = 0; i < ac.length; i++)
        {
            int mask;
            switch(i % 5)
            {
            case 0:
                mask = 121;
                break;

            case 1:
                mask = 81;
                break;

            case 2:
                mask = 56;
                break;

            case 3:
                mask = 110;
                break;

            default:
                mask = 52;
                break;
            }
            ac[i] = (char)(ac[i] ^ mask);
        }
        return new String(ac);
    }

    static 
    {
        // Runs once when the class loads; the order of this array fixes the indices used
        // elsewhere.
        labels = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }


}
