/*
 * Sends the activity requests and decodes the replies, storing lists and strings in public fields
 * with enable flags. The recommended-friends push is instead turned into a FriendsRecommended view
 * and shown at once.
 */
package com.evrabex.net.handler;

import com.evrabex.data.podium.MpData;
import com.evrabex.data.podium.MpSignInData;
import com.evrabex.data.podium.SignTimesAward;
import com.evrabex.game.GameController;
import com.evrabex.game.square.activity.FriendsRecommended;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Podium (activities) module: the activity list, the monthly sign-in and its gifts, and the pushed
 * recommended friends. Request sub-id → reply sub-id (bodies):
 * <ul>
 * <li>1 reqMpList () → 2: b n, n MpData.</li>
 * <li>3 reqPodSignInList () → 4: MpSignInData's body, then SignTimesAward's body.</li>
 * <li>5 reqGetSignInPod (bool sign, b streak row index) → 6: S message.</li>
 * <li>push 8: FriendsRecommended's body (b n, n friends); shown over the city square when n > 0.</li>
 * </ul>
 */
public class PodiumHandler extends Handler {
	public ArrayList<MpData> mpDatas = new ArrayList<MpData>();
	public boolean mpListEnable;

	public MpSignInData mpSignInDatas;
	public SignTimesAward signTimesAward;
	public boolean SignInEnable;
	public boolean timesAwardEnable;

	public boolean getPodEnable;
	public String getPodStr;

	public PodiumHandler(int module) {
		super(module);
	}

	@Override
	public void parse(Packet p) {
		switch (p.getType() & 0xFF) {
		case 2:
			// The activity list is replaced on each reply.
			mpDatas.clear();
			byte n = p.decodeByte();
			for (int i = 0; i < n; i++) {
				mpDatas.add(new MpData(p));
			}
			mpListEnable = true;
			break;
		case 4:
			// Both objects read from the same body in turn, so MpSignInData must be built before
			// SignTimesAward.
			mpSignInDatas = new MpSignInData(p);
			SignInEnable = true;
			signTimesAward = new SignTimesAward(p);
			timesAwardEnable = true;
			break;
		case 6:
			getPodStr = p.decodeString();
			getPodEnable = true;
			break;
		case 8:
			FriendsRecommended fr = new FriendsRecommended();
			// The null check runs first, so without a GameController the packet is not parsed and
			// the view is only destroyed.
			if (GameController.getInstance() != null && fr.parse(p)) {
				// show() runs init(), which needs the parsed people.
				GameController.getInstance().getCitySquare().getCitySquareView().show(fr);
			} else {
				// A view that is not shown is destroyed here, whether parsing returned false or
				// there was no controller.
				fr.destroy();
			}
			break;
		default:
			break;
		}
	}

	public void reqMpList() {
		send(new Packet(1));
	}

	public void reqPodSignInList() {
		send(new Packet(3));
	}

	/** sign true signs in today (index unused); false claims the streak gift of row index. */
	public void reqGetSignInPod(boolean sign, byte index) {
		Packet p = new Packet(5);
		// Both fields are always sent, even when index is ignored.
		p.enter(sign);
		p.enter(index);
		send(p);
	}
}
