// Stand-in for io.rong.contactcard.ContactCardContext of the RongCloud contact-card module: holds the app's contact-info provider.
package io.rong.contactcard;

public class ContactCardContext {
    private static final ContactCardContext INSTANCE = new ContactCardContext();
    private IContactCardInfoProvider contactCardInfoProvider;

    public static ContactCardContext getInstance() { return INSTANCE; }

    public IContactCardInfoProvider getContactCardInfoProvider() { return contactCardInfoProvider; }

    public void setContactCardInfoProvider(IContactCardInfoProvider provider) { contactCardInfoProvider = provider; }
}
