package oracle.jbo.script;

import groovy.lang.Binding;
import groovy.lang.Script;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.adapter.AdapterDCService;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Row;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.ExprWhitelistDef;

import org.codehaus.groovy.runtime.DefaultGroovyMethods;
import org.codehaus.groovy.runtime.MetaClassHelper;

/**
 * This is an internal class that defines the default behaviour of the security whitelist mechanims
 */
@Concealed 
class InternalFixedSecurityPolicy
{


  //
  // Helper Constants
  //

  private static final String ARRAY_CLASS_IDENTIFIER = "[]";

  //
  // Collections store the whitelist/blacklists specific to the sandbox
  //

  /**
   * Set of strings witin this Set represents known white listed method calls in script.
   * Its format is FQClassName.methmodName or [].methodName in case of arrays.
   */
  private static Set<String> whiteListMethods = new HashSet<String>();
  /**
   * Set of strings witin this Set represents known white listed methods from Groovy defaults.
   * Its simply groovy static method names such as collect, each, ...
   */
  private static Set<String> whiteListGroovyMethods = new HashSet<String>();
  /**
   * Set of strings witin this Set represents known white listed annotations in Script
   * e.g. "java.lang.Override", @TypeChecked, @CompileStatic, etc
   */
  private static Set<String> whiteListAnnotations = new HashSet<String>();
  /**
   * Allowed constructors for script creates.
   * Should contain fully quilified class names.
   */
  private static Set<String> whiteListConstructors = new HashSet<String>();
  /**
   * Disallowed script method calls (such as evaluate).
   */
  private static Set<String> blackListScriptMethods = new HashSet<String>();
  /**
   * List of disallowed methods in java.lang.Object.
   */
  private static Set<String> blackListObjectMethods = new HashSet<String>();
  /**
   * List of illegal method access for groovy internal property. 
   */
  private static Set<String> blackListProperties = new HashSet<String>(); 
  /**
   * Disallowed static properties. 
   */
  private static Set<String> blackListStaticProperties = new HashSet<String>();
  /**
   * Methods standing on top of the klass object. 
   */
  private static Set<String> blackListStaticMethods = new HashSet<String>();
  /**
   * Classes that should be absolutelly blocked. 
   */
  private static Set<String> blackListClass = new HashSet<String>();
  /**
   * Explicit method black listing. Items in this list (fully-qualified class name . method
   * name) are never allowed in scripting API (even from user-specific whitelist).
   */
  private static Set<String> blackListMethods = new HashSet<String>();


  /**
   * Cached Groovy default methods (class DefaultGroovyMethods). This collection is used for
   * speed reason.
   */
  private static Set<Method> mDefaultGroovyMethods = null;



  //
  // Static data initialization
  //

