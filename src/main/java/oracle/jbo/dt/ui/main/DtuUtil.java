/*
 * Provides static helpers for editing business-component objects: name, file-name and table-name
 * checks that show their own error dialogs, creation of an entity from a database table, filling
 * attribute-type and property-set combos, database list queries, recursive enabling of Swing
 * containers, help and file dialogs, stack-trace capture, and button and accessibility setup. Many
 * methods only forward to DtuUIUtil. The check methods report failure through errorMessageDialog
 * before returning false, so callers need only the boolean. Entity creation runs through
 * getDefaultSchema, checkTableNameForQuotes and createEntityExceptionMessage, and updates a
 * DtuLongOpThread's wait text between steps. saveExceptionStackTrace and
 * getLastExceptionStackTrace share one dump file located by getExceptionTmpFileURL, and
 * _bResourceBundleReadOnly is a cached flag shared by all callers.
 */
package oracle.jbo.dt.ui.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resourcebundle.ResourceBundleManagerDT;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.HeaderPanel;
import oracle.javatools.ui.ResizeComponent;
import oracle.javatools.ui.TransparentPanel;
import oracle.javatools.ui.plaf.IconicButtonUI;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.common.controls.FindUrlHyperLinkButton;
import oracle.jbo.dt.jotx.JtGroovy;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboAttributeList;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboConnection;
import oracle.jbo.dt.objects.JboDBUtil;
import oracle.jbo.dt.objects.JboDTTypeMap;
import oracle.jbo.dt.objects.JboDomain;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboEntityAttr;
import oracle.jbo.dt.objects.JboException;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboObjectReference;
import oracle.jbo.dt.objects.JboPackage;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboViewAttr;
import oracle.jbo.dt.system.SysApplication;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.ui.domain.DOWizard;
import oracle.jbo.dt.ui.main.controls.DtcHeaderPanel;
import oracle.jbo.dt.ui.main.controls.DtcTableSearchField;
import oracle.jbo.dt.ui.main.dlg.DtuDialog;
import oracle.jbo.dt.util.GridConstraints;
import oracle.jbo.dt.util.ui.DtuLongOpThread;
import oracle.jbo.dt.util.ui.DtuUIUtil;
import oracle.jdeveloper.db.adapter.DatabaseProvider;

/**
 * All members are static; the empty public constructor adds no state, so every method can be
 * called without an instance.
 */
public class DtuUtil {
  /**********************************************************************
  * DtuUtil
  ***********************************************************************/
  public DtuUtil() {}
  
  /**
   * Topic that help() uses when it is given a null or empty URL; the field is public and not
   * final, so any caller can replace it for later help calls.
   */
  public static String  DEFAULT_HELP_URL = "jdeveloper.chm::\\intro.html";
  public static String  JBO_HELP_CHM = "f1_bc";
  
  /**
   * File name, relative to the user home directory, that saveExceptionStackTrace writes and
   * getLastExceptionStackTrace reads; getExceptionTmpFileURL joins the directory and this name.
   */
  protected static String STACK_DUMP_FILE = "JboLastException.txt";
  /**
   * Line cap for getLastExceptionStackTrace: copying stops once this many newlines have been
   * copied, and a resource note is then appended to show the text was cut.
   */
  static int MAX_LINES = 25;
  /**
   * Mode values passed through fileDialog to the IDE file dialog; the three-argument fileDialog
   * overload always uses FILE_OPEN.
   */
  public static int  FILE_OPEN      = 0;
  public static int  FILE_SAVE      = 1;
  
  /**
   * Message modes for errorMessageDialog; the overloads that take no mode pass MSG_Information.
   */
  public static int  MSG_Information = 1;
  public static int  MSG_Error       = 0;

  /**
   * The parameter named Dialog is any Window and shadows the imported Dialog type inside this
   * method; the centering itself is done by DtuUIUtil.
   */
  public static void CenterToScreen(Window Dialog)
  {
    DtuUIUtil.CenterToScreen(Dialog);
  }   

  /**********************************************************************
  * centerToParent
  ***********************************************************************/
  public static void centerToParent(Window dialog)
  {
    // Pure delegation; any positioning rule lives in DtuUIUtil.centerToParent.
    DtuUIUtil.centerToParent(dialog);
  }

  /**********************************************************************
  * getDbName - truncates the proposed name to 30 characters and
  * adjusts its case for the database
  ***********************************************************************/
  public static String getDbName(JboApplication app,String proposedName)
  {
    // Read once up front; it decides whether the truncated name is kept exactly as typed or passed
    // through convertDbNameToCorrectCase.
    boolean bCaseSensitive = JboFileUtil.isDBIdentifierCaseSensitive(app);

    int newLen;
    String dbName;
    if (proposedName != null)
    {
      newLen = proposedName.length();
      // Caps the length at 30 characters: a 35-character proposal keeps characters 0 to 29, while
      // a 12-character proposal is kept whole.
      if (newLen > 30) newLen = 30;

      // Truncation happens before case conversion, so the converter only ever sees at most 30
      // characters.
      if (bCaseSensitive) dbName = proposedName.substring(0,newLen);
      else  dbName = 
             JboFileUtil.convertDbNameToCorrectCase(app,proposedName.substring(0,newLen));
    }
    else
        dbName = "NONAME";

    // A null proposal yields the fixed placeholder NONAME instead of null, so callers can use the
    // result without a null check; an empty proposal stays empty.
    return dbName;
  }  

  /**********************************************************************
  * getEntityAttributeListLabel
  ***********************************************************************/  
  public static String getEntityAttributeListLabel(JboViewAttr attr)
  {
    // The entity attribute is cast without a type check. With an entity attribute the label is the
    // alias followed by the column in parentheses, e.g. alias Ename and column ENAME give "Ename
    // (ENAME)"; with none, just the alias.
    JboEntityAttr eAttr = (JboEntityAttr) attr.getEntityAttr();
    if (eAttr != null)
         return new StringBuffer().append(attr.getAliasName()).append(" (").append(eAttr.getColumnName()).
                append(")").toString();
    else
         return attr.getAliasName();
  }

  /**********************************************************************
  * isFileNameValid
  ***********************************************************************/

  private static boolean isFileNameValid(String name)
  {
    // Null and empty names are both rejected before the character loop runs.
    if (name == null)
         return false;

    if (name.length() == 0)
         return false;

    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      // Accepts Java identifier characters (letters, digits, underscore, dollar sign) plus hyphen
      // and space; any other character rejects the whole name, so "My File-1" passes and "a.b" or
      // "a/b" fails.
      if (!Character.isJavaIdentifierPart(c) && (c != '-') && (c != ' '))
           return false;
    }

