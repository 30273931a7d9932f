/*
 * Hosts two bottom radio buttons and a child container whose content ComboCheckedListener swaps.
 * The listener writes tabIndex and currentFragment directly, so this fragment and the listener
 * share that state. onCreateView attaches the listener to both buttons and then checks the first
 * one, so the first tab's fragment is loaded through the same path as a tap.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

/**
 * 套餐申请Fragment
 */
public class NfxgComboFragment
    extends BaseFragment
{
    private static final String LOG_TAG = AppLog.simpleNameOf(NfxgComboFragment.class, true);

    /**
     * 交易配置
     */
    private TradeRecord tradeRecord;

    /**
     * 套餐申请
     */
    private RadioButton myButton;

    /**
     * 套餐处理
     */
    private RadioButton doButton;
    /**
     * 当前选择的页
     */
    int tabIndex = 0;

    /**
     * 当前Fragment
     */
    Fragment currentFragment;

    /**
     * 监听
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new ComboCheckedListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context belongs to BaseFragment and is set before any view exists.
        this.context = this.getActivity();
        /**
         * 获取当前交易参数
         */
        this.tradeRecord = ATradeApp.patternRegistry.getDefaultEntry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View contentView = inflater.inflate(R.layout.xg_trade_combo, container, false);
        this.myButton = ((RadioButton)contentView.findViewById(R.id.xg_combo_bt_my));
        this.doButton = ((RadioButton)contentView.findViewById(R.id.xg_combo_bt_do));
        // Both listeners must be set before setChecked below; otherwise the initial check would
        // not load a child fragment.
        this.myButton.setOnCheckedChangeListener(this.checkedListener);
        this.doButton.setOnCheckedChangeListener(this.checkedListener);
        /*设置默认显示"我的套餐"分页*/
        this.tabIndex = 0;
        // Checking the button fires ComboCheckedListener with true, which sets tabIndex to 0 and
        // puts a new MyComboFragment in the container.
        this.myButton.setChecked(true);
        return contentView;
    }

    @Override
    protected final void loadData()
    {
    }
}
