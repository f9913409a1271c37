package oracle.jbo.script;

import oracle.jbo.JboException;

/**
 * An expression imports a class that its code source may not import.
 */
public class IllegalImportException extends JboException
{
  private static final long serialVersionUID = 1L;

  public IllegalImportException(String msg)
  {
    super(msg);
  }
}
