/*
 * Switches the child fragment of NfxgComboFragment when one of its two bottom radio buttons
 * becomes checked. It maps the button id to the fragment's tabIndex, builds a new fragment for
 * that index, stores it in currentFragment and replaces the container's content in a child
 * transaction.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 底部标签切换
 */
final class ComboCheckedListener
    implements CompoundButton.OnCheckedChangeListener
{
    final NfxgComboFragment fragment;

    ComboCheckedListener(NfxgComboFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked)
    {
        /*只处理选中的RadioButton的点击事件*/
        if (isChecked)
        {
            switch (buttonView.getId())
            {
            case R.id.xg_combo_bt_my:
                this.fragment.tabIndex = 0;
                break;

            case R.id.xg_combo_bt_do:
                this.fragment.tabIndex = 1;
                break;
            default:
                break;
            }
            /*父Fragment范围内切换*/
            FragmentTransaction transaction = this.fragment.getChildFragmentManager()
                    .beginTransaction();
            /*获取相应布局*/
            switch (this.fragment.tabIndex)
            {
            case 0:
                this.fragment.currentFragment = new MyComboFragment();
                break;
            case 1:
                this.fragment.currentFragment = new ComboDoFragment();
                break;
            default:
                break;
            }
            transaction.replace(R.id.xg_combo_fragment_container, this.fragment.currentFragment)
                .commit();
        }
    }
}
