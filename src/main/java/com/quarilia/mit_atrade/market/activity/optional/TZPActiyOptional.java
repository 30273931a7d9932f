package com.quarilia.mit_atrade.market.activity.optional;

/**
 * TZP自选：与OTC自选是同一个界面（自选列表、排序、推送刷新和版本检查），
 * 自选品种按当前交易模式保存。
 */
public class TZPActiyOptional extends OtcAtyOptional {
}
