/*
 * Label-only variant of CopyRes: the same one-tick hand-over to DownloadApk, with a cleaning label
 * of its own.
 */
package com.evrabex.welcome;

/**
 * Boot step that clears stale resources when ResController asks for it. This client keeps no
 * resources outside its package, so like CopyRes it shows its label for a frame and goes on.
 */
public class CleanRes extends CopyRes {

	public CleanRes() {
		super("正在清理资源…");
	}
}
