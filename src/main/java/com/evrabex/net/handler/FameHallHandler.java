/*
 * Requests one ranking page at a time and decodes every reply through one parse path. The shared
 * header values are stored first, then each row is read into the list that matches the reply's
 * sub-id, and finally that board's enable flag is raised. This class only ever sets the flags and
 * appends to the lists; it never resets them.
 */
package com.evrabex.net.handler;

import com.evrabex.data.halloffame.RoleChallengeData;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.data.marry.LoveRankListData;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Hall-of-fame module: the rankings, paged from a 1-based start item. Request sub-id → reply
 * sub-id; every request body starts with the start item, and every reply body is i totalCount,
 * i selfRank (0 unranked), i orderValue (own value), b n, then n rows:
 * <ul>
 * <li>1 reqRoleRankingList (b item, b state, b sort) → 2: RoleRankingListData rows.</li>
 * <li>3 reqSociatyRankingList (b item, b state, b sort) → 4: RoleRankingListData rows (guilds).</li>
 * <li>5 reqLocalRankingList (b item, b state, b sort) → 6: RoleRankingListData rows.</li>
 * <li>7 reqLoveRank (b item, b sort) → 8: LoveRankListData rows.</li>
 * <li>9 reqHeroRankingList (b item, b level band) → 10: RoleChallengeData rows.</li>
 * </ul>
 * Rows are appended to the lists; the screen clears them before a new board.
 */
public class FameHallHandler extends Handler {
	public ArrayList<RoleRankingListData> roleRankingListDatas = new ArrayList<RoleRankingListData>();
	public ArrayList<RoleChallengeData> challDatas = new ArrayList<RoleChallengeData>();
	public ArrayList<LoveRankListData> loveRankList = new ArrayList<LoveRankListData>();
	/** Rows in the latest reply. */
	public int currentCount;
	public int totalCount;
	public int selfRank;
	public int orderValue;

	public boolean roleRankingListEnable;
	public boolean sociatyRankingListEnable;
	public boolean localRankingListEnable;
	public boolean loveRankingListEnable;
	public boolean heroRankingListEnable;

	public FameHallHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		int type = p.getType() & 0xFF;
		// These four values are read before the sub-id is checked, so any reply of this module,
		// even an unlisted one, overwrites them.
		totalCount = p.decodeInt();
		selfRank = p.decodeInt();
		orderValue = p.decodeInt();
		currentCount = p.decodeByte();
		for (int i = 0; i < currentCount; i++) {
			if (type == 8) {
				loveRankList.add(new LoveRankListData(p));
			} else if (type == 10) {
				challDatas.add(new RoleChallengeData(p));
			} else {
				roleRankingListDatas.add(new RoleRankingListData(p));
			}
		}
		// Each flag goes up only after its rows are appended, so whatever reads a flag finds that
		// reply's rows already in place.
		switch (type) {
		case 2:
			roleRankingListEnable = true;
			break;
		case 4:
			sociatyRankingListEnable = true;
			break;
		case 6:
			localRankingListEnable = true;
			break;
		case 8:
			loveRankingListEnable = true;
			break;
		case 10:
			heroRankingListEnable = true;
			break;
		}
	}

	/**
	 * Shared body of the three-byte requests: start item, then the two filters.
	 */
	private void req(int type, byte item, byte a, byte b) {
		Packet p = new Packet(type);
		p.enter(item);
		p.enter(a);
		p.enter(b);
		send(p);
	}

	public void reqRoleRankingList(byte item, byte state, byte sort) {
		req(1, item, state, sort);
	}

	public void reqSociatyRankingList(byte item, byte state, byte sort) {
		req(3, item, state, sort);
	}

	public void reqLocalRankingList(byte item, byte state, byte sort) {
		req(5, item, state, sort);
	}

	/**
	 * The parameters come sort first, but the body puts the start item first, as every request of
	 * this module does.
	 */
	public void reqLoveRank(byte sort, byte item) {
		Packet p = new Packet(7);
		p.enter(item);
		p.enter(sort);
		send(p);
	}

	/**
	 * The level parameter also comes first here, while the body sends item then level.
	 */
	public void reqHeroRankingList(byte level, byte item) {
		Packet p = new Packet(9);
		p.enter(item);
		p.enter(level);
		send(p);
	}
}
