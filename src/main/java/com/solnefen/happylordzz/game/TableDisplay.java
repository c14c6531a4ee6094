/*
 * Shows short-lived table feedback: a sprite near a seat for each bid or play, and a larger
 * animation for rockets, bombs, straights, pair runs and planes. addRecord is the entry point. It
 * replaces any bubble already held for the seat, plays a voice sound through table.soundPlayer,
 * and for some play types queues a PlayInfo in twoplane. drawRecords draws whatever is still live
 * in both vectors for the current time. It then drops bubbles older than 3 s and animations older
 * than 5 s, so the two methods meet only through the contents of records and twoplane.
 */
package com.solnefen.happylordzz.game;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.solnefen.happylordzz.gfx.CanvasDrawer;
import com.solnefen.happylordzz.gfx.FrameAnimation;
import com.solnefen.happylordzz.gfx.ImageLoader;
import com.solnefen.happylordzz.gfx.ImageRef;

import java.util.Vector;

public final class TableDisplay {
	/**
	 * Only its soundPlayer is used here, by addRecord.
	 */
	GameTable table;
	/**
	 * Holds ScoreBubble entries, at most one per seat, because addRecord removes a seat's old
	 * bubble before appending the new one.
	 */
	Vector records = new Vector(); // 牌桌上的得分和出牌等牌桌纪录
	/**
	 * Holds PlayInfo entries; several can coexist, since nothing replaces them per seat.
	 */
	Vector twoplane = new Vector();// 需要显示的动画

	long lastUpdate = 0; // 最近更新时间；
	/**
	 * huojian and feiji are advanced with getCurrentFrame(200), while zhadan, shunzi and liandui
	 * are stepped by an index computed from elapsed time. The last constructor argument matches
	 * the indices used: 0–13 for the 14-frame sets and 0–11 for liandui's 12.
	 */
	FrameAnimation huojian;
	FrameAnimation feiji;
	FrameAnimation zhadan;
	FrameAnimation liandui = null;
	FrameAnimation shunzi = null;

	// 得分、出牌等信息图片
	ImageRef img_1f;
	ImageRef img_2f;
	ImageRef img_3f;
	ImageRef img_bj;
	ImageRef img_bc;
	ImageRef img_fj;
	ImageRef img_zd;
	ImageRef img_ld;
	ImageRef img_sz;

	/**
	 * Loads every animation and sprite once, so drawRecords only chooses among preloaded images.
	 */
	public TableDisplay(GameTable table) {
		this.table = table;
		records.clear();
		feiji = new FrameAnimation("plan", "png", 14);
		huojian = new FrameAnimation("huojian", "png", 3);
		zhadan = new FrameAnimation("bomb", "png", 14);
		liandui = new FrameAnimation("liandui", "png", 12);
		shunzi = new FrameAnimation("shunzi", "png", 14);

		img_1f = ImageLoader.getInstance().loadImage("fen1txt.png", 3);
		img_2f = ImageLoader.getInstance().loadImage("fen2txt.png", 3);
		img_3f = ImageLoader.getInstance().loadImage("fen3txt.png", 3);
		img_bj = ImageLoader.getInstance().loadImage("bujiaotxt.png", 3);
		img_bc = ImageLoader.getInstance().loadImage("buchutxt.png", 3);
		img_fj = ImageLoader.getInstance().loadImage("feijitxt.png", 3);
		img_zd = ImageLoader.getInstance().loadImage("zhadantxt.png", 3);
		img_ld = ImageLoader.getInstance().loadImage("lianduitxt.png", 3);
		img_sz = ImageLoader.getInstance().loadImage("shunzitxt.png", 3);
	}

