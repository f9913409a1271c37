package oracle.jbo.mom.xml;

import oracle.jbo.mom.DefinitionManager;

/**
 * The versions of the definitions' documents that a definition manager writes and reads.
 */
public class DTDVersion
{
  /** The latest of the manager's XML versions (the last of its version array). */
  public static String getLatestXMLVersion(DefinitionManager defMgr)
  {
    String[] versions = defMgr.getXMLVersionArray();
    // A null or empty array gives null. Otherwise the last entry is returned.
    return (versions == null || versions.length == 0) ? null : versions[versions.length - 1];
  }

  /** The document type name of the latest version ("jbo_" and the version). */
  public static String getLatestDTDFullName(DefinitionManager defMgr)
  {
    String v = getLatestXMLVersion(defMgr);
    // Dots become underscores. For example, version "11.1.1" gives "jbo_11_1_1.dtd".
    return v == null ? null : "jbo_" + v.replace('.', '_') + ".dtd";
  }
}
