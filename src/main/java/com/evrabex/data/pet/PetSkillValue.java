/*
 * Decodes one pet skill and queues downloads for its icon, its effect animation and each effect
 * image on DoingManager. The effect animation is named after the first image name, so the
 * animation and the images exist only when skillImageCount is positive.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**
 * 技能图片和动画
 */
public class PetSkillValue {

	public short type;
	public int skillId;
	public short iconId;
	public String name;
	public byte leve;
	public String discription;
	public byte skillImageCount;
	public String[] skillImageName;
	
	
	public DownloadImage skillImage;		// 头像
	public DownloadAnimi skillEffectAni;	// 动画
	public DownloadImage[] skillEffectImg;	// 图片
	
	public PetSkillValue(Packet in){
		type = in.decodeShort();
		skillId = in.decodeInt();
		iconId = in.decodeShort();
		name = in.decodeString();
		leve = in.decodeByte();
		discription = in.decodeString();
		skillImageCount = in.decodeByte();
		
		// Math.max keeps a negative count from throwing; the loop then reads nothing.
		skillImageName = new String[Math.max(0, skillImageCount)];
		for(int i = 0; i < skillImageCount; i++){
			skillImageName[i] = in.decodeString();
		}
		
		skillImage = new DownloadImage(true, (byte)21, iconId + ".png");
		DoingManager.getInstance().put(skillImage);
		
		// With no image names, skillEffectAni and skillEffectImg stay null, so callers must check
		// them.
		if(skillImageCount > 0){
			
			skillEffectAni = new DownloadAnimi((byte)21, skillImageName[0] + ".ani");
			DoingManager.getInstance().put(skillEffectAni);
			
			// 下载图片
			skillEffectImg = new DownloadImage[skillImageCount];
			for(int i = 0; i< skillImageCount; i++){
				skillEffectImg[i] = new DownloadImage(true, (byte)21, skillImageName[i] + ".png");
				DoingManager.getInstance().put(skillEffectImg[i]);
			}
		}
	}
}
