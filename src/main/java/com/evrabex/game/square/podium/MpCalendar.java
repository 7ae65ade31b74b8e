/*
 * Draws the sign-in month from data the handler already holds. The constructor marks the signed
 * days and counts them, then uses java.util.Calendar to find which weekday the month starts on and
 * how many days it has. draw lays the days out row by row from that offset.
 */
package com.evrabex.game.square.podium;

import com.evrabex.data.podium.MpMonthData;
import com.evrabex.data.podium.MpSignInData;
import com.evrabex.net.ConnPool;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.control.Control;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

/**
 * The month calendar of MpSignIn, from PodiumHandler.mpSignInDatas: a 7-column grid of the month's
 * days, signed days filled, today framed. times is the number of signed days.
 */
public class MpCalendar extends Control {
	private static final int X = 70, Y = 150, CELL_W = 52, CELL_H = 26;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	public byte times;
	private MpSignInData data = ConnPool.getPodiumHandler().mpSignInDatas;
	/**
	 * Indexed by day of month 1 to 31; slot 0 is unused.
	 */
	private boolean[] signed = new boolean[32];
	private int firstWeekDay, days;

	/** index: the activity's list index the sign-in was opened for. */
	public MpCalendar(int index) {
		for (MpMonthData d : data.mpMonthDatas) {
			// Unsigned entries, days outside 1..31 and repeated days are skipped, so times counts
			// each signed day once.
			if (d.signed != 0 && d.date > 0 && d.date < 32 && !signed[d.date]) {
				signed[d.date] = true;
				times++;
			}
		}
		Calendar c = Calendar.getInstance();
		// Uses the current year. currMonth is 1-based and Calendar months are 0-based, hence the
		// -1.
		c.set(c.get(Calendar.YEAR), data.currMonth - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday, so Sunday becomes column 0, matching WEEK's first
		// entry.
		firstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
		days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void draw(Graphics g) {
		HighGraphics.drawString(g, data.currMonth + "月", X + 7 * CELL_W / 2, Y - 44, 1, 0xFFFF00);
		for (int i = 0; i < 7; i++) {
			HighGraphics.drawString(g, WEEK[i], X + i * CELL_W + CELL_W / 2, Y - 22, 1, 0x2CBEDE);
		}
		for (int d = 1; d <= days; d++) {
			int cell = firstWeekDay + d - 1;
			// If the month starts on column 3, day 1 is cell 3 (row 0, column 3) and day 5 is cell
			// 7 (row 1, column 0).
			int x = X + cell % 7 * CELL_W, y = Y + cell / 7 * CELL_H;
			if (signed[d]) {
				HighGraphics.fillRect(g, x + 2, y + 1, CELL_W - 4, CELL_H - 2, 0x3C8C3C);
			}
			if (d == data.curDays) {
				g.setColor(0xFFFF00);
				g.drawRect(x + 1, y, CELL_W - 3, CELL_H - 1);
			}
			HighGraphics.drawString(g, String.valueOf(d), x + CELL_W / 2, y + 4, 1, 0xFFFFFF);
		}
	}
}
