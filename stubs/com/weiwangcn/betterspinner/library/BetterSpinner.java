/*
 * Stand-in for BetterSpinner, which no registry here serves: a drop-down that can't be typed in.
 * A tap shows every label of its adapter; the picked label becomes its text.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {
    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showDropDown();
            }
        });
    }
}
