package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMClient;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMMessage;
import com.emc.cams.elm.ELMMonitor;
import com.emc.cams.elm.exception.ELMLicenseException;

/**
 * DownLicenseModule.java
 * ------------------------
 * Comments: Module for checking out the application "down" license.
 */
class DownLicenseModule implements ELMClient
{
/**
 * Static, so a frame set through any instance is also seen by the client instance that startup
 * creates.
 */
private static FrameTestMonitor frame;

private ELMMonitor         myMonitor;

// setParent: frame used to display message dialogs
//
void setParent( FrameTestMonitor f )
  {
  frame = f;
  }

/**
 * Starts up the module by checking out the "down" license
 * and waiting while the license is pending.
 * Returns whether the license is valid.
 */
boolean startup() throws Exception
{
  // Get the license settings from the property file.

  ELMLicenseProps licProps = new ELMLicenseProps("licspec.properties");

  // This fresh instance, not this one, receives the monitor's messages, and it depends on the
  // static frame.
  DownLicenseModule ct = new DownLicenseModule();
  // create license monitor to check-out license
  myMonitor = new ELMMonitor("down", licProps, ct);

  myMonitor.checkOut();

  // The wait has no upper bound.
  while(myMonitor.isLicensePending())
    {
    Thread.sleep(1000L);
    System.out.println("waiting");
    }

  System.out.println("DownLicenseModule: After getlicense(down)");

  return(myMonitor.isLicenseValid());
}

/**
 * Shuts down the module and releases the "down" license.
 */
void shutdown() throws ELMLicenseException
{
  // The null check makes repeated shutdown calls harmless.
  if (myMonitor!=null) {
    myMonitor.shutdown();
    myMonitor=null;
    System.out.println("DownLicenseModule: After shutdown(down)");
    }
}

public void update(ELMMessage m)
{
  // Handle message generated from ELMMonitor
  String msg = m.getMessage();
  // Types 1 to 3 need setParent to have been called first, or frame is null. Types 4 to 6 are
  // printed, and all others are dropped.
  switch (m.getMsgType())
  {
  case ELMMessage.EXP_ERROR:
    frame.showErrorDialog(msg);
    break;

  case ELMMessage.EXP_WARNING:
    frame.showInfoDialog(msg);
    break;

  case ELMMessage.HB_LOSS:
    frame.showInfoDialog(msg);
    break;

  case ELMMessage.LIC_VALID:
    System.out.println(msg);
    break;

  case ELMMessage.LIC_INVALID:
    System.out.println(msg);
    break;

  case ELMMessage.LIC_PENDING:
    System.out.println(msg);
    break;

  default:
    // nada
  } // end switch
}

} /* DownLicenseModule.java */
