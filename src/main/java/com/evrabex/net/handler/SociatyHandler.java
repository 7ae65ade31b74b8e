/*
 * Decodes replies from the game server for the guild module and builds outgoing guild requests,
 * all through one Handler subclass. Each reqXxx method fills a Packet with a type number, an
 * optional option byte and body fields, then calls send; replies arrive in parse, which routes on
 * the low byte of the packet type to a matching resXxx method. Most resXxx methods store the
 * reply's option byte and decoded data in public fields, then raise a matching boolean flag. Other
 * code reads these fields and flags; nothing in this class clears a flag. Some replies also update
 * shared singletons such as SociatyVo, SelfPermission, HeroData and the message queue.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.invite.SInviteMessage;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.sociaty.ApplyHistroyVo;
import com.evrabex.data.sociaty.SDupRoleVo;
import com.evrabex.data.sociaty.SDupTeamListData;
import com.evrabex.data.sociaty.SDuplInfoData;
import com.evrabex.data.sociaty.SPropData;
import com.evrabex.data.sociaty.SSkillData;
import com.evrabex.data.sociaty.SStorateData;
import com.evrabex.data.sociaty.SociatyApplyVo;
import com.evrabex.data.sociaty.SociatyDetailVo;
import com.evrabex.data.sociaty.SociatyListVo;
import com.evrabex.data.sociaty.SociatyVo;
import com.evrabex.data.sociaty.WorldTreeData;
import com.evrabex.data.sociaty.battle.ChangePosNotify;
import com.evrabex.data.sociaty.battle.GuildBattleField;
import com.evrabex.data.sociaty.battle.GuildBattleInfoList;
import com.evrabex.data.sociaty.battle.GuildBattleResultList;
import com.evrabex.data.sociaty.battle.GuildBidStatus;
import com.evrabex.data.sociaty.battle.GuildBlood;
import com.evrabex.data.sociaty.battle.GuildPointList;
import com.evrabex.data.sociaty.battle.GuildVie;
import com.evrabex.data.sociaty.battle.GuildVieMemberList;
import com.evrabex.data.sociaty.multbattle.MultBattleVo;
import com.evrabex.data.sociaty.multbattle.MultRole;
import com.evrabex.data.sociaty.singlebattle.SingleBattleVo;
import com.evrabex.game.sociaty.baseinfo.SelfPermission;
import com.evrabex.game.sociaty.mainview.permisset.SPermisState;
import com.evrabex.game.sociaty.mainview.skill.MoveControl;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.invite.SInviteMsgManager;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 公会模块的消息处理
 */
public class SociatyHandler extends Handler {

	/**
	 * Total page count from the last successful guild list reply; pageIndex holds the page that
	 * reply carried.
	 */
	public int sumPage;

	public int pageIndex;

	/**
	 * Entries in the last guild list reply (count) and the last apply history reply (mCount). Both
	 * are single bytes read from the packet.
	 */
	public byte count, mCount;

	public byte currentPlace;

	/**
	 * Each ...Enable flag is raised by its reply handler once a reply has been decoded. This class
	 * only ever sets these flags to true.
	 */
	public boolean sociatyListEnable, sociatyPermissionEnable, applyListEnable, moveOutEnable, applyHistoryEnbale,
			createSociatyEnable, sociatyEnable, sociatyRoleDetailEnable;

	public boolean exitSociatyEnable;

	public String exitSociatyStr;

	// 被踢出公会
	public boolean removedEnable;

	/**
	 * The ...Str and ...Option fields next to these flags hold the text and status byte of the
	 * same replies.
	 */
	public boolean updateStorageListEnable, repealJoinEnable, donateEnable, chaLeaEnable, applyNoticeEnable;

	public String repealJoinStr, donateStr, applyNoticeStr, sociatyError;

	public int applyNoticeId;

	/**
	 * Warehouse contents. resStorageData replaces the whole object, and resAddToStorage edits it
	 * in place, so a full storage reply must have arrived before incremental updates can be
	 * applied.
	 */
	public SStorateData sStorateData;

	public boolean sStorageDataEnable, moveFromStorageEnable, moveFromBagEnable;

	/**
	 * Every ...Option byte holds p.getOption() of the last matching reply. For most replies 0 is
	 * the branch that decodes data, and other values carry a message string.
	 */
	public byte sStorageDataOption, moveFromStorageOption, moveFromBagOption, inviteJoinSociatyOption,
			joinInviteCallbackOption;

	// 搜索
	public boolean searchSociatyEnable;
	
	public boolean baseContrInfoEnable,modifyBaseContriEnable,dismissTeamEnable,receiveJoinSociatyEnable;

	/**
	 * Team leader id from the last dungeon team reply, set by options 1 to 3 of resAddDupTeam.
	 */
	public int captionId;
	public boolean revokeEnable;// 公会团队展示被踢

	public boolean inviteJoinSociatyEnable, joinInviteCallbackEnable, cancelAllJoinInviteEnable;
	/**
	 * Id decoded from a packet of type 88 and paired with revokeEnable.
	 */
	public int revokeId;// 被踢者id
	/**
	 * Filled only by resSociatyMemList, which appends and never clears.
	 */
	public ArrayList<SociatyDetailVo> sociatyMemberList = new ArrayList<SociatyDetailVo>();
	/**
	 * Status bytes for the list, search, permission, apply, tree and notice replies. Each is
	 * overwritten by its own handler and keeps its last value.
	 */
	public byte sociatyListOption, searchSociatyOption, sociatyPermissionOption, applyListOption, moveOutOption,
			applyHistoryOption, createSociatyOption, exitSociatyOption, worldTreeInfoOption, worldTreeHarvestOption,
			waterfertilizeOption, sociatyOption, sociatyRoleDetailOption, sociatyNoticeOption, joinGuildsOption,
			ratifyGuildsOption, repealJoinOption, donateOption, chaLeaOption, refuseAllApplyOption,
			dismissSociatyOption;

	public boolean worldTreeInfoEnable, worldTreeHarvestEnable, waterfertilizeEnable;

	public String socialtyActivity;

	public boolean enter;

	public boolean bided = false;

	public boolean point;

	public boolean intol;

	public boolean fighted;

	public boolean hasBidStatus;

	public boolean hasSociatyMemberList;

	public boolean hasBattleField;

	public boolean startBattle;

	public boolean bloodChanged;

	public boolean getPlayerList;

	public boolean changedPosNotify;

	public boolean addNewChallengeEnable;

	public String sociatyNoticeString, sociatyPermissionString, moveOutString, exploreInfoStr, dismissSociatyString,
			joinGuildsString, ratifyGuildsString, stopExploreStr, startExploreStr, speedUpExploreStr, onLineApplyListString;

