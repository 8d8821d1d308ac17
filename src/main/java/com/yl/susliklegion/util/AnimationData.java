/*
 * Stores the frames and slices of one animation and draws a chosen frame onto an Android Canvas.
 * Each frame is a flat list of five-short pieces (image index, slice index, x offset, y offset,
 * transform), and each slice is four shorts (x, y, width, height) into the bitmap at the same
 * index of slicesImage. drawFrame walks the pieces, looks up their slice rectangles and passes
 * each one to drawRegion, which builds a Matrix for the transform and clips to the piece's screen
 * rectangle. When the object-wide transform is TRANS_MIRROR, drawFrame flips every piece
 * horizontally around iX0 before drawing.
 */
package com.yl.susliklegion.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

class AnimationData {

    /* Frame */
    short[][] frames;
    /**
     * One entry per frame, allocated by the constructor; the inner arrays are filled elsewhere.
     */
    short[][][] collision;
    Rect[] ranges;
    /* Slices */
    short[][] slices;
    Bitmap[] slicesImage;
    /* Data */
    private Matrix tmpMatrix = new Matrix();
    short frameNum;
    /**
     * When equal to TRANS_MIRROR, drawFrame mirrors every piece; it also becomes the piece
     * transform in the fallback branch.
     */
    short transform;
    short delay;

    /**
     * Only the outer arrays are sized here; the per-frame arrays, slices, slicesImage and ranges
     * must be assigned before drawFrame is called.
     */
    AnimationData(short num) {
        frameNum = num;
        frames = new short[num][];
        collision = new short[num][][];
    }

    public short getFrameCount() {
        return frameNum;
    }

    public final void drawFrame(int iID, int iX0, int iY0, Canvas g) {
        int index = 0;
        short[] frame = frames[iID];
        // Integer division, so a frame of 10 shorts gives 2 pieces and any trailing shorts are
        // ignored.
        int pieceNum = frame.length / 5;
        for (int piece = 0; piece < pieceNum; piece++) {
            short img = frame[index++];
            short sliceNum = frame[index++];
            int tx = frame[index++];
            int ty = frame[index++];
            short trans = frame[index++];
            short[] slice = slices[img];
            // Each slice takes four shorts, so slice 3 starts at index 12.
            int sliceIndex = sliceNum << 2;
            short sx = slice[sliceIndex++];
            short sy = slice[sliceIndex++];
            short sw = slice[sliceIndex++];
            short sh = slice[sliceIndex];
            // TOP | LEFT sets none of the offset bits checked in drawRegion
            if (transform == Animation.TRANS_MIRROR) {
                ty = iY0 + ty;
                if (trans == Animation.TRANS_MIRROR_ROT180) {
                    trans = Animation.TRANS_ROT180;
                    // Mirrors the piece's span tx..tx+sw to -(tx+sw)..-tx and shifts it by iX0;
                    // with tx=10, sw=20, iX0=100 the piece lands at 70..90, the reflection of
                    // 110..130 about x=100.
                    tx = -(tx + sw) + iX0;
                } else if (trans == Animation.TRANS_MIRROR) {
                    trans = Animation.TRANS_NONE;
                    tx = -(tx + sw) + iX0;
                } else if (trans == Animation.TRANS_ROT180) {
                    trans = Animation.TRANS_MIRROR_ROT180;
                    tx = -(tx + sw) + iX0;
                } else if (trans == Animation.TRANS_MIRROR_ROT270) {
                    trans = Animation.TRANS_ROT90;
                    // A piece rotated by 90 or 270 degrees is sh pixels wide on screen, so sh
                    // replaces sw in the reflection.
                    tx = -(tx + sh) + iX0;
                } else if (trans == Animation.TRANS_ROT90) {
                    trans = Animation.TRANS_MIRROR_ROT270;
                    tx = -(tx + sh) + iX0;
                } else if (trans == Animation.TRANS_ROT270) {
                    trans = Animation.TRANS_MIRROR_ROT90;
                    tx = -(tx + sh) + iX0;
                } else if (trans == Animation.TRANS_MIRROR_ROT90) {
                    trans = Animation.TRANS_ROT270;
                    tx = -(tx + sh) + iX0;
                } else {
                    // Any other piece transform, such as TRANS_NONE, takes the object's own
                    // transform, which is TRANS_MIRROR on this branch.
                    trans = transform;
                    tx = -(tx + sw) + iX0;
                }
                drawRegion(g, this.slicesImage[img], sx, sy, sw, sh, trans, tx, ty,
                        Animation.TOP | Animation.LEFT);
            } else {
                tx = iX0 + tx;
                ty = iY0 + ty;
                drawRegion(g, this.slicesImage[img], sx, sy, sw, sh, trans, tx, ty,
                        Animation.TOP | Animation.LEFT);
            }

        }
    }

