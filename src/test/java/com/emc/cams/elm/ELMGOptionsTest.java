/*
 * Checks that checkouts are refused with the not-verified message until ELMGOptions.verify
 * receives the right code, and are refused again once a wrong code is given.
 */
package com.emc.cams.elm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.emc.cams.elm.util.LocalizedMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ELMGOptionsTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @Test
   public void checkoutsWaitForTheVerificationCode() throws Exception {
      ELMFeature feature = new ELMFeature("f1",
            Licences.inFolder(tmp, "FEATURE f1 EMCLM 1.0 31-dec-2099 uncounted"));
      ELMGOptions options = new ELMGOptions();
      String notVerified = new LocalizedMessage("ELM_API_NOT_VERIFIED").getMessage();
      assertTrue(Licences.refusal(feature).getMessage().contains(notVerified));

      long seed = options.getSeed();
      // Passing seed / 4097 returns seed % 4097 and unlocks checkouts, which then reach the
      // license layer's -8 refusal.
      assertEquals(seed % 4097, options.verify(seed / 4097));
      assertFalse(Licences.refusal(feature).getMessage().contains(notVerified));
      assertEquals(-8, feature.getErrorMajorCode());

      // A wrong code returns 0 and withdraws the verification.
      assertEquals(0, options.verify(seed / 4097 + 1));
      assertTrue(Licences.refusal(feature).getMessage().contains(notVerified));
   }
}
