/*
 * Lists device contacts with valid phone numbers, lets the user tick some, and sends a share text
 * to each ticked number by SMS. onCreate reads from the intent either a ready share text or a game
 * tip and description. onPrepareData loads the contacts and resets deleteFriendsMap, which maps
 * each listed Contract to its ticked state and is what the send step reads. Row checkboxes and the
 * select-all box write into that map. The next-step button opens a ShareGameDialog whose
 * SendListener sends the messages and closes the activity.
 */
package com.nornetia.gameplus.ui.friend;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.framework.BaseAdapterActivity;
import com.nornetia.gameplus.model.Game;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalContactsActivity extends BaseAdapterActivity {

	private Button mBtnNextStep;

	private CheckBox mBtnSelectAll;

	private ShareGameDialog dialog;

	private String shareText = null;

	private Game mGame;

	/**
	 * Keyed by Contract identity, since Contract does not override equals or hashCode, so one
	 * contact with two numbers gives two independent entries. Row listeners update only contacts
	 * already in the map.
	 */
	private Map<Contract, Boolean> deleteFriendsMap = new HashMap<Contract, Boolean>();

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_phone_notify:
					// Requires at least one ticked entry; with none a warning toast is shown and
					// no dialog opens.
					Boolean selected = false;
					for (Map.Entry<Contract, Boolean> entry : deleteFriendsMap.entrySet()) {
						Contract key = entry.getKey();
						Boolean value = entry.getValue();
						if (value) {
							selected = true;
							break;
						}
					}
					if (!selected) {
						ToastUtil.showMessage(LocalContactsActivity.this,
								R.string.gl_gamerecommendwarning);
					} else {
						dialog = new ShareGameDialog(LocalContactsActivity.this,
								R.style.gl_dialog_share);
						// A share text from the intent takes precedence. Otherwise the dialog gets
						// the game built in onCreate, if there is one, without the game
						// description.
						if (shareText != null) {
							dialog.setShareText(shareText);
						} else {
							if (mGame != null) {
								dialog.setShareGame(mGame);
							}
							dialog.setIsWithGameDesc(false);
						}
						dialog.setSendListener(new SendListener());
						dialog.show();
					}
					break;
				case R.id.btn_selectall:
					// Visible checkboxes are set first, which also fires their listeners; the map
					// loop then covers rows scrolled off screen, which have no view.
					setAllCheckboxChecked(mBtnSelectAll.isChecked());
					setAllSelectOrNot(mBtnSelectAll.isChecked());
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		shareText = getIntent().getStringExtra("sharetext");
		// The game is built only if both gametip and gamedesc are present; missing either leaves
		// mGame null.
		if (shareText == null) {
			String title = getIntent().getStringExtra("gametip");
			String content = getIntent().getStringExtra("gamedesc");
			if (title != null && content != null) {
				mGame = new Game();
				mGame.setInvitetip(title);
				mGame.setIntro(content);
			}
		}
		
		mBtnNextStep = (Button) findViewById(R.id.btn_phone_notify);
		mBtnSelectAll = (CheckBox) findViewById(R.id.btn_selectall);
		mLogo.setVisibility(View.INVISIBLE);
		mTitle.setText(R.string.gl_selectfriend);
		mTitle.setVisibility(View.VISIBLE);		
		mBtnNextStep.setOnClickListener(mOnClickListener);
		mBtnSelectAll.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onPrepareData() {
		mEntries.clear();
		// Replaces the list object rather than refilling it; the previous list is cleared first.
		mEntries = (ArrayList) readContactsEdit();
		if (mEntries.size() == 0) {
			ToastUtil.showMessage(LocalContactsActivity.this, R.string.gl_noaddress_prompt);
		}
		// Must follow the load so each new Contract gets a false entry before the refresh draws
		// any row.
		initMap();
		sendMessage(REFRESH);
	}

	@SuppressWarnings("unchecked")
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final ViewHolder holder;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.gl_list_item_phone, null, false);
			holder = new ViewHolder();
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.number = (TextView) view.findViewById(R.id.number);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final Contract contract = (Contract) mObjects.get(position);
		// Names longer than 6 characters are cut to 5: "abcdefgh" shows as "abcde".
		int length = 6;
		String nameTxt = "";
		String name = contract.getName();
		if (name.length() > length) {
			nameTxt = name.substring(0, length - 1);
		} else {
			nameTxt = name;
		}
		holder.name.setText(nameTxt);// 联系人姓名
		holder.number.setText(contract.getNumber());
		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.btn_check);
		checkbox.setTag(contract);
		// The listener is replaced on each bind before setChecked below. A recycled view therefore
		// writes the state of its current contact, not the previous one, and the setChecked call
		// stores back the value already in the map.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (deleteFriendsMap.containsKey(contract)) {
					deleteFriendsMap.put(contract, isChecked);
				}
			}
		});
		// A row whose contact is missing from the map keeps whatever checked state the recycled
		// view had.
		if (deleteFriendsMap.containsKey(contract)) {
			if (deleteFriendsMap.get(contract))
				checkbox.setChecked(true);
			else
				checkbox.setChecked(false);
		}
		return view;
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
	}

	private void setAllSelectOrNot(boolean select) {
		for (Contract contract : (ArrayList<Contract>) (ArrayList) mEntries) {
			deleteFriendsMap.put(contract, select);
		}
	}

	private void initMap() {
		deleteFriendsMap.clear();
		for (Contract contract : (ArrayList<Contract>) (ArrayList) mEntries) {
			deleteFriendsMap.put(contract, false);
		}
	}

	private void setAllCheckboxChecked(boolean check) {
		// Walks only the rows currently attached to the list; each row is cast to RelativeLayout
		// and only its direct CheckBox children are changed.
		final int count = mAdapterView.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout layout = (RelativeLayout) mAdapterView.getChildAt(i);
			int tcount = layout.getChildCount();
			for (int j = 0; j < tcount; j++) {
				View view2 = layout.getChildAt(j);
				if (view2 instanceof CheckBox) {
					((CheckBox) view2).setChecked(check);
				}
			}
		}
	}

	private List<Contract> readContactsEdit() {
		List<Contract> contupdLst = new ArrayList<Contract>();
		ContentResolver resolver = getContentResolver();
		Cursor phoneCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// Each phone number of a contact becomes its own Contract. Dashes are stripped and the
		// number is kept only if CommonOperation.isPhoneNumberValid accepts it. Contacts without a
		// number are not added to the result.
		while (phoneCursor.moveToNext()) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));// 取得联系人名字
			map.put("ItemTitle", contactName);
			String contactId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID));
			String hasphone = phoneCursor.getString(phoneCursor
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			if (hasphone.compareTo("1") == 0) {
				Cursor phonesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
				while (phonesCursor.moveToNext()) {
					Contract cont = new Contract();
					cont.name = contactName;
					String contactPhone = phonesCursor
							.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));// 联系人电话
					String phoneType = phonesCursor.getString(phonesCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					map.put("ItemText", contactPhone);
					contactPhone = formatPhoneNumber(contactPhone);
					cont.number = contactPhone;
					if (CommonOperation.isPhoneNumberValid(contactPhone)) {
						contupdLst.add(cont);
					}
				}
				phonesCursor.close();
			} else {
				Contract cont = new Contract();
				cont.name = contactName;// 联系人姓名
				cont.number = "";
			}
		}
		phoneCursor.close();
		return contupdLst;
	}

	private String formatPhoneNumber(String contactPhone) {
		String phone = "";
		// Removes every dash: "555-123-4567" becomes "5551234567"; other separators such as spaces
		// stay.
		String[] phoneList = contactPhone.split("-");
		for (String p : phoneList) {
			phone += p;
		}
		return phone;
	}

	private void sendSms(String phoneNumber, String content) {
		SmsManager sm = SmsManager.getDefault();
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
		// Content longer than 70 characters is split by SmsManager.divideMessage and each part is
		// sent as its own message. The same empty broadcast PendingIntent serves as the sent
		// intent for every part.
		if (content.length() > 70) {
			List<String> contents = sm.divideMessage(content);
			for (String sms : contents) {
				sm.sendTextMessage(phoneNumber, null, sms, pi, null);
			}
		} else {
			sm.sendTextMessage(phoneNumber, null, content, pi, null);
		}
	}

	private class SendListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Does nothing unless the dialog is showing. Otherwise it sends the dialog's current
			// content to every ticked number, then dismisses the dialog, shows a toast and
			// finishes the activity.
			if (dialog != null && dialog.isShowing()) {
				for (Map.Entry<Contract, Boolean> entry : deleteFriendsMap.entrySet()) {
					Contract key = entry.getKey();
					Boolean value = entry.getValue();
					if (value) {
						sendSms(key.getNumber(), dialog.getShareContent());
					}
				}
				dialog.dismiss();
				ToastUtil.showMessage(LocalContactsActivity.this, R.string.gl_sentcomplete);
				finish();
			}
		}
	}

	static class ViewHolder {
		TextView number;

		TextView name;
	}

	/**
	 * Holds one name and one already formatted number; readContactsEdit sets the fields directly.
	 */
	private class Contract {

		private String number;
		private String name;

		public String getNumber() {
			return number;
		}

		public String getName() {
			return name;
		}
	}
}
