/*
 * Shows the "my messages" screen from layout aty_my_list with a transparent top bar; tapping the
 * personal-center image finishes the activity.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 我的消息
 */
public class AtyMyMsg extends AtyBase {
    @BindView(R.id.imv_personal_center)
    ImageView imvPersonalCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_list);
        setTopBarTransparent();
        // Binding runs after setContentView so the annotated image view can be found in the
        // inflated layout.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.imv_personal_center)
    public void onViewClicked() {
        finish();
    }
}
