// Stands in for the IDE's node of a Java source file.
package oracle.jdeveloper.model;

public class JavaSourceNode extends JavaNode
{
}
