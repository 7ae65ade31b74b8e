/*
 * Sends skill requests and handles their replies: each req method builds a Packet with an odd type
 * (1, 3, 5, 7), and parse routes replies by the low byte of their type to the matching res method
 * (2, 4, 6, 8). Each res method copies the reply's option into a public field, plus a text for all
 * but the list reply, and sets the matching Enable flag. The study, upgrade and quick-upgrade
 * replies also show that text as a message when the option is 1, and close the waiting indicator.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.skill.SkillArray;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

public class SkillHandler extends Handler {

    public byte skillListOption;
    public boolean skillListEnable;
    public String skillListError;

    public SkillHandler (int protocolType) {
        super(protocolType);
    }

    @Override
    public void parse(Packet in) {
        // Masking keeps only the low byte as 0..255, so a type of 0x0102 routes to case 2; types
        // with no case are silently ignored.
        int pst = in.getType() & 0xFF;
        switch (pst) {
        case 2:
            resSkillList(in);
            break;

        case 4:
            resStudySkill(in);
            break;
        case 6:
            resUpgrdeSkill(in);
            break;

        case 8:
            resQuickUpgrade(in);
            break;
        }
    }

    public void reqSkillList () {
        Packet p = new Packet(1);
        Debug.i("SkillHandler.请求技能列表 ");
        send(p);
    }

    /**
     * 响应技能列表
     */
    private void resSkillList (Packet in) {
        skillListOption = in.getOption();
        // SkillArray reads the skill entries from the packet itself, and the flag is raised only
        // after that read has finished.
        SkillArray.getInstance().addSkill(in);
        skillListEnable = true;
    }

    public byte studySkillOption;
    public boolean studySkillEnable;
    public String studySkillError;

    /**
     * 请求学习技能
     */
    public void reqStudySkill (int id) {
        Packet p = new Packet(3);
        p.enter(id);
        send(p);
    }

    /**
     * 学习技能响应
     */
    private void resStudySkill (Packet p) {
        studySkillOption = p.getOption();
        // The option is read before the text, matching the order of the reply's fields; swapping
        // the two decodes would misread the packet.
        studySkillError = p.decodeString();
        if (studySkillOption == 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(studySkillError));
        }
        studySkillEnable = true;
        Debug.i("SkillHandler.学习技能===" + studySkillError);
        WaitingShow.cancel();
    }

    public byte upgradeSkillOption;
    public boolean upgradeSkillEnable;
    public String upgradeSkilError;

    /**
     * 请求升级技能
     */
    public void reqUpgrdeSkill (int id) {
        Packet p = new Packet(5);
        p.enter(id);
        send(p);
    }

    /**
     * 升级技能响应
     */
    private void resUpgrdeSkill (Packet in) {
        upgradeSkillOption = in.getOption();
        upgradeSkilError = in.decodeString();
        upgradeSkillEnable = true;
        if (upgradeSkillOption == 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(upgradeSkilError));
        }
        Debug.i("SkillHandler.升级技能 ===" + upgradeSkilError);
        WaitingShow.cancel();
    }

    public byte quickUpgradeOption;
    public boolean quickUpgradeEnable;
    public String quickUpgradeError;

    public void reqQuickUpgrade (int id) {
        Packet p = new Packet(7);
        p.enter(id);
        send(p);
    }

    /**
     * 直接升级
     */
    private void resQuickUpgrade (Packet in) {
        quickUpgradeOption = in.getOption();
        quickUpgradeError = in.decodeString();
        // Only option 1 surfaces the text to the player; other options keep it only in
        // quickUpgradeError and the debug log.
        if (quickUpgradeOption == 1) {
            MessageManager.getInstance().addMessageItem(new MessageItem(quickUpgradeError));
        }
        Debug.i("SkillHandler.付费直升升级技能 ===" + quickUpgradeError);
        quickUpgradeEnable = true;
        WaitingShow.cancel();
    }

}
