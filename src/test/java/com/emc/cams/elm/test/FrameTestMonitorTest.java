/*
 * Opens FrameTestMonitor, runs its license checks with the licenses refused, and walks the content
 * pane to find the channel label and the up and down buttons. Both actions are expected to be
 * disabled. Calling them directly still moves the channel with wrap-around: up from MAX_CHANNEL
 * gives 1, and down from 1 gives 10.
 */
package com.emc.cams.elm.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The window, with the licences of licspec.properties (in the working folder) refused. It needs a
 * display: run it under xvfb-run where there is none.
 */
public class FrameTestMonitorTest {

   /**
    * Walks depth-first, parent before children, so buttons keep their layout order and the last
    * JLabel found is the one kept.
    */
   private static void collect(Container c, List<Component> out) {
      for (Component child : c.getComponents()) {
         out.add(child);
         if (child instanceof Container) {
            collect((Container) child, out);
         }
      }
   }

   @Test
   public void refusedLicencesLeaveTheChannelActionsDisabled() {
      FrameTestMonitor frame = new FrameTestMonitor();
      try {
         frame.checkLicenses();
         List<Component> all = new ArrayList<Component>();
         collect(frame.getContentPane(), all);
         JLabel label = null;
         List<JButton> buttons = new ArrayList<JButton>();
         for (Component c : all) {
            if (c instanceof JLabel) {
               label = (JLabel) c;
            }
            else if (c instanceof JButton) {
               buttons.add((JButton) c);
            }
         }
         assertEquals("Channel: 1", label.getText());
         JButton up = buttons.get(0);
         JButton down = buttons.get(1);
         assertFalse(up.getAction().isEnabled());
         assertFalse(down.getAction().isEnabled());

         frame.setChannel(FrameTestMonitor.MAX_CHANNEL);
         up.getAction().actionPerformed(null);
         assertEquals("Channel: 1", label.getText());
         down.getAction().actionPerformed(null);
         assertEquals("Channel: 10", label.getText());
      }
      finally {
         // The frame is disposed even when an assertion fails, so no window is left open.
         frame.dispose();
      }
   }
}
