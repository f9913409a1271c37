/*
 * Caches one scope's definition objects in two concurrent maps, live ones in mDefObjs and retired
 * ones in mRetired; the methods here keep each name in at most one, and removeDefObj and
 * purgeCache clear both. Substitutions and per-class personalization names are kept alongside,
 * documents are read and deleted through the MOMParser, and the lock is never taken here but left
 * to callers.
 */
package oracle.jbo.mom;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import oracle.jbo.mom.xml.DefDocument;

/**
 * A scope of loaded definitions (shared, site or session): its cache of definition objects by
 * full name, the name substitutions in force, the lock held while definitions load, and the
 * parser that reads their documents.
 */
public abstract class DefinitionContext
{
  private final String mScope;
  protected final DefinitionManager mDefMgr;
  protected final MOMParser mParser;
  protected final DefinitionMgrListener mListener;

  /**
   * Live cache keyed by full name; ConcurrentHashMap holds no null keys or values, hence the null
   * checks below.
   */
  protected final Map<String, Object> mDefObjs = new ConcurrentHashMap<String, Object>();
  protected final Map<String, Object> mRetired = new ConcurrentHashMap<String, Object>();
  private final Map<String, String> mSubstitutions = new ConcurrentHashMap<String, String>();
  /**
   * Full names of personalization definitions per class; each set is wrapped synchronized, since
   * the concurrent map guards only its own entries.
   */
  private final Map<Class, Set<String>> mPersDefNames = new ConcurrentHashMap<Class, Set<String>>();
  /**
   * Reentrant, so one thread may lock again while holding it; each lock needs its own unlock.
   */
  private final ReentrantLock mLock = new ReentrantLock();
  private String mSiteDefBaseDir;
  private String mSessionDefBaseDir;
  private String mDiagnosticInfo;
  private LongRunningStatementMonitor mStatementMonitor;

  protected DefinitionContext(String scope, DefinitionManager defMgr, MOMParser parser,
                              DefinitionMgrListener listener)
  {
    mScope = scope;
    mDefMgr = defMgr;
    mParser = parser;
    mListener = listener;
  }

  /** "SHARED", "SITE" or "SESSION". */
  public String getScopeStr()
  {
    return mScope;
  }

  public Object findDefObj(String name)
  {
    // A null name answers null before get, which would throw on it.
    return name == null ? null : mDefObjs.get(name);
  }

  public void insertDefObj(String name, Object defObj, boolean isAgeable)
  {
    // A null object cannot be stored, so it removes the live entry instead; a retired entry of
    // that name stays.
    if (defObj == null)
    {
      mDefObjs.remove(name);
      return;
    }
    mDefObjs.put(name, defObj);
    // A new object supersedes any retired copy, so unretire cannot later bring the old one back.
    mRetired.remove(name);
  }

  public Object removeDefObj(String name)
  {
    // Clears both maps; the result is the live object, so a name that was only retired gives null.
    mRetired.remove(name);
    return mDefObjs.remove(name);
  }

  /** Takes the definition out of use; it comes back by unretireDefObj until the cache drops it. */
  public boolean retireDefObj(String name, boolean useSoftRef)
  {
    Object obj = mDefObjs.remove(name);
    if (obj == null)
    {
      // Only a live entry can retire; an unknown name leaves mRetired untouched.
      return false;
    }
    mRetired.put(name, obj);
    return true;
  }

  public boolean unretireDefObj(String name)
  {
    Object obj = mRetired.remove(name);
    if (obj == null)
    {
      return false;
    }
    mDefObjs.put(name, obj);
    return true;
  }

  public int getDefObjCount()
  {
    // Counts live entries only; retired ones are not included.
    return mDefObjs.size();
  }

  /** The names of the loaded definitions of the class (its subclasses included). */
  public String[] getAllDefNames(Class defClass, boolean componentDefsOnly)
  {
    List<String> names = new ArrayList<String>();
    for (Map.Entry<String, Object> e : mDefObjs.entrySet())
    {
      Object obj = e.getValue();
      // A null class matches every object, and containers, packages and the project alike, are
      // left out when only component definitions are wanted.
      if (defClass != null && !defClass.isInstance(obj))
      {
        continue;
      }
      if (componentDefsOnly && obj instanceof ContainerDefImpl)
      {
        continue;
      }
      names.add(e.getKey());
    }
    return names.toArray(new String[names.size()]);
  }

  public String[] getPersDefNames(Class defClass)
  {
    Set<String> names = mPersDefNames.get(defClass);
    // Null when no name was ever added for the class; an empty array once all its names were
    // removed.
    return names == null ? null : names.toArray(new String[names.size()]);
  }

  public boolean addPersDefName(Class defClass, String fullName)
  {
    Set<String> names = mPersDefNames.get(defClass);
    if (names == null)
    {
      names = java.util.Collections.synchronizedSet(new HashSet<String>());
      mPersDefNames.put(defClass, names);
    }
    return names.add(fullName);
  }

