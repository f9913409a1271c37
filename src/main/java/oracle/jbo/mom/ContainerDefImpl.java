package oracle.jbo.mom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.common.MetaObjectBase;
import oracle.jbo.mom.xml.DefElement;

/**
 * A package of definitions (or the project): the definitions it contains by name, whether its
 * members load lazily, and the name substitutions it declares.
 */
public class ContainerDefImpl extends PersDefBase
{
  /**
   * Insertion-ordered and keyed by short name. A second child with the same name replaces the
   * first.
   */
  private final Map<String, DefinitionObject> mChildren = new LinkedHashMap<String, DefinitionObject>();
  private boolean mInitialized;
  /**
   * Lazy unless a document sets LazyLoading to something other than "true".
   */
  private boolean mLazyLoading = true;
  private boolean mIsProject;
  private boolean mHasSubstitutes;
  private boolean mSynchronized;
  private Map mSubstitutes;

  public ContainerDefImpl()
  {
  }

  public ContainerDefImpl(MetaObjectBase defMgr, int defScope)
  {
    super(defMgr, defScope);
  }

  /** Adds the definition to the package; its manager then finds it by its full name. */
  public void addChild(DefinitionObject child)
  {
    mChildren.put(child.getName(), child);
    // The child is registered with the manager only when the manager is a DefinitionManager and
    // the child has a full name. Otherwise it is found only through this package.
    if (getDefManager() instanceof DefinitionManager && child.getFullName() != null)
    {
      ((DefinitionManager) getDefManager()).insertDefinition(child.getFullName(), child, true);
    }
  }

  /** Adds a definition of the given element type (ViewObject, Entity, ...) to the package. */
  public void addChild(DefinitionObject child, String elementType)
  {
    addChild(child);
  }

  /** Takes a definition of the given element type out of the package. */
  public void removeChild(DefinitionObject child, String elementType)
  {
    // Removes only from this package's own map, by short name.
    mChildren.remove(child.getName());
  }

  public DefinitionObject findChild(String name)
  {
    return mChildren.get(name);
  }

  public boolean isInitialized()
  {
    return mInitialized;
  }

  public void setInitialized(boolean initialized)
  {
    mInitialized = initialized;
  }

  /** Marks the container as up to date with its document. */
  public void setSynchronized()
  {
    mSynchronized = true;
  }

  public boolean isLazyLoading()
  {
    return mLazyLoading;
  }

  public void setLazyLoading(boolean lazy)
  {
    mLazyLoading = lazy;
  }

  public boolean isProject()
  {
    return mIsProject;
  }

  public void setIsProject(boolean isProject)
  {
    mIsProject = isProject;
  }

  public boolean hasSubstitutes()
  {
    return mHasSubstitutes;
  }

  public void setHasSubstitutes(boolean has)
  {
    mHasSubstitutes = has;
  }

  /** The substitutions the container declares (old name to new name); null when none. */
  public Map getSubstitutes(boolean load)
  {
    // Null until a Substitutes element has been read.
    return mSubstitutes;
  }

  /**
   * Reads the container: its name and properties, its lazy loading flag (LazyLoading="false"
   * loads the members eagerly) and its Substitutes (each &lt;Substitute OldName NewName/&gt;).
   */
  public void loadXMLContents(DefElement elem, String metaObjectName)
  {
    super.loadXMLContentsNoResolve(elem, metaObjectName);
    String lazy = elem.getAttribute("LazyLoading");
    // An absent or empty attribute keeps the current setting. Any value but "true" (case ignored)
    // turns lazy loading off.
    if (lazy != null && lazy.length() > 0)
    {
      mLazyLoading = Boolean.valueOf(lazy);
    }
    DefElement subs = elem.findChildElement("Substitutes");
    if (subs != null)
    {
      // A new map replaces substitutions read earlier. A document without the element keeps the
      // old ones.
      mSubstitutes = new HashMap();
      for (Object o : subs.getChildrenList())
      {
        DefElement sub = (DefElement) o;
        String oldName = sub.getAttribute("OldName");
        String newName = sub.getAttribute("NewName");
        // Entries lacking a name, or with an empty old name, are skipped; an empty new name is
        // kept. A repeated old name keeps the last.
        if (oldName != null && newName != null && oldName.length() > 0)
        {
          mSubstitutes.put(oldName, newName);
        }
      }
    }
  }

  public String getDefXMLElementTag()
  {
    // The project and a package are written under different root tags.
    return mIsProject ? "JboProject" : "Package";
  }
}
