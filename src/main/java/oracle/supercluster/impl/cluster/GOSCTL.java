package oracle.supercluster.impl.cluster;

import java.rmi.RemoteException;
import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.nativesystem.SystemFactory;
import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.security.DaemonSecurityManager;
import oracle.ops.mgmt.security.NullSecurityManager;
import oracle.ops.mgmt.security.SecurityHelper;
import oracle.ops.mgmt.trace.Trace;
import oracle.supercluster.cluster.GossipServerResource;
import oracle.supercluster.common.DiscoveryServerException;
import oracle.supercluster.impl.cluster.CommandLineParser.CommandOption;
import oracle.supercluster.resources.SclcMsgID;

/**
 * This class gets a handle for the gossip server resource from the resource manager and controls
 * the gos server on the local host.  It can do the following:
 * <ul>
 * <li>{@link GOSCTL#start start} the server
 * <li>get the {@link GOSCTL#status status} of the server
 * <li>{@link GOSCTL#stop stop} the server
 * </ul>
 */
public class GOSCTL
{

  /**
   * handle for gossip server resource
   */
  private GossipServerResource m_gsr;

  /**
   * constructor
   * 
   * @throws DiscoveryServerException
   *           server not known to the resource management
   */
  private GOSCTL( ) throws DiscoveryServerException
  {
    try {
      // Both lookup failures become DiscoveryServerException, which main turns into exit status 1.
      // m_gsr is used only for its properties; stop and status look up the server separately.
      m_gsr = ClusterFactoryImpl.getInstance().getGossipServerResource();
    } catch( SoftwareModuleException e ) {
      throw new DiscoveryServerException( e );
    } catch( NotExistsException e ) {
      throw new DiscoveryServerException( e );
    }

  }

