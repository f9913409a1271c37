package oracle.jbo.common;

import java.util.ListResourceBundle;

/**
 * Messages shared by the client and server sides of the runtime, keyed by code.
 */
public class CommonMessageBundle extends ListResourceBundle
{
  /**
   * Codes are the keys; {0} and {1} are filled from the message parameters in order.
   */
  private static final Object[][] sMessages = {
    { "12300", "The system property {0} could not be set to {1}." },
    { "33022", "Thread {0} could not take the lock of the data control frame in time." },
  };

  protected Object[][] getContents()
  {
    return sMessages;
  }
}
