/*
 * Invite task dialog that lists phone contacts and SIM contacts with checkboxes and, on OK, texts
 * the task's message to every checked number. onCreate builds the views and adapter from
 * currentTask's images and text. onStart calls onPrepareData, which reloads mEntries and rebuilds
 * contactsMap with every entry unchecked. Row checkboxes write into contactsMap, doOk reads that
 * map to send the messages, and onRefresh swaps in locally cached images where they exist.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.gameplus.ui.task.TaskListManager;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入通讯录任务
 *
 */
public class AddContactsTaskDialog extends BaseTaskDialog{

	private Activity act = null;
	
	/**
	 * Rows in display order: phone contacts first, then SIM contacts whose number is not already
	 * present; onPrepareData replaces this list on every start.
	 */
	protected ArrayList<Contract> mEntries = new ArrayList<Contract>(1);
	/**
	 * Static, so every instance shares it and it holds the inflater from whichever dialog ran
	 * onCreate last; getItemView needs it set before the first row is inflated.
	 */
	protected static LayoutInflater mLayoutInflater;
	protected AdapterView<?> mAdapterView;
	private MyAdapter mAdapter;
	/**
	 * The ListView is looked up under the platform list id, so the contacts layouts must contain a
	 * view with that id.
	 */
	protected int mViewId = android.R.id.list; 
	
	private ImageLoader mageLoader = null;
	
	/**
	 * Checked state per row. Contract has no equals or hashCode, so keys match by identity and two
	 * rows with the same name and number stay separate entries.
	 */
	private Map<Contract, Boolean> contactsMap = new HashMap<Contract, Boolean>();
	
	private ImageView bgView = null;
	
	private ImageView fgView = null;
	
	private ImageButton closeButton = null;
	
	private ImageView iconView = null;
	
	private TextView taskText = null;
	
	private TextView taskAward = null;
	
	public AddContactsTaskDialog(Activity context) {
		super(context);
		this.act = context;
	}

	
	public AddContactsTaskDialog(Activity context, int theme) {
		super(context, theme);
		this.act = context;
	}

	/**
	 * 获取SIM卡联系人信息
	 */
	private List<Contract> GetSimContact() {  
		// Keeps only rows with a non-null number that passes CommonOperation.isPhoneNumberValid
		// once hyphens are removed; an exception is logged and the rows collected so far are
		// returned.
		List<Contract> list = new ArrayList<Contract>();
        try {  
            Intent intent = new Intent();
            intent.setData(Uri.parse("content://sim/adn"));
            Uri simuri = intent.getData();
            Cursor cursor = act.getContentResolver().query(simuri, null, null, null, null);
            if (cursor == null) {
                // some SIM cards are exposed under a different URI
                intent.setData(Uri.parse("content://icc/adn"));
                Uri iccuri = intent.getData();
                cursor = act.getContentResolver().query(iccuri, null, null, null, null);
            }
             
            if (cursor != null) {  
					while (cursor.moveToNext()) {
					    int indexFullName = cursor.getColumnIndex("name");
						int indexPhoneNumber = cursor.getColumnIndex("number");
						Contract model = new Contract();
						model.name = cursor.getString(indexFullName);
						String rawNumber = cursor.getString(indexPhoneNumber);
						if (rawNumber == null) {
							continue;
						}
						String number = formatPhoneNumber(rawNumber);
						model.number = number;
						if(CommonOperation.isPhoneNumberValid(number)){
							list.add(model);
						}
					}
                cursor.close();  
            }  
        } catch (Exception e) {  
            Log.i("getContacts", e.toString());
        } 
        return list;
    } 
	
	/**
	 * 过滤手机号无用字符
	 */
	private String formatPhoneNumber(String number){
		// Removes every hyphen by splitting on it and joining the pieces, so 555-0100 becomes
		// 5550100; spaces and other characters stay.
		String[] regx = number.split("-");
		int len = regx.length;
		String rNumber = "";
		for(int i = 0; i<len; i++){
			rNumber = rNumber + regx[i];
		}
		return rNumber;
	}
	