	public boolean sociatyNoticeEnable, dismissSociatyEnable, joinGuildsEnable, ratifyGuildsEnable, refuseAllApplyEnable,
			exploreInfoEnable, startExploreEnable, stopExploreEnable, speedUpExploreExable;

	/**
	 * Shared by resSociatyList and resSearchSociaty. Both append to it, so paged results and
	 * search hits pile up in one list unless other code empties it.
	 */
	public ArrayList<SociatyListVo> sociatyListVoList = new ArrayList<SociatyListVo>();
	/**
	 * Member roster. Role detail option 0 or 2 appends, option 3 removes by id, and deleRoleData
	 * removes a single id.
	 */
	public ArrayList<SociatyDetailVo> sociatyDetailVosList = new ArrayList<SociatyDetailVo>();
	public ArrayList<SociatyApplyVo> sociatyApplyVoList = new ArrayList<SociatyApplyVo>();
	public ArrayList<ApplyHistroyVo> applyHistroyVoList = new ArrayList<ApplyHistroyVo>();
	public ArrayList<SPropData> sPropDatas = new ArrayList<SPropData>();
	/**
	 * Dungeon entries appended by resDupList. Skill entries in skillLists are appended by
	 * resSkillList and changed in place by resUnlockSkill.
	 */
	public ArrayList<SDuplInfoData> dupLists = new ArrayList<SDuplInfoData>();
	public ArrayList<SSkillData> skillLists = new ArrayList<SSkillData>();
	/**
	 * Paging and count values of the guild shop list reply. sPropCount is a byte widened to int.
	 */
	public int sPropPageIndex, sPropSumPage, sPropCount, remainingTime, costCoin;

	public short residualCount;

	public boolean sPropListEnable, sBuyPropsEnable, sDupListEnable;

	public byte spropListOption;

	public byte sBuyPropsOption;

	public byte exploreInfoOption, startExploreOption, stopExploreOption, speedUpExploreOption;

	public String applyHistoryStr;
	
	public int contribution;// 贡献值

	// 带出列表 副本协力信息选择
	public ItemsArray itemsArray;

	public boolean dropInfoEnable;

	public byte dropInfoOption;

	public byte dupTeamOption;

	public boolean dupTeamEnable, removeDupRoleEnable;

	public byte removeDupRoleOption;

	/**
	 * Dungeon team members. They are replaced on team option 1, appended on option 2 and removed
	 * by roleId on option 3.
	 */
	public ArrayList<SDupRoleVo> dupRoleVos = new ArrayList<SDupRoleVo>();

	public SDupTeamListData selfTeamData;

	public boolean modifyDefDupEnable, dupCreateTeamEnable;

	public byte modifyDefDupOption;

	public byte dupCreateTeamOption;
	// 公会技能

	public boolean sSkillListEnable, sActiveSkillEnable;

	public byte sSkillListOption, sActiveSkillOption;

	public byte sExitMultTeamOption, sDismissMultTeamOption;

	public boolean sExitMultTeamEnable, sDismissMultTeamEnable;

	public boolean sModifyPerActionEnable, sCreateInfoEnable, perActionInfoEnable;

	public String sCreateInfoStr;

	public byte sMondifyPerActionOption, perActionInfoOption, applyNoticeOption;

	/**
	 * Only one of these two is refreshed per multi-battle reply: option 1 builds multRole and
	 * option 2 builds multBattleVo.
	 */
	public MultBattleVo multBattleVo;

	public MultRole multRole;

	public boolean multBattleEnable;

	public byte multBattleOption;

	public boolean sCreateMultTeamEnable;

	public byte sCreateMultTeamOption;

	public byte baseContrInfoOption,modifyBaseContriOption;
	
	public boolean singleBattleEnable;
	
	public byte singleBattleOption;
	
	/**
	 * singleBattleVo, singleBattleEnable and singleBattleOption are never assigned by this
	 * handler.
	 */
	public SingleBattleVo singleBattleVo;
	
	// 公会战
	public GuildVie guildVie;

	/**
	 * Guild battle state, each rebuilt from its own reply when that reply's option is 0. On any
	 * other option the earlier object stays.
	 */
	public GuildPointList pointList;

	public GuildBidStatus guildBidStatus;

	public GuildBattleInfoList gbinfolist;

	public ChangePosNotify changePosNotify;

	public GuildBattleResultList battleResultList;

	public GuildBattleField battleField;

	public GuildBlood guildBlood;

	/**
	 * Rebuilt as a new empty list on every player-list reply before decoding, so it never mixes
	 * two replies.
	 */
	public ArrayList<GuildVieMemberList> changePosList;

	/**
	 * Point id returned by a successful bid reply. It keeps its old value when the bid fails.
	 */
	public byte bidSuccessPointID;

	public SociatyHandler(int pst) {
		super(pst);
	}

