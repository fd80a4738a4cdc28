/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the security manager of
 * a daemon on a cluster node; it allows everything. */
package oracle.ops.mgmt.security;

public class DaemonSecurityManager extends NullSecurityManager
{
  public void setSecurityHelper( SecurityHelper helper )
  {
    // this stand-in allows everything: it keeps no helper
  }
}
