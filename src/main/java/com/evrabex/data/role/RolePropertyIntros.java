/*
 * Builds eight property entries whose colored title and intro markup come from string resources,
 * then fills each entry's bonus values from server packets and rebuilds its display text. reqPro
 * and parse form a request guard: reqPro returns true only when no reply has been parsed and none
 * is pending, and it marks one as pending. parse stores the reply, marks it done and clears the
 * pending state. clean resets both flags so a new request is allowed.
 */
package com.evrabex.data.role;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;

import j2ab.android.appstar.R;

public class RolePropertyIntros {
	private boolean isReq;
	private boolean isReqing;
	private static RolePropertyIntros instance;

	public static RolePropertyIntros getInstance() {
		if (instance == null) {
			instance = new RolePropertyIntros();
		}
		return instance;
	}

	/**
	 * Titles and intros are assigned only for indices within the resource arrays. The second
	 * showString pass rebuilds each entry's text so it includes them.
	 */
	public RolePropertyIntros() {
		for (int i = 0; i < intros.length; i++) {
			intros[i] = new ProIntro();
			intros[i].showString();
		}
		pros = Strings.getStringArray(R.array.user_pro);
		proIntros = Strings.getStringArray(R.array.user_pro_intro);
		for (int i = 0; i < intros.length; i++) {
			if (i < pros.length) {
				intros[i].title = "<COL=0xff0000|[" + pros[i] + "]>";
			}
			if (i < proIntros.length) {
				intros[i].intro = "<COL=0xffffff|[" + proIntros[i] + "]>";
			}
		}
		for (int i = 0; i < intros.length; i++) {
			intros[i].showString();
		}
	}

	public boolean reqPro() {
		if (!isReq && !isReqing) {
			isReqing = true;
			return true;
		}
		return false;
	}

	public void parse(Packet p) {
		// The count comes from the packet option. Each entry is a key byte followed by four ints,
		// and the key indexes intros directly, so it must be between 0 and 7.
		int count = p.getOption();
		Debug.i("RolePropertyIntros count=" + count);
		for (int i = 0; i < count; i++) {
			byte key = p.decodeByte();
			Debug.i("RolePropertyIntros key=" + key);
			intros[key].update(p);
		}
		isReq = true;
		isReqing = false;
	}

	public void clean() {
		isReq = false;
		isReqing = false;
	}

	private String[] pros;

	private String[] proIntros;

	public ProIntro[] intros = new ProIntro[8];

	public class ProIntro {
		public int solutionAdd;
		public int solutionTime;

		public int skillAdd;
		public int skillTime;

		public String showString;
		public String title;
		public String intro;

		public void update(Packet p) {
			solutionAdd = p.decodeInt();
			solutionTime = p.decodeInt();
			skillAdd = p.decodeInt();
			skillTime = p.decodeInt();
			Debug.i("RolePropertyIntros solutionAdd=" + solutionAdd, 
					", solutionTime = ", Integer.valueOf(solutionTime));
			showString();
		}

		/**
		 * Segments are joined with "/m": title, solution bonus, skill bonus, then intro. A
		 * remaining time is appended only when that bonus is positive. When the hour count comes
		 * back 0, the minute count is shown instead.
		 */
		public void showString() {
			StringBuffer sb = new StringBuffer();
			sb.append(title);
			sb.append("/m" + Strings.getString(R.string.solution)
					+ "  +" + solutionAdd);
			// 剩余时间：不少于一小时按小时显示，否则按分钟显示
			int temp;
			if (solutionAdd > 0) {
				temp = SimpleUtil.getHoursBySecond(solutionTime);
				if (temp > 0) {
					sb.append("  <COL=0xff0000|"
							+ Strings.getString(R.string.time_remaining)
							+ ":" + temp
							+ Strings.getString(R.string.hours) + ">");
				} else {
					temp = SimpleUtil.getMinutesBySecond(solutionTime);
					sb.append("  <COL=0xff0000|"
							+ Strings.getString(R.string.time_remaining)
							+ ":" + temp
							+ Strings.getString(R.string.minutes) + ">");
				}

			}

			sb.append("/m" + Strings.getString(R.string.skill)
					+ "  +" + skillAdd);

			if (skillAdd > 0) {
				temp = SimpleUtil.getHoursBySecond(skillTime);
				if (temp > 0) {
					sb.append("  <COL=0xff0000|"
							+ Strings.getString(R.string.time_remaining)
							+ ":" + temp
							+ Strings.getString(R.string.hours) + ">");
				} else {
					temp = SimpleUtil.getMinutesBySecond(skillTime);
					sb.append("  <COL=0xff0000|"
							+ Strings.getString(R.string.time_remaining)
							+ ":" + temp
							+ Strings.getString(R.string.minutes) + ">");
				}

			}

			sb.append("/m" + intro);
			showString = sb.toString();
		}

	}
}