	@Override
	public void parse(Packet p) {
		// Clears any waiting indicator before decoding, so each reply of any type ends a pending
		// WaitingShow.show().
		WaitingShow.cancel();
		int pst = p.getType();
		Debug.i("pst orgin is " + pst);
		// Only the low 8 bits pick the handler. For example type 3009 (0xBC1) masks to 0xC1 and
		// goes to resEnter, so the higher bits never affect routing.
		pst = pst & 0xFF;
		Debug.i("pst is " + pst);
		switch (pst) {
		case 4:
			resSociatyList(p);
			break;
		case 2:
			resSociatyInfo(p);
			break;
		case 6:
			resJoinGuilds(p);
			break;
		case 8:
			resApplyList(p);
			break;
		case 16:
			resRatifyGuilds(p);
			break;
		case 18:
			resExitSociaty(p);
			break;
		case 22:
			resSearchSociaty(p);
			break;
		case 24:
			resSociatyRoleDetailInfo(p);
			break;
		case 32:
			resChangeNotice(p);
			break;
		case 34:
			resChangePermission(p);
			break;
		case 36:// 被踢
			resMoveOut(p);
			break;
		case 40:
			resApplyHistory(p);
			break;
		case 48:
			resCreateSociaty(p);
			break;
		case 51:
			dismissTeam(p);
			break;
		case 64:
			resUpdateStorageList(p);
			break;
		case 87:
			resRemoved(p);
			break;
		case 88:// 公会团队展示被踢
			resRevoke(p);
			break;
		case 81:
			resRepealJoin(p);
			break;
		case 73:
			resDonate(p);
			break;
		case 53:
			resInviteJoinSociaty(p);
			break;
		case 54:
			resReceiveJoinSociaty(p);
			break;
		case 56:
			resJoinInviteCallback(p);
			break;
		case 89:
			updateInfo(p);
			break;
		case 83:
			resChaLeader(p);
			break;
		case 86:
			resApplyNotice(p);
			break;
		case 96:
			deleRoleData(p);
			break;
		case 98:
			resSPropList(p);
			break;
		case 100:
			resBuyProps(p);
			break;
		case 102:
			resShopLevelUp(p);
			break;
		case 104:
			resWorldTreeInfo(p);
			break;
		case 112:
			resStorageLevelUp(p);
			break;
		case 114:
			resWorldTreeHarvest(p);
			break;
		case 116:
			resStorageData(p);
			break;
		case 118:
			resMoveFromStorage(p);
			break;
		case 120:
			resMoveFromBag(p);
			break;
		case 121:
			resAddToStorage(p);
			break;
		case 129:
			resDupList(p);
			break;
		case 85:
			resWaterWaterfertilizeTree(p);
			break;
		case 133:
			resRefuseAllApply(p);
			break;
		case 137:
			resAddDupTeam(p);
			break;
		case 145:
			resDismissMultTeam(p);
			break;
		case 147:
			resExitMultTeam(p);
			break;
		case 149:
			resMultBattleInfo(p);
			break;
		case 153:
			resSkillLevelUp(p);
			break;
		// Two reply types share one decoder, and the option byte inside decides which contribution
		// value is updated.
		case 154:
		case 176:
			resBaseContriInfo(p);
			break;
		case 151:
			resModifyBaseContri(p);
			break;
		case 162:
			resSkillList(p);
			break;
		case 163:
			resUnlockSkill(p);
			break;
		case 165:
			resActiveSkill(p);
			break;
		case 171:
			resSociatyLevelUp(p);
			break;
		case 173:
			resStrengthLevelUp(p);
			break;
		case 175:
			resModifyDefDup(p);
			break;
		case 178:
			resRemoveDupRole(p);
			break;
		case 180:
			resDupInfo(p);
			break;
		case 182:
			resSCreateInfo(p);
			break;
		case 184:
			resModifyPerAction(p);
			break;
		case 186:
			resPerActionInfo(p);
			break;
		// Values 0xC0 to 0xCF are guild battle replies. Most of them build a battle object on
		// option 0 and route other options to resErrMsg.
		case 0xC0:// 公会战错误消息
			resErrMsg(p);
			break;
		case 0xC1:// 进入公会战
			resEnter(p);
			break;
		case 0xC2:// 请求点数信息列表
			resGetPoint(p);
			break;
		case 0xC3:// 竞标
			resBidding(p);
			break;
		case 0XC4:// 鼓舞
			resInspire(p);
			break;
		case 0XC5:// 进入公会战详细
			resInto(p);
			break;
		case 0XC6:// 点开调整兵力，获取兵力数量
			resGetPlayerList(p);
			break;
		case 0XC7:// 请求兵力调整
			resChangePosition(p);
			break;
		case 0XC8:// 兵力调整联动通知
			resChangePositionSync(p);
			break;
		case 0XC9:// 公会战结果
			resSocialBattleResult(p);
			break;
		case 0xCA:// 获取公会领地活动信息
			resSocialtyActivity(p);
			break;
		case 0xCB:// 公会战血量联动
			resBloodChnage(p);
			break;
		case 0xCC:// 参与公会战前获取
			resBattleField(p);
			break;
		case 0xCD:// 开战
			resStartBattle(p);
			break;
		case 0xCE:// 请求点数信息列表 公会战详细界面
			resBidStatus(p);
			break;
		case 0xCF:// 公会成员列表
			resSociatyMemList(p);
			break;
		// Unknown types are dropped silently, and no flag is raised for them.
		default:
			break;
		}

	}

	// //////////////////////////////////////////////////////////////////////////
	// ////////////////////// 接受消息方法
	// //////////////////////////////////////////////////////////////////////////

	
	// /////////////////////////////////////////////////////////////////////////
	// //////////////////// 列表信息接收

	private void resSociatyList(Packet p) {
		// The page header and entries exist only when the option is 0. Otherwise nothing is
		// decoded, but the flag is still raised.
		sociatyListOption = p.getOption();
		if (sociatyListOption == 0) {
			sumPage = p.decodeInt();
			pageIndex = p.decodeInt();
			count = p.decodeByte();
			// The loop counter is a byte to match the byte count, so a negative count byte yields
			// no entries.
			for (byte i = 0; i < count; i++) {
				sociatyListVoList.add(new SociatyListVo(p));
			}
		}
		sociatyListEnable = true;
	}

