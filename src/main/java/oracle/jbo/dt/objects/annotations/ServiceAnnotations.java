package oracle.jbo.dt.objects.annotations;

import oracle.jbo.dt.objects.JboUtil;

/**
 * Settings of the service annotations kept in the objects' annotations files.
 */
public class ServiceAnnotations
{
  /**
   * Holds only static settings, so the constructor is private and no instance is made.
   */
  private ServiceAnnotations()
  {
  }

  /**
   * Whether deployed services get the service publisher (framework property
   * oracle.jbo.annot.enablePublisher, on by default).
   */
  public static boolean isServicePublisherEnabled()
  {
    return JboUtil.getJboPropertyBoolean("oracle.jbo.annot.enablePublisher", true);
  }
}
