// Stand-in for the IDE side of refactoring business-components objects.
package oracle.jbo.dt.jdevx.ui;

public class JdxRefactoringManager
{
}
