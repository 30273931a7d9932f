/*
 * Reuses the condition-order list, dialogs and cancel flow unchanged, and only switches the list
 * request to 011015 through the requestList override.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import com.quarilia.mit_atrade.trapattern.combo.ComboApi;

import java.util.Map;

/**
 * 止盈止损单：与条件单同一列表和撤销，列表查询为 011015（011032 是修改密码）。
 */
public class NfxgZyzsFragment extends NfxgConditionFragment
{
    @Override
    Map<String, Object> requestList(ComboApi api, Map<String, String> params)
    {
        return api.request011015(params);
    }
}
