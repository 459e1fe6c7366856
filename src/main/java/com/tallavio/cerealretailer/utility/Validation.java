package com.tallavio.cerealretailer.utility;

import android.widget.EditText;

public class Validation {

    /**
     * False, with an error on the field, when it holds nothing but blanks.
     */
    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError("Required");
            return false;
        }
        return true;
    }
}
