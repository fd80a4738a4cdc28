/* Stand-in for Oracle Clusterware's (CRS) srvm library, which cannot be had: the names of the
 * resources, and the literals the control programs join into commands. */
package oracle.cluster.impl.crs;

import java.io.File;

public enum ResourceLiterals
{
  EONS( "eons" ), GOSSIPSERVER( "gossipserver" ), SCR( "scr" ), SUPERCLUSTER( "supercluster" ),
  JAVA_PROP_PREFIX( "-D" ), PATHSEP( File.separator ), SCRCTL_SCRIPT( "scrctl" );

  private final String m_text;

  ResourceLiterals( String text )
  {
    m_text = text;
  }

  public String toString( )
  {
    return m_text;
  }
}