    /**
     * Maps the source rectangle at (x_src, y_src) of size width by height so that its transformed
     * top-left lands at (x_dst, y_dst). w and h are the on-screen size and swap for the 90 and 270
     * degree cases. The whole bitmap is drawn through the matrix, and the clip keeps only the
     * slice.
     */
    private void drawRegion(Canvas canvas, Bitmap img, int x_src, int y_src,
                            int width, int height, int transform, int x_dst, int y_dst, int anchor) {
        int w = width;
        int h = height;
        tmpMatrix.reset();
        switch (transform) {
            case Animation.TRANS_NONE:
                // With x_src=32 and x_dst=100 the bitmap origin goes to 68, so source column 32
                // lands at 100.
                tmpMatrix.setTranslate(x_dst - x_src, y_dst - y_src);
                break;
            case Animation.TRANS_ROT90:
                tmpMatrix.setRotate(90);
                // Rotating by 90 maps (x, y) to (-y, x), so the slice's rows become columns; this
                // translation puts the rotated corner at (x_dst, y_dst), giving a region height
                // wide and width tall.
                tmpMatrix.postTranslate(x_dst + y_src + height, y_dst - x_src);
                w = height;
                h = width;
                break;
            case Animation.TRANS_ROT180:
                tmpMatrix.setRotate(180);
                tmpMatrix.postTranslate(x_dst + width + x_src, y_dst + height + y_src);
                break;
            case Animation.TRANS_ROT270:
                tmpMatrix.setRotate(270);
                tmpMatrix.postTranslate(x_dst - y_src, y_dst + width + x_src);
                w = height;
                h = width;
                break;
            case Animation.TRANS_MIRROR:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postTranslate(x_dst + x_src + width, y_dst - y_src);
                break;
            case Animation.TRANS_MIRROR_ROT270:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(270);
                tmpMatrix.postTranslate(x_dst - y_src, y_dst - x_src);
                w = height;
                h = width;
                break;
            case Animation.TRANS_MIRROR_ROT180:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(180);
                tmpMatrix.postTranslate(x_dst - x_src, y_dst + height + y_src);
                break;
            case Animation.TRANS_MIRROR_ROT90:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(90);
                tmpMatrix.postTranslate(x_dst + y_src + height, y_dst + x_src + width);
                w = height;
                h = width;
                break;
            default:
                // An unknown transform throws before the canvas is touched.
                throw new IllegalArgumentException("Bad transform");
        }

        // Matrix and x_dst/y_dst are shifted together so that the clip rectangle stays on the
        // moved image.
        if ((anchor & Animation.BOTTOM) != 0) { // bottom
            tmpMatrix.postTranslate(0, -h);
            y_dst -= h;
        } else if ((anchor & Animation.VCENTER) != 0) { // vertical center
            // The shift to half the height rounds down, so h=15 moves up by 7.
            tmpMatrix.postTranslate(0, -(h >> 1));
            y_dst -= (h >> 1);
        }

        if ((anchor & Animation.RIGHT) != 0) { // right
            tmpMatrix.postTranslate(-w, 0);
            x_dst -= w;
        } else if ((anchor & Animation.HCENTER) != 0) { // horizontal center
            tmpMatrix.postTranslate(-(w >> 1), 0);
            x_dst -= (w >> 1);
        }
        // save and restore confine the clip to this one piece.
        canvas.save();
        canvas.clipRect(x_dst, y_dst, x_dst + w, y_dst + h);
        canvas.drawBitmap(img, tmpMatrix, null);
        canvas.restore();
    }

    /**
     * Compares bitmaps by reference and swaps every slot that holds that exact object; if none
     * match, nothing changes.
     */
    public void replaceImage(Bitmap image, Bitmap img) {
        for (int i = 0; i < slicesImage.length; i++) {
            if (slicesImage[i] == image)
                slicesImage[i] = img;
        }
    }
}
