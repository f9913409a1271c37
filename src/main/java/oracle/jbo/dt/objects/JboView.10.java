package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import oracle.jbo.dt.system.SysIde;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager {
    /**
     * Lazily built cache of the SDO namespace exclude packages, longest first, with no empty
     * entries.
     */
    private static List<String> _sdoExclPkgList;

    /**
     * The loaded flags record whether the exported method lists were read. Clearing them forces a
     * reload on next use, as is done after a rename.
     */
    protected boolean bVOExportLoaded = false;
    protected Object jotVOExportIntf = null;

    protected boolean bRowExportClientLoaded = false;
    protected Object jotRowExportIntf = null;

    /**
     * Row client methods removed by the user. They are merged into the deleted list when the row
     * interface is regenerated, so their declarations are dropped from the file.
     */
    protected ArrayList deletedRowClientMethods = new ArrayList(2);

    /**
     * Each interface base list pairs with a deleted list. Current bases are added when the export
     * interface is written, and deleted ones are stripped from the existing file first.
     */
    ArrayList mExportedInterfaceBases = new ArrayList(1);
    ArrayList mDeletedExportedInterfaceBases = new ArrayList(1);
    ArrayList mExportedRowInterfaceBases = new ArrayList(1);
    ArrayList mDeletedExportedRowInterfaceBases = new ArrayList(1);

    protected Object jotClientVOClass = null;
    protected Object jotClientRowClass = null;

    protected String mVOExportIntfClassName = null;
    protected String mVOClientClassName = null;

    protected String mRowExportIntfClassName = null;
    protected String mRowClientClassName = null;

    /**
     * Property keys read through JboBaseObject.getClassName and JboUtil.getJboProperty.
     */
    public static String VIEWOBJ_INTF_EXTENDS_KEY = "oracle.jbo.extends.viewObjIntf";
    public static String VIEWROW_INTF_EXTENDS_KEY = "oracle.jbo.extends.viewRowIntf";
    public static String SDO_NAMESPACE_PREFIX_KEY = "oracle.jbo.view.SdoNamespacePrefix";
    public static String SDO_NAMESPACE_EXCLPKG_KEY = "oracle.jbo.view.SdoNamespaceExclPkg";
    public static String MNAME_query = "BusinessView";

    @Override
    public void renameObjectFiles(String newName) {
        // Load the exported methods so we know whether the interface files are needed.
        // The export interfaces are removed from the implementation classes before renaming.
        loadVOExportedMethods();

        loadRowExportClientMethods();
        // The implements clause for each export interface is removed from its implementation class
        // before renaming. Each file edit is committed on its own, and a failure aborts only that
        // file's changes.
        if (hasRowExportClientMethods()) {
            getApplication().beginFileChanges(jotFile);
            try {
                JboFileUtil.removeClassInterface(jotClass, getFullRowExportIntfClassName());
                commitJotFile();
            } catch (Throwable ex) {
                abortJotFileChanges(ex);
            }
        }

        if (hasVOExportedMethods()) {
            getApplication().beginFileChanges(jotCollFile);
            try {
                JboFileUtil.removeClassInterface(jotCollClass, getFullVOExportIntfClassName());
                commitJotCollFile();
            } catch (Throwable ex) {
                abortJotCollFileChanges(ex);
            }
        }

        // The rest gets handled by super calls
        super.renameObjectFiles(newName);
    }

    /**
     *  Resets all file names internally.  This is called during the rename calls.
     */
    @Override
    public void resetFileNames() {
        // Cached class names are cleared so the getters derive them again from the current,
        // possibly renamed, object name.
        mCollClassName = null;
        mRowClassName = null;

        mVOExportIntfClassName = null;
        mVOClientClassName = null;

        mRowExportIntfClassName = null;
        mRowClientClassName = null;

        mDefClassName = null;
        mMsgBundleClassName = null;

        super.resetFileNames();
    }

    @Override
    protected void renameJavaFiles() {
        // Names are reset first, so the getters below return the targets for the new name rather
        // than the cached old ones.
        resetFileNames();
        // The extra files are renamed here only when sysObject.renameJavaFiles() returns false.
        if (!sysObject.renameJavaFiles()) {
            if (jotVOExportIntf != null) {
                renameClass(jotVOExportIntf, getVOExportIntfClassName(), getVOExportIntfFileURL());
                bVOExportLoaded = false; // force a reload of the exported methods
            }

            if (jotRowExportIntf != null) {
                renameClass(jotRowExportIntf, getRowExportIntfClassName(), getRowExportIntfFileURL());
                bRowExportClientLoaded = false; // force a reload of the exported methods
            }

            if (jotClientVOClass != null) {
                renameClass(jotClientVOClass, getClientVOClassName(), getClientVOFileURL());
            }
            if (jotClientRowClass != null) {
                renameClass(jotClientRowClass, getClientRowClassName(), getClientRowFileURL());
            }

            super.renameJavaFiles();
        }
    }

    @Override
    protected void removeJavaFiles(boolean bFromDisk, boolean bConfirm) {
        // getClassName() is called before the superclass removes the primary files.
        getClassName();
        super.removeJavaFiles(bFromDisk, bConfirm);
        // When removing from disk, each file is handled by its URL even if no class handle is
        // loaded. The handle is nulled afterwards, so later saves and renames skip it.
        if (jotVOExportIntf != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotVOExportIntf), this,
                                              getVOExportIntfFileURL(), bFromDisk, bConfirm);
            jotVOExportIntf = null;
        }
        if (jotRowExportIntf != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotRowExportIntf), this,
                                              getRowExportIntfFileURL(), bFromDisk, bConfirm);
            jotRowExportIntf = null;
        }
        if (jotClientVOClass != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotClientVOClass), this,
                                              getClientVOFileURL(), bFromDisk, bConfirm);
            jotClientVOClass = null;
        }
        if (jotClientRowClass != null || bFromDisk) {
            JboFileUtil.removeFileFromProject(getJavaUtil().getFileFromClass(jotClientRowClass), this,
                                              getClientRowFileURL(), bFromDisk, bConfirm);
            jotClientRowClass = null;
        }
    }

    /**
     * Save any extra files created with this object.
     */
    @Override
    public void saveFileNodes() {
        super.saveFileNodes();

        // Read-only objects save nothing beyond what the superclass saves.
        if (!isReadOnly()) {
            if (isSDOGenerated()) {
                SysIde.getInstance().saveJavaNode(getSDOJavaFileURL());
                SysIde.getInstance().saveJavaNode(getSDOImplJavaFileURL());
                // The SDO wrapper files are saved only when service warnings are enabled. The SDO
                // interface and implementation files are saved whenever SDO is generated.
                if (isServiceWarningsEnabled()) {
                    SysIde.getInstance().saveJavaNode(getSDOWrapperJavaFileURL());
                    SysIde.getInstance().saveJavaNode(getSDOWrapperImplJavaFileURL());
                }
            }
            // Only export and client files with a loaded class handle are saved.
            if (jotVOExportIntf != null) {
                SysIde.getInstance().saveJavaNode(getVOExportIntfFileURL());
            }
            if (jotRowExportIntf != null) {
                SysIde.getInstance().saveJavaNode(getRowExportIntfFileURL());
            }
            if (jotClientVOClass != null) {
                SysIde.getInstance().saveJavaNode(getClientVOFileURL());
            }
            if (jotClientRowClass != null) {
                SysIde.getInstance().saveJavaNode(getClientRowFileURL());
            }
        }
    }

    /**
     * Gets the full name (including package) of the VO export interface.
     * @return  String Full name of the VO export interface.
     */
    public String getFullVOExportIntfClassName() {
        // The stored name is consulted only when the interface is needed. Otherwise the name is
        // always composed from the export interface package and the short name.
        boolean bCollExportNeeded = isExportInterfaceNeeded();
        if (bCollExportNeeded) { // only do this if the export interface is required
            // When the stored name does not resolve against the default in this object's package,
            // checkLoadResolveClassNames gets a chance to pick up a package move before the stored
            // name is used.
            if (!bInitClassNames &&
                classNameResolver1(mVOExportIntfClassName,
                                   getPackageName() + "." + getDefaultVOExportIntfClassName(getApplication(),
                                                                                            getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mVOExportIntfClassName != null && mVOExportIntfClassName.length() >= 0) {
                return mVOExportIntfClassName;
            }
        }

        // In all other cases the package name would come from our package name
        return getExportIntfPackageName() + "." + getVOExportIntfClassName();
    }

    /**
     * Gets the short name of the VO export interface.
     * @return  String Name of the VO export interface without package.
     */
    public String getVOExportIntfClassName() {
        // Mirrors getFullVOExportIntfClassName, but strips the package from the stored name.
        boolean bCollExportNeeded = isExportInterfaceNeeded();
        if (bCollExportNeeded) { // only do this if the export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mVOExportIntfClassName,
                                   getPackageName() + "." + getDefaultVOExportIntfClassName(getApplication(),
                                                                                            getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mVOExportIntfClassName != null && mVOExportIntfClassName.length() >= 0) {
                return JboUtil.getNameFromClassName(mVOExportIntfClassName);
            }
        }

        // Fall back to the default name
        return getDefaultVOExportIntfClassName(getApplication(), getName());
    }

    public URL getVOExportIntfFileURL() {
        return getVOExportIntfFileURL(false);
    }

    public URL getVOExportIntfFileURL(boolean bClassOK) {
        return JboAppModule.doGetExportIntfFileURL(getApplication(), this.getFullVOExportIntfClassName(),
                                                   getSourcePathURL(), bClassOK);
    }

    public String getVOExportIntfSuperClassName() {
        // The first entry is the direct super interface. getVOExportIntfSuperClassNames always
        // returns at least one element.
        return (String)getVOExportIntfSuperClassNames().get(0);
    }

    /**
     * Walks the VO inheritance chain. The first ancestor that exports methods supplies the only
     * super interface. If none does, the root adds the configured base interface, which defaults
     * to the runtime VO interface, followed by mExportedInterfaceBases.
     */
    public List getVOExportIntfSuperClassNames() {
        ArrayList list = new ArrayList();

        JboApplication app = getApplication();
        if (app != null) {
            // The cast assumes the super object of a view is itself a JboView.
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null) {
                if (extendedVO.hasVOExportedMethods()) {
                    // super instance exposes methods, so use it as superclass of this VO's interface
                    list.add(extendedVO.getFullVOExportIntfClassName());
                    return list;
                } else {
                    // super instance does not expose any methods, so just keep walking up
                    // the inheritance chain until we can find something that does expose methods
                    return extendedVO.getVOExportIntfSuperClassNames();
                }
            }
        }
        // This is reached only for a view with no super view, or when there is no application. The
        // extends property overrides the default runtime interface.
        list.add(JboBaseObject.getClassName(app, this.getFullVOExportIntfClassName(), null, VIEWOBJ_INTF_EXTENDS_KEY,
                                            JboBaseClasses.VIEW_RUNTIME_VO_INTF.getName()));
        // reflect the current base interfaces
        list.addAll(mExportedInterfaceBases);
        return list;
    }

    /**
     * Creates the VO export interface file, or deletes it when no exported
     * methods remain.
     */
    public void createVOExportIntfFile() {
        // The method list is fetched before the need check, because the check and the file write
        // both use the loaded exported methods.
        ArrayList methods = getVOExportedMethodsList(); // Get the list of methods

        if (isExportInterfaceNeeded()) { // That means we really need to write this file
            JboApplication theApp = getApplication(); // get our application
            // Checking the deleted variables may remove export methods, so the need is checked
            // again. If nothing remains, the existing interface and its client file are deleted.
            checkDeletedVariablesForExportMethods();
            if (isExportInterfaceNeeded()) {
                Object myFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(),
                                                         getVOExportIntfFileURL());

                if (myFile != null) {
                    try {
                        getApplication().beginFileChanges(myFile);
                        try {
                            // The write lock is held only while the interface is edited, and the
                            // finally block releases it even on failure.
                            getJavaUtil().addFileWriteLock(myFile);
                            if (jotVOExportIntf == null) {
                                jotVOExportIntf = JboAppModule.initFileWithClass(theApp, this, myFile,
                                                                                 getVOExportIntfClassName(), null,
                                                                                 getExportIntfPackageName(),
                                                                                 true /* interface */);
                            }

                            getJavaUtil().getFileFromClass(jotVOExportIntf);

                            // Find the bases we need to include
                            JboFileUtil.removeClassInterface(jotVOExportIntf,
                                                             JboBaseClasses.VIEW_RUNTIME_VO_INTF.getName());

                            for (Iterator superInterfaces = mDeletedExportedInterfaceBases.iterator();
                                 superInterfaces.hasNext(); ) {
                                JboFileUtil.removeClassInterface(jotVOExportIntf, (String)superInterfaces.next());
                            }

                            for (Iterator superInterfaces = getVOExportIntfSuperClassNames().iterator();
                                 superInterfaces.hasNext(); ) {
                                String interfaceName = (String)superInterfaces.next();
                                // Each super interface needs both an import and an extends entry.
                                // The guarantee calls leave existing entries in place.
                                JboFileUtil.guaranteeFileImport(getJavaUtil().getFileFromClass(jotVOExportIntf),
                                                                interfaceName);
                                JboFileUtil.guaranteeClassInterface(jotVOExportIntf, interfaceName, false);
                            }
                            // The deleted list is passed as a clone, so the stored list is not
                            // changed by the callee.
                            JboAppModule.createExportIntfFile(theApp, jotVOExportIntf, methods,
                                                              (ArrayList)(getDeletedVOExportedMethodsList().clone()));
                        } finally {
                            getJavaUtil().removeFileWriteLock(myFile);
                        }
                        // The handle is replaced by what finishExportIntfFileCreate returns.
                        jotVOExportIntf = JboAppModule.finishExportIntfFileCreate(theApp, myFile, jotVOExportIntf);
                    } catch (Throwable ex) {
                        // After an abort, the handle is resolved again from whatever file the
                        // abort leaves, or set to null when there is none.
                        myFile = JboBaseObject.doAbortFileChanges(getApplication(), myFile, ex);
                        jotVOExportIntf =
                                myFile != null ? SysIde.getJavaUtil().getClassFromFile(myFile, getFullVOExportIntfClassName()) :
                                null;
                    }
                }
            } else if (jotVOExportIntf != null) { // that means user removed all methods
                // No exported methods remain, so the interface file and the matching client file
                // are both deleted.
                JboAppModule.deleteIntfAndClientFile(this, getVOExportIntfFileURL(), getClientVOFileURL());
                jotVOExportIntf = null;
            }
        } else if (jotVOExportIntf != null) { // that means user removed all methods
            JboAppModule.deleteIntfAndClientFile(this, getVOExportIntfFileURL(), getClientVOFileURL());
            jotVOExportIntf = null;
        }
    }

    protected void initVOExportIntfFile() {
        jotVOExportIntf = JboAppModule.initExportIntfFile(getApplication(), this, getVOExportIntfFileURL(),
                                                          getVOExportIntfClassName());
    }

    /**
     * Gets the full name (including package) of the row export interface.
     * @return  String Full name of the row export interface.
     */
    public String getFullRowExportIntfClassName() {
        // Same resolution as the VO interface, keyed on whether a row interface is needed.
        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) { // only do this if the row export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mRowExportIntfClassName,
                                   getPackageName() + "." + getDefaultRowExportIntfClassName(getApplication(),
                                                                                             getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mRowExportIntfClassName != null && mRowExportIntfClassName.length() >= 0) {
                return mRowExportIntfClassName;
            }
        }

        // In all other cases the package name would come from our package name
        return getExportIntfPackageName() + "." + getRowExportIntfClassName();
    }

    public String getRowExportIntfClassName() {
        boolean bRowExportNeeded = isExportRowInterfaceNeeded();
        if (bRowExportNeeded) { // only do this if the row export interface is required
            if (!bInitClassNames &&
                classNameResolver1(mRowExportIntfClassName,
                                   getPackageName() + "." + getDefaultRowExportIntfClassName(getApplication(),
                                                                                             getName())) ==
                null) {
                // If the name is not resolved...see if it's changed packages or if that is resolved
                checkLoadResolveClassNames();
            }

            if (mRowExportIntfClassName != null && mRowExportIntfClassName.length() >= 0) {
                return JboUtil.getNameFromClassName(mRowExportIntfClassName);
            }
        }

        // Fall back to the default name
        return getDefaultRowExportIntfClassName(getApplication(), getName());
    }

    public URL getRowExportIntfFileURL() {
        return getRowExportIntfFileURL(false);
    }

    public URL getRowExportIntfFileURL(boolean bClassOK) {
        return JboAppModule.doGetExportIntfFileURL(getApplication(), this.getFullRowExportIntfClassName(),
                                                   getSourcePathURL(), bClassOK);
    }

    public String getRowExportIntfSuperClassName() {
        return (String)getRowExportIntfSuperClassNames().get(0);
    }

    /**
     * Same walk as getVOExportIntfSuperClassNames, but an ancestor qualifies when it needs a row
     * interface, not when it exports methods.
     */
    public List getRowExportIntfSuperClassNames() {
        ArrayList list = new ArrayList();

        JboApplication app = getApplication();
        if (app != null) {
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null) {
                if (extendedVO.isExportRowInterfaceNeeded()) {
                    // super instance exposes methods, so use it as superclass of this VO's row interface
                    list.add(extendedVO.getFullRowExportIntfClassName());
                    return list;
                } else {
                    // super instance does not expose any methods, so just keep walking up
                    // the inheritance chain until we can find something that does expose methods
                    return extendedVO.getRowExportIntfSuperClassNames();
                }
            }
        }
        list.add(JboBaseObject.getClassName(app, this.getFullRowExportIntfClassName(), null,
                                            VIEWROW_INTF_EXTENDS_KEY, JboBaseClasses.VIEW_RUNTIME_ROW_INTF.getName()));
        // reflect the current base interfaces
        list.addAll(mExportedRowInterfaceBases);
        return list;
    }

    public void createRowExportIntfFile() {
        loadRowExportClientMethods();
        // A row interface is written when there are client methods or the row interface is needed.
        // The condition is checked again after the deleted-attribute check, which may remove
        // export methods.
        if (hasRowExportClientMethods() || isExportRowInterfaceNeeded()) { // That means we really need to write this file
            checkDeletedAttributesForExportMethods();
            if (hasRowExportClientMethods() || isExportRowInterfaceNeeded()) {
                JboApplication theApp = getApplication(); // get our application
                Object myFile = getJavaUtil().createFile(this, theApp.getIdeProject(), getJboNode(),
                                                         getRowExportIntfFileURL());

                if (myFile != null) {
                    try {
                        getApplication().beginFileChanges(myFile);
                        try {
                            getJavaUtil().addFileWriteLock(myFile);
                            if (jotRowExportIntf == null) {
                                jotRowExportIntf = JboAppModule.initFileWithClass(theApp, this, myFile,
                                                                                  getRowExportIntfClassName(), null,
                                                                                  getExportIntfPackageName(),
                                                                                  true /* interface */);
                            }
                            getJavaUtil().getFileFromClass(jotRowExportIntf);

                            // Find the bases we need to include
                            JboFileUtil.removeClassInterface(jotRowExportIntf,
                                                             JboBaseClasses.VIEW_RUNTIME_ROW_INTF.getName());

                            for (Iterator superInterfaces =
                                 mDeletedExportedRowInterfaceBases.iterator(); superInterfaces.hasNext(); ) {
                                JboFileUtil.removeClassInterface(jotRowExportIntf, (String)superInterfaces.next());
                            }

                            for (Iterator superInterfaces = getRowExportIntfSuperClassNames().iterator();
                                 superInterfaces.hasNext(); ) {
                                String interfaceName = (String)superInterfaces.next();
                                JboFileUtil.guaranteeFileImport(getJavaUtil().getFileFromClass(jotRowExportIntf),
                                                                interfaceName);
                                JboFileUtil.guaranteeClassInterface(jotRowExportIntf, interfaceName, false);
                            }

                            // Add the client methods to the end of the interface.
                            ArrayList meths = (ArrayList)this.getRowExportedMethodsList().clone();
                            // copy all elements into destination
                            ArrayList clientMeths = this.getRowClientMethodsList();
                            for (int i = 0; i < clientMeths.size(); i++) {
                                meths.add(clientMeths.get(i));
                            }

                            // clone deleted Methods as well.
                            ArrayList deletedMeths = (ArrayList)this.getDeletedRowExportedMethodsList().clone();
                            // copy all elements into destination
                            for (int i = 0; i < deletedRowClientMethods.size(); i++) {
                                deletedMeths.add(deletedRowClientMethods.get(i));
                            }

                            JboAppModule.createExportIntfFile(theApp, jotRowExportIntf, meths, deletedMeths);
                            // The merged lists are temporary. The method list is only cleared,
                            // while the deleted list's entries are passed to JboUtil.closeObjects.
                            meths.clear();
                            JboUtil.closeObjects(deletedMeths);
                        } finally {
                            getJavaUtil().removeFileWriteLock(myFile);
                        }
                        // Unlike the VO path, the handle is kept and the return value is not
                        // stored.
                        JboAppModule.finishExportIntfFileCreate(theApp, myFile, jotRowExportIntf);
                    } catch (Throwable ex) {
                        myFile = JboBaseObject.doAbortFileChanges(getApplication(), myFile, ex);
                        jotRowExportIntf =
                                myFile != null ? SysIde.getJavaUtil().getClassFromFile(myFile, getFullRowExportIntfClassName()) :
                                null;
                    }
                }
            } else if (jotRowExportIntf != null) { // that means user removed all methods
                JboAppModule.deleteIntfAndClientFile(this, getRowExportIntfFileURL(), getClientRowFileURL());
                jotRowExportIntf = null;
            }
        } else if (jotRowExportIntf != null) { // that means user removed all methods
            JboAppModule.deleteIntfAndClientFile(this, getRowExportIntfFileURL(), getClientRowFileURL());
            jotRowExportIntf = null;
        }
    }

    protected void initRowExportIntfFile() {
        jotRowExportIntf = JboAppModule.initExportIntfFile(getApplication(), this, getRowExportIntfFileURL(),
                                                           getRowExportIntfClassName());
    }

    protected String getModelElementName() {
        return MNAME_query;
    }

    /**
     * Gets the default suffix used for all generated ViewObject names.
     * If no property has been set for &quot;oracle.jbo.ObjVOSuffix&quot;, this suffix defaults
     * to the empty string.
     * @return    String of value of default view name suffix.
     * @param app       The JboApplication used to lookup properties specific to an app.
     */
    public static String getDefaultNameSuffix(JboApplication app) {
        // An unset property gives the empty string, so the view name is used without a suffix.
        return JboFileUtil.getClassSuffix(app, "oracle.jbo.ObjVOSuffix", "");
    }

    /**
     * Gets the default suffix used for all generated ViewRow classes.
     * @return    String of value of default name suffix to be composed into ViewRow classname.
     */
    public static String getViewDefaultRowSuffix() {
        return "RowImpl";
    }

    /**
     * Gets the default suffix used for all generated ViewObject classes.
     * @return    String of value of default name suffix to be composed into ViewObject classname.
     */
    public static String getViewDefaultCollSuffix() {
        return "Impl";
    }

    /**
     * Gets the default suffix used for all generated ViewDefinition classes.
     * @return    String of value of default name suffix to be composed into ViewDefinition classname.
     */
    public static String getViewDefaultDefSuffix() {
        return "DefImpl";
    }

    /**
     * Get the default prefix to generate the SDO namespace, always ending with "/"
     */
    public static String getViewDefaultSDONSPrefix() {
        // The prefix comes from the property, or is "/" when unset. A missing trailing slash is
        // appended, so "ns" becomes "ns/". Callers can then append path segments directly.
        String prefix = JboUtil.getJboProperty(SDO_NAMESPACE_PREFIX_KEY, "/");
        if (prefix.endsWith("/")) {
            return prefix;
        }

        return prefix + "/";
    }

    /**
     * Get the default SDO class suffix
     */
    public static String getViewDefaultSDOSuffix() {
        return "SDO";
    }

    /**
     * Get the default SDO wrapper class suffix
     */
    public static String getViewDefaultSDOWrapperSuffix() {
        return "Result";
    }

    /**
     * Calculate the default SDO namespace based on the VO package name
     *
     * @param packageName the VO package name
     * @return Calculated default SDO namespace
     */
    public static String buildDefaultTargetNameSpace(String packageName) {
        String prefix = getViewDefaultSDONSPrefix();
        packageName = trimSDONSExclPkgs(packageName);
        // When the whole package is excluded, the namespace is the prefix alone. With prefix "/",
        // an excluded "com.acme" gives "/".
        if (packageName.isEmpty()) {
            return prefix;
        }

        StringBuffer sb = new StringBuffer(prefix);
        // Dots become path separators and a trailing "/" is added. With prefix "/" and "com.acme"
        // excluded, package "com.acme.hr.emp" yields "/hr/emp/".
        sb.append(packageName.replace('.', '/'));
        sb.append("/");
        return sb.toString();
    }

    /**
     * Trim the sdo namespace package name
     * If the package name starts with a package in the namespace exclude list, remove that package
     *
     * @param packageName the package name
     * @return the package name without the excluded package, empty if it matched exactly
     */
    private static String trimSDONSExclPkgs(String packageName) {
        List<String> sdoExclPkgList = getSDONSExclPkgs();
        // Only the first entry that matches at a boundary is removed. The remainder is not checked
        // against the list again.
        for (String sdoExclPkg : sdoExclPkgList) {
            if (packageName.startsWith(sdoExclPkg)) {
                int length = sdoExclPkg.length();
                // An exact match leaves nothing of the package name, so the caller falls back to
                // the bare prefix.
                if (packageName.length() == length)
                // subset package name exactly, namespace would be pure prefix
                {
                    return "";
                }

                // A match must end at a package boundary: with "com.acme" excluded, "com.acme.hr"
                // becomes "hr", while "com.acmex" fails this check and the loop goes on to shorter
                // entries.
                if (packageName.charAt(length) == '.') {
                    return packageName.substring(length + 1);
                }
            }
        }
        return packageName;
    }

    // exclude list sorted longest first, so the longest matching package is removed
    private static List<String> getSDONSExclPkgs() {
        // The list is built once, under the class lock, from the property and then cached. After a
        // property change, callers must call resetSDONSExclPkgsInternal for the new value to be
        // read.
        if (_sdoExclPkgList == null) {
            synchronized (JboView.class) {
                if (_sdoExclPkgList == null) {
                    String prop = JboUtil.getJboProperty(SDO_NAMESPACE_EXCLPKG_KEY, "");
                    String[] pkgs = prop.split(";");
                    // Sorting longest first lets trimSDONSExclPkgs strip the most specific
                    // excluded package. With "com" and "com.acme" both listed, "com.acme.hr"
                    // becomes "hr", not "acme.hr".
                    Arrays.sort(pkgs, new Comparator<String>() {

                        @Override
                        public int compare(String o1, String o2) {
                            return o2.length() - o1.length();
                        }
                    });
                    _sdoExclPkgList = new ArrayList<String>(pkgs.length);
                    for (String pkg : pkgs) {
                        // An unset property is split into a single empty string, and ";;" leaves
                        // empty entries. Both are dropped here, because an empty entry would match
                        // every package through startsWith.
                        if (pkg.length() > 0) {
                            _sdoExclPkgList.add(pkg);
                        }
                    }
                }
            }
        }
        return _sdoExclPkgList;
    }

    // reset the SDO namespace package name exclude list
    public static void resetSDONSExclPkgsInternal() {
        if (_sdoExclPkgList != null) {
            synchronized (JboView.class) {
                // Clearing the cache makes the next getSDONSExclPkgs call re-read the exclude
                // property and rebuild the sorted list.
                _sdoExclPkgList = null;
            }
        }
    }

    /**
     * Gets suffix for message bundle file.
     * @return String suffix to be composed into View message bundle filename.
     */
    public static String getViewDefaultMsgBundleSuffix() {
        // Composes to "RowImplMsgBundle".
        return getViewDefaultRowSuffix() + "MsgBundle";
    }

    /**
     * Gets suffix for client interface for ViewRows.
     * @return String suffix to be composed into ViewRow client interface classname.
     */
    public static String getViewDefaultRowExportIntfSuffix() {
        return "Row";
    }

    /**
     * Gets suffix for client interface for ViewObject.
     * @return String suffix to be composed into ViewObject interface classname.
     */
    public static String getViewDefaultCollExportIntfSuffix() {
        // An empty suffix adds nothing after the view name.
        return "";
    }

    /**
     * Gets suffix for client interface implementation for ViewRows.
     * @return String suffix to be composed into ViewRow client classname.
     */
    public static String getViewDefaultRowClientSuffix() {
        return "RowClient";
    }

    /**
     * Gets suffix for client interface implementation for ViewObject.
     * @return String suffix to be composed into ViewObject client classname.
     */
    public static String getViewDefaultCollClientSuffix() {
        return "Client";
    }

    /**
     * Gets the suffix used to create the name of the ViewRow class, from the property
     * "oracle.jbo.VORowSuffix", otherwise the default row suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewRow class.
     */
    public static String getViewRowSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowSuffix", getViewDefaultRowSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewObject class, from the property
     * "oracle.jbo.VOCollSuffix", otherwise the default collection suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewObject class.
     */
    public static String getViewCollSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCollSuffix", getViewDefaultCollSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewDef class, from the property
     * "oracle.jbo.VODefSuffix", otherwise the default definition suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewDef class.
     */
    public static String getViewDefSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VODefSuffix", getViewDefaultDefSuffix());
    }

    /**
     * Get the suffix used to create the name of the SDO class, from the property
     * "oracle.jbo.VOSdoSuffix", otherwise the default SDO suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of SDO class.
     */
    public static String getViewSDOSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOSdoSuffix", getViewDefaultSDOSuffix());
    }

    /**
     * Get the suffix used to create the name of the SDO implementation class:
     * the SDO suffix followed by "Impl".
     *
     * @param app The JboApplication used to look up the SDO suffix.
     * @return   String value to be composed after name to ensure unique name of SDO Implementation class.
     */
    public static String getViewSDOImplSuffix(JboApplication app) {
        // A property override of the SDO suffix carries over, so "X" gives "XImpl".
        return getViewSDOSuffix(app) + "Impl";
    }


    /**
     * Get the SDO wrapper class suffix
     */
    public static String getViewSDOWrapperSuffix() {
        return getViewDefaultSDOWrapperSuffix();
    }

    /**
     * Gets the suffix used to create the name of the ViewObject message bundle class, from the property
     * "oracle.jbo.VoMsgSuffix", otherwise the default message bundle suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of message bundle class.
     */
    public static String getViewMsgBundleSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VoMsgSuffix", getViewDefaultMsgBundleSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewRow interface class, from the property
     * "oracle.jbo.VORowIntfSuffix", otherwise the default row interface suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewRow interface class.
     */
    public static String getViewRowExportIntfSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowIntfSuffix",
                                          getViewDefaultRowExportIntfSuffix());
    }

    /**
     * Gets the suffix used to create the name of the ViewObject interface class, from the property
     * "oracle.jbo.VOCOLLIntfSuffix", otherwise the default collection interface suffix.
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after View name to ensure unique name of ViewObject interface class.
     */
    public static String getViewCollExportIntfSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCOLLIntfSuffix",
                                          getViewDefaultCollExportIntfSuffix());
    }

    /**
     * Get the suffix used to create the name of the ViewRow client class, from the property
     * "oracle.jbo.VORowClientSuffix", otherwise "RowClient".
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of client ViewRow class.
     */
    public static String getViewRowClientSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VORowClientSuffix", getViewDefaultRowClientSuffix());
    }

    /**
     * Get the suffix used to create the name of the ViewObject client class, from the property
     * "oracle.jbo.VOCollClientSuffix", otherwise "Client".
     *
     * @param app The JboApplication (not used for the lookup).
     * @return   String value to be composed after name to ensure unique name of client ViewObject class.
     */
    public static String getViewCollClientSuffix(JboApplication app) {
        return JboFileUtil.getClassSuffix(null, "oracle.jbo.VOCollClientSuffix", getViewDefaultCollClientSuffix());
    }

    /**
     * Gets the name of the ViewRow class: the view name followed by the row suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewRow class, eg. P_Dept becomes P_DeptRowImpl.
     */
    public static String getViewClassName(JboApplication app, String name) {
        return name + getViewRowSuffix(app);
    }

    /**
     * Gets the name of the ViewObject class: the view name followed by the collection suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewObject class, eg. P_Dept becomes P_DeptImpl.
     */
    public static String getViewCollClassName(JboApplication app, String name) {
        return name + getViewCollSuffix(app);
    }

    /**
     * Gets the name of the ViewDef class: the view name followed by the definition suffix.
     *
     * @param name The view name.
     * @return   String The name of a ViewDef class, eg. P_Dept becomes P_DeptDefImpl.
     */
    public static String getViewDefClassName(JboApplication app, String name) {
        return name + getViewDefSuffix(app);
    }
    
}
