/*
 * Loads sprite animations from packed binary raw resources and plays them frame by frame on a
 * Canvas. The static getAnimation builds an id and loads the whole group on its first request
 * through loadAnimations. Parsed AnimationData, slice tables and bitmaps are cached in static
 * maps. Each successful call wraps the shared data in a new Animation that keeps its own frame
 * index, timer, position and flags. init must supply the Context and resource classes before any
 * group loads, and clear empties every cache so groups load again.
 */
package com.yl.susliklegion.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;

public final class Animation {

	/**
	 * These values are powers of two, so anchor flags can be combined with bitwise OR.
	 */
	public final static int HCENTER = 1;
	public final static int VCENTER = 2;
	public final static int LEFT = 4;
	public final static int RIGHT = 8;
	public final static int TOP = 16;
	public final static int BOTTOM = 32;

	static final int TRANS_NONE = 0;
	static final int TRANS_MIRROR_ROT180 = 1;
	static final int TRANS_MIRROR = 2;
	static final int TRANS_ROT180 = 3;
	static final int TRANS_MIRROR_ROT270 = 4;
	static final int TRANS_ROT90 = 5;
	static final int TRANS_ROT270 = 6;
	static final int TRANS_MIRROR_ROT90 = 7;

	/**
	 * Names of groups already attempted. A group is added before parsing, so a failed load is not
	 * tried again until clear.
	 */
	private static HashSet<String> keys = new HashSet<String>();
	private static HashMap<String, AnimationData> animations = new HashMap<String, AnimationData>();
	/**
	 * Bitmaps and slice tables are cached by image name, so groups that use the same image share
	 * them.
	 */
	private static HashMap<String, Bitmap> imagesSet = new HashMap<String, Bitmap>();
	private static HashMap<String, short[]> sliceSet = new HashMap<String, short[]>();

	private static Context context = null;
	private static Class drawableClass;
	private static Class rawClass;

	private AnimationData data;
	private int x, y;
	private int frameIndex;
	private long last;
	private boolean reverse;
	private boolean end;

	public Animation(AnimationData ani) {
		data = ani;
	}

