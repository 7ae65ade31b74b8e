/*
 * Decodes a whole single battle result from one packet: monster name and image, monster life, a
 * round count followed by that many AttackVo records, then outcome, exp and wealth, and items only
 * on a win. The monster image download is queued as soon as its name is read. destroy empties the
 * rounds and the item array.
 */
package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.item.ItemsArray;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

import java.util.ArrayList;

public class SingleBattleVo {
    public String monsterName;
    private String imgStr;
    public DownloadImage di;
    public int monsterLife;
    public ArrayList<AttackVo> attackVos = new ArrayList<AttackVo>();
    public byte round;//总共多少回合
    public boolean win;//玩家胜利
    public int exp;
    public int wealth;
    public ItemsArray itemsArray;

    public SingleBattleVo(Packet pkt) {
        monsterName = pkt.decodeString();
        imgStr = pkt.decodeString();

        di = new DownloadImage(true, (byte) 16, imgStr + ".png");
        DoingManager.getInstance().put(di);

        monsterLife = pkt.decodeInt();
        round = pkt.decodeByte();
        Debug.w("round:" + round);
        // round is a signed byte, so zero or a negative count reads no AttackVo records.
        for (int i = 0; i < round; i++) {
            attackVos.add(new AttackVo(pkt));
        }
        win = pkt.decodeBoolean();
        exp = pkt.decodeInt();
        Debug.w("get exp：" + exp);
        wealth = pkt.decodeInt();
        Debug.w("get wealth：" + wealth);
        // The item count and items exist in the packet only when win is true; on a loss itemsArray
        // stays null, which destroy checks.
        if (win) {
            byte count = pkt.decodeByte();
            Debug.w("get items count：" + count);
            itemsArray = new ItemsArray(count, true);
            for (int i = 0; i < count; i++) {
                itemsArray.append(new ItemValue(pkt));
            }
        }
    }

    public void destroy() {
        attackVos.clear();
        if (null != itemsArray) {
            itemsArray.cleanAll();
            itemsArray = null;
        }

        Debug.w("destroy singleDupRoleData");
    }
}
