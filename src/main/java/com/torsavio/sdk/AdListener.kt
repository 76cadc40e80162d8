package com.torsavio.sdk

/**
 * 广告事件监听器
 */
interface AdListener {

    /**
     * 广告准备完毕
     * @param adPlacement 广告位置名称
     * @param adTpe 广告类型 rv inter banner 等
     */
    fun ready(adTpe: String, adPlacement: String = "unknown")

    /**
     * 广告展示
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun shown(adTpe: String, adPlacement: String = "unknown")
    /**
     * 广告出错
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun error(adTpe: String, adPlacement: String, errorCode: Int, errorMessage: String)

    /**
     * 广告被打开
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun opened(adTpe: String, adPlacement: String = "unknown")

    /**
     * 广告被点击
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun clicked(adTpe: String, adPlacement: String = "unknown")

    /**
     * close -> 关闭
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun closed(adTpe: String, adPlacement: String = "unknown")

    /**
     * reward -> 奖励
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun rewarded(adTpe: String, adPlacement: String = "unknown")

    /**
     * 播放结束
     * @param adTpe 广告类型 rv inter banner 等
     * @param adPlacement 广告位置名称
     */
    fun playended(adTpe: String, adPlacement: String = "unknown")

    /**
     * 成功初始化
     */
    fun initSuccessful()
}
