// Stands in for the IDE's Groovy compile message: kind, source, line, column and text.
package oracle.jdevimpl.groovy.compiler.translator;

import org.codehaus.groovy.syntax.SyntaxException;

public class GroovyMessage
{
  public enum Type
  {
    ERROR,
    WARNING
  }

  private final String _source;
  private final Type _type;
  private final String _message;
  private final int _line;
  private final int _column;

  /** A message without a position (line and column are -1). */
  public GroovyMessage(String source, Type type, String message)
  {
    _source = source;
    _type = type;
    _message = message;
    _line = -1;
    _column = -1;
  }

  /** An error at the syntax exception's position. */
  public GroovyMessage(SyntaxException error)
  {
    _source = error.getSourceLocator();
    _type = Type.ERROR;
    _message = error.getOriginalMessage();
    _line = error.getLine();
    _column = error.getStartColumn();
  }

  public String getSource()
  {
    return _source;
  }

  public Type getType()
  {
    return _type;
  }

  public String getMessage()
  {
    return _message;
  }

  public int getLineNumber()
  {
    return _line;
  }

  public int getColumnNumber()
  {
    return _column;
  }

  @Override
  public String toString()
  {
    return _type + " " + _source + ":" + _line + ":" + _column + " " + _message;
  }
}
