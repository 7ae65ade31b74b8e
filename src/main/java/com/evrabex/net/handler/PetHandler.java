/*
 * Translates pet-related server traffic for the client. Each req method builds a Packet with a
 * fixed type code, enters its arguments in the order the server expects, sends it and often raises
 * the waiting overlay. parse routes each reply by the low byte of its type to a res method. Most
 * res methods decode fields in strict wire order into public fields and then raise a matching
 * Enable flag, which screens read to learn that fresh data has arrived. Failures are usually
 * reported by decoding a message string into MessageManager, and most replies close the overlay
 * through WaitingShow.cancel.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.data.Racing.RacingTreasureInfoPo;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.pet.PetBankAchievePo;
import com.evrabex.data.pet.PetBankPo;
import com.evrabex.data.pet.PetBattleAttackPo;
import com.evrabex.data.pet.PetBattleAward;
import com.evrabex.data.pet.PetBattleInfo;
import com.evrabex.data.pet.PetBattleOpponent;
import com.evrabex.data.pet.PetBattleRankListItem;
import com.evrabex.data.pet.PetBattleSetPo;
import com.evrabex.data.pet.PetEagesPo;
import com.evrabex.data.pet.PetEatPo;
import com.evrabex.data.pet.PetEvelovePo;
import com.evrabex.data.pet.PetIndexPo;
import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.data.pet.PetPropData;
import com.evrabex.data.pet.PetSkillArray;
import com.evrabex.data.pet.PetTrainPo;
import com.evrabex.data.pet.petDropInfoPo;
import com.evrabex.data.pet.petDropTreasureInfoPo;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.user.pet.PetBattlePrepare;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps the latest decoded reply of each pet feature in public fields, so screens read results
 * from this object instead of receiving callbacks; the message type given to the constructor is
 * passed straight to Handler.
 */
public class PetHandler extends Handler {

    /**
     * Static, so the award-list flag is shared by every PetHandler instance; only
     * resPetBattleReward raises it here.
     */
    public static boolean PetBattleAwardEnable = false;

    /**
     * Static flag raised by resPetBattleRewardItem once RacingTreasureInfo holds a freshly decoded
     * reward item list.
     */
    public static boolean RacingTreasureLoadEnable;
    public RacingTreasureInfoPo RacingTreasureInfo;

    public PetHandler(int msgType) {
        super(msgType);
    }

    @Override
    public void parse(Packet inPacakge) {
        // Only the low eight bits of the type select a handler, so a packet of type 384 (0x180) is
        // routed exactly like 128; unmatched codes reach default and the packet is left unread.
        switch (inPacakge.getType() & 0xff) {
            case 128:
                resPetInfo(inPacakge);
                break;
            // resPetList consumes the pet entries and the bank page count first; resPetBattleList
            // is then called on the same packet, so any reads it makes must come after those
            // fields.
            case 129:
                resPetList(inPacakge);
                resPetBattleList(inPacakge);
                break;
            case 160:
                resPetTrain(inPacakge);
                break;
            case 161:
                resSavePetTrain(inPacakge);
                break;
            case 224:
                resPetEvloveInfo(inPacakge);
                break;
            case 225:
                resPetEvloveRate(inPacakge);
                break;
            case 226:
                resPetEvloveResult(inPacakge);
                break;
            case 192:
                resPetAbandon(inPacakge);
                break;
            case 208:
                resPetEat(inPacakge);
                break;
            case 3:
                resPetEquip(inPacakge);
                break;
            case 5:
                resPetUnloadEquip(inPacakge);
                break;
            case 7:
                resPetRepairEquip(inPacakge);
                break;
            case 209:
                resPetRename(inPacakge);
                break;
            case 210:
                resPetStatusChange(inPacakge);
                break;
            case 8:
                updatePetAttribute(inPacakge);
                break;
            case 176:
                resPetSkillList(inPacakge);
                break;
            case 177:
                resStudySkill(inPacakge);
                break;
            case 178:
                resUnloadSkill(inPacakge);
                break;
            case 179:
                resDeleteSkill(inPacakge);
                break;
            case 21:
                resPetDrop(inPacakge);
                break;
            case 23:
                resPetDropTreasure(inPacakge);
                break;
            case 25:
                resStartFindTreasure(inPacakge);
                break;
            case 27:
                resSpeedupTreasure(inPacakge);
                break;
            case 29:
                resEndTreasure(inPacakge);
                break;
            case 30:
                resEndTreasureInfo(inPacakge);
                break;
            case 132:
                resPetBankPagInfo(inPacakge);
                break;
            case 134:
                resPetBankSavePet(inPacakge);
                break;
            case 136:
                resPetOpenSat(inPacakge);
                break;
            case 138:
                resPetSatUpdate(inPacakge);
                break;
            case 142:
                resPetBankGetPet(inPacakge);
                break;
            case 150:
                resPetBankExchangePet(inPacakge);
                break;
            case 152:
                resPetChongYuanInfo(inPacakge);
                break;
            case 154:
                resGetPetChongYuan(inPacakge);
                break;
            case 144:
                resEagList(inPacakge);
                break;
            case 145:
                resNewEag(inPacakge);
                break;
            case 146:
                resAchievePet(inPacakge);
                break;
            case 147:
                resNewEagInstantly(inPacakge);
                break;
            case 156:
                resPetShopList(inPacakge);
                break;
            case 158:
                resPetBuyProps(inPacakge);
                break;
            case 241:
                resRankingIsShowPetInfo(inPacakge);
                break;
            case 227:
                resPetBattlePrepare(inPacakge);
                break;
            case 228:
                resPetBattleSetList(inPacakge);
                break;
            case 229:
                resPetBattleSet(inPacakge);
                break;
            case 230:
                resPetBattleRefreash(inPacakge);
                break;
            case 231:
                resBuyBattleTimes(inPacakge);
                break;
            case 232:
                resPetBattleRank(inPacakge);
                break;
            case 233:
                resPetBattleReward(inPacakge);
                break;
            case 234:
                resPetBattleRewardItem(inPacakge);
                break;
            case 235:
                resPetBattlePvp(inPacakge);
                break;
            case 236:
                resPetGetRewardItem(inPacakge);
                break;
            case 237:
                resPetBattleHlep(inPacakge);
                break;
            // This reply carries only a message string: it is shown to the player and the overlay
            // is closed, with no Enable flag raised.
            case 240:
                Debug.i("error info");
                MessageManager.getInstance().addMessageItem(new MessageItem(inPacakge.decodeString()));
                WaitingShow.cancel();
                break;
            case 242:
                resPetBankHlep(inPacakge);
                break;

            default:
                break;
        }
    }

    // 孵化器中宠物列表
    public byte petEagsListOption;
    public int InstantlyPrice;/* 立即孵化价格 */
    public ArrayList<PetEagesPo> petEagesList = new ArrayList<PetEagesPo>();

