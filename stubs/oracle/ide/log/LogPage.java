// Stands in for the IDE's log window page: keeps the text logged to it and echoes it to standard output.
package oracle.ide.log;

public class LogPage
{
  private final String _name;
  private final StringBuffer _text = new StringBuffer();

  public LogPage(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public void log(String message)
  {
    _text.append(message);
    System.out.print(message);
  }

  public String getText()
  {
    return _text.toString();
  }
}
