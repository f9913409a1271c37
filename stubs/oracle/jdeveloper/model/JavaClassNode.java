// Stands in for the IDE's node of a compiled Java class file.
package oracle.jdeveloper.model;

public class JavaClassNode extends JavaNode
{
}
