/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the security settings
 * of a CRS home. */
package oracle.ops.mgmt.security;

public class SecurityHelper
{
  public SecurityHelper( String crsHome )
  {
    // this stand-in keeps no settings
  }
}
