/*
 * Token-style contact entry field built on TokenCompleteTextView: each chosen Person becomes a
 * small inflated view, and defaultObject turns free typed text into a Person.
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

public class ContactsCompletionView extends TokenCompleteTextView {



    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout depends on the access kind: "A" or "U" use contact_token, "B" uses
     * contact_addressbook, and any other value uses contact_dept. The label shows the name, or the
     * email when the name is null or empty. The object must be a Person with a non-null access
     * kind.
     */
    @Override
    protected View getViewForObject(Object object) {

		LinearLayout l;
		LayoutInflater l2 = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(((Person)object).getAccessKind().equals("A")||((Person)object).getAccessKind().equals("U")){
			l = (LinearLayout)l2.inflate(R.layout.contact_token, (ViewGroup)ContactsCompletionView.this.getParent(), false);
		}else{
			if(((Person)object).getAccessKind().equals("B")){
				l = (LinearLayout)l2.inflate(R.layout.contact_addressbook, (ViewGroup)ContactsCompletionView.this.getParent(), false);
			}else{
				l = (LinearLayout)l2.inflate(R.layout.contact_dept, (ViewGroup)ContactsCompletionView.this.getParent(), false);
			}
		}

        if( (((Person)object).getName() == null) || (((Person)object).getName().equals("") ) ){
        	((TextView)l.findViewById(R.id.name)).setText(((Person)object).getEmail());
        }else{
        	((TextView)l.findViewById(R.id.name)).setText(((Person)object).getName());
        }
        return l;
    }

    @Override
    protected Object defaultObject(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new Person(completionText, completionText.replace(" ", "") + "@example.com", "A", 0, 0, null);
        } else {
            return new Person(completionText.substring(0, index), completionText, "A", 0, 0, null);
        }
    }



}
