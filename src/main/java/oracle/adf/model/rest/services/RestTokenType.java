package oracle.adf.model.rest.services;

/**
 * Tokens a versioned REST path carries before the resource path.
 */
public enum RestTokenType
{
  /**
   * The metadata segment: a sandbox ("sb:name"), a revision label ("rv:label") or a bare label.
   */
  MDS_TOKEN,
  /**
   * The language segment, for example "en_US".
   */
  LANGUAGE
}
