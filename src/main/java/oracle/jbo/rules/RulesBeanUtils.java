package oracle.jbo.rules;

/**
 * Reads validation rules and triggers from definition XML.
 */
public class RulesBeanUtils
{
}
