/*
 * Tests the Oracle dictionary support against an in-memory H2 database in Oracle mode, where the
 * SYS dictionary views are plain tables, plus two USER_ views, filled with rows for the SCOTT
 * schema. One test checks the list queries of OracleDictionaryQueries for two version numbers by
 * counting placeholders against the parameters each query declares. The others build a table and
 * several synonyms through Oracle10g.getObject and compare the results with the inserted rows. The
 * connection is opened once for the class and shared by every test, which only read from it.
 */
package oracle.javatools.db.ora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBObjectCriteria;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;
import oracle.javatools.db.dictionary.DictionaryQueries.Params;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OracleDictionaryTest
{
  /**
   * Opened in createDictionary and closed in close; all tests share it.
   */
  private static Connection conn;

  /** The dictionary views the builders read, as tables, with the rows of SCOTT.EMP, SCOTT.DEPT and a synonym. */
  @BeforeAll
  static void createDictionary() throws Exception
  {
    // A named in-memory H2 database lives while a connection to it is open, so the tables made
    // here last for the whole class.
    conn = DriverManager.getConnection("jdbc:h2:mem:dictionary;MODE=Oracle");
    try (Statement s = conn.createStatement())
    {
      // HIDDEN_COLUMN defaults to NO so rows that omit it read as not hidden. ALL_OBJECTS lists
      // DEPT as both table and index and EMP_SUMMARY as both table and materialized view, which
      // the synonym test relies on. SYS_C001 is a generated NOT NULL check, CK_SAL is disabled,
      // and both CK_SAL's condition and SAL's default end in a space.
      for (String sql : new String[] {
        "CREATE SCHEMA SYS",
        "CREATE TABLE SYS.ALL_TAB_COLS (OWNER VARCHAR, TABLE_NAME VARCHAR, COLUMN_NAME VARCHAR, COLUMN_ID INT,"
          + " DATA_TYPE VARCHAR, DATA_TYPE_OWNER VARCHAR, DATA_LENGTH INT, DATA_PRECISION INT, DATA_SCALE INT,"
          + " NULLABLE CHAR(1), DEFAULT_LENGTH INT, CHAR_LENGTH INT, DATA_DEFAULT VARCHAR, CHAR_USED CHAR(1),"
          + " DATA_TYPE_MOD VARCHAR, VIRTUAL_COLUMN VARCHAR, IDENTITY_COLUMN VARCHAR, DEFAULT_ON_NULL VARCHAR,"
          + " HIDDEN_COLUMN VARCHAR DEFAULT 'NO')",
        "CREATE TABLE SYS.ALL_COL_COMMENTS (OWNER VARCHAR, TABLE_NAME VARCHAR, COLUMN_NAME VARCHAR, COMMENTS VARCHAR)",
        "CREATE TABLE SYS.ALL_TAB_COMMENTS (OWNER VARCHAR, TABLE_NAME VARCHAR, TABLE_TYPE VARCHAR, COMMENTS VARCHAR)",
        "CREATE TABLE SYS.ALL_CONSTRAINTS (OWNER VARCHAR, TABLE_NAME VARCHAR, CONSTRAINT_NAME VARCHAR,"
          + " CONSTRAINT_TYPE CHAR(1), SEARCH_CONDITION VARCHAR, R_OWNER VARCHAR, R_CONSTRAINT_NAME VARCHAR,"
          + " DELETE_RULE VARCHAR, STATUS VARCHAR, GENERATED VARCHAR, INDEX_OWNER VARCHAR, INDEX_NAME VARCHAR,"
          + " DEFERRABLE VARCHAR, DEFERRED VARCHAR)",
        "CREATE TABLE SYS.ALL_CONS_COLUMNS (OWNER VARCHAR, CONSTRAINT_NAME VARCHAR, COLUMN_NAME VARCHAR, POSITION INT)",
        "CREATE VIEW SYS.USER_CONSTRAINTS AS SELECT * FROM SYS.ALL_CONSTRAINTS WHERE OWNER = 'SCOTT'",
        "CREATE VIEW SYS.USER_CONS_COLUMNS AS SELECT * FROM SYS.ALL_CONS_COLUMNS WHERE OWNER = 'SCOTT'",
        "CREATE TABLE SYS.ALL_OBJECTS (OWNER VARCHAR, OBJECT_NAME VARCHAR, OBJECT_TYPE VARCHAR, OBJECT_ID INT)",
        "CREATE TABLE SYS.ALL_SYNONYMS (OWNER VARCHAR, SYNONYM_NAME VARCHAR, TABLE_OWNER VARCHAR, TABLE_NAME VARCHAR,"
          + " DB_LINK VARCHAR)",
        "INSERT INTO SYS.ALL_OBJECTS VALUES ('SCOTT', 'DEPT', 'TABLE', 73), ('SCOTT', 'EMP', 'TABLE', 74),"
          + " ('SCOTT', 'PK_EMP', 'INDEX', 75), ('SCOTT', 'DEPT', 'INDEX', 76),"
          + " ('SCOTT', 'EMP_SUMMARY', 'TABLE', 77), ('SCOTT', 'EMP_SUMMARY', 'MATERIALIZED VIEW', 78)",
        "INSERT INTO SYS.ALL_TAB_COLS (OWNER, TABLE_NAME, COLUMN_NAME, COLUMN_ID, DATA_TYPE, DATA_LENGTH, DATA_PRECISION,"
          + " DATA_SCALE, NULLABLE, CHAR_LENGTH, DATA_DEFAULT, CHAR_USED, IDENTITY_COLUMN, DEFAULT_ON_NULL) VALUES"
          + " ('SCOTT', 'EMP', 'EMPNO', 1, 'NUMBER', 22, NULL, 0, 'N', 0, '\"SCOTT\".\"ISEQ$$_74\".nextval', NULL, 'YES', 'YES'),"
          + " ('SCOTT', 'EMP', 'ENAME', 2, 'VARCHAR2', 10, NULL, NULL, 'N', 10, NULL, 'B', 'NO', 'NO'),"
          + " ('SCOTT', 'EMP', 'SAL', 3, 'NUMBER', 22, 7, 2, 'Y', 0, '0 ', NULL, 'NO', 'NO'),"
          + " ('SCOTT', 'EMP', 'DEPTNO', 4, 'NUMBER', 22, 2, 0, 'Y', 0, NULL, NULL, 'NO', 'NO')",
        "INSERT INTO SYS.ALL_COL_COMMENTS VALUES ('SCOTT', 'EMP', 'ENAME', 'Employee name')",
        "INSERT INTO SYS.ALL_TAB_COMMENTS VALUES ('SCOTT', 'EMP', 'TABLE', 'Employees')",
        "INSERT INTO SYS.ALL_CONSTRAINTS (OWNER, TABLE_NAME, CONSTRAINT_NAME, CONSTRAINT_TYPE, SEARCH_CONDITION, R_OWNER,"
          + " R_CONSTRAINT_NAME, DELETE_RULE, STATUS, GENERATED, INDEX_NAME, DEFERRABLE, DEFERRED) VALUES"
          + " ('SCOTT', 'EMP', 'PK_EMP', 'P', NULL, NULL, NULL, NULL, 'ENABLED', 'USER NAME', 'PK_EMP', 'NOT DEFERRABLE', 'IMMEDIATE'),"
          + " ('SCOTT', 'EMP', 'FK_DEPTNO', 'R', NULL, 'SCOTT', 'PK_DEPT', 'CASCADE', 'ENABLED', 'USER NAME', NULL, 'DEFERRABLE', 'DEFERRED'),"
          + " ('SCOTT', 'EMP', 'SYS_C001', 'C', '\"ENAME\" IS NOT NULL', NULL, NULL, NULL, 'ENABLED', 'GENERATED NAME', NULL, 'NOT DEFERRABLE', 'IMMEDIATE'),"
          + " ('SCOTT', 'EMP', 'CK_SAL', 'C', 'SAL > 0 ', NULL, NULL, NULL, 'DISABLED', 'USER NAME', NULL, 'NOT DEFERRABLE', 'IMMEDIATE'),"
          + " ('SCOTT', 'DEPT', 'PK_DEPT', 'P', NULL, NULL, NULL, NULL, 'ENABLED', 'USER NAME', 'PK_DEPT', 'NOT DEFERRABLE', 'IMMEDIATE')",
        "INSERT INTO SYS.ALL_CONS_COLUMNS VALUES ('SCOTT', 'PK_EMP', 'EMPNO', 1), ('SCOTT', 'FK_DEPTNO', 'DEPTNO', 1),"
          + " ('SCOTT', 'SYS_C001', 'ENAME', 1), ('SCOTT', 'CK_SAL', 'SAL', 1), ('SCOTT', 'PK_DEPT', 'DEPTNO', 1)",
        "INSERT INTO SYS.ALL_SYNONYMS VALUES ('PUBLIC', 'EMPLOYEES', 'SCOTT', 'EMP', NULL),"
          + " ('SCOTT', 'REMOTE_EMP', 'HR', 'EMP', 'HQ.EXAMPLE.COM'), ('SCOTT', 'DEPTS', 'SCOTT', 'DEPT', NULL),"
          + " ('SCOTT', 'SUMMARY', 'SCOTT', 'EMP_SUMMARY', NULL)" })
        s.execute(sql);
    }
  }

  @AfterAll
  static void close() throws Exception
  {
    conn.close();
  }

  private static int binds(String query)
  {
    // Counts ? characters by the drop in length, e.g. "a = ? and b = ?" is 15 long and 13 without
    // them, giving 2; a ? inside a literal would count too.
    return query.length() - query.replace("?", "").length();
  }

  private static int width(Params[] params, int types)
  {
    // Values a parameter list binds: one per entry, except ALL_TYPES which binds one per requested
    // type, e.g. SCHEMA and ALL_TYPES with 2 types bind 3.
    int n = 0;
    for (Params p : params)
      n += p == Params.ALL_TYPES ? types : 1;
    return n;
  }

  @Test
  void listQueriesBindOneValuePerPlaceholderForEachVersion()
  {
    // 92 and 121 lie on either side of 100, the threshold the --10g check below uses.
    for (int version : new int[] { 92, 121 })
    {
      // The version number passed in selects the query text.
      OracleDictionaryQueries q = new Oracle10g(conn, version, "SCOTT").getDictionaryQueries();
      DBObjectCriteria criteria = new DBObjectCriteria("SCOTT", "E%");
      for (String type : new String[] { "TABLE", "SEQUENCE", "TYPE", "DATABASE LINK" })
      {
        String query = q.getCustomListQuery(type, true, criteria);
        // With 0 as the type count any ALL_TYPES entry adds nothing, so placeholders must match
        // the other entries one for one.
        assertEquals(binds(query), width(q.getCustomListQueryParams(type, true, criteria), 0), type + " " + version);
      }
      // For 121 the TABLE query carries no --10g marker; for 92 it does.
      assertEquals(version >= 100, !q.getCustomListQuery("TABLE", true, criteria).contains("--10g"));
      String standard = q.getStandardListQuery(new String[] { "VIEW", "INDEX" });
      // The two requested types show up as ALL_ORACLE_OBJECT_QUERY(2) in the text.
      assertTrue(standard.contains("ALL_ORACLE_OBJECT_QUERY(2)"));
      // Here ALL_TYPES binds two values, one each for VIEW and INDEX.
      assertEquals(binds(standard), width(q.getStandardListQueryParams(), 2));
      // VIEW takes exactly a schema and a name pattern, for either version.
      assertEquals(Arrays.asList(Params.SCHEMA, Params.NAMEREF), Arrays.asList(q.getCustomListQueryParams("VIEW", true, criteria)));
    }
  }

  @Test
  void buildsATablesColumnsAndConstraintsFromTheDictionary() throws Exception
  {
    Oracle10g db = new Oracle10g(conn, 121, "SCOTT");
    // Built from the dictionary rows for SCOTT.EMP with version 121.
    Table emp = db.getObject("TABLE", new Schema("SCOTT"), "EMP");

    assertEquals("Employees", emp.getProperty("Comment"));
    List<String> cols = new ArrayList<String>();
    for (Column c : emp.getColumns())
      cols.add(c.getName() + " " + new java.util.TreeMap<String, Object>(c.getDataTypeUsage().getAttributeValues()) + (c.isNotNull() ? " NOT NULL" : ""));
    // EMPNO has scale 0 but no precision since DATA_PRECISION is null; ENAME's CHAR_USED 'B'
    // appears as unit=BYTE; NULLABLE 'N' gives NOT NULL.
    assertEquals(Arrays.asList("EMPNO {name=NUMBER, scale=0} NOT NULL", "ENAME {name=VARCHAR2, size=10, unit=BYTE} NOT NULL",
      "SAL {name=NUMBER, precision=7, scale=2}", "DEPTNO {name=NUMBER, precision=2, scale=0}"), cols);
    // Of the default "SCOTT"."ISEQ$$_74".nextval only the sequence name ISEQ$$_74 is kept as the
    // identity name.
    assertEquals("ISEQ$$_74", emp.getColumn("EMPNO").getIdentityProperties().getName());
    // The stored default '0 ' comes back trimmed to 0.
    assertEquals("0", emp.getColumn("SAL").getDefault());
    assertEquals("Employee name", emp.getColumn("ENAME").getProperty("Comment"));

    List<String> cons = new ArrayList<String>();
    for (Constraint c : emp.getConstraints())
      cons.add(c.getName());
    // Sorted because constraint order is not asserted.
    java.util.Collections.sort(cons);
    // the generated NOT NULL check of ENAME is the column's NOT NULL, not a constraint
    assertEquals(Arrays.asList("CK_SAL", "FK_DEPTNO", "PK_EMP"), cons);
    for (Constraint c : emp.getConstraints())
    {
      if (c instanceof PKConstraint)
        assertEquals("PK_EMP", ((PKConstraint) c).getIndexID().getName());
      else if (c instanceof FKConstraint)
      {
        FKConstraint fk = (FKConstraint) c;
        // DELETE_RULE CASCADE maps to CASCADE, and R_CONSTRAINT_NAME PK_DEPT leads to DEPT as the
        // referenced table.
        assertEquals(FKConstraint.ReferentialAction.CASCADE, fk.getOnDeleteAction());
        assertEquals("PK_DEPT", fk.getReferenceID().getName());
        assertEquals("DEPT", fk.getReferenceID().getParent().getName());
        // DEFERRABLE together with DEFERRED gives the deferrable, initially deferred state.
        assertEquals(Constraint.DeferrableState.DEFER_INIT_DEFERRED, fk.getDeferrableState());
      }
      else
      {
        // Only CK_SAL reaches here; its condition 'SAL > 0 ' is trimmed and its DISABLED status
        // makes it not enabled.
        assertEquals("SAL > 0", ((CheckConstraint) c).getCheckCondition());
        assertFalse(c.isEnabled());
      }
    }
  }

  @Test
  void buildsPublicAndRemoteSynonymsWithWhatTheyReference() throws Exception
  {
    Oracle10g db = new Oracle10g(conn, 121, "SCOTT");
    // A synonym owned by PUBLIC is public.
    Synonym pub = db.getObject("SYNONYM", new Schema("PUBLIC"), "EMPLOYEES");
    assertTrue(pub.isPublic());
    // EMP is listed in ALL_OBJECTS as a TABLE, and the reference prints as owner.name.
    assertEquals("TABLE", pub.getReference().getType());
    assertEquals("SCOTT.EMP", pub.getReference().toString());

    Synonym remote = db.getObject("SYNONYM", new Schema("SCOTT"), "REMOTE_EMP");
    assertFalse(remote.isPublic());
    // The DB_LINK value follows an @ after owner.name.
    assertEquals("HR.EMP@HQ.EXAMPLE.COM", remote.getReference().toString());

    // a table that shares its name with an index, and a materialized view with its table
    assertEquals("TABLE", db.<Synonym>getObject("SYNONYM", new Schema("SCOTT"), "DEPTS").getReference().getType());
    // EMP_SUMMARY, listed as both TABLE and MATERIALIZED VIEW, resolves to the materialized view,
    // while DEPTS above resolves to TABLE rather than INDEX.
    assertEquals("MATERIALIZED VIEW", db.<Synonym>getObject("SYNONYM", new Schema("SCOTT"), "SUMMARY").getReference().getType());
    // getObject gives null for INDEX PK_EMP even though ALL_OBJECTS lists it.
    assertNull(db.getObject("INDEX", new Schema("SCOTT"), "PK_EMP"));
  }
}
