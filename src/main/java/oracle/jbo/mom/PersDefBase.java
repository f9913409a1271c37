package oracle.jbo.mom;

import java.util.HashMap;

import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.MetaObjectBase;
import oracle.jbo.mom.xml.DefElement;

/**
 * A definition read from its own XML document, that may be a personalization of a static
 * definition and may extend a base definition.
 */
public abstract class PersDefBase extends PersistableDefObject implements Cloneable
{
  /** How personalizations of a customized base definition are inherited. */
  public enum InheritPersonalization
  {
    Default, MergeWithBaseDef, None;

    /** The value of the name; Default for null or an unknown name. */
    public static InheritPersonalization getEnumValue(String s)
    {
      // Case does not matter: "none" gives None; null or an unknown name gives Default.
      if (s != null)
      {
        for (InheritPersonalization v : values())
        {
          if (v.name().equalsIgnoreCase(s))
          {
            return v;
          }
        }
      }
      return Default;
    }

    /** The name written to a definition's XML. */
    public String getStrValue()
    {
      // The constant name exactly, e.g. "MergeWithBaseDef".
      return name();
    }
  }

  private DefinitionObject mStaticDef;
  private DefinitionObject mBaseDefObject;
  private boolean mStaticDefElem;
  private int mMajorVersion;
  private int mMinorVersion;
  private boolean mMajorVersionChanged;
  private boolean mMinorVersionChanged;

  public PersDefBase()
  {
  }

  public PersDefBase(MetaObjectBase defMgr)
  {
    this(defMgr, null);
  }

  public PersDefBase(MetaObjectBase defMgr, DefinitionObject staticDef)
  {
    // This constructor always uses scope 0.
    super(defMgr, 0);
    mStaticDef = staticDef;
  }

  public PersDefBase(MetaObjectBase defMgr, int defScope)
  {
    super(defMgr, defScope);
  }

  public DefinitionObject getStaticDef()
  {
    return mStaticDef;
  }

  public void setStaticDef(DefinitionObject staticDef)
  {
    mStaticDef = staticDef;
  }

  /** Whether the document named its static definition (a StaticDef attribute). */
  public boolean hasStaticDefElem()
  {
    return mStaticDefElem;
  }

  /** The static definition of the full name, found through the definition manager. */
  public DefinitionObject findStaticDefinitionObject(String fullName)
  {
    // The result must be a DefinitionObject or null, or the cast fails.
    return (DefinitionObject) getDefManager().findDefinitionObject(fullName, 0, DefinitionObject.class, true);
  }

  /** Sets the full name; with updateParent false the name stays as given (no parent is asked). */
  public void setFullName(String fullName, boolean updateParent)
  {
    setFullName(fullName);
  }

  public DefinitionObject getBaseDefObject()
  {
    return mBaseDefObject;
  }

  public void setBaseDefObject(DefinitionObject baseDef, boolean baseWasNull)
  {
    mBaseDefObject = baseDef;
  }

  public boolean isMajorVersionChanged()
  {
    return mMajorVersionChanged;
  }

  public boolean isMinorVersionChanged()
  {
    return mMinorVersionChanged;
  }

  /** Reads the version of the document (Version="major.minor") and notes whether it changed. */
  protected void loadDefVersions(DefElement elem)
  {
    String v = elem.getAttribute("Version");
    if (v == null || v.length() == 0)
    {
      // No Version attribute, or an empty one, leaves versions and changed flags as they were.
      return;
    }
    int dot = v.indexOf('.');
    int major = parseInt(dot < 0 ? v : v.substring(0, dot));
    // Only the first two parts count: "2.3.1" gives 2 and 3, "4" gives 4 and 0.
    int minor = dot < 0 ? 0 : parseInt(v.substring(dot + 1).split("\\.")[0]);
    // A change is noted only when a non-zero version was read before, so a first load never counts
    // as changed.
    mMajorVersionChanged = mMajorVersion != 0 && major != mMajorVersion;
    mMinorVersionChanged = mMinorVersion != 0 && minor != mMinorVersion;
    mMajorVersion = major;
    mMinorVersion = minor;
  }

