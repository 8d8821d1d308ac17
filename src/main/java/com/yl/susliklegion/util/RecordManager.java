/*
 * Saves and reads single int values in SharedPreferences through T.context, which must be set
 * before any call. Each preferences file named rms_name holds one key with the same name, and both
 * save methods clear the file before writing. Exceptions are caught: saves and deletes then return
 * false and reads return 0.
 */
package com.yl.susliklegion.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class RecordManager {

    public static final String TY_LEVEL = "ty_level";
    public static final String TY_SCORE = "ty_score";
    public static final String COUNT = "count";

    public static boolean deleteRMS(String rms_name) {
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences spf = T.context.getSharedPreferences(rms_name, 0);
            Editor edit = spf.edit();
            //清空数据的方法
            edit.clear();
            // commit writes synchronously, but its boolean result is ignored, so true only means
            // that no exception was thrown.
            edit.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //保存关卡
    public static boolean saveLevel(String rms_name, int value) {
        try {
            SharedPreferences spf = T.context.getSharedPreferences(rms_name, 0);
            Editor edit = spf.edit();
            // The clear is applied before the put in the same commit, so the file keeps only this
            // one entry.
            edit.clear();
            edit.putInt(rms_name, value);
            edit.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取关卡信息
    public static int getLevel(String rms_name) {
        try {
            SharedPreferences spf = T.context.getSharedPreferences(rms_name, 0);
            // An empty file returns 0, the same value as getInt's default for a missing key.
            if (spf.getAll().size() != 0)
                return spf.getInt(rms_name, 0);
        } catch (Exception e) {
        }
        return 0;
    }

    //存储分数
    public static boolean saveScore(String rms_name, int value) {
        try {
            SharedPreferences spf = T.context.getSharedPreferences(rms_name, 0);
            Editor edit = spf.edit();
            // Same clear-then-put behaviour as saveLevel.
            edit.clear();
            edit.putInt(rms_name, value);
            edit.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //获取分数
    public static int getScore(String rms_name) {
        try {
            SharedPreferences spf = T.context.getSharedPreferences(rms_name, 0);
            if (spf.getAll().size() != 0)
                return spf.getInt(rms_name, 0);
        } catch (Exception e) {
        }
        return 0;
    }
}
