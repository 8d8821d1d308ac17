/*
 * Holds static state and helpers used across the game. The Context must be set before loadBitmap,
 * initSound or RecordManager run. It also holds a shared Random and SoundPool, and provides a
 * segment intersection test, number drawing from a strip of digit images, and loading of sounds
 * whose IDs go into ConstValue fields.
 */
package com.yl.susliklegion.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.yl.susliklegion.act.R;

import java.util.Random;

public class T {

    public static Random rd = new Random();
    public static Matrix matrix = new Matrix();
    /**
     * Up to 100 simultaneous streams on the music stream.
     */
    public static SoundPool soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC,
            100);
    public static float density;
    public static Context context;
    public static MediaPlayer musicPlayer;

    public static Bitmap loadBitmap(int id) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores no alpha channel, so bitmaps loaded here have no transparency.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), id, opts);
    }

    /**
     * Tests whether segment (x1,y1)-(x2,y2) meets segment (x3,y3)-(x4,y4). Overlapping bounding
     * boxes come first, then cross-product straddle checks. Only strictly negative products
     * reject, so touching endpoints count as intersecting. For example, (0,0)-(2,2) and
     * (0,2)-(2,0) give -4 times -4 = 16 in the first check, so they pass.
     */
    public static boolean intersect(int x1, int y1, int x2, int y2, int x3,
                                    int y3, int x4, int y4) {
        if ((x1 < x2 ? x2 : x1) < (x3 < x4 ? x3 : x4)
                || (x3 < x4 ? x4 : x3) < (x1 < x2 ? x1 : x2))
            return false;
        if ((y1 < y2 ? y2 : y1) < (y3 < y4 ? y3 : y4)
                || (y3 < y4 ? y4 : y3) < (y1 < y2 ? y1 : y2))
            return false;
        if (multiply(x3, y3, x2, y2, x1, y1)
                * multiply(x2, y2, x4, y4, x1, y1) < 0)
            return false;
        if (multiply(x1, y1, x4, y4, x3, y3)
                * multiply(x4, y4, x2, y2, x3, y3) < 0)
            return false;
        return true;
    }

    /**
     * Cross product of (sp-op) and (ep-op), computed in long so that the products cannot overflow
     * int.
     */
    private static long multiply(long spx, long spy, long epx, long epy,
                                 long opx, long opy) {
        return ((spx - opx) * (epy - opy) - (epx - opx) * (spy - opy));
    }

    /**
     * image is a strip of ten equal-width glyphs for digits 0 to 9. The units digit is drawn first
     * at posX and later digits step left by w - 8*density. For num=123, w=20 and density 1, the
     * units digit goes at x+20, the tens at x+8 and the hundreds at x-4.
     */
    public static void drawNum(Bitmap image, int x, int y, int num, Canvas canvas) {
        int w = image.getWidth() / 10;
        int posX = x;
        if (num > 9 && num < 100) {
            posX += w / 2;
        } else if (num > 99 && num < 1000) {
            posX += w;
        } else if (num > 999 && num < 10000) {
            posX += w * 3 / 2;
        }

        int n = 0;
        Rect tempRect = new Rect();
        // do-while, so a num of 0 still draws one '0'.
        do {
            n = num % 10;
            canvas.getClipBounds(tempRect);
            canvas.clipRect(posX, y, posX + w, y + image.getHeight(), Region.Op.INTERSECT);
            // Shifts the strip left by w*n so that glyph n falls inside the clipped cell.
            canvas.drawBitmap(image, posX - w * n, y, null);
            posX -= w - 8 * density;
            num /= 10;
            // Restores the clip saved before this digit, so the next cell is clipped from the
            // original bounds.
            canvas.clipRect(tempRect, Region.Op.REPLACE);
        } while (num > 0);
    }

    /**
     * Each load returns a sound ID, which is stored in the matching ConstValue field; this must
     * run after context is set.
     */
    public static void initSound() {
        ConstValue.EXPLODE = soundPool.load(context, R.raw.explode, 1);//爆炸
        ConstValue.HIT0 = soundPool.load(context, R.raw.die0, 1);//hit0
        ConstValue.HIT1 = soundPool.load(context, R.raw.die1, 1);//hit1
        ConstValue.CLASSBROKEN = soundPool.load(context, R.raw.classbroken, 1);//classbroken
        ConstValue.TOMATO = soundPool.load(context, R.raw.tomato, 1);//tomato
        ConstValue.BOMB = soundPool.load(context, R.raw.bomb, 1);//bomb
        ConstValue.RIGHT = soundPool.load(context, R.raw.right, 1);//right
        ConstValue.WRONG = soundPool.load(context, R.raw.wrong, 1);//wrong
        ConstValue.ELECTRIC = soundPool.load(context, R.raw.electric, 1);//electric
        ConstValue.BOSSELECTRIC = soundPool.load(context, R.raw.bosselectric, 1);//bosselectric
        ConstValue.INK = soundPool.load(context, R.raw.ink, 1);//ink
        ConstValue.BLAM = soundPool.load(context, R.raw.blam, 1);//blam
        ConstValue.MAGIC = soundPool.load(context, R.raw.magic, 1);//magic
    }
}