	/**
	 * playType selects the sound and the animation, and seat selects where drawRecords puts the
	 * bubble. point selects the sound for type 3 (3–15, 20, 21), type 4 (3–15) and type 17 (0–3).
	 */
	public final void addRecord(int point, int playType, int seat) {
		// Removing by object and breaking at once means the loop never continues over shifted
		// indices; a single break is enough because each seat holds at most one bubble.
		for (int i = 0; i < records.size(); i++) { // 如果位置被占，先清除其中的记录
			ScoreBubble b = (ScoreBubble) records.get(i);
			if (b.seat == seat) {
				records.remove(b);
				break;
			}
		}

		// The bubble's createTime is what drawRecords compares against its 3000 ms lifetime.
		ScoreBubble b = new ScoreBubble(point, playType, seat);
		records.addElement(b);
		switch (playType) {
		case 1:// 火箭
			table.soundPlayer.playSound("huojian");
			table.soundPlayer.playSound("zhadan");
			break;
		case 2:// 炸弹
			table.soundPlayer.playSound("zhadan");
			break;
		// Trace: type 3 with point 16 matches no test here or in case 4, so it reaches case 5 and
		// plays "three".
		case 3:// 单，未匹配的点数继续落入下一个分支
			if (point == 3) {
				table.soundPlayer.playSound("dan3");
				break;
			}
			if (point == 4) {
				table.soundPlayer.playSound("dan4");
				break;
			}
			if (point == 5) {
				table.soundPlayer.playSound("dan5");
				break;
			}
			if (point == 6) {
				table.soundPlayer.playSound("dan6");
				break;
			}
			if (point == 7) {
				table.soundPlayer.playSound("dan7");
				break;
			}
			if (point == 8) {
				table.soundPlayer.playSound("dan8");
				break;
			}
			if (point == 9) {
				table.soundPlayer.playSound("dan9");
				break;
			}
			if (point == 10) {
				table.soundPlayer.playSound("dan10");
				break;
			}
			if (point == 11) {
				table.soundPlayer.playSound("danj");
				break;
			}
			if (point == 12) {
				table.soundPlayer.playSound("danq");
				break;
			}
			if (point == 13) {
				table.soundPlayer.playSound("dank");
				break;
			}
			if (point == 14) {
				table.soundPlayer.playSound("dana");
				break;
			}
			if (point == 15) {
				table.soundPlayer.playSound("dan2");
				break;
			}
			if (point == 20) {
				table.soundPlayer.playSound("danxw");
				break;
			}
			if (point == 21) {
				table.soundPlayer.playSound("dandw");
				break;
			}
		// The same happens for a pair with point 20 or 21: it falls through to case 5.
		case 4:// 对，未匹配的点数继续落入下一个分支
			if (point == 3) {
				table.soundPlayer.playSound("dui3");
				break;
			}
			if (point == 4) {
				table.soundPlayer.playSound("dui4");
				break;
			}
			if (point == 5) {
				table.soundPlayer.playSound("dui5");
				break;
			}
			if (point == 6) {
				table.soundPlayer.playSound("dui6");
				break;
			}
			if (point == 7) {
				table.soundPlayer.playSound("dui7");
				break;
			}
			if (point == 8) {
				table.soundPlayer.playSound("dui8");
				break;
			}
			if (point == 9) {
				table.soundPlayer.playSound("dui9");
				break;
			}
			if (point == 10) {
				table.soundPlayer.playSound("dui10");
				break;
			}
			if (point == 11) {
				table.soundPlayer.playSound("duij");
				break;
			}
			if (point == 12) {
				table.soundPlayer.playSound("duiq");
				break;
			}
			if (point == 13) {
				table.soundPlayer.playSound("duik");
				break;
			}
			if (point == 14) {
				table.soundPlayer.playSound("duia");
				break;
			}
			if (point == 15) {
				table.soundPlayer.playSound("dui2");
				break;
			}
		case 5:// 三带
			table.soundPlayer.playSound("three");
			break;
		case 6:// 三带1
			table.soundPlayer.playSound("three1");
			break;
		case 7:// 三带2
			table.soundPlayer.playSound("three2");
			break;
		case 8:// 单顺
			table.soundPlayer.playSound("danshun");
			break;
		case 9:// 双顺
			table.soundPlayer.playSound("twoshun");
			break;
		case 10:// 三顺
			table.soundPlayer.playSound("threeshun");
			break;
		case 11:// 三顺带1
			table.soundPlayer.playSound("feiji");
			break;
		case 12:// 三顺带2
			table.soundPlayer.playSound("feiji");
			break;
		case 13:// 四带2
			table.soundPlayer.playSound("four2");
			break;
		case 14:// 四带2对
			table.soundPlayer.playSound("four2");
			break;
		case 15:// 不出
			// Math.random() is in [0,1), so doubling and truncating gives only 0 or 1, and each
			// pass sound is chosen about half the time.
			int tmpc = (int) (Math.random() * 2);
			if (tmpc == 0) {
				table.soundPlayer.playSound("pass1");
			} else if (tmpc == 1) {
				table.soundPlayer.playSound("pass2");
			}
			break;
		// Types 16 and 100 have no case in this switch, so they play no sound.
		case 17:// 叫分
			if (point == 0) {
				table.soundPlayer.playSound("bujiao");
			} else if (point == 1) {
				table.soundPlayer.playSound("1fen");
			} else if (point == 2) {
				table.soundPlayer.playSound("2fen");
			} else if (point == 3) {
				table.soundPlayer.playSound("3fen");
			}
			break;
		}

		// This second switch only queues animations. Types 11 and 12 share the rocket's queued
		// position but are drawn with the plane animation. Other types queue nothing.
		switch (playType) {
		case 1: // 火箭
		case 11:
		case 12:
			PlayInfo so = new PlayInfo(playType, 900, 143);
			twoplane.addElement(so);
			break;
		case 2: // 炸弹
			PlayInfo shows = new PlayInfo(playType, 302, 153);
			twoplane.addElement(shows);
			break;
		case 8:// 顺子
			PlayInfo showa1 = new PlayInfo(playType, 335, 153);
			twoplane.addElement(showa1);
			break;
		case 9:// 连对
			PlayInfo show = new PlayInfo(playType, 202, 153);
			twoplane.addElement(show);
			break;
		}

	}

