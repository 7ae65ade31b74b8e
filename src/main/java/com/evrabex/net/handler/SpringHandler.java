/*
 * Drives the spring feature: each req method sends a Packet whose type has a low byte (0x2101
 * gives 1, up to 0x2106 giving 6) that equals the parse case which handles that reply, and all but
 * the exit request show the waiting indicator. Replies fill shared public state: leftTime,
 * leftTriggerTime, the springRoles and giftList lists, eventType and the message strings, and most
 * set an Enable flag. Every reply handler except resSpringExit cancels the waiting indicator.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.item.ItemValue;
import com.evrabex.data.spring.SpringRole;
import com.evrabex.net.Packet;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

public class SpringHandler extends Handler {
    public boolean springInitEnable;
    public boolean springRandomTriggerEnable;
    public boolean springGetRandomRewardEnable;
    public boolean springRewardInfoEnable;

    public ArrayList<SpringRole> springRoles = new ArrayList();
    public ArrayList<ItemValue> giftList = new ArrayList();

    public int leftTime;
    public int leftTriggerTime;
    public byte eventType;
    public String msg;
    public String msgTrigger;

    public SpringHandler (int protocolType) {
        super(protocolType);
    }

    @Override
    public void parse(Packet inPacakge) {
        int pst = inPacakge.getType() & 0xff;
        switch (pst) {
        case 0:
            MessageManager.getInstance().addMessageItem(new MessageItem(inPacakge.decodeString()));
            WaitingShow.cancel();
            break;
        case 0x1:
            Debug.i("init spring");
            resSpringInit(inPacakge);
            break;
        case 0x2:
            resSpringReward(inPacakge);
            break;
        case 0x3:
            resSpringGetReward(inPacakge);
            break;
        case 0x4:
            resSpringRandomTrigger(inPacakge);
            break;
        case 0x5:
            resSpringGetRandomReward(inPacakge);
            break;
        case 0x6:
            resSpringExit(inPacakge);
            break;
        default:
            break;
        }
    }

    private void resSpringGetRandomReward (Packet p) {
        WaitingShow.cancel();
        leftTime = p.decodeInt();
        leftTriggerTime = p.decodeInt();
        msg = p.decodeString();
        springGetRandomRewardEnable = true;
    }

    private void resSpringExit (Packet p) {
    }

    /**
     * Only the two timers are refreshed; no Enable flag is set, so nothing marks that this reply
     * arrived.
     */
    private void resSpringGetReward (Packet p) {
        WaitingShow.cancel();
        leftTime = p.decodeInt();
        leftTriggerTime = p.decodeInt();

    }

    private void resSpringReward (Packet p) {
        Debug.i("receive reward");
        giftList.clear();
        WaitingShow.cancel();
        // The item count comes from the signed option byte, so at most 127 items, and a negative
        // byte runs the loop zero times. The list is cleared first so a repeated reply replaces
        // the gifts instead of appending.
        byte size = p.getOption();
        for (int i = 0; i < size; i++) {
            ItemValue itemValue = new ItemValue(p);
            giftList.add(itemValue);
        }
        springRewardInfoEnable = true;
    }

    private void resSpringInit (Packet p) {
        WaitingShow.cancel();
        leftTime = p.decodeInt();
        // The trigger time is stored 2 above the decoded value, so a decoded 30 becomes 32.
        leftTriggerTime = p.decodeInt() + 2;
        // The role count is a single signed byte read after the two ints; each SpringRole then
        // consumes its own fields from the packet in sequence.
        byte size = p.decodeByte();
        springRoles.clear();
        for (int i = 0; i < size; i++) {
            SpringRole springRole = new SpringRole(p);
            springRoles.add(springRole);
        }
        springInitEnable = true;
    }
    
    private void resSpringRandomTrigger(Packet p){
        WaitingShow.cancel();
        eventType = p.decodeByte();
        msgTrigger = p.decodeString();
        springRandomTriggerEnable = true;
    }


    public void reqSpringGetRandomReward () {
        Packet p = new Packet(0x2105);
        send(p);
        WaitingShow.show();
    }

    /**
     * This request shows no waiting indicator, and resSpringExit reads nothing and cancels
     * nothing.
     */
    public void reqSpringExit () {
        Packet p = new Packet(0x2106);
        send(p);
    }

    public void reqSpringRandomTrigger () {
        Packet p = new Packet(0x2104);
        // The random-trigger request is the only one here that sets an option byte, with value 1.
        p.setOption((byte) 1);
        send(p);
        WaitingShow.show();
    }

    public void reqSpringGetReward () {
        Packet p = new Packet(0x2103);
        send(p);
        WaitingShow.show();
    }

    public void reqSpringReward () {
        Packet p = new Packet(0x2102);
        send(p);
        WaitingShow.show();
    }

    public void reqSpringInit () {
        Packet p = new Packet(0x2101);
        send(p);
        WaitingShow.show();
    }
}
