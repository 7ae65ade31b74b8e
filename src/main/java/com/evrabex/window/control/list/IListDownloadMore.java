/*
 * RectList calls downloadMoreList() when a drag that pushed past the bottom is released, and
 * forwards its own downloadFinish() here.
 */
package com.evrabex.window.control.list;

/**
 * Pages a list: downloadMoreList() is called when the user drags past the last line, and
 * downloadFinish() when the list's owner reports that the next page has arrived.
 */
public interface IListDownloadMore {

	void downloadMoreList();

	void downloadFinish();
}
