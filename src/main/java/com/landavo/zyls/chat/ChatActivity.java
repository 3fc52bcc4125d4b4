/*
 * Chat screen with the user named by the "userId" extra, which is also the title. The list is
 * filled from the chat SDK's stored conversation on opening and rebuilt after each successful
 * send. The input is cleared only on success, so text that failed to send stays for another try.
 */
package com.landavo.zyls.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;

import java.util.ArrayList;

/**
 * 与一位置业顾问的聊天
 */
public class ChatActivity extends BaseActivity {

	private String userId;
	private EditText input;
	private ArrayAdapter<String> adapter;
	/**
	 * Backs the adapter; showMessages refills it in place, so the adapter keeps the same list
	 * object.
	 */
	private ArrayList<String> lines = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		userId = getIntent().getStringExtra("userId");
		initTitleBar(userId);
		input = (EditText) findViewById(R.id.chat_input);
		adapter = new ArrayAdapter<String>(this, R.layout.single_textview, R.id.single_text, lines);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		showMessages();
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				// Blank or whitespace-only input is not sent.
				if (text.length() == 0) {
					return;
				}
				EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, userId), new EMCallBack() {
					@Override
					public void onSuccess() {
						input.setText("");
						showMessages();
					}

					@Override
					public void onError(int code, String message) {
						Toast.makeText(getBaseContext(), "发送失败，请先登陆", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		});
	}

	private void showMessages() {
		// Clears and rebuilds rather than appending, so each message appears once. Each line
		// reads: sender, a full-width colon, then the text.
		lines.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
			lines.add(message.getFrom() + "：" + message.getText());
		}
		adapter.notifyDataSetChanged();
	}
}
