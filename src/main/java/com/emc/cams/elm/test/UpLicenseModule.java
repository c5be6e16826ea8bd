/*
 * Checks out the "up" license for the test frame and passes licensing messages on to it. setParent
 * must run before startup so that messages can reach the frame. startup checks the options, checks
 * out a license, waits until the request is no longer pending, and returns whether the license is
 * valid. shutdown releases the monitor, and update handles incoming ELMMessage callbacks by type.
 */
package com.emc.cams.elm.test;

import com.emc.cams.elm.ELMClient;
import com.emc.cams.elm.ELMGOptions;
import com.emc.cams.elm.ELMLicenseProps;
import com.emc.cams.elm.ELMMessage;
import com.emc.cams.elm.ELMMonitor;
import com.emc.cams.elm.exception.ELMLicenseException;

class UpLicenseModule implements ELMClient

{
    /**
     * Static, so the separate client instance created in startup reaches the same frame that
     * setParent stored on this instance.
     */
    private static FrameTestMonitor frame;
    private ELMMonitor myMonitor;


    void setParent(FrameTestMonitor parent)
    {
        frame = parent;

    }

    boolean startup() throws Exception

    {
        /*
         * Initialize the monitor.
         */

        ELMLicenseProps licProps = new ELMLicenseProps("licspec.properties");

        UpLicenseModule client = new UpLicenseModule();

        // The new client instance, not this one, is the ELMClient whose update method gets the
        // callbacks.
        myMonitor = new ELMMonitor("up", licProps, client);

        // Make sure there is valid cached cruft to checkout

        ELMGOptions option = new ELMGOptions();
        // value from Up License

        long myModulus = option.getSeed() % 4097;

        //value derived from checked out license

        long elmModulus = option.verify(option.getSeed() / 4097);

        // Compares seed mod 4097 with verify(seed / 4097); a mismatch throws before any checkout
        // happens.
        if (myModulus != elmModulus)
        {
            // the licensing module failed validation - notify

            System.err.println("Licensing Module is invalid.");

            throw new Exception("Licensing Module is invalid.");
        }

        myMonitor.checkOut();

        // Blocks, polling once per second, until the monitor no longer reports a pending request.
        while (myMonitor.isLicensePending())
        {
            // wait for pending monitor response
            // a small sleep allows the callback to execute

            Thread.sleep(1000);

            System.out.println("waiting");
        }

        System.out.println("UpLicenseModule: After getlicense(up)");

        return myMonitor.isLicenseValid();
    }

    void shutdown() throws ELMLicenseException

    {
        // The null check and reset make repeated shutdown calls do nothing after the first.
        if (myMonitor != null)
        {
            myMonitor.shutdown();

            myMonitor = null;

            System.out.println("UpLicenseModule: After shutdown(up)");
        }
    }

    public void update(ELMMessage message)

    {

        // A message sent from the ELM server
        //

        String msg = message.getMessage();

        switch (message.getMsgType())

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

            break;

        }

    }
}
