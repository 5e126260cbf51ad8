// Stand-in for io.rong.contactcard.IContactCardClickListener of the RongCloud contact-card module: a tap on a contact card.
package io.rong.contactcard;

import android.view.View;

import io.rong.contactcard.message.ContactMessage;

public interface IContactCardClickListener {
    void onContactCardClick(View view, ContactMessage content);
}
