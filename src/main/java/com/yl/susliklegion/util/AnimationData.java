package com.yl.susliklegion.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

class AnimationData {

    /* Frame */
    short[][] frames;
    short[][][] collision;
    Rect[] ranges;
    /* Slices */
    short[][] slices;
    Bitmap[] slicesImage;
    /* Data */
    private Matrix tmpMatrix = new Matrix();
    short frameNum;
    short transform;
    short delay;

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
        // Each frame is a flat run of 5 shorts per piece: slice image index, slice number, x
        // offset, y offset, transform; any trailing remainder is ignored.
        int pieceNum = (int) frame.length / 5;
        for (int piece = 0; piece < pieceNum; piece++) {
            index++;
            short img = frame[index - 1];
            index++;
            short sliceNum = frame[index - 1];
            index++;
            int tx = frame[index - 1];
            index++;
            int ty = frame[index - 1];
            index++;
            short trans = frame[index - 1];
            short[] slice = slices[img];
            // Each slice takes 4 shorts (x, y, width, height), so slice 3 starts at index 12.
            int sliceIndex = sliceNum << 2;
            sliceIndex++;
            short sx = slice[sliceIndex - 1];
            sliceIndex++;
            short sy = slice[sliceIndex - 1];
            sliceIndex++;
            short sw = slice[sliceIndex - 1];
            sliceIndex++;
            short sh = slice[sliceIndex - 1];
            // anchor 20 sets none of the offset bits checked in drawRegion
            if (transform == 2) {
                ty = iY0 + ty;
                if (trans == 1) {
                    trans = 3;
                    tx = -(tx + sw) + iX0;
                } else if (trans == 2) {
                    trans = 0;
                    tx = -(tx + sw) + iX0;
                } else if (trans == 3) {
                    trans = 1;
                    tx = -(tx + sw) + iX0;
                } else if (trans == 4) {
                    // Transforms 4 to 7 swap width and height when drawn, so the reflected x uses
                    // sh as the drawn width.
                    trans = 5;
                    tx = -(tx + sh) + iX0;
                } else if (trans == 5) {
                    trans = 4;
                    tx = -(tx + sh) + iX0;
                } else if (trans == 6) {
                    trans = 7;
                    tx = -(tx + sh) + iX0;
                } else if (trans == 7) {
                    trans = 6;
                    tx = -(tx + sh) + iX0;
                } else {
                    trans = transform;
                    tx = -(tx + sw) + iX0;
                }
                drawRegion(g, this.slicesImage[img], sx, sy, sw, sh, trans, tx, ty, 20);
            } else {
                tx = iX0 + tx;
                ty = iY0 + ty;
                drawRegion(g, this.slicesImage[img], sx, sy, sw, sh, trans, tx, ty, 20);
            }

        }
    }

    /**
     * Draws the w by h region at (x_src, y_src) of img into the canvas at (x_dst, y_dst), applying
     * one of eight rotate/mirror transforms; any other value throws IllegalArgumentException.
     */
    private void drawRegion(Canvas canvas, Bitmap img, int x_src, int y_src,
                            int width, int height, int transform, int x_dst, int y_dst, int anchor) {
        int w = width;
        int h = height;
        // The matrix is shared by every call on this instance, so it must be reset before each
        // draw.
        tmpMatrix.reset();
        switch (transform) {
            case 0:
                tmpMatrix.setTranslate(x_dst - x_src, y_dst - y_src);
                break;
            case 5:
                tmpMatrix.setRotate(90);
                // After a 90 degree rotation the source region's bottom-left lands at the origin,
                // so x shifts by y_src + height; width and height then swap.
                tmpMatrix.postTranslate(x_dst + y_src + height, y_dst - x_src);
                w = height;
                h = width;
                break;
            case 3:
                tmpMatrix.setRotate(180);
                tmpMatrix.postTranslate(x_dst + width + x_src, y_dst + height + y_src);
                break;
            case 6:
                tmpMatrix.setRotate(270);
                tmpMatrix.postTranslate(x_dst - y_src, y_dst + width + x_src);
                w = height;
                h = width;
                break;
            case 2:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postTranslate(x_dst + x_src + width, y_dst - y_src);
                break;
            case 4:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(270);
                tmpMatrix.postTranslate(x_dst - y_src, y_dst - x_src);
                w = height;
                h = width;
                break;
            case 1:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(180);
                tmpMatrix.postTranslate(x_dst - x_src, y_dst + height + y_src);
                break;
            case 7:
                tmpMatrix.setScale(-1, 1);
                tmpMatrix.postRotate(90);
                tmpMatrix.postTranslate(x_dst + y_src + height, y_dst + x_src + width);
                w = height;
                h = width;
                break;
            default:
                throw new IllegalArgumentException("Bad transform");
        }

        // Anchor offsets are applied to both the matrix and the clip origin so the clip stays over
        // the drawn region.
        if ((anchor & 0x20) != 0) { // bottom
            tmpMatrix.postTranslate(0, -h);
            y_dst -= h;
        } else if ((anchor & 2) != 0) { // vertical center
            tmpMatrix.postTranslate(0, -(h >> 1));
            y_dst -= (h >> 1);
        }

        if ((anchor & 8) != 0) { // right
            tmpMatrix.postTranslate(-w, 0);
            x_dst -= w;
        } else if ((anchor & 1) != 0) { // horizontal center
            tmpMatrix.postTranslate(-(w >> 1), 0);
            x_dst -= (w >> 1);
        }
        // The clip limits the whole-bitmap draw to the chosen region; save and restore keep it
        // from leaking into later draws.
        canvas.save();
        canvas.clipRect(x_dst, y_dst, x_dst + w, y_dst + h);
        canvas.drawBitmap(img, tmpMatrix, null);
        canvas.restore();
    }

    /**
     * Replaces every slot holding this exact bitmap instance, compared by reference.
     */
    public void replaceImage(Bitmap image, Bitmap img) {
        for (int i = 0; i < slicesImage.length; i++) {
            if (slicesImage[i] == image)
                slicesImage[i] = img;
        }
    }
}
