/*
 * Contact detail screen that reads a serialized Contact from the "contact" extra and shows its
 * nickname. It lists each phone number followed by two spaces and the text PhoneNumberLookup
 * returns for it.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.PhoneNumberLookup;
import com.talretor.hb.wififreephone.util.Contact;

import java.util.ArrayList;

/**
 * 联系人详情: 名字和每个号码及其归属 (extra "contact")
 */
public class MaxContactDetail extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_layout);
		// The Contact arrives serialized in the intent, so this is an object rebuilt from the
		// extra.
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		((TextView) findViewById(R.id.contactName)).setText(contact.nickname);
		ArrayList<String> numbers = new ArrayList<String>();
		// One lookup runs per number, in order, on the UI thread while the screen is being built.
		for (String number : contact.phones)
			numbers.add(number + "  " + PhoneNumberLookup.getInstance(this).lookup(number));
		((ListView) findViewById(R.id.numberList)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers));
	}
}
