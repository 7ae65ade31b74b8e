/*
 * Filters the loaded skills into rows on every call, keeping the shown skills in a parallel list
 * so the selected row maps to its skill.
 */
package com.evrabex.game.sociaty.mainview.skill;

import com.evrabex.data.sociaty.SSkillData;
import com.evrabex.game.sociaty.mainview.SBuildView;

import java.util.ArrayList;

/**
 * Guild statue: the guild skills the hall loaded (a paid skill hides the free one at its place);
 * activate the selected skill or level the skills up.
 */
public class SSkillView extends SBuildView {
	private ArrayList<SSkillData> shown = new ArrayList<SSkillData>();

	public SSkillView() {
		super("公会神像", "激活", "升级");
	}

	/**
	 * Nothing is requested here: the rows come only from skillLists as already loaded.
	 */
	@Override
	protected void request() {
	}

	@Override
	protected void onButton(int i) {
		if (i == 1) {
			// Levelling up ignores the selected row.
			handler.reqskillLevelUp();
		} else if (selected >= 0 && selected < shown.size()) {
			handler.reqActiveSkill(shown.get(selected).skillId);
		}
	}

	@Override
	public void doing() {
		// shown and rows are cleared together so their indexes stay aligned.
		shown.clear();
		rows.clear();
		for (SSkillData s : handler.skillLists) {
			if (s.showSelf) {
				shown.add(s);
				rows.add(s.skillName + "   Lv" + s.level + "   " + (s.skillType == 1 ? "收费" : "免费") + "   "
						+ (s.unLock ? "已解锁" : "未解锁") + (s.showTime ? "   剩余" + s.remainTime + "秒" : ""));
			}
		}
	}
}