  /**
   * Surrounding blanks are trimmed; text that is not a number reads as 0, so "x.5" gives 0 and 5.
   */
  private static int parseInt(String s)
  {
    try
    {
      return Integer.parseInt(s.trim());
    }
    catch (NumberFormatException ex)
    {
      return 0;
    }
  }

  public void loadXMLContentsNoResolve(DefElement elem, String metaObjectName)
  {
    // The StaticDef flag is set before the superclass loads, and the version is read after it.
    mStaticDefElem = elem.getAttribute("StaticDef") != null && elem.getAttribute("StaticDef").length() > 0;
    super.loadXMLContentsNoResolve(elem, metaObjectName);
    loadDefVersions(elem);
  }

  /** Reads the contents that a subclass's document adds (its base definition's contents). */
  public void loadSubclassXMLContents(DefElement elem, String metaObjectName)
  {
    loadProperties(elem);
  }

  /** The edit copy of this definition: a copy that edits go to. */
  public PersistableDefObject loadDefObject(boolean bDesMode, boolean forEditOrig, boolean forEPC)
  {
    try
    {
      // Edits go to the clone, marked editable; the clone failure is rethrown unchecked.
      PersistableDefObject edit = (PersistableDefObject) clone();
      edit.setEditable(true);
      return edit;
    }
    catch (CloneNotSupportedException ex)
    {
      throw new JboException(ex);
    }
  }

  /** Copies the properties of this (personalization) definition into the target. */
  public void applyPersonalization(int flags, PersDefBase target)
  {
    // Applying to itself is skipped; this definition's entries overwrite same-named ones in the
    // target, and the target's other properties stay.
    if (target != null && target != this)
    {
      target.getProperties().putAll(getProperties());
    }
  }

  /** Moves the changes of this (edit) definition into the target. */
  public void transferDefChangesInto(PersDefBase target, boolean clearDirty)
  {
    // Flags 0; only properties move to the target.
    applyPersonalization(0, target);
    if (clearDirty)
    {
      setDirty(false);
    }
  }

  /** The value of the property as this definition holds it. */
  protected Object resolvePropertyRaw(String property, LocaleContext locale)
  {
    return getProperty(property, locale);
  }

  /** Puts the properties of this definition into the map (a new one for null). */
  public HashMap getAllProperties(HashMap map, LocaleContext locale)
  {
    if (map == null)
    {
      map = new HashMap();
    }
    // Entries already in the map under the same names are overwritten.
    map.putAll(getProperties());
    return map;
  }

  /** Resolves the definition's references once. */
  public void resolveDefObject()
  {
    // The flag is set only after resolveReferences returns, so a failed resolve is tried again
    // next time.
    if (!isObjectResolved())
    {
      resolveReferences();
      setObjectResolved(true);
    }
  }

  private org.w3c.dom.Document mXMLDocument;

  /**
   * Writes the definition as a new XML document: its element, settings and parts, those read from
   * its document as well as those changed since.
   */
  public void writeXMLContents()
  {
    try
    {
      // Each write starts a new document; the previous one is dropped.
      mXMLDocument = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new oracle.jbo.JboException(e);
    }
    org.w3c.dom.Element root = mXMLDocument.createElement(getDefXMLElementTag());
    mXMLDocument.appendChild(root);
    oracle.jbo.mom.xml.DefWriter writer = new oracle.jbo.mom.xml.DefWriter(root);
    // every scalar setting is written, whether read from the definition's document or changed since
    mWriteAllScalars = true;
    try
    {
      writeContents(writer);
      writeChildren(writer);
    }
    finally
    {
      // Reset even when writing fails, so later writes are not left writing every scalar.
      mWriteAllScalars = false;
    }
  }

  /** Keeps the definition as written: its document is the saved form, and it is no longer dirty. */
  public void saveXMLContents()
  {
    // Written only when there is no document yet or the definition changed; otherwise the last
    // written document stands.
    if (mXMLDocument == null || isDirty())
    {
      writeXMLContents();
    }
    setDirty(false);
  }

  /** The document the definition was last written to, or null. */
  public org.w3c.dom.Document getXMLDocument()
  {
    // Null until the first write.
    return mXMLDocument;
  }
}
