/*
 * Settings screen activity that inflates new_aty_set, makes the top bar transparent, binds three
 * views and sends their clicks to one handler.
 */
package com.quarilia.mit_atrade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.kjds.n01.R;

/**  设置界面
 */
public class NewAtySet extends AtyBase {
    @BindView(R.id.imv_personal_center)
    ImageView imvPersonalCenter;
    @BindView(R.id.rl_version_check)
    RelativeLayout rlVersionCheck;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_aty_set);
        setTopBarTransparent();
        // Binding comes after setContentView, because ButterKnife.bind(this) looks up the ids in
        // the content view that was just set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imv_personal_center, R.id.rl_version_check, R.id.rl_about_us})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the personal-center image closes the screen, while the version-check and
            // about-us rows go to the default branch.
            case R.id.imv_personal_center:
                finish();
                break;
            default:
                break;
        }
    }
}
