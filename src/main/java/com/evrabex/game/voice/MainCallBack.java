package com.evrabex.game.voice;

/**
 * Work that CallBack.dispath_main runs on the main (UI) thread.
 */
public abstract class MainCallBack implements Runnable {
}
