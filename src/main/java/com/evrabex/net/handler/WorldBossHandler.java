/*
 * Client handler for the world boss event: req methods send typed packets, and parse routes
 * replies by the low byte of their type to res methods that fill public fields and set *Enable
 * flags. activeStatus starts at 2, and only a status of 1 keeps worldBossInfoEnable; any other
 * status clears it until a later info reply sets it again. Error, award and treasure replies
 * cancel the waiting overlay, while ranking pages are appended rather than replaced.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.Racing.RacingTreasureInfoPo;
import com.evrabex.data.worldboss.WorldBossAwardPo;
import com.evrabex.data.worldboss.WorldBossInfoPo;
import com.evrabex.data.worldboss.WorldBossPlayerVo;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

public class WorldBossHandler extends Handler{
	//是否请求了boss信息
	public static boolean isReq;
	/* 当前世界boss活动的状态，1 = 活动开始 */
	public byte activeStatus = 2;
	/* 当前活动的boss信息 */
	public WorldBossInfoPo worldBossInfoPo;
	public boolean worldBossInfoEnable;
	
	/* 加速是否成功 */
	public boolean accelerateEnable;
	
	/* 我的排名 */
	public int heroRanking;
	/* 我的造成的伤害 */
	public int heroHurt;
	public int pageIndex = 0;
	public int sumPage;
	public byte count;
	/* boss排名信息 */
	public ArrayList<WorldBossPlayerVo> rankingVoList = new ArrayList<WorldBossPlayerVo>();
	public boolean allRankListEnable;
	
	/* 奖励列表 */
	public ArrayList<WorldBossAwardPo> worldBossAwardList = new ArrayList<WorldBossAwardPo>();
	public boolean worldBossListEnable;
	
	/* 宝箱的信息 */
	public RacingTreasureInfoPo worldBossTreasureInfo;
	public boolean worldBossTreasureLoadEnable;
	
	public WorldBossHandler(int protocolId) {
		super(protocolId);
	}

	@Override
	public void parse(Packet inPacakge) {
		switch (0xff & inPacakge.getType()) {
		case 1:
			resErrorMessage(inPacakge);
			break;
		case 2:
			resActiveStatus(inPacakge);
			break;
		case 3:
			resActiveInfo(inPacakge);
			break;
		case 4:
			resAccelerate(inPacakge);
			break;
		case 5:
			resRoleRankingList(inPacakge);
			break;
		case 6:
			resAwardList(inPacakge);
			break;
		case 7:
			resWorldBossTreasure(inPacakge);
			break;
		}
	}
	
	/**
	 * Any failure reply ends the waiting overlay and shows the server text.
	 */
	private void resErrorMessage(Packet p){
		WaitingShow.cancel();
		String result = p.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItem(result));
	}

	/**
	 * A status of 1 leaves the flag as it is, while 2 or 0 clears worldBossInfoEnable, so the flag
	 * only stays true while the event runs until resActiveInfo sets it again.
	 */
	private void resActiveStatus(Packet p){
		activeStatus = p.decodeByte();
		if(activeStatus != 1){
			worldBossInfoEnable = false;
		}
		Debug.i("WorldBossHandler.当前活动状态:" + activeStatus);
	}
	
	public void reqActiveStatus(){
		Packet p = new Packet(7);
		send(p);
	}
	
	private void resActiveInfo(Packet p){
		worldBossInfoPo = new WorldBossInfoPo(p);
		worldBossInfoEnable = true;
	}
	
	public void reqActiveInfo(){
		Packet p = new Packet(1);
		send(p);
		WaitingShow.show();
		Debug.i("WorldBossHandler.获取当前活动信息");
	}
	
	public void reqStartBattle(){
		Packet p = new Packet(2);
		send(p);
		Debug.i("WorldBossHandler.请求开战");
	}
	
	public void reqAccelerate(){
		Packet p = new Packet(3);
		send(p);
		Debug.i("WorldBossHandler.请求加速");
	}
	
	private void resAccelerate(Packet p){
		String result = p.decodeString();
		MessageManager.getInstance().addMessageItem(new MessageItem(result));
		accelerateEnable = true;
	}
	
	public void reqRoleRankingList(int pageIndex){
		Packet p = new Packet(4);
		p.enter(pageIndex);
		send(p);
		Debug.i("WorldBossHandler.获取排名信息" + " pageindex = " + pageIndex);
	}
	
	/**
	 * Reads own rank and damage, total pages and page index, then a signed byte count of players.
	 * These are appended to rankingVoList without clearing it, so two pages of 10 give 20 entries.
	 */
	private void resRoleRankingList(Packet p){
		this.heroRanking = p.decodeInt();
		this.heroHurt = p.decodeInt();
		this.sumPage = p.decodeInt();
		this.pageIndex = p.decodeInt();
		count = p.decodeByte();
		for (int i = 0; i < count; i++) {
			rankingVoList.add(new WorldBossPlayerVo(p));
		}
		allRankListEnable = true;
	}
	
	public void reqAwardList(){
		Packet p = new Packet(5);
		send(p);
		Debug.i("WorldBossHandler.请求奖励列表");
	}
	
	/**
	 * Unlike the ranking list, the award list is cleared before the entries are read, so it holds
	 * only the latest reply.
	 */
	private void resAwardList(Packet p){
		int count =  p.decodeByte();
		worldBossAwardList.clear();
		for (int i = 0; i < count; i++) {
			worldBossAwardList.add(new WorldBossAwardPo(p));
		}
		worldBossListEnable = true;
		WaitingShow.cancel();
	}
	
	/**
	 * Sends the chest id as a single byte.
	 */
	public void reqWorldBossTreasure(byte chestId){
		Packet p = new Packet(6);
		p.enter(chestId);
		send(p);
		Debug.i("WorldBossHandler.请求宝箱信息 awardID = " + chestId);
	}
	
	public void resWorldBossTreasure(Packet p){
		worldBossTreasureLoadEnable = true;
		worldBossTreasureInfo = new RacingTreasureInfoPo(p);
		WaitingShow.cancel();
	}
}
