/*
 * Drives ELMMonitor checkouts with policy 1 and a verified API, queuing each message the client
 * receives as its type and text. Every checkout is expected to send a type 6 pending message first
 * and then one outcome message, after which the monitor is neither pending nor valid. The outcomes
 * the tests expect are type 5 for refusals, 7 for a filter accepting nothing, 8 for expiry and 9
 * for missing licenses. An empty path also produces one type 1 message per path after the outcome.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.emc.cams.elm.exception.ELMMonitorException;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Monitored checkouts, with policy 1 set; each message reaches the client as "type message".
 */
public class ELMMonitorTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
   /**
    * next() waits on this queue for up to 30 seconds, so the test does not depend on exactly when
    * the client is called.
    */
   private final ELMClient client = m -> messages.add(m.getMsgType() + " " + m.getMessage());
   private ELMGOptions options;

   @Before
   public void verify() {
      options = Licences.verified();
      // Verification is redone before each test because one test withdraws it with a wrong code.
      options.setLicensePolicy(1);
   }

   private ELMLicenseProps props() throws Exception {
      return Licences.inFolder(tmp, "FEATURE f1 EMCLM 1.0 31-dec-2099 uncounted SN=0001");
   }

   /** Checks out, and returns the outcome after the pending message. */
   private String outcome(ELMMonitor monitor, String feature) throws Exception {
      monitor.checkOut();
      String pending = new LocalizedMessage("LICENSE_CHECKOUT_PENDING", new Object[] {feature}).getMessage();
      assertEquals("6 " + pending, next());
      String outcome = next();
      assertFalse(monitor.isLicensePending());
      assertFalse(monitor.isLicenseValid());
      return outcome;
   }

   private String next() throws InterruptedException {
      String message = messages.poll(30, TimeUnit.SECONDS);
      // A poll that times out returns null, and this check fails the test instead of letting it
      // continue.
      assertNotNull("no message", message);
      return message;
   }

   @Test
   public void theStandInsRefusalReachesTheClient() throws Exception {
      String outcome = outcome(new ELMMonitor("f1", props(), client), "f1");
      assertTrue(outcome, outcome.startsWith("5 Invalid (inconsistent) license key or signature"));
   }

   @Test
   public void aCheckoutBeforeVerificationIsAPolicyRefusal() throws Exception {
      ELMMonitor monitor = new ELMMonitor("f1", props(), client);
      // A wrong code withdraws verification, so the checkout gets the not-verified refusal as type
      // 5.
      options.verify(options.getSeed() / 4097 + 1);
      String outcome = outcome(monitor, "f1");
      assertEquals("5 " + new LocalizedMessage("ELM_API_NOT_VERIFIED").getMessage(), outcome);
   }

   @Test
   public void missingAndExpiredLicencesAreReportedNotAsCheckedOut() throws Exception {
      String outcome = outcome(new ELMMonitor("none", props(), client), "none");
      assertEquals("9 " + new LocalizedMessage("LICENSE_NOT_FOUND", new Object[] {"none"}).getMessage(), outcome);
      ELMLicenseProps expired = Licences.inFolder(tmp, "FEATURE old EMCLM 1.0 1-jan-2020 uncounted");
      // With a filter that accepts every instance, the expired license is reported as type 8 with
      // LICENSE_HAS_EXPIRED.
      outcome = outcome(new ELMMonitor("old", expired, client, detail -> 0), "old");
      assertEquals("8 " + new LocalizedMessage("LICENSE_HAS_EXPIRED", new Object[] {"old"}).getMessage(), outcome);
   }

   @Test
   public void aFilterThatAcceptsNoInstanceIsReported() throws Exception {
      String outcome = outcome(new ELMMonitor("f1", props(), client, detail -> 1), "f1");
      assertTrue(outcome, outcome.startsWith("7 "));
   }

   @Test
   public void pathsWithoutLicencesAreReportedOneByOne() throws Exception {
      String a = tmp.newFolder().getPath();
      String b = tmp.newFolder().getPath();
      ELMLicenseProps props = new ELMLicenseProps();
      // With two empty folders, the outcome is LICENSE_FILES_NOT_FOUND, followed by one type 1
      // message per path in the order given.
      props.setLicPath(a + ";" + b);
      String outcome = outcome(new ELMMonitor("f1", props, client), "f1");
      assertEquals("9 " + new LocalizedMessage("LICENSE_FILES_NOT_FOUND").getMessage(), outcome);
      assertTrue(next().startsWith("1 License path \"" + a + "\""));
      assertTrue(next().startsWith("1 License path \"" + b + "\""));
   }

   @Test
   public void expiryMonitoringWithNothingCheckedOutFails() throws Exception {
      try {
         // Calling processLicense before any checkout throws ELMMonitorException, and the message
         // names the feature.
         new ELMMonitor("f1", props(), client).processLicense();
         fail("processed");
      }
      catch (ELMMonitorException e) {
         assertTrue(e.getMessage(), e.getMessage().contains("f1"));
      }
   }
}