	/**
	 * Makes two passes, first over the bubbles and then over the animations. Each pass reads the
	 * clock separately for every entry, and removes expired entries after its loop.
	 */
	public final void drawRecords(CanvasDrawer g) {
		final int len = 3000;
		if (records.size() > 0) {
			// Expired indices are collected rather than removed during the loop, which would shift
			// later elements and skip one.
			Vector delList = new Vector();
			delList.clear();
			for (int i = 0; i < records.size(); i++) {
				// A bubble past its lifetime is not drawn on the call that removes it.
				if (System.currentTimeMillis() - ((ScoreBubble) records.get(i)).createTime > len) {
					delList.add(Integer.valueOf(i));
				} else {
					ScoreBubble b = (ScoreBubble) records.get(i);
					int point = b.point;
					int playType = b.playType;
					int stype = b.seat;

					Paint pa = new Paint();
					pa.setColor(0xffffffff);
					pa.setFlags(Paint.ANTI_ALIAS_FLAG);
					pa.setTextSize(16);

					// sinfo is never drawn as text; it only feeds the pt lookup below. Example:
					// type 17 with point 2 gives "2分", which gives pt 2 and the img_2f sprite.
					String sinfo = "";
					switch (playType) {
					case 11:// 飞机带单牌
					case 12:// 飞机带双牌
						sinfo = "飞机";
						break;
					case 2: // 炸弹
						sinfo = "炸弹";
						break;
					case 8:// 顺子
						sinfo = "顺子";
						break;
					case 9:// 连对
						sinfo = "连对";
						break;
					case 15:
						sinfo = "不出";
						break;
					case 16:
						sinfo = "不适合规则";
						break;
					case 17:// 叫分
						if (point == 0) {
							sinfo = "不叫";
						} else {
							sinfo = point + "分";
						}
						break;
					case 100:
						sinfo = "我来罗";
					}

					// pt stays 0, and so nothing is drawn, for the rocket (type 1) and for types
					// 3–7, 10, 13, 14, 16 and 100. The same holds for any bid above 3, such as
					// "4分".
					int pt = 0;
					if (sinfo.equals("1分")) {
						pt = 1;
					} else if (sinfo.equals("2分")) {
						pt = 2;
					} else if (sinfo.equals("3分")) {
						pt = 3;
					} else if (sinfo.equals("不叫")) {
						pt = 4;
					} else if (sinfo.equals("不出")) {
						pt = 5;
					} else if (sinfo.equals("连对")) {
						pt = 6;
					} else if (sinfo.equals("飞机")) {
						pt = 7;
					} else if (sinfo.equals("顺子")) {
						pt = 8;
					} else if (sinfo.equals("炸弹")) {
						pt = 9;
					}

					// Seat 0 draws at 378,248, seat 1 at 547,137 and seat 2 at 209,137. Any other
					// seat value draws nothing, but its bubble still expires.
					if (stype == 0 && !sinfo.equals("")) {

						switch (pt) {
						case 1:
							g.drawSprite(img_1f, 378, 248, null);
							break;
						case 2:
							g.drawSprite(img_2f, 378, 248, null);
							break;
						case 3:
							g.drawSprite(img_3f, 378, 248, null);
							break;
						case 4:
							g.drawSprite(img_bj, 378, 248, null);
							break;
						case 5:
							g.drawSprite(img_bc, 378, 248, null);
							break;
						case 6:
							g.drawSprite(img_ld, 378, 248, null);
							break;
						case 7:
							g.drawSprite(img_fj, 378, 248, null);
							break;
						case 8:
							g.drawSprite(img_sz, 378, 248, null);
							break;
						case 9:
							g.drawSprite(img_zd, 378, 248, null);
							break;

						}

					} else if (stype == 1 && !sinfo.equals("")) {

						switch (pt) {
						case 1:
							g.drawSprite(img_1f, 547, 137, null);
							break;
						case 2:
							g.drawSprite(img_2f, 547, 137, null);
							break;
						case 3:
							g.drawSprite(img_3f, 547, 137, null);
							break;
						case 4:
							g.drawSprite(img_bj, 547, 137, null);
							break;
						case 5:
							g.drawSprite(img_bc, 547, 137, null);
							break;
						case 6:
							g.drawSprite(img_ld, 547, 137, null);
							break;
						case 7:
							g.drawSprite(img_fj, 547, 137, null);
							break;
						case 8:
							g.drawSprite(img_sz, 547, 137, null);
							break;
						case 9:
							g.drawSprite(img_zd, 547, 137, null);
							break;

						}

					} else if (stype == 2 && !sinfo.equals("")) {

						switch (pt) {
						case 1:
							g.drawSprite(img_1f, 209, 137, null);
							break;
						case 2:
							g.drawSprite(img_2f, 209, 137, null);
							break;
						case 3:
							g.drawSprite(img_3f, 209, 137, null);
							break;
						case 4:
							g.drawSprite(img_bj, 209, 137, null);
							break;
						case 5:
							g.drawSprite(img_bc, 209, 137, null);
							break;
						case 6:
							g.drawSprite(img_ld, 209, 137, null);
							break;
						case 7:
							g.drawSprite(img_fj, 209, 137, null);
							break;
						case 8:
							g.drawSprite(img_sz, 209, 137, null);
							break;
						case 9:
							g.drawSprite(img_zd, 209, 137, null);
							break;

						}

					}
				}
			}

			// 从后往前删除，保证前面的下标仍然有效
			for (int i = delList.size() - 1; i >= 0; i--) {
				records.remove(((Integer) delList.get(i)).intValue());
			}
		}

		if (twoplane.size() > 0) {
			Vector delList = new Vector();
			delList.clear();
			for (int i = 0; i < twoplane.size(); i++) {
				// The 5 s lifetime outlasts every timed frame sequence. Bombs, straights and pair
				// runs go blank after their last frame but stay queued until this test removes
				// them.
				if (System.currentTimeMillis()
						- ((PlayInfo) twoplane.get(i)).startTime > 5 * 1000) {
					delList.add(Integer.valueOf(i));
				} else {
					PlayInfo p = (PlayInfo) twoplane.get(i);
					Bitmap bitmap = null;
					// Hidden entries draw nothing but are still removed after 5 s.
					if (p.hidden) {
						int as = p.type;

					} else {
						switch (p.type) {
						case 1: // 火箭
							// The rocket frame is drawn first, so the explosion frames below
							// overlay it at the same p.x, p.y.
							g.drawBitmap(huojian.getCurrentFrame(200), p.x, p.y, null);

							// Elapsed milliseconds divided by 50 gives the step. Frame 0 covers
							// 0–149 ms, frame 1 covers 150–199 ms, and each later frame lasts 100
							// ms, so frame 13 ends at 1399 ms. Example: 420 ms gives step 8, which
							// is at most 9, so frame 4.
							int huojian_f = (int) (System.currentTimeMillis() - p.startTime) / 50;
							if (huojian_f <= 2) {
								bitmap = zhadan.getFrame(0);
							} else if (huojian_f <= 3) {
								bitmap = zhadan.getFrame(1);
							} else if (huojian_f <= 5) {
								bitmap = zhadan.getFrame(2);
							} else if (huojian_f <= 7) {
								bitmap = zhadan.getFrame(3);
							} else if (huojian_f <= 9) {
								bitmap = zhadan.getFrame(4);
							} else if (huojian_f <= 11) {
								bitmap = zhadan.getFrame(5);
							} else if (huojian_f <= 13) {
								bitmap = zhadan.getFrame(6);
							} else if (huojian_f <= 15) {
								bitmap = zhadan.getFrame(7);
							} else if (huojian_f <= 17) {
								bitmap = zhadan.getFrame(8);
							} else if (huojian_f <= 19) {
								bitmap = zhadan.getFrame(9);
							} else if (huojian_f <= 21) {
								bitmap = zhadan.getFrame(10);
							} else if (huojian_f <= 23) {
								bitmap = zhadan.getFrame(11);
							} else if (huojian_f <= 25) {
								bitmap = zhadan.getFrame(12);
							} else if (huojian_f <= 27) {
								bitmap = zhadan.getFrame(13);
							} else {
								// Past the last frame this leaves the switch; the rocket frame
								// above is still drawn for the full 5 s, but the explosion is not.
								break;
							}
							// Drawing is skipped whenever getFrame returns null.
							if (bitmap != null) {
								g.drawBitmap(bitmap, p.x, p.y, null);
							}

							break;
						case 2: // 炸弹

							// A bomb uses the same timing table as the rocket's explosion, without
							// the rocket frame underneath.
							int bomb_f = (int) (System.currentTimeMillis() - p.startTime) / 50;
							if (bomb_f <= 2) {
								bitmap = zhadan.getFrame(0);
							} else if (bomb_f <= 3) {
								bitmap = zhadan.getFrame(1);
							} else if (bomb_f <= 5) {
								bitmap = zhadan.getFrame(2);
							} else if (bomb_f <= 7) {
								bitmap = zhadan.getFrame(3);
							} else if (bomb_f <= 9) {
								bitmap = zhadan.getFrame(4);
							} else if (bomb_f <= 11) {
								bitmap = zhadan.getFrame(5);
							} else if (bomb_f <= 13) {
								bitmap = zhadan.getFrame(6);
							} else if (bomb_f <= 15) {
								bitmap = zhadan.getFrame(7);
							} else if (bomb_f <= 17) {
								bitmap = zhadan.getFrame(8);
							} else if (bomb_f <= 19) {
								bitmap = zhadan.getFrame(9);
							} else if (bomb_f <= 21) {
								bitmap = zhadan.getFrame(10);
							} else if (bomb_f <= 23) {
								bitmap = zhadan.getFrame(11);
							} else if (bomb_f <= 25) {
								bitmap = zhadan.getFrame(12);
							} else if (bomb_f <= 27) {
								bitmap = zhadan.getFrame(13);
							} else {
								break;
							}
							if (bitmap != null) {
								g.drawBitmap(bitmap, p.x, p.y, null);
							}

							break;
						case 8:// 顺子
							// Straights step through shunzi's 14 frames on the same timing as the
							// bomb.
							int showa1_f = (int) (System.currentTimeMillis() - p.startTime) / 50;
							if (showa1_f <= 2) {
								bitmap = shunzi.getFrame(0);
							} else if (showa1_f <= 3) {
								bitmap = shunzi.getFrame(1);
							} else if (showa1_f <= 5) {
								bitmap = shunzi.getFrame(2);
							} else if (showa1_f <= 7) {
								bitmap = shunzi.getFrame(3);
							} else if (showa1_f <= 9) {
								bitmap = shunzi.getFrame(4);
							} else if (showa1_f <= 11) {
								bitmap = shunzi.getFrame(5);
							} else if (showa1_f <= 13) {
								bitmap = shunzi.getFrame(6);
							} else if (showa1_f <= 15) {
								bitmap = shunzi.getFrame(7);
							} else if (showa1_f <= 17) {
								bitmap = shunzi.getFrame(8);
							} else if (showa1_f <= 19) {
								bitmap = shunzi.getFrame(9);
							} else if (showa1_f <= 21) {
								bitmap = shunzi.getFrame(10);
							} else if (showa1_f <= 23) {
								bitmap = shunzi.getFrame(11);
							} else if (showa1_f <= 25) {
								bitmap = shunzi.getFrame(12);
							} else if (showa1_f <= 27) {
								bitmap = shunzi.getFrame(13);
							} else {
								break;
							}
							if (bitmap != null) {
								g.drawBitmap(bitmap, p.x, p.y, null);
							}

							break;
						case 9:// 连对

							// Pair runs stop at index 11, matching liandui's 12 frames, so the
							// last frame ends at 1199 ms.
							int show_f = (int) (System.currentTimeMillis() - p.startTime) / 50;
							if (show_f <= 2) {
								bitmap = liandui.getFrame(0);
							} else if (show_f <= 3) {
								bitmap = liandui.getFrame(1);
							} else if (show_f <= 5) {
								bitmap = liandui.getFrame(2);
							} else if (show_f <= 7) {
								bitmap = liandui.getFrame(3);
							} else if (show_f <= 9) {
								bitmap = liandui.getFrame(4);
							} else if (show_f <= 11) {
								bitmap = liandui.getFrame(5);
							} else if (show_f <= 13) {
								bitmap = liandui.getFrame(6);
							} else if (show_f <= 15) {
								bitmap = liandui.getFrame(7);
							} else if (show_f <= 17) {
								bitmap = liandui.getFrame(8);
							} else if (show_f <= 19) {
								bitmap = liandui.getFrame(9);
							} else if (show_f <= 21) {
								bitmap = liandui.getFrame(10);
							} else if (show_f <= 23) {
								bitmap = liandui.getFrame(11);
							} else {
								break;
							}
							if (bitmap != null) {
								g.drawBitmap(bitmap, p.x, p.y, null);
							}

							break;
						case 11:// 飞机带单牌
						case 12:// 飞机带双牌
							// Planes use no elapsed-time table; getCurrentFrame(200) picks the
							// frame, and the animation is drawn for the whole 5 s.
							g.drawBitmap(feiji.getCurrentFrame(200), p.x, p.y, null);
							break;

						}
					}
				}
			}
			// 从后往前删除，保证前面的下标仍然有效
			for (int i = delList.size() - 1; i >= 0; i--) {
				twoplane.remove(((Integer) delList.get(i)).intValue());
			}

		}
	}

}
