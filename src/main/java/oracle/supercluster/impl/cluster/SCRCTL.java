/*
 * Command-line controller that starts, stops or queries a server process and reports the outcome
 * through the exit code. main parses the arguments into a command option and prints usage for
 * anything other than start, stop or status. For those three it builds an instance, whose
 * constructor fetches a resource from the cluster factory, then dispatches. start launches a
 * script under the CRS home as a daemon, passing the resource's properties as extra arguments, and
 * main then polls status with growing waits. stop and status each work through a server handle
 * obtained fresh from the factory.
 */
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
import oracle.supercluster.cluster.SCRDResource;
import oracle.supercluster.common.SCRException;
import oracle.supercluster.impl.cluster.CommandLineParser.CommandOption;
import oracle.supercluster.resources.SclcMsgID;

public class SCRCTL
{
   /**
    * Third fixed script argument, after the start option and the resource name.
    */
   static final String DAEMON = "daemon";
   /**
    * Attempt i sleeps (i+1)*MSEC_WAIT_PER_ATTEMPT, so ten attempts sleep 1+2+...+10 = 55 seconds
    * in all before main gives up.
    */
   static final int MAX_STATUS_ATTEMPTS = 10;
   static final int MSEC_WAIT_PER_ATTEMPT = 1000;
   
   /**
    * Set once by the constructor; start reads its properties to build the script's extra
    * arguments.
    */
   private SCRDResource m_scrd;

   /**
    * Instantiate an service to start up and shutdown SCReps
    */
   private SCRCTL() throws SCRException
   {
      try
      {
         // Both lookup failures are wrapped so callers only ever see SCRException.
         m_scrd = ClusterFactoryImpl.getInstance().getSCRDResource();
      }
      catch (SoftwareModuleException e)
      {
         throw new SCRException(e);
      }
      catch (NotExistsException e)
      {
         throw new SCRException(e);
      }
   }

