package com.solvivan.rocket.applock.free;

/**
 * 广告拉取结果回调。
 */
public interface AdFetchCallback {

    /**
     * 广告拉取成功
     * @param result 广告拉取成功信息
     */
    void onAdLoaded(AdResult result);

    /**
     * 广告拉取失败
     * @param err 错误信息
     */
    void onAdFailed(Exception err);
}
