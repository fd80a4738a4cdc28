package oracle.supercluster.impl.cluster;

import java.rmi.RemoteException;
import java.util.Map;

import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.impl.crs.ResourceLiterals;
import oracle.cluster.nodeapps.EONS;
import oracle.cluster.nodeapps.EONSException;
import oracle.cluster.nodeapps.NodeAppsFactory;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.security.NullSecurityManager;
import oracle.ops.mgmt.trace.Trace;
import oracle.supercluster.impl.cluster.CommandLineParser.CommandOption;
import oracle.supercluster.resources.SclcMsgID;

/**
 * This class gets a handle for eons from the resource manager and controls the eons server on the
 * local host.  It can do the following:
 * <ul>
 * <li>{@link EONSCTL#start start} the server
 * <li>get the {@link EONSCTL#status status} of the server
 * <li>{@link EONSCTL#stop stop} the server
 * </ul>
 */
public class EONSCTL
{

  /** handle for eons resource */
  private EONS m_eons;

  /**
   * constructor
   * 
   * @throws EONSException
   *           server not known to the resource management
   */
  private EONSCTL( ) throws EONSException
  {
    Trace.out( "get EONS resource from CRS" );
    try {
      // Both lookup failures are rethrown as EONSException, so main reports them and exits with
      // status 1.
      m_eons = NodeAppsFactory.getInstance().getEONS();
    } catch( SoftwareModuleException e ) {
      throw new EONSException( e );
    } catch( NotExistsException e ) {
      throw new EONSException( e );
    }
  }

