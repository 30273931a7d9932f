/*
 * Shows the details of one pushed notification from the intent extras: title, content, arrival
 * time, and an action target labelled by notificationActionType (1 page, 2 URL, 3 intent). The
 * title bar and all text are set in initData, not initViews. Back returns to AtyMsgList instead of
 * closing the screen.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quarilia.mit_atrade.AtyBaseMenu;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * [推送通知界面]
 * The pushed notification activity.
 */
public class AtyMsgInfoDetail extends AtyBaseMenu implements View.OnClickListener {

    private TextView titleView; /* 标题栏标题 */
	private ImageButton backButton; /* 标题栏返回按钮 */
    private ImageButton settingButton; /* 标题栏设置按钮 */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar back button is handled here.
            case R.id.ibtnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.msginfodetail;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData() {
        Bundle bundle = getIntent().getExtras();

        titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText("消息详情");
        backButton = (ImageButton) findViewById(R.id.ibtnBack);
        backButton.setOnClickListener(this);
        settingButton = (ImageButton) findViewById(R.id.ibtnSet);
        // The settings button is hidden on this screen.
        settingButton.setVisibility(View.GONE);

        ((TextView) findViewById(com.lanvelix.cbframework.R.id.title)).setText(bundle
                .getString("title"));
        ((TextView) findViewById(R.id.content)).setText(bundle
                .getString("content"));
        ((TextView) findViewById(R.id.update_time)).setText("到达时间："+
                bundle.getString("update_time"));

        TextView type = (TextView) findViewById(R.id.activityType);
        TextView activity = (TextView) findViewById(R.id.activityContent);
        // Types 1 and 3 hide the target text and only type 2 shows it. Any other value, including
        // a missing extra (which reads as 0), leaves the label as the layout has it.
        if (bundle.getInt("notificationActionType", 0) == 1) { //特定页面
            type.setText("特定页面：");
            activity.setVisibility(View.GONE);
        } else if (bundle.getInt("notificationActionType", 0) == 2) { //URL
            type.setText(" URL：");
        } else if (bundle.getInt("notificationActionType", 0) == 3) { //INTENT
            type.setText("Intent:");
            activity.setVisibility(View.GONE);
        }
        // The target text is set in every case, even when it is hidden.
        activity.setText(bundle.getString("activity"));
    }

    @Override
    public final int getSelectedIndex() {
        // Returns 0 as the selected index.
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back forwards to the message list with flag true instead of calling the default back
        // handling.
        AtyMsgInfoDetail.this.forward(AtyMsgList.class, true);
    }

    @Override
    protected final void refreshData() {

    }

}
