/*
 * Adds a trimmed read of the current text.
 */
package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class XEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    /**
     * " ab " becomes "ab"; inner spaces stay.
     */
    val trimmedString: String
        get() = text.toString().trim()
}
