package oracle.adf.share.services;

import java.net.URL;

import javax.swing.Icon;

/**
 * Describes a URL for display: its labels, tooltip and icon.
 */
public interface URLDescriptor
{
  /**
   * The URL that the labels, tooltip and icon below describe.
   */
  URL getUrl();

  String getShortLabel();

  String getLongLabel();

  String getToolTipText();

  Icon getIcon();
}
