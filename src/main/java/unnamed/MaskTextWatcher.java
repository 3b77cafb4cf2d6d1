package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a field while it is typed. In the mask "D" (digit) and "L" (letter) each take the next
 * letter or digit typed, upper-cased, so the newer plates (ABC1D23) fit "LLL-DDDD" too; any other
 * mask character is inserted as is, e.g. "LLL-DDDD" turns "abc1234" into "ABC-1234". The field's
 * input type decides which characters can be typed. The watcher registers itself on the field.
 */
public class MaskTextWatcher implements TextWatcher {
    private final String mask;
    public final EditText editText;
    private boolean updating;

    public MaskTextWatcher(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
        // Registered here, so calling addTextChangedListener again would format every change
        // twice.
        editText.addTextChangedListener(this);
    }

    /**
     * The text without the mask characters: only letters and digits remain.
     */
    public String unmask(String text) {
        // Accented letters are dropped as well: only ASCII letters and digits are kept.
        return text.replaceAll("[^A-Za-z0-9]", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Set while this method rewrites the field, because s.replace fires afterTextChanged
        // again.
        if (updating)
            return;

        String raw = unmask(s.toString());
        StringBuilder masked = new StringBuilder();
        int i = 0;
        // Stops when the typed characters run out, so no trailing separator is added: "abc" stays
        // "ABC", not "ABC-", and backspace can go past the hyphen. Characters beyond the mask's
        // slots are dropped.
        for (int m = 0; m < mask.length() && i < raw.length(); m++) {
            char c = mask.charAt(m);
            if (c == 'D' || c == 'L') {
                masked.append(Character.toUpperCase(raw.charAt(i++)));
            } else {
                masked.append(c);
            }
        }

        // Skips the replace when the text is already formatted.
        if (!masked.toString().equals(s.toString())) {
            updating = true;
            s.replace(0, s.length(), masked);
            updating = false;
        }
    }
}