    return true;
  }

  /**********************************************************************
  * checkValidFileName
  ***********************************************************************/
  public static boolean checkValidFileName(Component comp, String name)
  {
    // Null, empty and bad-character failures all show the same illegal-name message built from the
    // name, then return false.
    if (!isFileNameValid(name))
    {
      errorMessageDialog(comp,JboUtil.getIllegalNameErrorMessage(name),null);
      return false;
    }
    return true;
  }

  /**********************************************************************
  * checkValidName
  ***********************************************************************/
  public static boolean checkValidName(Component comp, JboApplication app,
                                       JboPackage parent,
                                       String pkName,
                                       String name,
                                       boolean bXMLFileName)
  {
    // Overload with no object to check: passes null, so the per-object isValidName step below is
    // skipped.
    return (checkValidName(comp,app,parent,null,pkName,name,bXMLFileName));
  } 
  public static boolean checkValidName(Component comp, JboApplication app,
                                       JboPackage parent,
                                       JboNamedObject theObject,
                                       String pkName,
                                       String name,
                                       boolean bXMLFileName)
  {
    // The name must be 1 to 149 characters long; a null name fails here, so no later step ever
    // sees null.
    boolean bValid = ((name != null) && (name.length() > 0) && (name.length() < 150));

    // General name rules from JboNameUtil run only after the length test passes.
    if (bValid) bValid = JboNameUtil.isNameValid(name);

    if (bValid)
    {
      // Rejects a name equal, ignoring case, to the last segment of the package name: for pkName
      // "app.model.dept" the segment is "dept", so "Dept" fails while "DeptVO" passes. A package
      // name without a dot is compared whole.
      if (pkName != null)
      {        
        String shortName = pkName;
        int index = pkName.lastIndexOf('.');
        if (index > 0)
          shortName = pkName.substring(index+1, pkName.length());
        bValid = !shortName.equalsIgnoreCase(name);
      }

      if (bValid && parent != null)
      {
        // Uniqueness among the parent's existing children is checked first; only a unique name
        // goes on to the file-existence check.
        bValid = parent.isValidUniqueChildName(name);
        if (bValid)
        {
          // Builds the URL the object's XML file would have in the parent's source path and
          // package, so a file already on disk is detected even when no child object holds that
          // name.
          URL testURL = JboFileUtil.getFileURL(parent.getSourcePathURL(),
                                               parent.getPackageName(),name,
                                               JboFileUtil.XML_SUFFIX);
          if (SysIde.getInstance().fileExists(testURL))
          {
            Object[] params = { testURL.toString() };
            // When such a file exists the user is asked through messageBox; a return of 8 ends the
            // check with false at once, without the error dialog below, while any other answer
            // lets validation continue.
            if (SysIde.getInstance().messageBox(Res.format(6,params),
                3,12) == 8)
                return false;
          }
        }
      }
      if (bValid && theObject != null)
      {
        // The object's own name check runs last, with all four flags passed as true.
        bValid = theObject.isValidName(name,true,true,true,true);
      }
    }

    // Every failing path except the file-exists prompt reaches this single dialog, so callers
    // never need to show a message of their own.
    if ( !bValid)
    {
      errorMessageDialog(comp,
                         JboUtil.getIllegalNameErrorMessage(name),
                         null);
    }

    return bValid;
  }

  /**********************************************************************
  * checkValidTableName
  ***********************************************************************/
  public static boolean checkValidTableName(Component comp, 
                                            JboApplication app,
                                            String name)
  {
    // A table name is valid only when JboFileUtil.getDbName returns it unchanged, so any
    // truncation or case change made by that conversion counts as invalid.
    String testName = JboFileUtil.getDbName(app,name);
    boolean bValid = testName.equals(name);
    if (!bValid)
    {
      // The message lists the rejected name; for an empty name a second resource string is shown
      // in its place so the line is not blank.
      errorMessageDialog(comp,
                         Res.getString(189) +"\n\n   "+
                         (name.length() > 0 ? name : Res.getString(190)),
                         null);
    }
    return bValid;
  }

  /**********************************************************************
  * canCreatePackage
  ***********************************************************************/
  public static boolean canCreatePackage(JboApplication app,JboPackage pkg,
                                         String pkName)
  {
    // The read-only refusal applies only when no existing package is given, that is, when a new
    // package would be created in a read-only application.
    if ((pkg == null) && app.isReadOnly())
    {
      // A source-controlled application first gets a checkout attempt; creation is refused only
      // when that attempt fails or there is no source control.
      if (!app.isSourceControlled() || !app.sourceControlCheckOut()) 
      {
        String jpxFile = null;
        try {
          // The project file path is used only for the message; any failure getting it leaves
          // null, which is still passed on to the dialog.
          jpxFile = app.getXMLFileURL().getFile();
        }
        catch (Exception e) {
          jpxFile = null;
        }      
        raiseCannotCreatePackage(jpxFile);
        return false;
      }
    }
    boolean bSourceControl = app.isSourceControlled();

    // Turns the dotted package name into a relative directory path with the platform separator,
    // e.g. "a.b.c" becomes "a/b/c" on a system whose separator is a slash.
    String packageDir = pkName.replace( '.', File.separatorChar );
    URL url = SysIde.getInstance().createFileURL(app.getSourcePathURL(), packageDir);

    // Source-controlled applications skip the writability walk; otherwise the nearest existing
    // directory on the package path must be writable.
    if (!bSourceControl && 
        !canCreatePackage(url))
    {
      raiseCannotCreatePackage(url.getFile());
      return false;
    }
    return(true);
  }

  /**********************************************************************
  * raiseCannotCreatePackage
  ***********************************************************************/
  public static void raiseCannotCreatePackage(String file)
  {
    // Shows the message with no parent component; file may be null when the caller could not
    // resolve a path.
    errorMessageDialog(null,Res.format(192,file),
                       null);
  }

  /**********************************************************************
  * canCreatePackage
  ***********************************************************************/
  public static boolean canCreatePackage(URL packageURL)
  {
    boolean writable;
    URL url = packageURL;
    // Walks from the package directory up through its parents until one exists and answers with
    // that directory's writability. For src/a/b when only src exists, src decides; if no ancestor
    // exists at all, the result is false.
    while (url != null)
    {
      boolean bXMLExists = SysIde.getInstance().fileExists(url);
      if (bXMLExists)
      {
        writable = SysIde.getInstance().isFileWritable(url);
        return writable;
      }
      url = URLFileSystem.getParent(url);
    }
    return(false);
  }  
 
  /**********************************************************************
  * getParentFrame
  ***********************************************************************/
  public static Frame getParentFrame(Component parentComponent)
  {
	  // Delegation only; the search for the enclosing frame lives in DtuUIUtil.
	  return DtuUIUtil.getParentFrame(parentComponent);
  }

  /**********************************************************************
  * getParentWindow
  ***********************************************************************/
  public static Window getParentWindow(Component parentComponent)
  {
	  return DtuUIUtil.getParentWindow(parentComponent);
  }
 
  /**********************************************************************
  * getParentDialog
  ***********************************************************************/
  public static Dialog getParentDialog(Component parentComponent) 
  {
	  return DtuUIUtil.getParentDialog(parentComponent);
  }
  /**********************************************************************
  * messageBox
  ***********************************************************************/
  public static int messageBox(Component comp, String message, int buttonType,int iconType)
  {
	  // Returns whatever code DtuUIUtil reports for the pressed button; button and icon codes are
	  // passed through unchanged.
	  return DtuUIUtil.messageBox(comp, message, buttonType, iconType);
  
  }
  /**********************************************************************
  * messageBox
  ***********************************************************************/
  public static int messageBox(Component comp, String title, String message, int buttonType,int iconType)
  {
	  // Same as the overload above, with an explicit title.
	  return DtuUIUtil.messageBox(comp, title, message, buttonType, iconType);
  
  }
  /**********************************************************************
  * errorMessageDialog
  ***********************************************************************/
  public static void errorMessageDialog(Component comp, String message, Throwable ex)
  {
	  // Null title and MSG_Information mode; ex may be null for a plain message, as the validation
	  // methods in this class pass.
	  DtuUIUtil.errorMessageDialog(comp, null, message, ex, MSG_Information);
  }

  /**********************************************************************
  * errorMessageDialog
  ***********************************************************************/
  public static void errorMessageDialog(Component comp, String message, Throwable ex, int msgMode)
  {
	  // Lets the caller choose the message mode, such as MSG_Error, while keeping a null title.
	  DtuUIUtil.errorMessageDialog(comp,null, message, ex, msgMode);
  }

  /**********************************************************************
  * errorMessageDialog2
  ***********************************************************************/
  public static void errorMessageDialog2(Component comp, String message, Throwable ex)
  {
	  // A separate dialog variant; only the message and throwable are passed on.
	  DtuUIUtil.errorMessageDialog2(comp, message, ex);
  }
 
  /**********************************************************************
  * errorMessageDialog
  ***********************************************************************/
  public static void errorMessageDialog(Component comp,String title, String message, Throwable ex)
  {
	  // Explicit title with the default MSG_Information mode.
	  DtuUIUtil.errorMessageDialog(comp, title, message, ex, MSG_Information);
  }

  /**********************************************************************
  * errorMessageDialog
  ***********************************************************************/
  public static void errorMessageDialog(Component comp, String title, String message, Throwable ex, int msgMode)
  {
	  DtuUIUtil.errorMessageDialog(comp, title, message, ex, msgMode);
  }

  /**********************************************************************
  * exceptionMessageDialogInternal
  ***********************************************************************/
  public static void exceptionMessageDialogInternal(String title, String message, Throwable ex)
  {
    // A further resource prompt is appended to the message before the first box is shown.
    message += "\n\n" + Res.getString(181);
    // Only a return of 4 from this box leads to the second box with the stack trace; the title
    // parameter is used only for that second box.
    int iRet = SysIde.getInstance().messageBox(message,
                                        1,12);
    if (iRet == 4)
    {
      // The second box names the dump file and shows the text read back from it by
      // getLastExceptionStackTrace, so it reflects whatever saveExceptionStackTrace last wrote.
      Object[] params = { JboFileUtil.getFileNameFromURL(getExceptionTmpFileURL()) };
      message = new StringBuffer( Res.getString(182) )
                .append( "\n\n" )
                .append( Res.format( 183, params ) )
                .append( "\n\n" )
                .append( getLastExceptionStackTrace() )
                .append( "\n\n" )
                .toString();
      SysIde.getInstance().messageBox(null,title, message,0,1);
    }
  }

  /**********************************************************************
  * vetoExceptionMessageDialog
  ***********************************************************************/
  public static void vetoExceptionMessageDialog(String message, JboNamedObject jboObj, JboNamedObject jboAttr)
  {
	  // Delegation only; the veto dialog is built by DtuUIUtil.
	  DtuUIUtil.vetoExceptionMessageDialog(message, jboObj, jboAttr);
   }

  /**********************************************************************
  * dependentObjectsDialog
  ***********************************************************************/
  public static void dependentObjectsDialog(JboBaseObject jboObj)
  {
    // Overloads for objects and attributes both delegate; the dependency listing is built by
    // DtuUIUtil.
    DtuUIUtil.dependentObjectsDialog(jboObj);
  }

  /**********************************************************************
  * dependentObjectsDialog
  ***********************************************************************/
  public static void dependentObjectsDialog(JboAttribute jboAttr)
  {
    DtuUIUtil.dependentObjectsDialog(jboAttr);
  }
 
  /**********************************************************************
  * longMessageBox
  ***********************************************************************/
  public static int longMessageBox(String message, int style, int buttons, JComponent comp,int charLength)
  {
    // Delegation only; charLength is passed on unchanged.
    return DtuUIUtil.longMessageBox(message, style, buttons, comp, charLength);
  }
 
  /**********************************************************************
  * createEntityFromThread
  ***********************************************************************/
  public static JboEntity createEntityFromThread(JboPackage container,
                                                 final String eoName,
                                                 String tableName,
                                                 JboConnection connection,
                                                 boolean bJavaSave,
                                                 boolean bXMLOnly,
                                                 DtuLongOpThread thread,
                                                 boolean bFeedback)
  {

    // Short overload that always saves the created entity, passing true for bSaveObject.
    return createEntityFromThread(container,eoName,tableName,connection,bJavaSave,bXMLOnly,true,thread,bFeedback);
  }
  
  /**
   * Each call returns a new control bar with an empty border, an opaque background and rollover
   * buttons; the alignment value 4 is passed through unchanged.
   */
  public static ControlBar createControlBar() 
  {
    ControlBar controlBar = new ControlBar();  
    controlBar.setBorder(BorderFactory.createEmptyBorder());
    controlBar.setOpaque(true);
    controlBar.setRollover(true);
    controlBar.setAlignment(4);   
    return controlBar;
  }
  /**********************************************************************
  * createEntityFromThread
  ***********************************************************************/
  public static JboEntity createEntityFromThread(JboPackage container,
                                                 final String eoName,
                                                 String tableName,
                                                 JboConnection connection,
                                                 boolean bJavaSave,
                                                 boolean bXMLOnly,
                                                 boolean bSaveObject,
                                                 DtuLongOpThread thread,
                                                 boolean bFeedback)
  {
    // Java-style attribute naming is fixed on for this path and is passed alike to attribute
    // filling, key population and unique identification.
    boolean useJavaStyleNames = true;

    // Schema stripping and quoting need a connection; with a null connection the table name is
    // used exactly as given.
    if (connection != null)
    {
      // Connects explicitly only when checkDBApiSystemProperty reports false; a connect failure is
      // printed and creation goes on, so a later step may fail instead.
      if (!SysIde.getInstance().checkDBApiSystemProperty())
      {
        try
        {
          connection.connect(container.getApplication(),false);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
      // The default schema comes from the application's database provider, or from the connection
      // user name when that lookup throws.
      String schemaName = getDefaultSchema( container.getApplication(), connection );
      // strip the default schema name
      int index = tableName.indexOf('.');
      // Strips a schema prefix only when it matches the default schema ignoring case: with default
      // schema APP, "app.ORDERS" becomes "ORDERS", while "OTHER.ORDERS" keeps its prefix. A
      // leading dot (index 0) is not treated as a prefix.
      if (index > 0)
      {
        String schema2 = tableName.substring(0,index);
        if (schema2.equalsIgnoreCase( schemaName ))
          tableName = tableName.substring(index+1, tableName.length());
      }
      // check table names for quotes
      tableName = checkTableNameForQuotes(container.getApplication(),tableName);
    }
    // The object-table lookup runs first; only when it returns null is the general table-type
    // query run, and a failure there aborts with a message before any entity exists.
    String tableType = JboDBUtil.getObjectTableType(connection,tableName);
    if (tableType == null)
    {
      try
      {
           tableType =  JboDBUtil.getTableType(container.getApplication(),tableName);
         }
          catch (Throwable ex)
          {
           createEntityExceptionMessage(thread,tableName,ex);
           return (null);
          }
    }

    // From here on the entity is a child of the container, so the later failure path removes it
    // again.
    JboEntity eo = new JboEntity();
    eo.setName(eoName);
    container.addChild(eo);
    
    JboConnection co = connection;
    // Table, view and synonym are stored in lower case, any other non-null type is stored as
    // objtab, and a null type defaults to table; e.g. "VIEW" becomes "view" and "TYPE" becomes
    // "objtab".
    if (tableType != null)
    {
      if (tableType.toLowerCase().equals("table") || tableType.toLowerCase().equals("view") || tableType.toLowerCase().equals("synonym"))
           eo.setDBObjectType(tableType.toLowerCase());
      else
           eo.setDBObjectType("objtab");
    }
    else
           eo.setDBObjectType("table");
    
    eo.setDBObjectName(tableName);
    // The alias is derived from the entity name through the application's naming rules.
    eo.setAliasName(JboFileUtil.getAliasName(eo.getApplication(),eoName));
 
    // XML-only entities have generation of the entity, definition, collection and message-bundle
    // classes all turned off.
    if (bXMLOnly)
    {
      eo.setJavaGenerated(false,false);
      eo.setGenerateDefinitionClass(false,false);
      eo.setGenerateCollectionClass(false,false);
      eo.setGenerateMsgBundleClass(false); 
    }
    // Wait-dialog text is set only when feedback is requested, so thread must be non-null whenever
    // bFeedback is true.
    if (bFeedback)
    {
      final String wTitle = Res.getString(32);
      thread.setWaitDialogText(wTitle,1);
    }
  try
    {
      // Attributes are read from the table's columns; in XML-only mode the container is passed as
      // null, and any domains created for columns come back in innerDomains.
      JboAttributeList attrs = new JboAttributeList();
      ArrayList innerDomains =
        JboUtil.fillAttributeList
          (container.getApplication(),
           bXMLOnly ? null : container, attrs,connection,tableName,
              useJavaStyleNames,null);
    
      // give unnamed attributes a unique name
      for (int i = attrs.size()-1; i >= 0; i--) {
        // Attributes with no name get a Java name derived from their column name; on a clash,
        // getListUniqueName produces a unique variant. The loop runs from the last attribute to
        // the first.
        JboAttribute attr = (JboAttribute)attrs.get(i);
        if (attr.getName() == null) {
          String name = JboFileUtil.getJavaName(null,attr.getColumnName(),true,true);
          if (!JboUtil.isUniqueName(attrs, name, null))
            name = JboUtil.getListUniqueName(attrs, name);
          attr.setName(name);
        }
      }
      
      // Reference attributes are added to the list before the list is installed on the entity.
      JboEntity.addRefAttribute(eo,container.getApplication(),attrs);
      eo.setAttributesList(attrs);     
      // save the domains created for the attributes
      if (innerDomains != null)
      {
        // Each inner domain is saved and its file nodes saved, one after the other, in list order.
        for (int i = 0; i < innerDomains.size(); i++)
        {
          ((JboBaseObject)innerDomains.get(i)).saveObject(false,false);
          ((JboBaseObject)innerDomains.get(i)).saveFileNodes();
        }
      }
    }
    catch (Throwable ex)
    {
      // A failure while filling attributes is reported only when feedback is on, and creation
      // continues; the entity may then have no attribute list set.
      if (bFeedback)
           thread.errorMessageDialog(null,Res.getString(22),ex);
    }

     // Second wait step: key population follows, and the wait text is cleared afterwards whenever
     // a thread is present.
     if (bFeedback)
     {
         final String wTitle = Res.getString(31);
         thread.setWaitDialogText(wTitle,1);
     }

    // check for keys
    eo.populateKeys(container.getApplication(), true, useJavaStyleNames);

    // clear the wait dialog text
    if (thread != null)
           thread.setWaitDialogText("",1);
    // Steps after this point may fail after the entity exists; the catch removes the entity from
    // its container and returns null.
    try
    {
        // Sets up the entity's unique identification using the connection and the same naming
        // style.
        eo.setUniquelyIdentified(connection, useJavaStyleNames);
        if (bFeedback)
        {
             final String wTitle = Res.getString(33);
             thread.setWaitDialogText(wTitle,1);
        } 
        // Source files are removed before the save step, which runs only when bSaveObject is true.
        eo.removeObjectSourceFiles(true);
        if (bSaveObject)
        {
          eo.saveObject(false,true);
          eo.saveFileNodes();
        }
        // clear the wait dialog text
        if (thread != null)
             thread.setWaitDialogText("",1);

        // On success the entity is returned whether or not it was saved; the wait text is cleared
        // just before.
        return(eo);
    }
    catch (Exception ex)
    {
      // Remove the new entity on failure
      if ((eo != null) && (container != null))
        container.removeChild(eo);
      // Reported under the entity name, whereas the earlier table-type failure is reported under
      // the table name.
      createEntityExceptionMessage(thread,eo.getName(),ex);
      return(null);
    }
  }
  
  public static String getDefaultSchema( JboApplication app, JboConnection connection )
  {
     try {
         // Asks the application's database provider for its default schema name; any exception,
         // including a null provider or schema, falls back to the connection user name, so
         // connection must be non-null in that case.
         DBObjectProvider pro = (DBObjectProvider) SysIde.getInstance().getDatabaseUtil2().getDBProvider(app);
         String name = pro.getDefaultSchema().getName();
         return name;
     } catch (Exception e) {

         e.printStackTrace();
         return connection.getUserName();
     }

  }

 
  /**********************************************************************
  * createEntityExceptionMessage
  ***********************************************************************/
    protected static void createEntityExceptionMessage(DtuLongOpThread thread,String eoName,Throwable ex)
  {
    // Reports nothing when there is no thread or when running under unit tests.
    if (thread == null || JboApplication.isUnitTest())
      return;

    String text = Res.getString(23) + eoName;

    // A JboException that has a message goes to the status log as text with no dialog; any other
    // throwable, or one with a null message, opens an error dialog with the throwable attached.
    if ((ex instanceof JboException) && (ex.getMessage() != null))
    {
      text += "\n" + ex.getMessage();
      thread.addStatusLogMessage("\n" + text + "\n");
      ex = null;
    }
    else
     thread.errorMessageDialog(null,text,ex);
  }

  /**********************************************************************
  * checkTableNameForQuotes
  ***********************************************************************/
  public static String checkTableNameForQuotes(JboApplication app,String tableName)
  {
    // The application's SQL builder decides whether and how the name is quoted.
    return  app.getSQLBuilder().checkTableNameForQuotes(tableName);

  }
 
  /**********************************************************************
  * renameObject
  * 
   ***********************************************************************/
  public static boolean renameObject(Component comp,JboNamedObject namedObject,String newName)
  {
    try
    {
      // Any throwable from rename is shown with its message and the throwable, then turns into
      // false; nothing propagates to the caller.
      namedObject.rename(newName);
      return true;
    }
    catch (Throwable t)
    {
      errorMessageDialog(comp,t.getMessage(),t);
      return false;
    }
  }

  public static boolean saveObject(Component comp, JboBaseObject object,boolean bChildren,
                     boolean bRelated, boolean bSaveNodes) {

    // Default overload: shows a wait dialog.
    return DtuUIUtil.saveObject(comp, object, bChildren, bRelated, bSaveNodes, true);
   }

   public static boolean saveObject(Component comp, JboBaseObject object,boolean bChildren,
                     boolean bRelated, boolean bSaveNodes, boolean bWaitDlg) {

    // No undo text.
    return DtuUIUtil.saveObject(comp, object, bChildren, bRelated, bSaveNodes, bWaitDlg, null);
   }
   
   
  /**********************************************************************
  * saveObject
  * 
   ***********************************************************************/
  public static boolean saveObject(Component comp, JboBaseObject object,
                     boolean bChildren,
                     boolean bRelated, boolean bSaveNodes, boolean bWaitDlg, String undoText)
  {
	  // Delegation only; the save, wait dialog and undo handling are in DtuUIUtil.
	  return DtuUIUtil.saveObject(comp, object, bChildren, bRelated, bSaveNodes, bWaitDlg, undoText);
  }
  
  /**********************************************************************
  * cloneObject
  * 
   ***********************************************************************/
  public static JboNamedObject cloneObject(Component comp, JboNamedObject srcObject)
  {
    JboNamedObject dstObject = null;

    // A null source yields null without a dialog.
    if (srcObject != null)
    {
      try
      {
        dstObject = srcObject.cloneObject();
      }
      catch (Throwable ex)
      {
        errorMessageDialog(comp,Res.getString(29),ex);
        // On failure the source itself is returned after the error dialog, so a caller can detect
        // failure only by comparing the result with srcObject.
        dstObject = srcObject;
      }
    }
    return(dstObject);
  }  

  /**********************************************************************
  * copyObject
  * 
   ***********************************************************************/
  public static boolean copyObject(Component comp, JboNamedObject srcObject,JboNamedObject dstObject)
  {
    boolean bResult = true;
    try
    {
      // Copies srcObject's contents into dstObject; a null dstObject fails inside the try and is
      // reported the same way, with false returned.
      dstObject.copyToThis(srcObject);
    }
    catch (Throwable ex)
    {
      errorMessageDialog(comp,Res.getString(30),ex);
      bResult = false;
    }
    return(bResult);
  }  
  
  /**********************************************************************
  * toBeImplemented
  * 
   ***********************************************************************/
  public static void toBeImplemented(Component comp, String str)
  {
    // Appends a resource string to the given text and shows it as an error dialog with no parent.
    errorMessageDialog(comp,str+Res.getString(24),null);
  }

  /**********************************************************************
  * getUniqueChildName
  * 
   ***********************************************************************/
  public static String getUniqueChildName(JboPackage theParent,
                                           String testName)
  {
     // Same lookup with an empty suffix.
     return(getUniqueChildName(theParent,testName,""));
  }  

  /**********************************************************************
  * getUniqueChildName
  * 
   ***********************************************************************/
  public static String getUniqueChildName(JboPackage theParent,
                                           String testName,String suffix)
  {
    if (theParent != null)
    {
      JboApplication app = theParent.getApplication();
      // When the parent is the application itself, the application's default business package is
      // used instead.
      if (theParent == theParent.getApplication())
        theParent = app.getDefaultBusinessPackage();
  
      // If the parent is now a package, that package produces the unique name. Otherwise only one
      // clash is checked: the first project default package name, compared ignoring case, e.g.
      // testName "model", first default package "Model" and suffix "VO" give "model1VO".
      if (theParent != app)
           return(theParent.getUniqueChildName(testName,true,suffix));
      else
      {
        ArrayList pkgs = ((SysApplication) app.getSysObject()).getProjectDefaultPackageNames();
          if(pkgs.size() > 0)
          {
            String pkName = (String) pkgs.get(0);
            if (pkName.toLowerCase().equals(testName.toLowerCase()))
                return (testName + '1' + suffix);

          }         
      }
    }
    // A null parent, or no clash in the fallback check, yields testName plus suffix unchanged.
    return(testName+suffix);
  }
  
  /**********************************************************************
  * invokeDomainWizard
  * 
   ***********************************************************************/
  public static JboDomain invokeDomainWizard(Component comp, JboApplication app,JboDomain theObj)
  {
    JboDomain dom = null;
    // The wizard is parented on the frame that encloses comp.
    DOWizard domDlg = new DOWizard(getParentFrame(comp),app,theObj);

    getParentWindow(comp);

    Frame _frame = getParentFrame(comp);
    // Only a confirmed wizard with a non-null domain sets the result, and that domain is then
    // selected in the frame when the frame is a DtuFrame; cancel returns null.
    if (domDlg.showDialog())
    {
      dom = (JboDomain) domDlg.getObject();
      if (dom != null)
      {
        if (_frame instanceof DtuFrame)
             ((DtuFrame) _frame).setSelectedObject(dom);
      }
    }
    return(dom);
  }
  
  /**********************************************************************
  * fillAttrTypes
  * 
   ***********************************************************************/
  public static void fillAttrTypes(JboApplication app,JComboBox cb)
  {
    // Overloads without baseType pass null, and those without builtInDomains pass true, so the
    // sequence domain is included by default.
    fillAttrTypes(app,cb,null);
  }
  
  /**********************************************************************
  * fillAttrTypes
  * 
   ***********************************************************************/
  public static void fillAttrTypes(JboApplication app,ArrayList list)
  {
    fillAttrTypes(app,list,null);
  }

  /**********************************************************************
  * fillAttrTypes
  * 
   ***********************************************************************/
  public static void fillAttrTypes(JboApplication app,ArrayList list,
                                    String baseType)
  {
    fillAttrTypes(app,list,baseType,true);
  }

  /**********************************************************************
  * fillAttrTypes
  * 
   ***********************************************************************/
  public static void fillAttrTypes(final JboApplication app,JComboBox cb,
                                    String baseType)
  {
    fillAttrTypes(app,cb,baseType,true);
  }
  /**********************************************************************
  * fillAttrTypes
  * 
   ***********************************************************************/
  public static void fillAttrTypes(final JboApplication app,JComboBox cb,
                                    String baseType,boolean builtInDomains)
  {
    // Fills a temporary list, sorts it by toString, then appends the items to the combo in that
    // order; items already in the combo are kept ahead of them.
    ArrayList list = new ArrayList();
    fillAttrTypes(app,list,baseType,builtInDomains);
    Collections.sort(list,new Comparator(){

      // Null entries compare as empty strings, so they sort first; domain references sort by full
      // class name through the toString supplied by createDomainComboItem.
      public int compare(Object o1, Object o2)
      {
        String s1 = "";
        String s2 = "";
        if(o1 != null)
          s1 = o1.toString();
        if(o2 != null)
          s2 = o2.toString();
        
        // Only a toString that returns null reaches the final return, making that pair compare as
        // equal.
        if ((s1 != null) && (s2 != null))
          return s1.compareTo(s2);
          
        return 0;  
      }
      
    });

    for (Object object : list)
    {
      cb.addItem(object);
    }
  }  

 /**********************************************************************
  * createDomainComboItem
  * 
   ***********************************************************************/
  public static JboObjectReference createDomainComboItem(JboNamedObject dom)
  {
    // Wraps a domain in a reference whose display text is the domain's full class name, falling
    // back to the reference's default text when the reference no longer resolves.
    return new JboObjectReference(dom)
      {
        public String toString()
        {
          Object ref = getReferencedObject(null);
          if(ref != null)
          {
            JboDomain dom = (JboDomain)ref;
            return dom.getFullClassName();
          }
          return super.toString();
        }

        // Equality compares toString text, so this reference equals any non-null object whose
        // toString gives the same full class name, including a plain String.
        public boolean equals(Object obj)
        {
          if (obj != null)
          {
            return toString().equals(obj.toString());
          }
          else
          {
            return false;
          }
        }
      };
  }

  /**********************************************************************
  * fillAttrTypes(ArrayList)
  * 
   ***********************************************************************/
  public static void fillAttrTypes(JboApplication app,ArrayList list,
                                    String baseType,boolean builtInDomains)
  {
    String javaBaseType = null;
    // With a null app the list is left untouched.
    if (app != null)
    {
      JboDTTypeMap tm = app.getDTTypeMap();

      if (baseType != null && tm != null)
            javaBaseType = tm.attrTypeToJavaType(baseType);
      // Appends, in this order: the application's domains as references, the built-in sequence
      // domain when found, the values of the import map, then the type map's display types;
      // nothing already in the list is removed.
      ArrayList doms = app.getDomains();
      if (doms != null)
      {
        for (int i=0;i < doms.size();i++)
        {
          JboDomain dom = (JboDomain) doms.get(i);
          if (dom != null)
          {
            JboObjectReference ref = createDomainComboItem(dom);
            list.add(ref);
          }
        }
      }
      if (builtInDomains)
      {
        // BC4J built-in domains
        JboNamedObject dom = app.findObjectByName("oracle.jbo.domain.DBSequence");
        // The sequence domain is looked up by its full class name and added only when the
        // application resolves it.
        if (dom != null)
        {
          DtuDBSequenceDomain ref = new DtuDBSequenceDomain(dom);
          list.add(ref);
        }
      }
      // type names from the imports map
      Iterator domains = null;
      // Values of the static JboUtil.mImports map are appended as plain strings in the map's
      // iteration order; the combo overload sorts afterwards.
      domains = JboUtil.mImports.values().iterator();
      while (domains.hasNext()) {
        String dom = (String) domains.next();
        list.add(dom);
      }

      // Display type names come last and only when the application has a type map.
      if (tm != null)
      {
        String[] types = tm.getAttrTypesForDisplay();
        for (int i=0;i < types.length;i++)
          list.add(types[i]);
      }
    }
  }

  /**********************************************************************
  * fillPropertySetCombo
  * 
   ***********************************************************************/
  public static void fillPropertySetCombo(JboApplication app, JComboBox propertySetCmb)
  {
    // Clears the combo, puts the <None> placeholder first, adds property-set names in application
    // order, and ends with <None> selected, so any earlier selection is dropped.
    propertySetCmb.removeAllItems();
    propertySetCmb.addItem(DOMAIN_NONE);
    ArrayList psets = app.getPropertySetNames();
    if (psets != null)
    {
      for (int i=0;i < psets.size();i++)
      {
        String psName = (String) psets.get(i);
        propertySetCmb.addItem(psName);
      }
    }
    // select <None>
    propertySetCmb.setSelectedItem(DOMAIN_NONE);
  }


  /**
   * Placeholder used as the first item and the default selection of the property-set combo.
   */
  private static final String DOMAIN_NONE = "<None>";

  /**********************************************************************
  * isValidClass
  * 
   ***********************************************************************/
  public static boolean isValidClass(JboApplication app, String className, String classDefault)
  {
    boolean bValidClass = true;
    // With an application, assignability comes from the application's own class check, and any
    // exception there means invalid.
    if (app != null)
    {
      try
      {
        bValidClass = app.isClassAssignableFrom( classDefault, className);
      }
      catch (Exception ex)
      {
        bValidClass = false;
      }
    }
    else
    {
      // Without an application both classes are loaded with Class.forName and tested with
      // isAssignableFrom, e.g. className java.util.ArrayList against classDefault java.util.List
      // is valid; a class that cannot be loaded makes the result false.
      Class nuClass = null;
      Class rtClass = null;
      try
      {
        nuClass = Class.forName(className);
        rtClass = Class.forName(classDefault);
        if ((nuClass != null) && (rtClass != null))
          bValidClass = rtClass.isAssignableFrom(nuClass);
      }
      catch (Exception ex)
      {
        bValidClass = false;
      }
    }
    return bValidClass;
  }
  
  /**
   * Cached read-only setting for resource bundles; null until the first isResourceBundleReadOnly
   * call, and not changed by this class afterwards.
   */
  static Boolean _bResourceBundleReadOnly = null;
  
  public static boolean isResourceBundleReadOnly()
  {
      // The static role setting is read on first use only, so later changes to it are not seen
      // through this method.
      if (_bResourceBundleReadOnly == null) {
          ResourceBundleManagerDT dtMgr = (ResourceBundleManagerDT) ResourceBundleManager.getResourceBundleManager();
          _bResourceBundleReadOnly = ResourceBundleManagerDT.isRoleSettingBundlesReadOnly();
      }
      return _bResourceBundleReadOnly;
  }
  
  
  
  /**********************************************************************
  * enableContainer
  * 
   ***********************************************************************/
  public static void enableContainer(Container cont, boolean enable)
  {
    // Sets the enabled state of a container's children recursively, but some stay enabled even
    // when disabling: list cell renderers, hyperlink buttons, resize components, and scroll panes
    // with their tree or list views.
    Component[] comps = cont.getComponents();
 
    // For a ResizeComponent the child at index 0 is skipped, here and for resize components met
    // while recursing below.
    int beginCount = (cont instanceof ResizeComponent) ? 1 : 0;

    int i=beginCount;
    for (i=beginCount; i < comps.length;i++)
    {
      // The instanceof tests run in this order and the first match decides, so a component that
      // matches several types gets only the first handling.
      if (comps[i] instanceof ListCellRenderer)
        comps[i].setEnabled(true);
      else if (comps[i] instanceof DtcHeaderPanel)
        ((DtcHeaderPanel)comps[i]).setEnabled(enable);
      else if (comps[i] instanceof HeaderPanel)
        enableContainer(((HeaderPanel) comps[i]).getHostedComponent(),enable);
      else if (comps[i] instanceof ResizeComponent)
      {
        // The resize component itself stays enabled; each of its Container children from index 1
        // on is recursed with the requested state.
        comps[i].setEnabled(true);
        int componentCount = ((Container) comps[i]).getComponentCount();
        for  (int j=1; j < componentCount; j++)
        {
          Component comp = ((Container) comps[i]).getComponent(j);
          if (comp instanceof Container) 
            enableContainer((Container) comp,enable);
        }  
      }
      else if (comps[i] instanceof FindUrlHyperLinkButton)
        comps[i].setEnabled(true);
      else if (comps[i] instanceof JTabbedPane)
      {
        // Every tab page is handled, whether shown or not, while the tabbed pane's own enabled
        // state is left as it is.
        for (int j = 0; j < ((JTabbedPane)comps[i]).getTabCount(); j++)
        {
          Component p = ((JTabbedPane)comps[i]).getComponentAt(j);
          if (p instanceof Container)
            enableContainer((Container)p,enable);
          else
            p.setEnabled(enable);
        }
      }
      else
      {
        // Default case: the component gets the requested state, and a container with children is
        // then handled by the branches below.
        comps[i].setEnabled(enable);

        if ((comps[i] instanceof Container) && (((Container) comps[i]).getComponentCount() > 0))
        {
          // When disabling, a scroll pane stays enabled, and a tree or list view inside it also
          // stays enabled, while any other view is disabled and recursed; a DtcTableSearchField
          // also stays enabled when disabling.
          if (!enable && (comps[i] instanceof JScrollPane))
          {
            Component comp = ((JScrollPane) comps[i]).getViewport().getView();
            comps[i].setEnabled(true);
            if (comp instanceof JTree)
              comp.setEnabled(true);
            else if(comp instanceof JList)
              comp.setEnabled(true);
            else  
            {
              comp.setEnabled(enable);
              if (comp instanceof Container)
                enableContainer((Container) comp,enable);
            }
          }
          else if (!enable && comps[i] instanceof DtcTableSearchField)
            comps[i].setEnabled(true);
          else
            enableContainer((Container)comps[i],enable);
       }
      }
    }
  }
 
  /**********************************************************************
  * help - opens the given help topic
  * 
   ***********************************************************************/
  public static boolean help(String helpUrl)
  {
    try{
        // A null or empty topic falls back to DEFAULT_HELP_URL.
        if(helpUrl == null || helpUrl.length() == 0) {
            helpUrl = DtuUtil.DEFAULT_HELP_URL;
        }
        // Inside the BC editor frame the topic is mapped through that frame; a null mapping means
        // no topic and returns false with no message.
        if(DtuUtil.isBCEditor()) {
            helpUrl = ((DtuFrame)SysIde.getIdeFrame()).getJbsHelpUrl(helpUrl);
        }
        if (helpUrl == null)
        {
          // no help topic defined
          return false;
        }
      // The status bar shows the topic before help is opened.
      Object[] params = { helpUrl };
      SysIde.getInstance().setStatusMessage(Res.format(185,params)," ");

      SysIde.getInstance().gotoHelp(helpUrl);
      return true;
    }
    catch(Throwable e)
    {
        // Any failure, including one in the mapping or status step, shows an error listing the URL
        // and returns false.
        errorMessageDialog(null, Res.getString(187)+"\n\n   "+helpUrl,
                           e);
        return false;
    }
  }
  
  /**********************************************************************
  * isWindows
  * 
   ***********************************************************************/
  public static boolean isWindows()
  {
    // Delegation only; the platform test lives in JboUtil.
    return (JboUtil.isWindows());
  }
  
  
  /**********************************************************************
  * isSolaris
  * 
   ***********************************************************************/
  public static boolean isSolaris()
  {
    return DtuUIUtil.isSolaris();
  }  
  
  /**********************************************************************
  * promptForPassword
  * 
   ***********************************************************************/

  public static DtuPasswordDialog promptForPassword(Component comp,String userName,
                                                   String password)
  {
    DtuPasswordDialog dlg = null;

    // Parents the password dialog on the enclosing dialog when comp sits inside one, otherwise on
    // the enclosing frame.
    Dialog aDlg = getParentDialog(comp);
    if (aDlg != null)
      dlg = new DtuPasswordDialog((Dialog) aDlg);
    else
      dlg = new DtuPasswordDialog(getParentFrame(comp));
    dlg.setUserName(userName);
    dlg.setPassword(password);

    // Marked as a sub-dialog when another DtuDialog is active and visible at this moment.
    if ((DtuDialog.getActiveDialog() != null) && DtuDialog.getActiveDialog().isVisible())
         dlg.setSubDlg(true);

    // On confirm the dialog itself is returned so callers read the entered values from it; cancel
    // yields null.
    if (dlg.showDialog())
    {
      return(dlg);
    }
    else
      return(null);
  }

  /**********************************************************************
  * addJboAppUIListener
  * 
   ***********************************************************************/
  public static void addJboAppUIListener(JboApplication app)
  {
	  // Delegation only; the listener is registered by DtuUIUtil.
	  DtuUIUtil.addJboAppUIListener(app);
  }
  
  /**********************************************************************
  * getTableList
  * 
   ***********************************************************************/
  public static ArrayList  getTableList(JboApplication app,
                                        String defaultUserName,
                                        String userName,
                                        boolean bTable,
                                        boolean bAlias,
                                        boolean bView,
                                        boolean bSnap)
  {
    // Overload with a null name filter.
    return getTableList(app, defaultUserName, userName, null, bTable, bAlias, bView, bSnap);
  }
  /**********************************************************************
  * getTableList
  * 
   ***********************************************************************/
  public static ArrayList  getTableList(JboApplication app,
                                        String defaultUserName,
                                        String userName,
                                        String nameFilter,
                                        boolean bTable,
                                        boolean bAlias,
                                        boolean bView,
                                        boolean bSnap)
  {
    boolean bNested = true;
    ArrayList retval = null;
    try
     {

       // Success returns the database utility's list directly. SQL errors and other exceptions
       // show different messages and yield null; any other Throwable is dropped without a message
       // and also yields null.
       return SysIde.getDBUtil().getTableList(app,defaultUserName, userName,
                                            nameFilter,
                                            bTable,bAlias,bView,bSnap);    
    }
     catch (SQLException e)
     {
       errorMessageDialog(null,Res.getString(177),e);
     }
     catch (Exception e)
     {
      errorMessageDialog(null,Res.getString(178),e);
     }
     catch (Throwable e)
     {
     }
    return retval;
  }
 
  /**********************************************************************
  * getTableList
  * 
   ***********************************************************************/
  public static ArrayList  getTableList(JboApplication app,
                                        String userName,
                                        boolean bTable,
                                        boolean bAlias,
                                        boolean bView,
                                        boolean bSnap,
                                        String nameFilter)
  {
    // Returns an empty list, not null, when there is no application connection or it holds no JDBC
    // connection yet; the connection's user name becomes defaultUserName.
    JboConnection connection = app != null ? (JboConnection)app.getConnection() : null;

    if (connection == null || connection != null && connection.getConnection() == null)
    {
      return new ArrayList();
    }   
    return getTableList(app,connection.getUserName(), userName,nameFilter, bTable,bAlias,bView,bSnap);
  }
    
  /**********************************************************************
  * getTableList
  * 
   ***********************************************************************/
  public static ArrayList  getTableList(JboApplication app,
                                        String userName,boolean bTable,
                                        boolean bAlias,
                                        boolean bView,
                                        boolean bSnap)
  {
        // Overload with a null name filter.
        return getTableList(app,userName,bTable,bAlias,bView,bSnap, null);
  }
   /**********************************************************************
  * getDBPackageList
  * 
   ***********************************************************************/
  public static ArrayList  getDBPackageList(JboApplication app,
                                        String userName)
   
  {
        // Uses "%" as the package filter.
        return getDBPackageList(app,userName,"%");
  }
  /**********************************************************************
  * getDBPackageList
  * 
   ***********************************************************************/
  public static ArrayList  getDBPackageList(JboApplication app,
                                        String userName,
                                        String packagFilter)
  {
    ArrayList retval = null;
    try
    {

      // A missing or invalid connection yields null here, unlike the table-list overload, which
      // returns an empty list.
      JboConnection jboconn = app != null ? (JboConnection)app.getConnection() : null;
      if (jboconn == null || !jboconn.hasValidConnection())
         return retval;

      // Opens or reuses the JDBC connection; a null result also leaves the return value null.
      Connection conn = jboconn.connect(app);

      if (conn != null)
        retval = app.getSQLBuilder().getDBPackageList(conn,userName,packagFilter);  

    }
    catch (SQLException e)
    {
      errorMessageDialog(null,Res.getString(177),e);
    }
    catch (Exception e)
    {
      errorMessageDialog(null,Res.getString(178),e);
    }
    catch (Throwable e)
     {
       // Non-exception throwables are reported with the same message as SQL errors; every error
       // path returns null.
       errorMessageDialog(null,Res.getString(177),e);
     }
      return retval;
  }


  public static ArrayList  getDBOperationList(JboApplication app,
                                        String userName)
   
  {
        // Uses "%" for both the package and the operation filter.
        return getDBOperationList(app,userName,"%","%");
  }
    /**********************************************************************
  * getDBOperationList
  * 
   ***********************************************************************/
  public static ArrayList  getDBOperationList(JboApplication app,
                                        String userName,
                                        String packageFilter,
                                        String operationFilter)
  {
    ArrayList retval = null;
    try
    {
      // app must be non-null here; a null app throws inside the try and is reported through the
      // general error message with null returned.
      JboConnection jboconn = (JboConnection)app.getConnection();
      if (jboconn == null || !jboconn.hasValidConnection())
         return retval;

      Connection conn = jboconn.connect(app);

      if (conn != null)
             retval = app.getSQLBuilder().getDBOperationList(conn,userName,packageFilter,operationFilter);
    }
    catch (SQLException e)
    {
      errorMessageDialog(null,Res.getString(177),e);
    }
    catch (Exception e)
    {
      errorMessageDialog(null,Res.getString(178),e);
    }
    catch (Throwable e)
     {
       errorMessageDialog(null,Res.getString(177),e);
     }
      return retval;
  }
  
   /**********************************************************************
  * getObjectTypesList
  * 
   ***********************************************************************/
  public static ArrayList<String> getObjectTypesList(JboApplication app)
    {
        try {
            // Never returns null: a null app gives an empty list, a List that is not an ArrayList
            // is copied into one, and every failure shows a message and returns a new empty list.
            List<String> l = app != null ? SysIde.getDBUtil().getObjectTypeList(app) :
                             new ArrayList<String>();
            if (l instanceof ArrayList) {
                    return (ArrayList<String>)l;
            } else {
                    return new ArrayList<String>(l);
            }
        } catch (SQLException e) {
            errorMessageDialog(null,Res.getString(177),e);
        } catch (Exception e) {
            errorMessageDialog(null,Res.getString(178),e);
        } catch (Throwable e) {
            errorMessageDialog(null,Res.getString(177),e);
        } 
        
        return new ArrayList<String>();
     }


  /**********************************************************************
  * getUserList
  ***********************************************************************/
  public static ArrayList  getUserList(JboApplication app)
  {
      // Delegation to the database utility; no error handling happens here.
      return SysIde.getDBUtil().getUserList(app);
  }
  
  /**********************************************************************
  * getUserList
  ***********************************************************************/
  public static ArrayList  getUserList(Connection connection)
  {
    Statement stmt = null;
  ResultSet rset = null;

  ArrayList items = new ArrayList();

    // A null connection or any query failure returns the names read so far, possibly none, and
    // errors are not reported.
    if (connection != null)
    {
    try {

      stmt = connection.createStatement();
      // Reads user names from the all_users view, ordered by the first selected column.
      rset = stmt.executeQuery("SELECT username FROM all_users ORDER BY 1");

      while (rset.next())
      {
        items.add(rset.getString(1));
      }
    }
    catch (SQLException e)
    {
    }
    catch (Exception e)
    {
    }
    finally
    {
      // The result set is closed before the statement; failures while closing are ignored.
      try
      {
      // close resources
      if (rset != null)
      {
        rset.close();
        rset = null;
      }
      if (stmt != null)
      {
        stmt.close();
        stmt = null;
      }
      }
            catch (SQLException e)
      {
           }
    }
  }
  return items;
}

  /**********************************************************************
  * editSetEditable
  * 
   ***********************************************************************/
  public static void editSetEditable(JTextField edit, boolean bEnable)
  {
    // Editable and enabled states are always set together, so a read-only field is also greyed
    // out.
    edit.setEditable(bEnable);
    edit.setEnabled(bEnable);
  }
  
  /**********************************************************************
  * comboRemoveAllItems
  * 
   ***********************************************************************/
  public static void comboRemoveAllItems(JComboBox combo)
  {
    int count = combo.getItemCount();
    // removeAllItems is called only when the combo has items.
    if(count > 0)
    {
      combo.removeAllItems();
      
    }
  } 

  /**********************************************************************
  * isJava13
  * 
   ***********************************************************************/
  public static boolean isJava13()
  {
    String version = System.getProperty("java.version");
    // True when the java.version property contains the text "1.3" anywhere, or when the property
    // is missing.
    return(version == null || version.indexOf("1.3") >= 0);
  }

  public static boolean isJava12()
  {
    // Same substring test with "1.2"; a missing property also counts as a match.
    String version = System.getProperty("java.version");
    return(version == null || version.indexOf("1.2") >= 0);
  }

  public static boolean isJava11()
  {
    String version = System.getProperty("java.version");
    // Same substring test with "1.1"; a missing property also counts as a match.
    return(version == null || version.indexOf("1.1") >= 0);
  }

  public static boolean isBCEditor()
  {
    // True only when the IDE frame is a DtuFrame; help() uses this to decide whether to map topics
    // through that frame.
    return(SysIde.getIdeFrame() instanceof DtuFrame);
  }

  /**********************************************************************
  * setJfcLook
  * 
   ***********************************************************************/
  public static void setJfcLook(boolean bBali)
  {
    try{
       LookAndFeel laf = null;
       
       // When requested, the look-and-feel class is loaded by name reflectively; any failure
       // leaves laf null and silently falls back to the system look and feel.
       if (bBali)
       {
         try 
         {
           Class myClass = Class.forName("oracle.bali.ewt.olaf.OracleLookAndFeel");
           laf = (LookAndFeel) myClass.newInstance();
         }
         catch (Exception e)
         {
         }
       }
       if (laf != null)
            UIManager.setLookAndFeel(laf);
       else
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception ex)
    {
        // Only a failure to install the chosen look and feel reaches this dialog.
        errorMessageDialog(SysIde.getIdeFrame(),
                           Res.getString(15),
                           ex);
    }
  }



  /**********************************************************************
  * directoryDialog
  * 
   ***********************************************************************/
  public static String directoryDialog(String topLevelDir)
  {
  // The active dialog's focus owner is saved before the modal chooser opens, and that dialog is
  // reactivated after it closes, whatever the user chose.
  DtuDialog.saveActiveDialogFocusOwner();
  JFileChooser dialog = new JFileChooser();
  // A null or empty start directory leaves the chooser's default directory.
  if (topLevelDir != null && topLevelDir.length() > 0)
    dialog.setCurrentDirectory(new File(topLevelDir));
  dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = dialog.showOpenDialog(SysIde.getIdeFrame());
  DtuDialog.activateActiveDialog();

  // Approval returns the selected directory path; cancel or error returns null.
  if(returnVal == JFileChooser.APPROVE_OPTION) 
  {
    String path = dialog.getSelectedFile().getPath();
    return path;
  }
    return null;        
  }

  /**********************************************************************
  * fileDialog
  * 
   ***********************************************************************/
  public static URL fileDialog(String title, URL topDirURL, String dotFilter, 
                               String filterDescript, int mode)
  {
    // Passes null for the extra argument between the filter description and the mode.
    return(SysIde.getInstance().fileDialog(title,topDirURL, dotFilter,filterDescript, null,mode));
  }

  public static URL fileDialog(URL topDirURL, String dotFilter, String filterDescript, int mode)
  {
    // Overload with no title.
    return(fileDialog(null, topDirURL, dotFilter, filterDescript, mode));
  }

  public static URL fileDialog(URL topDirURL, String dotFilter, String filterDescript)
  {
    // Overload that always opens in FILE_OPEN mode.
    return(DtuUtil.fileDialog(topDirURL, dotFilter, filterDescript,FILE_OPEN));
  }

  /**********************************************************************
  * getExceptionTmpFileURL
  ***********************************************************************/
  public static URL getExceptionTmpFileURL()
  {
    String sRootDir = SysIde.getInstance().getUserHomeDir();
    // Adds a separator only when missing, so home directory "/tmp/h" and "/tmp/h/" both give
    // "/tmp/h/JboLastException.txt".
    if (!sRootDir.endsWith(File.separator))
         sRootDir += File.separator;
    return (JboFileUtil.createFileURL(sRootDir + STACK_DUMP_FILE));
  }
  public static String getLastExceptionStackTrace()
  {
    try
    {
      URL xURL = getExceptionTmpFileURL();
      // A missing dump file yields an empty string.
      if (!SysIde.getInstance().fileExists(xURL)) return "";
      InputStream is = xURL.openStream();

      // read at most MAX_LINES lines, skipping tabs and carriage returns
      int lines = 0;
      char[] buffer;

      int ctr = 0;
      // The buffer is sized from available() plus one, and the loop index counts every character
      // read, including dropped tabs and carriage returns, so at most that many characters are
      // examined.
      int length =  (is.available())+1;
      buffer = new char[length];

      try
      {
        Reader reader = new InputStreamReader(is);
        char c[] = new char[1];

        // Stops at end of stream, after length characters, or once MAX_LINES newlines have been
        // copied.
        for (int i = 0; i < length && lines < MAX_LINES; ++i)
        {
          if (reader.read(c,0,1) == -1) break;
          // Tabs and carriage returns are dropped, since continue skips the copy below; newlines
          // are counted and copied.
          switch (c[0])
          {
            case '\n':
              lines++;
              break;
            case '\t':
            case '\r':
              continue;
            default:
              break;
          }
          buffer[ctr++] = c[0];
        }
      }
      finally
      {
               is.close();
      }
      // Trims the buffer to the ctr characters actually copied.
      char[] newbuffer = new char[ctr];
      for (int i = 0; i < ctr; i++) newbuffer[i] = buffer[i];

      // Hitting the line cap adds a resource note on its own line: a 40-line trace keeps its first
      // 25 lines plus the note, while a 10-line trace is returned whole.
      if (lines == MAX_LINES)
        return new StringBuffer(newbuffer.length+4)
        .append(newbuffer)
        .append('\n')
        .append(Res.getString(79)).toString();
     
      return (new String(newbuffer));
    }
    catch (IOException e)
    {
      // Read failures are printed and yield an empty string, so the caller's message still shows.
      JboUtil.printStackTrace(e);
      return "";
    }
    catch (Exception e)
    {
      JboUtil.printStackTrace(e);
      return "";
    }
  }

/**********************************************************************
 * saveExceptionStackTrace
 ***********************************************************************/
  protected static File saveExceptionStackTrace(Throwable ex)
  {
    File ddFile = null;
    // A null throwable writes nothing and returns null.
    if (ex != null)
    {
      URL xURL = getExceptionTmpFileURL();
      try
      {
        // The trace is written through the IDE's output stream for the shared dump URL that
        // getLastExceptionStackTrace reads.
        OutputStream os = SysIde.getInstance().getFileOutputStream(xURL);
        PrintWriter ps =  new PrintWriter(os);
        ex.printStackTrace(ps);
        // For a JboException with a base exception, a blank line, a resource header line and the
        // base exception's trace follow the main trace.
        if (ex instanceof JboException)
        {
          if (((JboException) ex).getBaseException() != null)
          {
            ps.println();
            ps.println(Res.getString(184));
            ((JboException) ex).getBaseException().printStackTrace(ps);
          }
        }
        // The PrintWriter is closed first so its buffered text reaches os.
        ps.close();
        os.flush();
        os.close();
        // Returns a File for the dump's path; any failure above prints the error and returns null.
        ddFile = new File(JboFileUtil.getFileNameFromURL(xURL));
      }
      catch (Throwable e)
      {
        JboUtil.printStackTrace(e);
        return null;
      }
    }
    return ddFile;
  }

  public static JPanel addSpacerPanel(JPanel panel, int x, int y)
  {
    TransparentPanel spacerPanel = new TransparentPanel();

    // Adds a transparent panel at grid cell (x, y) spanning one cell, with weights 0.0 and 1.0 and
    // zero insets; the 11 and 3 values are passed through as they are. The spacer, not the host
    // panel, is returned.
    panel.add(spacerPanel, new GridConstraints(x,y,1,1,0.0,1.0, 
                      11,
                3,
                new Insets(0,0,0,0), 0,0));
    return spacerPanel;
  }
  public static JPanel getSpacerPanel(int x, int y)
  {
    // Sets only the preferred size; here x and y are a width and height, not grid positions as in
    // addSpacerPanel.
    JPanel spacerPanel = new JPanel();
    spacerPanel.setPreferredSize(new Dimension(x,y));
    return spacerPanel;
  }

  public static String  getUndoLabel(JLabel label)
  {
    String text = label.getText();
    return getUndoLabel(text);
  }

  public static String  getUndoLabel(String text)
  {
    // One trailing colon is dropped before formatting, so "Name:" is formatted as "Name"; text
    // must be non-null.
    if (text.endsWith(":"))
         text = text.substring(0,text.length()-1);

    return Res.format(193,text);
  }

  /**********************************************************************
  * adjustDimensionToViewportWidth
  ***********************************************************************/ 
  public static void adjustDimensionToViewportWidth(Component comp,Dimension d,int adjustment)
  {
  }
  
  /**********************************************************************
  * getParentScrollPane
  ***********************************************************************/ 
  public static JScrollPane getParentScrollPane(Component comp)
  {
    // Walks up from comp's parent and stops at the first JScrollPane; reaching a Dialog or the top
    // of the hierarchy returns null, so scroll panes outside the dialog are never found.
    while (comp != null)
    {
      comp = comp.getParent();
      if (comp instanceof JScrollPane) 
        return (JScrollPane) comp;
      else if (comp instanceof Dialog)
        return null;
    }
    return null;
  }

  /**********************************************************************
  * getParentViewportSize
  ***********************************************************************/ 
  public static Dimension getParentViewportSize(Component comp)
  {
    JScrollPane scrPane = getParentScrollPane(comp);
    if (scrPane != null)
    {
      Dimension d = scrPane.getViewport().getSize();
      return d;
    }
    // Without an enclosing scroll pane a fixed 500 by 500 size is returned.
    return new Dimension(500,500);
  }

  public static void initIconicButton(JButton button,
                                         Icon icon,
                                         String text)
  {
      initIconicButton(button, icon, null, text);          
  }
  public static void initIconicButton(JButton button,
                                         Icon icon,
                                         Icon disabledIcon,
                                         String text)
  {
    // The icon, and the disabled icon when given, are set before the resource text is applied.
    button.setIcon(icon);
     if (disabledIcon != null)
        button.setDisabledIcon(disabledIcon);
    
    // The tooltip must be read after resButton sets the text and before setText(null), leaving an
    // icon-only button whose tooltip carries the label.
    ResourceUtils.resButton(button,text);
    button.setToolTipText(button.getText());
    button.setText(null);

    // The iconic button UI is installed last, after icon, tooltip and text are settled.
    IconicButtonUI.install(button);
  }

  public static void initNarrowButton(JButton button,
                                         String text)
  {
    ResourceUtils.resButton(button,text);
    // Only the left and right margins become 2; top and bottom keep the values from getMargin.
    Insets margin = button.getMargin();
    margin.left = 2;
    margin.right = 2;
    button.setMargin(margin);
  }
  public static void initVeryNarrowButton(JButton button,
                                         String text)
  {
    // Applies the narrow margins first, then sets left and right to 5 on the Insets object
    // returned by the button's border.
    initNarrowButton(button,text);
    Border border = (Border ) button.getBorder();

    Insets inset = border.getBorderInsets(null);
    inset.set(inset.top,5,inset.bottom,5);
  }


  public static void initNarrowButton(DropDownMenuButton button,
                                         String text)
  {
    // Same margin narrowing for drop-down menu buttons.
    ResourceUtils.resButton(button,text);
    Insets margin = button.getMargin();
    margin.left = 2;
    margin.right = 2;
    button.setMargin(margin);
     
  }

  public static void initShortCheckBox(JToggleButton check,String text)
  {
    ResourceUtils.resButton(check,text);
    initShortCheckBox(check);
  }

  public static void initShortCheckBox(JToggleButton check)
  {
    // Zeroes the top and bottom margins; left and right keep their values.
    Insets margin = check.getMargin();
    margin.top = 0;
    margin.bottom = 0;
    check.setMargin(margin);
  }

  public static boolean isExtendsWarning(final JboBaseObject object)
  {

    // An object that extends another shows a message naming the object and returns true; otherwise
    // nothing is shown and false is returned.
    JboBaseObject parentObject = object.getExtends();
    if (parentObject != null)
    {
      Object[] params = new Object[] { object.getName() };    
      errorMessageDialog(null,Res.format(179,params),null);
      return true;
    }
    return false;
  }
  
  public static String getUIFileNameString(String fileName)
  {
    // Delegation only; the display form of the file name comes from DtuUIUtil.
    return DtuUIUtil.getUIFileNameString(fileName); 
  }
  
  public static void setComponentAccessibleText(JComponent comp, String text)
  {
    setComponentAccessibleText(comp, text, false);
    
  }
  public static void setComponentAccessibleText(JComponent comp, String text, boolean stripMnemonicKey)
  {
    AccessibleContext aContext = comp.getAccessibleContext();
    if(aContext != null)
    {
            
      // With stripMnemonicKey every ampersand is removed, e.g. "&Name" becomes "Name", and a null
      // text leaves the name untouched; without it the text, null included, is set as it is.
      if(stripMnemonicKey)
      {
        if(text != null)
        {      
          aContext.setAccessibleName(text.replace("&", ""));
        }
      }
      else
      {
        aContext.setAccessibleName(text);
      }
    }       
  }

  public static void doFixUpVersion(JboPackage pkg, boolean bNoDlg) {
	  // Both version helpers delegate to DtuUIUtil; bNoDlg is passed on unchanged.
	  DtuUIUtil.doFixUpVersion(pkg, bNoDlg);
  } 
  public static void fixUpVersion(JboPackage pkg) {
	  DtuUIUtil.fixUpVersion(pkg);
  }
  /**********************************************************************
  * isGroovyEditLegal - fails with a message when the existing Groovy
  * file cannot be parsed
   ***********************************************************************/
  public static boolean isGroovyEditLegal(JboBaseObject baseObj, boolean bRow, String errMsg)
  {
    // A null object counts as legal.
    if (baseObj == null) return true;
    URL groovyURL = baseObj.getGroovyFileURL();
    // For row edits on a JboObject the row script URL replaces the object script URL; bRow has no
    // effect on other object types.
    if (bRow && baseObj instanceof JboObject)
    {
      groovyURL = ((JboObject) baseObj).getGroovyRowFileURL();
    }
    // Only an existing script file is parsed; a missing file counts as legal.
    if (SysIde.getInstance().fileExists(groovyURL))
    {
      Object classNode = null;
      try
      {
        // Any throwable while parsing is treated the same as a null class node.
        classNode = JtGroovy.getClassNode(baseObj,groovyURL);
      }
      catch (Throwable ex)
      {
        classNode = null;
      }
      if (classNode == null)
      {
        // Without a caller message, one naming the script file is built from a resource string.
        if (errMsg == null)
        {
          Object[] params = new Object[] { JboFileUtil.getShortFileNameFromURL(groovyURL) };
          errMsg = Res.format(194, params);
        }
        SysIde.getInstance().messageBox(errMsg,
                                        0,1);
        return false;
      }
    }
    return true;
  }

  public static String terms2Lcase(String s)
  {
    // Lowercases with the default locale; s must be non-null.
    return s.toLowerCase();
  }
   
  public static String getJavaClassLabel(boolean isSelected, String className, String fileName)
  {
    // Unselected rows get the plain class name with no HTML.
    if(!isSelected)
    {
      return className;
    }
    // The first ampersand and the character after it are wrapped in underline tags, e.g. "E&mp"
    // becomes "E<u>&m</u>p"; the ampersand itself stays in the text, and at least one character
    // must follow it.
    int index = className.indexOf("&");
    StringBuffer newClassName  = new StringBuffer();
    if(index < 0)
    {
      newClassName.append(className);
    }
    else
    {
      newClassName.append(className.substring(0, index))
                  .append("<u>")
                  .append(className.substring(index, index+2))
                  .append("</u>")
                  .append(className.substring(index+2));
    }
    
    
    // Selected rows become HTML: class name, colon, then the file name in bold, e.g. "<html>Emp:
    // <b>Emp.java</b></html>".
    StringBuffer label = new StringBuffer("<html>");
    label.append(newClassName).append(": ")
      .append("<b>").append(fileName).append("</b>")
      .append("</html>");
    return label.toString();
  }
  
  public static boolean shouldPromptForCredentials(Properties props)
  {
    // Builds a DatabaseProvider from the properties and uses its answer; null properties default
    // to prompting.
    if (props != null)
    {
      DatabaseProvider dp = new DatabaseProvider(props);
      return dp.shouldPromptForCredentials();
    }
    //fallback to true
    
    return true;
  }
  
  public static void equalizeButtonSizes(ArrayList<JButton> buttons)
  {
    // Width and height maxima are taken independently, so the shared size may come from two
    // buttons: 80x20 and 60x25 give 80x25.
    Dimension maxDimension = new Dimension();
    
    for (JButton button : buttons)
    {
      Dimension buttonDimension = button.getPreferredSize();
      maxDimension.height = Math.max(buttonDimension.height,maxDimension.height);
      maxDimension.width = Math.max(buttonDimension.width,maxDimension.width);
    }
    
    for (JButton button : buttons)
    {
      // Every button gets the same Dimension instance as both preferred and minimum size; an empty
      // list changes nothing.
      button.setPreferredSize(maxDimension);
      button.setMinimumSize(maxDimension);
    }
  
  }
 
   
}
