package com.emc.cams.elm.test;

import com.emc.cams.elm.exception.ELMLicenseException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Test frame whose Channel Up and Channel Down buttons are enabled only when the matching license
 * module reports a valid license.
 */
public class FrameTestMonitor extends JFrame
	{
		/*
		 * Add your listener references here.
		 */
		private UpLicenseModule myUpLicense;
		private DownLicenseModule myDownLicense;
		/*
		 * These values control whether or not the channel up and down actions
		 * are enabled.
		 */
		private boolean upLicense = false;
		/**
		 * Both flags start false, so both buttons stay disabled unless checkLicenses gets a valid
		 * license for that module.
		 */
		private boolean downLicense = false;
		/*
		 * Some object information for the frame.
		 */
		public static final int MIN_CHANNEL = 1;
		public static final int START_CHANNEL = 1;
		public static final int MAX_CHANNEL = 10;
		/**
		 * Channels run from MIN_CHANNEL to MAX_CHANNEL inclusive and wrap at either end.
		 */
		private int currentChannel = START_CHANNEL;
		private JLabel channelLabel = new JLabel();
		private Action upAction = new UpAction();
		private Action downAction = new DownAction();

		/*
		 * Action classes for up and down actions. Note that the license key
		 * values control whether or not the actions are enabled.
		 */
		@SuppressWarnings("serial")
		public class UpAction extends AbstractAction
		{
			public UpAction()
			{
				super();
				putValue(Action.NAME, "Channel Up");
			} /* constructor */

			public void actionPerformed(ActionEvent ae)
			/*
			 * Bump up the channel with wrap at top end.
			 */
			{
				// At 10 the next channel is 1; the >= also sends any value above the range back to
				// 1.
				setChannel(currentChannel >= MAX_CHANNEL ? MIN_CHANNEL
					: currentChannel + 1);
			} /* actionPerformed */
		} /* UpAction */

		@SuppressWarnings("serial")
		public class DownAction extends AbstractAction
		{
			public DownAction()
			{
				super();
				putValue(Action.NAME, "Channel Down");
			} /* constructor */

			public void actionPerformed(ActionEvent ae)
			/*
			 * Bump down the channel with wrap at bottom end
			 */
			{
				// At 1 the next channel is 10; the <= also sends any value below the range to 10.
				setChannel(currentChannel <= MIN_CHANNEL ? MAX_CHANNEL
					: currentChannel - 1);
			} /* actionPerformed */
		} /* DownAction */


	public void showInfoDialog(String msg)
		{
		    JOptionPane.showMessageDialog(this,
				      msg, "License Info",
				      JOptionPane.INFORMATION_MESSAGE);
		} /* showInfoDialog */

		public void showErrorDialog(String msg)
		{
		    JOptionPane.showMessageDialog(this,
				      msg, "License Alert",
				      JOptionPane.ERROR_MESSAGE);
		} /* showErrorDialog */

	public FrameTestMonitor()
		{
		super("Frame Test");
		Container content = getContentPane();
		JPanel buttonPanel;

		/*
		 * Set up the channel label.
		 */
		channelLabel.setHorizontalAlignment(SwingConstants.CENTER);
		channelLabel.setFont(new Font("Serif", Font.PLAIN, 32));
		content.add(channelLabel, BorderLayout.NORTH);
		/*
		 * Set up the buttons.
		 */
		buttonPanel = new JPanel(new GridLayout(2, 2, 16, 6));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 16, 16, 16));
		buttonPanel.add(new JButton(upAction));
		buttonPanel.add(new JButton(downAction));
		/*
		 * Add the button panel and window listener to the frame.
		 */
		content.add(buttonPanel, BorderLayout.CENTER);
		// Closing the window runs cleanup, which releases the licenses and ends the JVM.
		addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent we)
			{
				cleanup();
			} /* windowClosing */
			});
		} /* FrameTestMonitor constructor */

	/**
	 * Every channel change also copies the license flags onto the actions, so a call here is what
	 * applies new flag values to the buttons.
	 */
	public void setChannel(int chan)
		{
		currentChannel = chan;
		channelLabel.setText("Channel: " + currentChannel);
		upAction.setEnabled(upLicense);
		downAction.setEnabled(downLicense);
		} /* setChannel */

	/**
	 * Each module is started in its own try, so a failure in the up module still lets the down
	 * module check out. The final setChannel shows the channel and applies the flags.
	 */
	public void checkLicenses()
		{
			// initialie our listener references.

			myUpLicense = new UpLicenseModule();

			myDownLicense = new DownLicenseModule();

			try
			{
				myUpLicense.setParent(this);
				// If startup throws, upLicense keeps its previous value, false on the first run.
				upLicense = myUpLicense.startup();
			} /* try */
			catch (Exception e)
			{
				System.out.println(e.getMessage());
			}
			try
			{
				myDownLicense.setParent(this);
				downLicense = myDownLicense.startup();
			} /* try */
			catch (Exception e)
			{
				System.out.println(e.getMessage());
			}

			/*
			 * Initialize the monitor and enable buttons.
			 */

			setChannel(currentChannel);
		} /* checkLicenses */

	public void cleanup()
		{
			/*
			 * Stop any checked out licenses and free up the client objects.
			 */
			// shutdown the license checkin process for each client

			try
			{
				// Each module shuts down in its own try, so a failure in the up module still
				// lets the down module check in.
				myUpLicense.shutdown();
			} /* try */
			catch (ELMLicenseException e)
			{
				System.err.println(e.getMessage());
			}
			try
			{
				myDownLicense.shutdown();

			} /* try */
			catch (ELMLicenseException e)
			{
				System.err.println(e.getMessage());
			}

			dispose();
			// The exit status is 0 even when a shutdown reported an error.
			System.exit(0);
		} /* cleanup */

	public static void main(String[] argv)
		{
		/*
		 * Create the frame.
		 */

        System.setProperty("java.util.logging.config.file", "log.properties");

		FrameTestMonitor frame = new FrameTestMonitor();
		// Licenses are checked before the frame is shown. Startup blocks while a checkout is
		// pending, so the window appears only after both modules return.
		frame.checkLicenses();
		frame.setSize(350, 200);
		frame.setLocation(100, 100);
		frame.setVisible(true);
		} /* main */
	} /* class FrameTestMonitor */
