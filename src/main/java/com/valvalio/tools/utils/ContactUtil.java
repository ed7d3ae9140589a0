/*
 * Reads the contact at the cursor's current row and returns its display name plus one phone
 * number. getContactPhone checks the has-phone flag, queries that contact's phone rows, strips
 * dashes and spaces, and keeps only numbers that are then 11 characters long. When more than one
 * remains it shows a picker dialog whose click handler writes the static position field. The
 * returned number is read from the list at that index.
 */
package com.valvalio.tools.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class ContactUtil {
	/**
	 * Shared by every call. Each getContactPhone call resets it to 0, and the picker's click
	 * handler sets it to the tapped row.
	 */
	static int position = 0;
	public static String[] getContactPhone(Context mContext,Cursor cursor) {
		int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER); 
		int phoneNum = cursor.getInt(phoneColumn);
		String name = "",phoneNumber = "",contactId = "";
		List<String> phoneNumberList = new ArrayList<String>();
		position = 0;
		if (phoneNum > 0) {
			int idColum = cursor.getColumnIndex(ContactsContract.Contacts._ID);
			int nameColum = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			name = cursor.getString(nameColum);
			contactId = cursor.getString(idColum);
			// 得到手机号码
			Cursor phones = mContext.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" +contactId, null,
					null);
			if (phones.moveToFirst()) {
				while (!phones.isAfterLast()) {
					int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phoneNumber = phones.getString(phoneIndex);
					// For example "123-4567 8901" becomes "12345678901", which is 11 characters
					// long and so is kept; numbers of any other length after stripping are
					// dropped.
					if(phoneNumber.contains("-"))
						phoneNumber = phoneNumber.replace("-", "");
					if(phoneNumber.contains(" "))
						phoneNumber = phoneNumber.replace(" ", "");
					if(phoneNumber.length()==11)
					phoneNumberList.add(phoneNumber);
					phones.moveToNext();
				}
			}
			if(!phones.isClosed())
				phones.close();
		} 
		
		if(phoneNumberList.size()>1){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			int size = phoneNumberList.size();
			String[] arrayStr = phoneNumberList.toArray(new String[size]);
			builder.setTitle("请选择一个号码")       
					.setItems(arrayStr, new DialogInterface.OnClickListener(){  
						@Override  
						public void onClick(DialogInterface dialog, int which) {
							position = which;
						}  
					}).create().show(); 
		} 
		// Index 1 stays null when no 11-character number was found. When the has-phone flag is
		// zero, index 0 also holds the empty name.
		String[] strArray = new String[2];
		strArray[0] = name;
		if (phoneNumberList.size() >= 1) {
			strArray[1] = phoneNumberList.get(position);
		}
		return strArray;
	}
}
