/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: a security manager
 * that allows everything. */
package oracle.ops.mgmt.security;

import java.security.Permission;

public class NullSecurityManager extends SecurityManager
{
  public void checkPermission( Permission perm )
  {
  }
}
