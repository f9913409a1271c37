package oracle.jbo.dt.objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.model.log.LogUtil;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.ide.model.Project;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.dt.system.SysXmlUtil;
import oracle.jbo.mom.json.JSONOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class JboFileUtil {

    public JboFileUtil() {
    }


    protected static final String DefKeyWord = "Def";    
    protected static final String MsgBundleKeyWord = "MsgBundle";
    protected static final String CollKeyWord = ""; // for entities
    public static final String EntityCollKeyWord = "Coll";  // for view coll intf
    protected static final String ImplKeyWord = "Impl";
    public static final String ViewRowKeyWord = "Row";      
    protected static final String ClientKeyWord = "Client"; 
    protected static final String BLUKeyWord = "Unit";

    // Deploy Name: Class Name suffix keys
    public static final String EO_OBJ_SUFFIX_KEY = "oracle.jbo.ObjEOSuffix";
    public static final String EO_ROW_SUFFIX_KEY = "oracle.jbo.EORowSuffix";    
    public static final String EO_COLL_SUFFIX_KEY = "oracle.jbo.EOCollSuffix";      
    public static final String EO_DEF_SUFFIX_KEY = "oracle.jbo.EODefSuffix";    
    public static final String EO_MSG_SUFFIX_KEY = "oracle.jbo.EOMsgSuffix";       
    public static final String EO_BLU_SUFFIX_KEY = "oracle.jbo.EOBLUSuffix";      
            
    public static final String VO_OBJ_SUFFIX_KEY = "oracle.jbo.ObjVOSuffix";
    public static final String VO_ROW_SUFFIX_KEY = "oracle.jbo.VORowSuffix"; 
    public static final String VO_DEF_SUFFIX_KEY = "oracle.jbo.VODefSuffix";   
    public static final String VO_COLL_SUFFIX_KEY = "oracle.jbo.VOCollSuffix"; 
    public static final String VO_ROW_INTF_SUFFIX_KEY = "oracle.jbo.VORowIntfSuffix";   
    public static final String VO_COLL_INTF_SUFFIX_KEY = "oracle.jbo.VOCOLLIntfSuffix";  
    public static final String VO_ROW_CLIENT_SUFFIX_KEY = "oracle.jbo.VORowClientSuffix";   
    public static final String VO_COLL_CLIENT_SUFFIX_KEY = "oracle.jbo.VOCollClientSuffix"; 
    public static final String VO_MSG_SUFFIX_KEY = "oracle.jbo.VoMsgSuffix";  
    public static final String VO_SDO_SUFFIX_KEY = "oracle.jbo.VOSdoSuffix";  
    
    public static final String AM_OBJ_SUFFIX_KEY = "oracle.jbo.ObjAMSuffix";
    public static final String AM_SUFFIX_KEY = "oracle.jbo.AMSuffix";
    public static final String AM_DEF_SUFFIX_KEY = "oracle.jbo.AMDefSuffix";    
    public static final String AM_INTF_SUFFIX_KEY = "oracle.jbo.AMIntfSuffix";  
    public static final String AM_CLIENT_SUFFIX_KEY = "oracle.jbo.AMClientSuffix";    
    
    public static final String ASSOC_OBJ_SUFFIX_KEY = "oracle.jbo.ObjAssocSuffix";  
    public static final String VIEWLINK_OBJ_SUFFIX_KEY = "oracle.jbo.ObjViewLinkSuffix";
    public static final String DOMAIN_OBJ_SUFFIX_KEY = "oracle.jbo.ObjDomainSuffix";  
 
    // Deploy Name: Sub-Package name keys
    public static final String OBJECT_PACKAGE_KEY = "oracle.jbo.ObjectPackage";    
    public static final String EO_PACKAGE_KEY = "oracle.jbo.EOPackage"; 
    public static final String VO_PACKAGE_KEY = "oracle.jbo.VOPackage"; 
    public static final String AS_PACKAGE_KEY = "oracle.jbo.ASPackage"; 
    public static final String VL_PACKAGE_KEY = "oracle.jbo.VLPackage";
    public static final String AM_PACKAGE_KEY = "oracle.jbo.AMPackage";
    public static final String CLIENT_PROXY_PACKAGE_KEY = "oracle.jbo.ClientProxyPackage";
    public static final String EXPORT_INTF_PACKAGE_KEY = "oracle.jbo.ExportIntfPackage";
    public static final String SERVICE_INTF_SUBPACKAGE_KEY = "oracle.jbo.ServiceIntfSubPackage";
    public static final String REST_SERVICE_SUBPACKAGE_KEY = "oracle.jbo.RESTFulServiceSubPackage";

    // Property key that determines if GUI tools add labels to the top of methods in generated code
    public static String ENTRYLEVEL_COMMENTS_KEY = "oracle.jbo.entryLevelComments";
    // |----------
    // File Suffixes / File Naming Convention Keys
    //|--------
    public static String JPR_XML_SUFFIX = "jpx";
    public static String DOTJPR_XML_SUFFIX = "." + JPR_XML_SUFFIX;    
    public static String XML_SUFFIX = "xml";        
    public static String JSON_SUFFIX = "json";
    public static String XCFG_SUFFIX = "xcfg";        
    public static String RTXML_SUFFIX = ".xml";      
    public static String DOTXML_SUFFIX = "." + XML_SUFFIX;        
    public static String DOTXCFG_SUFFIX = "." + XCFG_SUFFIX;
    public static String DOTJSON_SUFFIX = "." + JSON_SUFFIX;
    public static String JPX_JBONODE_SUFFIX = "jbox";
    public static String DOT_JPX_JBONODE_SUFFIX = "." + JPX_JBONODE_SUFFIX;
    public static String JBONODE_SUFFIX = "jbo";
    public static String DOT_JBONODE_SUFFIX = "." + JBONODE_SUFFIX;
    public static String PROPERTIES_SUFFIX = "properties";
    public static String APPDEFINITION_SUFFIX = "cpx";
    public static String DOTAPPDEFINITION_SUFFIX = "." + APPDEFINITION_SUFFIX;
    
    public static boolean DEFAULT_ENTRYLEVEL_COMMENT = false;

    public static String getClassSuffix(JboApplication app, String keyName, String defaultValue) {
        String value = defaultValue;
        String prop = null;
        // Project properties take precedence when there is an IDE project; otherwise the framework
        // properties are read, and a missing key gives the default.
        if (app != null && app.getIdeProject() != null) {
            prop = SysIde.getInstance().getProjectProperty(app.getIdeProject(), keyName);
        } else {
          // use the key defined in the Jbo properties
          Properties props = JboUtil.getJboProperties();
          prop = props.getProperty(keyName);
        }
        value = (prop != null ? prop : defaultValue);
        return value;
    }
    
    public static String addSubPackage(String basePackage, String subPackage) {
        String value;
        // A sub-package that starts with a dot is absolute: "." alone keeps the base package, and
        // any longer one replaces the last part of the base package with its parent, or with ""
        // when the base has no dot; the text after the dot is not appended.
        if (subPackage.charAt(0) == '.') { // absolute package
          if (subPackage.length() == 1) {
              return basePackage;
          }
          else {
              if (basePackage.indexOf('.') < 0) { // no base package
                  return "";
              }
              else { // strip off sub package
                  return JboUtil.getPackageFromClassName(basePackage);
              }
          }
        }
        value = basePackage + '.' + subPackage;
        return value;
    }

    /**
     * When the application is known, the project setting wins over the framework properties; an
     * empty setting falls back to the default.
     */
    public static String getSubPackage(JboApplication app, String defaultSubPackage, String keyName) {
        if (app != null) {
            String prop = SysIde.getInstance().getProjectProperty(app.getIdeProject(), keyName);
            if (prop != null && prop.length() > 0)
                return prop;
            return defaultSubPackage;
        }
        return getSubPackage(defaultSubPackage, keyName);
    }

    
    public static String getSubPackage(String defaultSubPackage, String keyName) {
        Properties props = JboUtil.getJboProperties();
        String prop = props.getProperty(keyName);
        if (prop != null && prop.length() > 0)
            return prop;
        return defaultSubPackage;
    }

    /**
     * Adjusts the package name of the specified domain names to support a
     * user defined subPackage name
     * @param pkName The current package name.
     * @return The package name with the new subpackage name.
     */
    public static String adjustPackageName(String pkName, String keyName) {
        // The object sub-package is added after the kind-specific sub-package is stripped, e.g.
        // with object sub-package "obj" and view sub-package "vo", "com.x" becomes "com.x.obj.vo".
        String objSubPkg = JboBaseObject.getObjectSubPackageName();
        if (keyName != null && keyName.length() > 0) {
            String subPkg = getSubPackage(JboBaseObject.SUBPACKAGE, keyName);
            if (subPkg != null && subPkg.length() > 0) {
                String testSubPkg = "." + (objSubPkg != null && objSubPkg.length() > 0 ? objSubPkg + "." : "") + subPkg;
                // A package that already ends with the object and kind sub-packages is returned
                // unchanged, which keeps repeated calls from nesting them again.
                if (pkName.endsWith(testSubPkg))
                    return pkName;    // already in package

                String[] keys = new String[] {JboFileUtil.EO_PACKAGE_KEY,
                                              JboFileUtil.VO_PACKAGE_KEY,
                                              JboFileUtil.AS_PACKAGE_KEY,
                                              JboFileUtil.VL_PACKAGE_KEY,
                                              JboFileUtil.AM_PACKAGE_KEY};
                // Removes the sub-package of any other object kind so an object moved between
                // kinds does not keep the old suffix; only the sub-package name itself is cut,
                // leaving the object sub-package in place for the check below.
                for (int i = 0; i < keys.length; i++) {
                     if (!keys[i].equals(keyName)) {
                         String subPkgx = getSubPackage(JboBaseObject.SUBPACKAGE, keys[i]);
                         if (subPkgx != null && subPkgx.length() > 0) {
                             String testSubPkgx = "." + (objSubPkg != null && objSubPkg.length() > 0 ? objSubPkg + "." : "") + subPkgx;
                             if (pkName.endsWith(testSubPkgx)) {
                                 pkName = pkName.substring(0, pkName.length()-subPkgx.length()-1);
                                 break;
                             }
                         }
                     }
                }
                // This line assumes the object sub-package is non-null, although the check above
                // allows null.
                if (objSubPkg.length() > 0 && !pkName.endsWith("." + objSubPkg)) {
                    pkName = pkName + '.' + objSubPkg;
                }
                pkName = pkName + '.' + subPkg;       // add sub package
                return pkName;            //modifed name
            }
        }        
        if (objSubPkg.length() > 0 && !pkName.endsWith("." + objSubPkg)) {
            pkName = pkName + '.' + objSubPkg;
        }
        return pkName;
    }

    public static String adjustPackageName(String pkName, String keyName, String removeKeyName) {
        String objSubPkg = JboBaseObject.getObjectSubPackageName();
        if (keyName != null && keyName.length() > 0) {
            String subPkg = getSubPackage(JboBaseObject.SUBPACKAGE, keyName);
            if (subPkg != null && subPkg.length() > 0) {
                String testSubPkg = "." + (objSubPkg != null && objSubPkg.length() > 0 ? objSubPkg + "." : "") + subPkg;
                if (pkName.endsWith(testSubPkg))
                    return pkName;

                // Make sure that the package name is the first one selected - remove the old subpkg name
                String subPkg2 = getSubPackage(JboBaseObject.SUBPACKAGE, removeKeyName);
                if (subPkg2 != null && subPkg2.length() > 0) {
                    String testSubPkg2 = "." + (objSubPkg != null && objSubPkg.length() > 0 ? objSubPkg + "." : "") + subPkg2;
                    // The whole object and sub-package suffix of the removed kind is cut before
                    // the new one is added; a package lacking that suffix is left alone because it
                    // was placed outside the default layout.
                    if (pkName.endsWith(testSubPkg2))  // remove the old sub package
                      pkName = pkName.substring(0, pkName.length()-testSubPkg2.length());
                    else
                      return pkName;    // not in default package
                }
                // Appends both the object sub-package and the new sub-package in one step.
                pkName = pkName + testSubPkg;       // add sub package
                return pkName;            //modifed name
            }
        }        
        if (objSubPkg.length() > 0 && !pkName.endsWith("." + objSubPkg)) {
            return pkName + '.' + objSubPkg;
        }
        return pkName;
    }

    public static   String getWorkUnitClassName(String name) {
        return name;
    }

    public static   String getDomainDefClassName(String name) {
        return getDomainClassName(name) + DefKeyWord;
    }

    public static   String getDomainClassName(String name) {
        return name;
    }

    public static   String getSessionInfoClassName(String name) {
        return name+DefKeyWord;
    }

    public static   String getJUAppClassName(String name) {
        return name+ImplKeyWord;
    }

    public static   String getMemberName( JboBaseObject object) {
        return object.getName();
    }

    public static   String getReferenceName( JboBaseObject object) {
        return object.getName();
    }

    ////////// FILE METHODS /////////////
    public static void copyFile(URL inputURL, URL outputURL) {
        SysIde.getInstance().copyFile(inputURL, outputURL);
    }

    public static void resolveAttributeNamesXML(JboBaseObject owningObject, ArrayList attrNames, ArrayList attrs) {
        JboApplication app = owningObject.getApplication();
        if (attrNames != null && app != null) {
            ArrayList unresolvedAttrs = null;
            for (int i = 0; i < attrNames.size(); i++) {
                String name = (String) attrNames.get(i);
                if (name != null) {
                    int index = name.lastIndexOf('.');
                    JboAttribute attr = null;
                    String attrName = name;
                    // A dot after the first character marks a qualified name; the part after the
                    // last dot is the attribute name.
                    if (index > 0) { // full name
                        String objName = name.substring(0,index);
                        attrName = name.substring(index+1, name.length()); // strip off last part

                        // Check to see if we are referencing ourself.
                        if (!objName.equals(owningObject.getFullName()) || !(owningObject instanceof JboObject)) {
                          JboNamedObject obj = app.findObjectByName(name, owningObject.getContainer());
                          if (obj != null && obj instanceof JboAttribute)
                              attr = (JboAttribute) obj;
                          // After a lookup across the application the name is never retried
                          // locally, even when that lookup found nothing.
                          attrName = null;  // no further resolution required
                        }
                    }
                    if (attrName != null && owningObject instanceof JboObject)
                        attr = ((JboObject)owningObject).findAttributeByName(attrName);

                    if (attr != null) {
                        attrs.add(attr);
                    }
                    else {
                        Object[] args = new Object[] {name, owningObject.getFullName()};
                        String msg = Res.format(61, args);
                        SysIde.getInstance().addStatusLogMessage(msg);
                        if (unresolvedAttrs == null) {
                            unresolvedAttrs = new ArrayList();
                        }
                        unresolvedAttrs.add(name);
                    }
                }
            }
            // On return the list holds only the names that could not be resolved, so callers can
            // tell which names still need resolving; resolved attributes are appended to attrs in
            // input order.
            attrNames.clear();
            if (unresolvedAttrs != null)
              attrNames.addAll(unresolvedAttrs); // keep only the names that could not be resolved
        }
    }                                                
  
    public static boolean isJsonURL(URL fileURL) {
        String suffix = getSuffix(fileURL);
        return (suffix != null && suffix.equals(JSON_SUFFIX));
    }
    public static String getSuffix(URL fileURL) {
        return SysIde.getInstance().getURLSuffix(fileURL);
    }

    public static String getFileNameFromURL(URL url) {
        if (url != null) {
            String fName = "";
            File file = new File(url.getFile());
            fName = file.getAbsolutePath();
            // A path taken from a jar URL may end with "!", which is removed so the jar file name
            // is returned.
            if (fName.endsWith("!")) {    // jar files - remove !
              fName = fName.substring(0, fName.length()-1);
            }
            return fName;         
        }
        return null;
    }
    
    public static String getShortFileNameFromURL(URL url) {
        String fileName = url.toString();
        // The platform separator is tried first, so on a system using backslashes a URL with
        // forward slashes falls back to the '/' search.
        int index = fileName.lastIndexOf(File.separatorChar); // look for filesystem separator
        // An index of zero is ignored, so a name that starts with its only separator is returned
        // whole.
        if (index > 0)
            return fileName.substring(index+1, fileName.length());
        // Protocol separtor.
        index = fileName.lastIndexOf('/');
        if (index > 0)
            return fileName.substring(index+1, fileName.length());
        // Not what we need
        return fileName;
    }
    
    public static URL getProjectSourcePathURL(Object jProject) {
        // Figure out the source path 
        ArrayList srcPathUrls = SysIde.getInstance().getProjectPathURLs(null,jProject,false);
        return (srcPathUrls.size() > 0) ? (URL)srcPathUrls.get(0) : null;
    }

    public static URL createFileURL(String filName) {
        return SysIde.getInstance().createFileURL(filName);
    }
    public static URL createFileURL(URL srcPathURL, String relativeFilName) {
        return SysIde.getInstance().createFileURL(srcPathURL, relativeFilName);
    }

    public static URL getFileURL(URL sourcePathURL, String packageName, String Name, String extension) {
        
        if (packageName != null && Name != null) {
            String packageDir = packageName.replace('.', File.separatorChar);
            // An extension given with a leading dot is accepted; an empty extension makes charAt
            // throw.
            if (extension.charAt(0) == '.') {
                extension = extension.substring(1,extension.length());
            }
            URL fileURL = SysIde.getInstance().createFileURL(sourcePathURL, packageDir+File.separator+Name+"."+extension);
            return fileURL;
        }
        return null;
    }

    public static URL getFileURL(URL sourcePathURL, String fullClassName, String extension) {
        
        if (fullClassName != null) {
            String fullName = fullClassName.replace('.', File.separatorChar);
            if (extension.charAt(0) == '.') {
                extension = extension.substring(1,extension.length());
            }
            URL fileURL = SysIde.getInstance().createFileURL(sourcePathURL, fullName+"."+extension);
            return fileURL;
        }
        return null;
    }

    
    public static URL getRealJarURL(URL jarURL) {  
        // A URL that is not already a jar URL is wrapped as a jar URL with an empty entry path.
        URL realJarURL = (JarUtil.isJarURL(jarURL)) ? jarURL : URLFactory.newJarURL(jarURL, "");
        return realJarURL;
    }

    public static boolean guaranteePath(URL sourcePathURL, String packageName, String className) {
        int index = 0;
        URL fileDir;
        // An empty or null package means the file goes straight into the source path; the class
        // name is not used.
        if (packageName != null && packageName.length() > 0)
            fileDir = getNewFilePath(sourcePathURL, packageName.replace('.', File.separatorChar));
        else
            fileDir = sourcePathURL;
        return guaranteePath(fileDir);
    }

    public static boolean guaranteeFilePath(URL fileURL) {
        URL urlDir = SysIde.getInstance().getURLDirectory(fileURL);
        return guaranteePath(urlDir);
    }

    /**
     * Ensure that the fileURL exists as a directory
     * @param fileURL - the file URL
     * @return true if successful, false if not.
     */
    public static boolean guaranteePath(URL fileURL) {
        // If myFile is not a directory simply return false.
        if (SysIde.getInstance().isJarURL(fileURL)) return false;

        // Already exists - great!
        if (SysIde.getInstance().fileExists(fileURL)) return true;
        
        // Create the necessary directory.
        return SysIde.getInstance().guaranteeURLDirectory(fileURL);
    }
    
    public static URL getNewFilePath(URL sourcePathURL, String pp) {
        if (pp == null || pp.length() == 0) return sourcePathURL;
        pp = pp.replace('.', File.separatorChar);
        return SysIde.getInstance().createFileURL(sourcePathURL, pp);
    }

    /**
     * Determine if the IDE file URL exists on the file system or within the
     * integration meta-environment
     * @return true if the fileURL exist, false if not
     */
    protected static boolean nodeExists(URL fileURL) {
        return SysIde.getInstance().nodeExists(fileURL);
    }

    /**
     * Check if the IDE file URL exists on the file system or within the
     * integration meta-environment.
     * @return true if the full path of the fileURL exists.
     **/
    public   static boolean nodePathExists(URL fileURL) {
        // A path missing on disk can still exist as an IDE node, for example a file that has not
        // been saved yet.
        if (!SysIde.getInstance().fileExists(fileURL)) {
            return nodeExists(fileURL);
        }
        else
            return true;
    }

    //////// Java Methods ///////////////
    /**
     * Sets the Generated Attribute Initialization Marker in the
     * generated code.
     */
    public static void initDefInitMethods(Object myClass, String className, JboBaseObject object) {
        SysIde.getJavaUtil().initDefInitMethods(myClass, className, object);
    }

    /**
         * Sets the Entity Collection Fields Marker in the
         * generated entity collection class code.
         */
    public static void initCollInitMethods(Object myClass, String className, JboBaseObject object) {
        SysIde.getJavaUtil().initCollInitMethods(myClass, className, object);
    }

    public static void initMsgBundleInitMethods(Object myClass, String className, JboBaseObject object) {
        SysIde.getJavaUtil().initMsgBundleInitMethods(myClass, className, object);
    }

    /**
      *  Generates the adder for a listener
      */
    protected static void genAddListenerMethod(Object myClass, String eventName) {
        SysIde.getJavaUtil().genAddListenerMethod(myClass, eventName);
    }
    
    /**
      *  Generates the remover for a listener
      */
     protected static void genRemoveListenerMethod(Object myClass, String eventName) {
         SysIde.getJavaUtil().genRemoveListenerMethod(myClass, eventName);
     }
     
    /**
      *  Generates the event publisher method
      */
     protected static void genPublishEventMethod(Object myClass, String eventName) {
         SysIde.getJavaUtil().genPublishEventMethod(myClass, eventName);
     }
     
     /**
      *  Generates the event data creator method
      */
     protected static void genCreateDataMethod(Object myClass, String eventName, String[] attrs, boolean bMessage) {
         SysIde.getJavaUtil().genCreateDataMethod(myClass, eventName, attrs, bMessage);
     }
     
     /**
      *  Generates the AMImpl code to set internal messages into a resource bundle
      */
     protected static void genMessages(JboApplication jboApp, Object myFile, Object myClass) {
         SysIde.getJavaUtil().genMessages(jboApp, myFile, myClass);
     }
     
    ////////// CLASS METHODS //////////

    public static Object getJavaClass(URL fileURL, String className) {
        return SysIde.getJavaUtil().getJavaClass(null, fileURL, className);
    }

    public static Object getJavaClass(JboApplication app, URL fileURL, String className) {
        return SysIde.getJavaUtil().getJavaClass(app, fileURL, className);
    }

    public static void rereadJavaFile(JboApplication app, Object myFile) {
        SysIde.getJavaUtil().rereadJavaFile(app,myFile);
    }

    /**
     * Sets up the super class constructor marker and changes the marker for the super.
     */
    protected static Object initJboConstructor(Object myClass, String className, boolean bInitMethod) {
        return SysIde.getJavaUtil().initJboConstructor(myClass,className, bInitMethod);
    }

    protected static Object addJboConstructor(Object myClass, String className) {
        return SysIde.getJavaUtil().addJboConstructor(myClass, className);
    }

    protected static Object addClassConstructor(Object myClass, String paramType,String paramName, int modifiers) {
        return SysIde.getJavaUtil().addClassConstructor(myClass,paramType,paramName,modifiers);
    }

    protected static Object addClassConstructor(Object myClass, ArrayList paramTypes,ArrayList paramNames, int modifiers) {
        return SysIde.getJavaUtil().addClassConstructor(myClass, paramTypes, paramNames, modifiers);
    }


    protected static Object clearClassMethod(Object myClass, Object method) {
        return SysIde.getJavaUtil().clearClassMethod(myClass, method);
    }

    protected static void removeClassField(Object myClass, String attrName) {
        SysIde.getJavaUtil().removeClassField(myClass, attrName);
    }

    protected static void removeClassFieldType(Object myClass, String attrType) {
        SysIde.getJavaUtil().removeClassFieldType(myClass, attrType);
    }

    protected static void clearClassFields(Object myClass, String AttrName) {
        SysIde.getJavaUtil().clearClassFields(myClass, AttrName);
    }

     public static Object getClassConstructorMarker(Object myClass, String className) {
         return SysIde.getJavaUtil().getClassConstructorMarker(myClass, className);
     }
     
     public static Object getClassConstructor(Object myClass, String className) {
         return SysIde.getJavaUtil().getClassConstructor(myClass, className);
     }

     public static Object getClassInitMethod(Object myClass, String className) {
       return SysIde.getJavaUtil().getClassInitMethod(myClass, className);
     }
     
     /**
       * Tests for the existance of a class constant.
       */
     public static Object guaranteeClassConstant(Object jotClass, Object marker, String name, String index) {
         // A null class is rejected here with an exception before the call is passed on.
         if (jotClass == null) {
            JboException.throwException("Testing for NPE!!!!", null, null);
         }
         return SysIde.getJavaUtil().guaranteeClassConstant(jotClass, marker, name, index);
     }

     /**
       * Tests for the existance of a class attribute.
       */
       public static boolean guaranteeClassField(Object myClass, Object constructorMarker, String typeName, String fieldName, String initString, int modifiers) {
           return SysIde.getJavaUtil().guaranteeClassField(myClass, constructorMarker, typeName, fieldName, initString, modifiers);
       }

       public static void guaranteeSuperClassImport(Object jotFile, String pkgName, String superClassName, String defaultBaseClassName) {
         
         // Enforce the constraint that the import must be fully qualified in the EO constructor
         if (superClassName.indexOf(pkgName+'.') != 0 || superClassName.lastIndexOf('.') != pkgName.length())
           JboFileUtil.guaranteeFileImport(jotFile, superClassName);

         // Remove old import if the new import does not refer to that file.
         if (!superClassName.equals(defaultBaseClassName))
             SysIde.getJavaUtil().removeFileImportIfNotNeeded(jotFile, defaultBaseClassName);
       }

       public static boolean guaranteeFileImport(Object myFile, String importName) {
           return SysIde.getJavaUtil().guaranteeFileImport(myFile, importName);
       }

       public static boolean guaranteeClassInterface(Object myClass, String interfaceName, boolean bAddImport) {
          return SysIde.getJavaUtil().guaranteeClassInterface(myClass, interfaceName, bAddImport);
       }

       public static boolean removeClassInterface(Object myClass, String interfaceName) {
          return SysIde.getJavaUtil().removeClassInterface(myClass, interfaceName);
       }

       /**
       * Returns the accurate java super class name
       */
       protected static String updateJavaSuperClassName(JboBaseObject obj, Object jotClass,
                                                        String memberSuperClassName,  // from obj
                                                        String superClassName) {       
          String testSuperClassName;
          if (jotClass != null) {
              String javaSuperClassName = getJavaSuperClassName(jotClass);
              if (javaSuperClassName != null) {
                    // The class member's recorded superclass wins over the default when both are
                    // given.
                    testSuperClassName = (memberSuperClassName == null ? superClassName :memberSuperClassName);

                    String thisClassName = SysIde.getInstance().getJavaUtil().getClassName(jotClass);
                    // When the generated superclass differs from the expected one and is not
                    // assignable to it, the expected name is kept and a status message is logged;
                    // an assignable user subclass is kept as it is in the source.
                    if (superClassName != null && !testSuperClassName.equals(javaSuperClassName) && !testSuperClassName.equals(thisClassName)) {
                        // if we have subclassed with user defined code - preserve this name
                        boolean bValid = obj.getApplication().isClassAssignableFrom(testSuperClassName, javaSuperClassName);
                        if (!bValid) {
                            Object[] os = new Object[] {SysIde.getInstance().getJavaUtil().getClassName(jotClass), testSuperClassName, javaSuperClassName};
                            Object[] args = os;
                              SysIde.getInstance().addStatusLogMessage(Res.format(353, args));
                              return testSuperClassName;
                          }
                      }
                      return javaSuperClassName;
              }
          }
          // Without a parsed class, or when the class has no superclass, the recorded superclass
          // or else the default is returned.
          return (memberSuperClassName != null ? memberSuperClassName : superClassName);
       }

       /**
       * Checks to see if we need to change the specified superclass in the generated code.
       * If the obj has no superclass, then it is assumed to be using the default one
       * The comparison will be made to the generated code to see if our superclass
       * is the same as the package name
       */
       protected static boolean checkDefaultSuperClassChange(JboApplication app, Object jotClass, String classMemberName, String defaultSuperClassName) {

          String currentSuperName;
          boolean bRet = false;
          currentSuperName = JboFileUtil.getJavaSuperClassName(jotClass);

          if (currentSuperName != null) {
              bRet = !currentSuperName.equals(defaultSuperClassName);
              // With no explicit class member, a superclass that is not assignable to the default
              // needs a change; one that is assignable counts as equivalent and is left alone.
              if (bRet && classMemberName == null) {
                  // First check it against the parent class
                  if (!app.isClassAssignableFrom(defaultSuperClassName, currentSuperName)) {
                    return true;
                  }
              }
          }
          // Every path reaching here with no class member returns false, so a change is reported
          // only for an explicit class member or in the early return above.
          if (bRet && classMemberName == null) {
              bRet = false;  // don't change if superclass is equivalent
          }
          return bRet;
       }

       protected static boolean checkDefaultSuperClassChange(Object jotClass, String defaultSuperClassName) {
           String currentSuperName;
           currentSuperName = JboFileUtil.getJavaSuperClassName(jotClass);
           if (currentSuperName != null)
               return !currentSuperName.equals(defaultSuperClassName);
           return false;
       }
       
       public static String getJavaSuperClassName(Object jotClass) {
           Object currentSuper = SysIde.getJavaUtil().getClassSuperClass(jotClass);
           return (currentSuper != null ? SysIde.getJavaUtil().getClassName(currentSuper) : null);
       }
       public static void addGeneratedMethodComment(Object myClass, Object method) {
           SysIde.getJavaUtil().addClassComment(myClass, method, SysIde.getJavaUtil().getMethodName(method)+": generated method. Do not modify.\n", true);
       }
       
       public static void addEntryLevelComment(Object myClass, Object beforeThis, String comment) {
           // Loads the framework properties before reading the flag from them.
           JboUtil.getJboProperties();
           boolean bSelect = JboUtil.getJboPropertyBoolean(ENTRYLEVEL_COMMENTS_KEY, DEFAULT_ENTRYLEVEL_COMMENT);
           if (bSelect) {
               SysIde.getJavaUtil().addCodeBlockComment(myClass, beforeThis, comment, false);
           }
       }
       
       public static Object addCodeBlockTry(Object codeBlock, Object marker, String catchType, String catchName) {
           return SysIde.getJavaUtil().addCodeBlockTry(codeBlock, marker, catchType, catchName);
       }
       
    public static void removeClassMethod(Object myClass, Object method) {
        SysIde.getJavaUtil().removeClassMethod(myClass, method);
    }

    /* This requires the full method name */
    public static Object findClassMethod(Object jotClass, String methodName, String returnType, int paramCount) {
        return SysIde.getJavaUtil().findClassMethod(jotClass,  methodName, returnType, paramCount);
    }

    public static boolean areMethodsEqual(Object method1, Object method2) {
        // Design-time method objects are compared here; any other pair, including a mixed pair, is
        // compared by the Java utility.
        if (method1 instanceof JboMethod && method2 instanceof JboMethod)
            return JboMethod.areMethodsEqual((JboMethod)method1, (JboMethod)method2);          
        return SysIde.getJavaUtil().areMethodsEqual(method1, method2);
    }
    
    public static String getMethodReturnType(Object method) {    
        if (method instanceof JboMethod)
            return((JboMethod)method).getReturnTypeName();
        return SysIde.getJavaUtil().getMethodReturnType(method);
    }

    protected static boolean isMethodEqual(Object method, String methodName, String returnType,int paramCount) {
        return SysIde.getJavaUtil().isMethodEqual(method, methodName, returnType, paramCount);
    }

    protected static void checkSetterMethodAttrType(Object methodSet, String attrType) {
        SysIde.getJavaUtil().checkSetterMethodAttrType(methodSet, attrType);
    }

    protected static void checkGetterMethodReturnType(Object methodGet, String retType) {
        SysIde.getJavaUtil().checkGetterMethodReturnType(methodGet, retType);
    }
    
    /**
     * Check to see if the accessor methods exist in either the current class
     * name or the super class name.
     * @param className - The current class
     * @param superClassName - The super (default) class name
     * @param attrName - The attribute name to search for
     */
    public static boolean checkAccessorMethods(JboApplication app, String className, String superClassName, String attrName) {
        if (app != null) {
            // Falls back to the superclass when the class name is null or that class is not in the
            // project; a get method with no parameters or a set method with one parameter counts
            // as an accessor.
            Object jotClass = (className != null ? 
                                SysIde.getJavaUtil().getJavaClassFromProject(app.getIdeProject(), className) : null);
            if (jotClass == null) {
               jotClass = SysIde.getJavaUtil().getJavaClassFromProject(app.getIdeProject(), superClassName);
                
            }
            if (jotClass != null) {
              Object getMeth = SysIde.getJavaUtil().findClassMethod(jotClass, "get"+attrName, null, 0, null, true);
              if (getMeth != null) {
                return true;
              }
              else {
              Object setMeth = SysIde.getJavaUtil().findClassMethod(jotClass, "set"+attrName, null, 1, null, true);
              if (setMeth != null)
                  return true;
              }
            }   
          return false;
        }
        app= null;
        return false;
    }
    
   
    protected static void updateBlockReturnType(Object methodBlockGet, String oldRet, String retType) {
        SysIde.getJavaUtil().updateBlockReturnType(methodBlockGet,oldRet,retType);
    }

     /*
        * Removes the specified file from the current project and optionally deletes it from disk.
        * Warning the specified Object parameter may become invalid
        * @param jotFile - the file in the designtime object model.
        * @param theObj - the JboBaseObject associated with this file for application context
        * @param fileURL - the file URL the object is associated with
        * @see #removeFileFromProject(Object jotFile, JboBaseObject theObj, URL fileURL, boolean bFromDisk)
        */
       public static void removeFileFromProject(Object jotFile, JboBaseObject theObj, URL fileURL) {
           removeFileFromProject(jotFile, theObj, fileURL, false);
       }

        /*
         * Removes the specified file from the current project and optionally deletes it from disk.
         * Warning the specified Object parameter may become invalid
         * @param jotFile - the file in the designtime object model
         * @param theObj - the JboBaseObject associated with this file for application context
         * @param fileURL - the file URL the object is associated with
         * @param bFromDisk - if true, delete the file from the file system.
         */
       public static void removeFileFromProject(Object jotFile, JboBaseObject theObj, URL fileURL, boolean bFromDisk) {
           removeFileFromProject(jotFile, theObj, fileURL, bFromDisk, false);
       }
       
 /*
    * Removes the specified file from the current project and optionally deletes it from disk.
    * Warning the specified Object parameter may become invalid
    * @param jotFile - the file in the designtime object model
    * @param theObj - the JboBaseObject associated with this file for application context
    * @param fileURL - the file URL the object is associated with
    * @param bFromDisk - if true, optionally delete the file from the file system.
    * @param bConfirm - used when bFromDisk is true - if true, ask user to confirm.
    */
     
    public static void removeFileFromProject(Object jotFile, JboBaseObject theObj, URL fileURL, boolean bFromDisk, boolean bConfirm) {
        JboApplication app = (theObj != null ? theObj.getApplication() : null);
        boolean bInProject = false;
        if (app != null && fileURL != null) {
          bInProject = SysIde.getInstance().projectContainsFile(app.getIdeProject(), fileURL);
          
        }
        
        if (bInProject) {
            // Remove the file from the project
            SysIde.getJavaUtil().removeFileFromProject(jotFile, theObj, fileURL);
            // A file that was in the project is always deleted from disk as well, whatever
            // bFromDisk says.
            bFromDisk |= true;   // assume we want to delete it from the file system
        }
        // Delete file from the file system for real
        if (bFromDisk && fileURL != null) {           
            boolean bExists = SysIde.getInstance().fileExists(fileURL);
            // Confirmation is asked only for files outside the project; a file just removed from
            // the project is deleted without asking.
            if (bConfirm && !bInProject && bExists && app != null) {
                int result = app.messageBox(352, Res.getString(351)+"\n\n"+getFileNameFromURL(fileURL), 12, 3);
                // The message box returns 4 for "yes"; any other answer leaves the file on disk.
                if (result != 4) // If user hits 'yes' result is 4
                  return;
            }
            if (bExists) {
                SysIde.getInstance().deleteFile(fileURL);  // Remove the file from the disk.
            }
        }
    }
    
    public static void removeAllClassMethods(Object myClass) {
        SysIde.getJavaUtil().removeAllClassMethods(myClass);
    }

    public static boolean isJboXMLNode(Project project, URL fileURL) {
        String suffix = SysIde.getInstance().getURLSuffix(fileURL); 
        if (suffix != null) {
            // Files ending in xml are opened to check their contents, while project files ending
            // in jpx are accepted by suffix alone.
            if (suffix.equals(XML_SUFFIX))
              return isJboXMLNodeContents(project, fileURL); 
            else if (suffix.equals(JPR_XML_SUFFIX)) {
              return true;
            }
        }
        return false;
    }

    public static boolean isJboXMLNodeContents(Project project, URL fileURL) {
        return getXMLInfo(project, fileURL) != null;
    }

    @Deprecated    
    public  static boolean isJboXMLNodeContents(Reader reader) throws Throwable {

      if (reader != null) {
          String[] xmlInfo = null;
          try {
              xmlInfo = getXMLInfo(reader);
          } catch (Throwable ex) {
              return false;
          } finally {
              // The reader is always closed, including when parsing fails; a close failure is
              // thrown to the caller.
              reader.close();
          }
          if (xmlInfo != null) {
             return true;
          }
       }
       return false;
    }

    /**
     * Get an array containing:
     * <ol>
     * <li> systemId
     * <li> root element name
     * <li> namespace
     * </ol><br>
     * or returns null if the document isn't a JBO_ XML file
     */
    public static String[] getXMLInfo(Project project, URL sFileURL) {
        // A file that does not exist is never a JBO document, whatever its suffix.
        if (!SysIde.getInstance().fileExists(sFileURL)) 
          return null;
        
        // Check that this URL (file) actually is a JBO XML Doc (file)
        boolean bJSON = isJsonURL(sFileURL);
        if (!bJSON) {
            // NOTE: For xml info files, try first to fetch document type info from xml model.
            SysXmlUtil sysXmlUtil = SysIde.getInstance().getXmlUtil();
            JDevXmlContext xmlContext = ((sysXmlUtil == null) || (project == null)) ? null : sysXmlUtil.getXmlContext(sFileURL, project);
            
            XmlModel model = (xmlContext == null) ? null : xmlContext.getRelatedXmlModel(sFileURL);
            String[] xmlInfoFromDocType = model == null ? null : (String[])(new ReadOnlyTask<String[]>() {
              protected String[] runImpl(AbstractModel model) {
                Document document = model.getDocument();
                if (document  != null) {
                  DocumentType doctype = document.getDoctype();
                  Element documentElement = document.getDocumentElement();
                  if ((documentElement == null) || (doctype == null)) {
                    return null;
                  }
                  String systemId = doctype.getSystemId();
                  String docElementName = documentElement.getNodeName();
                  String namespaceURI = documentElement.getNamespaceURI();
                  
                  // A doctype without a system id is still accepted when the root element name is
                  // known; only a system id lacking "jbo_" rejects the document.
                  if ((systemId != null) && (systemId.indexOf("jbo_") < 0)) {
                    return null; // not jbo related!
                  }
                  List<String> knownTypes = Arrays.asList("Entity", "ViewObject", "Association", "QueryAssociation", "ComponentObject", "ViewLink", "Domain", "AppModule", "JboPackage", 
                                                          "PDefViewObject", "PDefEntityObject", "PDefApplicationModule", "JboProject", "AMAnnotations", "VOAnnotations", "ViewFilter");
                  
                  return ((docElementName != null) && knownTypes.contains(docElementName)) ? new String[] { systemId, docElementName, namespaceURI } : null;
                }
        
                return null;
              }
            }).run(model);
            
            // When the XML model gives no answer, or there is no model at all, the file is read
            // again as raw text with the line scanner.
            if (xmlInfoFromDocType == null) {     
              Reader reader = null;
                try {
                   reader = SysIde.getInstance().getFileReader(sFileURL);
                   // The reader is closed in the finally block below, not by the line scanner.
                   return getXMLInfo(reader);
                } catch (Exception exc) {
                    LogUtil.getLogger().info(JboFileUtil.class.getName(), exc);
                    return null;
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(JboFileUtil.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            else {
              return xmlInfoFromDocType;
            }
        }
        else {
          // JSON definitions carry no doctype or namespace, so both slots get the fixed marker
          // "jbo_" and only the object type is taken from the file.
          String systemId = "jbo_";
          String namespaceURI = "jbo_";
          String docElementName = null;
          Reader reader = null;
          try {
              reader = SysIde.getInstance().getFileReader(sFileURL);
              // The reader opened here is closed in the finally block below; a failure is printed and
              // the file is treated as not being a JBO document.
              docElementName = JSONOutputStream.getJSONObjectType2(reader);

          } catch (Throwable ex) {
              ex.printStackTrace();
          } finally {
              try {
                  if (reader != null) {
                      reader.close();
                  }
              } catch (IOException ex) {
                  Logger.getLogger(JboFileUtil.class.getName()).log(Level.SEVERE, null, ex);
              }
          }
          return (docElementName != null) ? new String[] { systemId, docElementName, namespaceURI } : null;          
        }
    }
    
    @Deprecated
    public static String[] getXMLInfo(Reader reader) {

       // Slots are system id, root element name and namespace; each may stay null when it is not
       // found, while the array is returned as soon as the root name is accepted.
       String[] xmlInfo = new String[3];  // systemId and type Name + Namespace.
       try {
        BufferedReader br = new BufferedReader(reader);
        // First line is <?xml version="1.0" encoding="UTF-8"?> typically 
        String line = br.readLine();
        if (line == null) {
            return null;
        }
        line = getNextLine(br);
        if (line == null) {
            return null;
        }        

        // check that this is a jbo document - search for systemId
        boolean bJbo = false;
        String typeLine = null;
        if (line.indexOf("!DOCTYPE") >= 0) {
            // Get the systemId
            int index1 = line.indexOf("\"");
            int index2 = line.lastIndexOf("\"");

            if (index1 > 0 && index2 > 0) {
                // Keeps the text between the first and last double quote minus one more trailing
                // character, so in a DOCTYPE line holding one quoted id the closing character
                // before the last quote is dropped; the result only has to contain "jbo_" to pass.
                xmlInfo[0] = line.substring(index1 + 1, index2-1);
                if (xmlInfo[0].indexOf("jbo_")<0) {
                    return null;
                }
            }
            else
                return null;
            
            // If we have an systemId reference then this is likely jbo
            bJbo = true;
            line = getNextLine(br);
        }
        if (line == null) {
            return null;
        }
        
        int index = line.indexOf(' ');
        typeLine = line;
        if (index > 0) {
            typeLine = typeLine.substring(0,index);
        }
        // Without a jbo_ system id the file is accepted only when its root element is one of these
        // known types; this list has no "ViewFilter", unlike the list used for documents read
        // through the XML model.
        if (!bJbo)   // may still be valid
            bJbo = (typeLine.equals("Entity") || typeLine.equals("ViewObject") || 
                                            typeLine.equals("Association") || typeLine.equals("QueryAssociation") || 
                                            typeLine.equals("ComponentObject") ||
                                            typeLine.equals("ViewLink") ||                                            
                                            typeLine.equals("Domain") ||
                                            typeLine.equals("AppModule") ||
                                            typeLine.equals("JboPackage") || 
                                            typeLine.equals("PDefViewObject") ||
                                            typeLine.equals("PDefEntityObject") ||
                                            typeLine.equals("PDefApplicationModule") ||
                                            typeLine.equals("JboProject") ||
                                            typeLine.equals("AMAnnotations") ||
                                            typeLine.equals("VOAnnotations"));
        if (!bJbo) return null;
        xmlInfo[1] = typeLine;

        String nsLine = line; // line contains the xmlns="" value
        int idx = nsLine.indexOf("xmlns=\""); // look for the namespace value
        if (idx < 0) {
            // When the root tag line has no default namespace, only one more raw line is read; a
            // namespace declared further down leaves the namespace entry null.
            nsLine = br.readLine();
            idx = (nsLine != null ? nsLine.indexOf("xmlns=\"") : -1); // look in the next line
        }
        if (idx >= 0) {
            // Seven is the length of the prefix xmlns=" so the remaining text starts at the
            // namespace value itself.
            nsLine = nsLine.substring(idx + 7, nsLine.length());
            idx = nsLine.indexOf("\"");
            // An empty value, as in xmlns="", is not stored because the closing quote sits at
            // index zero.
            if (idx > 0) {
                nsLine = nsLine.substring(0, idx);
                xmlInfo[2] = nsLine;
            }
        }
        return xmlInfo;
       }
       catch (Throwable e) {
           return null;
       }
    }

    protected static String getNextLine(BufferedReader br) throws Exception {
        String line = null;
        boolean bInComment = false;
        String line2 = null;
        
        // Reads until a line yields a start tag or the stream ends; the counter only bounds the
        // loop, so a long header of comments or blank lines is skipped without limit in practice.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            line = br.readLine();
            if (line == null)
                break;
            line = line.trim();
            if (line.length() > 0) {
                int indexComment = line.indexOf("<!--");
                int indexBegin = line.indexOf("<");
                int indexEndComment = line.lastIndexOf("-->");
                line2 = null; // reset
                // Check for inline comment begin tag as long as it happens without tags
                // or comment end
                if (indexComment >= 0 && indexComment == indexBegin) {
                    bInComment = (indexEndComment < 0 || indexEndComment < indexBegin);
                    if (indexEndComment < 0)
                      continue; // a multiline comment has started
                    // Text after the last "-->" on the same line may still hold a tag, e.g. "<!--
                    // c --><Entity" leaves "<Entity" to be returned as "Entity".
                    line2 = line.substring(indexEndComment+3, line.length());
                }
                if (!bInComment || indexEndComment >= 0) {
                    if (bInComment && indexEndComment >= 0) { // we had a multiline comment
                        bInComment = false;
                        // Only text after the comment end is kept when the line has no "<" or its
                        // first "<" comes before "-->", which means that "<" sits inside the
                        // closing comment.
                        if (indexBegin < 0 || indexBegin < indexEndComment)
                            line2 = line.substring(indexEndComment+3, line.length());
                    }
                    if (indexBegin >= 0) {
                        if (line2 != null) {  // We've found a multi-line comment in which we may still have some valid xml
                            line = line2.trim();
                            indexBegin = line.indexOf("<");
                            if (indexBegin < 0) continue;
                        }
                        // Returns the line from just after its first "<", so "<ViewObject
                        // xmlns=..." yields "ViewObject xmlns=...", whose first word callers take
                        // as the element name.
                        String text = line.substring(indexBegin+1);
                        return text;
                    }
                }
            } 
        }
        return null;
    }

    public static   String getAliasName(JboPackage container, String proposedName) {
        // The alias is made unique among the container's children only after the reserved-word
        // adjustment.
        return container.getUniqueChildName(getAliasName(container.getApplication(), proposedName));
    }
    public static   String getAliasName(JboApplication app, String proposedName) {
        boolean bReserved = false;
        if( proposedName != null ) {         
          int n;

          // Aliases are cut to 28 characters and a cut name always gets a numeric suffix, e.g. a
          // 35-character name becomes its first 28 characters followed by "1", up to 29 or more
          // characters.
          if ( proposedName.length() > 28 ) {
              proposedName = proposedName.substring( 0, 28 );
              bReserved = true;
          }
          
          // make sure alias is unique and is not a java reserved word
          bReserved |= JboNameUtil.isJavaReservedWord(proposedName, false) || JboUtil.isSQLReservedWord(app, proposedName);
          if (!bReserved)
              return proposedName;

          // We have a our initial failure for the proposedName
          n = 1;
          // Tries suffixes 1, 2, 3 and so on until the name with the suffix is neither a Java nor
          // an SQL reserved word; a suffixed name is not checked again against the 28-character
          // limit.
          while (bReserved) {
              bReserved = JboNameUtil.isJavaReservedWord(proposedName+n, false) || JboUtil.isSQLReservedWord(app, proposedName+n);
              if (!bReserved) {               
                  return proposedName+n;
              }
              n++;
          }
        }
        
      // A null proposal yields this fixed name.
      return "NoName";  // default name
    }
    @Deprecated
    public static   String getAliasName(String proposedName) {
      return getAliasName(null, proposedName);
    }
    
    public static String getDbName(JboApplication app, String
                                    proposedName ) {
        String databasename = null;
        String schemaPortion = JboFileUtil.getSchema(proposedName);
        String tablePortion  = JboFileUtil.getTable(proposedName);
        boolean bCaseSensitive =  isDBIdentifierCaseSensitive(app);
        JboConnection conn = null;
        if (app != null) {
            conn = app.getConnection();
        }
        // A null name gives "NONAME"; an empty name, or one whose schema and table parts are both
        // null, is returned unchanged.
        if( proposedName == null) {
          databasename = "NONAME";
        } else if( proposedName.length() == 0 ) {
          databasename = proposedName;
        } else if( schemaPortion == null && tablePortion == null ) {
          databasename = proposedName;
        } else if( proposedName.indexOf("\"") != -1 ) {
          if( schemaPortion != null ) {
            databasename = schemaPortion+"."+tablePortion;
          } else {
            databasename = tablePortion;
          }
        } else {
          //Limit all names to 30 characters
          int newLen = tablePortion.length();
          if (newLen > 30)
            newLen = 30;
        
          tablePortion = tablePortion.substring(0, newLen);
          if (!bCaseSensitive) {
              //The rule is we can get a _ for FirstName to FIRST_NAME, for first name to FIRST_NAME
              //but if the user enters FirSt_Name then we should use that as is.

              boolean isLastUpperCase = false;
              // Starting from the case of the first character means a name beginning in upper case
              // gets no leading underscore.
              char c = tablePortion.charAt(0);
              isLastUpperCase = Character.isUpperCase(c);

              //Check if an underbar needs to be added anywhere.
              StringBuffer dbName = new StringBuffer(tablePortion);
              // The bound grows with each insert so the scan covers the characters that were
              // shifted right; the inserted underscore is neither letter case and so marks the
              // next position as following an upper-case letter.
              for (int i = 0; i < newLen; i++) {
                c = dbName.charAt(i);
                //Leave the user underbars alone
                boolean isCurrUpperCase = Character.isUpperCase(c);
                if (isCurrUpperCase || Character.isLowerCase(c)) {
                  // An underscore goes before an upper-case letter that follows a lower-case one,
                  // e.g. "FirstName" becomes "First_Name" and then "FIRST_NAME" after case
                  // conversion; digits and existing underscores count as upper case, so "Fir_St"
                  // gets no extra underscore.
                  if (isCurrUpperCase && !isLastUpperCase) {
                    //In FirstName, insert underbar before N
                    dbName.insert(i, "_");
                    newLen++;
                  }

                  isLastUpperCase = isCurrUpperCase;
                } else {
                  isLastUpperCase = true;
                }
              }

              if (newLen > 30)
                newLen = 30;
              
              if (dbName.length() > newLen)
                dbName.setLength(newLen);
              
              //Case sensitivity is based on provider
              
              tablePortion = JboFileUtil.convertDbNameToCorrectCase(app, dbName.toString());
          }           
          
          //If we have any white space between the characters, then add
          // quotes.
          if (tablePortion.matches(".*\\s.*")) {
              String quoteStr = "";
              if (conn != null)
                  quoteStr = conn.getQuoteString();
              tablePortion = quoteStr + tablePortion + quoteStr;
          }

          if (schemaPortion != null) {
            databasename = schemaPortion+"."+tablePortion;
          } else {
            databasename = tablePortion;
          }
        }      
        Diagnostic.println("JboFileUtil.getDbName: ["+proposedName+"] --> ["+databasename+"]");
        return databasename;
    }


    public static String convertDbNameToCorrectCase( JboApplication app, String dbName )
    {
        // A null name is logged and rejected instead of being passed to the case conversion.
        if ( dbName == null)
        {            
            String msg = "no name provided";
            Logger.getLogger(JboFileUtil.class.getName()).severe(msg);
            throw new IllegalArgumentException(msg);
        }
        
        // Without an application the name is upper-cased, which is the default for a platform
        // assumed to store unquoted identifiers in upper case.
        if ( app != null)
        {                        
            return SysIde.getDBUtil().convertToCorrectCase( app, dbName );
        }

        Logger.getLogger(JboFileUtil.class.getName()).fine("no active application, assuming Oracle platform");
        return dbName.toUpperCase();
    }

    /**
       * Returns a Java compliant name from the specified java name.
       * The rule is first name gets converted to firstName, First Name get converted to
       * FirstName, FIRST_NAME gets converted to firstName, Field#1 gets converted to Field1.
       * If the name beings with an invalid Java identifier,
       * the character J is prepended, e.g. 4GOOD becomes J4GOOD.
       * @return A Java compliant name
       */
    public static   String getJavaName(JboApplication  app, String proposedName, boolean  upperFirstChar, boolean useJavaStyleNames) {
        StringBuffer jName;
        boolean bCaseSensitive =  isDBIdentifierCaseSensitive(app);
        if( proposedName != null && proposedName.length() > 0 ) {
          
          jName = new StringBuffer(proposedName.length());
          StringTokenizer st;

          // With Java style names, underscores and "?" also split the name, so "FIRST_NAME"
          // becomes "first" and "name" and then "firstName"; otherwise underscores are kept.
          if (useJavaStyleNames)
            st = new StringTokenizer(proposedName, "?_#$ \".\\/-+*=()[]%,@'|", false); // Java identifier delimeters
          else
              st = new StringTokenizer(proposedName, "# \".\\/-+*=()[],%@|", false); // Java identifier delimeters
          int pos = 0;
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // With a case-sensitive database the tokens are joined as they are, so only the
            // delimiters are dropped, e.g. "Field#1" becomes "Field1".
            if (!bCaseSensitive) {
                
                if (useJavaStyleNames)
                  token = token.toLowerCase();
                // The first token keeps its case unless upperFirstChar is set; every later token
                // gets an upper-case first letter.
                if (pos > 0 || upperFirstChar) {  // First letter already capitalized.
                  token = JboFileUtil.toUpperFirstChar(token);
                }
            } 
            pos++;
            jName.append(token);
          }
        } else {
          jName = new StringBuffer(Res.getString(187));
        }

        String nam = jName.toString();

        // Prefixing "J" also covers a proposal made only of delimiters, which leaves an empty
        // name, e.g. "##" becomes "J".
        if (nam.length() == 0 || !Character.isJavaIdentifierStart(nam.charAt(0))) {
          nam = "J" + nam;
        }

        //Check if the name is a Java reserved word. Add 1 to the end if it is.
        if (JboNameUtil.isJavaReservedWord(nam, false) || JboUtil.isSQLReservedWord(app, nam) || isRTReservedName(nam))
            nam += "1";
        return nam;
    }

  public static String toTitleCase(String input) {
    if ( input == null || input.length() == 0 )
      return input;
    StringBuilder output = new StringBuilder(input.length());
    char prev = '_';
    for( int i = 0, length = input.length(); i < length; i++ ) {
      char c = input.charAt(i);
      // The first character and every character after an underscore are upper-cased, so a leading
      // underscore and a doubled underscore are handled the same way.
      if ( prev == '_' )
        output.append(Character.toUpperCase(c));
      else if ( c == '_' )
        output.append(' ');
      else {
        if ( Character.isLowerCase(c) )
          output.append(c);
        else if ( Character.isLowerCase(prev) || (i < (length - 1) && Character.isLowerCase(input.charAt(i+1))) ) {
          output.append(' ');
          output.append(c);
        } else
          output.append(Character.toLowerCase(c));
      }
      prev = c;
    }
    return output.toString();
  }

    private static HashMap reservedRtWords = null;

    /*
     * Initializes the words that are RT reserved. 
     */
    private static void initReservedWords() {
        reservedRtWords = new HashMap();

        /* Adding in predefined words here */
        reservedRtWords.put("Entity", "RT");
        reservedRtWords.put("ViewObject", "RT");
        reservedRtWords.put("ApplicationModule", "RT");
        reservedRtWords.put("Component", "RT");
    }

    /* check if the name of the object we are trying to create ask reserved in RT
     */
    public static boolean isRTReservedName(String testName) {
        // The table is built lazily on first use without synchronization; two threads may each
        // build it, which is harmless because both fill in the same words.
        if (reservedRtWords == null) {
            initReservedWords();
        }
        // Only the keys matter; the "RT" values are never read.
        String newTestName = new String(testName);
        return reservedRtWords.containsKey(newTestName);
    }

    /**
     *  Returns true if the fully qualified name contains a reserved word in any part of the name
     */
    public static boolean isFullNameReservedWord(String fullNam) {
      return getFullNameReservedWord(fullNam) != null;
    }

    public static   String getFullNameReservedWord(String fullNam) {  
    
        String part;
    
        // Checks each dotted part in order and returns the first one that is a Java reserved word
        // or a reserved Windows file name.
        while (fullNam != null) {
          part = JboNameUtil.getFirstPartOfName(fullNam);
        
          if( JboNameUtil.isJavaReservedWord(part,false) || JboUtil.isWindowsReservedName(part) ) {
            return part;
          }        
          fullNam = JboNameUtil.getRemainingPartOfName(fullNam);
        }
      
        return null;
    }
    
    public static   String toUpperFirstChar(String name) {
        if (name != null) {
          StringBuffer newName = new StringBuffer(name);
          // An empty string makes this throw, because there is no first character to change.
          newName.setCharAt(0, Character.toUpperCase(newName.charAt(0)));
          return newName.toString();
        }
        return null;
    }

    public static   String toLowerFirstChar(String name) {
        if (name != null) {
          StringBuffer newName = new StringBuffer(name);
          newName.setCharAt(0, Character.toLowerCase(newName.charAt(0)));
          return newName.toString();
        }
        return null;
    }

  public static   void writeValidatorsToXML( JboBaseObject jbo ) {
    jbo.getXMLContainer().setXMLDirty(true);
  }
  
  public static   String getSchema(String tableName) {
    String schemaName = null;
    if( tableName != null ) {
      String first = null;
      String second = null;

      // A schema is reported only when there are at least two dot-separated tokens; "SCOTT.EMP"
      // gives "SCOTT" and "EMP" gives null.
      StringTokenizer st = new StringTokenizer( tableName, ".", false);
      int pos = 0;

      if (st.hasMoreTokens())
        first = st.nextToken();

      if (st.hasMoreTokens())
        schemaName = first;
    }
    return schemaName;
  }


  public static   String getTable(String tableName) {
    String result = null;
    if( tableName != null ) {      
      StringTokenizer st = new StringTokenizer( tableName, ".", false);
      int pos = 0;

      // A single token is the table; with several tokens the first is the schema and the rest are
      // joined again, so "A.B.C" gives table "B.C".
      if (st.hasMoreTokens())
        result = st.nextToken();

      // Single token only set to schema not table
      if (st.hasMoreTokens())
      {
        result = st.nextToken();
        while (st.hasMoreTokens())
          result = result + "." + st.nextToken();
      }
    }
    return result;
  }


  public static   String stripQuotes(String tableName) {
    String result = null;
    if( tableName != null ) {      
      // All double quotes are removed; a string made only of quotes, or an empty one, yields null
      // rather than an empty string.
      StringTokenizer st = new StringTokenizer( tableName, "\"", false);

      while (st.hasMoreTokens())
      {
        if (result != null) {
          result += st.nextToken();
        } else {
          result = st.nextToken();
        }
      }
    }
    return result;
  }
  
  
   public static   String stripQuotesAndUpper(String tableName) {
    String result = null;
    if( tableName != null ) {      
      StringTokenizer st = new StringTokenizer( tableName, "\"", false);

      while (st.hasMoreTokens())
      {
        if (result != null) {
          result += st.nextToken();
        } else {
          result = st.nextToken();
        }
      }
      // If the string is identical, then convert the name to upper.
      if (tableName.equals(result)) {
        result = tableName.toUpperCase();
      }  
    }
    return result;
  }

    /**
     * Ensure the init call is in the default constructor otherwise we risk not initializing our
     * object properly.
     * @param jotClass - Usually the default constructor, but can be any class constructor due to
     * user generated code.
     */
     public static void guaranteeInitCallInConstructor(Object jotClass, String className) {
         SysIde.getJavaUtil().guaranteeInitCallInConstructor(jotClass, className);
     }

    /**
     * Merges the methods from a fromList into a toList and removes duplicates.
     * @param toList, A list that must implement the List interface
     * @param fromList, A list that must implement the List Interface
     */ 
    public static void mergeMethodLists(List toList, List fromList) {
      // A null list on either side leaves both lists unchanged.
      if (toList == null || fromList == null) return;

      // Iterate through our list to see if we have the same method duplicated.
      boolean bExists;
      Iterator fromIter = fromList.iterator();
      while (fromIter.hasNext()) {
        Object method = fromIter.next();
        Iterator iter = toList.iterator();

        bExists = false;
        while (iter.hasNext()) {
          Object methodSave = iter.next();
          if (areMethodsEqual(methodSave, method)) {
            bExists = true;
            break;
          }
        }
        // A method is added only when no method already in the target matches it, so duplicates
        // already present in the target stay; the check is quadratic in the list sizes.
        if (!bExists)
          toList.add(method);
      }
    }

    /**
     * Whether to pay attention to trying to keep object and column names in the case of the DB.
     * @param app JboApplication instance
     * @return true if considering case in the object names.
     */
    public static   boolean isDBIdentifierCaseSensitive(JboApplication app) {
        // Without an application, identifiers are treated as case-insensitive.
        if (app != null)
            return SysIde.getDBUtil().supportsMixedCaseIdentifiers(app);
        return false;
    }
}