  static 
  {

    // ensure that System.exit() is never allowed
    blackListMethods.add("java.lang.System.exit");
    // ensure that TimeZone.setDefault() is never allowed
    blackListMethods.add("java.util.TimeZone.setDefault");


    //
    // Fill Sets with default collections
    //

    // list of blacklisted methods in Scripts
    blackListScriptMethods.add("evaluate");
    blackListScriptMethods.add("getBinding");
    blackListScriptMethods.add("getProperty");
    blackListScriptMethods.add("invokeMethod");
    blackListScriptMethods.add("run");
    blackListScriptMethods.add("setBinding");
    blackListScriptMethods.add("setProperty");
    blackListScriptMethods.add("internalInvokeMethod");
    blackListScriptMethods.add("sleep");

    // list of black listed java.lang.Object methods
    blackListObjectMethods.add("getClass");
    blackListObjectMethods.add("getMetaClass");
    blackListObjectMethods.add("finalize");
    blackListObjectMethods.add("notify");
    blackListObjectMethods.add("notifyAll");
    blackListObjectMethods.add("wait");
    blackListObjectMethods.add("addShutdownHook");
    blackListObjectMethods.add("getMetaPropertyValues");
    blackListObjectMethods.add("setMetaClass");

    blackListProperties.add("class");
    blackListProperties.add("metaClass");

    // list of blacklisted internal properies for possible static contexts
    blackListStaticProperties.add("annotation");
    blackListStaticProperties.add("annotations");
    blackListStaticProperties.add("canonicalName");
    blackListStaticProperties.add("classes");
    blackListStaticProperties.add("classLoader");
    blackListStaticProperties.add("componentType");
    blackListStaticProperties.add("constructor");
    blackListStaticProperties.add("constructors");
    blackListStaticProperties.add("declaredAnnotations");
    blackListStaticProperties.add("declaredClasses");
    blackListStaticProperties.add("declaredConstructor");
    blackListStaticProperties.add("declaredConstructors");
    blackListStaticProperties.add("declaredField");
    blackListStaticProperties.add("declaredFields");
    blackListStaticProperties.add("declaredMethod");
    blackListStaticProperties.add("declaredMethods");
    blackListStaticProperties.add("declaringClass");
    blackListStaticProperties.add("enclosingClass");
    blackListStaticProperties.add("enclosingConstructor");
    blackListStaticProperties.add("enclosingMethod");
    blackListStaticProperties.add("enumConstants");
    blackListStaticProperties.add("field");
    blackListStaticProperties.add("fields");
    blackListStaticProperties.add("genericInterfaces"); 
    blackListStaticProperties.add("genericSuperclass");
    blackListStaticProperties.add("interfaces");
    blackListStaticProperties.add("method");
    blackListStaticProperties.add("methods");
    blackListStaticProperties.add("modifiers");
    blackListStaticProperties.add("package");
    blackListStaticProperties.add("protectionDomain");
    blackListStaticProperties.add("resource");
    blackListStaticProperties.add("resourceAsStream");
    blackListStaticProperties.add("signers");
    blackListStaticProperties.add("simpleName");
    blackListStaticProperties.add("superClass");
    blackListStaticProperties.add("typeParameters");

    blackListStaticMethods.add("asSubclass");
    blackListStaticMethods.add("cast");
    blackListStaticMethods.add("desiredAssertionStatus");
    blackListStaticMethods.add("forName");
    blackListStaticMethods.add("getAnnotation");
    blackListStaticMethods.add("getAnnotations");
    blackListStaticMethods.add("getCanonicalName");
    blackListStaticMethods.add("getClasses");
    blackListStaticMethods.add("getClassLoader");
    blackListStaticMethods.add("getComponentType"); 
    blackListStaticMethods.add("getConstructor");
    blackListStaticMethods.add("getConstructors");
    blackListStaticMethods.add("getDeclaredAnnotations");
    blackListStaticMethods.add("getDeclaredClasses");
    blackListStaticMethods.add("getDeclaredConstructor");
    blackListStaticMethods.add("getDeclaredConstructors");
    blackListStaticMethods.add("getDeclaredField");
    blackListStaticMethods.add("getDeclaredFields");
    blackListStaticMethods.add("getDeclaredMethod");
    blackListStaticMethods.add("getDeclaredMethods");
    blackListStaticMethods.add("getDeclaringClass");
    blackListStaticMethods.add("getEnclosingClass");
    blackListStaticMethods.add("getEnclosingConstructor");
    blackListStaticMethods.add("getEnclosingMethod");
    blackListStaticMethods.add("getEnumConstants");
    blackListStaticMethods.add("getField");
    blackListStaticMethods.add("getFields");
    blackListStaticMethods.add("getGenericInterfaces"); 
    blackListStaticMethods.add("getGenericSuperclass");
    blackListStaticMethods.add("getInterfaces");
    blackListStaticMethods.add("getMethod");
    blackListStaticMethods.add("getMethods");
    blackListStaticMethods.add("getModifiers");
    blackListStaticMethods.add("getName");
    blackListStaticMethods.add("getPackage");
    blackListStaticMethods.add("getProtectionDomain");
    blackListStaticMethods.add("getResource");
    blackListStaticMethods.add("getResourceAsStream");
    blackListStaticMethods.add("getSigners");
    blackListStaticMethods.add("getSimpleName");
    blackListStaticMethods.add("getSuperClass");
    blackListStaticMethods.add("getTypeParameters");
    blackListStaticMethods.add("newInstance");


    // list of blacklisted classes
    blackListClass.add("org.codehaus.groovy.runtime.MethodClosure");


    whiteListAnnotations.add("groovy.transform.BaseScript");
    whiteListAnnotations.add("groovy.transform.CompileStatic");
    whiteListAnnotations.add("groovy.transform.TypeChecked");
    whiteListAnnotations.add("java.lang.Deprecated");
    whiteListAnnotations.add("java.lang.FunctionalInterface");
    whiteListAnnotations.add("java.lang.Override");
    whiteListAnnotations.add("java.lang.SafeVarargs");
    whiteListAnnotations.add("java.lang.SuppressWarnings");
    whiteListAnnotations.add("oracle.adf.share.security.AllowUntrustedScriptAccess");
    whiteListAnnotations.add("oracle.jbo.common.OperationsScript");
    whiteListAnnotations.add("oracle.jbo.script.ExprDef.META");
    whiteListAnnotations.add("oracle.jbo.script.annotation.Async");
    whiteListAnnotations.add("oracle.jbo.script.annotation.AccessorParameterExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.CriteriaOperationExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.DefaultValueExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.Elevated");
    whiteListAnnotations.add("oracle.jbo.script.annotation.MessageParameterExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.PropertyExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.RefreshExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.Scope");
    whiteListAnnotations.add("oracle.jbo.script.annotation.TransientValueExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.TriggerExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.ValidatorExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.ValidatorConditionExpression");
    whiteListAnnotations.add("oracle.jbo.script.annotation.VariableExpression");

    // list of white listed Groovy default methods
    whiteListGroovyMethods.add("abs");
    whiteListGroovyMethods.add("addAll");
    whiteListGroovyMethods.add("and");
    whiteListGroovyMethods.add("any");
    whiteListGroovyMethods.add("asBoolean");
    whiteListGroovyMethods.add("asImmutable");
    whiteListGroovyMethods.add("asList");
    whiteListGroovyMethods.add("asSynchronized");
    whiteListGroovyMethods.add("asType");
    whiteListGroovyMethods.add("bitwiseNegate");
    whiteListGroovyMethods.add("collate");
    whiteListGroovyMethods.add("collect");
    whiteListGroovyMethods.add("collectEntries");
    whiteListGroovyMethods.add("collectMany");
    whiteListGroovyMethods.add("collectNested");
    whiteListGroovyMethods.add("combinations");   
    whiteListGroovyMethods.add("compareTo");
    whiteListGroovyMethods.add("contains");
    whiteListGroovyMethods.add("containsAll");
    whiteListGroovyMethods.add("count");
    whiteListGroovyMethods.add("countBy");
    whiteListGroovyMethods.add("disjoint");
    whiteListGroovyMethods.add("div");
    whiteListGroovyMethods.add("downto");
    whiteListGroovyMethods.add("drop");
    whiteListGroovyMethods.add("dropWhile");
    whiteListGroovyMethods.add("each");
    whiteListGroovyMethods.add("eachByte");
    whiteListGroovyMethods.add("eachCombination");
    whiteListGroovyMethods.add("eachPermutation");
    whiteListGroovyMethods.add("eachWithIndex");
    whiteListGroovyMethods.add("equals");
    whiteListGroovyMethods.add("every");
    whiteListGroovyMethods.add("find");
    whiteListGroovyMethods.add("findAll");
    whiteListGroovyMethods.add("findIndexOf");
    whiteListGroovyMethods.add("findIndexValues");
    whiteListGroovyMethods.add("findLastIndexOf");
    whiteListGroovyMethods.add("findResult");
    whiteListGroovyMethods.add("findResults");
    whiteListGroovyMethods.add("first");
    whiteListGroovyMethods.add("flatten");
    whiteListGroovyMethods.add("get");
    whiteListGroovyMethods.add("getAt");
    whiteListGroovyMethods.add("grep");
    whiteListGroovyMethods.add("groupBy");
    whiteListGroovyMethods.add("groupEntriesBy");
    whiteListGroovyMethods.add("head");
    whiteListGroovyMethods.add("identity");
    whiteListGroovyMethods.add("implies");
    whiteListGroovyMethods.add("inject");
    whiteListGroovyMethods.add("inspect");
    whiteListGroovyMethods.add("intdiv");
    whiteListGroovyMethods.add("intersect");
    whiteListGroovyMethods.add("is");
    whiteListGroovyMethods.add("isCase");
    whiteListGroovyMethods.add("isDigit");
    whiteListGroovyMethods.add("isLetter");
    whiteListGroovyMethods.add("isLetterOrDigit");
    whiteListGroovyMethods.add("isLowerCase");
    whiteListGroovyMethods.add("isUpperCase");
    whiteListGroovyMethods.add("isWhitespace");
    whiteListGroovyMethods.add("iterator");
    whiteListGroovyMethods.add("join");
    whiteListGroovyMethods.add("last");
    whiteListGroovyMethods.add("leftShift");
    whiteListGroovyMethods.add("max");
    whiteListGroovyMethods.add("min");
    whiteListGroovyMethods.add("minus");
    whiteListGroovyMethods.add("mod");
    whiteListGroovyMethods.add("multiply");
    whiteListGroovyMethods.add("next");
    whiteListGroovyMethods.add("numerAwareCompareTo");
    whiteListGroovyMethods.add("or");
    whiteListGroovyMethods.add("plus");
    whiteListGroovyMethods.add("pop");
    whiteListGroovyMethods.add("power");
    whiteListGroovyMethods.add("previous");
    whiteListGroovyMethods.add("print");
    whiteListGroovyMethods.add("printf");
    whiteListGroovyMethods.add("println");
    whiteListGroovyMethods.add("push");
    whiteListGroovyMethods.add("putAll");
    whiteListGroovyMethods.add("putAt");
    whiteListGroovyMethods.add("removeAll");
    whiteListGroovyMethods.add("retainAll");
    whiteListGroovyMethods.add("reverse");
    whiteListGroovyMethods.add("reverseEach");
    whiteListGroovyMethods.add("rightShift");
    whiteListGroovyMethods.add("rightShiftUnsigned");
    whiteListGroovyMethods.add("round");
    whiteListGroovyMethods.add("size");
    whiteListGroovyMethods.add("sort");
    whiteListGroovyMethods.add("split");
    whiteListGroovyMethods.add("spread");
    whiteListGroovyMethods.add("sprintf");
    whiteListGroovyMethods.add("step");
    whiteListGroovyMethods.add("split");
    whiteListGroovyMethods.add("subMap");
    whiteListGroovyMethods.add("subsequences");
    whiteListGroovyMethods.add("sum");
    whiteListGroovyMethods.add("tail");
    whiteListGroovyMethods.add("take");
    whiteListGroovyMethods.add("takeWhile");
    whiteListGroovyMethods.add("times");
    whiteListGroovyMethods.add("toArrayString");
    whiteListGroovyMethods.add("toBigDecimal");
    whiteListGroovyMethods.add("toBigInteger");
    whiteListGroovyMethods.add("toBoolean");
    whiteListGroovyMethods.add("toDouble");
    whiteListGroovyMethods.add("toFloat");
    whiteListGroovyMethods.add("toInteger");
    whiteListGroovyMethods.add("toList");
    whiteListGroovyMethods.add("toListString");
    whiteListGroovyMethods.add("toLong");
    whiteListGroovyMethods.add("toLowerCase");
    whiteListGroovyMethods.add("toMapString");
    whiteListGroovyMethods.add("toSet");
    whiteListGroovyMethods.add("toSpreadMap");
    whiteListGroovyMethods.add("toString");
    whiteListGroovyMethods.add("tr");
    whiteListGroovyMethods.add("transpose");
    whiteListGroovyMethods.add("trunc");
    whiteListGroovyMethods.add("unaryMinus");
    whiteListGroovyMethods.add("unaryPlus");
    whiteListGroovyMethods.add("unique");
    whiteListGroovyMethods.add("upto");
    whiteListGroovyMethods.add("with");
    whiteListGroovyMethods.add("withDefault");
    whiteListGroovyMethods.add("withEagerDefault");
    whiteListGroovyMethods.add("withLazyDefault");
    whiteListGroovyMethods.add("xor");
    whiteListGroovyMethods.add("capitalize");
    whiteListGroovyMethods.add("center");
    whiteListGroovyMethods.add("collectReplacements");
    whiteListGroovyMethods.add("denormalize");
    whiteListGroovyMethods.add("eachLine");
    whiteListGroovyMethods.add("eachMatch");
    whiteListGroovyMethods.add("expand");
    whiteListGroovyMethods.add("expandLine");
    whiteListGroovyMethods.add("getChars");
    whiteListGroovyMethods.add("getCount");
    whiteListGroovyMethods.add("hasGroup");
    whiteListGroovyMethods.add("isAllWhitespace");
    whiteListGroovyMethods.add("isBigDecimal");
    whiteListGroovyMethods.add("isBigInteger");
    whiteListGroovyMethods.add("isDouble");
    whiteListGroovyMethods.add("isFloat");
    whiteListGroovyMethods.add("isInteger");
    whiteListGroovyMethods.add("isLong");
    whiteListGroovyMethods.add("isNumber");
    whiteListGroovyMethods.add("iterator");
    whiteListGroovyMethods.add("leftShift");
    whiteListGroovyMethods.add("matches");
    whiteListGroovyMethods.add("matchesPartially");
    whiteListGroovyMethods.add("normalize");
    whiteListGroovyMethods.add("padLeft");
    whiteListGroovyMethods.add("padRight");
    whiteListGroovyMethods.add("readLines");
    whiteListGroovyMethods.add("replaceAll");
    whiteListGroovyMethods.add("replaceFirst");
    whiteListGroovyMethods.add("setIndex");
    whiteListGroovyMethods.add("splitEachLine");
    whiteListGroovyMethods.add("stripIndent");
    whiteListGroovyMethods.add("stripMargin");
    whiteListGroovyMethods.add("toCharacter");
    whiteListGroovyMethods.add("tokenize");
    whiteListGroovyMethods.add("toShort");
    whiteListGroovyMethods.add("unexpand");
    whiteListGroovyMethods.add("clearTime");
    whiteListGroovyMethods.add("copyWith");
    whiteListGroovyMethods.add("format");
    whiteListGroovyMethods.add("getDateString");
    whiteListGroovyMethods.add("getDateTimeString");
    whiteListGroovyMethods.add("getTimeString");
    whiteListGroovyMethods.add("set");
    whiteListGroovyMethods.add("toCalendar");
    whiteListGroovyMethods.add("updated");

    addAll("java.lang.Boolean");
    // Groovy extension methods for primitive arrays are keyed as "boolean[].name", which matches
    // the canonical-name lookup for arrays in checkMethodWhitelist.
    whiteListMethods.addAll(getAllGroovyMethods("boolean[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Byte");
    whiteListMethods.addAll(getAllGroovyMethods("byte[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Character");
    whiteListMethods.addAll(getAllGroovyMethods("char[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Double");
    whiteListMethods.addAll(getAllGroovyMethods("double[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Enum");
    addAll("java.lang.Float");
    whiteListMethods.addAll(getAllGroovyMethods("float[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Integer");
    whiteListMethods.addAll(getAllGroovyMethods("int[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Long");
    whiteListMethods.addAll(getAllGroovyMethods("long[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Short");
    whiteListMethods.addAll(getAllGroovyMethods("short[]", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    addAll("java.lang.Math");
    addAll("java.lang.CharSequence");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.CharSequence", "org.codehaus.groovy.runtime.StringGroovyMethods"));
    addAll("java.lang.Iterable");

    whiteListMethods.add("java.lang.Object.equals");
    whiteListMethods.add("java.lang.Object.hashCode");
    whiteListMethods.add("java.lang.Object.toString");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.Object", "org.codehaus.groovy.runtime.DefaultGroovyMethods"));
    whiteListMethods.add("java.lang.Object.iterator");
    whiteListMethods.add("java.lang.Object.asBoolean");

    // Method names taken from List are stored under the "[]" prefix, so every List method name is
    // callable on any array, whatever its component type.
    for (String m : getAllMethods("java.util.List", false)) {
      whiteListMethods.add(ARRAY_CLASS_IDENTIFIER +  "." + m);
    }

    addAll("java.lang.Number");
    addAll("java.lang.Short");
    addAll("java.lang.StackTraceElement");
    addAll("java.lang.StrictMath");
    addAll("java.lang.String");
    whiteListMethods.addAll(getAllGroovyMethods("java.lang.String", "org.codehaus.groovy.runtime.StringGroovyMethods"));
    addAll("java.lang.StringBuffer");
    addAll("java.lang.StringBuilder");
    // allow the methods of Exception
    addAll("java.lang.Exception");
    // however the Exception constructor is not white listed
    whiteListConstructors.remove("java.lang.Exception");
    // Remove the getStackTrace, this is not allowed for users.
    whiteListMethods.remove("java.lang.Throwable.getStackTrace");


    addAll("java.util.Collection");
    addAll("java.util.Comparator");
    addAll("java.util.Enumeration");
    addAll("java.util.EventListener");
    addAll("java.util.Formattable");
    addAll("java.util.Iterator");
    addAll("java.util.List");
    addAll("java.util.ListIterator");
    addAll("java.util.Map");
    addAll("java.util.Map$Entry");
    addAll("java.util.Observer");
    addAll("java.util.Queue");
    addAll("java.util.RandomAccess");
    addAll("java.util.Set");
    addAll("java.util.SortedMap");
    addAll("java.util.SortedSet");
    addAll("java.util.AbstractCollection");
    addAll("java.util.AbstractList");
    addAll("java.util.AbstractMap");
    addAll("java.util.AbstractQueue");
    addAll("java.util.AbstractSequentialList");
    addAll("java.util.AbstractSet");
    addAll("java.util.ArrayList");
    addAll("java.util.Arrays");
    addAll("java.util.BitSet");
    addAll("java.util.Calendar");
    addAll("java.util.Collections");
    addAll("java.util.Currency");
    addAll("java.util.Date");
    whiteListMethods.addAll(getAllGroovyMethods("java.util.Date", "org.codehaus.groovy.runtime.DateGroovyMethods"));
    whiteListMethods.addAll(getAllGroovyMethods("java.util.Date", "org.apache.groovy.dateutil.extensions.DateUtilExtensions"));
    addAll("java.util.Dictionary");
    addAll("java.util.EnumMap");
    addAll("java.util.EnumSet");
    addAll("java.util.EventListenerProxy");
    addAll("java.util.EventObject");
    addAll("java.util.FormattableFlags");
    addAll("java.util.Formatter");
    addAll("java.util.GregorianCalendar");
    addAll("java.util.HashMap");
    addAll("java.util.HashSet");
    addAll("java.util.Hashtable");
    addAll("java.util.IdentityHashMap");
    addAll("java.util.LinkedHashMap");
    addAll("java.util.LinkedHashSet");
    addAll("java.util.LinkedList");
    addAll("java.util.ListResourceBundle");
    addAll("java.util.Locale");
    addAll("java.util.Observable");
    addAll("java.util.PriorityQueue");
    addAll("java.util.Properties");
    addAll("java.util.PropertyPermission");
    addAll("java.util.PropertyResourceBundle");
    addAll("java.util.Random");
    addAll("java.util.ResourceBundle");
    addAll("java.util.Set");
    addAll("java.util.Scanner");
    addAll("java.util.SimpleTimeZone");
    addAll("java.util.Stack");
    addAll("java.util.StringTokenizer");
    addAll("java.util.Timer");
    addAll("java.util.TimerTask");
    addAll("java.util.TimeZone");
    addAll("java.util.TreeMap");
    addAll("java.util.TreeSet");
    addAll("java.util.UUID");
    addAll("java.util.Vector");
    addAll("java.util.WeakHashMap");

    addAll("java.sql.Array");
    addAll("java.sql.Blob");
    addAll("java.sql.Clob");
    addAll("java.sql.NClob");
    addAll("java.sql.Ref");
    addAll("java.sql.RowId");
    addAll("java.sql.Struct");

    addAll("java.sql.Date");
    addAll("java.sql.Time");
    addAll("java.sql.Timestamp");

    addAll("java.sql.Array");

    addAll("java.math.BigDecimal");
    addAll("java.math.BigInteger");
    addAll("java.math.MathContext");


    //
    // Expose interfaces for extension.
    //

    whiteListMethods.add("java.util.concurrent.Future.cancel");
    // A "#n" suffix allows a method only when it is called with exactly n arguments. See
    // checkMethodWhitelist(Object, Object, Object...).
    whiteListMethods.add("java.util.concurrent.Future.get#2");
    whiteListMethods.add("java.util.concurrent.Future.isCancelled");
    whiteListMethods.add("java.util.concurrent.Future.isDone");
    whiteListMethods.add("oracle.jbo.Row.asViewType");
    whiteListMethods.add("oracle.jbo.RowIterator.asViewType");
    whiteListMethods.add("oracle.jbo.ViewCriteriaRow.asViewType");
    whiteListMethods.add("oracle.jbo.ViewCriteria.asViewType");

    whiteListMethods.add("oracle.jbo.domain.Number.compareTo");

    whiteListMethods.add("groovy.lang.Closure.call");


    // Reset the cached groovy methods
    mDefaultGroovyMethods = null;
  }
  

  //
  // This class API
  //

  /**
   * Implements the black list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkMethodBlacklist(Object object, Object method, Object... args)
  {
    String methodName = (String)method;

    Class clazz;


    //
    // Check blacklisted methods first
    //

    if (isClass(object))
    {
      // static calls on a Class are checked against the static method blacklist
      if (blackListStaticMethods.contains(methodName))
        throw new ExprSecurityException(CSMessageBundle.class, "25157", getFQN(object), methodName);

      // Only Class receivers are checked against blackListStaticMethods. On an instance, the same
      // names such as getName fall through to the per-class blacklist only.
      clazz = (Class) object;
    }
    else
    {
      // object can be null in case we are processing variable evaluation (in case variable is null)
      if (object == null)
        return true;
      
      clazz = object.getClass();
    }

    // A null receiver returns before this point, so clazz is never null here.
    return checkMethodBlacklist(clazz, methodName);
  }




  /**
   * Implements the white list mechanism
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkMethodWhitelist(Object object, Object methodObj, Object... args)
  {
    // Only literal method names can be matched against the string-keyed lists. Any other method
    // object is rejected outright instead of returning false.
    if (!(methodObj instanceof String))
      throw new SecurityException("cannot use dynamic method name " + methodObj);
    String method = (String)methodObj;

    if (isClass(object))
    {
      // For a Class receiver there is no argument-count fallback, so "#n" entries never match
      // static calls.
      return checkMethodWhitelist((Class) object, method);
    }
    if (object == null)
      return true;


    //
    // First check for a direct match
    //

    if (checkMethodWhitelist(object.getClass(), method))
      return true;

    //
    // Check for entries bound to the argument count (method#count)
    //

    if (args == null || args.length == 0)
      return false;

    return checkMethodWhitelist(object.getClass(), method + "#" + (args != null ? args.length : 0));
  }





  /**
   * Implements the black list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkPropertyBlacklist(Object obj, String property)
  {
    String className = getFQN(obj);

    // check for rejected properties generaly (applies for static contexts as well)
    if (blackListProperties.contains(property))
      return false;

    // check whether object reference refers to class and if so get its specific properties
    if (isClass(obj) && blackListStaticProperties.contains(property))
      throw new ExprSecurityException(CSMessageBundle.class, "25159", className, property);

    return true;
  }


  /**
   * Implements the white list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkPropertyWhitelist(Object obj, String property, Boolean readOnly)
  {
    // A null readOnly checks both accessors. true checks only getters, and false checks only
    // setters.
    boolean checkGet = readOnly == null || readOnly;
    boolean checkSet = readOnly == null || !readOnly;


    // Bindings are always accessible
    if (obj instanceof Binding)
      return true;


    //
    // First collect all possible objects which might bring the attribute
    //

    Object source = null;
    if (obj instanceof Row) {
      source = obj;
    }
    else if (obj  instanceof ExprValueSupplier) {
      source = ((ExprValueSupplier)obj).getExprVarVal("source");
    }

    // Attributes from the row's structure definition are only granted when obj is also
    // ExprWrappable. A plain Row receiver falls through to the getter/setter rules.
    if (source instanceof Row && obj instanceof ExprWrappable) {
      if (hasAttribute((Row)source, property))
        return true;
    }

    // support java simple types exposure via field
    if (isPublicFinalField(obj, property))
      return true;

    // get class object related to obj
    Class clazz = obj instanceof AdapterDCService ? getClass(((AdapterDCService) obj).getAdaptedDC()) : getClass(obj);

    // support for property name based exposure
    for (Class test : resolve(clazz))
      if (propertyAllowedAnnotation(test, property))
        return true;


    // Rule #1: Lookup appropriate getter/setter for the property
    // Yes, this is "MetaClassImpl.getProperty(...)/setProperty(...)" like algorithm.
    String modName = MetaClassHelper.capitalize(property);
    // Method names are collected without class prefixes, so a getter anywhere in the public
    // hierarchy counts. Whether it is allowed is decided by the whitelist checks below.
    Set<String> methods = getAllMethods(clazz, false);
    boolean hasGet = methods.contains("get" + modName);
    boolean hasSet = methods.contains("set" + modName);
    boolean hasIs = methods.contains("is" + modName);

    if (!(hasSet || hasGet || hasIs))
    {
      //
      // Try to evaluate map and array special use cases.
      // In both cases getter or setter is missing so it cannot be good candidate for Rule #1
      //

      if (isMap(clazz)) 
      {
        // if it's a write, this is white listed, otherwise it can be a field we need to Black list.
        if (checkSet == true)
          return !isField(clazz, property);
        return true;
      }
      // ugly special case for the length field on an array type
      if (clazz.isArray() && "length".equals(property))
        return true;

      return false;
    }
  
    // The property was recognized in rule #1.
    // With the following we ensure the method is also white listed.
    boolean status = true;
    // Each accessor that exists and applies to this access mode must itself be whitelisted. One
    // disallowed accessor makes the whole property fail.
    if (hasGet && checkGet)
      status = status && checkMethodWhitelist(clazz, "get" + modName);
    if (hasSet && checkSet)
      status = status && checkMethodWhitelist(clazz, "set" + modName);
    if (hasIs && checkGet)
      status = status && checkMethodWhitelist(clazz, "is" + modName);
    return status;
  }




  /**
   * Implements the black list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkMethodBlacklist(Class clazz, String method)
  {
    // deny java.lang.Object's wait, notify, etc
    if (blackListObjectMethods.contains(method))
      return false;

    // resolve covers the class, its superclasses and all interfaces, so a blacklist entry on any
    // supertype blocks the method on every subtype.
    for (Class test : resolve(clazz))
    {
      // arrays are quite unique.
      // We need to black list them not on particular classes but on the array alike.
      if (test.isArray() && (blackListMethods.contains(ARRAY_CLASS_IDENTIFIER + "." + method) || blackListMethods.contains(test.getCanonicalName() + "." + method)))
        return false;

      // block the whole classes
      if (blackListClass.contains(getFQN(test)))
        return false;

      if (blackListMethods.contains(getFQN(test) + "." + method))
        return false;
    }

    return true;
  }



  /**
   * See oracle.jbo.script.FixedSecurityPolicy class's checkMethodWhitelist method for details.
   * TODO - this method could use some caching for performance (HashSet)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkMethodWhitelist(Class clazz, String method)
  {
    // Rules run in order: the fixed list first, then @AllowUntrustedScriptAccess on any supertype,
    // then the user list. Any single match allows the call, and nothing here consults the
    // blacklist.
    Set<Class> cl = resolve(clazz);

    // check if the class is accessible as whole
    for (Class test : cl)
    {
      // arrays are quite unique.
      // We need to white list them not on particular classes but on the array alike.
      if (test.isArray() && (whiteListMethods.contains(ARRAY_CLASS_IDENTIFIER + "." + method) || whiteListMethods.contains(test.getCanonicalName() + "." + method)))
        return true;
      // Rule #1: Test class against the predefined whiteListMethods
      if (whiteListMethods.contains(getFQN(test) + "." + method))
        return true;
    }

    // Rule #2: Only if rule #1 failed, test against the annotation.
    for (Class test : cl)
      if (methodAllowedAnnotation(test, method) == true)
        return true;

    // Rule #3: Test agains user-defined white list.
    return checkMethodUserWhitelist(clazz, method);
  }


  /**
   * Special lookup method for user additional whitelisted methods or classes.
   */
  @Concealed 
  private static boolean checkMethodUserWhitelist(Class clazz, String method)
  {
    // Get collected method entries
    Set<String> methods = ExprWhitelistDef.getCollectedMethods();

    // Let's check user's whitelist collection.
    for (Class test : resolve(clazz))
      if (methods.contains(getFQN(test) + "." + method))
        return true;

    return false;
  }

  /**
   * Implements the black list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkAnnotationBlacklist(Class clazz)
  {
    return true;
  }



  /**
   * Implements the white list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkAnnotationWhitelist(Class clazz)
  {
    if (whiteListAnnotations.contains(getFQN(clazz)))
      return true;
    else
      return false;
  }



  /**
   * Implements the black list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkConstructorBlacklist(Class clazz)
  {
    return true;
  }



  /**
   * Implements the white list mechanism (s. oracle.jbo.script.FixedSecurityPolicy)
   * @see oracle.jbo.script.FixedSecurityPolicy
   */
  @Concealed 
  static boolean checkConstructorWhitelist(Class clazz)
  {
    // Primitive types are always allowed.
    if (clazz.isPrimitive())
      return true;
    // java.lang.Object is always allowed
    if ("java.lang.Object".equals(clazz.getCanonicalName()))
      return true;

    if (whiteListConstructors.contains(getFQN(clazz)))
      return true;
    
    if (constructorAllowedAnnotation(clazz) == true)
      return true;

    return checkConstructorUserWhitelist(clazz);
  }



  /**
   * Special lookup method for user additional whitelisted methods or classes.
   */
  @Concealed 
  private static boolean checkConstructorUserWhitelist(Class clazz)
  {
    // Get collected constructor entries
    Set<String> constructors = ExprWhitelistDef.getCollectedConstructors();

    // Let's check user's whitelist collection.
    for (Class test : resolve(clazz))
      if (constructors.contains(getFQN(test)))
        return true;

    return false;
  }
 

  /**
   * Rejects blacklisted script methods and methods blacklisted on the Script class.
   * @see oracle.jbo.script.FixedSecurityPolicy.checkScriptMethodBlacklist
   */
  @Concealed 
  static boolean checkScriptMethodBlacklist(Object object, String methodName)
  {
    // Script calls must pass both the name-only script list and the class-based blacklist applied
    // to groovy.lang.Script.
    boolean ret = !blackListScriptMethods.contains(methodName);
    if (ret)
      ret = checkMethodBlacklist(Script.class, methodName);
    return ret;
  }

  
  /**
   * Script methods are always white listed.
   * @see oracle.jbo.script.FixedSecurityPolicy.checkScriptMethodWhitelist
   */
  @Concealed 
  static boolean checkScriptMethodWhitelist(Object object, String methodName)
  {
    return true;
  }
 

  //
  // Internal methods
  //

  /**
   * method verifies wherher referenecd object is instance of Class or represents instance of Class.
   * @return true in case obj reference is subtype of {@code Class} or represents static context (when calling a static method of class) 
   */
  private static boolean isClass(Object object)
  {
    return (object instanceof Class);
  }


  /**
   * Returns the fully-qualified name of the class or of the object's class, without array brackets.
   * @param  object object or class which name should be retrieved
   * @return Fully-qualified-name (FQN)
   */
  private static String getFQN(Object object)
  {
    Class clazz;
    if (isClass(object))
      clazz = (Class)object;
    else
      clazz = object.getClass();

    // Anonymous and local classes have no canonical name, so the binary name is used. Everything
    // from the first "[" on is cut, so "int[]" becomes "int" and "String[][]" becomes
    // "java.lang.String".
    String ret = clazz.getCanonicalName();
    if (ret == null)
    {
      ret = clazz.getName();
      if (ret == null)
        return null;
    }

    int index = ret.indexOf("[");
    if (index != -1)
      ret = ret.substring(0, index);

    return ret;
  }



  private static void addAll(String className)
  {
    Class clazz = null;
    try {
      clazz = JBOClass.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // A class missing at runtime is silently left off the whitelist.
      return;
    }
    
    // Interfaces get methods but no constructor entry.
    if (!clazz.isInterface())
      whiteListConstructors.add(className);
   
    // Entries are keyed by the declaring class, so addAll("java.util.ArrayList") also adds entries
    // such as "java.util.AbstractList.get" and "java.lang.Object.hashCode". Methods named in
    // blackListObjectMethods are skipped.
    whiteListMethods.addAll(getAllMethods(clazz, true));
    whiteListMethods.addAll(getAllGroovyMethods(clazz, DefaultGroovyMethods.class.getName()));
  }



  private static Set<String> getAllMethods(String className)
  {
    return getAllMethods(className, true);
  }

  private static Set<String> getAllMethods(String className, boolean appendClassName)
  {
    Class c;
    try {
      c = JBOClass.forName(className);
    } catch (ClassNotFoundException cnfe) {
      return Collections.<String>emptySet();
    }

    return getAllMethods(c, appendClassName);
  }


  private static Set<String> getAllMethods(Class c, boolean appendClassName)
  {
    Set<String> ret = new HashSet<String>();

    for (Method m : c.getMethods())
    {
      String methodName = m.getName();
      
      // Exclude blacklisted object methods
      if (blackListObjectMethods.contains(methodName))
        continue;

      if (appendClassName)
        ret.add(m.getDeclaringClass().getCanonicalName() + "." + methodName);
      else
        ret.add(methodName);
    }

    return ret;
  }

  private static Set<String> getAllGroovyMethods(String className, String groovyClassName)
  {
    Class c = null;
    try {
     c = JBOClass.forName(className);
    } catch (ClassNotFoundException cnfe) {
      return Collections.<String>emptySet();
    }

    return getAllGroovyMethods(c, groovyClassName);
  }

  private static Set<String> getAllGroovyMethods(Class c, String groovyClassName)
  {
    // ret has fully-qualified classname of c and every groovy method name
    // as this method is used to directly assemble whitelisted methods for use within script
    Set<String> ret = new HashSet<String>();

    // Collect the set of groovy methods for study against the valid groovy base class
    Set<Method> methods = null;

    // use the cached DefaultGroovyMethods methods where available
    if (DefaultGroovyMethods.class.getName().equals(c.getName()) && mDefaultGroovyMethods != null)
    {
      methods = mDefaultGroovyMethods;
    }
    else // otherwise collect the methods from the groovy class
    {
      // This is the class that groovy is using for its dispatching
      Class g = null;
      try {
        g = JBOClass.forName(groovyClassName);
      } catch (ClassNotFoundException cnfe) {
        return Collections.<String>emptySet();
      }

      methods = new HashSet<Method>();

      for (Method m : g.getMethods())
      {
        String methodName = m.getName();

        // Exclude any blacklisted object methods
        if (blackListObjectMethods.contains(methodName))
          continue;

        // only groovy methods that are white listed by name
        if (!whiteListGroovyMethods.contains(methodName))
          continue;

        // no deprecated methods
        if (m.isAnnotationPresent(java.lang.Deprecated.class))
          continue;

        // list methods are extendable methods (methods with first parameter having class signature)
        if (Modifier.isStatic(m.getModifiers()))
        {
          Class[] params = m.getParameterTypes();
          if (params.length > 0)
          {
            methods.add(m);
          }
        }
      }

      // cache if for the groovy default methods
      if (DefaultGroovyMethods.class.getName().equals(groovyClassName))
        mDefaultGroovyMethods = methods;
    }

    // Append the valid Object extendable methods to the return collection 
    for (Method m : methods)
    {
      // Every cached method has at least one parameter, because only static methods with one or
      // more parameters are collected, so params[0] cannot go out of bounds. The first parameter
      // is the receiver type Groovy extends, so an exact match yields an entry like
      // "java.lang.String.padLeft".
      Class[] params = m.getParameterTypes();
      // Example is method Object first(Object self), which can be used
      // with instance of any class as extended
      if (params[0].equals(c)) {
        ret.add(c.getCanonicalName() + "." + m.getName());
      }
      else if (params[0].isArray() && params[0].getComponentType().isAssignableFrom(c))
        ret.add(c.getCanonicalName() + ARRAY_CLASS_IDENTIFIER + "." + m.getName());
    }

    return ret;
  }



  /**
   * Method goes through class hierarchy and tries find prototype which can be matched with white 
   * listed object or allowed annotation.
   */
  private static Set<Class> resolve(Class clazz) 
  {
    Set<Class> ret = new HashSet<Class>();

    // find for class existance
    ret.add(clazz);
    Class c = clazz;

    // Lets check class hierarchy.
    while (!"java.lang.Object".equals(getFQN(c))) 
    {
      // Important for cases like in oracle.jbo.Row -> java.lang.Object
      // where only interface whitelist is needed.
      Class[] interfaces = c.getInterfaces();
      for (Class i : interfaces) 
      {
        Set<Class> ri = resolve(i);
        ret.addAll(ri);
      }

      // Fetch the super class, stopping when there is none.
      c = c.getSuperclass();
      if (c == null)
        break;
      ret.add(c);
    }

    return ret;
  }

  
  private static Object findAnnotation(Class clazz, String name) 
  {
    // Classes from the bootstrap loader cannot carry the annotation as seen through a loader, so
    // they never get annotation-based access.
    ClassLoader clazzLoader = clazz.getClassLoader();
    if (clazzLoader == null)
      return null;

    // Check whether clazzLoader has access to AllowUntrustedScriptAccess 
    Class annClazz = null;
    Class myAnnClazz = AllowUntrustedScriptAccess.class;
    ClassLoader myAnnCL = myAnnClazz.getClassLoader();
    // loop through parent loaders
    for (ClassLoader testCL = clazzLoader; testCL != null; testCL = testCL.getParent())
    {
      // if we hit the classloader we know then use it.
      if (testCL == myAnnCL)
      {
        annClazz = myAnnClazz;
        break;
      }
    }

    // Otherwise try to load "AllowUntrustedScriptAccess" through clazzLoader.
    if (annClazz == null)
    {
      try {
        annClazz = Class.forName(AllowUntrustedScriptAccess.class.getName(), true, clazzLoader);
      } catch (ClassNotFoundException e) {
      }
    }
     
    // Check if the annotation is available
    if (annClazz != null)
    {
      // Look up the annotation on the class and read the requested member reflectively.
      Annotation ann = clazz.getAnnotation(annClazz);
      if (ann == null)
        return null;

      try {
        // The member is read reflectively because annClazz may be a different Class object than
        // the compiled-in AllowUntrustedScriptAccess.
        Method meth = annClazz.getMethod(name);
        return meth.invoke(ann);
      } catch (NoSuchMethodException e) {
        // Reflection failures become unchecked exceptions, so they abort the check instead of
        // counting as a refusal.
        throw new RuntimeException (e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException (e);
      } catch (InvocationTargetException e) {
        throw new RuntimeException (e);
      }
    }

    return null;
  }

  private static boolean constructorAllowedAnnotation(Class clazz)
  {
    Object val = findAnnotation(clazz, "allowConstructor");
    // A missing annotation means constructors are not allowed.
    return val != null ? (Boolean) val : false;
  }

  private static boolean methodAllowedAnnotation(Class clazz, String methodName)
  {
    Object val = findAnnotation(clazz, "methodNames");
    if (val == null)
      return false;
    String[] methodNames = (String[]) val;
    for (String s : methodNames) {
      // "*" allows only methods declared directly on the annotated class, not inherited ones.
      // Callers still walk supertypes, so each level's annotation covers its own declarations.
      if ("*".equals(s)) {
        Method[] locals = clazz.getDeclaredMethods();
        if (locals != null) {
          for (Method local : locals) {
            if (local.getName().equals(methodName))
              return true;
          }
        }
      }
      else if (methodName.equals(s)) {
        return true;
      }
    }
    return false;
  }

  private static boolean propertyAllowedAnnotation(Class clazz, String propertyName)
  {
    Object val = findAnnotation(clazz, "propertyNames");
    if (val == null)
      return false;
    String[] propertyNames = (String[]) val;
    for (String s : propertyNames) {
      // "*" grants a property only when the annotated class itself declares a public static field
      // of that name.
      if ("*".equals(s)) {
        Field f = null;
        try {
          f = clazz.getDeclaredField(propertyName);
          int modifiers = f.getModifiers();
          if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers))
            return true;
        } catch (NoSuchFieldException e) {
        }
      }
      else if (propertyName.equals(s))
        return true;
    }
    return false;
  }
  
  private static boolean hasAttribute(Row row, String attr)
  {
    StructureDef sdef = row.getStructureDef();
    // A property counts as an attribute only if the row's structure definition knows it by name.
    AttributeDef def = sdef.lookupAttributeDef(attr);
    return def != null;
  }

  /**
   * Get class from obj.
   *
   * @param obj may be a Class or an instance. If it is a Class, {@code obj} is returned.
   */
  private static Class getClass(Object obj)
  {
    if (obj == null)
      return null;
    
      return obj instanceof Class ? (Class) obj : obj.getClass();
  }

  /**
   * Checks if it is or implements {@code Map} interface.
   */
  private static boolean isMap(Class clazz)
  {
    return Map.class.isAssignableFrom(clazz);
  }

  private static boolean isPublicFinalField(Object obj, String name)
  {
    Class clazz = getClass(obj);
    try {
      // getField sees only public fields, including inherited ones. Any failure, including a null
      // class, counts as not exposed.
      int m = clazz.getField(name).getModifiers();
      return Modifier.isPublic(m) && Modifier.isFinal(m);
    } catch (Exception e) {
      return false;
    }
  }

  private static boolean isField(Class clazz, String name)
  {
    Set<Class> lc = resolve(clazz);
    for (Class c : lc) {
      try {
        // Declared fields of any visibility count, searched across the whole resolved hierarchy.
        c.getDeclaredField(name);
        return true;
      } catch (NoSuchFieldException e) {
        // keep searching
      }
    }
    return false;
  }
}
