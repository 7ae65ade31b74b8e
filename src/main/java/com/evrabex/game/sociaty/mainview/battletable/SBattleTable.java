/*
 * Lists the guild's duplicates as rows and builds a one-line header from the shared handler's
 * team, drop, team-battle and result fields. request() empties the duplicate list and asks for
 * both lists. On every call, doing() re-requests after a default-change or team-exit reply, then
 * rebuilds the header and rows from whatever replies have arrived.
 */
package com.evrabex.game.sociaty.mainview.battletable;

import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.data.sociaty.multbattle.MultRole;
import com.evrabex.game.sociaty.mainview.SBuildView;
import com.evrabex.window.WaitingShow;

/**
 * Battle table: the guild duplicates and the duplicate team; set the default duplicate, see its
 * drops, and the multi-team battle.
 */
public class SBattleTable extends SBuildView {

	public SBattleTable() {
		super("争战台", "设为默认", "查看掉落", "团队战", "退出队伍");
	}

	@Override
	protected void request() {
		handler.dupLists.clear();
		handler.reqDupList();
		handler.reqDupTeamList((byte) 1);
	}

	@Override
	protected void onButton(int i) {
		// The team-battle and exit buttons need no selected row, so they are handled before the
		// selection check.
		if (i == 2) {
			handler.reqMultBattleInfo();
			return;
		} else if (i == 3) {
			handler.reqExitMultTeam();
			return;
		}
		// The other two buttons act on the selected duplicate and do nothing without a valid row.
		if (selected < 0 || selected >= handler.dupLists.size()) {
			return;
		}
		if (i == 0) {
			handler.reqModifyDefDup(handler.dupLists.get(selected).id);
		} else {
			// Clearing the flag first hides the old drop list until the new reply raises it again.
			handler.dropInfoEnable = false;
			handler.reqDropInfo(handler.dupLists.get(selected).id);
			WaitingShow.show();
		}
	}

	@Override
	public void doing() {
		// Either reply lowers both flags and reloads both lists once.
		if (handler.modifyDefDupEnable || handler.sExitMultTeamEnable) {
			handler.modifyDefDupEnable = handler.sExitMultTeamEnable = false;
			request();
		}
		StringBuilder h = new StringBuilder("队长ID " + handler.captionId + "  队伍：");
		for (SDupRoleVo r : handler.dupRoleVos) {
			h.append(r.name).append("(Lv").append(r.level).append(") ");
		}
		if (handler.dropInfoEnable && handler.dropInfoOption == 0) {
			h.append(" 掉落：");
			for (int i = 0; i < handler.itemsArray.getSize(); i++) {
				h.append(handler.itemsArray.getByIndex(i).getItemBase().getName()).append(" ");
			}
		}
		if (handler.multRole != null) {
			h.append(" 团战 ").append(handler.multRole.roles.get(MultRole.TYPE_LEFT).size()).append(" 对 ")
					.append(handler.multRole.roles.get(MultRole.TYPE_RIGHT).size());
		}
		if (handler.multBattleVo != null) {
			h.append(handler.multBattleVo.leftWin ? " 胜利" : " 失败").append(" 经验").append(handler.multBattleVo.exp);
		}
		header = h.toString();
		rows.clear();
		for (SDuplInfoData d : handler.dupLists) {
			rows.add(d.name + "   Lv" + d.level + (d.isDefault ? "   默认" : ""));
		}
	}
}
