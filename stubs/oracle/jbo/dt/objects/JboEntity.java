// Stand-in for the design-time entity object: its table, its attributes, keys, associations and
// lists of values.
package oracle.jbo.dt.objects;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JboEntity extends JboObject
{
  protected String mDBObjectName;
  protected String mAliasName;
  protected ArrayList mAltKeys = new ArrayList();
  protected ArrayList mMasterAssocs = new ArrayList();
  protected ArrayList mDetailAssocs = new ArrayList();

  public JboEntity()
  {
  }

  /** The table (or view) the entity reads and writes. */
  public String getDBObjectName()
  {
    return mDBObjectName;
  }

  public void setDBObjectName(String name)
  {
    mDBObjectName = name;
  }

  /** The alias of the entity's table in queries. */
  public String getAliasName()
  {
    return mAliasName != null ? mAliasName : name;
  }

  public void setAliasName(String aliasName)
  {
    mAliasName = aliasName;
  }

  /** The alternate keys (JboViewKey-like named attribute lists). */
  public List getAltKeys()
  {
    return mAltKeys;
  }

  /** The associations where this entity is the source (master). */
  public ArrayList getMasterAssocsList()
  {
    return mMasterAssocs;
  }

  /** The associations where this entity is the destination (detail). */
  public ArrayList getDetailAssocsList()
  {
    return mDetailAssocs;
  }

  /**
   * Reads the table's keys from the database: marks the attributes of the primary key's columns
   * as keys, and adds the foreign keys other tables have to this one (exported) and this table
   * has to others (imported) as {key name, table, column} rows. Without a connection nothing is
   * read.
   */
  public static void populateKeysAddendum(JboApplication app, boolean bResetEntityType, ArrayList exportedKeys,
                                          ArrayList importedKeys, JboAttributeList attrs, String tableName,
                                          String schemaName, boolean bMarkKeys)
  {
    JboConnection conn = app != null ? app.getConnection() : null;
    Connection jdbc = conn != null ? conn.getConnection() : null;
    if (jdbc == null || tableName == null)
      return;
    try
    {
      DatabaseMetaData md = jdbc.getMetaData();
      if (bMarkKeys)
      {
        try (ResultSet rs = md.getPrimaryKeys(null, schemaName, tableName))
        {
          while (rs.next())
          {
            String column = rs.getString("COLUMN_NAME");
            for (int i = 0; i < attrs.size(); i++)
            {
              JboAttribute attr = (JboAttribute) attrs.get(i);
              if (column.equalsIgnoreCase(attr.getColumnName()))
              {
                attr.setKeyAttr(true);
                attr.setPrimaryKey(true);
              }
            }
          }
        }
      }
      try (ResultSet rs = md.getExportedKeys(null, schemaName, tableName))
      {
        while (rs.next())
          exportedKeys.add(new String[] { rs.getString("FK_NAME"), rs.getString("FKTABLE_NAME"), rs.getString("FKCOLUMN_NAME") });
      }
      try (ResultSet rs = md.getImportedKeys(null, schemaName, tableName))
      {
        while (rs.next())
          importedKeys.add(new String[] { rs.getString("FK_NAME"), rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME") });
      }
    }
    catch (SQLException ex)
    {
      oracle.jbo.dt.system.SysIde.getInstance().addStatusLogMessage(ex.getMessage());
    }
  }

  public String getXMLElementTag()
  {
    return "Entity";
  }

  /** Reads the entity's table (DBObjectName) with the object's settings. */
  protected void readContents(oracle.jbo.mom.xml.DefElement xmlDoc)
  {
    super.readContents(xmlDoc);
    mDBObjectName = xmlDoc.readString("DBObjectName");
  }

  /** Writes the entity's table (DBObjectName) with the object's settings. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) throws oracle.jbo.mom.xml.DefPersistenceException
  {
    super.writeContents(jos);
    writeString(jos, "DBObjectName", mDBObjectName);
  }

  /** Reads the entity's attributes (Attribute elements). */
  protected void readChildren(oracle.jbo.mom.xml.DefElement xmlDoc)
  {
    super.readChildren(xmlDoc);
    ArrayList attrs = readChildList(xmlDoc, this, "Attribute", JboEntityAttr.class.getName(), getAttributesList(), null);
    getAttributesList().clear();
    getAttributesList().addAll(attrs);
  }

  /** Writes the entity's attributes (Attribute elements). */
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) throws oracle.jbo.mom.xml.DefPersistenceException
  {
    super.writeChildren(jos);
    for (Object o : getAttributesList())
      ((JboAttribute) o).writeObject(jos);
  }

  protected String mDBObjectType = "table";

  /** The entity's row class name: the entity name and the row suffix (property oracle.jbo.EORowSuffix, Impl). */
  public static String getEntityClassName(JboApplication app, String name)
  {
    return name + JboFileUtil.getClassSuffix(null, "oracle.jbo.EORowSuffix", "Impl");
  }

  public static String getEntityCollClassName(JboApplication app, String name)
  {
    return name + JboFileUtil.getClassSuffix(null, "oracle.jbo.EOCollSuffix", "CollImpl");
  }

  public static String getEntityDefClassName(JboApplication app, String name)
  {
    return name + JboFileUtil.getClassSuffix(null, "oracle.jbo.EODefSuffix", "DefImpl");
  }

  /** The definition class's super class: the one set, else the framework's entity definition. */
  public String getDefSuperClassName(boolean bRecalc)
  {
    return mDefSuperClassName != null ? mDefSuperClassName : "oracle.jbo.server.EntityDefImpl";
  }

  /** The kind of database object the entity is over: table, view, synonym or objtab. */
  public void setDBObjectType(String type)
  {
    mDBObjectType = type;
  }

  /** Adds the attributes of object-type columns' references; plain tables have none. */
  public static void addRefAttribute(JboEntity eo, JboApplication app, JboAttributeList attrs)
  {
  }

  /** Marks the attributes over the table's primary key columns as the entity's key. */
  public void populateKeys(JboApplication app, boolean bResetEntityType, boolean bJavaStyleNames)
  {
    JboConnection conn = app == null ? null : app.getConnection();
    if (conn == null || conn.getConnection() == null || mDBObjectName == null)
      return;
    try (java.sql.ResultSet rs = conn.getMetaData().getPrimaryKeys(null, null, mDBObjectName))
    {
      while (rs.next())
      {
        String col = rs.getString("COLUMN_NAME");
        for (Object a : getAttributesList())
          if (col.equalsIgnoreCase(((JboAttribute) a).getColumnName()))
          {
            ((JboAttribute) a).setKeyAttr(true);
            ((JboAttribute) a).setPrimaryKey(true);
          }
      }
    }
    catch (java.sql.SQLException ex)
    {
      JboDBUtil.setSQLException(ex);
    }
  }

  /** Rows of an entity without a primary key are told apart by all their attributes: each becomes part of the key. */
  public void setUniquelyIdentified(JboConnection connection, boolean bJavaStyleNames)
  {
    for (Object a : getAttributesList())
      if (((JboAttribute) a).isPrimaryKey())
        return;
    for (Object a : getAttributesList())
    {
      ((JboAttribute) a).setKeyAttr(true);
      ((JboAttribute) a).setPrimaryKey(true);
    }
  }
}
