/* Stand-in for SuperButton (com.allen.library, not served here): a plain button. */
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A plain Button; its shape attributes are not read. */
public class SuperButton extends Button {

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
