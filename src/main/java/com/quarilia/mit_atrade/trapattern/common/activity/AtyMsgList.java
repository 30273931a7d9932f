/*
 * Shows stored push messages in a pull-to-refresh list that three radio buttons filter. onCreate
 * sizes the status-bar spacer and title bar, binds the views and hands the messages list to a
 * PushMessageAdapter. After that, onResume and each radio click query NotificationDao with a
 * filter string, copy the result into messages in place and call notifyDataSetChanged. onResume
 * always switches back to the radioUnRead button and filter "1", so the last choice is lost
 * whenever the screen returns.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.NotificationDao;
import com.quarilia.mit_atrade.commons.util.display.DisplayUtil;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.adapter.PushMessageAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.PushMessage;

import java.util.ArrayList;

public class AtyMsgList extends AtyBase implements View.OnClickListener {

    /* 消息列表 */
    ArrayList<PushMessage> messages;

    /* 已加载消息记录列表 */
    private ArrayList<PushMessage> loadedMessages;

    private PushMessageAdapter<PushMessage> adapter;

    PullToRefreshListView listView;

    private int page = 1;

    /** 消息查询筛选条件 */
    int filterType = 1;

    private RadioButton unreadRadio;
    private RadioButton readRadio;
    private RadioButton allRadio;

    @BindView(R.id.rlayout_title_bar)
    RelativeLayout mLlTitleBar;
    @BindView(R.id.trade_ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.trade_tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;
    /*消息列表返回*/
    @OnClick(R.id.trade_ibtn_back)
    void clicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // The three cases run the same steps and differ only in filterType and the filter
        // argument: "1", "2", or "" for radioAll.
        case R.id.radioUnRead:
            filterType = 1;
            if (loadedMessages != null) {
                loadedMessages.clear();
            }
            NotificationDao dao = NotificationDao
                    .getInstance(AtyMsgList.this);
            page = 1;
            // The cast needs queryByFilter to return an ArrayList at runtime; any other List type
            // throws ClassCastException.
            loadedMessages = (ArrayList<PushMessage>) dao.queryByFilter("", "1");
            messages.clear();
            messages.addAll(loadedMessages);
            adapter.notifyDataSetChanged();
            break;
        case R.id.radioRead:
            filterType = 2;
            if (loadedMessages != null) {
                loadedMessages.clear();
            }
            NotificationDao readDao = NotificationDao
                    .getInstance(AtyMsgList.this);
            page = 1;
            loadedMessages = (ArrayList<PushMessage>) readDao.queryByFilter("", "2");
            messages.clear();
            messages.addAll(loadedMessages);
            adapter.notifyDataSetChanged();
            break;
        case R.id.radioAll:
            filterType = 3;
            if (loadedMessages != null) {
                loadedMessages.clear();
            }
            NotificationDao allDao = NotificationDao
                    .getInstance(AtyMsgList.this);
            page = 1;
            loadedMessages = (ArrayList<PushMessage>) allDao.queryByFilter("", "");
            messages.clear();
            messages.addAll(loadedMessages);
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.msg_list);
        // Must run before the bound fields below are read, since they stay null until binding.
        ButterKnife.bind(this);

        // The spacer takes the status-bar height and the title bar grows by the same amount. For
        // example, a 24 px status bar and a 48 px title_bar_height give a 72 px bar, keeping its
        // content below the transparent status bar; the int cast truncates a fractional dimension.
        int statusBarHeight = DisplayUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams layoutParams = mLlEmpty.getLayoutParams();
        layoutParams.height = statusBarHeight;
        mLlEmpty.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = mLlTitleBar.getLayoutParams();
        layoutParams1.height = statusBarHeight + (int)AtyMsgList.this.getResources().getDimension(R.dimen.title_bar_height);
        mLlTitleBar.setLayoutParams(layoutParams1);

        setTopBarTransparent();
        ATradeApp.getInstance().addActivity(this);

        // 设置标题
        mTvTitle.setText("消息列表");

        listView = (PullToRefreshListView) findViewById(R.id.listview_msg_list);

        unreadRadio = (RadioButton) findViewById(R.id.radioUnRead);
        unreadRadio.setOnClickListener(this);
        readRadio = (RadioButton) findViewById(R.id.radioRead);
        readRadio.setOnClickListener(this);
        allRadio = (RadioButton) findViewById(R.id.radioAll);
        allRadio.setOnClickListener(this);

        // The list starts empty when given to the adapter; onResume fills it.
        messages = new ArrayList<>();
        adapter = new PushMessageAdapter<>(AtyMsgList.this,
                messages);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new MsgListListener(this));
        listView.setOnItemClickListener(new MsgListItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A programmatic setChecked does not fire the OnClickListener, so the unread query is
        // repeated here rather than left to onClick.
        unreadRadio.setChecked(true);
        if (loadedMessages != null) {
            loadedMessages.clear();
        }
        NotificationDao dao = NotificationDao.getInstance(AtyMsgList.this);
        page = 1;
        loadedMessages = (ArrayList<PushMessage>) dao.queryByFilter("", "1");
        if (messages != null) {
            messages.clear();
        }
        messages.addAll(loadedMessages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
