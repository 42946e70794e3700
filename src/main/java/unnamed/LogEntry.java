package unnamed;

/**
 * One line of the Log tab.
 */
public class LogEntry
{
    public String text;

    public String getText()
    {
        return text;
    }
}
