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

  /** Logs the refused import against the expression it was found in. */
  public void log(String exprIdentifier)
  {
    // The message reads "<identifier>: <message>", logged as a warning; nothing is thrown.
    oracle.adf.share.logging.ADFLogger.createADFLogger(IllegalImportException.class.getName())
      .warning(exprIdentifier + ": " + getMessage());
  }
}
