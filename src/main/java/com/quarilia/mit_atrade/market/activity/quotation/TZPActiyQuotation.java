package com.quarilia.mit_atrade.market.activity.quotation;

/**
 * TZP行情：与OTC行情是同一个界面（行情列表、排序、推送刷新和版本检查），
 * 标题和列表字段按当前交易模式取自 ATradeApp.patternRegistry。
 */
public class TZPActiyQuotation extends OtcAtyQuotation {
}
