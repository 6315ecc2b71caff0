/*
 * Holds what all device types share, which is only the mapping from device type code to
 * home-screen icon. The codes run from 1 to 14, while lights and every unknown type share a single
 * default icon.
 */
package com.socket.scshd.model;

import com.socket.scshd.R;

/**
 * What every device type shares: its icon.
 */
public class NormalDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The home-screen icon of a device type (0 to 14).
     */
    public static int getImgResIdByDevType(int devType) {
        switch (devType) {
        // Codes 3 to 10 match the infrared device types; 1, 2 and 11 to 14 are other device kinds.
        case 1: return R.drawable.chuanglian;
        case 2: return R.drawable.men;
        case 3: return R.drawable.dianshiji;
        case 4: return R.drawable.kongtiao;
        case 5: return R.drawable.fengshan;
        case 6: return R.drawable.touying;
        case 7: return R.drawable.dvd;
        case 8: return R.drawable.jidinghe;
        case 9: return R.drawable.gongfang;
        case 10: return R.drawable.yinyue;
        case 11: return R.drawable.dinuan;
        case 12: return R.drawable.zykongtiao;
        case 13: return R.drawable.chazuo;
        case 14: return R.drawable.zhinengsuo;
        // Code 0, and any code outside 1 to 14, gets the dengguang icon, so the lookup never
        // fails.
        default: return R.drawable.dengguang;
        }
    }
}
