package com.solvivan.rocket.applock.free;

/**
 * 广告类型
 */
public enum AdType {

    BANNER,    // 横幅
    INTERSTITIAL, // 插屏
    EXPRESS
}
