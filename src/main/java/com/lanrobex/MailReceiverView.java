/*
 * Token field for mail recipients: each chosen Person becomes a chip view, and free text typed
 * without picking a suggestion becomes a new Person. getViewForObject picks one of three chip
 * layouts by the person's access kind and labels it with the name, falling back to the e-mail when
 * the name is null or empty.
 */
package com.lanrobex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

public class MailReceiverView extends TokenCompleteTextView {
	public MailReceiverView(Context context) {
		super(context);
	}
	public MailReceiverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MailReceiverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
    protected View getViewForObject(Object object) {
        Person person = (Person) object;
        LinearLayout cv = null;
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kinds A and U share one layout, B gets another, and every other value, including an
        // unknown one, gets the department layout.
        if( person.getAccessKind().equals("A") || person.getAccessKind().equals("U") ) {
        	cv = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        } else if( person.getAccessKind().equals("B") ) {
        	cv = (LinearLayout)l.inflate(R.layout.contact_addressbook, (ViewGroup)getParent(), false);
        } else {
        	cv = (LinearLayout)l.inflate(R.layout.contact_dept, (ViewGroup)getParent(), false);
        }
        if(person.getName() == null || person.getName().equals("")) {
        	((TextView)cv.findViewById(R.id.name)).setText(person.getEmail());
        } else {
        	((TextView)cv.findViewById(R.id.name)).setText(person.getName());
        }
        return (View)cv;
    }
	@Override  
    protected Object defaultObject(String completionText) {  
        // Example: "Jane Doe" becomes name "Jane Doe" with e-mail "JaneDoe" plus a fixed domain
        // suffix; "jd@host" becomes name "jd" with the whole text as e-mail. Both get kind A.
        int index = completionText.indexOf('@');  
        if (index == -1) {  
        	return new Person(completionText, completionText.replace(" ", "") + "@example.com", "A", 0, 0, null);
        } else {  
        	return new Person(completionText.substring(0, index), completionText, "A", 0, 0, null);
        }  
    }  
}