	private void initMap(){
		// Clearing first drops the keys from the previous load, so no selection survives a reload.
		contactsMap.clear();
		for(Contract model : mEntries){
			contactsMap.put(model, false);
		}
	}
	
	
	/**
	 * 是否已存在手机号
	 */
	private boolean isExist(String number){
		// Linear scan over mEntries, which onPrepareData grows while it adds SIM contacts, so a
		// number that appears twice on the SIM is added only once.
		boolean exists = false;
		for(Contract model : mEntries){
			if(model.number.equals(number)){
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * 读取手机通讯录
	 */
	private List<Contract> readContacts() {
		// Each valid number of a contact becomes its own entry under the contact's name, so a
		// contact with two valid numbers gives two rows; contacts without a number add nothing.
		List<Contract> list = new ArrayList<Contract>();
		//得到ContentResolver对象
		ContentResolver cr = act.getContentResolver();
		//取得电话本中开始一项的光标
		Cursor cursor = cr.query(
				ContactsContract.Contacts.CONTENT_URI, 
				null, null, null, null);
		//向下移动光标
		while (cursor.moveToNext()) {
			//取得联系人名字		
			HashMap<String, String> map = new HashMap<String, String>();
			int nameFieldColumnIndex = cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME);   
			String contact = cursor.getString(nameFieldColumnIndex);   
			map.put("ItemTitle", contact);
			String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

	        // HAS_PHONE_NUMBER is read as a string and compared with "1"; only then are that
	        // contact's phone rows queried by contact id.
	        if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).compareTo("1") == 0) {
	            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
	                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + ContactId, null, null);
	            while (phones.moveToNext()) {
	            	Contract mContract = new Contract();
					mContract.name = contact;
					//取得电话号码 ,索引值可能不同，请根据实际情况改变
	                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                map.put("ItemText", number);
	                number = formatPhoneNumber(number);
	                mContract.number = number;
	                if(CommonOperation.isPhoneNumberValid(number)){
	                	list.add(mContract);
	                }
	            }
	            phones.close();
	        }else{
	        	Contract mContract = new Contract();
				mContract.name = contact;
				mContract.number = "";
	        }
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 发送短信
	 */
	private void sendSms(String number, String content){
		 // A short message and each part of a long one go to the same number with one shared sent
		 // PendingIntent and no delivery intent.
		 SmsManager smsManage = SmsManager.getDefault();
		 PendingIntent pi = PendingIntent.getBroadcast(act,0, new Intent(), 0);
		 if(content.length() > 70) {   
	         //短信字数大于70，自动分条   
	         List<String> msgs = smsManage.divideMessage(content); 
	         for(String msg : msgs){   
	        	 smsManage.sendTextMessage(number, null, msg, pi, null); 
	         }     
	     }else{   
	    	 smsManage.sendTextMessage(number, null, content, pi, null);     
	     } 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mageLoader = new ImageLoader(mHandler);
		
		// A null result from loadDrawableFromWeb falls back to the bundled drawable; onRefresh
		// later applies the local copy when one exists.
		Drawable icon = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
		Drawable bonus = icon==null ? act.getResources().getDrawable(R.drawable.gl_task_money) : icon;

		Drawable bg = imageLoader.loadDrawableFromWeb(0, currentTask.getBg_pic());
		Drawable bgDrawable = bg==null ? act.getResources().getDrawable(R.drawable.gl_task_detail_dialog_bg) : bg;
		
		String reward = currentTask.getBonus();
		String text = currentTask.getTips();
		
		list();
		
		mAdapter = new MyAdapter();
		
		bgView = (ImageView) findViewById(R.id.bg_pic);
		bgView.setBackgroundDrawable(bgDrawable);
		
		fgView = (ImageView) findViewById(R.id.fg_pic);
		Bitmap fgBitmap = imageLoader.loadBitmapFromWeb(0, currentTask.getFg_pic());
		// The view is null-checked as well as the bitmap, so a layout without fg_pic still works.
		if(fgBitmap!=null && fgView!=null){
			fgView.setImageBitmap(fgBitmap);
		}
		
		closeButton = (ImageButton) findViewById(R.id.gl_btn_close);
		closeButton.setBackgroundResource(R.drawable.gl_task_close);
		
		mAdapterView = (ListView) findViewById(mViewId);
		
		iconView = (ImageView) findViewById(R.id.task_award_icon);
		iconView.setBackgroundDrawable(bonus);
        
        ((ListView) mAdapterView).setAdapter(mAdapter);
        
        mAdapterView.setBackgroundResource(R.drawable.gl_task_contacts_list_bg);
       
        // Set in onCreate, before the ListView lays out and inflates its first rows.
        mLayoutInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        taskText = (TextView) findViewById(R.id.task_text);
        taskAward = (TextView) findViewById(R.id.task_award);
        
        taskText.setText(text);
        taskAward.setText(reward);
        
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so each time the dialog is shown the contacts are read again and
		// all checkboxes reset.
		onPrepareData();
	}
	
	protected void onPrepareData() { 
		// The old list is cleared, then the field points at the new ArrayList from readContacts;
		// the cast holds because readContacts builds an ArrayList.
		mEntries.clear();
        mEntries = (ArrayList<Contract>) readContacts(); 
        for(Contract model : GetSimContact()){
        	if(!isExist(model.number)){
        		mEntries.add(model);
        	}
        }
        // initMap runs after mEntries is final so every displayed row has a key; a row without a
        // key ignores its checkbox.
        initMap();
        mAdapter.notifyDataSetChanged();
        
        if(mEntries.size()==0){
        	ToastUtil.showMessage(act, R.string.gl_noaddress_prompt);
        }
        
    } 
	
	protected void list() {  
        if (mAdapter == null)  
            mAdapter = new MyAdapter();  
        mAdapter.notifyDataSetChanged();  
    } 
	
	public class MyAdapter extends BaseAdapter {  
        @Override  
        public int getCount() {  
            return mEntries.size();  
        }  

        @Override  
        public Object getItem(int position) {  
            // An out-of-range position prints the stack trace and returns null instead of
            // throwing.
            Object obj = null;  
            try {  
                obj = mEntries.get(position);  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
            return obj;  
        }  
  
        @Override  
        public long getItemId(int position) {  
            return position;  
        }  

        public View getView(int position, View convertView, ViewGroup parent) {  
            return getItemView(position, convertView, parent);  
        }          
    }  
	
	/**
	 * 自定义视图
	 */
	protected View getItemView(final int position, View view, ViewGroup parent) {  
		ViewHolder holder;
		View vView = null;
		// A recycled row reuses its ViewHolder; the checkbox is not kept there and is looked up
		// again each time.
		if(view == null){
			vView = mLayoutInflater.inflate(R.layout.gl_list_item_phone, null, false);
			holder = new ViewHolder();
			holder.name = (TextView) vView.findViewById(R.id.name);
			holder.number = (TextView) vView.findViewById(R.id.number);
			vView.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
			vView = view;
		}
		
		final Contract model = mEntries.get(position);
        String name = model.getName();
        // A name longer than six characters is cut to its first five, so a seven-character name
        // shows five characters.
        if(name.length() > 6){
        	name = name.substring(0, 5);
        }
        holder.name.setText(name);
        holder.number.setText(model.getNumber());
        
        final CheckBox checkBox = (CheckBox) vView.findViewById(R.id.btn_check);
        checkBox.setTag(model);
        
        // The listener is replaced before setChecked below, so restoring a recycled row's state
        // updates this row's contact and not the one the view showed before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(contactsMap.containsKey(model)){
					contactsMap.put(model, isChecked);
				}
			}
		});
        
        if(contactsMap.containsKey(model)){
        	if(contactsMap.get(model)){
        		checkBox.setChecked(true);
        	}else{
        		checkBox.setChecked(false);
        	}
        }
        return vView;  
    }  
	
	 private class ViewHolder{
    	TextView name;
    	TextView number;
     }
	
	@Override
	public void doCancel() {
		super.doCancel();
	}

	@Override
	public boolean doOk() {
		// Returns true only when at least one contact is checked; each checked contact is sent the
		// task's extend1 text.
		boolean isSelected = false;
		TaskListManager.removeTask("invite"); //移除邀请任务
		for(Map.Entry<Contract, Boolean> entry : contactsMap.entrySet()){
			Contract model = entry.getKey();
			boolean selected = entry.getValue();
			if(selected){
				sendSms(model.getNumber(), currentTask.getExtend1());
				isSelected = true;
			}
		}
		if(!isSelected){
			ToastUtil.showMessage(act, R.string.gl_select_contacts);
		}
		return isSelected;
	}


	@Override
	public void onRefresh() {
		// Only images already stored locally are applied; a null result keeps what onCreate set.
		Drawable icon = imageLoader.getDrawableFromLocal(0, currentTask.getBonus_icon());
		if(icon!=null){
			iconView.setBackgroundDrawable(icon);
		}
		
		Drawable bg = imageLoader.getDrawableFromLocal(0, currentTask.getBg_pic());
		if(bg!=null){
			bgView.setBackgroundDrawable(bg);
		}
		
		Bitmap fg = imageLoader.getBitmapFromLocal(0, currentTask.getFg_pic());
		if(fg!=null && fgView!=null){
			fgView.setImageBitmap(fg);
		}
		
	}
	
	/**
	 * Holds a display name and a number without hyphens; contactsMap keys on each instance's
	 * identity.
	 */
	private class Contract{
		private String name;
		private String number;
		public String getName() {
			return name;
		}
		public String getNumber() {
			return number;
		}
		
	}
	
}
