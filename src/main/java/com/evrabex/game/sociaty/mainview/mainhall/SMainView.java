/*
 * Shows the guild's summary as the header and one row per member from the handler's member list;
 * request() clears that list and its flag and asks again. Promote, demote and kick act on the
 * selected member. When the permission or kick reply flag is raised, doing() posts the reply text
 * and reloads the list.
 */
package com.evrabex.game.sociaty.mainview.mainhall;

import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.game.sociaty.baseinfo.SPermission;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.mainview.SBuildView;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

/**
 * Guild hall: the guild's info and its members; promote, demote or remove the selected member.
 */
public class SMainView extends SBuildView {

	public SMainView() {
		super("公会大厅", "升职", "降职", "踢出");
	}

	@Override
	protected void request() {
		handler.sociatyDetailVosList.clear();
		handler.sociatyRoleDetailEnable = false;
		handler.reqSociatyRoleDetailInfo();
		WaitingShow.show();
	}

	@Override
	protected void onButton(int i) {
		if (selected < 0 || selected >= handler.sociatyDetailVosList.size()) {
			return;
		}
		SociatyDetailVo vo = handler.sociatyDetailVosList.get(selected);
		if (i == 2) {
			handler.reqMoveOut(vo.id);
		} else {
			// Promoting lowers the permission number and demoting raises it: a member at 4 is
			// asked to become 3 or 5.
			handler.reqChangePermission(vo.id, (byte) (vo.permission + (i == 0 ? -1 : 1)), (byte) 0);
		}
		WaitingShow.show();
	}

	@Override
	public void doing() {
		if (handler.sociatyPermissionEnable || handler.moveOutEnable) {
			// If both flags are up, only the permission text is posted; both are cleared anyway.
			String s = handler.sociatyPermissionEnable ? handler.sociatyPermissionString : handler.moveOutString;
			handler.sociatyPermissionEnable = handler.moveOutEnable = false;
			MessageManager.getInstance().addMessageItem(new MessageItem(s));
			request();
		}
		SociatyVo vo = SociatyVo.getInstance();
		header = vo.name + "  等级" + vo.level + "  会长：" + vo.leaderName + "  人数" + vo.memberCount + "/" + vo.maxMember
				+ "  资金" + vo.wealth + "  我的职位：" + SPermission.getPermissionName(SelfPermission.getInstance().permission);
		rows.clear();
		for (SociatyDetailVo d : handler.sociatyDetailVosList) {
			// offLine 0 shows as online; any other value shows as that many hours offline.
			rows.add(d.name + "   Lv" + d.level + "   " + SPermission.getPermissionName(d.permission) + "   战力" + d.fighting
					+ "   贡献" + d.contribution + "   " + (d.offLine == 0 ? "在线" : "离线" + d.offLine + "小时"));
		}
	}
}