   /**
    * Start the SCR service
    * @throws SCRException
    */   
   void start() throws SCRException
   {
      // run as daemon process

      // If already running, don't relaunch
      try
      {
         // A failing status check is swallowed and treated as not running, so the launch still
         // goes ahead.
         if (status())
         {
            Trace.out("SCRepresentative is currently running");
            return;
         }
      } catch (SCRException e) {}
      
      Util utl = null;
      try
      {
         // The script is the SCR server
         // Create argument list
         int i = 0;
         Map<String,String> propsMap = m_scrd.properties();
         String []inputList;
         
         // Three fixed arguments plus one per property; with two properties the array has five
         // slots. The empty case yields 3, as the general formula would.
         if (propsMap.size() == 0)
            inputList = new String[3];
         else
            inputList = new String[3+propsMap.size()];
         
         inputList[i++] = CommandOption.Start.toString();
         inputList[i++] = ResourceLiterals.SCR.toString();
         inputList[i++] = DAEMON;
         
         for(String key:propsMap.keySet())
         {
            // Keys and values are trimmed and joined as prefix+key=value, in the map's key order;
            // a null value would make trim throw NullPointerException.
            inputList[i++] = ResourceLiterals.JAVA_PROP_PREFIX.toString()+key.trim()+"="+propsMap.get(key).trim();
         }
         
         utl = new Util();
         String crsHome = utl.getCRSHome();
         // Path is crsHome, separator, "bin", separator, script name.
         String scrctl = crsHome+
            ResourceLiterals.PATHSEP.toString()+"bin"+
            ResourceLiterals.PATHSEP.toString()+ResourceLiterals.SCRCTL_SCRIPT.toString();

         Trace.out("scrctl script="+scrctl);

         // The security manager is installed JVM-wide before makeDaemon runs: a
         // DaemonSecurityManager bound to the CRS home on a Unix cluster, otherwise a
         // NullSecurityManager.
         if (Cluster.isCluster() && (new SystemFactory().CreateSystem()).isUnixSystem())
         {
            SecurityHelper securityHelper = new SecurityHelper(crsHome);
            DaemonSecurityManager daemonSecurity = new DaemonSecurityManager();
            daemonSecurity.setSecurityHelper(securityHelper);
            System.setSecurityManager(daemonSecurity);
         }
         else
         {
            NullSecurityManager daemonSecurity = new NullSecurityManager();
            System.setSecurityManager(daemonSecurity);
         }

         // The full command line is assembled only when tracing is on, so nothing is built
         // otherwise.
         if (Trace.isTraceEnabled())
         {
             StringBuilder sb = new StringBuilder(scrctl);
             for (String input: inputList)
                 sb.append(" " + input);
             Trace.out("makeDaemon=" + sb.toString());
         }

         // Launches the script detached; start returns without waiting for the server to come up,
         // which is why main polls afterwards.
         utl.makeDaemon(scrctl, inputList, null);
      }
      catch (UtilException e)
      {
         Trace.out(e);
         // Only UtilException is translated into a start-failed message; the cause is kept.
         throw new SCRException
         (
            MessageBundle.getMessage(
               SclcMsgID.SERVER_START_FAILED, true,
               new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
     finally 
      {
          // destroy runs once a Util exists, even when the launch failed; its own errors are only
          // traced so they cannot hide the original exception.
          if (utl != null)
          {
              try 
              {
                  utl.destroy();
              } 
              catch (UtilException e) 
              {
                  Trace.out(e);
              }
          }
      }
   }

   /**
    * Stop the SCReps
    * @throws SCRException
    */   
   void stop() throws SCRException
   {
      EONSControl server = null;
      try
      {
         server = ClusterFactoryImpl.getInstance().getSCRServer();
         Trace.out("Stopping SCReps");
         // stop counts as done once this call returns without an exception.
         server.stop();
      }
      catch (SoftwareModuleException e)
      {
         throw new SCRException(MessageBundle.getMessage(
            SclcMsgID.SERVER_STOP_FAILED, true,
            new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
      catch (NotExistsException e)
      {
         throw new SCRException(MessageBundle.getMessage(
            SclcMsgID.SERVER_STOP_FAILED, true,
            new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
      catch (RemoteException e)
      {
         Trace.out(e);
         // server is assigned before server.stop, so it is null only if getSCRServer itself threw;
         // that case is reported as not running, the other as a stop failure.
         if (server != null)
           throw new SCRException
            (MessageBundle.getMessage(
                     SclcMsgID.SERVER_STOP_FAILED, true,
                     new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
         else
            throw new SCRException
               (MessageBundle.getMessage(
                  SclcMsgID.SERVER_NOT_RUNNING, true,
                  new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
   }

   /**
    * Get SCReps status
    * @throws SCRException
    */
   boolean status() throws SCRException
   {
      EONSControl server = null;
      try
      {
         server = ClusterFactoryImpl.getInstance().getSCRServer();
         // The server's own answer is returned as is; main turns it into the exit code.
         return server.status();
      }
      catch (SoftwareModuleException e)
      {
         throw new SCRException(MessageBundle.getMessage(
            SclcMsgID.SERVER_STAT_FAILED, true,
            new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
      catch (NotExistsException e)
      {
         throw new SCRException(MessageBundle.getMessage(
            SclcMsgID.SERVER_STAT_FAILED, true,
            new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
      }
      catch (RemoteException e)
      {
         // Same split as in stop: null server means the handle could not be obtained, so the
         // report is not running rather than a status failure.
         if (server != null)
            throw new SCRException
               (MessageBundle.getMessage(
                  SclcMsgID.SERVER_STAT_FAILED, true,
                  new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);
         else
            throw new SCRException
               (MessageBundle.getMessage(
                  SclcMsgID.SERVER_NOT_RUNNING, true,
                  new Object[]{ResourceLiterals.SUPERCLUSTER.toString()}),e);

      }
   }

   /**
    * Return the usage for this utility
    * @return Usage
    */   
   static final String usage()
   {
      // The third argument joins three program names with "|"; when the PROGRAM system property is
      // set, all three slots show that same value.
      return MessageBundle.getMessage(SclcMsgID.SCRIPT_USAGE, false,
         new Object[]
         {
            ResourceLiterals.SCRCTL_SCRIPT.toString(),
            CommandOption.getSyntaxOptions(),
            System.getProperty("PROGRAM", ResourceLiterals.GOSSIPSERVER.toString())+"|"
            +System.getProperty("PROGRAM", ResourceLiterals.EONS.toString())+"|"
            +System.getProperty("PROGRAM", ResourceLiterals.SCR.toString())
         }
      );
   }

   public static void main(String[] args)
   {
      boolean stat = false;

      try
      {
         // Init command line parser
         CommandOption cmdOpt = new CommandLineParser(args).getCommandOption();

         // Any other option prints usage and exits 0 right away, before any resource lookup.
         if (!CommandOption.Start.equals(cmdOpt) && !CommandOption.Stop.equals(cmdOpt) && !CommandOption.Status.equals(cmdOpt))
         {
            System.out.println(usage());
            System.exit(0);
         }
         else
         {
            // A failing constructor throws SCRException, which is printed and leads to exit code
            // 1.
            SCRCTL ctl = new SCRCTL();
            
            if (CommandOption.Start.equals(cmdOpt))
            {
               ctl.start();
               // Check status a few times before handling failures
               // I.e., we allow for a little bit of spinup time
               for (int i = 0; i < MAX_STATUS_ATTEMPTS; i++)
               {
                  Trace.out("SCR start status attempt = " + (i + 1));
                  try
                  {
                     try
                     {
                        Thread.sleep((i + 1) * MSEC_WAIT_PER_ATTEMPT);
                     }
                     catch (InterruptedException e)
                     {
                        Trace.out("IGNORE: " + e.getMessage());
                     }
                     // stat stays false if all ten attempts fail or throw, giving exit code 1; a
                     // true status ends the loop early.
                     if ((stat = ctl.status()) == true)
                        break;
                  }
                  catch (SCRException e)
                  {
                     Trace.out("IGNORE: " + e.getMessage());
                  }
               }
            }
            else if (CommandOption.Stop.equals(cmdOpt))
            {
               ctl.stop();
               // No status check follows a stop; success here only means the stop call did not
               // throw.
               stat = true;
            }
            else if (CommandOption.Status.equals(cmdOpt))
            {
               stat = ctl.status();
            }
         }
      }
      catch (IllegalArgumentException e)
      {
         // Argument errors print the message and the usage; stat is still false, so the exit code
         // is 1.
         System.out.println(e.getMessage());
         System.out.println(usage());
      }
      catch (SCRException e)
      {
         // stat is still false here, since each assignment to it comes after any call that can
         // throw, so exit code is 1.
         System.out.println(e.getMessage());
         Trace.out("INFO:" + e);
      }

      Trace.out("stat=" + stat);
      // Exit 0 when the chosen command succeeded or the server reports running, 1 otherwise.
      System.exit(stat ? 0 : 1);
   }
}
