/*
 * Decodes the four life values for red and blue from a Packet, total then remaining for each side.
 */
package com.evrabex.data.sociaty.battle;

import com.evrabex.net.Packet;

public class GuildBlood {

		public int redTotalLife;
		public int redLeftLife;
		public int blueTotalLife;
		public int blueLeftLife;
		
		public GuildBlood(Packet p){
			redTotalLife = p.decodeInt();
			redLeftLife = p.decodeInt();
			blueTotalLife = p.decodeInt();
			blueLeftLife = p.decodeInt();
		}
}