  public boolean removePersDefName(Class defClass, String fullName)
  {
    Set<String> names = mPersDefNames.get(defClass);
    // False when the class has no set or the name is not in it.
    return names != null && names.remove(fullName);
  }

  /** The document of the named definition, or null when there is none. */
  public DefDocument readAndParse(String metaObjectName, boolean forTip)
  {
    return mParser.readAndParse(metaObjectName, forTip);
  }

  /** The document of a definition saved at run time under the base directory, or null. */
  public DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip)
  {
    return mParser.readAndParseDTRTDef(baseDir, metaObjectName, forTip);
  }

  public void forgetDefChanges(String baseDir, String metaObjectName, boolean useTipMDSSess)
  {
    mParser.deleteDTRTDef(baseDir, metaObjectName);
  }

  public boolean deleteDefinition(String fullFileName)
  {
    return mParser.deleteDocument(fullFileName);
  }

  public String findSubstitution(String name)
  {
    return name == null ? null : mSubstitutions.get(name);
  }

  public void bindSubstitution(String oldName, String newName)
  {
    mSubstitutions.put(oldName, newName);
  }

  /** The names that are substituted by the name (and, recursively, by those). */
  public String[] getSubstitutedNames(String name, boolean recurse)
  {
    // Example: with A bound to B and B to C, asking for C gives [B, A] with recurse and [B]
    // without.
    List<String> names = new ArrayList<String>();
    collectSubstituted(name, recurse, names);
    return names.toArray(new String[names.size()]);
  }

  private void collectSubstituted(String name, boolean recurse, List<String> names)
  {
    for (Map.Entry<String, String> e : mSubstitutions.entrySet())
    {
      // The contains check ends cycles: with A bound to B and B to A, asking for A gives [B, A]
      // and stops.
      if (e.getValue().equals(name) && !names.contains(e.getKey()))
      {
        names.add(e.getKey());
        if (recurse)
        {
          collectSubstituted(e.getKey(), true, names);
        }
      }
    }
  }

  public void insertStringBuffer(String name, StringBuffer buf)
  {
  }

  public void purgeCacheStringBuffer()
  {
  }

  /** Drops every loaded definition. */
  public void purgeCache()
  {
    // Retired objects go too, so nothing can be unretired afterwards; substitutions and
    // personalization names are kept.
    mDefObjs.clear();
    mRetired.clear();
  }

  public void dumpMOM(Writer out, boolean dumpUseChain, boolean skipNoObjForDefCust)
  {
    PrintWriter pw = new PrintWriter(out, true);
    int i = 0;
    // Live entries are copied into a TreeMap to dump them sorted by name, numbered from 0; retired
    // entries follow in map order with the numbering continued.
    for (Map.Entry<String, Object> e : new TreeMap<String, Object>(mDefObjs).entrySet())
    {
      if (skipNoObjForDefCust && e.getValue() instanceof NoObjectPlaceHolder)
      {
        continue;
      }
      mDefMgr.dumpDefObjInfo(i++, e.getKey(), new DefinitionObjectInfo(e.getValue(), true, false),
                             false, pw);
    }
    for (Map.Entry<String, Object> e : mRetired.entrySet())
    {
      mDefMgr.dumpDefObjInfo(i++, e.getKey(), new DefinitionObjectInfo(e.getValue(), true, true),
                             false, pw);
    }
  }

  public void lock()
  {
    mLock.lock();
  }

  public void unlock()
  {
    // Unlocking a lock the thread does not hold would throw IllegalMonitorStateException, so such
    // a call does nothing.
    if (mLock.isHeldByCurrentThread())
    {
      mLock.unlock();
    }
  }

  public int getLockHoldCount()
  {
    return mLock.getHoldCount();
  }

  public void setDiagnosticInfo(String info)
  {
    mDiagnosticInfo = info;
  }

  public String getDiagnosticInfo()
  {
    return mDiagnosticInfo;
  }

  public boolean isPersDefSupported()
  {
    // Only the shared scope refuses; any other scope string allows.
    return !"SHARED".equals(mScope);
  }

  public boolean isSessionDefSupported()
  {
    return !"SHARED".equals(mScope);
  }

  public String getSiteDefBaseDir()
  {
    return mSiteDefBaseDir;
  }

  public void setSiteDefBaseDir(String baseDir)
  {
    mSiteDefBaseDir = baseDir;
  }

  public String getSessionDefBaseDir()
  {
    return mSessionDefBaseDir;
  }

  public void setSessionDefBaseDir(String baseDir)
  {
    mSessionDefBaseDir = baseDir;
  }

  public synchronized LongRunningStatementMonitor getStatementMonitor()
  {
    // Made on first use; the method is synchronized so concurrent first calls share one monitor.
    if (mStatementMonitor == null)
    {
      mStatementMonitor = new LongRunningStatementMonitor();
    }
    return mStatementMonitor;
  }
}