	/**
	 * The pageIndex argument is sent as the packet body, and the reply later sets the pageIndex
	 * field.
	 */
	public void reqSociatyList(int pageIndex) {
		Packet p = new Packet(3);
		p.enter(pageIndex);
		send(p);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////// 公会信息接收
	// ///////////////////////////////////////////////////////////////////////////

	private void resSociatyInfo(Packet p) {
		// SociatyVo decodes the rest of the packet itself on option 0. This guild id is later read
		// by reqApplyList.
		sociatyOption = p.getOption();
		if (sociatyOption == 0) {
			SociatyVo.getInstance().setData(p);
		}
		sociatyEnable = true;
	}

	public void reqSociatyInfo() {
		Packet p = new Packet(1);
		send(p);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ////////////////////// 加入公会
	// ///////////////////////////////////////////////////////////////////////////

	private void resJoinGuilds(Packet p) {
		joinGuildsString = p.decodeString();
		joinGuildsOption = p.getOption();
		joinGuildsEnable = true;
	}

	public void reqJoinGuilds(int sociatyId) {
		Packet p = new Packet(5);
		p.enter(sociatyId);
		send(p);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// ////////////////////// 联盟审批
	// //////////////////////////////////////////////////////////////////////////////

	private void resRatifyGuilds(Packet p) {
		ratifyGuildsOption = p.getOption();
		ratifyGuildsString = p.decodeString();
		ratifyGuildsEnable = true;
	}

	/**
	 * The option byte travels in the packet header via setOption, and the applicant id rId goes in
	 * the body.
	 */
	public void reqRatifyGuilds(int rId, byte option) {
		Packet p = new Packet(9);
		p.setOption(option);
		p.enter(rId);
		send(p);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ////////////////// 公会搜索
	// ////////////////////////////////////////////////////////////////////////////////

	private void resSearchSociaty(Packet p) {
		searchSociatyOption = p.getOption();
		// Search hits use the same entry format as the list reply. They are appended to
		// sociatyListVoList with an int count instead of paging fields.
		if (searchSociatyOption == 0) {
			int tempCount = p.decodeInt();
			for (int i = 0; i < tempCount; i++) {
				sociatyListVoList.add(new SociatyListVo(p));
			}
		}
		searchSociatyEnable = true;
	}

	public void reqSearchSociaty(String searchStr) {
		Packet p = new Packet(21);
		p.enter(searchStr);
		send(p);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////// 获取公会职位信息
	// ////////////////////////////////////////////////////////////////////////////////////////////

	public void resSociatyRoleDetailInfo(Packet p) {
		// Option 0 gives a full roster and option 1 a message string. Option 2 appends joining
		// members and option 3 removes leaving ones, so the list is patched incrementally after
		// the first load.
		sociatyRoleDetailOption = p.getOption();
		if (sociatyRoleDetailOption == 0) {
			int memCount = p.decodeInt();
			for (int i = 0; i < memCount; i++) {
				sociatyDetailVosList.add(new SociatyDetailVo(p));
			}
		} else if (sociatyRoleDetailOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		} else if (sociatyRoleDetailOption == 2) {// 有人加入公会
			Debug.w("add one people");
			int memCount = p.decodeInt();
			for (int i = 0; i < memCount; i++) {
				sociatyDetailVosList.add(new SociatyDetailVo(p));
			}
		} else if (sociatyRoleDetailOption == 3) {// 有人脱离公会
			// Each leaving member is decoded as a full entry to keep the packet read position
			// aligned. Only its id is used to remove the first matching roster entry, and ids not
			// in the list are skipped.
			Debug.w("delete one people");
			int memCount = p.decodeInt();
			for (int i = 0; i < memCount; i++) {
				SociatyDetailVo detailVo = new SociatyDetailVo(p);
				for (int j = 0; j < sociatyDetailVosList.size(); j++) {
					if (detailVo.id == sociatyDetailVosList.get(j).id) {
						sociatyDetailVosList.remove(j);
						break;
					}
				}
			}
		}
		sociatyRoleDetailEnable = true;
	}

	public void reqSociatyRoleDetailInfo() {
		Packet p = new Packet(23);
		send(p);
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// //////////////// 公告修改
	// ///////////////////////////////////////////////////////////////////////////////////

	private void resChangeNotice(Packet p) {
		sociatyNoticeOption = p.getOption();
		sociatyNoticeString = p.decodeString();
		sociatyNoticeEnable = true;
	}

	public void reqChangeNotice(String str) {
		Packet p = new Packet(25);
		p.enter(str);
		send(p);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 权限修改
	// //////////////////////////////////////////////////////////////////////////////////////////

	public void resChangePermission(Packet p) {
		sociatyPermissionOption = p.getOption();
		sociatyPermissionString = p.decodeString();
		sociatyPermissionEnable = true;
	}

	/**
	 * Sends roleId then permission in the body, with the option byte in the header. The reply
	 * carries a status option and a message string.
	 */
	public void reqChangePermission(int roleId, byte permission, byte option) {
		Packet p = new Packet(33);
		p.setOption(option);
		p.enter(roleId);
		p.enter(permission);
		send(p);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// 申请列表相关
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void resApplyList(Packet p) {
		// The entry count is a short here, unlike the byte counts of other lists. Option 1 only
		// queues the server text as a message.
		applyListOption = p.getOption();
		if (applyListOption == 0) {
			short applyCount = p.decodeShort();
			for (int i = 0; i < applyCount; i++) {
				sociatyApplyVoList.add(new SociatyApplyVo(p));
			}
		} else if (applyListOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		applyListEnable = true;
	}

	public void reqApplyList(int pageIndex) {
		Packet p = new Packet(7);
		// Reads the guild id from SociatyVo, so a guild info reply must have been decoded first or
		// the singleton's current id is sent.
		p.enter(SociatyVo.getInstance().id);
		p.enter(pageIndex);
		send(p);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	// 踢出公会
	// ///////////////////////////////////////////////////////////////////////////////////////
	private void resMoveOut(Packet p) {
		moveOutOption = p.getOption();
		moveOutString = p.decodeString();
		moveOutEnable = true;
	}

	public void reqMoveOut(int roleId) {
		Packet p = new Packet(35);
		p.enter(roleId);
		send(p);
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// 申请历史
	// ////////////////////////////////////////////////////////////////////////////////////////////

	private void resApplyHistory(Packet p) {
		applyHistoryOption = p.getOption();
		if (applyHistoryOption == 0) {
			// Entries are appended to applyHistroyVoList. Option 1 instead stores a text in
			// applyHistoryStr.
			mCount = p.decodeByte();
			for (int i = 0; i < mCount; i++) {
				applyHistroyVoList.add(new ApplyHistroyVo(p));
			}
		} else if (applyHistoryOption == 1) {
			applyHistoryStr = p.decodeString();
		}
		applyHistoryEnbale = true;
	}

	public void reqApplyHistory() {
		Packet p = new Packet(39);
		send(p);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////// 创建联盟
	// /////////////////////////////////////////////////////////////////////////////////////////////

	private void resCreateSociaty(Packet p) {
		createSociatyOption = p.getOption();
		// Whatever the option, the server text is queued as a message. The caller checks
		// createSociatyOption for the outcome.
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		createSociatyEnable = true;
	}

	public void reqCreateSociaty(String SociatyName) {
		Packet p = new Packet(41);
		p.enter(SociatyName);
		send(p);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////退出公会
	// ///////////////////////////////////////////////////////////////////////////////////////////////

	private void resExitSociaty(Packet p) {
		exitSociatyOption = p.getOption();
		exitSociatyStr = p.decodeString();
		exitSociatyEnable = true;
		// Clears all four readBaseContri flags, so contribution settings are fetched again after
		// leaving. The bound 4 matches the four options used by resBaseContriInfo.
		for (byte i = 0; i < 4; i++) {// 重置该玩家所有的权限说明读取状态
			SelfPermission.getInstance().readBaseContri[i] = false;
		}
	}

	public void reqExitSociaty() {
		Packet p = new Packet(17);
		send(p);
	}

	private void resRepealJoin(Packet p) {
		repealJoinOption = p.getOption();
		// Nothing is decoded from the body. The text comes from local string resources: one for
		// option 0 and another for every other value.
		if (repealJoinOption == 0) {
			repealJoinStr = Strings.getString(R.string.net_sociaty1);
		} else {
			repealJoinStr = Strings.getString(R.string.net_sociaty2);
		}
		repealJoinEnable = true;
	}

	public void reqRepealJoin(int id) {
		Packet p = new Packet(80);
		p.enter(id);
		send(p);
	}

	private void resDonate(Packet p) {
		donateOption = p.getOption();
		// A message string is decoded only on success. On failure donateStr keeps its previous
		// text.
		if (donateOption == 0) {
			donateStr = p.decodeString();
		}
		donateEnable = true;
	}

	public void reqDonate(int money) {
		Packet p = new Packet(72);
		p.enter(money);
		send(p);
	}

	private void resChaLeader(Packet p) {
		chaLeaOption = p.getOption();
		chaLeaEnable = true;
	}

	public void reqChaLeader(int targetId) {
		Packet p = new Packet(82);
		p.enter(targetId);
		send(p);
	}

	private void resApplyNotice(Packet p) {
		applyNoticeOption = p.getOption();
		// Option 0 carries the new guild name and writes it into HeroData. Option 1 carries a
		// numeric id as text.
		if (applyNoticeOption == 0) {
			HeroData.getInstance().guildName = p.decodeString();
			Debug.w("公会申请被接受 -- " + HeroData.getInstance().guildName);
		} else if (applyNoticeOption == 1) {
			// Long.parseLong accepts values wider than int, and the cast keeps only the low 32
			// bits. Non-numeric text throws NumberFormatException.
			applyNoticeId = (int) Long.parseLong(p.decodeString());
			Debug.w("公会申请被拒绝");
		}
		applyNoticeEnable = true;
	}

	private void resRemoved(Packet p) {
		// Removal clears the hero's guild name to an empty string. The packet body is not read.
		HeroData.getInstance().guildName = "";
		removedEnable = true;
	}

	private void resRevoke(Packet p) {
		// Only an int id is decoded. The member list is not touched here.
		revokeId = p.decodeInt();
		revokeEnable = true;
	}

	private void updateInfo(Packet p) {
		Debug.w("begin updateProperty");
		// SociatyVo reads the changed properties from the packet itself. No flag is raised.
		SociatyVo.getInstance().updateProperty(p);
	}

	private void resSPropList(Packet p) {
		spropListOption = p.getOption();
		if (spropListOption == 0) {
			sPropSumPage = p.decodeInt();
			sPropPageIndex = p.decodeInt();
			// The byte count is widened to int before the loop, so a negative byte yields no
			// entries.
			sPropCount = p.decodeByte();
			for (int i = 0; i < sPropCount; i++) {
				sPropDatas.add(new SPropData(p));
			}
			// Collections.sort is stable, so this only moves items needing a trade level after
			// those that do not, keeping the server order within each group. For example
			// [A(needs), B, C(needs)] becomes [B, A, C].
			Collections.sort(sPropDatas, new Comparator<SPropData>() {

				@Override
				public int compare(SPropData lhs, SPropData rhs) {

					if (lhs.needTradeLevel && !rhs.needTradeLevel) {
						return 1;
					} else if (!lhs.needTradeLevel && rhs.needTradeLevel) {
						return -1;
					}
					return 0;
				}

			});
		} else {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		sPropListEnable = true;
	}

	public void reqSPropList(byte level, int pageIndex) {
		Packet p = new Packet(97);
		p.enter(level);
		p.enter(pageIndex);
		send(p);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// ////////////////// 删除人员的信息
	// ////////////////////////////////////////////////////////////////////

	private void deleRoleData(Packet p) {
		int id = p.decodeInt();

		// Removes the first member with a matching id. The break right after remove is required,
		// because continuing a for-each over a list just modified would throw
		// ConcurrentModificationException.
		for (SociatyDetailVo detailVo : sociatyDetailVosList) {
			if (detailVo.id == id) {
				Debug.w("delete sociaty role data:" + detailVo.name);
				sociatyDetailVosList.remove(detailVo);
				break;
			}
		}
	}

	private void resBuyProps(Packet p) {
		sBuyPropsOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sBuyPropsEnable = true;
	}

	public void reqBuyProps(int propId, short count) {
		Packet p = new Packet(99);
		p.enter(propId);
		p.enter(count);
		send(p);
	}

	private void resShopLevelUp(Packet p) {
		// Upgrade replies only queue their text. The cancel repeats the one parse already made.
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

	}

	public void reqShopLevelUp() {
		send(new Packet(101));
		// The waiting indicator is shown after sending. Any reply of this handler cancels it in
		// parse.
		WaitingShow.show();

	}

	// 仓库升级
	private void resStorageLevelUp(Packet p) {
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

	}

	public void reqStorageLevelUp() {
		Packet p = new Packet(105);
		send(p);
		WaitingShow.show();

	}

	// 申请仓库数据
	public void reqStorageData() {
		Packet p = new Packet(115);
		send(p);
	}

	private void resStorageData(Packet p) {
		sStorageDataOption = p.getOption();
		if (sStorageDataOption == 0) {
			// The old data is cleared before a fresh object is decoded, so the warehouse view
			// always reflects the newest full reply.
			if (sStorateData != null) {
				sStorateData.clear();
				sStorateData = null;
			}
			sStorateData = new SStorateData(p);
		} else
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sStorageDataEnable = true;
	}

	// 从仓库取道具
	public void reqMoveFromStorage(short index, short count) {
		Packet p = new Packet(117);
		p.enter(index);
		p.enter(count);
		send(p);
	}

	private void resMoveFromStorage(Packet p) {
		moveFromStorageOption = p.getOption();
		// Only failure (option 1) carries a string. Success carries no body, and the warehouse
		// change arrives separately through resAddToStorage.
		if (moveFromStorageOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		moveFromStorageEnable = true;
	}

	// 从背包放道具
	public void reqMoveFromBag(short index, short count) {
		Packet p = new Packet(119);
		p.enter(index);
		p.enter(count);
		send(p);
	}

	private void resMoveFromBag(Packet p) {
		moveFromBagOption = p.getOption();
		if (moveFromBagOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

		}
		moveFromBagEnable = true;
	}

	// 更新仓库数据
	private void resAddToStorage(Packet p) {
		// Option 0 appends a new item to the warehouse, and option 1 sets the count at an existing
		// slot. Both use sStorateData and need a prior full storage reply.
		byte option = p.getOption();
		if (option == 0) {
			sStorateData.items.append(new ItemValue(p));
		} else if (option == 1) {
			short index = p.decodeShort();
			short count = p.decodeShort();
			Debug.w("仓库第" + index + "个位置更新道具个数：" + count);
			// The size check skips updates for slots the local copy lacks. The values are still
			// read, so the packet stays consumed.
			if (sStorateData.items.getSize() > index) {
				sStorateData.items.getByIndex(index).setCount(count);
			}
		}

	}

	public void reqDupList() {
		send(new Packet(128));
	}

	private void resDupList(Packet p) {
		// A byte count of dungeon entries. They are always appended, with no option check and no
		// clearing.
		byte count = p.decodeByte();
		for (int i = 0; i < count; i++) {
			dupLists.add(new SDuplInfoData(p));
		}
		sDupListEnable = true;
	}

	public void reqDismissMultTeam(int teamId) {
		Packet p = new Packet(144);
		p.enter(teamId);
		send(p);
	}

	private void resDismissMultTeam(Packet p) {
		sDismissMultTeamOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sDismissMultTeamEnable = true;
	}

	public void reqExitMultTeam() {
		Packet p = new Packet(146);
		send(p);
	}

	private void resExitMultTeam(Packet p) {
		sExitMultTeamOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sExitMultTeamEnable = true;
	}

	public void reqMultBattleInfo() {
		Packet p = new Packet(148);
		send(p);
	}

	private void resMultBattleInfo(Packet p) {
		multBattleOption = p.getOption();
		Debug.w("multBattleOption:" + multBattleOption);
		// Here option 0 is the message case, the reverse of most replies. Option 1 carries role
		// data and option 2 battle data.
		if (multBattleOption == 0) {
			Debug.w("multBattle:received null");
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		} else if (multBattleOption == 1) {
			Debug.w("multBattle:received roleInfo");
			multRole = new MultRole(p);
		} else if (multBattleOption == 2) {
			Debug.w("multBattle:received BattleInfo");
			multBattleVo = new MultBattleVo(p);
		}
		multBattleEnable = true;

	}

	private void resSkillLevelUp(Packet p) {
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
	}

	public void reqskillLevelUp() {
		send(new Packet(152));
		WaitingShow.show();
	}

	public void reqSkillList() {
		send(new Packet(161));
	}

	private void resSkillList(Packet p) {
		sSkillListOption = p.getOption();
		Debug.w("sSkillListOption:" + sSkillListOption);
		if (sSkillListOption == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

		} else if (sSkillListOption == 1) {
			// Skills arrive only on option 1, counted by a short. Option 0 only shows a message.
			short skillCount = p.decodeShort();
			Debug.w("skillCount:" + skillCount);
			for (int i = 0; i < skillCount; i++) {
				skillLists.add(new SSkillData(p));
			}
		}
		sSkillListEnable = true;

	}

	private void resUnlockSkill(Packet p) {
		// The option applies to every entry in the packet: 0 unlocks, 1 marks as expired and 2
		// activates with a remaining time.
		byte option = p.getOption();
		short count = p.decodeShort();
		for (int i = 0; i < count; i++) {
			int id = p.decodeInt();
			// The extra time field exists only for option 2. It is read before searching, so the
			// stream stays aligned even when the id matches no skill.
			int remainTime = option == 2 ? p.decodeInt() : 0;
			for (int j = 0; j < skillLists.size(); j++) {
				if (skillLists.get(j).skillId == id) {
					if (option == 0) {
						Debug.w("sociaty skill unLock!");
						skillLists.get(j).unLock = true;
						// Unlocking a type 1 skill hides the first type 0 skill at the same
						// position and shows the unlocked one, so one slot displays one skill.
						if (skillLists.get(j).skillType == 1) {
							Debug.w("当前技能需要收费");
							for (int j2 = 0; j2 < skillLists.size(); j2++) {
								if (skillLists.get(j2).position == skillLists.get(j).position
										&& skillLists.get(j2).skillType == 0) {
									skillLists.get(j2).showSelf = false;
									break;
								}
							}
							skillLists.get(j).showSelf = true;
						}
						Debug.w("公会技能：" + skillLists.get(j).skillName + " 解锁");
					} else if (option == 1) {
						Debug.w("sociaty skill out of date!");
						skillLists.get(j).showTime = false;
						MoveControl.needStop = true;
						Debug.w("公会技能：" + skillLists.get(j).skillName + " 过期");
					} else if (option == 2) {
						Debug.w("sociaty commonSkill unLock!");
						skillLists.get(j).showTime = true;
						skillLists.get(j).remainTime = remainTime;
						Debug.w("公会技能:" + skillLists.get(j).skillName + " 激活，剩余时间：" + remainTime);
						skillLists.get(j).showSelf = true;
						// Unlike the unlock branch, activation hides every type 0 skill at this
						// position, not just the first.
						if (skillLists.get(j).skillType == 1) {
							for (int k = 0; k < skillLists.size(); k++) {
								if (skillLists.get(k).position == skillLists.get(j).position
										&& skillLists.get(k).skillType == 0) {
									skillLists.get(k).showSelf = false;
								}
							}
						}
					}
					// Stops after the first skill with this id, so duplicate ids in skillLists are
					// not updated.
					break;
				}
			}
		}

	}

	public void reqActiveSkill(int skillId) {
		Packet p = new Packet(164);
		p.enter(skillId);
		send(p);
	}

	private void resActiveSkill(Packet p) {
		sActiveSkillOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sActiveSkillEnable = true;
	}

	public void reqSociatyLevelUp() {
		send(new Packet(170));
		WaitingShow.show();
	}

	private void resSociatyLevelUp(Packet p) {
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
	}

	public void reqStrengthLevelUp() {
		send(new Packet(172));
		WaitingShow.show();
	}

	private void resStrengthLevelUp(Packet p) {
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
	}

	public void reqModifyDefDup(int dupId) {
		Packet p = new Packet(174);
		p.enter(dupId);
		send(p);
		WaitingShow.show();
	}

	private void resModifyDefDup(Packet p) {
		modifyDefDupOption = p.getOption();
		WaitingShow.cancel();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		modifyDefDupEnable = true;

	}

	public void reqDupTeamList(byte option) {
		Packet p = new Packet(136);
		p.setOption(option);
		send(p);
	}

	/**
	 * Option 0 only shows a message. Option 1 replaces the whole team, option 2 appends members,
	 * and option 3 removes members by roleId. Each data option also updates captionId.
	 */
	private void resAddDupTeam(Packet p) {
		dupTeamOption = p.getOption();
		if (dupTeamOption == 0) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		} else if (dupTeamOption == 1) {
			// Clearing first makes option 1 a full snapshot, while options 2 and 3 are deltas
			// against it.
			dupRoleVos.clear();
			captionId = p.decodeInt();
			short count = p.decodeShort();
			Debug.w("multDup get " + count + " roles");
			for (int i = 0; i < count; i++) {
				dupRoleVos.add(new SDupRoleVo(p));
			}
		} else if (dupTeamOption == 2) {
			captionId = p.decodeInt();
			short count = p.decodeShort();
			Debug.w("multDup add " + count + " roles");
			for (int i = 0; i < count; i++) {
				dupRoleVos.add(new SDupRoleVo(p));
			}
		} else if (dupTeamOption == 3) {
			captionId = p.decodeInt();
			short count = p.decodeShort();
			Debug.w("multDup del " + count + " roles");
			for (int i = 0; i < count; i++) {
				// Each removal entry is fully decoded to keep the read position right, and only
				// its roleId is matched.
				SDupRoleVo roleVo = new SDupRoleVo(p);
				for (int j = 0; j < dupRoleVos.size(); j++) {
					if (roleVo.roleId == dupRoleVos.get(j).roleId) {
						dupRoleVos.remove(j);
						break;
					}
				}
			}
		}
		dupTeamEnable = true;
	}

	public void reqRemoveDupRole(int roleId) {
		Packet p = new Packet(177);
		p.enter(roleId);
		send(p);
		WaitingShow.show();

	}

	private void resRemoveDupRole(Packet p) {
		removeDupRoleOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		removeDupRoleEnable = true;
		WaitingShow.cancel();

	}

	public void reqDropInfo(int dupId) {
		Packet p = new Packet(179);
		p.enter(dupId);
		send(p);
	}

	private void resDupInfo(Packet p) {
		dropInfoOption = p.getOption();
		if (dropInfoOption == 0) {
			// The int size is cast to short for the array capacity. A size above 32767 would wrap,
			// but the loop still runs size times.
			int size = p.decodeInt();
			if (itemsArray != null) {
				itemsArray.cleanAll();
				itemsArray = null;
			}
			itemsArray = new ItemsArray((short) size, true);
			for (int i = 0; i < size; i++) {
				itemsArray.append(new ItemValue(p));
			}
		} else if (dropInfoOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		dropInfoEnable = true;
	}

	public void reqSCreateInfo() {
		send(new Packet(181));
	}

	private void resSCreateInfo(Packet p) {
		sCreateInfoStr = p.decodeString();
		sCreateInfoEnable = true;
	}

	public void reqModifyPerAction(String str) {
		Packet p = new Packet(183);
		p.enter(str);
		send(p);
	}

	private void resModifyPerAction(Packet p) {
		sMondifyPerActionOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		sModifyPerActionEnable = true;
	}

	public void reqPerActionInfo() {
		send(new Packet(185));
	}

	private void resPerActionInfo(Packet p) {
		perActionInfoOption = p.getOption();
		if (perActionInfoOption == 0) {
			Debug.w("获取职位相关权限");
			// Resets both the own action set and its base state before decoding, so permissions
			// not in this reply are dropped.
			SelfPermission.getInstance().reSetAction();
			SelfPermission.getInstance().init();
			byte perCount = p.decodeByte();
			for (int i = 0; i < perCount; i++) {
				byte per = p.decodeByte();
				Debug.w("per ----------- " + per);
				byte actionCount = p.decodeByte();
				for (int j = 0; j < actionCount; j++) {
					byte action = p.decodeByte();
					Debug.w("action -- " + action);
					// Positions start at 2 and actions at 1, so they are shifted to zero-based
					// indexes. For example per=3 with action=2 sets perState[1][1].
					SPermisState.getInstance().perState[per - 2][action - 1] = true;
					// When the listed position equals the player's own permission, each action is
					// also applied to SelfPermission with the same zero-based index.
					if (per == SelfPermission.getInstance().permission) {
						Debug.w("update self action:" + (action - 1));
						SelfPermission.getInstance().updatePermiss((byte) (action - 1));
					}
				}
			}
		} else if (perActionInfoOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		perActionInfoEnable = true;
	}

	// 请求获取贡献信息
	public void reqBaseContriInfo(byte option) {
		Packet p = new Packet(2969);
		p.setOption(option);
		send(p);
	}
	
	public void resBaseContriInfo(Packet p) {
		int option = p.getOption();
		// Options 1 to 3 carry one int stored as battle, storage or tree contribution, and each
		// also marks that slot read. Option 4 carries a dash-separated string.
		if (option != 4) {
			int baseContrNum = p.decodeInt();
			Debug.i("baseContrNum is " + baseContrNum);
			switch (option) {
			case 1:
				SelfPermission.getInstance().baseContriBattle = baseContrNum;
				SelfPermission.getInstance().readBaseContri[option - 1] = true;
				break;
			case 2:
				SelfPermission.getInstance().baseContriStor = baseContrNum;
				SelfPermission.getInstance().readBaseContri[option - 1] = true;
				break;
			case 3:
				SelfPermission.getInstance().baseContriTree = baseContrNum;
				SelfPermission.getInstance().readBaseContri[option - 1] = true;
				break;
			default:
				break;
			}
		} else {
			String s = p.decodeString();
			Debug.i("baseContrNum is " + s);
			// Each dash-separated part becomes one shop value. For example "5-10-20" sets
			// baseContriShop[0..2] to 5, 10 and 20. Integer.parseInt throws on non-numeric parts.
			String arr[] = s.split("-");
			for (byte i = 0; i < arr.length; i++) {
				SelfPermission.getInstance().baseContriShop[i] = Integer.parseInt(arr[i]);
				Debug.i("baseContriShop is " + arr[i]);
			}
		}
		baseContrInfoEnable = true;
	}
	
	/**
	 * 修改贡献设置：选项 1~3 发送数值，选项 4 发送字符串
	 * */
	public void reqModifyBaseContri(byte option,String num){
		Packet p = new Packet(2966);
		p.setOption(option);
		// Options other than 4 need num to hold an integer, because Integer.parseInt throws
		// NumberFormatException otherwise. Option 4 sends the raw string.
		if (option != 4) {
			int n = Integer.parseInt(num);
			p.enter(n);
		}else{
			p.enter(num);
		}
		send(p);
	}
	
	private void resModifyBaseContri(Packet p){
		// The header option is read and ignored. The affected option comes from the body as an int
		// narrowed to a byte.
		p.getOption();
		modifyBaseContriOption = (byte)p.decodeInt();
		// Values 1 to 4 clear the matching readBaseContri flag, so that setting counts as unread
		// after a change. Other values touch no flag.
		if (modifyBaseContriOption > 0 && modifyBaseContriOption < 5) {
			SelfPermission.getInstance().readBaseContri[modifyBaseContriOption - 1] = false;
		}
		String tip = p.decodeString();
		Debug.i("modifyBaseContriOption is" + modifyBaseContriOption);
		Debug.i("modify tip is" + tip);
		MessageManager.getInstance().addMessageItem(new MessageItem(tip));
		modifyBaseContriEnable = true;
	}
	

	
	/**
	 * Only raises dismissTeamEnable. The packet body is not read.
	 */
	private void dismissTeam(Packet p){
		dismissTeamEnable = true;
	}
	public void reqInviteJoinSociaty(String rName){
		Packet p = new Packet(52);
		p.enter(rName);
		send(p);
	}
	
	private void resInviteJoinSociaty(Packet p){
		inviteJoinSociatyOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		inviteJoinSociatyEnable = true;
	}
	
	private void resReceiveJoinSociaty(Packet p){
		// The invite is decoded into a message and queued in SInviteMsgManager rather than stored
		// in a field of this class.
		SInviteMsgManager.getInstance().addMsg(new SInviteMessage(p));
		receiveJoinSociatyEnable = true;
	}
	
	public void reqJoinInviteCallback(int senderId,byte option){
		Packet p = new Packet(55);
		p.setOption(option);
		p.enter(senderId);
		send(p);
	}
	
	private void resJoinInviteCallback(Packet p){
		joinInviteCallbackOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		joinInviteCallbackEnable = true;
	}
	
	public void reqCancelAllJoinInvite(String str){
		Packet p = new Packet(65);
		p.enter(str);
		send(p);
	}

	public void reqUpdateStorageList() {
		send(new Packet(57));
	}

	private void resUpdateStorageList(Packet p) {
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		updateStorageListEnable = true;
	}

	public void reqWaterfertilizeTree(byte option) {
		Packet p = new Packet(84);
		p.setOption(option);
		send(p);
	}

	private void resWaterWaterfertilizeTree(Packet p) {
		waterfertilizeOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		waterfertilizeEnable = true;
	}

	public void reqWorldTreeInfo() {
		send(new Packet(103));
	}

	private void resWorldTreeInfo(Packet p) {
		worldTreeInfoOption = p.getOption();
		if (worldTreeInfoOption == 0) {
			WorldTreeData.getInstance().setData(p);
		} else if (worldTreeInfoOption == 1) {
			MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		}
		worldTreeInfoEnable = true;
	}

	public void reqWorldTreeHarvest() {
		send(new Packet(113));
	}

	private void resWorldTreeHarvest(Packet p) {
		worldTreeHarvestOption = p.getOption();
		// Unlike the other messages, this one is built with the extra argument 5000L.
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString(), 5000L));
		worldTreeHarvestEnable = true;
	}

	public void reqRefuseAllApply() {
		send(new Packet(132));
	}

	private void resRefuseAllApply(Packet p) {
		refuseAllApplyOption = p.getOption();
		MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
		refuseAllApplyEnable = true;
	}
	
	/**
	 * Shared fallback for guild battle replies with a non-zero option. It decodes the server text
	 * and queues it for display.
	 */
	private void resErrMsg(Packet p){
		String msg = p.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItem(msg));
	}
	
	public void reqEnter(){
		send(new Packet(3009));
	}
	
	private void resEnter(Packet p){
		// The flag is set before the option check, so it marks any reply, and guildVie may stay
		// null after a failed first entry.
		enter = true;
		if(p.getOption() == 0){
			guildVie = new GuildVie(p);
		}
		else{
			resErrMsg(p);
		}
	}

	public void reqGetPoint(){
		send(new Packet(3010));
	}
	
	private void resGetPoint(Packet p){
		if(p.getOption() == 0){
			pointList = new GuildPointList(p);
		}
		else{
			resErrMsg(p);
		}
		// Set after decoding either way, so a raised flag does not mean pointList was refreshed.
		point = true;
	}

	public void reqBidding(byte pointId, int wealth){
		Packet p = new Packet(3011);
		p.enter(pointId);
		p.enter(wealth);
		send(p);
	}
	
	private void resBidding(Packet p){
		// The flag is set whether or not the bid succeeded. bidSuccessPointID changes only on
		// option 0.
		bided = true;
		if(p.getOption() == 0){
			bidSuccessPointID = p.decodeByte();
		}
		else{
			resErrMsg(p);
		}
	}

	public void reqMemberAllocation(byte index, int memberRID){
		Packet p = new Packet(3012);
		p.enter(index);
		p.enter(memberRID);
		send(p);
	}
	
	public void reqInspire(byte option){
		WaitingShow.show();
		Packet p = new Packet(3013);
		p.setOption(option);
		send(p);
	}
	
	private void resInspire(Packet p){
		WaitingShow.cancel();
		if(p.getOption() == 0){
			// Writes into the GuildVie from resEnter, so an enter reply with option 0 must have
			// arrived before an inspire reply.
			guildVie.inspireNum = p.decodeByte();
			guildVie.vipInspireNum = p.decodeByte();
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqInto(){
		send(new Packet(3014));
	}
	
	private void resInto(Packet p){
		intol = true;
		if(p.getOption() == 0){
			gbinfolist = new GuildBattleInfoList(p);
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqGetPlayerList(){
		send(new Packet(3015));
	}
	
	private void resGetPlayerList(Packet p){
		getPlayerList = true;
		changePosList = new ArrayList<GuildVieMemberList>();
		if(p.getOption() == 0){
			byte count = p.decodeByte();
			// A byte count of members. Each one is read field by field in this order: rid, name,
			// level, fighting, gender.
			for(int i = 0; i < count; i ++){
				GuildVieMemberList m = new GuildVieMemberList();
				m.rid = p.decodeInt();
				m.roleName = p.decodeString();
				m.level = p.decodeShort();
				m.fighting = p.decodeInt();
				m.gender = p.decodeByte();
				changePosList.add(m);
			}
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqChangePosition(int memberRID){
		Packet p = new Packet(3016);
		p.enter(memberRID);
		send(p);
	}
	
	private void resChangePosition(Packet p){
		// Success carries no data. Only a failure produces a message, and the position change
		// itself arrives as a 0xC8 sync reply.
		if(p.getOption() != 0){
			resErrMsg(p);
		}
	}
	
	private void resChangePositionSync(Packet p){
		changedPosNotify = true;
		if(p.getOption() == 0){
			changePosNotify = new ChangePosNotify(p);
		}
		else{
			resErrMsg(p);
		}
	}
	
	private void resSocialBattleResult(Packet p){
		fighted = true;
		if(p.getOption() == 0){
			battleResultList = new GuildBattleResultList(p);
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqSocialtyActivity(){
		send(new Packet(3017));
	}
	
	private void resSocialtyActivity(Packet p){
		if(p.getOption() == 0){
			socialtyActivity = p.decodeString();
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqBattleField(){
		send(new Packet(3018));
	}
	
	private void resBattleField(Packet p){
		hasBattleField = true;
		if(p.getOption() == 0){
			battleField = new GuildBattleField(p);
		}
		else{
			resErrMsg(p);
		}
	}

	private void resBloodChnage(Packet p){
		bloodChanged = true;
		if(p.getOption() == 0){
			guildBlood = new GuildBlood(p);
		}
		else{
			resErrMsg(p);
		}
	}
	
	/**
	 * Only success raises startBattle. Other battle handlers raise their flag before the option
	 * check.
	 */
	private void resStartBattle(Packet p){
		if(p.getOption() == 0){
			startBattle = true;
		}
		else{
			resErrMsg(p);
		}
	}
	
	public void reqBidStatus(byte pointId){
		Packet p = new Packet(3019);
		p.enter(pointId);
		send(p);
	}
	
	/**
	 * No option check is made here. The body is always decoded as a bid status.
	 */
	private void resBidStatus(Packet p){
		hasBidStatus = true;
		guildBidStatus = new GuildBidStatus(p);
	}
	
	public void reqSociatyMemList(){
		send(new Packet(3020));
	}
	
	private void resSociatyMemList(Packet p){
		hasSociatyMemberList = true;
		// Members are appended to sociatyMemberList, which is never cleared here, so repeated
		// replies add duplicates unless other code empties it.
		int count = p.decodeInt();
		for (int i = 0; i < count; i++) {
			sociatyMemberList.add(new SociatyDetailVo(p));
		}
	}
	
}
