/*
 * An on-screen keyboard that types into whichever password field PasswordInputView reports as
 * visible, switching between a symbols layout and a letters layout. onKey edits that field's text
 * at the cursor: delete removes the character before it, code -2 swaps layouts, code -1 toggles
 * letter case, and any other code is inserted as a character. Case is changed by rewriting the
 * labels and first codes of the letter keys in place. A second shift press within 500 ms locks
 * uppercase; otherwise the next non-delete, non-shift key release returns the letters to
 * lowercase.
 */
package com.elnovex.enote.entry.encryption;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.elnovex.enote.shared.R;

import java.util.List;

public class KeyboardInputView {

    private PasswordInputView mView;
    /**
     * True while the symbols layout is shown, matching the layout set in the constructor.
     */
    public boolean isNum = true;
    /**
     * Whether the letter keys currently carry uppercase labels and codes; it starts false.
     */
    public boolean isUpper ;

    private Keyboard numKeyboard;
    private Keyboard litterKeyboard;
    private KeyboardView keyboardView;
    /**
     * Set by the last shift press. While true, key releases do not revert to lowercase, which
     * works as a caps lock.
     */
    private boolean isDoubleTick;
    /**
     * Time in milliseconds of the previous shift press. It starts at 0, so the first press is
     * never a double tap.
     */
    private long lastKeyTime;

    public KeyboardInputView(Context context, PasswordInputView dialog) {
        mView = dialog;

        numKeyboard = new Keyboard(context, R.xml.symbols);
        litterKeyboard = new Keyboard(context, R.xml.qwerty);
        keyboardView = (KeyboardView) dialog.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(numKeyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void onRelease(int primaryCode) {
                // Any other key release, including the layout switch, reverts uppercase letters
                // unless caps lock is on.
                if (primaryCode != Keyboard.KEYCODE_DELETE && primaryCode != -1) {
                    if (!isDoubleTick) {// 不是双击才判断
                        changeToUpperOrLowerState(litterKeyboard.getKeys());
                    }
                    // Setting the current letters layout again makes the view redraw its keys with
                    // the rewritten labels.
                    if (keyboardView.getKeyboard() == litterKeyboard) {// 变回小写键哦
                        keyboardView.setKeyboard(litterKeyboard);
                    }
                }

            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Looked up on each key so input follows whichever password field is visible; with
                // none visible, the key is ignored.
                EditText edittext = (EditText) mView.findViewById(mView.getVisiblePwdId());
                if (edittext == null) return;
                Editable editable = edittext.getText();
                int start = edittext.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                    if (editable != null && editable.length() > 0) {
                        // With the cursor at 0 there is nothing before it, so delete does nothing.
                        if (start > 0) {
                            editable.delete(start - 1, start);
                        }
                    }
                } else if (primaryCode == -1) {
                    changeUpperLowerCase();
                    // Shift always brings up the letters layout.
                    keyboardView.setKeyboard(litterKeyboard);
                } else if (primaryCode == -2) {
                    if (isNum) {
                        isNum = false;
                        keyboardView.setKeyboard(litterKeyboard);
                    } else {
                        isNum = true;
                        keyboardView.setKeyboard(numKeyboard);
                    }

                } else {
                    // Other codes are character values; for example, code 97 inserts "a" at the
                    // cursor.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }

        });
    }

    private void changeToUpperOrLowerState(List<Keyboard.Key> keys) {
        if (isUpper) {
            isUpper = false;
            for (Keyboard.Key key : keys) {
                // Only keys whose label is contained in the lowercase alphabet string are changed.
                if (key.label != null && isLitter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                    // Uppercase and lowercase ASCII letters differ by 32, for example 'A' 65 and
                    // 'a' 97. Only the first code of each key is shifted.
                    key.codes[0] += 32;
                }
            }
        }
    }

    private void changeToSupperKey(List<Keyboard.Key> keys) {
        if (!isUpper) {
            isUpper = true;
            for (Keyboard.Key key : keys) {
                if (key.label != null && isLitter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                    key.codes[0] -= 32;
                }
            }
        }
    }

    private void changeUpperLowerCase() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastKeyTime;
        // Presses 300 ms apart count as a double tap; presses 800 ms apart do not.
        if (timeDiff <= 500) {
            isDoubleTick = true;
        } else {
            isDoubleTick = false;
        }
        lastKeyTime = currentTime;
        List<Keyboard.Key> keys = litterKeyboard.getKeys();
        // A double tap always ends in uppercase, while a single press toggles the current case.
        if (isDoubleTick) {// 扭转成大写
            changeToSupperKey(keys);
        } else {
            if (isUpper) {
                changeToUpperOrLowerState(keys);
            } else {
                changeToSupperKey(keys);
            }
        }
    }

    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            // INVISIBLE keeps the keyboard's space in the layout, and showKeyboard accepts either
            // hidden state.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLitter(String litter) {
        String s = "abcdefghijklmnopqrstuvwxyz";
        return s.contains(litter.toLowerCase());
    }

}