    /**
     * Reads the instant-hatch price first, then a byte count of egg entries. The list is cleared
     * before refilling, so entries from an older reply never survive; a count above 127 arrives
     * negative from decodeByte and the loop then adds nothing.
     */
    private void resEagList(Packet p) {
        InstantlyPrice = p.decodeInt();
        int petListCount = p.decodeByte();
        Debug.i("PetHandler resEagList count=" + petListCount);
        petEagesList.clear();
        for (int i = 0; i < petListCount; i++) {
            PetEagesPo petEagPo = new PetEagesPo(p);
            petEagesList.add(petEagPo);
        }
        // The flag is raised only after the list is complete, so a screen polling it sees the
        // whole list.
        EagListEnable = true;
        WaitingShow.cancel();
    }

    public boolean EagListEnable;

    public void reqEagList() {
        // Carries no payload beyond its type.
        Packet p = new Packet(16);
        Debug.i("petHandler.孵化器中宠物列表 ");
        send(p);
        WaitingShow.show();/* 显示等待界面 */

    }

    // 重新孵化宠物
    private void resNewEag(Packet p) {
        // Replaces only the slot named by the entry's own eagIndex; the list must already hold
        // that index from an earlier resEagList, otherwise ArrayList.set throws
        // IndexOutOfBoundsException.
        PetEagesPo petEagPo = new PetEagesPo(p);
        byte index = petEagPo.eagIndex;
        petEagesList.set(index, petEagPo);
        EagNewEnable = true;
        WaitingShow.cancel();
    }

    public boolean EagNewEnable;

    /**
     * index and option are entered as single bytes in that order.
     */
    public void reqNewEag(byte index, byte option) {
        Packet p = new Packet(17);
        p.enter(index);
        p.enter(option);
        Debug.i("petHandler.重新孵化宠物 eagIndex = ", index);
        send(p);
        WaitingShow.show();/* 显示等待界面 */
    }