  /**
   * starts the eons daemon.  This command starts the eons daemon in background mode. 
   * 
   * @throws EONSException
   *           if the EONS cannot be started
   */
  void start( ) throws EONSException
  {
    // Check if the server is already running
    try {
      // Any failure to get the status is swallowed and the start goes ahead. Only a confirmed
      // running server makes start a no-op.
      if( status() ) {
        Trace.out( "EONSServer is currently running" );
        return;
      }
    } catch( EONSException ignore ) {

    }

    Trace.out( "starting the EONSServer" );
    Util utl = null;
    try {
      int i = 0;

      Trace.out( "Get properties from eons resource" );
      Map<String, String> propsMap = m_eons.properties();

      utl = new Util();
      String crsHome = utl.getCRSHome();

      String[] inputList;
      // The array has one slot each for the command, the resource name and the daemon flag, plus
      // one per property. Two properties give 5 entries. The empty branch yields the same size as
      // the general one.
      if( propsMap.size() == 0 ) {
        inputList = new String[3];
      } else {
        inputList = new String[3 + propsMap.size()];
      }

      inputList[i++] = CommandOption.Start.toString();
      inputList[i++] = ResourceLiterals.EONS.toString();
      inputList[i++] = SCRCTL.DAEMON;
      for( String key : propsMap.keySet() ) {
        // Keys and values are trimmed, so key " a " with value " b " becomes JAVA_PROP_PREFIX +
        // "a=b". The map's iteration order decides the argument order.
        inputList[i++] = ResourceLiterals.JAVA_PROP_PREFIX.toString() + key.trim() + "="
            + propsMap.get( key ).trim();
      }

      String scrctl = crsHome + ResourceLiterals.PATHSEP + "bin" + ResourceLiterals.PATHSEP
          + ResourceLiterals.SCRCTL_SCRIPT;

      NullSecurityManager daemonSecurity = new NullSecurityManager();
      // This replaces the security manager for the whole JVM, and it stays in effect after start
      // returns.
      System.setSecurityManager( daemonSecurity );

      // The full command line is built for the trace only when tracing is on.
      if( Trace.isTraceEnabled() ) {
        StringBuilder sb = new StringBuilder( scrctl );
        for( String input : inputList ) {
          sb.append( " " + input );
        }
        Trace.out( "makeDaemon=" + sb.toString() );
      }
      // start does not check that the daemon came up; main polls status afterwards.
      utl.makeDaemon( scrctl, inputList, null );
    } catch( SoftwareModuleException e ) {
      Trace.out( e );
      throw new EONSException( SclcMsgID.SERVER_START_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } catch( UtilException e ) {
      Trace.out( e );
      throw new EONSException( SclcMsgID.SERVER_START_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } finally {
      // utl is still null if Util could not be created. A failing destroy is only traced, so it
      // cannot hide the outcome of the start.
      if( utl != null ) {
        try {
          utl.destroy();
        } catch( UtilException e ) {
          Trace.out( e );
        }
      }
    }
  }

  /**
   * stops the eons daemon. 
   * 
   * @throws EONSException
   *           if the EONS cannot be stopped
   */
  void stop( ) throws EONSException
  {
    EONSControl server = null;
    try {
      // get the remote interface
      server = ClusterFactoryImpl.getInstance().getEONSServer( m_eons );

      // stop it
      Trace.out( "Stopping EONSServer" );
      server.stop();
    } catch( SoftwareModuleException e ) {
      throw new EONSException( SclcMsgID.SERVER_STOP_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } catch( NotExistsException e ) {
      throw new EONSException( SclcMsgID.SERVER_STOP_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } catch( RemoteException e ) {
      Trace.out( e );
      // without a server handle the EONS service was not up in the first place
      if( server != null ) {
        throw new EONSException( SclcMsgID.SERVER_STOP_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
      } else {
        throw new EONSException( SclcMsgID.SERVER_NOT_RUNNING, e, new Object[] { ResourceLiterals.EONS.toString() } );

      }
    }

  }

  /**
   * returns the current status of the local EON server
   * 
   * @return true if the EONS daemon is running
   *         false if the EONS daemon is not running
   * @throws EONSException
   *           if the EONS status cannot be obtained
   */
  boolean status( ) throws EONSException
  {
    EONSControl server = null;

    Trace.out( "Getting the status of the EONSServer" );
    try {
      server = ClusterFactoryImpl.getInstance().getEONSServer( m_eons );
      return server.status();
    } catch( SoftwareModuleException e ) {
      throw new EONSException( SclcMsgID.SERVER_STAT_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } catch( NotExistsException e ) {
      throw new EONSException( SclcMsgID.SERVER_STAT_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
    } catch( RemoteException e ) {
      // without a server handle the EONS service was not up in the first place
      if( server != null ) {
        throw new EONSException( SclcMsgID.SERVER_STAT_FAILED, e, new Object[] { ResourceLiterals.EONS.toString() } );
      } else {
        throw new EONSException( SclcMsgID.SERVER_NOT_RUNNING, e, new Object[] { ResourceLiterals.EONS.toString() } );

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
        // A failed lookup of the resource surfaces as EONSException and ends with exit status 1.
        EONSCTL ctl = new EONSCTL();

        if( CommandOption.Start.equals( cmdOpt ) ) {
          ctl.start();

          // Check if the EONS server is started in the background
          // or not.

          for( int i = 0; i < SCRCTL.MAX_STATUS_ATTEMPTS; i++ ) {
            Trace.out( "EONS start status attempt = " + (i + 1) );
            try {
              try {
                // Waits grow linearly. With 3 attempts the total is 1 + 2 + 3 = 6 times
                // MSEC_WAIT_PER_ATTEMPT before giving up.
                Thread.sleep( (i + 1) * SCRCTL.MSEC_WAIT_PER_ATTEMPT ); // wait a second longer on each attempt
              } catch( InterruptedException intrp ) {
                // An interrupted wait still goes on to check the status.
                Trace.out( "IGNORE: " + intrp.getMessage() );
              }
              stat = ctl.status();
              if( stat == true ) {
                break;
              }
            } catch( EONSException e ) {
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
      System.out.println( e.getMessage() );
      // Argument errors leave stat false, so this path exits with 1.
      System.out.println( SCRCTL.usage() );
    } catch( EONSException e ) { 
      System.out.println( e.getMessage() );
      Trace.out( "INFO: " + e );
    }
    Trace.out( "EONS command status =" + stat );

    if( stat ) {
      System.exit( 0 );
    } else {
      System.exit( 1 );
    }

  }
}
