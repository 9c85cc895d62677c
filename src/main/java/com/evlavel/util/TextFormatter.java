/*
 * Turns a message into display text: it is first tried as a bundle key and then filled with
 * arguments.
 */
package com.evlavel.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Expands a message key from a resource bundle.
 */
public class TextFormatter {

    /**
     * The text under the key message in the bundle, or message itself when the bundle or key is
     * missing (a null message comes back as null); args, when not null, are filled in with
     * MessageFormat.
     */
    public static String format(String bundle, String message, Object[] args) {
        // Starting from the raw message means a failed lookup below still leaves usable text.
        String text = message;
        // getBundle uses the default locale. A missing bundle and a missing key both throw
        // MissingResourceException, which is caught below.
        try {
            if (message != null)
                text = ResourceBundle.getBundle(bundle).getString(message);
        } catch (MissingResourceException mre) {
            // not a key: the message is shown as it is
        }
        // Example: text "Found {0} rows" with args {5} gives "Found 5 rows". The raw message also
        // goes through MessageFormat, so a single quote in it must be doubled.
        if (args != null && text != null) {
            text = MessageFormat.format(text, args);
        }
        return text;
    }
}