  /**
   * starts gos in background mode by default
   * 
   * @throws DiscoveryServerException
   */
  public void start( ) throws DiscoveryServerException
  {
    // Any failure to get the status is ignored and the start goes ahead. Only a confirmed running
    // server returns early.
    try {
      // Check if the server is already running
      if( status() ) {
        Trace.out( "Gossip Server is currently running" );
        return;
      }
    } catch( DiscoveryServerException e ) {
    }

    Util utl = null;
    try {
      int i = 0;

      // If properties() throws, utl is never created and the finally block skips destroy.
      Map<String, String> propsMap = m_gsr.properties();
      String[] inputList;
      // There are three fixed slots for the command, the resource name and the daemon flag, plus
      // one per property. Two properties give 5 entries.
      if( propsMap.size() == 0 ) {
        inputList = new String[3];
      } else {
        inputList = new String[3 + propsMap.size()];
      }
      inputList[i++] = CommandOption.Start.toString();
      inputList[i++] = ResourceLiterals.GOSSIPSERVER.toString();

      // start the gos server in background mode (default)
      inputList[i++] = SCRCTL.DAEMON;

      for( String key : propsMap.keySet() ) {
        // Keys and values are trimmed, so key " a " with value " b " becomes JAVA_PROP_PREFIX +
        // "a=b". The map's iteration order sets the argument order.
        inputList[i++] = ResourceLiterals.JAVA_PROP_PREFIX + key.trim() + "="
            + propsMap.get( key ).trim();
      }

      utl = new Util();
      String crsHome = utl.getCRSHome();

      String scrctl = crsHome + ResourceLiterals.PATHSEP + "bin" + ResourceLiterals.PATHSEP
          + ResourceLiterals.SCRCTL_SCRIPT;
      Trace.out( "scrctl script=" + scrctl );
      // The DaemonSecurityManager, bound to the CRS home, is used only on a cluster running Unix;
      // every other case gets a NullSecurityManager. Either way the manager is replaced for the
      // whole JVM before the daemon is launched.
      if( (Cluster.isCluster()) && (new SystemFactory().CreateSystem().isUnixSystem()) ) {
        SecurityHelper securityHelper = new SecurityHelper( crsHome );
        DaemonSecurityManager daemonSecurity = new DaemonSecurityManager();
        daemonSecurity.setSecurityHelper( securityHelper );
        System.setSecurityManager( daemonSecurity );
      } else {
        NullSecurityManager daemonSecurity = new NullSecurityManager();
        System.setSecurityManager( daemonSecurity );
      }

      if( Trace.isTraceEnabled() ) {
        StringBuilder sb = new StringBuilder( scrctl );
        for( String input : inputList ) {
          sb.append( " " + input );
        }
        Trace.out( "makeDaemon=" + sb.toString() );
      }
      // start returns without confirming the server is up; main polls status afterwards.
      utl.makeDaemon( scrctl, inputList, null );
    } catch( SoftwareModuleException e ) {
      Trace.out( e );
      // The caller sees only the resolved start-failed message, with the original exception
      // attached as the cause.
      throw new DiscoveryServerException( MessageBundle.getMessage(
          SclcMsgID.SERVER_START_FAILED, true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } catch( UtilException e ) {
      Trace.out( e );
      throw new DiscoveryServerException( MessageBundle.getMessage(
          SclcMsgID.SERVER_START_FAILED, true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } finally {
      if( utl != null ) {
        try {
          // A failing destroy is only traced, so it cannot mask the result of the start.
          utl.destroy();
        } catch( UtilException e ) {
          Trace.out( e );
        }
      }
    }

  }

  /**
   * stops the gos
   * 
   * @throws DiscoveryServerException
   */
  public void stop( ) throws DiscoveryServerException
  {
    EONSControl gosServer = null;
    try {
      // get the remote interface
      gosServer = ClusterFactoryImpl.getInstance().getGossipServer();

      // stop it
      Trace.out( "Stopping GossipServer" );
      gosServer.stop();
    } catch( SoftwareModuleException e ) {
      throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STOP_FAILED,
          true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } catch( NotExistsException e ) {
      throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STOP_FAILED,
          true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } catch( RemoteException e ) {
      Trace.out( e );
      // without a server handle the GOS service was not up in the first place
      if( gosServer != null ) {
        throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STOP_FAILED,
            true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
      } else {
        throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_NOT_RUNNING,
            true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
      }
    }
  }

  /**
   * returns the status of the gos
   * 
   * @return true if the gos is running
   *         <p>
   *         false if the gos is not running
   * @throws DiscoveryServerException
   */
  public boolean status( ) throws DiscoveryServerException
  {
    EONSControl gosServer = null;
    try {
      // get the remote interface
      gosServer = ClusterFactoryImpl.getInstance().getGossipServer();

      // get gos status.
      return gosServer.status();
    } catch( SoftwareModuleException e ) {
      throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STAT_FAILED,
          true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } catch( NotExistsException e ) {
      throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STAT_FAILED,
          true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
    } catch( RemoteException e ) {
      // without a server handle the GOS service was not up in the first place
      if( gosServer != null ) {
        throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_STAT_FAILED,
            true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
      } else {
        throw new DiscoveryServerException( MessageBundle.getMessage( SclcMsgID.SERVER_NOT_RUNNING,
            true, new Object[] { ResourceLiterals.GOSSIPSERVER.toString() } ), e );
      }
    }
  }

  public static void main( String args[] )
  {
    boolean stat = false;
    try {
      // get the command option to execute
      CommandLineParser clp = new CommandLineParser( args );
      CommandOption cmdOpt = clp.getCommandOption();
      // Any option other than start, stop or status prints the usage and exits with 0.
      if( !(CommandOption.Start.equals( cmdOpt )) && !(CommandOption.Stop.equals( cmdOpt ))
          && !(CommandOption.Status.equals( cmdOpt )) ) {
        System.out.println( SCRCTL.usage() );
        System.exit( 0 );
      } else {
        GOSCTL ctl = new GOSCTL();
        if( CommandOption.Start.equals( cmdOpt ) ) {
          ctl.start();

          // Check if the gos server is started in the background
          // or not.
          for( int i = 0; i < SCRCTL.MAX_STATUS_ATTEMPTS; i++ ) {
            Trace.out( "GossipServer start status attempt = " + (i + 1) );
            try {
              try {
                // Waits grow linearly, so 3 attempts wait 1 + 2 + 3 = 6 times
                // MSEC_WAIT_PER_ATTEMPT in total.
                Thread.sleep( (i + 1) * SCRCTL.MSEC_WAIT_PER_ATTEMPT ); // wait a second longer on each attempt
              } catch( InterruptedException intrp ) {
                // An interrupted wait still goes on to check the status.
                Trace.out( "IGNORE: " + intrp.getMessage() );
              }
              stat = ctl.status();
              if( stat == true ) {
                break;
              }
            } catch( DiscoveryServerException e ) {
              // A status error counts as not yet running. If no attempt sees the server, stat
              // stays false and the exit status is 1.
              Trace.out( "IGNORE: " + e.getMessage() );
            }
          }

        } else if( CommandOption.Stop.equals( cmdOpt ) ) {
          ctl.stop();
          // stop signals success only by returning; any failure throws before this line.
          stat = true;
        } else if( CommandOption.Status.equals( cmdOpt ) ) {
          // A server that is not running is reported with exit status 1.
          stat = ctl.status();
        }
      }
    } catch( IllegalArgumentException e ) {
      // Argument errors leave stat false, so this path exits with 1.
      System.out.println( e.getMessage() );
      System.out.println( SCRCTL.usage() );
    } catch( DiscoveryServerException e ) {
      System.out.println( e.getMessage() );
      Trace.out( "INFO:" + e );
    }
    Trace.out( "stat=" + stat );
    if( stat ) {
      System.exit( 0 );
    } else {
      System.exit( 1 );
    }
  }
}
