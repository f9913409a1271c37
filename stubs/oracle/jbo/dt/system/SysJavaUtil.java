// Stand-in for the IDE's Java source model as the design time edits generated classes: files
// (package, imports), classes (super class, interfaces) and their fields, constructors and methods
// with code blocks, read from the source with the JDK's parser and written back as Java text.
package oracle.jbo.dt.system;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.StatementTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.SourcePositions;
import com.sun.source.util.Trees;

import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboBaseObject;

public class SysJavaUtil
{
  /** A Java source file: package, imports, classes, and the write locks held on it. */
  public static class JavaFile
  {
    URL url;
    String packageName = "";
    final List<String> imports = new ArrayList<String>();
    final List<JavaClass> classes = new ArrayList<JavaClass>();
    int writeLocks;
    boolean readOnly;

    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      if (packageName.length() > 0)
        sb.append("package ").append(packageName).append(";\n\n");
      for (String imp : imports)
        sb.append("import ").append(imp).append(";\n");
      if (!imports.isEmpty())
        sb.append('\n');
      for (JavaClass c : classes)
        c.write(sb, "");
      return sb.toString();
    }
  }

  /** A class or interface: header and members in source order. */
  public static class JavaClass
  {
    JavaFile file;
    String name;
    int modifiers = Modifier.PUBLIC;
    boolean bInterface;
    String superClass;
    final List<String> interfaces = new ArrayList<String>();
    final List<Member> members = new ArrayList<Member>();
    /** Set for classes read through reflection: their methods only, nothing to edit. */
    Class<?> runtimeClass;

    /** Renames the class (and its constructors) and moves its file to the URL. */
    public void rename(String newName, URL newURL)
    {
      String simple = newName.substring(newName.lastIndexOf('.') + 1);
      for (Member m : members)
      {
        if (m.kind == Member.CONSTRUCTOR)
          m.name = simple;
      }
      name = simple;
      if (newURL != null && file != null)
        file.url = newURL;
    }

    public void setPackage(String packageName)
    {
      if (file != null && packageName != null)
        file.packageName = packageName;
    }

    public void setInterface(boolean bInterface)
    {
      this.bInterface = bInterface;
    }

    public List<String> getInterfaceNames()
    {
      List<String> names = new ArrayList<String>();
      for (String i : interfaces)
        names.add(resolveTypeName(this, i));
      return names;
    }

    public boolean hasField(String fieldName)
    {
      return findMember(this, Member.FIELD, fieldName) != null;
    }

    String getFullName()
    {
      return file == null || file.packageName.length() == 0 ? name : file.packageName + '.' + name;
    }

    void write(StringBuilder sb, String indent)
    {
      sb.append(indent).append(Modifier.toString(modifiers)).append(modifiers == 0 ? "" : " ")
        .append(bInterface ? "interface " : "class ").append(name);
      if (superClass != null)
        sb.append(" extends ").append(superClass);
      if (!interfaces.isEmpty())
        sb.append(bInterface ? " extends " : " implements ").append(String.join(", ", interfaces));
      sb.append('\n').append(indent).append("{\n");
      for (Member m : members)
        m.write(sb, indent + "  ");
      sb.append(indent).append("}\n");
    }
  }

  /** A field, constructor or method; a comment standing alone between members has only text. */
  public static class Member
  {
    static final int FIELD = 0, CONSTRUCTOR = 1, METHOD = 2, COMMENT = 3;
    JavaClass owner;
    int kind;
    int modifiers;
    String type;
    String name;
    String initializer;
    String comment;
    final List<String> annotations = new ArrayList<String>();
    final List<String[]> params = new ArrayList<String[]>();
    CodeBlock body;

    public void addAnnotation(String annotation)
    {
      if (!annotations.contains(annotation))
        annotations.add(annotation);
    }

    public boolean isPublicMethod()
    {
      return kind == METHOD && Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers);
    }

    void write(StringBuilder sb, String indent)
    {
      if (comment != null)
      {
        if (kind == COMMENT)
        {
          for (String line : comment.trim().split("\n"))
            sb.append(indent).append("// ").append(line).append('\n');
          return;
        }
        sb.append(indent).append("/**\n");
        for (String line : comment.trim().split("\n"))
          sb.append(indent).append(" * ").append(line).append('\n');
        sb.append(indent).append(" */\n");
      }
      for (String a : annotations)
        sb.append(indent).append(a).append('\n');
      sb.append(indent).append(Modifier.toString(modifiers)).append(modifiers == 0 ? "" : " ");
      if (kind == FIELD)
      {
        sb.append(type).append(' ').append(name);
        if (initializer != null)
          sb.append(" = ").append(initializer);
        sb.append(";\n");
        return;
      }
      if (kind == METHOD)
        sb.append(type).append(' ');
      sb.append(name).append('(');
      for (int i = 0; i < params.size(); i++)
        sb.append(i > 0 ? ", " : "").append(params.get(i)[0]).append(' ').append(params.get(i)[1]);
      sb.append(')');
      if (body == null)
      {
        sb.append(";\n");
        return;
      }
      sb.append('\n');
      body.write(sb, indent);
      sb.append('\n');
    }
  }

  /** The statements of a method body or of a try block; a statement is text or a nested try. */
  public static class CodeBlock
  {
    Member method;
    final List<Object> statements = new ArrayList<Object>();

    void write(StringBuilder sb, String indent)
    {
      sb.append(indent).append("{\n");
      for (Object s : statements)
      {
        if (s instanceof TryStatement)
          ((TryStatement) s).write(sb, indent + "  ");
        else
          sb.append(indent).append("  ").append(s).append('\n');
      }
      sb.append(indent).append("}\n");
    }

    void insert(Object marker, Object statement)
    {
      int index = marker == null ? -1 : statements.indexOf(marker);
      statements.add(index < 0 ? statements.size() : index + 1, statement);
    }
  }

  /** A try statement whose catch clause catches one type. */
  public static class TryStatement
  {
    final CodeBlock block = new CodeBlock();
    String catchType;
    String catchName;

    void write(StringBuilder sb, String indent)
    {
      sb.append(indent).append("try\n");
      block.write(sb, indent);
      sb.append(indent).append("catch (").append(catchType).append(' ').append(catchName).append(")\n")
        .append(indent).append("{\n").append(indent).append("  throw new oracle.jbo.JboException(")
        .append(catchName).append(");\n").append(indent).append("}\n");
    }
  }

  private final Map<String, JavaFile> mFiles = new HashMap<String, JavaFile>();

  // ----- files

  /**
   * The Java file of the object at the URL: the one already open, else read from the source on
   * disk, else a new empty file in the object's package.
   */
  public Object createFile(JboBaseObject obj, Object project, Object node, URL fileURL)
  {
    if (fileURL == null)
      return null;
    JavaFile f = readFile(fileURL);
    if (f == null)
    {
      f = new JavaFile();
      f.url = fileURL;
      f.packageName = obj != null && obj.getPackageName() != null ? obj.getPackageName() : "";
      mFiles.put(fileURL.toString(), f);
    }
    return f;
  }

  /** The open file at the URL, read from disk the first time; null when there is no such file. */
  protected JavaFile readFile(URL fileURL)
  {
    JavaFile f = mFiles.get(fileURL.toString());
    if (f != null || !SysIde.getInstance().fileExists(fileURL))
      return f;
    try (Reader r = SysIde.getInstance().getFileReader(fileURL))
    {
      StringBuilder sb = new StringBuilder();
      char[] buf = new char[4096];
      for (int n; (n = r.read(buf)) > 0; )
        sb.append(buf, 0, n);
      f = parse(fileURL, sb.toString());
      f.readOnly = !SysIde.getInstance().isFileWritable(fileURL);
      mFiles.put(fileURL.toString(), f);
      return f;
    }
    catch (IOException ex)
    {
      return null;
    }
  }

  /** Reads the file again from disk, dropping the edits not written. */
  public void rereadJavaFile(JboApplication app, Object myFile)
  {
    if (myFile instanceof JavaFile)
    {
      JavaFile f = (JavaFile) myFile;
      mFiles.remove(f.url.toString());
      JavaFile read = readFile(f.url);
      f.imports.clear();
      f.classes.clear();
      if (read != null)
      {
        f.packageName = read.packageName;
        f.imports.addAll(read.imports);
        for (JavaClass c : read.classes)
        {
          c.file = f;
          f.classes.add(c);
        }
      }
      mFiles.put(f.url.toString(), f);
    }
  }

  /** Writes the file's Java text to its URL. */
  public void saveFile(Object myFile) throws IOException
  {
    JavaFile f = (JavaFile) myFile;
    try (OutputStream out = SysIde.getInstance().getFileOutputStream(f.url))
    {
      out.write(f.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  /** Whether the file is open in the model and, if so, that its URL is a Java file. */
  public boolean checkJavaFile(Object myFile)
  {
    return myFile instanceof JavaFile && ((JavaFile) myFile).url.getPath().endsWith(".java");
  }

  /**
   * Checks the generated Java file at the URL: gives the error text with a line added when the
   * file is missing or cannot be written.
   */
  public String checkJavaFile(JboApplication app, URL fileURL, String errorString)
  {
    String err = null;
    if (fileURL == null || !SysIde.getInstance().fileExists(fileURL))
      err = "missing: " + fileURL;
    else if (!SysIde.getInstance().isFileWritable(fileURL))
      err = "read only: " + fileURL;
    if (err == null)
      return errorString;
    return errorString == null ? err : errorString + "\n" + err;
  }

  public boolean isFileReadOnly(Object myFile)
  {
    return myFile instanceof JavaFile && ((JavaFile) myFile).readOnly;
  }

  public void addFileWriteLock(Object myFile)
  {
    ((JavaFile) myFile).writeLocks++;
  }

  public void removeFileWriteLock(Object myFile)
  {
    JavaFile f = (JavaFile) myFile;
    if (f.writeLocks > 0)
      f.writeLocks--;
  }

  /** Drops the file from the model; the caller deletes it from disk when asked to. */
  public void removeFileFromProject(Object jotFile, JboBaseObject theObj, URL fileURL)
  {
    if (fileURL != null)
      mFiles.remove(fileURL.toString());
  }

  public boolean guaranteeFileImport(Object myFile, String importName)
  {
    JavaFile f = (JavaFile) myFile;
    if (importName == null || importName.indexOf('.') < 0 || f.imports.contains(importName) ||
        importName.startsWith("java.lang.") && importName.lastIndexOf('.') == 9 ||
        importName.substring(0, importName.lastIndexOf('.')).equals(f.packageName))
      return false;
    f.imports.add(importName);
    return true;
  }

  public boolean removeFileImport(Object myFile, String importName)
  {
    return ((JavaFile) myFile).imports.remove(importName);
  }

  /** Removes the import unless the file's text still names the class. */
  public boolean removeFileImportIfNotNeeded(Object myFile, String importName)
  {
    JavaFile f = (JavaFile) myFile;
    if (importName == null || !f.imports.remove(importName))
      return false;
    String simple = importName.substring(importName.lastIndexOf('.') + 1);
    if (java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(simple) + "\\b").matcher(f.toString()).find())
    {
      f.imports.add(importName);
      return false;
    }
    return true;
  }

  // ----- classes

  /** The class of the given simple or full name in the file at the URL; null when none. */
  public Object getJavaClass(JboApplication app, URL fileURL, String className)
  {
    JavaFile f = fileURL == null ? null : readFile(fileURL);
    return f == null ? null : getClassFromFile(f, className);
  }

  /**
   * The class of the file with this name; a file without it gets a new public class of that
   * name.
   */
  public Object getClassFromFile(Object myFile, String className)
  {
    JavaFile f = (JavaFile) myFile;
    String simple = className.substring(className.lastIndexOf('.') + 1);
    for (JavaClass c : f.classes)
    {
      if (c.name.equals(simple))
        return c;
    }
    JavaClass c = new JavaClass();
    c.file = f;
    c.name = simple;
    f.classes.add(c);
    return c;
  }

  public Object getFileFromClass(Object myClass)
  {
    return myClass instanceof JavaClass ? ((JavaClass) myClass).file : null;
  }

  /**
   * A class of the project by full name: its source on the project's source path, else the
   * compiled class the class loader finds (read only).
   */
  public Object getJavaClassFromProject(Object project, String className)
  {
    if (className == null)
      return null;
    for (Object o : SysIde.getInstance().getProjectPathURLs(null, project, false))
    {
      URL src = (URL) o;
      URL fileURL = SysIde.getInstance().createFileURL(src, className.replace('.', '/') + ".java");
      if (fileURL != null && SysIde.getInstance().fileExists(fileURL))
        return getJavaClass(null, fileURL, className);
    }
    try
    {
      return fromRuntimeClass(Class.forName(className, false, Thread.currentThread().getContextClassLoader()));
    }
    catch (ClassNotFoundException | LinkageError ex)
    {
      return null;
    }
  }

  private JavaClass fromRuntimeClass(Class<?> cls)
  {
    JavaClass c = new JavaClass();
    c.runtimeClass = cls;
    c.file = new JavaFile();
    c.file.packageName = cls.getPackage() != null ? cls.getPackage().getName() : "";
    c.file.readOnly = true;
    c.name = cls.getSimpleName();
    c.superClass = cls.getSuperclass() != null ? cls.getSuperclass().getName() : null;
    for (java.lang.reflect.Method m : cls.getMethods())
    {
      Member mem = new Member();
      mem.owner = c;
      mem.kind = Member.METHOD;
      mem.modifiers = m.getModifiers();
      mem.name = m.getName();
      mem.type = m.getReturnType().getName();
      for (Class<?> p : m.getParameterTypes())
        mem.params.add(new String[] { p.getName(), "p" + mem.params.size() });
      c.members.add(mem);
    }
    return c;
  }

  /** The full name of a class (or of a super class given by name). */
  public String getClassName(Object jotClass)
  {
    if (jotClass instanceof String)
      return (String) jotClass;
    return jotClass instanceof JavaClass ? ((JavaClass) jotClass).getFullName() : null;
  }

  /** The super class: the project's class of that name when there is one, else its name. */
  public Object getClassSuperClass(Object jotClass)
  {
    JavaClass c = (JavaClass) jotClass;
    if (c.superClass == null)
      return null;
    String full = resolveTypeName(c, c.superClass);
    Object sup = null;
    if (c.runtimeClass == null && c.file.url != null)
      sup = getJavaClassFromProject(null, full);
    return sup != null ? sup : full;
  }

  /** A simple type name in the class's file as a full name: by import, else by the file's package. */
  protected static String resolveTypeName(JavaClass c, String typeName)
  {
    if (typeName.indexOf('.') >= 0)
      return typeName;
    for (String imp : c.file.imports)
    {
      if (imp.endsWith('.' + typeName))
        return imp;
    }
    return c.file.packageName.length() == 0 ? typeName : c.file.packageName + '.' + typeName;
  }

  public boolean guaranteeClassInterface(Object myClass, String interfaceName, boolean bAddImport)
  {
    JavaClass c = (JavaClass) myClass;
    String simple = interfaceName.substring(interfaceName.lastIndexOf('.') + 1);
    if (c.interfaces.contains(interfaceName) || c.interfaces.contains(simple))
      return false;
    if (bAddImport)
    {
      guaranteeFileImport(c.file, interfaceName);
      c.interfaces.add(simple);
    }
    else
      c.interfaces.add(interfaceName);
    return true;
  }

  public boolean removeClassInterface(Object myClass, String interfaceName)
  {
    JavaClass c = (JavaClass) myClass;
    return c.interfaces.remove(interfaceName) | c.interfaces.remove(interfaceName.substring(interfaceName.lastIndexOf('.') + 1));
  }

  public void addClassComment(Object myClass, Object member, String comment, boolean bReplace)
  {
    Member m = (Member) member;
    m.comment = bReplace || m.comment == null ? comment : m.comment + "\n" + comment;
  }

  /**
   * Adds a comment before a member of a class, or as a line comment at the end of a code block
   * (after the statement beforeThis when given).
   */
  public void addCodeBlockComment(Object classOrBlock, Object beforeThis, String comment, boolean bJavadoc)
  {
    if (classOrBlock instanceof CodeBlock)
    {
      List<Object> stmts = ((CodeBlock) classOrBlock).statements;
      int index = beforeThis == null ? -1 : stmts.indexOf(beforeThis);
      stmts.add(index < 0 ? stmts.size() : index, "// " + comment.trim());
      return;
    }
    JavaClass c = (JavaClass) classOrBlock;
    Member m = new Member();
    m.owner = c;
    m.kind = Member.COMMENT;
    m.comment = comment;
    int index = beforeThis == null ? -1 : c.members.indexOf(beforeThis);
    c.members.add(index < 0 ? c.members.size() : index, m);
  }

  // ----- fields

  private static Member findMember(JavaClass c, int kind, String name)
  {
    for (Member m : c.members)
    {
      if (m.kind == kind && name.equals(m.name))
        return m;
    }
    return null;
  }

  private static void insertMember(JavaClass c, Member m, Object marker, boolean bBefore)
  {
    m.owner = c;
    int index = marker == null ? -1 : c.members.indexOf(marker);
    if (index < 0)
      c.members.add(m);
    else
      c.members.add(bBefore ? index : index + 1, m);
  }

  /** Adds the field before the marker unless the class has it; true when it was added. */
  public boolean guaranteeClassField(Object myClass, Object marker, String typeName, String fieldName,
                                     String initString, int modifiers)
  {
    JavaClass c = (JavaClass) myClass;
    Member m = findMember(c, Member.FIELD, fieldName);
    if (m != null)
    {
      m.type = typeName;
      m.initializer = initString;
      return false;
    }
    m = new Member();
    m.kind = Member.FIELD;
    m.type = typeName;
    m.name = fieldName;
    m.initializer = initString;
    m.modifiers = modifiers;
    insertMember(c, m, marker, true);
    return true;
  }

  /** The int constant name = index (added before the marker, or given the new index). */
  public Object guaranteeClassConstant(Object jotClass, Object marker, String name, String index)
  {
    JavaClass c = (JavaClass) jotClass;
    Member m = findMember(c, Member.FIELD, name);
    if (m == null)
    {
      guaranteeClassField(c, marker, "int", name, index, Modifier.PROTECTED | Modifier.STATIC | Modifier.FINAL);
      m = findMember(c, Member.FIELD, name);
    }
    m.initializer = index;
    return m;
  }

  public void removeClassField(Object myClass, String fieldName)
  {
    JavaClass c = (JavaClass) myClass;
    c.members.remove(findMember(c, Member.FIELD, fieldName));
  }

  /** Removes the fields of the given type. */
  public void removeClassFieldType(Object myClass, String typeName)
  {
    JavaClass c = (JavaClass) myClass;
    c.members.removeIf(m -> m.kind == Member.FIELD && typeName.equals(m.type));
  }

  /** Removes the non-static fields, or only the one named when fieldName is given. */
  public void clearClassFields(Object myClass, String fieldName)
  {
    JavaClass c = (JavaClass) myClass;
    c.members.removeIf(m -> m.kind == Member.FIELD && !Modifier.isStatic(m.modifiers) &&
                            (fieldName == null || fieldName.equals(m.name)));
  }

  public void setVariableDeclarationInitializer(Object field, String initializer)
  {
    ((Member) field).initializer = initializer;
  }

  // ----- constructors and methods

  private static Member newMethod(JavaClass c, String name, String returnType, int modifiers)
  {
    Member m = new Member();
    m.kind = returnType == null ? Member.CONSTRUCTOR : Member.METHOD;
    m.name = name;
    m.type = returnType;
    m.modifiers = modifiers;
    if (!c.bInterface || Modifier.isStatic(modifiers))
    {
      m.body = new CodeBlock();
      m.body.method = m;
    }
    return m;
  }

  /** Adds a method after the marker (a method of the class); the caller adds its parameters. */
  public Object addClassMethod(Object myClass, String methodName, String returnType, int modifiers, Object marker)
  {
    JavaClass c = (JavaClass) myClass;
    Member m = newMethod(c, methodName, returnType == null ? "void" : returnType, modifiers);
    insertMember(c, m, marker, false);
    return m;
  }

  public void addMethodParameter(Object method, String typeName, String paramName)
  {
    ((Member) method).params.add(new String[] { typeName, paramName });
  }

  public Object addClassConstructor(Object myClass, String paramType, String paramName, int modifiers)
  {
    ArrayList types = new ArrayList();
    ArrayList names = new ArrayList();
    if (paramType != null)
    {
      types.add(paramType);
      names.add(paramName);
    }
    return addClassConstructor(myClass, types, names, modifiers);
  }

  /** Adds a constructor after the last field and constructor. */
  public Object addClassConstructor(Object myClass, ArrayList paramTypes, ArrayList paramNames, int modifiers)
  {
    JavaClass c = (JavaClass) myClass;
    Member m = newMethod(c, c.name, null, modifiers);
    for (int i = 0; i < paramTypes.size(); i++)
      m.params.add(new String[] { (String) paramTypes.get(i), (String) paramNames.get(i) });
    int index = 0;
    for (int i = 0; i < c.members.size(); i++)
    {
      int kind = c.members.get(i).kind;
      if (kind == Member.FIELD || kind == Member.CONSTRUCTOR)
        index = i + 1;
    }
    m.owner = c;
    c.members.add(index, m);
    return m;
  }

  /** The no-argument constructor of the class; null when it has none. */
  public Object getClassConstructor(Object myClass, String className)
  {
    for (Member m : ((JavaClass) myClass).members)
    {
      if (m.kind == Member.CONSTRUCTOR && m.params.isEmpty())
        return m;
    }
    return null;
  }

  /** Where generated fields go: before the no-argument constructor (added when missing). */
  public Object getClassConstructorMarker(Object myClass, String className)
  {
    Object ctor = getClassConstructor(myClass, className);
    return ctor != null ? ctor : addJboConstructor(myClass, className);
  }

  /** Adds the public no-argument constructor that calls super(). */
  public Object addJboConstructor(Object myClass, String className)
  {
    Member m = (Member) addClassConstructor(myClass, new ArrayList(), new ArrayList(), Modifier.PUBLIC);
    m.body.statements.add("super();");
    addClassComment(myClass, m, "This is the default constructor (do not remove).", true);
    return m;
  }

  /**
   * The public no-argument constructor, added when missing; when bInitMethod, the class also gets
   * the initialization method the constructor calls.
   */
  public Object initJboConstructor(Object myClass, String className, boolean bInitMethod)
  {
    Object ctor = getClassConstructor(myClass, className);
    if (ctor == null)
      ctor = addJboConstructor(myClass, className);
    if (bInitMethod)
      guaranteeInitCallInConstructor(myClass, className);
    return ctor;
  }

  /** The class's initialization method, protected void initialize(); null when it has none. */
  public Object getClassInitMethod(Object myClass, String className)
  {
    return findClassMethod(myClass, "initialize", "void", 0);
  }

  /** Makes the no-argument constructor call initialize(), adding that method when missing. */
  public void guaranteeInitCallInConstructor(Object jotClass, String className)
  {
    Member ctor = (Member) getClassConstructor(jotClass, className);
    if (ctor == null)
      ctor = (Member) addJboConstructor(jotClass, className);
    guaranteeCodeBlockMethodCall(ctor.body, "initialize", "");
    if (getClassInitMethod(jotClass, className) == null)
    {
      Member init = (Member) addClassMethod(jotClass, "initialize", "void", Modifier.PROTECTED, ctor);
      init.body.statements.add("super.initialize();");
    }
  }

  /** The definition class's constructor and its initialization method. */
  public void initDefInitMethods(Object myClass, String className, JboBaseObject object)
  {
    initJboConstructor(myClass, className, false);
  }

  /** The collection class's constructor. */
  public void initCollInitMethods(Object myClass, String className, JboBaseObject object)
  {
    initJboConstructor(myClass, className, false);
  }

  /**
   * The message bundle class: its constructor, the table of messages and getContents, which
   * gives that table.
   */
  public void initMsgBundleInitMethods(Object myClass, String className, JboBaseObject object)
  {
    initJboConstructor(myClass, className, false);
    JavaClass c = (JavaClass) myClass;
    Object ctor = getClassConstructor(myClass, className);
    guaranteeClassField(c, ctor, "Object[][]", "sMessageStrings", "{}", Modifier.PRIVATE | Modifier.STATIC);
    if (findClassMethod(c, "getContents", "Object[][]", 0) == null)
    {
      Member m = (Member) addClassMethod(c, "getContents", "Object[][]", Modifier.PROTECTED, ctor);
      m.body.statements.add("return sMessageStrings;");
    }
  }

  /** The class's own methods and constructors; constructors are those named like the class. */
  public ArrayList getClassDeclaredMethods(Object myClass, String className)
  {
    ArrayList list = new ArrayList();
    for (Member m : ((JavaClass) myClass).members)
    {
      if (m.kind == Member.METHOD || m.kind == Member.CONSTRUCTOR)
        list.add(m);
    }
    return list;
  }

  public ArrayList getMethodParameters(Object method)
  {
    return new ArrayList(((Member) method).params);
  }

  public String getParameterTypeName(Object param)
  {
    return ((String[]) param)[0];
  }

  /** The name of a method of the model, or of a client method. */
  public String getMethodName(Object method)
  {
    if (method instanceof oracle.jbo.dt.objects.JboMethod)
      return ((oracle.jbo.dt.objects.JboMethod) method).getName();
    return ((Member) method).name;
  }

  public String getMethodReturnType(Object method)
  {
    return ((Member) method).type;
  }

  public Object getMethodCodeBlock(Object method)
  {
    return ((Member) method).body;
  }

  /** Whether the method has the name, the return type (when given) and the parameter count (when not negative). */
  public boolean isMethodEqual(Object method, String methodName, String returnType, int paramCount)
  {
    Member m = (Member) method;
    return m.kind == Member.METHOD && m.name.equals(methodName) &&
           (returnType == null || sameType(returnType, m.type)) &&
           (paramCount < 0 || paramCount == m.params.size());
  }

  private static boolean sameType(String a, String b)
  {
    if (a == null || b == null)
      return a == b;
    return a.equals(b) || a.endsWith('.' + b) || b.endsWith('.' + a);
  }

  /** Same name and same parameter types. */
  public boolean areMethodsEqual(Object method1, Object method2)
  {
    Member a = (Member) method1, b = (Member) method2;
    if (!a.name.equals(b.name) || a.params.size() != b.params.size())
      return false;
    for (int i = 0; i < a.params.size(); i++)
    {
      if (!sameType(a.params.get(i)[0], b.params.get(i)[0]))
        return false;
    }
    return true;
  }

  public Object findClassMethod(Object jotClass, String methodName, String returnType, int paramCount)
  {
    for (Member m : ((JavaClass) jotClass).members)
    {
      if (isMethodEqual(m, methodName, returnType, paramCount))
        return m;
    }
    return null;
  }

  /**
   * As above, with the parameter types when given; bSuper also searches the super classes the
   * project or the class loader knows.
   */
  public Object findClassMethod(Object jotClass, String methodName, String returnType, int paramCount,
                                String[] paramTypes, boolean bSuper)
  {
    Object c = jotClass;
    while (c instanceof JavaClass)
    {
      for (Member m : ((JavaClass) c).members)
      {
        if (isMethodEqual(m, methodName, returnType, paramCount) && (paramTypes == null || hasParamTypes(m, paramTypes)))
          return m;
      }
      if (!bSuper)
        break;
      Object sup = getClassSuperClass(c);
      c = sup instanceof String ? getJavaClassFromProject(null, (String) sup) : sup;
    }
    return null;
  }

  private static boolean hasParamTypes(Member m, String[] types)
  {
    for (int i = 0; i < types.length; i++)
    {
      if (!sameType(types[i], m.params.get(i)[0]))
        return false;
    }
    return true;
  }

  public void removeClassMethod(Object myClass, Object method)
  {
    ((JavaClass) myClass).members.remove(method);
  }

  public void removeAllClassMethods(Object myClass)
  {
    ((JavaClass) myClass).members.removeIf(m -> m.kind == Member.METHOD);
  }

  /** Empties the method's body; gives the method. */
  public Object clearClassMethod(Object myClass, Object method)
  {
    Member m = (Member) method;
    if (m.body != null)
      m.body.statements.clear();
    return m;
  }

  /** A setter takes the attribute's type: its one parameter gets that type. */
  public void checkSetterMethodAttrType(Object methodSet, String attrType)
  {
    Member m = (Member) methodSet;
    if (m.params.size() == 1 && !sameType(m.params.get(0)[0], attrType))
      m.params.set(0, new String[] { attrType, m.params.get(0)[1] });
  }

  public void checkGetterMethodReturnType(Object methodGet, String retType)
  {
    Member m = (Member) methodGet;
    if (!sameType(m.type, retType))
      m.type = retType;
  }

  /** Changes the casts to the old return type in the block's statements to the new type. */
  public void updateBlockReturnType(Object methodBlock, String oldRet, String retType)
  {
    CodeBlock b = (CodeBlock) methodBlock;
    for (int i = 0; i < b.statements.size(); i++)
    {
      Object s = b.statements.get(i);
      if (s instanceof String)
        b.statements.set(i, ((String) s).replace("(" + oldRet + ")", "(" + retType + ")"));
    }
    if (b.method != null && sameType(b.method.type, oldRet))
      b.method.type = retType;
  }

  // ----- code blocks

  public Object addCodeBlockReturn(Object codeBlock, String expression)
  {
    String s = expression == null ? "return;" : "return " + expression + ";";
    ((CodeBlock) codeBlock).statements.add(s);
    return s;
  }

  /** Adds target = expression; (a declaration when target holds a type and a name). */
  public Object addCodeBlockAssignment(Object codeBlock, String target, String expression)
  {
    String s = target + " = " + expression + ";";
    ((CodeBlock) codeBlock).statements.add(s);
    return s;
  }

  public Object addCodeBlockVariableDeclaration(Object codeBlock, String typeName, String varName)
  {
    return addCodeBlockVariableDeclaration(codeBlock, typeName, varName, null);
  }

  public Object addCodeBlockVariableDeclaration(Object codeBlock, String typeName, String varName, String initializer)
  {
    String s = typeName + " " + varName + (initializer != null ? " = " + initializer : "") + ";";
    ((CodeBlock) codeBlock).statements.add(s);
    return s;
  }

  public Object addCodeBlockMethodCall(Object codeBlock, String methodName, String args)
  {
    String s = methodName + "(" + (args == null ? "" : args) + ");";
    ((CodeBlock) codeBlock).statements.add(s);
    return s;
  }

  /** Adds the call unless the block already makes it; a call to super goes first. */
  public Object guaranteeCodeBlockMethodCall(Object codeBlock, String methodName, String args)
  {
    CodeBlock b = (CodeBlock) codeBlock;
    String s = methodName + "(" + (args == null ? "" : args) + ");";
    for (Object st : b.statements)
    {
      if (st instanceof String && ((String) st).replace(" ", "").startsWith(methodName + "("))
        return st;
    }
    b.statements.add("super".equals(methodName) ? 0 : b.statements.size(), s);
    return s;
  }

  /** Adds a try statement after the marker statement; gives the try's block. */
  public Object addCodeBlockTry(Object codeBlock, Object marker, String catchType, String catchName)
  {
    TryStatement t = new TryStatement();
    t.catchType = catchType;
    t.catchName = catchName;
    ((CodeBlock) codeBlock).insert(marker, t);
    return t.block;
  }

  // ----- generated members of business events and messages

  /** public void add{Event}Listener(listener): registers a listener of the event. */
  public void genAddListenerMethod(Object myClass, String eventName)
  {
    genListenerMethod(myClass, "add" + eventName + "Listener", "addListener", eventName);
  }

  public void genRemoveListenerMethod(Object myClass, String eventName)
  {
    genListenerMethod(myClass, "remove" + eventName + "Listener", "removeListener", eventName);
  }

  private void genListenerMethod(Object myClass, String methodName, String call, String eventName)
  {
    if (findClassMethod(myClass, methodName, "void", 1) != null)
      return;
    Object m = addClassMethod(myClass, methodName, "void", Modifier.PUBLIC, null);
    addMethodParameter(m, "java.util.EventListener", "listener");
    addCodeBlockMethodCall(getMethodCodeBlock(m), call, "\"" + eventName + "\", listener");
  }

  /** public void publish{Event}(): publishes the event with the data of createEventData. */
  public void genPublishEventMethod(Object myClass, String eventName)
  {
    String name = "publish" + eventName;
    if (findClassMethod(myClass, name, "void", 0) != null)
      return;
    Object m = addClassMethod(myClass, name, "void", Modifier.PUBLIC, null);
    addCodeBlockMethodCall(getMethodCodeBlock(m), "publishEvent",
                           "\"" + eventName + "\", create" + eventName + "Data()");
  }

  /**
   * protected Map create{Event}Data(): the event's data, the named attributes' values (and the
   * message when bMessage).
   */
  public void genCreateDataMethod(Object myClass, String eventName, String[] attrs, boolean bMessage)
  {
    String name = "create" + eventName + "Data";
    Object old = findClassMethod(myClass, name, null, 0);
    if (old != null)
      removeClassMethod(myClass, old);
    Object m = addClassMethod(myClass, name, "java.util.Map", Modifier.PROTECTED, null);
    Object b = getMethodCodeBlock(m);
    addCodeBlockVariableDeclaration(b, "java.util.Map", "data", "new java.util.HashMap()");
    for (int i = 0; attrs != null && i < attrs.length; i++)
      addCodeBlockMethodCall(b, "data.put", "\"" + attrs[i] + "\", getAttribute(\"" + attrs[i] + "\")");
    if (bMessage)
      addCodeBlockMethodCall(b, "data.put", "\"Message\", \"" + eventName + "\"");
    addCodeBlockReturn(b, "data");
  }

  /**
   * The application module's code that names the application's message bundle: a method
   * getMessageBundleName giving the bundle class of the application's package.
   */
  public void genMessages(JboApplication jboApp, Object myFile, Object myClass)
  {
    if (findClassMethod(myClass, "getMessageBundleName", "String", 0) != null)
      return;
    Object m = addClassMethod(myClass, "getMessageBundleName", "String", Modifier.PROTECTED, null);
    String bundle = (jboApp.getPackageName() == null || jboApp.getPackageName().length() == 0 ? "" :
                     jboApp.getPackageName() + ".") + "common." + jboApp.getName() + "MsgBundle";
    addCodeBlockReturn(getMethodCodeBlock(m), "\"" + bundle + "\"");
  }

  // ----- reading source

  /** Reads Java source into the model with the JDK's parser; method bodies keep their statements' text. */
  protected JavaFile parse(URL fileURL, final String text) throws IOException
  {
    JavaFile f = new JavaFile();
    f.url = fileURL;
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    SimpleJavaFileObject src = new SimpleJavaFileObject(URI.create("string:///Source.java"), javax.tools.JavaFileObject.Kind.SOURCE)
    {
      public CharSequence getCharContent(boolean ignoreEncodingErrors)
      {
        return text;
      }
    };
    JavacTask task = (JavacTask) javac.getTask(null, null, d -> { }, Collections.singletonList("-proc:none"), null,
                                               Collections.singletonList(src));
    SourcePositions pos = Trees.instance(task).getSourcePositions();
    for (CompilationUnitTree unit : task.parse())
    {
      if (unit.getPackageName() != null)
        f.packageName = unit.getPackageName().toString();
      for (ImportTree imp : unit.getImports())
        f.imports.add((imp.isStatic() ? "static " : "") + imp.getQualifiedIdentifier());
      for (Tree t : unit.getTypeDecls())
      {
        if (!(t instanceof ClassTree))
          continue;
        ClassTree ct = (ClassTree) t;
        JavaClass c = new JavaClass();
        c.file = f;
        c.name = ct.getSimpleName().toString();
        c.modifiers = modifiers(ct.getModifiers());
        c.bInterface = ct.getKind() == Tree.Kind.INTERFACE;
        if (ct.getExtendsClause() != null)
          c.superClass = ct.getExtendsClause().toString();
        for (Tree i : ct.getImplementsClause())
          c.interfaces.add(i.toString());
        for (Tree mt : ct.getMembers())
        {
          Member m = new Member();
          m.owner = c;
          if (mt instanceof VariableTree)
          {
            VariableTree v = (VariableTree) mt;
            m.kind = Member.FIELD;
            m.modifiers = modifiers(v.getModifiers());
            m.type = v.getType().toString();
            m.name = v.getName().toString();
            if (v.getInitializer() != null)
              m.initializer = slice(text, pos, unit, v.getInitializer());
          }
          else if (mt instanceof MethodTree)
          {
            MethodTree mth = (MethodTree) mt;
            m.name = mth.getName().toString();
            m.kind = "<init>".equals(m.name) ? Member.CONSTRUCTOR : Member.METHOD;
            if (m.kind == Member.CONSTRUCTOR)
              m.name = c.name;
            else
              m.type = mth.getReturnType().toString();
            m.modifiers = modifiers(mth.getModifiers());
            mth.getModifiers().getAnnotations().forEach(a -> m.annotations.add(a.toString()));
            for (VariableTree p : mth.getParameters())
              m.params.add(new String[] { p.getType().toString(), p.getName().toString() });
            BlockTree body = mth.getBody();
            if (body != null)
            {
              m.body = new CodeBlock();
              m.body.method = m;
              for (StatementTree st : body.getStatements())
                m.body.statements.add(slice(text, pos, unit, st));
            }
          }
          else
            continue;
          c.members.add(m);
        }
        f.classes.add(c);
      }
    }
    return f;
  }

  private static String slice(String text, SourcePositions pos, CompilationUnitTree unit, Tree t)
  {
    return text.substring((int) pos.getStartPosition(unit, t), (int) pos.getEndPosition(unit, t));
  }

  private static int modifiers(ModifiersTree mods)
  {
    int m = 0;
    for (javax.lang.model.element.Modifier mod : mods.getFlags())
    {
      switch (mod)
      {
        case PUBLIC: m |= Modifier.PUBLIC; break;
        case PROTECTED: m |= Modifier.PROTECTED; break;
        case PRIVATE: m |= Modifier.PRIVATE; break;
        case STATIC: m |= Modifier.STATIC; break;
        case FINAL: m |= Modifier.FINAL; break;
        case ABSTRACT: m |= Modifier.ABSTRACT; break;
        case SYNCHRONIZED: m |= Modifier.SYNCHRONIZED; break;
        case TRANSIENT: m |= Modifier.TRANSIENT; break;
        case VOLATILE: m |= Modifier.VOLATILE; break;
        default: break;
      }
    }
    return m;
  }
}
