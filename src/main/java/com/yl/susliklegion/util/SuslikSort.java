/*
 * Orders Role objects by ascending getPosY, and equal Y compares as 0; non-Role elements fail the
 * casts with ClassCastException.
 */
package com.yl.susliklegion.util;

import com.yl.susliklegion.role.Role;

import java.util.Comparator;

public class SuslikSort implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        Role r1 = (Role) obj1;
        Role r2 = (Role) obj2;
        if (r1.getPosY() > r2.getPosY()) {
            return 1;
        } else if (r1.getPosY() < r2.getPosY()) {
            return -1;
        } else {
            return 0;
        }
    }
}
