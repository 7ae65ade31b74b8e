/*
 * Static settings read at start. readIPSetting fills DEFAULT_IP, readConfigSetting fills the
 * cooperate id, and current_server_id and curr_ip_port hold the server that was picked. Both
 * readers open assets through J2ABMIDletActivity.DEFAULT_ACTIVITY, so that activity must already
 * exist when they run.
 */
package com.evrabex.common;

import j2ab.android.appstar.J2ABMIDletActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Game settings: the login-server address from assets/ip.txt ("host:port", overridden for a run
 * by the system property game.ip), the channel settings from assets/config.properties, and the
 * server the player chose.
 */
public class Consts {
	/** Resources ship inside the package, nothing is copied at first start. */
	public static final boolean FULL_RES_VERSION = true;
	/** The login-server address, "host:port". */
	public static String DEFAULT_IP;
	public static int current_server_id;
	public static String curr_ip_port;
	/**
	 * Default channel id, kept when config.properties lacks the key or cannot be read.
	 */
	private static int cooperate = 1110;

	public static void readIPSetting() {
		// A system property wins; the asset is read only when the property is unset.
		DEFAULT_IP = System.getProperty("game.ip");
		if (DEFAULT_IP == null) {
			try {
				BufferedReader r = new BufferedReader(new InputStreamReader(open("ip.txt")));
				// Only the first line is used, trimmed; if reading fails, DEFAULT_IP stays null.
				DEFAULT_IP = r.readLine().trim();
				r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void readConfigSetting() {
		Properties p = new Properties();
		try {
			InputStream in = open("config.properties");
			p.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// When the file is missing, p is empty and the default stays; a non-numeric value throws
		// NumberFormatException.
		cooperate = Integer.parseInt(p.getProperty("cooperate", String.valueOf(cooperate)));
	}

	/**
	 * The cooperation (channel) id the game reports to its servers.
	 */
	public static int getCooperate() {
		return cooperate;
	}

	private static InputStream open(String asset) throws IOException {
		return J2ABMIDletActivity.DEFAULT_ACTIVITY.getAssets().open(asset);
	}
}
