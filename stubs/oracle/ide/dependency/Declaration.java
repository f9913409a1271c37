// Stands in for the IDE's declaration of something that references point to (find-usages target).
package oracle.ide.dependency;

public interface Declaration
{
}
