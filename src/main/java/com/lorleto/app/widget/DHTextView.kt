/*
 * Adds nothing to AppCompatTextView; @JvmOverloads provides the constructors XML inflation calls.
 */
package com.lorleto.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DHTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