	/**
	 * Resource ids are found by reflection on these classes: field ani_<group> in the raw class,
	 * and slices_<image> in both classes. Without this call, loading fails and getAnimation
	 * returns null.
	 */
	public static void init(Context ctx, Class drawableCls, Class rawCls) {
		context = ctx;
		drawableClass = drawableCls;
		rawClass = rawCls;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public short getFrameCount() {
		return data.getFrameCount();
	}

	public static Animation getAnimation(String group, int id, int posture) {
		// 根据group,id,posture组合得到animation id名称
		return getAnimation(group + id + "_" + posture);
	}

	public static Animation getAnimation(String group, String id, String posture) {
		return getAnimation(group + id + "_" + posture);
	}

	/**
	 * The id is split at its last underscore; for example, "suslik2_4" loads group "suslik2" from
	 * raw field ani_suslik2. An id with no underscore, one whose underscore is at index 0, or a
	 * name that an already loaded group lacks, gives null.
	 */
	public static Animation getAnimation(String id) {
		AnimationData ani = animations.get(id);
		if (ani == null) {
			int pos = id.lastIndexOf('_');
			if (pos > 0) {
				String key = id.substring(0, pos);
				if (!keys.contains(key)) {
					loadAnimations(key);
					ani = animations.get(id); // 加载后的 animation groups
				}
			}
		}
		// 每次返回一个新的Animation，共享同一个animation data
		return ani != null ? new Animation(ani) : null;
	}

	/**
	 * Animation objects already handed out keep their AnimationData and can still draw.
	 */
	public static void clear() {
		keys.clear();
		imagesSet.clear();
		sliceSet.clear();
		animations.clear();
		System.gc();
	}

	/**
	 * The first call only records the time. After that, each call advances one frame once more
	 * than data.delay ms have passed, however long the gap. Example: with frameNum 4 playing
	 * forward, index 3 wraps to 0, sets end and returns true; any other step clears end.
	 */
	public final boolean loopFrame(long current) {
		if (last == 0)
			last = current;
		else if (current - last > data.delay) {
			last = current;
			if (reverse) {
				if (--frameIndex < 0) {
					frameIndex = data.frameNum - 1;
					end = true;
					return true;
				}
			} else if (++frameIndex == data.frameNum) {
				frameIndex = 0;
				end = true;
				return true;
			}
			end = false;
		}
		return false;
	}

	/**
	 * @param current
	 * @return 返回真则表示运行完一次
	 */
	public final boolean nextFrame(long current) {
		// Unlike loopFrame, the index is held at the last frame (or at 0 when reversed) and end
		// stays true. Every later step past the end returns true again, until resetFrame or
		// setReverse starts the animation over.
		boolean toReturn = false;
		if (last == 0)
			last = current;
		else if (current - last > data.delay) {
			last = current;
			if (reverse) {
				if (--frameIndex < 0) {
					frameIndex = 0;
					end = true;
					toReturn = true;
				}
			} else if (++frameIndex == data.frameNum) {
				frameIndex--;
				end = true;
				toReturn = true;
			}
		}
		return toReturn;
	}

	public boolean isEnd() {
		return end;
	}

	public boolean isLastFrame() {
		return frameIndex == data.frameNum - 1;
	}

	/**
	 * This overload and the next use the position stored by setX, setY or setXY. The others take
	 * the position as arguments and leave the stored one unchanged.
	 */
	public final void drawFrame(Canvas canvas) {
		data.drawFrame(frameIndex, x, y, canvas);
	}

	public final void drawFrame(int x, int y, Canvas canvas) {
		data.drawFrame(frameIndex, x, y, canvas);
	}

	public final void drawFrame(int idx, Canvas canvas) {
		data.drawFrame(idx, x, y, canvas);
	}

	public final void drawFrame(int idx, int x, int y, Canvas canvas) {
		data.drawFrame(idx, x, y, canvas);
	}

	/**
	 * Parses one group file in three sections: images with their slice tables, then frames built
	 * from slice pieces with optional collision boxes, then named animations that list frame
	 * indexes. Each animation is stored under group + "_" + name.
	 */
	private static void loadAnimations(String group) {
		keys.add(group);
		DataInputStream mainStream = null;
		DataInputStream spriteIn = null;
		try {
			Field f = rawClass.getField("ani_" + group);
			int id = f.getInt(rawClass);
			TypedValue value = new TypedValue();
			mainStream = new DataInputStream(context.getResources().openRawResource(id, value));
			int fromDensity = 1;
			int toDensity = 1;
			int resourceDensity = value.density;
			int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
			// Coordinates are scaled by screen dpi over resource dpi, multiplying before the
			// integer divide. For example, with resource 240 and screen 320, 30 becomes 40 and 31
			// becomes 41. With no resource density, or equal densities, both factors stay 1 and
			// values are unchanged.
			if (resourceDensity > 0) {
				if (resourceDensity != screenDensity) {
					fromDensity = resourceDensity;
					toDensity = screenDensity;
				}
			}

			int imgNum = mainStream.readShort(); // 图片数量

			Bitmap[] imgs = new Bitmap[imgNum];
			short slices[][] = new short[imgNum][];
			for (int i = 0; i < imgNum; i++) {
				short index = mainStream.readShort();
				String imgName = mainStream.readUTF(); // 图片名称

				if (!sliceSet.containsKey(imgName)) {
					f = rawClass.getField("slices_" + imgName); // data -->slices_name
					id = f.getInt(rawClass);
					spriteIn = new DataInputStream(context.getResources().openRawResource(id, value));
					int sliceFromDensity = 1;
					int sliceToDensity = 1;
					int sliceResourceDensity = value.density;
					int sliceScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
					if (sliceResourceDensity > 0) {
						if (sliceResourceDensity != sliceScreenDensity) {
							sliceFromDensity = sliceResourceDensity;
							sliceToDensity = sliceScreenDensity;
						}
					}
					// The header holds the slice count; each slice has four shorts, and all four
					// are scaled.
					int n = spriteIn.readShort() << 2;

					short[] s = new short[n];
					for (int j = 0; j < n; j++) {
						s[j] = (short) (spriteIn.readShort() * sliceToDensity / sliceFromDensity);
					}
					slices[index] = s; // 切片信息
					f = drawableClass.getField("slices_" + imgName);
					imgs[index] = T.loadBitmap(f.getInt(drawableClass));
					spriteIn.close();
					sliceSet.put(imgName, slices[index]);
					if (imgs[index] != null) {
						imagesSet.put(imgName, imgs[index]);
					}
				} else {
					slices[index] = sliceSet.get(imgName);
					imgs[index] = imagesSet.get(imgName);
				}
			}

			short frNum = mainStream.readShort(); // 有多少个帧
			short[][] frames = new short[frNum][];
			short[][][] collision = new short[frNum][][]; // 碰撞框

			for (int i = 0; i < frNum; i++) {
				int index = mainStream.readShort();
				// This is read as an unsigned byte, so a frame has 0 to 255 boxes; a frame with
				// none keeps a null entry.
				int collisionNum = mainStream.read() & 0xFF;
				if (collisionNum > 0) {
					collision[index] = new short[collisionNum][4];
					for (int j = 0; j < collisionNum; j++) {
						collision[index][j][0] = (short) (mainStream.readShort() * toDensity / fromDensity);
						collision[index][j][1] = (short) (mainStream.readShort() * toDensity / fromDensity);
						collision[index][j][2] = (short) (mainStream.readShort() * toDensity / fromDensity);
						collision[index][j][3] = (short) (mainStream.readShort() * toDensity / fromDensity);
					}

				}

				int pieceNum = mainStream.readShort(); // 有多少个切片
				frames[index] = new short[pieceNum * 5]; // 5 每个切片是5个参数
				for (int j = 0, n = 0; n < pieceNum; n++) {
					frames[index][j++] = mainStream.readShort(); // slice image index
					frames[index][j++] = mainStream.readShort(); // slice number
					// Only the x and y offsets are density-scaled; indexes and trans are stored as read.
					frames[index][j++] = (short) (mainStream.readShort() * toDensity / fromDensity); // x
					frames[index][j++] = (short) (mainStream.readShort() * toDensity / fromDensity); // y
					frames[index][j++] = mainStream.readShort(); // trans
				} // 保存的帧是多个切片的集合
			}

			short aniCount = mainStream.readShort(); // 在id文件中多少个动画组
			for (int i = 0; i < aniCount; i++) {
				String aniid = mainStream.readUTF(); // 动画组id
				// readByte is signed, so a count above 127 reads as negative and, like 0, leaves
				// the ranges null.
				int n = mainStream.readByte();

				Rect[] rs = null;
				if (n > 0) {
					rs = new Rect[n];
					for (int j = 0; j < n; j++) {
						// Each range is stored as x, y, width and height, and becomes a Rect by
						// adding the size to the corner.
						int x1 = mainStream.readShort() * toDensity / fromDensity; // left
						int y1 = mainStream.readShort() * toDensity / fromDensity; // top
						int x2 = x1 + mainStream.readShort() * toDensity / fromDensity; // right
						int y2 = y1 + mainStream.readShort() * toDensity / fromDensity; // bottom
						rs[j] = new Rect(x1, y1, x2, y2);
					}
				}
				// 真正意义的animation data

				short frameNum = mainStream.readShort(); // animtion有多少帧
				short delay = mainStream.readShort();
				AnimationData ani = new AnimationData(frameNum);
				ani.ranges = rs;// 动画范围

				for (int j = 0; j < frameNum; j++) {
					// Animation frames index into the group's shared frame table, so several
					// animations can reuse one parsed frame.
					short index = mainStream.readShort();
					ani.frames[j] = frames[index]; // 获得有id对映的帧
					ani.collision[j] = collision[index]; // 获得有id对映的碰撞
				}
				ani.delay = delay;
				ani.slicesImage = imgs;
				ani.slices = slices;
				animations.put(group + "_" + aniid, ani); // put a animation data
			}
		} catch (Exception e) {
			// Any failure, including a missing resource field, is only printed. Animations parsed
			// before the failure stay in the map.
			e.printStackTrace();
			System.out.println("file not found " + group);
		} finally {
			if (spriteIn != null) {
				try {
					spriteIn.close();
				} catch (IOException e) {
				}
			}
			if (mainStream != null) {
				try {
					mainStream.close();
				} catch (IOException e) {
				}
			}
			System.gc();
		}

	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static Bitmap getImage(String imgName) {
		return imagesSet.get(imgName);
	}

	public Rect[] getRect() {
		return data.ranges;
	}

	/**
	 * Tests this animation's ranges, offset by its stored x and y, against the collision boxes of
	 * the other animation's current frame, offset by that animation's stored position. Box entries
	 * 2 and 3 are width and height. Edges that only touch do not count, and the first overlapping
	 * box is copied into rect when rect is not null.
	 */
	public boolean intersects(Animation ani, Rect rect) {
		if (data.ranges != null)
			if (ani.data.collision[ani.frameIndex] != null) {
				for (int i = 0; i < data.ranges.length; i++) {
					Rect rs = data.ranges[i];
					short[][] fs = ani.data.collision[ani.frameIndex];
					for (int j = 0; j < fs.length; j++) {
						int x1, y1, x2, y2;
						x1 = fs[j][0] + ani.x;
						x2 = x1 + fs[j][2];
						y1 = fs[j][1] + ani.y;
						y2 = y1 + fs[j][3];
						if (x1 < x + rs.right && y1 < y + rs.bottom && x2 > x + rs.left && y2 > y + rs.top) {
							if (rect != null)
								rect.set(x1, y1, x2, y2);
							return true;
						}
					}
				}
			}
		return false;
	}

	public void setReverse(boolean b) {
		reverse = b;
		// Reversing restarts from the last frame, forward playback from the first, and timing is
		// cleared.
		frameIndex = b ? data.frameNum - 1 : 0;
		last = 0;
		end = false;
	}

	/**
	 * The reverse flag is kept, so a reversed animation also restarts at index 0.
	 */
	public void resetFrame() {
		frameIndex = 0;
		last = 0;
		end = false;
	}
}
