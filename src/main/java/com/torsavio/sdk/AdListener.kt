package com.torsavio.sdk

/**
 * 广告事件监听器
 */
interface AdListener {

    /**
     * 广告准备完毕
     * @param adPlacement 广告位置名称
     * @param adType 广告类型 rv inter banner 等
     */
    fun ready(adType: String, adPlacement: String = "unknown")

    /**
     * 广告展示
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun shown(adType: String, adPlacement: String = "unknown")
    /**
     * 广告出错
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String)

    /**
     * 广告被打开
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun opened(adType: String, adPlacement: String = "unknown")

    /**
     * 广告被点击
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun clicked(adType: String, adPlacement: String = "unknown")

    /**
     * close -> 关闭
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun closed(adType: String, adPlacement: String = "unknown")

    /**
     * reward -> 奖励
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun rewarded(adType: String, adPlacement: String = "unknown")

    /**
     * 播放结束
     * @param adType 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun playended(adType: String, adPlacement: String = "unknown")

    /**
     * 成功初始化
     */
    fun initSuccessful()
}
