/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: whether this host is a
 * cluster node, as the environment variable CRS_CLUSTER=true says. */
package oracle.ops.mgmt.cluster;

public class Cluster
{
  public static boolean isCluster( )
  {
    return Boolean.parseBoolean( System.getenv( "CRS_CLUSTER" ) );
  }
}
