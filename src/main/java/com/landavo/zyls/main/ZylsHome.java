/*
 * Hosts the home screen, where a radio group switches which page fragment is visible in one
 * container, keeping each page alive by hiding and showing it rather than replacing it. initView
 * registers a push-message receiver, adds the main page and hooks up the radio group, and an
 * intent extra dl can open the mine page at start. onResume and onPause keep the static
 * isForeground flag and the push SDK in step with the activity's visibility, and onDestroy
 * unregisters the receiver. A second Back press within two seconds sends an exit broadcast.
 */
package com.landavo.zyls.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;
import com.landavo.zyls.fragment.ContactlistFragment;
import com.landavo.zyls.fragment.LoginFragment;
import com.landavo.zyls.fragment.MainFragment;
import com.landavo.zyls.fragment.MineFragment;
import com.landavo.zyls.fragment.PersonalCenter;
import com.landavo.zyls.fragment.SaveMoneyFragment;
import com.landavo.zyls.fragment.Unlogged;
import com.landavo.zyls.util.ExampleUtil;
import com.landavo.zyls.util.MyPreference;

public class ZylsHome extends BaseActivity {
	
	/** 是否在前台 */
	public static boolean isForeground = false;
	
	/** Fragment 管理器 */
	private FragmentManager fragmentManager;
	
	/** 事务 */
	private FragmentTransaction transaction;
	
	private PersonalCenter centerFragment;			// 个人中心
	
	private LoginFragment loginFragment;			// 登陆
	
	private ContactlistFragment commonChatFragment;	// 聊天列表
	
	private SaveMoneyFragment saveFragment;			// 省钱
	
	private MainFragment mainFragment;				// 购新

	private MineFragment mineFragment;				// 我的
	
	/** 组控件 */
	private RadioGroup radioGroup;	 
	
	private RadioButton logoin;     // 个人中心
	
	/** 登陆提示 */
	private Unlogged unlogged;
	
	private String EXITAPP = "再按一次退出程序";
	
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 各页 Fragment 由本页新建并记在字段里，不恢复系统保存的旧 Fragment，免得叠在新页下面
		super.onCreate(null);
		setContentView(R.layout.zyls_home);

		initView();
	}

	private void initView() {

		registerMessageReceiver();

		fragmentManager = getSupportFragmentManager();
		mainFragment = new MainFragment();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The main page is added directly rather than through replaceFragment, so it is visible
		// before any radio button changes.
		fragmentTransaction.add(R.id.fragment, mainFragment).commit();

		radioGroup = (RadioGroup) findViewById(R.id.rg_content);
		logoin = (RadioButton) findViewById(R.id.mine);
		
		initData();
		
		// Checking the button also fires the group's listener when it was not already checked, so
		// replaceFragment(R.id.mine) can run twice. The second run finds mineFragment already
		// created and only shows it.
		if ("登陆".equals(getIntent().getStringExtra("dl"))) {
			replaceFragment(R.id.mine);
			logoin.setChecked(true);
		}
	}

	/** 组初始化 */
	private void initData() {

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {

				case R.id.buynew:
					replaceFragment(R.id.buynew);
					break;
				case R.id.save:
					replaceFragment(R.id.save);
					break;
				case R.id.mine:
					replaceFragment(R.id.mine);
					break;	
				case R.id.chat:
					replaceFragment(R.id.chat);
					break;
				default:
					break;
				}

			}
		});
	}

	/** 统一替换Fragment */
	private void replaceFragment(int key) {

		// Every page field that is not null is hidden first, and then the requested page is shown
		// or, on first use, created and added. Pages are never removed, so each keeps its state
		// between switches.
		transaction = fragmentManager.beginTransaction();
		hideFragment(transaction);

		switch (key) {
		
		case R.id.buynew:
			if (mainFragment != null) {
				transaction.show(mainFragment);
			} else {
				mainFragment = new MainFragment();
				transaction.add(R.id.fragment, mainFragment);
			}
			break;
			
		case R.id.save:
			if (saveFragment != null) {
				transaction.show(saveFragment);
			} else {
				saveFragment = new SaveMoneyFragment();
				transaction.add(R.id.fragment, saveFragment);
			}
			
			break;
			
		case R.id.mine:
			if (mineFragment != null) {
				transaction.show(mineFragment);
			} else {
				mineFragment = new MineFragment();
				transaction.add(R.id.fragment, mineFragment);
			}

			break;
			
		case R.id.chat:
			// The chat tab depends on the stored flag: when it is set the chat list appears, and
			// otherwise the Unlogged page does. Both fragments may exist at once, and hideFragment
			// hides the one not chosen.
			if (MyPreference.getInstance(getBaseContext()).IsFlag()) {
				if (commonChatFragment == null) {
					commonChatFragment = new ContactlistFragment();
					transaction.add(R.id.fragment, commonChatFragment);
				} else {
					transaction.show(commonChatFragment);
				}
			} else {
				if (unlogged == null) {
					unlogged = new Unlogged();
					transaction.add(R.id.fragment, unlogged);
				} else {
					transaction.show(unlogged);
				}
			}
			
			break;
			
		}
		transaction.commit();
	}

	/** 隐藏 Fragment */
	private void hideFragment(FragmentTransaction tran) {

		if (mainFragment != null) {
			tran.hide(mainFragment);
		}
		if (saveFragment != null) {
			tran.hide(saveFragment);
		}
		if(loginFragment!= null){
			tran.hide(loginFragment);
		}
		if(commonChatFragment!= null){
			tran.hide(commonChatFragment);
		}
		if(centerFragment != null){
			tran.hide(centerFragment);
		}
		if (mineFragment != null) {
			tran.hide(mineFragment);
		}
		if(unlogged != null){
			tran.hide(unlogged);
		}
	}

	/** 调用极光 */
	@Override
	public void onResume() {
		super.onResume();
		// isForeground is static, so other classes can read it without a reference to this
		// activity. It is true only between onResume and onPause.
		isForeground = true;

		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// This pairs with registerMessageReceiver, which initView calls during onCreate, so
		// mMessageReceiver is set by the time this runs.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.landavo.zyls.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver is registered at run time with the highest system priority and listens only
		// for MESSAGE_RECEIVED_ACTION.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean b;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// exitTime starts at 0, so the first press always shows the toast and records the
			// time. For example, a press at 10,000 ms followed by one at 11,500 ms gives 1,500,
			// which is not over 2,000, so exitApp runs. A second press at 12,500 ms would instead
			// show the toast again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) 
			{
				Toast.makeText(getApplicationContext(), EXITAPP, 
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				
			} else 
			{
				exitApp();
			}
			// Back is always consumed here, so the default Back handling never runs for it, while
			// other keys go to the superclass.
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	private void exitApp(){
	    // Exit is signalled only by broadcasting the action exitapp, and this method does not
	    // finish the activity itself.
	    Intent intent = new Intent();    
	    intent.setAction("exitapp");    
	    sendBroadcast(intent);
	}

}
