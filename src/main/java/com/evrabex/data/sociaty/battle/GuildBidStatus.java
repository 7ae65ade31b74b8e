/*
 * Decodes a bid-status update whose payload depends on the option byte from getOption: 2 carries
 * both guilds' names and wealth, 3 carries one alliance name, and 4 carries one tip string.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class GuildBidStatus {

	public byte opt;
	
	//0未发生变化 1无变化 2无报名两个军团 3一方报名另一方没报名 4没有军团报名竞标
	
	//2
	public String redGuildName;
	public int redWealth;
	public String blueGuildName;
	public int blueWealth;
	
	//3代表有参与军团报名
	public String allianceName;
	
	
	//4没有军团报名竞标
	public String singleGuildTip;
	
	public GuildBidStatus(Packet p){
		opt = p.getOption();
		// Option 1, or any value not listed, reads nothing further and leaves every string field
		// null.
		if(opt == 1){
			return;
		}else if(opt == 2){
			redGuildName = p.decodeString();
			redWealth = p.decodeInt();
			blueGuildName = p.decodeString();
			blueWealth = p.decodeInt();
			return;
		}else if(opt == 3){
			allianceName = p.decodeString();
		}else if(opt == 4){
			singleGuildTip = p.decodeString();
		}
	}
}
