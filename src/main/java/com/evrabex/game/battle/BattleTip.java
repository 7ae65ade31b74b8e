/*
 * Shows hit-result banners that slide in from the right edge and fade out, each paired with a text
 * line sent to BattleMessage. Tips come either right away through the typed add or are queued with
 * the id-based add and flushed by show. Both paths stack each new banner around the vertical
 * center 240 so that it does not overlap a still-visible one. Each frame, doing moves and fades
 * every banner and removes finished ones, and draw paints them. Banners may only fade once
 * setCanDisappear has stamped a time later than their creation and their skill is over.
 */
package com.evrabex.game.battle;

import android.graphics.Paint;

import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.tool.HighGraphics;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleTip {

	public static final byte	TYPE_HIT_PERFECT	= 0;
	public static final byte	TYPE_HIT_NORMAL		= 2;// nomal
	public static final byte	TYPE_HIT_HUIXIN		= 3;
	public static final byte	TYPE_HIT_BACK		= 4;
	public static final byte    TYPE_HIT_AUTO_GUIDE = 5;//auto guide

	private static BattleTip	instance;

	public static BattleTip getInstance() {
		if (instance == null) {
			instance = new BattleTip();
		}
		return instance;
	}

	/**
	 * Queue filled by add(int, String, String) and emptied by show.
	 */
	List<BattleTipInfo> tipInfoList = new ArrayList<BattleTip.BattleTipInfo>( 3 );
	private BattleTip() {
	}

	private ArrayList<TipItem>	tips	= new ArrayList<TipItem>();

	public void clear() {
		tips.clear();
	}

	/**
	 * TYPE_HIT_NORMAL is never shown. TYPE_HIT_AUTO_GUIDE is always shown. Other types are shown
	 * only when the guide is off and no tip of the same type is still listed.
	 */
	public void add( BattleRole role, Skill skill, byte tipType ) {
		if (tipType != TYPE_HIT_NORMAL) {
			if(tipType ==TYPE_HIT_AUTO_GUIDE || (!Guide.getInstance().isEnable() && !exist( skill, tipType ))){
				String nickname = role.getNickName();
				String temptip =null;
				switch ( tipType ) {
					case TYPE_HIT_PERFECT:
						temptip = Strings.format( R.string.battle_tip3, nickname );
						break;
					case TYPE_HIT_NORMAL:
						temptip = Strings.format( R.string.battle_tip4, nickname );
						break;
					case TYPE_HIT_HUIXIN:
						temptip = Strings.format( R.string.battle_tip2, nickname );
						break;
					case TYPE_HIT_BACK:
						temptip = Strings.format( R.string.battle_tip1, nickname );
						break;
					case TYPE_HIT_AUTO_GUIDE:
						temptip = Strings.format( R.string.battle_tip5, nickname );
						break;
				}
				BattleMessage.getInstance().add(temptip);
				TipItem ti = new TipItem( skill, tipType, 240 );
				int tempy = 240 - ti.img.getHeight() / 2;
				// The banner is first centered on 240. If a visible one already sits there, it
				// tries slots below and above alternately, moving one image height further out
				// each round. With a height of 40 the tries are 220, then 260, 180, 300, 140 and
				// so on.
				if (exist( tempy )) {
					tempy = 240;
					int offy = ti.img.getHeight() / 2;
					while (true) {
						if (!exist( tempy + offy )) {
							ti.y = tempy + offy;
							break;
						}
						if (!exist( tempy - offy - ti.img.getHeight() )) {
							ti.y = tempy - offy - ti.img.getHeight();
							break;
						}
						offy += ti.img.getHeight();
					}
				} else {
					ti.y = tempy;
				}
				tips.add( ti );
			}
		}

	}

	public void add(int tipId, String tipImageName, String tipMsg){
		BattleTipInfo info = new BattleTipInfo();
		info.tipId = tipId;
		info.tipImageName = tipImageName;
		info.tipMsg = tipMsg;
		tipInfoList.add(info);
	}

	/**
	 * With more than three queued tips, only the first three are kept and rotated: A, B, C, D
	 * becomes B, C, A, so D is dropped.
	 */
	public void show(Skill skill){
		if(tipInfoList.size() > 3){
            BattleTipInfo info1 = tipInfoList.get(0);
            BattleTipInfo info2 = tipInfoList.get(1);
            BattleTipInfo info3 = tipInfoList.get(2);
            List<BattleTipInfo> tempInfoList = new ArrayList<BattleTip.BattleTipInfo>(3);
            tempInfoList.add(info2);
            tempInfoList.add(info3);
            tempInfoList.add(info1);
            tipInfoList = tempInfoList;
		}
		for(int i =0 ;i<tipInfoList.size();i++){
			BattleTipInfo info = tipInfoList.get(i);
			BattleMessage.getInstance().add(info.tipMsg);
			TipItem ti = new TipItem( skill, info.tipId,info.tipImageName, 240 );
			int tempy = 240 - ti.img.getHeight() / 2;
			if (exist( tempy )) {
				tempy = 240;
				int offy = ti.img.getHeight() / 2;
				while (true) {
					if (!exist( tempy + offy )) {
						ti.y = tempy + offy;
						break;
					}
					if (!exist( tempy - offy - ti.img.getHeight() )) {
						ti.y = tempy - offy - ti.img.getHeight();
						break;
					}
					offy += ti.img.getHeight();
				}
			} else {
				ti.y = tempy;
			}
			tips.add( ti );
		}
		tipInfoList.clear();

	}

	/**
	 * Matches on tip type alone.
	 */
	private boolean exist( Skill skill, byte tipType ) {
		boolean result = false;
		for (TipItem ti : tips) {
			if (ti.tipType == tipType) {
				result = true;
				break;
			}
		}
		return result;
	}

	private boolean exist( int y ) {
		boolean result = false;
		for (TipItem ti : tips) {
			// A banner that has faded to alpha 120 or below no longer blocks its slot, so a new
			// tip can take its place.
			if (ti.y == y && ti.paint.getAlpha() > 120) {
				result = true;
				break;
			}
		}
		return result;
	}

	public void doing() {
		// Iterates backwards so that removing the current index does not skip the next item.
		for (int i = tips.size() - 1; i >= 0; i--) {
			TipItem ti = tips.get( i );
			ti.doing();
			if (ti.isOver()) {
				tips.remove( i );
				ti.destroy();
			}
		}
	}
	/**
	 * Time stamped by setCanDisappear; only banners created before it may fade.
	 */
	private long time;
	public void draw( Graphics g ) {
		for (TipItem ti : tips) {
			ti.draw( g );
		}
	}

	private class TipItem {
		private final int MIN_X = 512;
		private int dick;
		public long createTime = System.currentTimeMillis();
		public Skill skill;
		public byte tipType;
		public Image img;

		public int x;
		public int y;
		private Paint paint;
		private boolean over;

		public TipItem( Skill skill, byte tipType, int y ) {
			switch ( tipType ) {
				case TYPE_HIT_PERFECT:
					img = ImagesUtil.createImage( "battle/battle_tips", "battle_hitperfect" );
					break;
				case TYPE_HIT_NORMAL:
					img = ImagesUtil.createImage( "battle/battle_tips", "battle_hitnormal" );
					break;
				case TYPE_HIT_HUIXIN:
					img = ImagesUtil.createImage( "battle/battle_tips", "battle_hithuixin" );
					break;
				case TYPE_HIT_BACK:
					img = ImagesUtil.createImage( "battle/battle_tips", "battle_hitback" );
					break;
				case TYPE_HIT_AUTO_GUIDE:
					img = ImagesUtil.createImage( "battle/battle_tips", "battle_hitautoguide" );
					break;
			}
			this.skill = skill;
			this.tipType = tipType;
			x = 800;
			this.y = y;
			paint = new Paint();
		}

		public TipItem( Skill skill, int tipType,String tipImageName, int y ) {
			img = ImagesUtil.createImage( "battle/battle_tips", tipImageName );
			this.skill = skill;
			this.tipType = (byte)tipType;
			x = 800;
			this.y = y;
			paint = new Paint();
		}

		public boolean isOver() {
			return over;
		}

		/**
		 * Slides 60 pixels left per call from 800, clamped at 512: 800, 740, 680, 620, 560, then
		 * 512. Then it takes off 30 alpha per call. From the default of 255, the ninth call
		 * reaches 0 and marks the banner over.
		 */
		public void doing() {
			if (over) {
				return;
			}
			if (x >= MIN_X) {
				x -= 60;
				x = Math.max( MIN_X, x );
			}
			if (x == MIN_X && skill.isOver() && createTime < time) {
				int alpha = Math.max( paint.getAlpha() - 30, 0 );
				paint.setAlpha( alpha );
				if (alpha == 0) {
					over = true;
				}
			}
		}

		public void destroy() {
			if (img != null) {
				img.recycle();
				img = null;
			}
		}

		public void draw( Graphics g ) {
			HighGraphics.drawImage( g, img, x, y, Graphics.TOP | Graphics.LEFT, paint );
		}
	}

	public void setCanDisappear() {
		time = System.currentTimeMillis();
	}


	class BattleTipInfo{
		int tipId;
		String tipImageName;
		String tipMsg;
	}

}
