package oracle.jbo.server;

import oracle.adf.share.logging.ADFLogger;

/**
 * The base of change listeners of query collections; its logger reports the change notifications
 * the view objects process.
 */
public abstract class ChangeListenerImpl implements ChangeListener
{
  /**
   * One logger, shared by every change listener, named after the interface.
   */
  static final ADFLogger logger = ADFLogger.createADFLogger("oracle.jbo.server.ChangeListener");
}