    // 立即孵化
    private void resNewEagInstantly(Packet p) {
        // On true nothing else is read; on false a message string follows and is shown, and the
        // flag is lowered so an older success does not linger.
        boolean result = p.decodeBoolean();
        if (result) {
            EagNewInstantlyEnable = true;
        } else {
            EagNewInstantlyEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        WaitingShow.cancel();
    }

    public boolean EagNewInstantlyEnable;
    public boolean EagNewInstantlyResult;

    public void reqNewEagInstantly(byte eagIndex) {
        Packet p = new Packet(19);
        p.enter(eagIndex);
        Debug.i("petHandler.立即孵化宠物 eagIndex =  ", eagIndex);
        send(p);
        WaitingShow.show();/* 显示等待界面 */
    }

    public boolean AchievePetEnable;

    /**
     * Same layout as resNewEagInstantly: a boolean, then a message string only when it is false.
     */
    private void resAchievePet(Packet p) {
        boolean result = p.decodeBoolean();
        if (result) {
            AchievePetEnable = true;
        } else {
            AchievePetEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        WaitingShow.cancel();
    }

    // 领养宠物
    public void reqAchievePet(byte petIndex) {
        Packet p = new Packet(18);
        p.enter(petIndex);
        Debug.i("petHandler.领养宠物 petIndex = ", petIndex);
        send(p);
        WaitingShow.show();
    }

    // 宠物列表
    public Hashtable<Integer, PetIndexPo> petIdList = new Hashtable<Integer, PetIndexPo>();
    public boolean PetListEnable;
    public byte petBankPageCount; /* 宠物保管所页数的量 */

    /**
     * The pet entries precede the bank page count, so petBankPageCount must be decoded after the
     * loop. Unlike most replies this one does not close the overlay that reqPetList shows.
     */
    private void resPetList(Packet p) {
        byte count = p.decodeByte();
        petIdList.clear();

        for (int i = 0; i < count; i++) {
            PetIndexPo petIndex = new PetIndexPo(p);
            // Entries are keyed by petIndex widened to int; a later entry with the same index
            // replaces the earlier one.
            petIdList.put((int) petIndex.petIndex, petIndex);
        }
        petBankPageCount = p.decodeByte();
        PetListEnable = true;
    }

    private void resPetBattleList(Packet p) {
    }

    /**
     * Sends only the role id, so the same call can fetch another role's pets.
     */
    public void reqPetList(int roleId) {
        Packet p = new Packet(1);
        p.enter(roleId);
        Debug.i("petHandler.请求宠物列表 roleId = " + roleId);
        send(p);
        WaitingShow.show();
    }

    // 宠物展示
    public PetInfoPo petInfo;
    public boolean petInfoEnable;
    /**
     * Filled together by updatePetAttribute: updateValues[i] is the new value for the attribute
     * key in updateKeys[i].
     */
    public byte[] updateKeys;
    public int[] updateValues;

    private void resPetInfo(Packet p) {
        petInfoEnable = true;
        petInfo = new PetInfoPo(p);
        WaitingShow.cancel();
    }

    public void reqPetInfo(int heroId, int petId) {
        Packet p = new Packet(0);
        p.enter(heroId);
        p.enter(petId);
        Debug.i("petHandler.请求宠物展示 heroId=" + heroId + "  petId=" + petId);
        send(p);
        WaitingShow.show();
    }

    public boolean petTrainEnable;
    public PetTrainPo petTrainInfo;

    // 宠物培养
    private void resPetTrain(Packet p) {
        // Option 0 carries a PetTrainPo and option 1 a message string; any other option decodes
        // nothing, yet petTrainEnable is still raised so the screen stops waiting.
        byte option = p.decodeByte();
        petTrainEnable = true;
        if (option == 0) {
            petTrainInfo = new PetTrainPo(p);
        } else if (option == 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        WaitingShow.cancel();
    }

    public void reqPetTrain(int petId, byte trainType) {
        Packet p = new Packet(32);
        p.enter(petId);
        p.enter(trainType);
        Debug.i("petHandler.请求宠物培养 petIndex=" + petId + "  trainType=" + trainType);
        send(p);
        WaitingShow.show();
    }

    public boolean petSaveTrainEnable;
    public boolean petSaveTrainSuccess; // 保存培养宠物是否成功

    /**
     * Only a boolean follows; the flag is raised whatever the result, so screens must check
     * petSaveTrainSuccess.
     */
    private void resSavePetTrain(Packet p) {
        petSaveTrainEnable = true;
        petSaveTrainSuccess = p.decodeBoolean();
        WaitingShow.cancel();

    }

    public void reqSavePetTrain(int petId, byte trainType) {
        Packet p = new Packet(33);
        p.enter(petId);
        Debug.i("petHandler.请求保存培养 petId=" + petId + "  trainType=" + trainType);
        send(p);
        WaitingShow.show();

    }

    /**
     * Unlike most requests here, it does not raise the waiting overlay.
     */
    public void reqGiveupPetTrain(int petId) {
        Packet p = new Packet(34);
        p.enter(petId);
        Debug.i("petHandler.请求放弃培养 petId=" + petId);
        send(p);
    }

    public boolean petEvloveInfoEnable;
    public PetEvelovePo petEveloveInfo;

    // 宠物进化
    public void resPetEvloveInfo(Packet p) {
        petEvloveInfoEnable = true;
        petEveloveInfo = new PetEvelovePo(p);
        WaitingShow.cancel();
    }

    public void reqPetEvolveInfo(int petId) {
        Packet p = new Packet(96);
        p.enter(petId);
        Debug.i("petHandler.请求宠物进化展示 petId=" + petId);
        send(p);
        WaitingShow.show();
    }

    public short petEvloveRate;// 进化成功率
    public boolean petEvloveRateEnable;

    /**
     * Reads a single short and leaves the overlay alone, matching reqPetEvolveRate, which never
     * shows it.
     */
    public void resPetEvloveRate(Packet p) {
        petEvloveRateEnable = true;
        petEvloveRate = p.decodeShort();
    }

    public void reqPetEvolveRate(int petId, short propId) {
        Packet p = new Packet(97);
        p.enter(petId);
        p.enter(propId);
        Debug.i("petHandler.请求宠物进化道具成功率 petId=" + petId + "  propId=" + propId);
        send(p);
    }

    public ArrayList<Byte> skillUnlock = new ArrayList<Byte>();
    public String currentName;// 展示使用的宠物名称
    public DownloadImage currentPetImage;// 展示使用的宠物image
    public boolean petEvloveResultEnable;
    public boolean petEvloveResult;

    /**
     * skillUnlock is cleared first, so after a failed evolution it is empty. On success the reply
     * lists unlocked skill slot bytes, then an icon id and the new name.
     */
    public void resPetEvloveResult(Packet p) {
        skillUnlock.clear();
        petEvloveResultEnable = true;
        petEvloveResult = p.decodeBoolean();
        if (petEvloveResult) {
            byte count = p.decodeByte();
            for (int i = 0; i < count; i++) {
                byte index = p.decodeByte();
                skillUnlock.add(index);
            }
            String currentPetIconId = p.decodeString();
            currentName = p.decodeString();
            // The icon id plus ".png" names the image handed to DoingManager; for example an id of
            // 1203 asks for 1203.png.
            currentPetImage = new DownloadImage(true, (byte) 19, currentPetIconId + ".png");
            DoingManager.getInstance().put(currentPetImage);
        }
        WaitingShow.cancel();
    }

    public void reqPetEvolveResult(int petId, short propId) {
        Packet p = new Packet(98);
        p.enter(petId);
        p.enter(propId);
        Debug.i("petHandler.请求宠物进化 petId=" + petId + "  propId=" + propId);
        send(p);
        WaitingShow.show();
    }

    public boolean petAbandonEnable;
    public boolean petAbandonResult;

    // 宠物放生
    public void resPetAbandon(Packet p) {
        // Both the boolean and the message are always decoded, so the player sees a message
        // whether or not the release succeeded.
        petAbandonEnable = true;
        petAbandonResult = p.decodeBoolean();
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        WaitingShow.cancel();
    }

    public void reqPetAbandon(int petId) {
        Packet p = new Packet(64);
        p.enter(petId);
        Debug.i("petHandler.宠物放生 petId=" + petId);
        send(p);
        WaitingShow.show();
    }

    public boolean petEatEnable;
    public PetEatPo petEatPo;

    // 宠物喂食
    public void resPetEat(Packet p) {
        petEatEnable = true;
        // The PetEatPo is decoded first and the message string follows it on the wire, so this
        // order cannot be swapped.
        petEatPo = new PetEatPo(p);
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        WaitingShow.cancel();
    }

    public void reqPetEat(int petId, short propId) {
        Packet p = new Packet(80);
        p.enter(petId);
        p.enter(propId);
        Debug.i("petHandler.请求宠物喂食 petId=" + petId + "  propId=" + propId);
        send(p);
        WaitingShow.show();
    }

    public boolean skillListEnable;

    // 宠物技能
    public void resPetSkillList(Packet p) {
        // Decoding is delegated to the PetSkillArray singleton, which reads the skills itself; the
        // overlay is not touched.
        skillListEnable = true;
        PetSkillArray.getInstance().addSkill(p);

    }

    public void reqPetSkillList() {
        Packet p = new Packet(48);
        Debug.i("petHandler.请求宠物技能列表");
        send(p);
    }

    public byte skillListOption;
    public String skillListError;
    public boolean studySkillEnable;

    public boolean studySkillResult; // 学习技能结果
    public byte studySkillIndex; // 学习技能所在位置

    /**
     * On success the slot index of the learned skill follows; on failure a reason string comes
     * instead.
     */
    private void resStudySkill(Packet p) {
        studySkillEnable = true;
        studySkillResult = p.decodeBoolean();
        if (studySkillResult) {
            studySkillIndex = p.decodeByte();
        } else {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        WaitingShow.cancel();
    }

    public void reqStudySkill(int petId, short propId) {
        Packet p = new Packet(49);
        p.enter(petId);
        p.enter(propId);
        send(p);
        WaitingShow.show();
        Debug.i("petHandler.请求学习技能 petId = " + petId + "propId =" + propId);
    }

    public boolean unloadSkillEnable;
    public boolean unloadSkillResult;// 卸载技能结果

    /**
     * Just a boolean; no reason string is read or shown for a failure.
     */
    private void resUnloadSkill(Packet p) {
        unloadSkillEnable = true;
        unloadSkillResult = p.decodeBoolean();
        WaitingShow.cancel();
    }

    public void reqUnloadSkill(int petId, byte skillIndex) {
        Packet p = new Packet(50);
        p.enter(petId);
        p.enter(skillIndex);
        send(p);
        WaitingShow.show();
        Debug.i("petHandler.卸下技能 petId = " + petId + "skillIndex = " + skillIndex);
    }

    public boolean deleteSkillEnable;
    public boolean deleteSkillResult;// 删除技能结果

    private void resDeleteSkill(Packet p) {
        deleteSkillEnable = true;
        deleteSkillResult = p.decodeBoolean();
        WaitingShow.cancel();
    }

    public void reqDeleteSkill(int petId, byte skillIndex) {
        Packet p = new Packet(51);
        p.enter(petId);
        p.enter(skillIndex);
        send(p);
        WaitingShow.show();
        Debug.i("petHandler.删除技能 petId = " + petId + "skillIndex = " + skillIndex);
    }

    public boolean petRenameEnable;

    public boolean petRenameResult;// 重命名结果
    public String petNewName; // 宠物名字
    public int renamePrice;

    // 宠物重命名
    public void resPetRename(Packet p) {
        // A false result is followed by a reason string; a true one by the new name and the price,
        // and the localized success text is shown with the name appended.
        petRenameEnable = true;
        petRenameResult = p.decodeBoolean();
        if (!petRenameResult) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        } else {
            petNewName = p.decodeString();
            renamePrice = p.decodeInt();
            MessageManager.getInstance().addMessageItem(new MessageItem(Strings.getString(R.string.pet_renameSuccess) + petNewName));
        }
        WaitingShow.cancel();
    }

    public void reqPetRename(int petId, String newName) {
        Packet p = new Packet(112);
        p.enter(petId);
        p.enter(newName);
        Debug.i("petHandler.请求宠物重命名 petId = " + petId + "newName = " + newName);
        send(p);
        WaitingShow.show();
    }

    public boolean petStatusChangeEnable;
    public byte petStatus; /* 根据petId和currentStatus自行推算类型（出战/护送，休息/尽欢） */

    // 宠物出战/尽欢
    private void resPetStatusChange(Packet p) {
        // Not paired with the overlay: reqPetStatusChange never shows it and this reply never
        // cancels it.
        petStatusChangeEnable = true;
        petStatus = p.decodeByte();
    }

    public void reqPetStatusChange(int petId, byte currentStatus) {
        Packet p = new Packet(113);
        p.enter(petId);
        p.enter(currentStatus);
        send(p);
        Debug.i("petHandler.宠物出战与召回 petId = " + petId + "currentStatus = " + currentStatus);
    }

    public boolean petEquipEnable;
    public byte petEquipOption;
    public short itemIndex;/* 给业务层用的谁点了哪个装备 */
    public short equipIndex;/* 给业务层用的哪个装备被卸载了 */

    // 宠物穿戴装备
    private void resPetEquip(Packet p) {
        petEquipEnable = true;
        // The option comes from the packet header via getOption rather than the body; option 0
        // carries the bag item index then the equip slot index, both shorts.
        petEquipOption = p.getOption();
        if (petEquipOption == 1) { /* 如果点了装备但是穿不了，就显示提示 */
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

        } else if (petEquipOption == 0) { /* 点了装备并且可以穿，就记录是谁点了哪个装备，通知业务层 */
            itemIndex = p.decodeShort();
            equipIndex = p.decodeShort();
        }
        // Both overlay fields are cleared directly instead of through cancel, undoing what
        // reqPetEquip set.
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = false;
    }

    /**
     * Marks the overlay as showing without its loading animation; the equip replies clear both
     * fields again.
     */
    public void reqPetEquip(int petId, short itemIndex) {
        Packet p = new Packet(2);
        p.enter(petId);
        p.enter(itemIndex);
        send(p);
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = true;
        Debug.i("petHandler.请求宠物穿戴装备 petId = " + petId + "itemIndex = " + itemIndex);
    }

    public boolean petEquipUnloadEnable;
    public byte petEquipUnloadOption;

    // 宠物卸载装备
    private void resPetUnloadEquip(Packet p) {
        petEquipUnloadEnable = true;
        // Only option 0 overwrites equipIndex, so after a failure it keeps the value from the
        // previous equip or unload reply.
        petEquipUnloadOption = p.getOption();
        if (petEquipUnloadOption == 1) { /* 如果装备已满，就显示提示 */
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));

        } else if (petEquipUnloadOption == 0) { /* 可以卸载，就记录是哪个被卸载了，通知业务层 */
            equipIndex = p.decodeShort();
        }
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = false;
    }

    public void reqPetUnloadEquip(int petId, short equipIndex) {
        Packet p = new Packet(4);
        p.enter(petId);
        p.enter(equipIndex);
        send(p);
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = true;
        Debug.i("petHandler.请求宠物卸载装备 petId = " + petId + "equipIndex = " + equipIndex);
    }

    public boolean petEquipRepairEnable;
    public int equipLasting; /* 修理后的当前耐久度 */

    // 宠物修理装备
    private void resPetRepairEquip(Packet p) {
        petEquipRepairEnable = true;
        // The message string precedes the durability on the wire, so it is decoded before the
        // option is checked; equipLasting changes only on option 0.
        byte petEquipRepairOption = p.getOption();
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        if (petEquipRepairOption == 0) { /*
										 * 如果修理成功，就将当前耐久度返回，通知业务层
										 */
            equipLasting = p.decodeInt();
        }
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = false;

    }

    /**
     * Fields go out as int petId, byte location, short equipIndex and short stoneCount, in that
     * order.
     */
    public void reqPetRepairEquip(int petId, byte location, short equipIndex, short stoneCount) {
        Packet p = new Packet(6);
        p.enter(petId);
        p.enter(location);
        p.enter(equipIndex);
        p.enter(stoneCount);
        send(p);
        WaitingShow.isShowLoading = false;
        WaitingShow.isShowing = true;
        Debug.i("petHandler.请求宠物修理装备");
    }

    public boolean petUpdateAttributeEnable;
    public int updatePetId; /* 业务层考量是不是自己要更新的宠物 */

    // 更新宠物属性
    public void updatePetAttribute(Packet p) {
        petUpdateAttributeEnable = true;
        updatePetId = p.decodeInt();
        byte attrCount = p.decodeByte();
        // Fresh parallel arrays are built for each reply. A count of 0 gives empty arrays; a count
        // above 127 arrives as a negative byte and array creation throws
        // NegativeArraySizeException. Neither the overlay nor a message is touched.
        updateKeys = new byte[attrCount];
        updateValues = new int[attrCount];
        for (int i = 0; i < attrCount; i++) {
            updateKeys[i] = p.decodeByte();
            updateValues[i] = p.decodeInt();
        }
    }

    // 宠物寻宝
    public boolean petDropInfoLoadEnable;
    public petDropInfoPo petDropInfo;

    public void reqPetDrop(int petId) {
        Packet p = new Packet(5652);
        p.enter(petId);
        send(p);
        Debug.i("petHandler.请求宠物寻宝界面");
    }

    public void resPetDrop(Packet p) {
        petDropInfoLoadEnable = true;
        petDropInfo = new petDropInfoPo(p);
        WaitingShow.cancel();
    }

    public boolean petDropTreasureLoadEnable;
    public petDropTreasureInfoPo petDropTreasureInfo;

    public void reqPetDropTreasure(byte stage, byte isVip) {
        Packet p = new Packet(5654);
        p.enter(stage);
        p.enter(isVip);
        send(p);
        Debug.i("petHandler.请求宠物寻宝宝箱信息");
    }

    public void resPetDropTreasure(Packet p) {
        petDropTreasureLoadEnable = true;
        petDropTreasureInfo = new petDropTreasureInfoPo(p);
        WaitingShow.cancel();
    }

    public boolean petStartFindTreasureLoadEnable;
    public int petStartFindTreasureLoadOption;
    public int StartFindpetID;
    public int isVipDrop;

    /**
     * type must not be null, since unboxing a null Boolean throws NullPointerException; true is
     * entered as the int 1 and false as 0.
     */
    public void reqStartFindTreasure(int petId, Boolean type) {
        Packet p = new Packet(5656);
        p.enter(petId);
        if (type) {
            p.enter(1);
        } else {
            p.enter(0);
        }
        send(p);
        Debug.i("petHandler.请求开始宠物寻宝");
    }

    /**
     * Option 0 reads the started pet id, a VIP byte and a message; option 1 reads a message only
     * and lowers the flag so an older success does not linger. Any other option decodes nothing
     * and leaves the flag as it was.
     */
    public void resStartFindTreasure(Packet p) {
        petStartFindTreasureLoadOption = p.getOption();
        if (petStartFindTreasureLoadOption == 0) {
            petStartFindTreasureLoadEnable = true;
            StartFindpetID = p.decodeInt();
            isVipDrop = p.decodeByte();
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        } else if (petStartFindTreasureLoadOption == 1) {
            petStartFindTreasureLoadEnable = false;
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
            WaitingShow.cancel();
        }
        WaitingShow.cancel();
    }

    public boolean petSpeedupTreasureLoadEnable;
    public int petSpeedupTreasureLoadOption;
    public int SpeedupPetID;
    /**
     * Both start at 0 and change only when a speed-up reply arrives with option 0.
     */
    public int remainTime = 0;
    public int finnishTime = 0;

    public void reqSpeedupTreasure(int petId) {
        Packet p = new Packet(5658);
        p.enter(petId);
        send(p);
        Debug.i("petHandler.请求加速宠物寻宝");
    }

    /**
     * Option 0 carries pet id, remaining time and finish time in that order and raises the flag;
     * option 1 shows a message and lowers it.
     */
    public void resSpeedupTreasure(Packet p) {
        petSpeedupTreasureLoadOption = p.getOption();
        if (petSpeedupTreasureLoadOption == 0) {
            SpeedupPetID = p.decodeInt();
            remainTime = p.decodeInt();
            finnishTime = p.decodeInt();
            petSpeedupTreasureLoadEnable = true;
        } else if (petSpeedupTreasureLoadOption == 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
            petSpeedupTreasureLoadEnable = false;
            WaitingShow.cancel();
        }
        WaitingShow.cancel();
    }

    public boolean petEndTreasureLoadEnable;
    public int petEndTreasureLoadOption;

    /**
     * The type byte is entered before the pet id.
     */
    public void reqEndTreasure(byte type, int petId) {
        Packet p = new Packet(5660);
        p.enter(type);
        p.enter(petId);
        send(p);
        Debug.i("petHandler.请求结束寻宝");
    }

    /**
     * Whatever the option, one message string is shown; the option is kept so the screen can
     * branch on it.
     */
    public void resEndTreasure(Packet p) {
        petEndTreasureLoadEnable = true;
        petEndTreasureLoadOption = p.getOption();
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        WaitingShow.cancel();
    }

    public boolean petEndTreasureInfoLoadEnable;
    public int petEndTreasureInfoLoadOption;
    public int endTreasurePetID;
    public int endTreasurePetGold;
    public int endTreasurePetHonor;
    public int endTreasurePetExp;

    /**
     * Four ints follow in fixed order: pet id, gold, honor, experience; the header option is
     * stored but does not change what is read.
     */
    public void resEndTreasureInfo(Packet p) {
        petEndTreasureInfoLoadEnable = true;
        petEndTreasureInfoLoadOption = p.getOption();
        endTreasurePetID = p.decodeInt();
        endTreasurePetGold = p.decodeInt();
        endTreasurePetHonor = p.decodeInt();
        endTreasurePetExp = p.decodeInt();
        WaitingShow.cancel();
    }

    public int sumPage;
    public boolean petRankingEanble; // 是否可以弹出排行榜宠物
    public boolean isPetInBank; // 是否在保管单元格中

    /* 宠物竞技面板 */
    public int rank;
    public int point;
    public int leftFreeTimes;/* 剩余免费比赛次数 */
    public int leftPaidTimes;/* 剩余收费比赛次数 */
    public int todayPaidTimes;/* 今天已经购买的次数 */
    public int coin;/* 挑战消耗 */
    public int canbuytims;
    public int freshenCoin;/* 刷新消耗金币 */
    public int pageIndex;/* 当前第几页 */

    public List<PetBattleAttackPo> petAttackList;
    public PetBattleInfo petBattlePo;

    /**
     * A message follows only when the pet sits in the bank; either way petRankingEanble is raised
     * so the caller learns the check finished.
     */
    private void resRankingIsShowPetInfo(Packet p) {
        isPetInBank = p.decodeBoolean();
        if (isPetInBank) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        petRankingEanble = true;
        WaitingShow.cancel();
    }

    /**
     * Carries no payload; the hero id appears only in the log line.
     */
    public void reqPetBattlePrepare() {
        Packet p = new Packet(5859);
        send(p);
        WaitingShow.show();
        Debug.i("reqPetBattlePrepare id = " + HeroData.getInstance().id);

    }

    public String petName;
    public String SmallIcon;// 所带的宠物icon
    public String BigPetIcon;
    public String property;
    public DownloadImage smallIconImage;
    public DownloadImage toFightPetImage;

    public boolean isStarPet;
    public boolean PetBattleListEnable;

    public ArrayList<PetBattleOpponent> PetBattleOppoList = new ArrayList<PetBattleOpponent>();// 对手列表

    /**
     * Field order is fixed: name, small icon, preference text, big icon, fighter id, main-pet
     * flag, rank, points, free, paid and bought ticket counts, buyable count, both costs,
     * remaining time and finally an int-counted opponent list.
     */
    private void resPetBattlePrepare(Packet p) {
        Debug.i("resPetBattlePrepare");
        petName = p.decodeString();
        SmallIcon = p.decodeString();
        property = p.decodeString();/* 宠物喜好 */
        smallIconImage = new DownloadImage(true, (byte) 19, SmallIcon + ".png");
        DoingManager.getInstance().put(smallIconImage);
        BigPetIcon = p.decodeString();
        // A null or empty big icon id leaves toFightPetImage null instead of queueing a download
        // for ".png" alone.
        if (BigPetIcon == null || BigPetIcon.equals("")) {
            toFightPetImage = null;
        } else {
            toFightPetImage = new DownloadImage(true, (byte) 19, BigPetIcon + ".png");
            DoingManager.getInstance().put(toFightPetImage);
        }
        petBattleSetFight = p.decodeInt();/* 上阵宠物ID */
        isStarPet = p.decodeBoolean();/* 是否是主宠 */
        rank = p.decodeInt();/* 当前排名 */
        point = p.decodeInt();/* 当前积分 */
        leftFreeTimes = p.decodeInt(); /* 剩余免费次数 */
        leftPaidTimes = p.decodeInt();/* 剩余收费次数 */
        todayPaidTimes = p.decodeInt();/* 今日已购买次数 */
        canbuytims = p.decodeInt();
        coin = p.decodeInt();/* 挑战消耗金钱 */
        freshenCoin = p.decodeInt();/* 刷新消耗金钱 */
        // The countdown is written to a static on PetBattlePrepare rather than to this handler, so
        // it is read there.
        PetBattlePrepare.remainTime = p.decodeInt();
        // Opponents are cleared just before the refill, so the list never mixes entries from two
        // replies.
        PetBattleOppoList.clear();
        int size = p.decodeInt();
        for (int i = 0; i < size; i++) {
            PetBattleOpponent po = new PetBattleOpponent(p);
            PetBattleOppoList.add(po);
        }

        PetBattleListEnable = true;
        WaitingShow.cancel();
    }

    /* 出战宠物面板 */
    public ArrayList<PetBattleSetPo> petBattleSetPoList = new ArrayList<PetBattleSetPo>();// 出战宠物列表
    public boolean petBattleSelectEanble; // 出战宠物面板

    public void reqPetBattleSetList() {
        Packet p = new Packet(5860);
        send(p);
        WaitingShow.show();
    }

    public int petBattleSetFight; /* 当前上阵宠物id */

    /**
     * Entries come first, then the id of the pet currently in the arena, which overwrites
     * petBattleSetFight shared with resPetBattlePrepare and resPetBattleSet.
     */
    public void resPetBattleSetList(Packet p) {
        int size = p.decodeInt();
        petBattleSetPoList.clear();
        for (int i = 0; i < size; i++) {
            PetBattleSetPo petBattleSetPo = new PetBattleSetPo(p);
            petBattleSetPoList.add(petBattleSetPo);
        }
        petBattleSetFight = p.decodeInt();
        petBattleSelectEanble = true;
        WaitingShow.cancel();
    }

    /* 上阵宠物 */

    public int petId;// 上阵宠物id
    public byte status; /* 宠物状态 0.未上阵 1.上阵 */

    public void reqPetBattleSet(int petId) {
        Packet p = new Packet(5861);
        p.enter(petId);
        send(p);
        WaitingShow.show();
        Debug.i("reqPetBattlePrepare id = " + HeroData.getInstance().id);
    }

    public boolean petRefreshEnable;

    /**
     * Updates the state of the matching entry in petBattleSetPoList in place; if no entry has that
     * id nothing changes. It then cancels the overlay and calls reqPetBattlePrepare, which shows
     * it again and reloads the whole arena panel.
     */
    private void resPetBattleSet(Packet p) {/* 返回成功 */
        Debug.i("resPetBattleSet");
        petId = p.decodeInt();/* 上阵宠物id */
        status = p.decodeByte();/* 宠物状态 0.未上阵 1.上阵 */
        if (petBattleSetPoList != null) {
            for (byte i = 0; i < petBattleSetPoList.size(); i++) {
                PetBattleSetPo po = petBattleSetPoList.get(i);
                if (po.petId == petId) {
                    // status 1 maps to true, any other value to false.
                    po.state = status == 1 ? true : false;
                    break;
                }
            }
        }
        petBattleSetFight = p.decodeInt();
        isStarPet = p.decodeBoolean();
        WaitingShow.cancel();
        reqPetBattlePrepare();
    }

    /**
     * The option travels in the packet header via setOption, not in the body.
     */
    public void reqPetBattleRefreash(byte option) {
        Packet p = new Packet(5862);
        p.setOption(option);
        send(p);
        WaitingShow.show();
        Debug.i("reqPetBattleRefreash ");
    }

    public void resPetBattleRefreash(Packet p) {/* 返回成功 */
        PetBattlePrepare.remainTime = p.decodeInt();
        PetBattleOppoList.clear();
        // Same opponent layout as resPetBattlePrepare, but here the count is a single byte rather
        // than an int, so the two counts cannot be read the same way.
        byte size = p.decodeByte();
        for (int i = 0; i < size; i++) {
            PetBattleOpponent po = new PetBattleOpponent(p);
            PetBattleOppoList.add(po);
        }
        petRefreshEnable = true;
        WaitingShow.cancel();
    }

    public void reqBuyBattleTimes(int times) {
        Packet p = new Packet(5863);
        p.enter(times);
        send(p);
        WaitingShow.show();
        Debug.i("reqBuyBattleTimes ");
    }

    /**
     * Updates only the three ticket counters and raises no flag, so screens read them once the
     * overlay closes.
     */
    public void resBuyBattleTimes(Packet p) {/* 返回成功 */
        leftFreeTimes = p.decodeInt(); /* 剩余免费次数 */
        leftPaidTimes = p.decodeInt();/* 剩余收费次数 */
        todayPaidTimes = p.decodeInt();/* 今日已购买次数 */
        Debug.i("resBuyBattleTimes ");
        WaitingShow.cancel();
    }

    /* 排行榜 */
    public int myRank;
    public int myPoint;
    public byte currentCount;/* 当前拥有数量 */
    public ArrayList<PetBattleRankListItem> petBattleRankListItems = new ArrayList<PetBattleRankListItem>();
    public boolean RankListEnable;

    public void reqRankingIsShowPetInfo(int heroId, int petId) { /*
															 * 查看是否将宠物展示到排行榜
															 */
        Packet p = new Packet(240);
        p.enter(heroId);
        p.enter(petId);
        send(p);
        WaitingShow.show();
    }

    public void reqPetBankHlep() {/* 宠物保管单元详解 */
        Packet p = new Packet(5874);
        send(p);
        WaitingShow.show();
    }

    public String petBankHelpStr;
    public boolean petBankHelpEnable;

    public void resPetBankHlep(Packet p) {
        petBankHelpStr = p.decodeString();
        petBankHelpEnable = true;
        WaitingShow.cancel();
    }

    public void reqPetBattleHlep() {/* 宠物竞技详解 */
        Packet p = new Packet(5869);
        send(p);
        WaitingShow.show();
    }

    public String petBattleHelpStr;
    public boolean petBattleHelpEnable;

    public void resPetBattleHlep(Packet p) {
        petBattleHelpStr = p.decodeString();
        petBattleHelpEnable = true;
        WaitingShow.cancel();
    }

    public void reqPetBattleRank(int currPage) {
        Packet p = new Packet(5864);
        p.enter(currPage);
        send(p);
        WaitingShow.show();
    }

    /**
     * Four header ints come first, then a byte count of rows, and the rows are rebuilt from
     * scratch; with currentCount 10, ten PetBattleRankListItem objects are read in order.
     */
    public void resPetBattleRank(Packet p) {
        myRank = p.decodeInt();/* 人物在排行榜里的名次 */
        myPoint = p.decodeInt();/* 积分 */
        sumPage = p.decodeInt();/* 总页数 */
        pageIndex = p.decodeInt();/* 当前页数 */
        currentCount = p.decodeByte();/* 当前拥有数量 */
        petBattleRankListItems.clear();
        for (int i = 0; i < currentCount; i++) {
            petBattleRankListItems.add(new PetBattleRankListItem(p));
        }
        RankListEnable = true;
        WaitingShow.cancel();
    }

    /* 奖励列表 */
    public ArrayList<PetBattleAward> petBattleAward = new ArrayList<PetBattleAward>();
    public boolean awardAble;

    public void reqPetBattleReward() {/* 请求奖励列表 */
        Packet p = new Packet(5865);
        send(p);
        WaitingShow.show();
    }

    /**
     * The award count is an int and the claimed flag follows the list; the static
     * PetBattleAwardEnable is raised rather than an instance field.
     */
    public void resPetBattleReward(Packet p) {/* 返回奖励列表 */
        int count = p.decodeInt();
        petBattleAward.clear();
        for (int i = 0; i < count; i++) {
            petBattleAward.add(new PetBattleAward(p));
        }
        awardAble = p.decodeBoolean();/* 是否领取 */
        PetBattleAwardEnable = true;
        WaitingShow.cancel();
    }

    public void reqPetBattleRewardItem(int awardID) {/* 请求奖励道具列表 */
        Packet p = new Packet(5866);
        p.enter(awardID);
        send(p);
        WaitingShow.show();
    }

    /**
     * Reward items for one award are decoded with RacingTreasureInfoPo and signalled through the
     * static RacingTreasureLoadEnable.
     */
    public void resPetBattleRewardItem(Packet p) {
        RacingTreasureLoadEnable = true;
        RacingTreasureInfo = new RacingTreasureInfoPo(p);
        WaitingShow.cancel();
    }

    public void reqGetRewardItem() {/* 领取积分奖励 */
        Packet p = new Packet(5868);
        send(p);
        WaitingShow.show();
    }

    /**
     * Only awardAble is refreshed; the award list itself stays as last loaded.
     */
    public void resPetGetRewardItem(Packet p) {/* 领取成功 */
        awardAble = p.decodeBoolean();
        WaitingShow.cancel();
    }

    /* 挑战宠物 */

    public void reqPetBattlePvp(byte index) {/* 挑战当前对手 */
        // The index is entered as a single byte.
        Packet p = new Packet(235);
        p.enter(index);
        send(p);
        WaitingShow.show();
    }

    public boolean petbattleEanble;

    /**
     * The PetBattleInfo is decoded before the int attack count. A new list is built on each reply
     * rather than clearing the old one, so a reference kept from an earlier battle keeps its
     * attacks.
     */
    private void resPetBattlePvp(Packet p) {/* 返回挑战宠物 */
        petBattlePo = new PetBattleInfo(p);/* 挑战宠物信息 */
        int atkListSize = p.decodeInt();
        petAttackList = new ArrayList<PetBattleAttackPo>();
        for (int i = 0; i < atkListSize; i++) {
            PetBattleAttackPo attackPo = new PetBattleAttackPo(p);/* 攻击列表 */
            petAttackList.add(attackPo);
        }
        petbattleEanble = true;
        WaitingShow.cancel();
    }

    // 宠物保管信息
    public boolean petBankSatListEnable;
    public Hashtable<Byte, PetBankPo> satList = new Hashtable<Byte, PetBankPo>(); /*
																				 * 宠物保管
																				 * 当前页层数信息
																				 */
    public boolean petBankChongYuanEnable;
    public String petBankPageChongYuan;
    public String petBankTotleChongYuan; // 宠物保管所里面的宠物当前总的宠源量

    public void reqPetBankPagInfo(byte pageIndex) {
        Packet p = new Packet(131);
        p.enter(pageIndex);
        send(p);
        Debug.i("petHandler.请求宠物保管页信息 pageIndex = " + pageIndex);
    }

    /**
     * Slots are keyed by their own index; the page and total amounts arrive as strings after the
     * slots, and the overlay is not touched.
     */
    public void resPetBankPagInfo(Packet p) {
        int satSize = p.decodeInt();
        satList.clear();
        for (int i = 0; i < satSize; i++) {
            PetBankPo satIndex = new PetBankPo(p);
            // A duplicate index keeps the first entry and is only logged, so later copies are
            // dropped.
            if (!satList.containsKey(satIndex.index)) {
                satList.put(satIndex.index, satIndex);
            } else {
                Debug.i("petHandler--resPetPagInfo.宠物位列表里已有该index");
            }
        }
        petBankPageChongYuan = p.decodeString();
        petBankTotleChongYuan = p.decodeString();
        petBankSatListEnable = true;
    }

    // 宠物保管单元信息
    public byte petSatStatus; // 宠物保管开启状态
    public int petSatLevel; // 宠物保管单元等级
    public byte petSatElement; // 元素之心属性
    public String petSatChongYuan;// 点击单元格返回宠源量
    public byte PetBankSatOpenOption;
    public boolean PetBankSatOpenEnable;

    public void reqPetOpenSat(byte pageIndex, byte satId) {
        Packet p = new Packet(135);
        p.enter(pageIndex);
        p.enter(satId);
        send(p);
        WaitingShow.show();
    }

    /**
     * Here option 1 means success and 0 failure, the reverse of the equip replies; on success a
     * status byte, level int and element byte are read.
     */
    public void resPetOpenSat(Packet p) {
        PetBankSatOpenOption = p.getOption();
        if (PetBankSatOpenOption == 1) {
            petSatStatus = p.decodeByte();
            petSatLevel = p.decodeInt();
            petSatElement = p.decodeByte();
            Debug.i("petHandler.resPetOpenSat petSatStatus = " + petSatStatus + "petSatElement" + petSatElement);
        } else if (PetBankSatOpenOption == 0) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        PetBankSatOpenEnable = true;
        WaitingShow.cancel();
    }

    public boolean PetBankSatUpdateEnable;
    public byte PetBankSatUpdateOption;// 升级后开启格子
    public ItemValue updateItem;

    public void reqPetSatUpdate(byte pageIndex, byte satId) {
        Packet p = new Packet(137);
        p.enter(pageIndex);
        p.enter(satId);
        send(p);
        Debug.i("petHandler.reqPetSatUpdate pageIndex = " + pageIndex + "satId" + satId);
        WaitingShow.show();
    }

    public void resPetSatUpdate(Packet p) {
        PetBankSatUpdateOption = p.getOption();
        if (PetBankSatUpdateOption == 1) {
            byte pageIndex = p.decodeByte();
            byte satId = p.decodeByte();
            this.petSatLevel = p.decodeInt();
            int maxLevel = p.decodeInt();
            // The upgrade item with its buy id and price is present only while the level is below
            // the maximum: level 3 of 5 reads them, level 5 of 5 skips them and updateItem keeps
            // its previous value.
            if (petSatLevel < maxLevel) {
                updateItem = new ItemValue(p);
                updateItem.setBuyId(p.decodeShort());
                updateItem.setBuyPrice(p.decodeInt());
            }
            petSatChongYuan = p.decodeString();
            petBankPageChongYuan = p.decodeString();
            petBankTotleChongYuan = p.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
            Debug.i("petHandler.resPetSatUpdate pageIndex = " + pageIndex + "satId" + satId);
        } else if (PetBankSatUpdateOption == 0) {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }

        PetBankSatUpdateEnable = true;
        WaitingShow.cancel();
    }

    public boolean PetBankSaveEnable; // 保存宠物后返回
    public byte PetBankSaveOption;
    public byte isActive;

    public void reqBankSavePet(byte pageIndex, byte satIndex, int petId) {
        Packet p = new Packet(133);
        p.enter(pageIndex);
        p.enter(satIndex);
        p.enter(petId);
        send(p);
        Debug.i("petHandler.reqSavePet pageIndex = " + pageIndex);
    }

    /**
     * Option 1 reads the active byte and three amount strings; any other option reads one message.
     * Neither branch closes an overlay, matching reqBankSavePet, which never shows one.
     */
    public void resPetBankSavePet(Packet p) {
        PetBankSaveOption = p.getOption();
        if (PetBankSaveOption == 1) {
            isActive = p.decodeByte();
            petSatChongYuan = p.decodeString();
            petBankPageChongYuan = p.decodeString();
            petBankTotleChongYuan = p.decodeString();
        } else {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }

        PetBankSaveEnable = true;
    }

    public boolean PetBankGetEnable; // 取出宠物后返回
    public byte PetBankGetOption;

    public void reqBankGetPet(byte pageIndex, byte satIndex, int petIndex) {
        Packet p = new Packet(141);
        p.enter(pageIndex);
        p.enter(satIndex);
        p.enter(petIndex);
        send(p);
        Debug.i("petHandler.reqBankGetPet satIndex = " + satIndex + "petIndex" + petIndex);
    }

    /**
     * Same layout as the save reply but without the active byte.
     */
    public void resPetBankGetPet(Packet p) {
        PetBankGetOption = p.getOption();
        if (PetBankGetOption == 1) {
            petSatChongYuan = p.decodeString();
            petBankPageChongYuan = p.decodeString();
            petBankTotleChongYuan = p.decodeString();
        } else {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }

        PetBankGetEnable = true;
    }

    public boolean PetBankExchangeEnable; // 置换宠物后返回
    public byte PetBankExchangeOption;

    public void reqBankExchangePet(byte pageIndex, byte satIndex, int outPetId) {
        Packet p = new Packet(149);
        p.enter(pageIndex);
        p.enter(satIndex);
        p.enter(outPetId);
        send(p);
        Debug.i("petHandler.reqBankExchangePet satIndex = " + satIndex + "outPetId" + outPetId);
    }

    /**
     * Same layout as resPetBankSavePet, including isActive, which both replies overwrite.
     */
    public void resPetBankExchangePet(Packet p) {
        PetBankExchangeOption = p.getOption();
        if (PetBankExchangeOption == 1) {
            isActive = p.decodeByte();
            petSatChongYuan = p.decodeString();
            petBankPageChongYuan = p.decodeString();
            petBankTotleChongYuan = p.decodeString();
        } else {
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        PetBankExchangeEnable = true;
    }

    public void reqPetChongYuanInfo(byte pageIndex) {
        Packet p = new Packet(151);
        p.enter(pageIndex);
        send(p);
        WaitingShow.show();
        Debug.i("petHandler.reqPetChongYuanInfo pageIndex = " + pageIndex);
    }

    public int petChongYuanMax;/* 当前最大宠源量 */
    public int petBaseChongYuan;/* 当前领取的基础允诺值 */
    public String petChongYuanMaxStr;/* 条件的描述 */
    public ArrayList<PetBankAchievePo> bankAchieveList = new ArrayList<PetBankAchievePo>();

    /**
     * The list is cleared before decoding; then come max and base ints, an int-counted achievement
     * list and the condition text.
     */
    public void resPetChongYuanInfo(Packet p) {
        bankAchieveList.clear();
        petChongYuanMax = p.decodeInt();
        petBaseChongYuan = p.decodeInt();
        int size = p.decodeInt();
        for (int i = 0; i < size; i++) {
            PetBankAchievePo po = new PetBankAchievePo(p);
            bankAchieveList.add(po);
        }
        petChongYuanMaxStr = p.decodeString();
        petBankChongYuanEnable = true;
        WaitingShow.cancel();
    }

    public void reqGetPetChongYuan(byte pageIndex, int index) {
        Packet p = new Packet(153);
        p.enter(pageIndex);
        p.enter(index);
        send(p);
        Debug.i("petHandler.reqGetPetChongYuan pageIndex = " + pageIndex + "index", index);
    }

    /**
     * The amount is decoded before the message and written straight into the HeroData singleton,
     * not into this handler.
     */
    public void resGetPetChongYuan(Packet p) {
        int chongYuan = p.decodeInt();
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        HeroData.getInstance().chongYuan = chongYuan;
    }

    public boolean sBuyPropsEnable; // 购买返回
    public byte sBuyPropsOption;

    /**
     * propId is entered as an int and count as a short.
     */
    public void reqBuyProps(int propId, short count) {
        Packet p = new Packet(157);
        p.enter(propId);
        p.enter(count);
        send(p);
    }

    private void resPetBuyProps(Packet p) {
        sBuyPropsOption = p.getOption();
        MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        sBuyPropsEnable = true;
    }

    public boolean petPropListEnable; // 宠物道具商店返回
    public byte petPropListOption;
    public int petPropSumPage;
    public int petPropPageIndex;
    public int petPropCount;
    public ArrayList<PetPropData> petPropDatas = new ArrayList<PetPropData>();

    public void reqPetShopList(byte pageIndex) {
        Packet p = new Packet(155);
        p.enter(pageIndex);
        send(p);
        Debug.i("petHandler.reqPetShopList pageIndex = " + pageIndex);
    }

    /**
     * Only option 0 carries data: total pages, current page and a byte count of items, each
     * decoded as PetPropData and added to petPropDatas.
     */
    private void resPetShopList(Packet p) {
        petPropListOption = p.getOption();
        if (petPropListOption == 0) {
            petPropSumPage = p.decodeInt();
            petPropPageIndex = p.decodeInt();
            petPropCount = p.decodeByte();
            for (int i = 0; i < petPropCount; i++) {
                petPropDatas.add(new PetPropData(p));
            }
        }
        petPropListEnable = true;
    }

}
